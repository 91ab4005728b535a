/*
 * Wraps one lazily created OkHttpClient and a main-thread Handler behind static posting methods.
 * postAsync sends a form, and postAsyn sends a multipart upload. Both skip null keys or values,
 * pass the URL through ServerSetting.rewrite and hand the request to deliverResult. There the call
 * runs on OkHttp's threads, and each outcome is posted to the Handler, so DataCallBack runs on the
 * main thread; the outcomes are a network error, a non-2xx status, a body read error or success.
 * isNetWorkAvailable is a separate connectivity check.
 */
package com.torrario.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.torrario.global.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理：表单POST和文件上传，结果在主线程回调
 */
public class OkHttpManager {

	/**
	 * The same fixed user-facing text goes to every failure callback; the actual cause travels in
	 * the IOException.
	 */
	private static final String REQUEST_FAIL_STR = "网络请求失败，请稍后重试";

	/**
	 * Created on the first getInstance call. Because getInstance is synchronized on the class,
	 * concurrent first calls still produce a single client.
	 */
	private static OkHttpManager instance;

	private OkHttpClient client;
	private Handler handler;

	/**
	 * 请求回调，两个方法都在主线程执行
	 */
	public interface DataCallBack {
		void requestSuccess(String result);

		void requestFailure(Request request, IOException e, String failStr);
	}

	/**
	 * 上传文件时附带的表单参数
	 */
	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	private OkHttpManager() {
		// A single client is shared by all requests, so OkHttp pools connections and threads
		// across them.
		client = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
		// The Handler is bound to the main looper, so posted callbacks run on the UI thread
		// whichever thread creates the manager.
		handler = new Handler(Looper.getMainLooper());
	}

	public static synchronized OkHttpManager getInstance() {
		if (instance == null) {
			instance = new OkHttpManager();
		}
		return instance;
	}

	/**
	 * 异步表单POST，值为null的参数不发送
	 */
	public static void postAsync(String url, Map<String, String> params, DataCallBack callBack) {
		// A null or empty map still produces a POST, with an empty form body.
		FormBody.Builder builder = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					builder.add(entry.getKey(), entry.getValue());
				}
			}
		}
		// ServerSetting.rewrite replaces scheme, host and port when the torrario.server system
		// property is set; otherwise the URL goes out unchanged.
		Request request = new Request.Builder()
				.url(ServerSetting.rewrite(url))
				.post(builder.build())
				.build();
		getInstance().deliverResult(request, callBack);
	}

	/**
	 * 异步上传文件（multipart），fileKey为文件的表单字段名
	 */
	public static void postAsyn(String url, DataCallBack callBack, File file, String fileKey, Param... params)
			throws IOException {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Param param : params) {
				if (param.key != null && param.value != null) {
					builder.addFormDataPart(param.key, param.value);
				}
			}
		}
		String fileName = file.getName();
		// The part's content type is taken from the file name's extension through the JDK file
		// name map, e.g. photo.png gives image/png. Unknown extensions fall back to
		// application/octet-stream.
		String mimeType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
		if (mimeType == null) {
			mimeType = "application/octet-stream";
		}
		// The file body is read from disk when the request is written, so the file must still
		// exist when the upload runs.
		builder.addFormDataPart(fileKey, fileName, RequestBody.create(MediaType.parse(mimeType), file));
		Request request = new Request.Builder()
				.url(ServerSetting.rewrite(url))
				.post(builder.build())
				.build();
		getInstance().deliverResult(request, callBack);
	}

	/**
	 * 判断当前是否有可用网络
	 */
	public boolean isNetWorkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns true only for an active network that is connected; with no active network, info
		// is null and the result is false.
		return info != null && info.isConnected();
	}

	private void deliverResult(final Request request, final DataCallBack callBack) {
		// enqueue returns immediately, and the callbacks below run on OkHttp's dispatcher threads,
		// not the caller's.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendFailure(request, e, callBack);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// Non-2xx codes count as failures; for example, a 500 reaches requestFailure
					// with the IOException "HTTP 500".
					if (!response.isSuccessful()) {
						sendFailure(request, new IOException("HTTP " + response.code()), callBack);
						return;
					}
					// The body is read here on the background thread, and only the resulting
					// string crosses to the main thread.
					final String result = response.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.requestSuccess(result);
						}
					});
				} catch (IOException e) {
					// A body read error is reported the same way as a network failure.
					sendFailure(request, e, callBack);
				} finally {
					// Closing in finally releases the response on every path, including the early
					// return for a bad status.
					response.close();
				}
			}
		});
	}

	private void sendFailure(final Request request, final IOException e, final DataCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.requestFailure(request, e, REQUEST_FAIL_STR);
			}
		});
	}
}
