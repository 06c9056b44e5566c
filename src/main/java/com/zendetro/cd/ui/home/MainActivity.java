/*
 * Hosts six tab fragments in one container, main_content, and switches between them with the
 * bottom radio group. onCheckedChanged hides the fragment in showFragment, then adds the chosen
 * one under its tag on first selection or shows it again, and records it as showFragment, all in
 * one transaction. On recreation, initActivity first finds the fragments the system restored by
 * those same tags and hides them, so the fields point at the existing instances. Only then is the
 * default tab checked. That step relies on initViews having already registered the listener.
 */
package com.zendetro.cd.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;

/**
 * The tab screen opened by WelcomeActivity. It holds the home fragments in main_content, switched
 * by the bottom radio group. Each fragment is created on first selection and later only hidden or
 * shown, so a tab's state and side effects (location, downloads) start only once it is opened.
 * CdFragment is the default tab.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabRG;
	private RadioButton cdRB;

	private CdFragment cdFragment;
	private RaidersFragment raidersFragment;
	private GuideFragment guideFragment;
	private NavigationFragment navigationFragment;
	private AroundFragment aroundFragment;
	private MyFragment myFragment;

	/**
	 * The visible fragment. It is null until the first tab is checked and is hidden at the start
	 * of every switch, so only one tab shows at a time.
	 */
	private Fragment showFragment;

	@Override
	protected void initUI() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initViews() {
		tabRG = (RadioGroup) findViewById(R.id.main_tab);
		tabRG.setOnCheckedChangeListener(this);
		cdRB = (RadioButton) findViewById(R.id.main_tab_cd);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// After recreation the manager has already re-added the tagged fragments. Leaving the
		// fields null would make onCheckedChanged add a second fragment under the same tag, so
		// each one is looked up and hidden here, and the tab checked below shows its own again.
		if (savedInstanceState != null) {
			FragmentTransaction ft = manager.beginTransaction();
			cdFragment = (CdFragment) restoreFragment(ft, "cd");
			raidersFragment = (RaidersFragment) restoreFragment(ft, "raiders");
			guideFragment = (GuideFragment) restoreFragment(ft, "guide");
			navigationFragment = (NavigationFragment) restoreFragment(ft, "navigation");
			aroundFragment = (AroundFragment) restoreFragment(ft, "around");
			myFragment = (MyFragment) restoreFragment(ft, "my");
			ft.commit();
		}
		// Checking the button fires onCheckedChanged, which adds the home fragment.
		cdRB.setChecked(true);
	}

	/**
	 * Returns the fragment with this tag, or null if there is none, and queues a hide for it in ft
	 * when it is found.
	 */
	private Fragment restoreFragment(FragmentTransaction ft, String tag) {
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null) {
			ft.hide(fragment);
		}
		return fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = manager.beginTransaction();
		if (showFragment != null) {
			ft.hide(showFragment);
		}
		// Every case follows one pattern: create, then add with a tag, only when the field is
		// null; otherwise show the kept instance. The tag strings must stay equal to those passed
		// to restoreFragment.
		switch (checkedId) {
		case R.id.main_tab_cd:
			if (cdFragment == null) {
				cdFragment = CdFragment.newInstance();
				ft.add(R.id.main_content, cdFragment, "cd");
			} else {
				ft.show(cdFragment);
			}
			showFragment = cdFragment;
			break;
		case R.id.main_tab_raiders:
			if (raidersFragment == null) {
				raidersFragment = RaidersFragment.newInstance();
				ft.add(R.id.main_content, raidersFragment, "raiders");
			} else {
				ft.show(raidersFragment);
			}
			showFragment = raidersFragment;
			break;
		case R.id.main_tab_guide:
			if (guideFragment == null) {
				guideFragment = GuideFragment.newInstance();
				ft.add(R.id.main_content, guideFragment, "guide");
			} else {
				ft.show(guideFragment);
			}
			showFragment = guideFragment;
			break;
		case R.id.main_tab_navigation:
			if (navigationFragment == null) {
				navigationFragment = NavigationFragment.newInstance();
				ft.add(R.id.main_content, navigationFragment, "navigation");
			} else {
				ft.show(navigationFragment);
			}
			showFragment = navigationFragment;
			break;
		case R.id.main_tab_around:
			if (aroundFragment == null) {
				aroundFragment = AroundFragment.newInstance();
				ft.add(R.id.main_content, aroundFragment, "around");
			} else {
				ft.show(aroundFragment);
			}
			showFragment = aroundFragment;
			break;
		case R.id.main_tab_my:
			if (myFragment == null) {
				myFragment = MyFragment.newInstance();
				ft.add(R.id.main_content, myFragment, "my");
			} else {
				ft.show(myFragment);
			}
			showFragment = myFragment;
			break;
		}
		ft.commit();
	}
}
