/*
 * Sends one form POST to the server's clearAllMobile command with the stored address seed key, run
 * on a worker thread as a Runnable. Whatever response comes back, the handler blanks the shared
 * login fields in EvroriaConstance, asks the main activity to clear user info, and then kills the
 * app's own process. Failures while building or sending the request are only logged.
 */
package com.evroria.module.request;

import android.util.Log;

import com.lanrobex.MainActivity;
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
import org.apache.http.protocol.HTTP;

public class OOReqClearAllMobile implements Runnable{

	String addressKey = "";
	public String getSystemSeedKey() {
		return systemSeedKey;
	}

	public void setSystemSeedKey(String systemSeedKey) {
		this.systemSeedKey = systemSeedKey;
	}

	String systemSeedKey = "";
	
	public String getAddressKey() {
		return addressKey;
	}
	
	/**
	 * Runs for any HTTP response, whatever its status, and never reads the body, so any reply from
	 * the server ends the session.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){	
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException 
		{
			// Clear the stored login information and terminate the app
			EvroriaConstance.OOM_domain = "";
			EvroriaConstance.myAddressSeedKey = "";
			EvroriaConstance.jobkindAddressList = null;
			
			if(MainActivity.mContext != null){
				((MainActivity)MainActivity.mContext).clearUserInfoHandler.sendEmptyMessage(0);
			}
			
			// Ends the app's own process, so the return below and the cookie save after execute
			// are not expected to run.
			android.os.Process.killProcess(android.os.Process.myPid());
			
			return "";
		}	
	};
	
	@Override
	public void run() 
	{
		String l_cmd = "/evroria/admin/user/admin.clearAllMobile"; 
		String domain = EvroriaConstance.OOM_domain;  
			
		// The URL is the stored domain followed by the fixed command path; with an empty domain
		// the string is just the command path.
		String sysLoc_cmd = domain + l_cmd;	
		
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The key is read from the shared constant when the request runs, not from this
			// object's systemSeedKey or addressKey fields.
			nameValuePairs.add(new BasicNameValuePair("addressKey", EvroriaConstance.myAddressSeedKey));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				
	        HttpClient httpClient = CommonUtil.createHttpClient();
	        httpClient.execute(CommonUtil.createHttpPost(entity, sysLoc_cmd), responseHandler);
	        
	    	if(MainActivity.mContext != null){
				 CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext);
			 }
		}
		catch(Exception e)
		{ 
			Log.e("OOReqLogOut : ", e.toString());
		}
	}
}
