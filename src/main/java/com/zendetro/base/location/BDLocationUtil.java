/*
 * Drives continuous location updates through one shared client taken from the application object,
 * in either high-accuracy or battery-saving mode. Each start call swaps in its listener, builds
 * fresh options with the given interval, starts the client if it is not running and then requests
 * a fix. stopLoc undoes both the registration and the start. Because every start unregisters the
 * previous listener before storing the new one, at most one listener set through this class stays
 * registered at a time.
 */
package com.zendetro.base.location;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.zendetro.cd.BaseApplication;

public class BDLocationUtil {

	/**
	 * Created lazily on the first getInstance call and then returned to every later caller.
	 */
	private static BDLocationUtil instance = null;
	private static LocationClient mLocationClient = null;
	/**
	 * The listener registered by the last start call, kept so the next start or stopLoc can
	 * unregister it; null again after stopLoc.
	 */
	private BDLocationListener listener = null;

	private BDLocationUtil() {
	}

	/**
	 * 获取实例
	 */
	public static BDLocationUtil getInstance() {
		if (instance == null) {
			instance = new BDLocationUtil();
		}
		return instance;
	}

	/**
	 * 多次定位(GPS定位模式)
	 */
	public void startMultiLoc(int time, BDLocationListener listener) {
		// Unregisters the previous caller's listener, so switching listeners does not leave both
		// receiving updates.
		if (this.listener != null) {
			mLocationClient.unRegisterLocationListener(this.listener);
		}
		this.listener = listener;
		// Re-read on each start, so the field holds whatever client the application returns at
		// this call.
		mLocationClient = BaseApplication.getInstance().getLocationClient();
		mLocationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		/*
		 * Hight_Accuracy 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果
		 * Battery_Saving 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）
		 * Device_Sensors 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位
		 */
		option.setOpenGps(true);// 打开gps
		// 设置返回百度加密经纬度坐标，同开发文档
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// 设置定位数据来源，同开发文档
		option.setProdName("长岛旅游");
		// 设置定位时间间隔
		option.setScanSpan(time);
		// The freshly built option replaces the client's earlier settings, which lets a running
		// client switch mode or interval without a restart.
		mLocationClient.setLocOption(option);
		// start is skipped on a client that is already running, and requestLocation then asks it
		// for a fix.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	/**
	 * 多次定位(网络定位模式)
	 */
	public void startMultiNetLoc(int time, BDLocationListener listener) {
		if (this.listener != null) {
			mLocationClient.unRegisterLocationListener(this.listener);
		}
		this.listener = listener;
		mLocationClient = BaseApplication.getInstance().getLocationClient();
		LocationClientOption option = new LocationClientOption();
		mLocationClient.registerLocationListener(listener);
		option.setLocationMode(LocationMode.Battery_Saving);// 设置定位模式
		/*
		 * Hight_Accuracy 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果
		 * Battery_Saving 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）
		 * Device_Sensors 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位
		 */
		option.setOpenGps(true);// 打开gps
		// 设置返回百度加密经纬度坐标，同开发文档
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// 设置定位数据来源，同开发文档
		option.setProdName("长岛旅游");
		// 设置定位时间间隔
		option.setScanSpan(time);
		mLocationClient.setLocOption(option);
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	/**
	 * Passes 5000 to setScanSpan, the same default used by the one-argument startMultiLoc.
	 */
	public void startMultiNetLoc(BDLocationListener listener) {
		this.startMultiNetLoc(5000, listener);
	}

	public void startMultiLoc(BDLocationListener listener) {
		this.startMultiLoc(5000, listener);
	}

	/**
	 * 结束定位
	 */
	public void stopLoc() {
		if (listener != null) {
			mLocationClient.unRegisterLocationListener(listener);
			listener = null;
		}
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

}
