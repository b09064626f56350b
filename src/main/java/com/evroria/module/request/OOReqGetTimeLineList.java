/*
 * Runnable that fetches one page of the timeline from the server and turns the reply into YIChat
 * models. Set currCount before the runnable starts, because run() reads it. run() sends a form
 * with the global addressSeedKey and a JSON "param" field, then hands the reply to
 * responseHandler. The handler parses the "timeLineList" array and converts each element.
 * Afterwards, run() stores the client's cookies if MainActivity.mContext is set. Every failure, in
 * transport or parsing, is only logged.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.delivery.model.YIChat;
import com.evroria.util.OOUtil;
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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 타임라인 리스트 
 *
 */
public class OOReqGetTimeLineList implements Runnable {
	/**
	 * Sent as "currCount" inside the param JSON and starts at 0.
	 */
	Integer currCount = 0;
	final ResponseHandler<String> responseHandler = 
		new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				// The body is read into a string once, and that string is returned whether or not
				// parsing succeeds, so execute() always yields the raw text.
				String responseParser = OOUtil.parsingData(response.getEntity().getContent());
				
				try
				{
					JSONObject json = new JSONObject(responseParser);
					// getJSONArray throws if the key is absent or not an array; the catch below
					// logs it and the raw text is still returned.
					JSONArray list = json.getJSONArray("timeLineList");

	                ArrayList<YIChat> arrayList = new ArrayList<YIChat>();
	                JSONObject obj = new JSONObject();
	                // An empty array gives an empty list; otherwise each element becomes one
	                // YIChat, in array order.
	                for(int i=0 ; i<list.length() ; i++){
	                    // get JSONObject from JSONArray
	                	obj = list.getJSONObject(i);
	                    YIChat yi = new YIChat();
	                    yi.jsonToModel_Timeline(obj);
	                    arrayList.add(yi);
	                }

	                Message msg = new Message();
	                msg.obj = arrayList;
				}
				catch( Exception e)
				{
					Log.e("OOReqGetTimeLineList : ", e.toString());
				}
				return responseParser;
			}
	};
	
	public Integer getCurrCount() {
		return currCount;
	}

	public void setCurrCount(Integer currCount) {
		this.currCount = currCount;
	}

	@Override
	public void run() {
		// The URL is the global OOM_domain plus a fixed path; OOReqLogOut clears that domain to
		// "", which leaves only the path here.
		String getCompanyAddressBookList_URL = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.getTimeLineList";
		try {
			
			JSONObject param = new JSONObject();
			param.put("currCount", currCount); // 리스트 currCount
			
			List <NameValuePair> postDataList = new ArrayList <NameValuePair>();
			postDataList.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
			// The JSON is sent as one form field, e.g. currCount 20 gives param={"currCount":20},
			// next to addressSeedKey.
			postDataList.add(new BasicNameValuePair("param",param.toString()));
			
			UrlEncodedFormEntity param_entity=new UrlEncodedFormEntity(postDataList, "UTF-8");
			
			HttpClient httpClient =  CommonUtil.createHttpClient();
			
			// execute() is synchronous and runs responseHandler before it returns, so run() must
			// be called off the UI thread.
			httpClient.execute(CommonUtil.createHttpPost( param_entity, getCompanyAddressBookList_URL), responseHandler);
			
			// The cast assumes CommonUtil.createHttpClient returns a DefaultHttpClient; any
			// exception here falls to the generic catch and is logged.
			if( MainActivity.mContext != null){
				CommonUtil.saveSharedPreferencesCookies( ( (DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext );
			}
		
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqGetTimeLineList ConnectTimeoutException: ", e.toString());
		}catch (SocketTimeoutException  e){
			Log.e("OOReqGetTimeLineList SocketTimeoutException: ", e.toString());
		} catch (Exception e) 
		{
			Log.e("OOReqGetTimeLineList Exception: ", e.toString());
		}		

	}

}
