/*
 * Network helpers: isNetOk reports whether the system has a connected active network, and getHtml
 * downloads a URL in full and decodes it with the given charset, letting every failure reach the
 * caller as an exception.
 */
package com.peldenia.qiming;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具：网络状态与网页内容
 */
public class NetTool {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetOk(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conManager.getActiveNetworkInfo();
		// No active network gives null, and a network that exists but is not yet connected also
		// counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 以给定编码读取网页内容，请求失败时抛出异常
	 */
	public static String getHtml(String path, String charset) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// The connection gets 5 seconds to connect and 10 seconds per read, and either timeout
		// throws to the caller.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		// For HTTP error statuses such as 403 or 404, getInputStream throws instead of returning
		// the error body.
		InputStream is = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding only after all bytes are in keeps a two-byte GB2312 character intact when
			// it is split across two 4096-byte reads.
			return new String(out.toByteArray(), charset);
		} finally {
			is.close();
			conn.disconnect();
		}
	}
}
