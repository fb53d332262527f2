/*
 * Checks for a newer release: GetUrlContent fetches the text at versionUrlPath, which the caller
 * must set first, and isHasNewVersion parses that text as JSON. When the JSON's versionCode beats
 * the installed one, isHasNewVersion shows a dialog whose download button opens downloadUrl.
 * Because it builds a dialog on the activity, isHasNewVersion has to run on the main thread.
 */
package com.peldenia.qiming;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新检查
 */
public class UpdateManager {
	/**
	 * While this is still empty, new URL("") throws, so GetUrlContent answers "".
	 */
	public String versionUrlPath = "";
	private MainActivity mContext;

	public UpdateManager(MainActivity context) {
		mContext = context;
	}

	/**
	 * 获取软件版本号
	 */
	public int getAppVersionCode(Context ctx) {
		return mContext.getAppVersionCode(ctx);
	}

	/**
	 * 读取版本信息，失败时返回空串
	 */
	public String GetUrlContent() {
		try {
			return NetTool.getHtml(versionUrlPath, "GB2312");
		} catch (Exception e) {
			// Any failure, from no network to a refused request, ends here, and the "" then fails
			// JSON parsing, so isHasNewVersion answers false.
			return "";
		}
	}

	/**
	 * 服务器版本较新时提示下载
	 */
	public boolean isHasNewVersion(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// Equal codes count as not newer: a server code of 1 against an installed 1 gives
			// false.
			if (json.getInt("versionCode") <= getAppVersionCode(mContext)) {
				return false;
			}
			// All three fields are read before show(), so a missing key throws JSONException and
			// no dialog appears.
			final String downloadUrl = json.getString("downloadUrl");
			new AlertDialog.Builder(mContext).setTitle("发现新版本 " + json.getString("versionName"))
					.setMessage(json.getString("news"))
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
						}
					}).setNeutralButton("以后再说", null).show();
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
