/*
 * Stand-in for the Baidu Location SDK's LocationClient, written for this project (not the vendor's
 * code). It is a pretend location device: a FIRST_FIX_DELAY ms after start() or requestLocation() it
 * hands a fix to every registered listener on the main thread, as a device takes a while to find one,
 * and again every scanSpan ms while started if the span is above 0. The fix comes from a static
 * setting (a point on 长岛 by default) that tests may move with setFix(...) / resetFix().
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	public static final double DEFAULT_LATITUDE = 37.92;
	public static final double DEFAULT_LONGITUDE = 120.73;
	public static final String DEFAULT_ADDRESS = "山东省烟台市长岛县";
	public static final long FIRST_FIX_DELAY = 1000;

	private static BDLocation fix = defaultFix();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			int span = option.getScanSpan();
			if (span > 0 && started) {
				handler.postDelayed(this, span);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** The fix every client hands out next (a copy is made per listener). */
	public static synchronized BDLocation getFix() {
		return new BDLocation(fix);
	}

	/** Moves the pretend device; for tests and drivers. */
	public static synchronized void setFix(BDLocation location) {
		fix = new BDLocation(location);
	}

	/** Moves the pretend device to a network fix at the given bd09ll point. */
	public static void setFix(double latitude, double longitude) {
		BDLocation location = getFix();
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		setFix(location);
	}

	public static synchronized void resetFix() {
		fix = defaultFix();
	}

	private static BDLocation defaultFix() {
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLatitude(DEFAULT_LATITUDE);
		location.setLongitude(DEFAULT_LONGITUDE);
		location.setRadius(30f);
		location.setAddrStr(DEFAULT_ADDRESS);
		return location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		started = true;
		schedule();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix now; 0 when one is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		schedule();
		return 0;
	}

	// One pending delivery at a time, so start() followed by requestLocation() gives one fix.
	private void schedule() {
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, FIRST_FIX_DELAY);
	}

	private void deliver() {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (started && listeners.contains(listener)) {
				listener.onReceiveLocation(getFix());
			}
		}
	}
}
