/*
 * Stand-in for the Baidu Map SDK's search PoiSearch, written for this project (not the vendor's code).
 * There is no Baidu place service here: searches go to the replacement server's small set of points of
 * interest (http://www.mapsearch.example/place/search and /place/detail, see stubs/api_around.py) on a
 * background thread, and the answer reaches the listener on the main thread: the places found
 * (NO_ERROR), RESULT_NOT_FOUND when there are none, NETWORK_ERROR when the server can't be reached.
 */
package com.baidu.mapapi.search.poi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Each accepted search runs on its own thread, posts a form to SERVICE and parses the JSON reply;
 * deliver() hands the result to the listener on the main thread, and a false return means no
 * callback will come.
 */
public class PoiSearch {

	static final String SERVICE = "http://www.mapsearch.example/place/";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInBound(PoiBoundSearchOption option) {
		// Nothing is sent and nothing is called back when destroyed or when the option lacks a
		// bound or keyword.
		if (destroyed || option == null || option.bound == null || option.keyword == null) {
			return false;
		}
		final String form = "keyword=" + encode(option.keyword) + "&pageNum=" + option.pageNum
				+ "&south=" + option.bound.southwest.latitude + "&west=" + option.bound.southwest.longitude
				+ "&north=" + option.bound.northeast.latitude + "&east=" + option.bound.northeast.longitude;
		new Thread() {
			@Override
			public void run() {
				PoiResult result;
				try {
					JSONObject reply = post("search", form);
					result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
					JSONArray found = reply.optJSONArray("result");
					if (found != null && found.length() > 0) {
						result = new PoiResult(SearchResult.ERRORNO.NO_ERROR);
						for (int i = 0; i < found.length(); i++) {
							JSONObject item = found.getJSONObject(i);
							PoiInfo info = new PoiInfo();
							info.uid = item.getString("uid");
							info.name = item.getString("name");
							info.address = item.optString("address");
							info.location = new LatLng(item.getDouble("latitude"), item.getDouble("longitude"));
							result.getAllPoi().add(info);
						}
					}
				} catch (Exception e) {
					// Any failure, a malformed item in the reply included, is reported as
					// NETWORK_ERROR.
					result = new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR);
				}
				final PoiResult answer = result;
				deliver(new Runnable() {
					@Override
					public void run() {
						listener.onGetPoiResult(answer);
					}
				});
			}
		}.start();
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		if (destroyed || option == null || option.uid == null) {
			return false;
		}
		final String form = "uid=" + encode(option.uid);
		new Thread() {
			@Override
			public void run() {
				PoiDetailResult result;
				try {
					JSONObject found = post("detail", form).optJSONObject("result");
					result = found == null ? new PoiDetailResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
							: new PoiDetailResult(found.getString("name"), found.optString("address"));
				} catch (Exception e) {
					result = new PoiDetailResult(SearchResult.ERRORNO.NETWORK_ERROR);
				}
				final PoiDetailResult answer = result;
				deliver(new Runnable() {
					@Override
					public void run() {
						listener.onGetPoiDetailResult(answer);
					}
				});
			}
		}.start();
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private void deliver(final Runnable call) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked again on the main thread, since destroy() may come after the worker has
				// posted.
				if (!destroyed && listener != null) {
					call.run();
				}
			}
		});
	}

	private static JSONObject post(String what, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE + what).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
