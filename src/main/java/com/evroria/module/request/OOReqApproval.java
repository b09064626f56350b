/*
 * Submits an approval line for one content item to the server on a background thread. The caller
 * sets serverDomain, addressSeedKey, contentsKey and approvalMemberData, then runs the instance.
 * run converts each OOApprovalLine into JSON with OOApprovalLine.changeObj, collects them in an
 * array and posts the result. responseHandler, invoked inside client.execute, only checks the
 * reply for a boolean result field. Failures are reported as an empty message to timeoutHandler on
 * Main_Cabinet_list.g_mContext.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.OOApprovalLine;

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
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqApproval implements Runnable{
	
	private boolean accYn = false;
	private String serverDomain ="";
	private String addressSeedKey = "";
	private String contentsKey = "";

	/**
	 * Must be set before run: a null list throws NullPointerException in the loop, which the
	 * generic catch reports to timeoutHandler. An empty list sends an empty array.
	 */
	private ArrayList<OOApprovalLine> approvalMemberData;

	public ArrayList<OOApprovalLine> getApprovalMemberData() {
		return approvalMemberData;
	}
	public void setApprovalMemberData(ArrayList<OOApprovalLine> approvalMemberData) {
		this.approvalMemberData = approvalMemberData;
	}
	public String getContentsKey() {
		return contentsKey;
	}
	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}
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
	
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String line = null;
			
			line = OOUtil.parsingData(response.getEntity().getContent());
			
			try {
				JSONObject json = new JSONObject(line);
				// A reply whose result is false still completes normally here. Only a body that is
				// not a JSON object, or a missing or non-boolean result, reaches timeoutHandler.
				boolean result = json.getBoolean("result");
				Message msg = new Message();
				msg.obj = result;
				Log.i("OOReqApproval","OOReqApproval  서버 전송 끝 ===================== SIZE[:" + line.length() +"]" );
				return line;
			} catch(JSONException e) {
				Log.e("OOReqAddressDetail : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
				return line;
			}
			
		}
	};

	@Override
	public void run() {
		String urlString = serverDomain + "/evroria/seedaddr/seedaddr.determineApproval";
		
		try{
			JSONObject param = new JSONObject();
			JSONObject approval = new JSONObject();
			JSONArray json2 = new JSONArray();
			
			for(int i = 0; i < approvalMemberData.size(); i++){
				approval = new JSONObject();
				// Elements keep the order of approvalMemberData in the array.
				approval = OOApprovalLine.changeObj(approvalMemberData.get(i));
				
				json2.put(approval);
			}
			
			// contentsKey must be a decimal integer string; the default "" fails here before any
			// request is sent.
			param.put("contentsKey", Integer.parseInt(contentsKey));
			// The key is sent exactly as spelled here.
			param.put("newMeberApprovalList",json2);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
	        nameValuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey)); 
	        nameValuePairs.add(new BasicNameValuePair("param", param.toString())); 
	        UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
	        
	        HttpClient client = CommonUtil.createHttpClient();
			// Returns only after responseHandler has checked the reply, so the cookie save below
			// follows it.
			client.execute( CommonUtil.createHttpPost(entity,urlString),responseHandler );
			
			if( MainActivity.mContext != null ){
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
			Log.i("OOReqApproval","OOReqApproval  서버 전송 시작 =====================");
		}catch( ConnectTimeoutException e ){
			// Timeouts here are not logged, only signalled, and only when g_mContext is non-null.
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			
		}catch( SocketTimeoutException e ){
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			
		}catch (Exception e) {
			// Covers a null member list, a non-numeric contentsKey and IOExceptions, printing the
			// stack trace before signalling.
			e.printStackTrace();
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
		
	}

}
