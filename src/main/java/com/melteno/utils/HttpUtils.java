/*
 * getRequestData builds the form body, submitPostData writes it to the rewritten URL, and readAll
 * gathers the reply bytes before decoding them.
 */
package com.melteno.utils;

import com.torrario.global.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POST for callers already off the main thread.
 */
public class HttpUtils {

	/**
	 * Posts params form-encoded in encode to url and returns the answer body, or null when the
	 * request fails or the answer is not 200.
	 */
	public static String submitPostData(String url, Map<String, String> params, String encode) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded before connecting, so an unsupported encoding (an IOException)
			// returns null without opening a connection; Content-Length below uses this byte
			// count, not the character count.
			byte[] data = getRequestData(params, encode).getBytes(encode);
			conn = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any other status falls through to null; finally disconnects on every path.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return readAll(conn.getInputStream(), encode);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	private static String getRequestData(Map<String, String> params, String encode)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Only values are URL-encoded, so keys must already be form-safe; e.g. {a: "x y", b:
			// "1"} in UTF-8 gives a=x+y&b=1, in the map's iteration order.
			sb.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), encode));
		}
		return sb.toString();
	}

	private static String readAll(InputStream in, String encode) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		// Decoding once after all chunks keeps a multi-byte character split across two 1024-byte
		// reads intact.
		return new String(bos.toByteArray(), encode);
	}
}
