/*
 * Binds a Comment into a row with its time in the date field, its content, and its head image,
 * using a bundled default drawable when there is none.
 */
package com.zendetro.cd.adapter;

import android.content.Context;

import com.zendetro.base.util.adapter.CommonAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.Comment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CommentListAdapter extends CommonAdapter<Comment> {
	DisplayImageOptions options;

	public CommentListAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Comment t) {
		holder.setText(R.id.date, t.getTime());
		// Only a null head image falls back to the drawable; any non-null value goes to the
		// URL-based overload.
		if (t.getHeadImg()==null) {
			holder.setImageResource(R.id.comment_list_img, R.drawable.detail_tx_icon_2);
		}else {
			holder.setImageResource(R.id.comment_list_img, t.getHeadImg());
		}
		holder.setText(R.id.content, t.getContent());
	}

}
