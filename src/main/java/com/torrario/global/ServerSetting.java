package com.torrario.global;

import com.android.volley.toolbox.HurlStack;

import java.net.URI;

/**
 * The backend's address setting: Java system property "torrario.server" (for example http://127.0.0.1:8089).
 * When it is set, a request's scheme, host and port become the setting's, its path and query are kept;
 * when it is unset, URLs go out as the code writes them.
 */
public class ServerSetting {

	public static final String PROPERTY = "torrario.server";

	public static final HurlStack.UrlRewriter URL_REWRITER = new HurlStack.UrlRewriter() {
		@Override
		public String rewriteUrl(String originalUrl) {
			return rewrite(originalUrl);
		}
	};

	public static String rewrite(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		try {
			URI uri = new URI(url.trim());
			String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
			if (uri.getRawQuery() != null) {
				rest += "?" + uri.getRawQuery();
			}
			return server.replaceAll("/+$", "") + rest;
		} catch (Exception e) {
			return url;
		}
	}
}
