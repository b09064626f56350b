/*
 * Requests one page of content items for a single cabinet and delivers the parsed list to the file
 * contents screen. The constructor copies a handler and a runnable from the cabinet list context,
 * and the caller then sets the domain, seed key, cabinet key, job kind and start index before
 * running it on a worker thread. run posts the search command, and the response handler turns each
 * JSON entry into a MobContents. It sends the list as a Message to File_Contents_List's handler,
 * both on success and on a parse failure. Request failures are only logged, so no message is sent
 * in that case.
 */
package com.evroria.module.request;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.File_Contents_List;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.MobContents;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOReqContentsFileList implements Runnable{

	//페이징 관련
	private int startnum = 0;
	/**
	 * Rebuilt on every response, so each message carries only the current page.
	 */
	List<MobContents> contentsList;
	MobContents ooContents;

	private Handler handlerContentsList = null;

	String jobkindId = null;
	/**
	 * Must hold a decimal integer string; run converts it with new Integer, and null or
	 * non-numeric text throws, which is logged and sends nothing.
	 */
	String cabinetKey = null;
	
	public Handler getHandlerContentsList() {
		return handlerContentsList;
	}

	public void setHandlerContentsList(Handler handlerContentsList) {
		this.handlerContentsList = handlerContentsList;
	}

	public String getCabinetKey() {
		return cabinetKey;
	}

	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	private String serverDomain = "";
	private String addressSeedKey = "";

	//파일 Compose에서 넘겼는지 확인 여부.
	private boolean composeYn = false;
	
	public boolean isComposeYn() {
		return composeYn;
	}

	public void setComposeYn(boolean composeYn) {
		this.composeYn = composeYn;
	}

	public int getStartnum() {
		return startnum;
	}

	public void setStartnum(int startnum) {
		this.startnum = startnum;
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

	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}

	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){	
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException 
		{
			response.getStatusLine();
			
			String responseBody ="";
			String parsedData = "";
			parsedData = OOUtil.parsingData(response.getEntity().getContent());
			responseBody = parsedData;
			
			// Created before parsing. When the JSON fails to parse, the failure is logged and the
			// items parsed so far are still sent.
			contentsList = new ArrayList<MobContents>();	
			
			//-------------------- JSON 데이터 추출 -------------------
			try{
				JSONObject jbo = new JSONObject (responseBody);
				// Expects {"contentsList": [ {...}, ... ]}; each element is parsed with this
				// request's jobkindId.
				JSONArray j_contentsList = jbo.getJSONArray ( "contentsList" );
				
				JSONObject j_contents = new JSONObject();
				Log.e("받아온 갯수2", j_contentsList.length()+"개 입니다2.");
				
				// If element k fails to parse, the catch below still sends the k items already
				// added; a missing contentsList sends an empty list.
				for (int k = 0 ; k < j_contentsList.length() ; k++)
				{
					j_contents = j_contentsList.getJSONObject ( k );
					ooContents = new MobContents();

					ooContents.json_contents(j_contents, jobkindId, null);
					contentsList.add(ooContents);
				}
				
				Message msg = new Message();
				msg.obj = contentsList;
				
				((File_Contents_List)File_Contents_List.mContext).contents_handler.sendMessage(msg);
			}catch (JSONException  e){
				Log.e("OOReqContentsFileList : ", e.toString());
				Message msg = new Message();
				msg.obj = contentsList;
				((File_Contents_List)File_Contents_List.mContext).contents_handler.sendMessage(msg);
			}

			return parsedData;
		}	
	};
	
	protected Runnable calendarUpdater;

	/**
	 * Requires Main_Cabinet_list.g_mContext to be a live Main_Cabinet_list; a null context throws
	 * NullPointerException here and any other type throws ClassCastException.
	 */
	public OOReqContentsFileList(){
		this.handlerContentsList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).handlerContentsList;
		this.calendarUpdater = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).calendarUpdater;

	}

	@Override
	public void run() {
		// Unlike the detail request, this class has no stored-settings fallback for serverDomain,
		// so it must be set before run.
		String sysLoc_cmd = serverDomain + "/evroria/seedaddr/seedaddr.searchContentsList";
		
		try{
			JSONObject jsonObjParam = new JSONObject();
			ArrayList<Object> cabinetKeyList = new ArrayList<Object>();
			cabinetKeyList.add(new Integer(cabinetKey));
			
			// With cabinet key "7" and startnum 40, param holds cabinetKeyList [7], perPage "20"
			// and startNum "40"; page size is fixed and both numbers are sent as strings.
			jsonObjParam.put("cabinetKeyList", new JSONArray(cabinetKeyList));
			jsonObjParam.put("perPage", "20");
			jsonObjParam.put("startNum", "" + startnum);
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObjParam.toString()));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			
			HttpClient httpClient = CommonUtil.createHttpClient();
			httpClient.execute(CommonUtil.createHttpPost(entity, sysLoc_cmd), responseHandler);
	        
	        // Cookies from this client are persisted only when the main activity context exists.
	        if(MainActivity.mContext != null){
				 CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)httpClient).getCookieStore().getCookies(), MainActivity.mContext);
			}
		} catch (ConnectTimeoutException e) {
	    	// Timeouts and other errors are only logged; the file list screen gets no message in
	    	// these cases.
	    	Log.e("OOReqContentsFileList ConnectTimeoutException: ", e.toString());
	    } catch (SocketTimeoutException e){
	    	Log.e("OOReqContentsFileList SocketTimeoutException: ", e.toString());
	    }catch (Exception e) {
	    	Log.e("OOReqContentsFileList Exception: ", e.toString());
		}
	}
}
