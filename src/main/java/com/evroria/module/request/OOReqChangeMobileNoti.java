/*
 * Sends the device's mobile notification setting and device identifiers to the server, then
 * reports the server's resulting notiYn value to the main menu screen. A caller fills the fields
 * through setters and runs the object; a missing seed key or domain is loaded from stored settings
 * first. Every value goes out as its own form field rather than inside a JSON param. Each failure
 * path, whether a timeout, a request error or a bad reply, ends on Main_menu.timeOutHandler when
 * that screen's context exists.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Main_menu;

import common.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class OOReqChangeMobileNoti implements Runnable {

	// Server Domain
	private String serverDomain = "";

	// Address SeedKey
	private String addressSeedKey = "";

	/**
	 * All request values default to the empty string and are sent as given, so unset ones go out
	 * as empty fields.
	 */
	private String addressId = "";

	private String deviceType = "";

	private String deviceKey = "";

	private String umengDeviceKey = "";

	private String udId = "";

	private String version = "";

	private String companyKey = "";

	private String appId = "";

	private String notiYn = "";

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}

	public String getAddressSeedKey() {
		return addressSeedKey;
	}

	public void setAddressSeedKey(String addressSeedKey) {
		this.addressSeedKey = addressSeedKey;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public String getUmengDeviceKey() {
		return umengDeviceKey;
	}

	public void setUmengDeviceKey(String umengDeviceKey) {
		this.umengDeviceKey = umengDeviceKey;
	}

	public String getUdId() {
		return udId;
	}

	public void setUdId(String udId) {
		this.udId = udId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCompanyKey() {
		return companyKey;
	}

	public void setCompanyKey(String companyKey) {
		this.companyKey = companyKey;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNotiYn() {
		return notiYn;
	}

	public void setNotiYn(String notiYn) {
		this.notiYn = notiYn;
	}

	public void run() {
		try {

			new CommonUtil();

			// A null or empty seed key is filled from stored settings via the cabinet list context
			// and written back to the field. Later runs of this instance reuse it.
			if (addressSeedKey == null || "".equals(addressSeedKey)) {
				addressSeedKey = CommonUtil
						.getAddressKey(Main_Cabinet_list.g_mContext);
			}

			// The domain gets the same fallback. srvUrl is built only after it, so the stored
			// domain is used.
			if (serverDomain == null || "".equals(serverDomain)) {
				serverDomain = CommonUtil
						.getDomain(Main_Cabinet_list.g_mContext);
			}
			String srvUrl = this.serverDomain + "/evroria/seedaddr/seedaddr.changeMobileNoti";
			
			// Http Parameter Setting
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			
			nameValuePair.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePair.add(new BasicNameValuePair("addressId", addressId));
			nameValuePair.add(new BasicNameValuePair("deviceType", deviceType));
			nameValuePair.add(new BasicNameValuePair("deviceKey", deviceKey));
			nameValuePair.add(new BasicNameValuePair("umengDeviceKey", umengDeviceKey));
			// Only the device id passes through checkNullString. The form uses the upper-case name
			// UDID and sends version as ver.
			nameValuePair.add(new BasicNameValuePair("UDID", CommonUtil.checkNullString(udId)));
			nameValuePair.add(new BasicNameValuePair("ver", version));
			nameValuePair.add(new BasicNameValuePair("companyKey", companyKey));
			nameValuePair.add(new BasicNameValuePair("appId", appId));
			nameValuePair.add(new BasicNameValuePair("notiYn", notiYn));
	   		
			// Form values are encoded as UTF-8.
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
					nameValuePair, HTTP.UTF_8);

			// Http client create
			HttpClient client = CommonUtil.createHttpClient();

			// Http post
			client.execute(CommonUtil
					.createHttpPost(entityRequest, srvUrl), responseHandler);

			// The HTTP call returns only after responseHandler has finished, so cookies are saved
			// after the menu has been notified.
			if (MainActivity.mContext != null) {
				CookieStore cookies = ((DefaultHttpClient) client).getCookieStore();
				// 세션쿠키저장
				CommonUtil.saveSharedPreferencesCookies(cookies.getCookies(),
						MainActivity.mContext);
			}
		} catch (ConnectTimeoutException cte) {
			Log.e("OOReqChangeMobileNoti ConnectTimeoutException: ",
					cte.toString());
			// Each failure path checks that the menu context exists before casting it and sending
			// the empty timeout message.
			if (Main_menu.mContext != null) {
				((Main_menu) Main_menu.mContext).timeOutHandler
						.sendEmptyMessage(0);
			}
		} catch (SocketTimeoutException ste) {
			Log.e("OOReqChangeMobileNoti SocketTimeoutException: ",
					ste.toString());
			if (Main_menu.mContext != null) {
				((Main_menu) Main_menu.mContext).timeOutHandler
						.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			Log.e("OOReqChangeMobileNoti Exception: ", e.toString());
			// The generic catch covers request-building and network errors alike, so to the menu
			// they look the same as a timeout.
			if (Main_menu.mContext != null) {
				((Main_menu) Main_menu.mContext).timeOutHandler
						.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Reads the body, takes its notiYn string and posts it to Main_menu.changeMobileNotiHandler.
	 * The raw body goes back to execute, where run ignores it.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(final HttpResponse response)
				throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = OOUtil.parsingData(is);

			try {

				JSONObject jsonResult = new JSONObject(result);

				Message msg = new Message();
				// A missing notiYn key or a non-JSON body throws, and is routed to the timeout
				// handler below instead.
				msg.obj = jsonResult.getString("notiYn");

				if (Main_menu.mContext != null) {
					((Main_menu) Main_menu.mContext).changeMobileNotiHandler
							.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.e("OOReqChangeMobileNoti : ", e.toString());
				if (Main_menu.mContext != null) {
					((Main_menu) Main_menu.mContext).timeOutHandler
							.sendEmptyMessage(0);
				}
			}

			return result;
		}
	};
}
