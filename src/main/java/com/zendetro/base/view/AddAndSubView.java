package com.zendetro.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "- number +" stepper built in code. The number never goes below 0.
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {

	private int num;
	private Button subButton;
	private Button addButton;
	private TextView numText;

	public AddAndSubView(Context context, int num) {
		super(context);
		this.num = num < 0 ? 0 : num;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());

		subButton = new Button(context);
		subButton.setText("-");
		subButton.setOnClickListener(this);
		addView(subButton, new LayoutParams(size, size));

		numText = new TextView(context);
		numText.setGravity(Gravity.CENTER);
		numText.setTextColor(Color.BLACK);
		numText.setMinWidth(size);
		addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

		addButton = new Button(context);
		addButton.setText("+");
		addButton.setOnClickListener(this);
		addView(addButton, new LayoutParams(size, size));

		showNum();
	}

	public int getNum() {
		return num;
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			num++;
		} else if (v == subButton && num > 0) {
			num--;
		}
		showNum();
	}

	private void showNum() {
		numText.setText(String.valueOf(num));
		subButton.setEnabled(num > 0);
	}
}
