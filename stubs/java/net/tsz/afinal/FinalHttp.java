/*
 * Small replacement for afinal's FinalHttp, written for this project (not the vendor's code): it hands
 * each request on to android-async-http (AsyncHttpClient) and reports back through the AjaxCallBack on
 * the main thread: onStart() first, then onSuccess(body) for a 2xx answer or
 * onFailure(error, httpStatusOr0, message).
 */
package net.tsz.afinal;

import org.apache.http.Header;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private static final String CHARSET = "UTF-8";

	private final AsyncHttpClient client = new AsyncHttpClient();

	public FinalHttp() {
	}

	/** Connection and socket timeout in milliseconds. */
	public void configTimeout(int timeout) {
		client.setTimeout(timeout);
	}

	/** Form POST of the params; the answer body is passed on as a String. */
	public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		client.post(url, params == null ? null : params.getRequestParams(),
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onStart() {
						if (callBack != null) {
							callBack.onStart();
						}
					}

					@Override
					@SuppressWarnings("unchecked")
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						if (callBack != null) {
							callBack.onSuccess((T) decode(body));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						if (callBack != null) {
							String message = error != null && error.getMessage() != null ? error.getMessage() : decode(body);
							callBack.onFailure(error, statusCode, message);
						}
					}
				});
	}

	private static String decode(byte[] body) {
		if (body == null) {
			return null;
		}
		try {
			return new String(body, CHARSET);
		} catch (java.io.UnsupportedEncodingException e) {
			return new String(body);
		}
	}
}
