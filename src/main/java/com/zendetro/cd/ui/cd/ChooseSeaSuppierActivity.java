/*
 * Lists the sea-play suppliers for one item and returns the supplier the user picks. The launching
 * intent supplies seaPlayId, which is sent with page "1" to the supplier URL, and the current
 * suppierId, which marks the checked row. The list adapter is built only when the Handler receives
 * message 0, so the list has no adapter until a response arrives. In each row the checkbox returns
 * suppierId and suppierName with result code 1, and the detail link opens SeaSuppierdetailActivity
 * with the supplier serialized under "obj".
 */
package com.zendetro.cd.ui.cd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.AppUtil;
import com.zendetro.base.util.adapter.RoomTypeAdapter;
import com.zendetro.base.util.adapter.ViewHolder;
import com.zendetro.base.view.InsideViewPager;
import com.zendetro.cd.R;
import com.zendetro.cd.adapter.PreviewAdapter;
import com.zendetro.cd.bean.SeaPlaySuppier;
import com.zendetro.cd.util.CommonUtil;
import com.zendetro.cd.util.Constans;
import com.zendetro.cd.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class ChooseSeaSuppierActivity extends BaseActivity {
	public XListView xListView;
	private SeaPlayListAdapter adapter;
	private CommonUtil commonUtil;
	/**
	 * Starts as an empty list and is replaced by each response.
	 */
	private List<SeaPlaySuppier> results = new ArrayList<>();

	private LinearLayout mainLayout;
	private RelativeLayout previewRl;
	private ImageView closeIv;
	private TextView currnum;
	private TextView allnum;
	/**
	 * Set by the page listener to the zero-based index of the current preview page.
	 */
	private int currPos = 0;
	private InsideViewPager previewVp;
	private PreviewAdapter previewAdpter;

	private String seaPlayId;
	/**
	 * Selected supplier id; a null value leaves every row unchecked, since equals on a non-null id
	 * returns false.
	 */
	private String suppierId;

	@Override
	protected void initUI() {
		setContentView(R.layout.choose_seaplay);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.head_title)).setText("类型");
		findViewById(R.id.head_back).setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.cd_xlistview);
		mainLayout = (LinearLayout) findViewById(R.id.main_container);
		previewRl = (RelativeLayout) findViewById(R.id.preview_pic_rl);
		previewVp = (InsideViewPager) findViewById(R.id.preview_pic_iv);
		currnum = (TextView) findViewById(R.id.imge_num);
		allnum = (TextView) findViewById(R.id.imgeall_num);
		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv.setOnClickListener(this);
		AppUtil.closeSoftInput(this);
		Bundle bundle = getIntent().getExtras();
		seaPlayId = bundle.getString("seaPlayId");
		suppierId = bundle.getString("suppierId");
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		commonUtil = new CommonUtil(this);
		commonUtil.showProgressDialog("正在加载数据...");
		// The list view itself is passed to HttpUtils along with the handler; message 0 is the
		// only code the handler acts on.
		HttpUtils.PostSeaPlaySuppierList(handler, "1", Constans.HAISHANG_YOU_SUPPIER_URL, seaPlayId, 0, commonUtil, xListView);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currPos = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		};
		previewVp.addOnPageChangeListener(onPageChangeListener);

	}

	private void initData() {

	}

	/**
	 * Each message 0 builds a fresh adapter around the list in msg.obj and sets it on the list
	 * view, so the earlier adapter and its rows are replaced rather than cleared.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				results = (List<SeaPlaySuppier>) msg.obj;
				adapter = new SeaPlayListAdapter(ChooseSeaSuppierActivity.this, R.layout.item_choose_seasuppier);
				adapter.setmDatas(results);
				xListView.setAdapter(adapter);
				break;
			default:
				break;
			}

		}

	};

	class SeaPlayListAdapter extends RoomTypeAdapter<SeaPlaySuppier> {
		public SeaPlayListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, SeaPlaySuppier t, final int position) {
			final ImageView imgeIv = holder.getView(R.id.food_ac_iv);
			ImageView checkIv = holder.getView(R.id.item_choose_type_checkbox);
			final TextView detailTv = holder.getView(R.id.suppier_detail);
			holder.setText(R.id.item_room_name, t.getSuppliername());
			holder.setText(R.id.item_room_price, t.getAddress());
			if (!TextUtils.isEmpty(t.getMainimg())) {
				holder.setImageResource(R.id.food_ac_iv, t.getMainimg());
			}

			if (t.getId().equals(suppierId)) {
				holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.xuanzegou);
			} else {
				holder.setBackgroundRes(R.id.item_choose_type_checkbox, R.drawable.uncheck);
			}
			imgeIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			checkIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the item at this row's position from the current adapter; suppierId is
					// updated before the redraw so the check mark moves, and code 1 is set before
					// finish.
					suppierId = adapter.getmDatas().get(position).getId();
					String suppierName = adapter.getmDatas().get(position).getSuppliername();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("suppierId", suppierId);
					bundle.putString("suppierName", suppierName);
					intent.putExtras(bundle);
					adapter.notifyDataSetChanged();
					setResult(1, intent);
					finish();
				}
			});
			detailTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen receives the whole SeaPlaySuppier under "obj" through
					// putSerializable and is started through the adapter's context without asking
					// for a result.
					Intent intent = new Intent(ChooseSeaSuppierActivity.this, SeaSuppierdetailActivity.class);
					Bundle bundle = new Bundle();
					SeaPlaySuppier item = adapter.getmDatas().get(position);
					bundle.putSerializable("obj", item);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.close_iv:
			mainLayout.setVisibility(View.VISIBLE);
			previewRl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
