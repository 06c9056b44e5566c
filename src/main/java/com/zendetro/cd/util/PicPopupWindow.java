/*
 * Builds a full-width menu from pic_popup_window. The photograph and album buttons share the
 * caller's listener, which tells them apart by view id, and cancel just dismisses the popup.
 * Showing it is left to the caller.
 */
package com.zendetro.cd.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zendetro.cd.R;

/**
 * 底部弹出的选图菜单：拍照（R.id.btn_photograph）、从相册选择（R.id.btn_user_album）、取消。
 * 前两项交给调用方的监听处理。
 */
public class PicPopupWindow extends PopupWindow {

	public PicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.pic_popup_window, null);
		menuView.findViewById(R.id.btn_photograph).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_user_album).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pic_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so back or a touch outside the menu closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		// Half-transparent black backdrop. A background drawable must be set for outside touches
		// to dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
