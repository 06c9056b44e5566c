/*
 * Hosts three fragments in one container, switched by the bottom radio group. Checking a button
 * hides the fragment shown now, then shows the one for that button, or adds it on first use under
 * the tag "found", "video" or "hot". showFragment tracks the visible fragment so the next switch
 * can hide it. After a restore, fragments the manager kept are found again by tag and hidden.
 * Because those fields are then set, later checks show the existing fragments instead of adding
 * second copies.
 */
package com.zendetro.cd.ui.cd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.view.MyViewPage;
import com.zendetro.base.view.PagerSlidingTabStrip;
import com.zendetro.cd.R;

public class PhotographyActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup imageRG;
	private RadioButton picRB;

	private Fragment_Found fragment_Found;
	private Fragment_Hot fragment_Hot;
	private Fragment_Video fragment_Video;

	/**
	 * Null until the first check, so the first switch has nothing to hide.
	 */
	private Fragment showFragment;
	private FragmentTransaction ft;

	private DisplayMetrics dm;
	private MyViewPage pager;

	private PagerSlidingTabStrip tabs;

	@Override
	protected void initUI() {
		setContentView(R.layout.cd_photography);
	}

	@Override
	protected void initViews() {
		imageRG = (RadioGroup) findViewById(R.id.bottom_tab);
		imageRG.setOnCheckedChangeListener(this);
		picRB = (RadioButton) findViewById(R.id.image_pic);
		((TextView) findViewById(R.id.head_title)).setText("长岛影像");
		findViewById(R.id.head_back).setOnClickListener(this);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			FragmentTransaction ft = manager.beginTransaction();
			fragment_Found = (Fragment_Found) restoreFragment(ft, "found");
			fragment_Video = (Fragment_Video) restoreFragment(ft, "video");
			fragment_Hot = (Fragment_Hot) restoreFragment(ft, "hot");
			ft.commit();
		}
		// Clicks the picture button so onCheckedChanged shows the found fragment at start.
		picRB.performClick();
	}

	/**
	 * Returns null when no fragment has the tag, which leaves creation to onCheckedChanged.
	 */
	private Fragment restoreFragment(FragmentTransaction ft, String tag) {
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null) {
			ft.hide(fragment);
		}
		return fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Null until the found fragment has been created or restored.
	 */
	public Fragment_Found getFragmentFound() {
		if (fragment_Found != null) {
			return fragment_Found;
		} else {
			return null;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch uses its own transaction, committed at the end of this method.
		ft = manager.beginTransaction();
		if (showFragment != null) {
			ft.hide(showFragment);
		}
		// For an id not listed, the previous fragment is still hidden and showFragment keeps
		// pointing at it.
		switch (checkedId) {
		case R.id.image_pic:
			if (fragment_Found == null) {
				fragment_Found = new Fragment_Found();
				// The tag is what restoreFragment looks up after a restore.
				ft.add(R.id.image_content, fragment_Found, "found");
			} else {
				ft.show(fragment_Found);
			}
			showFragment = fragment_Found;
			break;
		case R.id.image_video:
			if (fragment_Video == null) {
				fragment_Video = new Fragment_Video();
				ft.add(R.id.image_content, fragment_Video, "video");
			} else {
				ft.show(fragment_Video);
			}
			showFragment = fragment_Video;
			break;
		case R.id.image_hot:
			if (fragment_Hot == null) {
				fragment_Hot = new Fragment_Hot();
				ft.add(R.id.image_content, fragment_Hot, "hot");
			} else {
				ft.show(fragment_Hot);
			}
			showFragment = fragment_Hot;
			break;
		}
		ft.commit();
	}
}
