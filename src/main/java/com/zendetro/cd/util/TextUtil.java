/*
 * Fills TextViews from strings that may be null or empty, and ties a clear icon to an EditText.
 * The three-argument showContent hides the whole container instead of showing blank text. clear
 * keeps the icon's visibility in step with the field's length through a TextWatcher, and empties
 * the field when the icon is tapped.
 */
package com.zendetro.cd.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文本显示工具
 */
public class TextUtil {

	/** null 显示为空 */
	public static void showContent(TextView tv, String text) {
		tv.setText(text == null ? "" : text);
	}

	/** 文本为空时隐藏 container，否则显示并设置文本 */
	public static void showContent(TextView tv, String text, View container) {
		if (TextUtils.isEmpty(text)) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	/** 输入框有内容时显示清除图标，点击图标清空输入 */
	public static void clear(final ImageView clearIcon, final EditText et) {
		// Sets the icon once up front because the watcher only fires on later edits; INVISIBLE,
		// unlike GONE, keeps the icon's layout space.
		clearIcon.setVisibility(et.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the text to empty fires afterTextChanged with length 0, which hides the
				// icon again.
				et.setText("");
			}
		});
	}
}
