/*
 * Asks the server to remove a list of contents from one cabinet, then tells the cabinet list
 * screen to delete and refresh. run sends jobkindId, the content keys and the numeric source
 * cabinet key as JSON, with addressSeedKey, to serverDomain's removeContentsList endpoint.
 * responseHandler reads the body and sends deleteFlag to deleteAndRefreshContentsList. Afterwards
 * cookies are saved when MainActivity.mContext is set, and failures go to Main_Cabinet_list's
 * timeoutHandler.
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

public class OOReqRemoveContents implements Runnable
{
	private String        serverDomain    = "";
	private String        addressSeedKey  = "";
	private String        jobkindId       = "";
	private String        cabinetKey      = "";
	/**
	 * Not sent to the server, only handed back as the message object, so the screen can tell which
	 * kind of delete finished.
	 */
	private String 		  deleteFlag      = "";
	/**
	 * Has no default and must be set before run, since run turns it straight into a JSON array.
	 */
	private ArrayList<Integer> contentsKeyList;


	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public String getJobkindId(){
		return jobkindId;
	}
	public void setJobkindId(String jobkindId){
		this.jobkindId = jobkindId;
	}
	/**
	 * Returns the same list object that was set, typed as List.
	 */
	public List<Integer> getContentsKeyList(){
		return contentsKeyList;
	}
	public void setContentsKeyList(ArrayList<Integer> contentsKeyList){
		this.contentsKeyList = contentsKeyList;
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
	public String getCabinetKey(){
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey){
		this.cabinetKey = cabinetKey;
	}
	public ResponseHandler<String> getResponseHandler(){
		return responseHandler;
	}
	
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        @Override
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException 
        {            
        	response.getStatusLine();
            // The status line is never checked, so any response handed to the handler triggers the
            // delete-and-refresh message.
            String responseBody = OOUtil.parsingData(response.getEntity().getContent());
            Message msg = new Message();
            msg.obj = deleteFlag;
            ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).deleteAndRefreshContentsList.sendMessage(msg);
            // Logs the body length in characters as a quick size check.
            Log.i("OOReqRemoveContents","OOReqRemoveContents  서버 전송 end ===================== " + "SIZE[:"+responseBody.length()+"]");
            return responseBody;
        }
    };
				
	@Override
	public void run()
	{
		try {
			String url = "/evroria/seedaddr/seedaddr.removeContentsList";
			url = serverDomain + url;

			JSONObject jParam = new JSONObject();
			// Example: keys [5, 8], cabinetKey "2" and jobkindId "J" give param fields jobkindId
			// "J", contentsKeyList [5,8] and sourceCabinetKey 2.
			JSONArray jContentsKeyList = new JSONArray(contentsKeyList);
			jParam.put("jobkindId", jobkindId);
			jParam.put("contentsKeyList", jContentsKeyList);
			// cabinetKey must be a decimal integer. Otherwise NumberFormatException reaches the
			// generic catch before any request is made.
			jParam.put("sourceCabinetKey",Integer.parseInt(cabinetKey));

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			valuePairs.add(new BasicNameValuePair("param", jParam.toString()));

			UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(valuePairs, HTTP.UTF_8);
			HttpClient httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(entityRequest, url);
			httpclient.execute(httpPost,responseHandler);
			
			//세션정보 쿠키에 저장
			if (MainActivity.mContext != null)
			{
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
			// Logged only after the request has finished and the screen has been told.
			Log.i("OOReqRemoveContents","OOReqRemoveContents  서버 전송 start =====================");
		}catch(ConnectTimeoutException e){
			Log.e("OOReqRemoveContents ConnectTimeoutException: " ,e.toString());
			// Timeouts notify timeoutHandler only when g_mContext is set.
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch(SocketTimeoutException e){
			Log.e("OOReqRemoveContents SocketTimeoutException: " ,e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch(Exception e){
			// Other failures, including a bad cabinetKey, also use timeoutHandler, so the screen
			// treats them like a timeout.
			Log.e("OOReqRemoveContents Exception: " ,e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
	}
}
