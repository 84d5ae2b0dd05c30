package com.sj.catalogviewer.lib;

import com.sj.catalogviewer.ui.GlobalVariable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 與公司伺服器溝通：型錄 zip 路徑、分類鎖帳號檢查、推播裝置註冊（回應為 JSON）
 */
public class JSONParser {

	private static final String API_URL = "http://catalog-server.example/api/";
	private static final String DEVICE_URL = "http://pushapp.example/api/device";

	/** The current GCM token, set by GcmRegistrationIntentService; empty when there is none. */
	static String gcmToken = "";

	/**
	 * The zip's path on the catalogue host (e.g. "zip/422/A01.zip"), which the caller appends to
	 * "http://catalog.example/"; null when the server cannot be reached or knows no such catalogue.
	 */
	public String getCatalogZipUrl(String COM_ID, String CATALOG_ID, String LANG_CODE, String COM_FUD_CODE) {
		String url = API_URL + "catalog_zip?com_id=" + encode(COM_ID) + "&catalog_id=" + encode(CATALOG_ID)
				+ "&lang_code=" + encode(LANG_CODE) + "&fud_code=" + encode(COM_FUD_CODE);
		JSONObject json = parse(request("GET", url, null));
		if (json == null || !json.has("path")) {
			FileUtils.myLog("e", "getCatalogZipUrl: no path for " + CATALOG_ID);
			return null;
		}
		return json.optString("path");
	}

	/**
	 * The server's answer for an account on a locked category: the expiry date (yyyyMMdd) when it
	 * may open the category, otherwise "login failed", "account disabled", "password error" or
	 * "account is not existed"; null when the server cannot be reached.
	 */
	public String checkCategoryLock(String COM_ID, String CATEGORY_ID, String account, String password) {
		String form = "com_id=" + encode(COM_ID) + "&category_id=" + encode(CATEGORY_ID)
				+ "&account=" + encode(account) + "&password=" + encode(password);
		JSONObject json = parse(request("POST", API_URL + "category_lock", form));
		if (json == null || !json.has("message")) {
			return null;
		}
		return json.optString("message");
	}

	/**
	 * Registers this device (GlobalVariable.DEVICE_ID) and its GCM token for push messages; true
	 * when the server took it.
	 */
	public boolean registerUIDforC2DM() {
		String form = "device_id=" + encode(GlobalVariable.DEVICE_ID) + "&device_token=" + encode(gcmToken);
		String answer = request("PUT", DEVICE_URL, form);
		FileUtils.myLog("d", "registerUIDforC2DM: " + answer);
		JSONObject json = parse(answer);
		return json != null && "ok".equals(json.optString("status"));
	}

	/** The response body (also of an error status), or null when there is no answer. */
	private String request(String method, String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			FileUtils.myLog("e", "JSONParser " + method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static JSONObject parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			FileUtils.myLog("e", "JSONParser: not JSON: " + text);
			return null;
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
