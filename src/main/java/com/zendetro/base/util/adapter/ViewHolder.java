package com.zendetro.base.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.util.Constans;

/**
 * Holds the views of one list row, found once by id and kept in the row's tag.
 */
public class ViewHolder {

	private static DisplayImageOptions options;

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final Context mContext;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mContext = context;
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * Reuses the holder of a recycled row (updating its position) or inflates a new row.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/** GONE when not visible */
	public ViewHolder setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setImageVsibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableRes) {
		ImageView iv = getView(viewId);
		iv.setImageResource(drawableRes);
		return this;
	}

	/**
	 * Loads an image URL with the app's image loader. A relative server path gets
	 * Constans.IMG_URL in front; a null or empty value shows the "no picture" placeholder.
	 */
	public ViewHolder setImageResource(int viewId, String url) {
		ImageView iv = getView(viewId);
		BaseApplication.getInstance().getImageLoader()
				.displayImage(fullUrl(url), iv, getOptions());
		return this;
	}

	public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
		getView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView tv = getView(viewId);
		tv.setTextColor(color);
		return this;
	}

	public ViewHolder setTextColorRes(int viewId, int colorRes) {
		TextView tv = getView(viewId);
		tv.setTextColor(mContext.getResources().getColor(colorRes));
		return this;
	}

	public ViewHolder setChecked(int viewId, boolean checked) {
		View view = getView(viewId);
		((Checkable) view).setChecked(checked);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	private static String fullUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (url.contains("://")) {
			return url;
		}
		if (url.startsWith("/")) {
			url = url.substring(1);
		}
		return Constans.IMG_URL + url;
	}

	private static DisplayImageOptions getOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.zwtp)
					.showImageOnFail(R.drawable.zwtp)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}
}
