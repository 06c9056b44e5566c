/*
 * Shows one image full screen in a zoomable PhotoView and closes when the photo is tapped. The
 * image name comes from the "imgUrl" extra, a different key from the "imgurl" extra that
 * PhotoDetailActivity reads.
 */
package com.zendetro.cd.ui.cd;

import android.os.Bundle;
import android.view.View;

import com.zendetro.base.activity.CI_Activity;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoShowActivity extends CI_Activity {
	private CommonUtil commonUtil;
	private PhotoView photoview;
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_photo);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		String imgUrl = this.getIntent().getExtras().getString("imgUrl");
		photoview = (PhotoView) findViewById(R.id.photoview);
		// The name is appended to a fixed base URL, and zwtp is shown if the load fails.
		Picasso.with(this).load("http://www.scenic-guide.example/img/" + imgUrl).error(R.drawable.zwtp).into(photoview);// 查看大图
		photoview.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				// A tap on the photo ends this screen and returns to the one that opened it.
				PhotoShowActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
