/*
 * Runnable that fetches a company's initial settings from the server and copies every top-level
 * value into shared preferences. Before it starts, set context, serverDomain, addressSeedKey,
 * companyKey and domainName. run() posts companyKey and domainName as a JSON "param" to the
 * getInitValue endpoint. When the reply has status 200, the handler stores each key of the JSON
 * object as a string preference. It then asks MainActivity's loginImageReloadHandler to reload.
 * Failures go to different screens: timeouts go to Main_menu's timeOutHandler, and other errors go
 * to Main_Cabinet_list's timeoutHandler.
 */
package com.evroria.module.request;

import android.content.Context;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Main_menu;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 오피스온 기본 코드 조회 
 *
 */
public class OOReqMobileInitValue implements Runnable {
	
	/**
	 * Context used to write the preferences; it must be set before run, because the handler writes
	 * through it.
	 */
	private Context context;
	private String serverDomain = "";
	private String addressSeedKey = "";
	/**
	 * Must be a decimal integer string, because run() parses it; the default "" cannot be parsed.
	 */
	private String companyKey = "";
	private String domainName = "";
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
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

	public String getCompanyKey() {
		return companyKey;
	}

	public void setCompanyKey(String companyKey) {
		this.companyKey = companyKey;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	final ResponseHandler<String> responseHandler = 
			new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String responseParser = OOUtil.parsingData(response.getEntity().getContent());
			try{
				
				Log.i("  OOReqMobileInitValue : ", " responseHandler");

                // Values are stored only for status 200; any other status skips storing but still
                // reaches the reload request below.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                
	               	JSONObject json = new JSONObject(responseParser);
	               	
	               	// 응답의 모든 키/값을 SharedPreference에 저장
	               	Iterator<String> itr = json.keys();
	               	
	               	// Each key is written separately, e.g. {"logo":"a.png"} stores preference
	               	// "logo" = "a.png"; existing keys of the same name are overwritten.
	               	while(itr.hasNext()) {
	               		String key = itr.next(); 
	               		// A value that getString cannot return as a string throws JSONException,
	               		// which is swallowed so the rest of the keys are still stored.
	               		try{
	               			CommonUtil.setStringSharedPreference(context, key, json.getString(key));
	               		}catch(JSONException ex){}
	               	}
                }
                
                // The reload request is sent only when MainActivity has a live context.
                if( MainActivity.mContext != null){
                	((MainActivity)MainActivity.mContext).loginImageReloadHandler.sendEmptyMessage(0);
                }
				
				 // Logs the length of the body in characters.
				 Log.i("OOReqContentsDetail" ,"OOReqContentsDetail " + " 서버 전송 끝 ===================== SIZE[:"+responseParser.length()+"]");				
			}catch( JSONException  e){
				Log.e("OOReqContentsDetail : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
									
			}
			return responseParser;
		}
	};
	
	@Override
	public void run() {
		try{
			String getCompanyAddressBookList_URL = serverDomain+"/evroria/admin/evroria/evroria.getInitValue";
			
			JSONObject param = new JSONObject();
			// companyKey "3" with domainName "d" gives param={"companyKey":3,"domainName":"d"}; a
			// non-numeric companyKey throws NumberFormatException into the generic catch.
			param.put("companyKey", Integer.parseInt(companyKey));
			param.put("domainName", domainName);
			
			List <NameValuePair> postDataList = new ArrayList <NameValuePair>();
			postDataList.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			postDataList.add(new BasicNameValuePair("param",param.toString()));
			
			UrlEncodedFormEntity param_entity=new UrlEncodedFormEntity(postDataList, "UTF-8");
			
			HttpClient httpClient =  CommonUtil.createHttpClient();
			// Synchronous; preferences are written inside this call, before cookies are saved.
			httpClient.execute(CommonUtil.createHttpPost( param_entity, getCompanyAddressBookList_URL), responseHandler);
	
			// Cookies are stored only when MainActivity has a context.
			if( MainActivity.mContext != null){
				CommonUtil.saveSharedPreferencesCookies( ( (DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext );
			}
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqMobileInitValue ConnectTimeoutException: ", e.toString());
			
			// Connection and read timeouts are reported to the menu screen, and only when its
			// context is non-null.
			if( Main_menu.mContext != null )
            	((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
			
		}catch (SocketTimeoutException  e){
			Log.e("OOReqMobileInitValue SocketTimeoutException: ", e.toString());
			
			if( Main_menu.mContext != null )
            	((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
			
		} catch (Exception e) 
		{
			Log.e("OOReqMobileInitValue Exception: ", e.toString());

			// Any other failure goes to the cabinet list screen instead, again only when that
			// screen's context is non-null.
			if( Main_Cabinet_list.g_mContext != null )
	        	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}		

	}

}
