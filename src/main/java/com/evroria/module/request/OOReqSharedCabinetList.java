/*
 * Retrieves the shareable cabinets for a jobkindId and passes the visible ones to the
 * Main_Cabinet_list screen. The caller sets serverDomain, addressSeedKey and jobkindId and calls
 * run() on a worker thread; execute passes the response to responseHandler before it returns. The
 * handler rebuilds share_cabinetlist for each response and keeps only cabinets whose getShowYn()
 * is true. It sends the list to dialog_handler with what = 1, or message 0 to timeoutHandler on a
 * JSON error. run() then saves cookies when MainActivity.mContext is set.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.model.org.OOCabinet;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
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

/**
 * 공유 가능한 캐비닛 리스트 요청.<br>
 * 캐비닛 리스트 응답.<br>   
 */
public class OOReqSharedCabinetList implements Runnable{
	/**
	 * Prefix of the endpoint URL; the path is appended with no separator.
	 */
	private String serverDomain = "";
	private String addressSeedKey = "";
	private String cabinetKey = "";
	private String jobkindId = "";
	/**
	 * The posted Message carries this field itself, not a copy.
	 */
	private ArrayList<OOCabinet> share_cabinetlist = new ArrayList<OOCabinet>();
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
	public String getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	/**
	 * Returns the handler used by run(); a response passed to it posts to Main_Cabinet_list just
	 * as run() would.
	 */
	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}

	
	final  ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {

			String json = "";
			// Read before the try: an IOException skips both messages and escapes through execute
			// to run()'s final catch, which sends message 0.
			json = OOUtil.parsingData(response.getEntity().getContent());
		    	try{
		    	
			    	JSONObject jobj = new JSONObject(json);
			    	
			    	JSONArray cabinetList = new JSONArray();
			    	// Expects {"shareCabinetList":[...]} at the top level; a missing key throws
			    	// JSONException and goes to the catch below.
			    	cabinetList = jobj.getJSONArray("shareCabinetList");
			    	JSONObject item = new JSONObject();
			    	// Reset before the loop, so a second run on this instance does not repeat
			    	// earlier cabinets.
			    	share_cabinetlist = new ArrayList<OOCabinet>();
			    	for(int i=0;i<cabinetList.length();i++){
			    		item = cabinetList.getJSONObject(i);
			    		
			    		OOCabinet oocabinet = new OOCabinet();
			    		oocabinet.jsonToModel(item ,false);
			    		
			    		// Hidden cabinets are dropped: five entries with two whose getShowYn() is
			    		// false post a list of three. An empty array posts an empty list.
			    		if(oocabinet.getShowYn())
			    			share_cabinetlist.add(oocabinet);
			    	}
			    	
			    	//handler
			    	Message message = new Message();
					message.obj = 	share_cabinetlist;
					message.what = 1;	//공유폴더
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).
					dialog_handler.sendMessage(message);

		    	} catch(JSONException je){
		    		
			    	// A JSON error posts nothing to dialog_handler; timeoutHandler's message 0 is
			    	// the only signal.
			    	Log.e("OOReqSharedCabinetList : ", je.toString());
			    	
			    	//전송실패 메세지 전달.
			    	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		    	}
			// run() ignores this value.
			return json;
		}
	};
	
   /**
    * Only jobkindId goes into "param". Timeouts and other exceptions are logged and also notify
    * timeoutHandler.
    */
   public void run() {
    	String urlStr = "";
    	ArrayList<BasicNameValuePair> params = null;
		UrlEncodedFormEntity entityRequest = null;
		JSONObject sharedCabinetListobj = null;

		// 문서공유 가능한 폴더 요청 --- start
		urlStr = this.serverDomain + "/evroria/seedaddr/seedaddr.getSharedCabinetList";
		
    	try{
    		sharedCabinetListobj =  new JSONObject();
    		// With jobkindId "X" the "param" field is {"jobkindId":"X"}; an empty jobkindId is
    		// sent as "".
    		sharedCabinetListobj.put("jobkindId",jobkindId);
    		params = new ArrayList<BasicNameValuePair>();
    		params.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
    		params.add(new BasicNameValuePair("param", sharedCabinetListobj.toString()));
    		entityRequest = new UrlEncodedFormEntity(params, "UTF-8");
    	    
    		HttpClient httpClient = CommonUtil.createHttpClient();
        	// Blocks until the handler returns, so dialog_handler is notified before the cookies
        	// are saved.
        	httpClient.execute(CommonUtil.createHttpPost(entityRequest, urlStr),responseHandler);
        	
            if(MainActivity.mContext != null){
				// The cast expects createHttpClient to return a DefaultHttpClient; otherwise the
				// ClassCastException lands in the final catch and sends message 0, even after a
				// successful post.
				CommonUtil.saveSharedPreferencesCookies(
						((DefaultHttpClient)httpClient)
						.getCookieStore()
						.getCookies(),MainActivity.mContext);
			}
    		
    	}catch(ConnectTimeoutException ce){
    		
    		Log.e("OOReqSharedCabinetList ConnectTimeoutException: ", ce.toString());
    		// Checked for null here, so a timeout with no cabinet screen is only logged.
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	
    	} catch (SocketTimeoutException soke) {

    		Log.e("OOReqSharedCabinetList SocketTimeoutException: ", soke.toString());
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
        
        } catch (Exception e){
	    	
        	Log.e("OOReqSharedCabinetList Exception: ", e.toString());
	    	
	    	//전송실패 메세지 전달.
        	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
	    } 
    	// 문서공유 가능한 폴더 요청 --- End
    }
}
