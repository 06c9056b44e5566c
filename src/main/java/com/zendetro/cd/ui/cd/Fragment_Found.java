/*
 * Shows a stack of photo cards in an ImageSlidePanel. initViews shows a progress dialog and posts
 * to PHOTOGRAPHY_LIST_URL with reply code 2. On that code the handler rebuilds the panel,
 * inflating one card per result and keeping each card's praise and comment TextViews in lists
 * indexed like results. 200 ms later, code 1 starts the panel's entry animation and the side shake
 * animations. Tapping a card stores its index in whichPic and opens PhotoDetailActivity;
 * addPraiseNum and addCommentNum then raise the counts on that card.
 */
package com.zendetro.cd.ui.cd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.view.ImageSlidePanel;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.PhotoFoundBean;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Found extends BaseFragment implements android.view.View.OnClickListener{
	

	private View leftShake;
	private View rightShake;
	private View leftClickArea;
	private View rightClickArea;

	private View.OnClickListener btnListener;

	private ListView lv;

	private EditText et;

	private ImageSlidePanel slidePanel;
	
	/**
	 * Parallel to results: entry i holds the count views of card i, and whichPic indexes into
	 * these lists.
	 */
	private List<TextView>zanList=new ArrayList<TextView>();
	private List<TextView>commentList=new ArrayList<TextView>();
	
	/**
	 * Set when a card is tapped; addPraiseNum and addCommentNum read it, so a card must have been
	 * tapped first.
	 */
	private int whichPic;
	
	private List<PhotoFoundBean.Result> results;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				slidePanel.startInAnim();
				initAnimations();
				break;
			case 2:
				results = (List<PhotoFoundBean.Result> ) msg.obj;

					// The views and both lists are cleared so that the indexes restart at 0 for
					// the new results.
					slidePanel.removeAllViews();
					zanList.clear();
					commentList.clear();
					slidePanel.setmContext(context);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);

					for (int i = 0; i < results.size(); i++) {
						View view=View.inflate(context, R.layout.found_img_item1, null);
						ImageView iv=(ImageView) view.findViewById(R.id.item_img);
						TextView zanTv=(TextView) view.findViewById(R.id.zan);
						TextView plTv=(TextView) view.findViewById(R.id.pl);
						plTv.setText(results.get(i).getCommitcount());
						zanTv.setText(results.get(i).getPraise());
						// tag_first holds the card's index, so the click listener can find its
						// result from the view alone.
						iv.setTag(R.id.tag_first, i);
						zanList.add(zanTv);
						commentList.add(plTv);
						iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Bundle bundle=new Bundle();
								// The result is looked up through the tag index; results is read
								// at click time, so it must still be the list these cards were
								// built from.
								bundle.putString("imgurl", results.get((Integer) v.getTag(R.id.tag_first)).getUrl());
								bundle.putString("id", results.get((Integer) v.getTag(R.id.tag_first)).getId());
								whichPic= (Integer) v.getTag(R.id.tag_first);
								pageJumpResultActivity(context, PhotoDetailActivity.class, bundle);
							}
						});
						// tag_second holds the result's URL prefixed with a fixed site path.
						iv.setTag(R.id.tag_second, "http://www.tour.example/app/"+results.get(i).getUrl());
						slidePanel.addView(view, params);
					}
					// initViewList is called once, after every card has been added.
					slidePanel.initViewList();
					slidePanel.invalidate();
				// Schedules code 1 200 ms later, which starts the entry and shake animations.
				handler.sendEmptyMessageDelayed(1, 200);
				break;
			}

		};
	};


	@Override
	protected int initUI() {
		return R.layout.frg_found_view;
	}

	@Override
	protected void initViews() {
		slidePanel = (ImageSlidePanel) rootView
				.findViewById(R.id.image_slide_panel);

		leftShake = rootView.findViewById(R.id.left_shake);
		rightShake = rootView.findViewById(R.id.right_shake);

		leftClickArea = rootView.findViewById(R.id.left_click_area);
		rightClickArea = rootView.findViewById(R.id.right_click_area);

		commonUtil.showProgressDialog("正在加载...");
		et=(EditText) rootView.findViewById(R.id.et);
		Log.d("111","二次请求了");
		// 2 is the message code under which the handler expects the result list.
		HttpUtils.PostPhotoFoundActivityListGson(Constans.PHOTOGRAPHY_LIST_URL, handler, 2, commonUtil);
	}

	@Override
	protected void initActivity() {
		btnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the left area sends -1 and the right area sends 1; any other view sends
				// 0.
				int type = 0;

				if (v.getId() == leftClickArea.getId()) {
					type = -1;
				} else if (v.getId() == rightClickArea.getId()) {
					type = 1;
				}

				slidePanel.onClickFade(type);
			}
		};

		leftClickArea.setOnClickListener(btnListener);
		rightClickArea.setOnClickListener(btnListener);
	}
	public void addPraiseNum(){
		// Reads the shown count as an integer and adds one, so "12" becomes "13". The text must be
		// a plain integer, or Integer.valueOf throws NumberFormatException.
		int num=Integer.valueOf(zanList.get(whichPic).getText().toString());
		num+=1;
		zanList.get(whichPic).setText(new StringBuilder(String.valueOf(num)).toString());
	}
	
	
	public void addCommentNum(){
		// Same as addPraiseNum, but for the comment count of the tapped card.
		int num=Integer.valueOf(commentList.get(whichPic).getText().toString());
		num+=1;
		commentList.get(whichPic).setText(new StringBuilder(String.valueOf(num)).toString());
	}

	private void initAnimations() {
		Animation animationLeft = AnimationUtils.loadAnimation(context,
				R.anim.left_shake);
		Animation animationRight = AnimationUtils.loadAnimation(context,
				R.anim.right_shake);
		// A tension of 3 overshoots farther than the interpolator's default of 2.
		animationLeft.setInterpolator(new OvershootInterpolator(3));
		animationRight.setInterpolator(new OvershootInterpolator(3));
		leftShake.startAnimation(animationLeft);
		rightShake.startAnimation(animationRight);
		// The views are made visible right after their animations start.
		leftShake.setVisibility(View.VISIBLE);
		rightShake.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
