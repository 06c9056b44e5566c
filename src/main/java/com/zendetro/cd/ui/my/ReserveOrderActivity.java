/*
 * Shows a menu of reservation order categories, where each row's click opens the matching order
 * list screen. The two fishing rows open the same FishingPlaceOrderActivity and differ only in the
 * "type" extra they pass: "2" for the fishing place row and "3" for the entertainment fishing row.
 */
package com.zendetro.cd.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.cd.R;
import com.zendetro.cd.ui.cd.SeaPlayOrderActivity;
import com.zendetro.cd.ui.my.order.FishingPlaceOrderActivity;
import com.zendetro.cd.ui.my.order.HotelOrderActivity;
import com.zendetro.cd.ui.my.order.RestaurantOrderActivity;
import com.zendetro.cd.ui.my.order.RestaurantYuJiaLeOrderActivity;

public class ReserveOrderActivity extends BaseActivity {
	
	@Override
	protected void initUI() {
		setContentView(R.layout.acticity_order_yuding);
	}
	
	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.head_title)).setText("预订订单");
		// head_back has no case in the switch below, so only super.onClick receives its clicks.
		findViewById(R.id.head_back).setOnClickListener(this);
		
		findViewById(R.id.my_dd).setOnClickListener(this);//我的订座
		findViewById(R.id.my_hotel_order).setOnClickListener(this);//我的酒店订单
		findViewById(R.id.my_fishingplace_order).setOnClickListener(this);//我的钓鱼场订单
		findViewById(R.id.my_seaplay_order).setOnClickListener(this);//我的海上娱乐订单
		findViewById(R.id.my_yjlms).setOnClickListener(this);//渔家乐美食
		findViewById(R.id.my_yule_order).setOnClickListener(this);//渔家乐娱乐钓鱼
		
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, so its handling comes before any screen
		// launched here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_dd:
			Intent intent = new Intent(ReserveOrderActivity.this,RestaurantOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.my_yjlms:
			Intent intent1 = new Intent(ReserveOrderActivity.this,RestaurantYuJiaLeOrderActivity.class);
			startActivity(intent1);
			break;
		case R.id.my_hotel_order:
			Intent intent2 = new Intent(ReserveOrderActivity.this,HotelOrderActivity.class);
			startActivity(intent2);
			break;
		case R.id.my_yule_order:
			//渔家乐--娱乐--钓鱼
			Bundle bundle=new Bundle();
			// "3" makes the shared fishing order screen show entertainment fishing orders.
			bundle.putString("type", "3");
			Intent intent3 = new Intent(ReserveOrderActivity.this,FishingPlaceOrderActivity.class);
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		case R.id.my_fishingplace_order:
			//渔家乐--渔家乐--钓鱼
			Bundle bundle1=new Bundle();
			// "2" marks the fishing place orders on the same screen that the "3" case uses.
			bundle1.putString("type", "2");
			Intent intent4 = new Intent(ReserveOrderActivity.this,FishingPlaceOrderActivity.class);
			intent4.putExtras(bundle1);
			startActivity(intent4);
			break;
		case R.id.my_seaplay_order:
			Intent intent5 = new Intent(ReserveOrderActivity.this,SeaPlayOrderActivity.class);
			startActivity(intent5);
			break;
		}
	}

}
