/*
 * Fetches the status list for one project kind and passes the returned JSON array to
 * Compose_Contents. run posts projectKindKey inside param, together with addressSeedKey, to
 * serverDomain's getProjectStatusList endpoint. responseHandler parses the body, takes the
 * "projectStatusList" array and sends it as the message object to initProjectHandler. JSON errors
 * and general failures notify Main_Cabinet_list's timeoutHandler, while timeouts are only logged.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Compose_Contents;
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
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqProjectStatusList implements Runnable{
	
	
	private String serverDomain    = "";
	private String addressSeedKey  = "";
	/**
	 * Defaults to 1 and is boxed. The int getter unboxes it.
	 */
	private Integer projectKindKey = 1;
	
	public int getProjectKindKey() {
		return projectKindKey;
	}
	public void setProjectKindKey(int projectKindKey) {
		this.projectKindKey =projectKindKey;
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

	
    final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
        @Override
        public String handleResponse(final HttpResponse response) throws ClientProtocolException, IOException 
        {            
        	// The body is read once here, both to parse and to return to execute.
        	String responseBody = OOUtil.parsingData(response.getEntity().getContent());
           
	    	try {
		         JSONObject orgJson = new JSONObject(responseBody);
		    	 // Throws JSONException if the body is not a JSON object or has no such array key.
		    	 JSONArray projectStatusList = orgJson.getJSONArray("projectStatusList");
		    	 
			    Message msg = new Message();
			    // The receiver gets the raw JSONArray and does its own per-item parsing.
			    msg.obj = projectStatusList;
			    
			    // A failed send is swallowed silently, for example when
			    // Compose_Contents.g_mContext is not set, so no screen hears of this reply.
			    try {
			    	((Compose_Contents)Compose_Contents.g_mContext).initProjectHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			    
	        }catch(JSONException e){
	        	// The parse error is reported on the cabinet list screen's timeoutHandler, not on
	        	// Compose_Contents, which had asked for the data.
	        	Log.e("OOReqProjectStatusList : " ,e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
	        }
        
            
            return responseBody;
        }
    };
	@Override
	public void run() 
	{
		String url = "";
		url = serverDomain + "/evroria/seedaddr/seedaddr.getProjectStatusList";

		try {
			// JSON Object 생성 
			JSONObject jParam = new JSONObject();
			// The key is sent as a JSON string, for example "1", not as a number.
			jParam.put("projectKindKey",String.valueOf(projectKindKey));
			// JSONObject을 이용한 웹서비스 호출
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("addressSeedKey",addressSeedKey));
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
			// Logged only after execute has returned and the handler has already dispatched the
			// result.
			Log.i("OOReqProjectStatusList","OOReqProjectStatusList  서버 전송 시작 =====================" );
		}catch(ConnectTimeoutException e){
			// Connect and socket timeouts are only logged here, with no screen told, unlike the
			// other request classes.
			Log.e("OOReqProjectStatusList ConnectTimeoutException: " ,e.toString());
		}catch(SocketTimeoutException e){
			Log.e("OOReqProjectStatusList SocketTimeoutException: " ,e.toString());
		}catch(Exception e){
			// Any other failure prints the stack trace and then notifies the cabinet list screen's
			// timeoutHandler.
			Log.e("OOReqProjectStatusList Exception: " ,e.toString());
			e.printStackTrace();
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}
	}
}
