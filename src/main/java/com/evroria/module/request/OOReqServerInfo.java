/*
 * Sends svrUrl and companyKey to a server-list endpoint taken from settings and records the
 * version of the first server returned. The caller sets both fields and calls run() off the main
 * thread. execute calls responseHandler synchronously; the handler updates
 * EvroriaConstance.svrVersion and notifies Main_menu. run() then saves cookies when
 * MainActivity.mContext is set. Every failure path only logs.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_menu;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OOReqServerInfo implements Runnable{

	/**
	 * Copied into the "param" JSON as svrUrl.
	 */
	private String svrUrl = "";
	/**
	 * May stay null; org.json's put removes the key for a null value, so "param" then has no
	 * companyKey entry.
	 */
	private Integer companyKey = null;
	
	public String getSvrUrl() {
		return svrUrl;
	}

	public void setSvrUrl(String svrUrl) {
		this.svrUrl = svrUrl;
	}
	
	public Integer getCompanyKey() {
		return companyKey;
	}

	public void setCompanyKey(Integer companyKey) {
		this.companyKey = companyKey;
	}

	/**
	 * The version goes into EvroriaConstance.svrVersion and is posted to Main_menu's
	 * saveSvrVersionHandler when that context exists. With an empty list, an empty string is
	 * posted and svrVersion keeps its old value. Any exception skips the post.
	 */
	final  ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			
			String json = "";
			JSONArray svrList = null;
			JSONObject jobj = null;

			
			// Read before the try, so an IOException here escapes the handler and execute, and
			// ends in run()'s last catch.
			json = OOUtil.parsingData(response.getEntity().getContent());
			
			
			try	{
				jobj = new JSONObject(json);
				String serverVersion = "";
				
				//서버 목록.
				svrList = jobj.getJSONArray("svrList");
				// Only index 0 is read; a list of three servers still yields the first one's
				// svrVersion.
				if(svrList.length() > 0){//서버 정보가 있으면,
					// 첫번째 서버의 버전만 사용
					serverVersion = CommonUtil.checkNullString(svrList.getJSONObject(0).getString("svrVersion"),"0");
					
					EvroriaConstance.svrVersion = serverVersion;
				}
				
				
				Message message = new Message();
				message.obj = serverVersion;
				
				if(Main_menu.mContext != null){
					((Main_menu)Main_menu.mContext).saveSvrVersionHandler.sendMessage(message);
				}
				
			}catch(Exception e){
				Log.e("OOReqServerInfo : ", e.toString());
			}
			
			// The raw body becomes execute's return value, which run() does not use.
			return json;
		}
		
	};
	
	public void run() {
		
		JSONObject paramObj = null;
		ArrayList<BasicNameValuePair> params = null;
		UrlEncodedFormEntity entityRequest = null;
		
		try{
			
			// 서버 정보 요청 --- Start
			paramObj = new JSONObject();
			
			// With svrUrl "a" and companyKey 3, "param" holds searchValue "", svrUrl "a" and
			// companyKey 3 as a number.
			paramObj.put("searchValue", "");
			paramObj.put("svrUrl", svrUrl);
			paramObj.put("companyKey", companyKey);
			
			params = new ArrayList<BasicNameValuePair>();
			// systemSeedKey is a fixed literal here, not a settable field.
			params.add(new BasicNameValuePair("systemSeedKey", "YOUR_SYSTEM_SEED_KEY"));
			params.add(new BasicNameValuePair("param", paramObj.toString()));
		    entityRequest = new UrlEncodedFormEntity(params, "UTF-8");
			
			HttpClient httpClient = CommonUtil.createHttpClient();

			// The endpoint is a setting (EvroriaConstance.serverInfoUrl), not built from a server domain like the other requests.
			httpClient.execute(CommonUtil.createHttpPost(entityRequest, EvroriaConstance.serverInfoUrl + "/evroria/seedsys/seedsys.getServerList"),responseHandler);

			// 쿠키 정보 저장
			if(MainActivity.mContext != null){
				// The cast requires createHttpClient to return a DefaultHttpClient; otherwise the
				// ClassCastException goes to the last catch.
				CommonUtil.saveSharedPreferencesCookies(
						((DefaultHttpClient)httpClient)
						.getCookieStore()
						.getCookies(),
						
						MainActivity.mContext);
			}
			// 서버 정보 요청 --- End
			
		}catch(ConnectTimeoutException ce){
			
			// No catch notifies a screen, so a failed request leaves svrVersion at its previous
			// value.
			Log.e("OOReqServerInfo ConnectTimeoutException: ", ce.toString());
		}catch(SocketTimeoutException se){
			
			Log.e("OOReqServerInfo SocketTimeoutException: ", se.toString());
		}catch (Exception e)	{
			
			Log.e("OOReqServerInfo Exception: ", e.toString());
		}
	}
}
