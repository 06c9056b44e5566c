/*
 * Replacement for the XListView library (a pull-to-refresh ListView), written for this project (not
 * the library's code). It puts exactly one header row before the data (so item positions start at 1)
 * and one footer row after it, both built in code and not clickable as items. Pulling the list down
 * past the header's height, or startRefresh(), calls onRefresh(); tapping the footer "加载更多" or
 * pulling up past the end calls onLoadMore(). stopRefresh()/stopLoadMore() end those states.
 */
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	private static final float OFFSET_RADIO = 1.8f;

	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerView;
	private int headerReadyHeight;

	private IXListViewRefreshListener refreshListener;
	private IXListViewLoadMore loadMoreListener;
	private boolean enablePullRefresh;
	private boolean enablePullLoad;
	private boolean pullRefreshing;
	private boolean pullLoading;

	private float lastY = -1;
	private float pullUpDistance;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headerReadyHeight = (int) (60 * density);
		int padding = (int) (10 * density);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerHint.setTextColor(Color.DKGRAY);
		headerHint.setGravity(Gravity.CENTER);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(12);
		headerTime.setGravity(Gravity.CENTER);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setText("加载更多");
		footerView.setTextColor(Color.DKGRAY);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.setVisibility(View.GONE);
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	/** Turns on pull-down refresh, reporting to the listener. */
	public void setPullRefreshEnable(IXListViewRefreshListener listener) {
		refreshListener = listener;
		enablePullRefresh = true;
	}

	public void disablePullRefreash() {
		enablePullRefresh = false;
		if (!pullRefreshing) {
			setHeaderHeight(0);
		}
	}

	/** Turns on load-more (footer "加载更多"), reporting to the listener. */
	public void setPullLoadEnable(IXListViewLoadMore listener) {
		loadMoreListener = listener;
		showPullLoad();
	}

	/** No more pages: the footer is hidden and load-more is off. */
	public void disablePullLoad() {
		enablePullLoad = false;
		pullLoading = false;
		footerView.setVisibility(View.GONE);
	}

	/** More pages remain: the footer "加载更多" shows again. */
	public void showPullLoad() {
		enablePullLoad = true;
		if (!pullLoading) {
			footerView.setText("加载更多");
		}
		footerView.setVisibility(View.VISIBLE);
	}

	/** Shows the refreshing header and calls onRefresh() at once. */
	public void startRefresh() {
		if (enablePullRefresh) {
			pullRefreshing = true;
			headerHint.setText("正在加载...");
			setHeaderHeight(headerReadyHeight);
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void stopRefresh() {
		pullRefreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** Ends the refresh and shows the given text as the last refresh time. */
	public void stopRefresh(String time) {
		setRefreshTime(time);
		stopRefresh();
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopLoadMore() {
		stopLoadMore(null);
	}

	/** Ends loading; a non-empty text replaces "加载更多" on the footer. */
	public void stopLoadMore(String hint) {
		pullLoading = false;
		footerView.setText(hint == null || hint.length() == 0 ? "加载更多" : hint);
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerView.setText("正在加载...");
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				headerHint.setText(getHeaderHeight() >= headerReadyHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				return true;
			}
			if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				pullUpDistance -= deltaY / OFFSET_RADIO;
				footerView.setText(pullUpDistance >= headerReadyHeight ? "松开载入更多" : "加载更多");
			}
			break;
		default:
			lastY = -1;
			if (enablePullRefresh && !pullRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= headerReadyHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (pullUpDistance >= headerReadyHeight) {
				startLoadMore();
			} else if (enablePullLoad && !pullLoading) {
				footerView.setText("加载更多");
			}
			pullUpDistance = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
