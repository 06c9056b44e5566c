/*
 * Serves the guide tab. initViews binds nine entry views to one click listener, and onClick opens
 * the matching page for each view id. The traffic and ticket pages receive an int extra "key" (1
 * and 2). The visitor centre is opened through pageJumpResultActivity with a Bundle that holds
 * type 1.
 */
package com.zendetro.cd.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.view.DrawableCenterTextView;
import com.zendetro.cd.R;
import com.zendetro.cd.ui.cd.AllFoodActivity;
import com.zendetro.cd.ui.cd.FishingActivity;
import com.zendetro.cd.ui.cd.GLActivity;
import com.zendetro.cd.ui.cd.ManDaoActivity;
import com.zendetro.cd.ui.cd.PhotographyActivity;
import com.zendetro.cd.ui.raiders.AllScenicAreaTicketActivity;
import com.zendetro.cd.ui.raiders.OverviewActivity;
import com.zendetro.cd.ui.raiders.TrafficChoiceActivity;
import com.zendetro.cd.ui.raiders.VisitorCenterActivity;

/**
 * 攻略Fragment
 */
public class RaidersFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Entry views, kept as fields only so that initViews can register their listeners.
     */
    private RelativeLayout cdgkTv,glTv,cdyxTv,ykzxTv,mydjqTv,hdTv;
    private DrawableCenterTextView msTv,mpTv,jtTv;
	public static RaidersFragment newInstance() {
		return new RaidersFragment();
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		// A Bundle is built on every click, but only the visitor-centre case fills it and passes
		// it on.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			//概况
			case R.id.raiders_cdgk:
				// intent is declared in this case and reused by the next two. This is legal
				// because the whole switch body is one scope.
				Intent intent = new Intent(context, OverviewActivity.class);
				context.startActivity(intent);
				break;
			case R.id.raiders_mydjq:
				intent = new Intent(context, ManDaoActivity.class);
				context.startActivity(intent);
				break;
			//交通
			case R.id.raiders_jt:
				intent = new Intent(context, TrafficChoiceActivity.class);
				// Passes key 1; the ticket entry passes key 2 to its own page.
				intent.putExtra("key", 1);
				context.startActivity(intent);
				break;
			//休闲活动---钓鱼
			case R.id.raiders_hd:
				Intent intent1 = new Intent(context, FishingActivity.class);
				context.startActivity(intent1);
				break;
			//成都印象
			case R.id.raiders_cdyx:
				Intent intent2=new Intent(context,PhotographyActivity.class);
				startActivity(intent2);
				break;
			//美食
			case  R.id.raiders_ms:
				Intent intent3 = new Intent(context, AllFoodActivity.class);
				context.startActivity(intent3);
				break;
			//购拾
			case R.id.raiders_gl:
				Intent intent4=new Intent(context,GLActivity.class);
				startActivity(intent4);
				break;
			//门票
			case R.id.raiders_mp:
				Intent intent5 = new Intent(context, AllScenicAreaTicketActivity.class);
				intent5.putExtra("key", 2);
				context.startActivity(intent5);
				break;
			//游客中心
			case R.id.raiders_ykzx:
				// Opened through pageJumpResultActivity with the Bundle, not with a plain Intent
				// like the other entries.
				bundle.putInt("type",1);
				pageJumpResultActivity(context, VisitorCenterActivity.class, bundle);
				break;
			default:
				break;
		}
	}

	@Override
	protected int initUI() {
		return R.layout.home_raiders;
	}

	@Override
	protected void initViews() {
		((TextView) rootView.findViewById(R.id.head_title)).setText(
				R.string.home_raiders);
		// The tab has no previous screen, so the shared header's back button is hidden.
		rootView.findViewById(R.id.head_back).setVisibility(View.GONE);
        msTv = (DrawableCenterTextView) rootView.findViewById(R.id.raiders_ms);
        cdgkTv = (RelativeLayout) rootView.findViewById(R.id.raiders_cdgk);
        mydjqTv = (RelativeLayout) rootView.findViewById(R.id.raiders_mydjq);
        hdTv = (RelativeLayout) rootView.findViewById(R.id.raiders_hd);
        cdyxTv = (RelativeLayout) rootView.findViewById(R.id.raiders_cdyx);
        glTv = (RelativeLayout) rootView.findViewById(R.id.raiders_gl);
        mpTv = (DrawableCenterTextView) rootView.findViewById(R.id.raiders_mp);
        jtTv = (DrawableCenterTextView) rootView.findViewById(R.id.raiders_jt);
        ykzxTv = (RelativeLayout) rootView.findViewById(R.id.raiders_ykzx);

		// All nine views share this fragment as their listener, and onClick tells them apart by
		// id.
		msTv.setOnClickListener(this);
		cdgkTv.setOnClickListener(this);
		cdyxTv.setOnClickListener(this);
		glTv.setOnClickListener(this);
		ykzxTv.setOnClickListener(this);
		jtTv.setOnClickListener(this);
		mpTv.setOnClickListener(this);
		mydjqTv.setOnClickListener(this);
		hdTv.setOnClickListener(this);
	}

	/**
	 * Left empty: every entry opens its page from onClick, and no data is loaded here.
	 */
	@Override
	protected void initActivity() {

	}
    private LocationClient mLocClient;

    private boolean locateSuccessed = false;
    private String baiduX;
    private String baiduY;
    private double lat1;
    private double lng1;

}
