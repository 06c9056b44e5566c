/*
 * Replacement for the XListView library's load-more listener, written for this project (not the
 * library's code): told when the footer "加载更多" is tapped or the list is pulled up past its end.
 */
package me.maxwin.view;

public interface IXListViewLoadMore {

	void onLoadMore();
}
