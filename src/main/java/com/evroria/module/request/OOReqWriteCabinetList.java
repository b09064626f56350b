/*
 * Fetches the cabinets and categories a user can write into and hands them to a waiting screen.
 * run() posts the job kind and address key as a form, and responseHandler parses the JSON reply,
 * filters it into OOCabinet objects and sends the list in a Message. The setters must be called
 * before run(), because run() and the handler read the fields directly. handlerType picks the
 * receiver: null or empty goes to FileUploadPopUp, "COMPOSE" goes to Compose_Contents, and any
 * other value sends nothing. Failures are reported only to Compose_Contents.timeoutHandler, and
 * only when handlerType is "COMPOSE".
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Compose_Contents;
import com.lanrobex.FileUploadPopUp;
import com.lanrobex.MainActivity;
import com.lanrobex.model.org.OOCabinet;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqWriteCabinetList implements Runnable {
	
	/**
	 * Replaced on every parsed reply, so getCabinetList returns the latest result, or an empty
	 * list before the first one.
	 */
	ArrayList<OOCabinet> cabinetList = new ArrayList<OOCabinet>();
	
	private String serverDomain = "";
	private String jobkindId ="";
	private String addressSeedKey = "";
	private String handlerType = "";
	
	public String getHandlerType() {
		return handlerType;
	}

	public void setHandlerType(String handlerType) {
		this.handlerType = handlerType;
	}

	public ArrayList<OOCabinet> getCabinetList() {
		return cabinetList;
	}

	public void setCabinetList(ArrayList<OOCabinet> cabinetList) {
		this.cabinetList = cabinetList;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public void setServerDomain(String serverDomain) {
		this.serverDomain = serverDomain;
	}
	
	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}

	public String getAddressSeedKey() {
		return addressSeedKey;
	}

	public void setAddressSeedKey(String addressSeedKey) {
		this.addressSeedKey = addressSeedKey;
	}

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	/**
	 * Runs on the thread that calls run(), because httpClient.execute invokes it before returning.
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		
			// Reads the whole body into one string with line breaks removed, then parses that
			// string as JSON.
			String SAX = OOUtil.parsingData(response.getEntity()
					.getContent());

			try {
				JSONObject jsonObject = new JSONObject(SAX);
				
				// getJSONArray throws JSONException when "menuCabinetList" is missing, so no list
				// is sent for such a reply.
				JSONArray menuCabinetList = jsonObject.getJSONArray("menuCabinetList");
				
				JSONArray myCategoryList = null;
				JSONArray joinCategoryList = null;
				JSONArray shareCategoryList = null;
				JSONObject params = new JSONObject();
				
				// category lists are optional; a missing one is left null
				try{
					myCategoryList = jsonObject.optJSONArray("myCategoryList");
					joinCategoryList = jsonObject.optJSONArray("joinCategoryList");
					shareCategoryList = jsonObject.optJSONArray("shareCategoryList");
				}catch(Exception e){}
				
				
				
				// Entries are added in a fixed order: shared categories, then menu cabinets, then
				// personal categories, then joined categories.
				cabinetList = new ArrayList<OOCabinet>();
				
				if( shareCategoryList != null ){
					for (int i = 0; i < shareCategoryList.length(); i++) {

						JSONObject obj = shareCategoryList.getJSONObject(i);
						OOCabinet oOCabinet = new OOCabinet();
						
					
						// Shared categories are converted with both flags true. They are kept only
						// if the target kind is "C" and the category id is not "001".
						oOCabinet.jsonToModelCategory(obj,true,true);
						if( ! "C".equals(oOCabinet.getTargetKind()) )  	continue; 
					
					
						if("001".equals(oOCabinet.getCategoryId())){
							continue;
						}
						cabinetList.add(oOCabinet);
						
					}
				}
				
				for (int i = 0; i < menuCabinetList.length(); i++) {

					JSONObject cabinet = menuCabinetList.getJSONObject(i);
					OOCabinet oOCabinet = new OOCabinet();
					
					
					
					// A cabinet without "cabinet" or "systemCabinetCode" throws JSONException,
					// which abandons the whole list rather than skipping that one entry.
					JSONObject cabinetInfo = cabinet.getJSONObject("cabinet");
					
					String systemCabinetCode = cabinetInfo.getString("systemCabinetCode");
					
			
					// Cabinets whose system code is one of these seven are left out. For example,
					// "ACNV" is skipped, while any other code goes on to the "C" target-kind
					// check.
					if( systemCabinetCode == null || 
							(
								!systemCabinetCode.equals("ADUD") && 
								!systemCabinetCode.equals("AMUD") && 
								!systemCabinetCode.equals("ACUD") && 
								!systemCabinetCode.equals("AAUD") && 
								!systemCabinetCode.equals("APUD") && 
								!systemCabinetCode.equals("AFUD") && 
								!systemCabinetCode.equals("ACNV")
							)
					){
						oOCabinet.jsonToModel(cabinet,true);
						
				
						if( ! "C".equals(oOCabinet.getTargetKind()) )  continue; 
						
						cabinetList.add(oOCabinet);
					}

			
					
					
				}
				
				// 개인 Category List	
				if( myCategoryList != null ){
					for (int i = 0; i < myCategoryList.length(); i++) {

						JSONObject obj = myCategoryList.getJSONObject(i);
						OOCabinet oOCabinet = new OOCabinet();
						
					
						oOCabinet.jsonToModelCategory(obj,false,false);
						if( ! "C".equals(oOCabinet.getTargetKind()) )  	continue; 
					
					
						if("001".equals(oOCabinet.getCategoryId())){
							continue;
						}
						cabinetList.add(oOCabinet);
						
					}
				}
				
				if( joinCategoryList != null ){
					for (int i = 0; i < joinCategoryList.length(); i++) {

						JSONObject obj = joinCategoryList.getJSONObject(i);
						OOCabinet oOCabinet = new OOCabinet();
						
					
						// Joined categories use the flags true, false, while personal ones use
						// false, false. Both lists apply the same "C" and "001" filters.
						oOCabinet.jsonToModelCategory(obj,true,false);
						if( ! "C".equals(oOCabinet.getTargetKind()) )  	continue; 
					
					
						if("001".equals(oOCabinet.getCategoryId())){
							continue;
						}
						cabinetList.add(oOCabinet);
						
					}
				}
							
				// The receiving handler reads the list from msg.obj; no what code is set.
				Message msg = new Message();
				msg.obj = cabinetList;
	
				
				if( handlerType == null || "".equals(handlerType) ){
		
					// Depends on FileUploadPopUp.g_mContext holding that screen; the cast fails if
					// it holds any other type.
					FileUploadPopUp obj = (FileUploadPopUp) FileUploadPopUp.g_mContext;
					obj.dialog_handler.sendMessage(msg);
		
				}else {
					
					if( "COMPOSE".equals(handlerType)){

						Compose_Contents obj = (Compose_Contents) Compose_Contents.g_mContext;
						obj.dialog_handler.sendMessage(msg);
					}
				}
				
			
			} catch (JSONException e) {
				// JSON errors signal Compose_Contents only when it asked, as the timeouts do.
				Log.e("OOReqWriteCabinetList : ",e.toString());
				if ("COMPOSE".equals(handlerType)) {
					Compose_Contents obj = (Compose_Contents) Compose_Contents.g_mContext;
					obj.timeoutHandler.sendEmptyMessage(0);
				}
			}

			// The raw body is returned to execute(), but run() ignores it.
			return SAX;
		}
	};
	
	@Override
	public void run() {

		Log.i("  OOReqWriteCabinetList : ", " run ");

		String destUrl = "";
	
		destUrl = serverDomain
				+ "/evroria/seedaddr/seedaddr.getMenuListWithCategory";
		HttpClient httpClient = null;
		HttpPost httpPost = null;

		try {
			// jobkindId is wrapped in a JSON string sent as the "param" field, so "X" is sent as
			// param={"jobkindId":"X"}. addressSeedKey is sent as a separate field.
			JSONObject params = new JSONObject();
			params.put("jobkindId", jobkindId);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nvps.add(new BasicNameValuePair("param", params.toString()));

			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nvps, HTTP.UTF_8);

			httpClient = CommonUtil.createHttpClient();
			httpPost = CommonUtil.createHttpPost(urlEncodedFormEntity, destUrl);

			// The cabinet list has already been dispatched by the time this returns. The cookies
			// below are saved only after a reply that did not throw.
			httpClient.execute(httpPost, responseHandler);

			if (MainActivity.mContext != null) {
				// Assumes CommonUtil.createHttpClient returns a DefaultHttpClient. Any other type
				// throws ClassCastException, which falls into the generic catch and counts as a
				// failure.
				CookieStore cookieStore = ((DefaultHttpClient) httpClient)
						.getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies();
				CommonUtil.saveSharedPreferencesCookies(cookies,
						MainActivity.mContext);
			}
		} catch (ConnectTimeoutException e) {
			// The two timeout catches and the generic one do the same thing; only the log tag
			// differs, which tells the causes apart.
			Log.e("OOReqWriteCabinetList ConnectTimeoutException: ",
					e.toString());
			if ("COMPOSE".equals(handlerType)) {
				Compose_Contents obj = (Compose_Contents) Compose_Contents.g_mContext;
				obj.timeoutHandler.sendEmptyMessage(0);
			}

		} catch (SocketTimeoutException e) {
			Log.e("OOReqWriteCabinetList SocketTimeoutException: ",
					e.toString());
			if ("COMPOSE".equals(handlerType)) {
				Compose_Contents obj = (Compose_Contents) Compose_Contents.g_mContext;
				obj.timeoutHandler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
			Log.e("OOReqWriteCabinetList Exception: ", e.toString());
			if ("COMPOSE".equals(handlerType)) {
				Compose_Contents obj = (Compose_Contents) Compose_Contents.g_mContext;
				obj.timeoutHandler.sendEmptyMessage(0);
			}
		}

	}
}
