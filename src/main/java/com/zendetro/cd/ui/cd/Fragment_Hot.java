/*
 * Fills three pairs of thumbnails on a "hot" photo page from three list requests and opens the
 * full lists from their headers. fillHlv posts three requests through HttpUtils, tagging each with
 * message code 1, 2 or 3. The handler receives each result list on the main thread and loads the
 * first one or two entries into the matching ImageView pair. Code 3 also gives the theme
 * thumbnails click listeners that open the detail screen at that index. The handler writes into
 * the ImageViews that initViews looks up, so it depends on those lookups having been done.
 */
package com.zendetro.cd.ui.cd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zendetro.base.activity.BaseFragment;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.R;
import com.zendetro.cd.bean.PhotoListBean;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Hot extends BaseFragment implements View.OnClickListener {

	private ImageView selectImg1;
	private ImageView selectImg2;
	private ImageView newUserImg1;
	private ImageView newUserImg2;
	private ImageView themeImg1;
	private ImageView themeImg2;
	private List<PhotoListBean.Result> newUserResults;
	private List<PhotoListBean.Result> recommondResults;
	private List<com.zendetro.cd.bean.Module> newerList = new ArrayList<com.zendetro.cd.bean.Module>();
	private List<com.zendetro.cd.bean.Module> recommendList = new ArrayList<com.zendetro.cd.bean.Module>();
	private List<com.zendetro.cd.bean.Module> themeList = new ArrayList<com.zendetro.cd.bean.Module>();

	/**
	 * Each case reads msg.obj as a list of PhotoListBean.Result, which relies on fillHlv's request
	 * for that code posting such a list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				newUserResults = (List<com.zendetro.cd.bean.PhotoListBean.Result>) msg.obj;
				// With a one-element list only the first image of the pair is loaded, and the
				// second is left as it was; an empty list loads nothing.
				if (newUserResults.size()>=1) {
					// The full image URL is the fixed app prefix joined to the relative path from
					// the result.
					ImageLoader.getInstance().displayImage("http://www.tourguide.example/app/"+newUserResults.get(0).getUrl(), newUserImg1);
					LogUtil.d("ccc", "url1http://www.tourguide.example/app/"+newUserResults.get(0).getUrl());
				}

				if (newUserResults.size()>=2) {
					ImageLoader.getInstance().displayImage("http://www.tourguide.example/app/"+newUserResults.get(1).getUrl(), newUserImg2);
					LogUtil.d("ccc", "url2http://www.tourguide.example/app/"+newUserResults.get(1).getUrl());
				}
				break;
			case 2:
				// Codes 2 and 3 both write recommondResults, so the field holds whichever of those
				// two replies was handled last.
				recommondResults = (List<com.zendetro.cd.bean.PhotoListBean.Result>) msg.obj;
				if (recommondResults.size()>=1) {
					ImageLoader.getInstance().displayImage("http://www.tourguide.example/app/"+recommondResults.get(0).getUrl(), selectImg1);
				}

				if (recommondResults.size()>=2) {
					ImageLoader.getInstance().displayImage("http://www.tourguide.example/app/"+recommondResults.get(1).getUrl(), selectImg2);
				}
				break;
			case 3:
				recommondResults = (List<com.zendetro.cd.bean.PhotoListBean.Result>) msg.obj;

				if (recommondResults.size()>=1) {
					// Theme entries use the first picture in their pics list as the thumbnail, so
					// each shown entry needs at least one picture.
					ImageLoader.getInstance().displayImage("http://www.tourguide.example/app/"+recommondResults.get(0).getPics().get(0).getUrl(), themeImg1);
					// This listener replaces the fragment-wide listener set in initViews, so after
					// a code 3 reply this image opens the theme detail instead.
					themeImg1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,PhotoThemeDetailActivity.class);
							intent.putExtra("type", "0");
							// The position extra matches the list index whose picture this image
							// shows: 0 here and 1 for themeImg2.
							intent.putExtra("position", 0);
							context.startActivity(intent);
						}
					});
				}
				if (recommondResults.size()>=2) {
					ImageLoader.getInstance().displayImage("http://www.tourguide.example/app/"+recommondResults.get(1).getPics().get(0).getUrl(), themeImg2);
					themeImg2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,PhotoThemeDetailActivity.class);
							intent.putExtra("type", "0");
							intent.putExtra("position", 1);
							context.startActivity(intent);
						}
					});
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected int initUI() {
		return R.layout.frg_hot_view;
	}

	@Override
	protected void initViews() {
		selectImg1 = (ImageView) rootView.findViewById(R.id.frg_hot_selection_img1);
		selectImg2 = (ImageView) rootView.findViewById(R.id.frg_hot_selection_img2);
		// onClick has no case for any image id, so a tap on these images falls to default and does
		// nothing unless replaced in the code 3 branch.
		selectImg1.setOnClickListener(this);
		selectImg2.setOnClickListener(this);
		newUserImg1 = (ImageView) rootView.findViewById(R.id.frg_hot_newuser_img1);
		newUserImg2 = (ImageView) rootView.findViewById(R.id.frg_hot_newuser_img2);
		newUserImg1.setOnClickListener(this);
		newUserImg2.setOnClickListener(this);
		themeImg1 = (ImageView) rootView.findViewById(R.id.frg_hot_theme_img1);
		themeImg2 = (ImageView) rootView.findViewById(R.id.frg_hot_theme_img2);
		themeImg1.setOnClickListener(this);
		themeImg2.setOnClickListener(this);
		rootView.findViewById(R.id.frg_hot_select_tv).setOnClickListener(this);
		rootView.findViewById(R.id.frg_hot_newuser_tv).setOnClickListener(this);
		rootView.findViewById(R.id.frg_hot_theme_tv).setOnClickListener(this);
	}

	@Override
	protected void initActivity() {

		fillHlv();
	}

	private void fillHlv() {
		// The fourth argument is the msg.what the handler switches on, which routes each reply to
		// its own image pair.
		HttpUtils.PostPhotoActivityListGson(Constans.PHOTO_HOT_NEWUSER_LIST_URL, handler, 1, commonUtil);
		HttpUtils.PostPhotoActivityListGson(Constans.PHOTO_HOT_SELECTION_LIST_URL, handler, 2, commonUtil);
		HttpUtils.PostPhotoActivityListGson(Constans.PHOTO_HOT_THEME_LIST_URL, handler, 3, commonUtil);
	}

	@Override
	public void onClick(View v) {
		// Only the three header text views are handled here; each opens its full list screen with
		// no extras.
		switch (v.getId()) {
		case R.id.frg_hot_select_tv:
			context.pageJumpResultActivity(context, PhotoSelectionActivity.class, null);
			break;
		case R.id.frg_hot_newuser_tv:
			context.pageJumpResultActivity(context, PhotoNewUserActivity.class, null);
			break;
		case R.id.frg_hot_theme_tv:
			context.pageJumpResultActivity(context, PhotoThemeActivity.class, null);
			break;
		default:
			break;
		}
	}

}
