/*
 * Runnable that logs this device out on the server and then clears the app's global session state.
 * run() posts the device and account identifiers as plain form fields to OOM_domain's
 * logOffAddressUDID endpoint. Once any HTTP response arrives, the handler clears the server
 * domain, seed key, address key and login flag in EvroriaConstance. It then sends an empty message
 * to Main_menu's logOuthandler. If the request itself fails, the exception is only logged and the
 * global state stays as it was.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_menu;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * UDID 기기 정보 로그아웃
 *
 */
public class OOReqLogOut implements Runnable {	
	
	/**
	 * Values set by the caller and sent unchanged as form fields; all default to "".
	 */
	String addressId 		= "";
	String addressToken 	= "";
	String udid 			= "";
	/**
	 * run() does not send this field.
	 */
	String addressKey 		= "";
	/**
	 * An empty value makes run() send a fixed fallback instead.
	 */
	String systemSeedKey 	= "";
	
	public String getSystemSeedKey() {
		return systemSeedKey;
	}

	public void setSystemSeedKey(String systemSeedKey) {
		this.systemSeedKey = systemSeedKey;
	}

	public String getAddressKey() {
		return addressKey;
	}

	public void setAddressKey(String addressKey) {
		this.addressKey = addressKey;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressToken() {
		return addressToken;
	}

	public void setAddressToken(String addressToken) {
		this.addressToken = addressToken;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	final ResponseHandler<String> responseHandler = 
			new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			// The body is read but never inspected: any response, whatever its status, counts as a
			// completed logout.
			String responseParser = OOUtil.parsingData(response.getEntity().getContent());
			try{			
				
				// The globals are cleared before Main_menu is notified, so code driven by
				// logOuthandler sees the empty session; later requests built from OOM_domain then
				// get only a path.
				EvroriaConstance.OOM_domain = "";
				EvroriaConstance.myAddressSeedKey = "";
				EvroriaConstance.myAddressKey = "";
				// Resets the login flag together with the keys.
				EvroriaConstance.bRunAndRogin = false;
				((Main_menu)Main_menu.mContext).logOuthandler.sendEmptyMessage(0);
									
			}catch( Exception e)
			{
				Log.e("OOReqLogOut : ", e.toString());
			}
			return responseParser;
		}
	};
	
	@Override
	public void run() {
		// The URL is read from OOM_domain here, before the handler clears that value.
		String addressSeedSysLogOutUrl = EvroriaConstance.OOM_domain+"/evroria/seedsys/seedsys.logOffAddressUDID";
		try {
			List <NameValuePair> postDataList = new ArrayList <NameValuePair>();
			// The "addressKey" form field is filled from the global myAddressSeedKey.
			postDataList.add(new BasicNameValuePair("addressKey", 		EvroriaConstance.myAddressSeedKey));
			// Any non-empty systemSeedKey is sent as set; "" is replaced by the fixed string.
			postDataList.add(new BasicNameValuePair("systemSeedKey", 	systemSeedKey.length() > 0 ? systemSeedKey : "12345789"));
			postDataList.add(new BasicNameValuePair("addressId", 		addressId));
			postDataList.add(new BasicNameValuePair("addressToken", 	addressToken));
			postDataList.add(new BasicNameValuePair("UDID", 			udid));
			// appId comes from the global constant, not from a setter.
			postDataList.add(new BasicNameValuePair("appId", 			EvroriaConstance.appId));
			
			UrlEncodedFormEntity param_entity=new UrlEncodedFormEntity(postDataList, "UTF-8");
			
			HttpClient httpClient =  CommonUtil.createHttpClient();
			// Synchronous; by the time this returns, the handler has already cleared the session
			// state.
			httpClient.execute(CommonUtil.createHttpPost( param_entity, addressSeedSysLogOutUrl), responseHandler);
			
			// Cookies are still saved after logout, as long as MainActivity has a context.
			if( MainActivity.mContext != null){
				CommonUtil.saveSharedPreferencesCookies( ( (DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext );
			}
		} catch (Exception e) {
			Log.e("OOReqLogOut : ", e.toString());
		}

	}

}
