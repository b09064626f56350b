/*
 * Asks the server for source data matching the typed text, for the compose screen. run builds a
 * JSON param that holds newText alongside fixed values, posts it with addressSeedKey, and
 * responseHandler checks only that the body parses as a JSON object. Non-JSON bodies and
 * unexpected exceptions send an empty message to timeoutHandler on Compose_Contents.g_mContext.
 * Connection and socket timeouts are only logged.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Compose_Contents;
import com.lanrobex.MainActivity;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that sends newText as searchKeyValue to getSourceData, using the shared
 * EvroriaConstance.OOM_domain rather than a per-instance domain. Its fields are package-private
 * and have no setters.
 */
public class OOReqAutoComplete implements Runnable{

	/**
	 * Sent as searchKeyValue; it is package-private and is assigned directly by same-package code.
	 */
	String newText = "";
	String addressSeedKey = "";
	
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		public String handleResponse(HttpResponse response)
		throws ClientProtocolException, IOException {
			String line = null;
			response.getStatusLine();

			line = OOUtil.parsingData(response.getEntity().getContent());

			try {
				// Built only as a validity check; the parsed object is not kept.
				JSONObject json = new JSONObject(line);
			} catch(JSONException e) {
				Log.e("OOReqAutoComplete : ", e.toString());
				((Compose_Contents)Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}
			// The raw body goes back to execute, whose return value run does not use.
			return line;
		}
	};
	
	@Override
	public void run() {
		// The domain comes from the static EvroriaConstance.OOM_domain, so that value must be set
		// before run.
		String urlString = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.getSourceData";
		try {
			HttpPost post = new HttpPost(urlString);
			JSONObject param =new JSONObject();
			
			param.put("searchKeyValue", newText);
			param.put("searchKeyValueKind", "ANDB");
			// These two keys are constant for every request; only searchKeyValue varies.
			param.put("excludeSelfYn", false);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
	        nameValuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey)); 
	        nameValuePairs.add(new BasicNameValuePair("param", param.toString())); 
	        UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			
			HttpClient client = CommonUtil.createHttpClient();
			
			// execute invokes responseHandler before returning, so the JSON check and any
			// timeoutHandler signal happen before cookies are stored.
			client.execute( CommonUtil.createHttpPost(entity,urlString),responseHandler );
			
			if( MainActivity.mContext != null ){
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts give the compose screen no signal; only the generic branch below reaches
			// timeoutHandler.
			Log.e("OOReqAutoComplete OOReqAutoComplete: ", e.toString());
		} catch (SocketTimeoutException e) {
			Log.e("OOReqAutoComplete SocketTimeoutException: ", e.toString());
		} catch (Exception e) {
			Log.e("OOReqAutoComplete : ", e.toString());
			((Compose_Contents)Compose_Contents.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
		
	}

}
