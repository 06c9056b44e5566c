/*
 * Replacement for the XListView library's refresh listener, written for this project (not the
 * library's code): told when the list is pulled down far enough, or startRefresh() is called.
 */
package me.maxwin.view;

public interface IXListViewRefreshListener {

	void onRefresh();
}
