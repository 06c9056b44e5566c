/*
 * Shows one hot question with its answer, taken from the AskEntity.Ask passed as the extra "obj".
 * fileDate fills a fixed title, the question and the answer.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.AskEntity;
import com.zendetro.cd.util.CommonUtil;

public class QuryQuseDetailActivity extends BaseActivity {

	private CommonUtil commonUtil;
	private TextView titleTv, askTv, ansTv;
	private AskEntity.Ask ask;
	private ImageView headIcon;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_qury_quse_detail);
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.head_title);
		headIcon = (ImageView) findViewById(R.id.head_back);
		headIcon.setOnClickListener(this);
		askTv = (TextView) findViewById(R.id.ask_title_tv);
		ansTv = (TextView) findViewById(R.id.ask_content_tv);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(mContext);
		// fileDate dereferences ask with no check, so the launching screen must always supply it
		// under "obj".
		ask = (AskEntity.Ask) getIntent().getExtras().get("obj");
		fileDate();

	}

	private void fileDate() {
		titleTv.setText("问题详情");
		askTv.setText(ask.getQuestion() + "?");
		// The answer is shown after the label "答：".
		ansTv.setText("答：" + ask.getAnswer());
	}

}
