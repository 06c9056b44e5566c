/*
 * Application subclass that, when the process starts, opens the city database, installs a crash
 * handler in debug builds, creates the location client and sets up the map, navigation and
 * image-loading libraries. It keeps itself in a static field so that other code can reach these
 * objects through getInstance, which throws until onCreate has run. It also holds a location value
 * set by callers and builds one shared HTTP client on first use.
 */
package com.zendetro.cd;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zendetro.base.view.pickeraddress.dao.DBManager;
import com.zendetro.cd.bean.CityBean;
import com.zendetro.cd.util.CrashHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static boolean DEBUG = BuildConfig.DEBUG;

	private LocationClient locationClient;

	private ImageLoader imageLoader;
	
	private DBManager dbHelper;
	
	/**
	 * Null until setRealLoc is called, so callers of getRealLoc must handle null.
	 */
	private CityBean realLoc = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the setup calls below, so getInstance already returns this object while
		// they run.
		instance = (BaseApplication) this;

		
	    dbHelper = new DBManager(this);
	    dbHelper.openDatabase();   
	    
		// DEBUG copies BuildConfig.DEBUG, so the crash handler is installed only in debug builds.
		if (DEBUG) {
			CrashHandler.getInstance().init(instance);
		}
		locationClient = new LocationClient(instance);
		SDKInitializer.initialize(instance);
		BaiduNaviManager.getInstance().init(instance);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Throws IllegalStateException instead of returning null when called before onCreate.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Not yet initialized");
		}
		return instance;
	}

	public static void setInstance(BaseApplication instance) {
		BaseApplication.instance = instance;
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	public CityBean getRealLoc() {
		return realLoc;
	}

	public void setRealLoc(CityBean realLoc) {
		this.realLoc = realLoc;
	}

	private AsyncHttpClient asyncHttpClient;

	/**
	 * Built on the first call and reused after that, with a timeout of 15000 ms.
	 */
	public AsyncHttpClient getAH() {
		if (null == asyncHttpClient) {
			asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(15000);
		}
		return asyncHttpClient;
	}
}
