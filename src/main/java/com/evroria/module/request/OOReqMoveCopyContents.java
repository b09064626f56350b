/*
 * Sends a move or copy request for selected contents from one cabinet to another, then tells the
 * cabinet list screen once the server replies. The caller fills the fields through the setters and
 * then calls run. run picks the endpoint from moveYn and builds one JSON entry per selected key.
 * It posts that JSON with addressSeedKey as a UTF-8 form, and responseHandler reads the body and
 * sends moveYn to Main_Cabinet_list's copymoveHandler. Afterwards the client's cookies are saved
 * when MainActivity.mContext is set, and any failure sends an empty message to timeoutHandler.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class OOReqMoveCopyContents implements Runnable{
	private String serverDomain    = "";
	private String addressSeedKey  = "";
	private String jobkindId       = "";
	private String cabinetKey      = "";
	private String contentsKey     = "";
	private String selectCabinetKey = "";
	/**
	 * Chooses the endpoint in run and is handed back as the message payload. A null value fails on
	 * unboxing in run and lands in the generic catch.
	 */
	private Boolean moveYn = false;
	/**
	 * Keys are strings, and each must parse as an int when run builds the request. An empty list
	 * still posts, with an empty takeContentsList.
	 */
	private ArrayList<String> selectContentsKeyList = new ArrayList<String>();
	
	public ArrayList<String> getSelectContentsKeyList(){
		return selectContentsKeyList;
	}
	/**
	 * Keeps the caller's list object itself, so changes the caller makes to it later are seen by
	 * the next run.
	 */
	public void setSelectContentsKeyList(ArrayList<String> selectContentsKeyList){
		this.selectContentsKeyList = selectContentsKeyList;
	}
	public String getContentsKey(){
		return contentsKey;
	}
	public void setContentsKey(String contentsKey){
		this.contentsKey = contentsKey;
	}
	public String getSelectCabinetKey(){
		return selectCabinetKey;
	}
	public void setSelectCabinetKey(String selectCabinetKey){
		this.selectCabinetKey = selectCabinetKey;
	}
	public Boolean getMoveYn() {
		return moveYn;
	}
	public void setMoveYn(Boolean moveYn) {
		this.moveYn = moveYn;
	}
	public String getServerDomain()
	{
		return serverDomain;
	}
	public void setServerDomain(String serverDomain) 
	{
		this.serverDomain = serverDomain;
	}
	public String getAddressSeedKey() 
	{
		return addressSeedKey;
	}
	public void setAddressSeedKey(String addressSeedKey) 
	{
		this.addressSeedKey = addressSeedKey;
	}
	public String getJobkindId(){
		return jobkindId;
	}
	public void setJobkindId(String jobkindId){
		this.jobkindId = jobkindId;
	}
	public String getCabinetKey(){
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey){
		this.cabinetKey = cabinetKey;
	}
	/**
	 * Returns the same handler instance that run passes to execute.
	 */
	public ResponseHandler<String> getResponseHandler(){
		return responseHandler;
	}
	
    /**
     * Runs inside httpclient.execute, on the thread that called run. It notifies the screen for
     * any response it is handed, without looking at the status or the body.
     */
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        @Override
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException 
        {            
            final String responseBody = OOUtil.parsingData(response.getEntity().getContent());
            
            Message msg = new Message();
            // The receiver gets true for a move and false for a copy, so it can tell which of the
            // two calls finished.
            msg.obj = moveYn;
            ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).copymoveHandler.sendMessage(msg);
            
            return responseBody;
        }
    };
	
	@Override
	public void run() 
	{
		
		try {
			
			String copymoveUrl = "";
			if(moveYn){
				copymoveUrl = "/evroria/seedaddr/seedaddr.moveContents";
			}else{
				copymoveUrl = "/evroria/seedaddr/seedaddr.copyContents";
			}
			
			// The endpoint path is appended to serverDomain, which must already hold the scheme
			// and host.
			copymoveUrl = serverDomain + copymoveUrl;
			
			JSONObject jParam = new JSONObject();
			
			//contentsArray
			JSONArray contentsArray = new JSONArray();
			JSONObject contentsObj = null;
			
			// Example: cabinetKey "3", keys ["10","11"] and selectCabinetKey "7" give two entries,
			// {sourceCabinetKey 3, contentsKey 10, targetCabinetKey 7} and the same with
			// contentsKey 11. A non-numeric key throws NumberFormatException before anything is
			// sent.
			for(int i=0;i<selectContentsKeyList.size();i++){
				contentsObj = new JSONObject();
				contentsObj.put("sourceCabinetKey", Integer.parseInt(cabinetKey));
				contentsObj.put("contentsKey", Integer.parseInt(selectContentsKeyList.get(i)));
				contentsObj.put("targetCabinetKey", Integer.parseInt(selectCabinetKey));
				
				contentsArray.put(contentsObj);
			}
			
			jParam.put("takeContentsList", contentsArray);
	
			// JSONObject을 이용한 웹서비스 호출
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey));
			// The whole JSON travels as the text of one form field named param, next to
			// addressSeedKey.
			valuePairs.add(new BasicNameValuePair("param", jParam.toString()));
	
			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(valuePairs, HTTP.UTF_8);
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(entityRequest, copymoveUrl);
			// Blocks until the response handler returns, and its returned body is dropped.
			// IOExceptions from the handler come out here too.
			httpclient.execute(httpPost,this.responseHandler);
			
			//세션정보 쿠키에 저장
			if (MainActivity.mContext != null)
			{
				// Runs only after execute succeeds. The cast expects CommonUtil.createHttpClient
				// to return a DefaultHttpClient, and a ClassCastException would fall into the
				// generic catch.
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
			
		}catch(ConnectTimeoutException e){
			Log.e("OOReqMoveCopyContents ConnectTimeoutException: " ,e.toString());
			// Both timeout branches check g_mContext before notifying, so with no cabinet screen
			// the timeout is only logged.
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch(SocketTimeoutException e){
			Log.e("OOReqMoveCopyContents SocketTimeoutException: " ,e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch(Exception e){
			// Every other failure, including a bad key format and errors raised in the handler,
			// reaches the screen through the same timeoutHandler as a timeout.
			Log.e("OOReqMoveCopyContents Exception: " ,e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}		
	}
}
