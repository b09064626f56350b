/*
 * Fetches the members a cabinet can be shared with and passes them to the Main_Cabinet_list
 * screen. The caller sets serverDomain, addressSeedKey and cabinetKey and calls run() on a worker
 * thread. run() posts cabinetKey as requestKey with requestKind "SHAR", and execute hands the
 * response to responseHandler before returning. The handler turns each sharedAddressList.itemList
 * entry into an OOAddress and sends the list to sharedHandler; on a JSON error it sends message 0
 * to timeoutHandler instead. The list is an instance field, so results persist across runs of the
 * same object.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.param.OOAddress;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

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
 * 공유 가능한 회원리스트 요청.<br>
 * 사용자리스트 응답.<br>   
 */
public class OOReqShareAddressList implements Runnable{
	/**
	 * Prefix of the endpoint URL; the path is appended with no separator.
	 */
	private String serverDomain = "";
	private String addressSeedKey = "";
	private String jobkindId = "";
	/**
	 * Must parse as an int; "" or "12a" makes Integer.parseInt throw before any request is sent,
	 * which ends in message 0 to timeoutHandler.
	 */
	private String cabinetKey = "";
	/**
	 * Reassigned for every item; after the loop it refers to the last OOAddress added.
	 */
	OOAddress ooAddress;
	/**
	 * Not cleared between runs: a non-empty response appends to whatever an earlier run left, and
	 * only an empty itemList replaces it with a new empty list.
	 */
	List<OOAddress> addressList = new ArrayList<OOAddress>();
	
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

	final  ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {

			response.getStatusLine();
				// Read before the try, so an IOException here leaves handleResponse, escapes
				// execute and reaches run()'s last catch.
				String json = OOUtil.parsingData(response.getEntity().getContent());
				
		    	try{
		    	
			    	JSONObject jobj = new JSONObject(json);
		    	
			    	JSONObject sharedAddresslist = new JSONObject();
			    	// Expects the shape {"sharedAddressList":{"itemList":[...]}}; a missing level
			    	// throws JSONException and goes to the catch below.
			    	sharedAddresslist = jobj.getJSONObject("sharedAddressList");
			    	
			    	JSONArray itemList = new JSONArray();
			    	JSONObject item = new JSONObject();
			    	
			    	itemList = sharedAddresslist.getJSONArray("itemList");
			    	
			    	// For example, three items added to a list that an earlier run left with two
			    	// give five entries; an empty itemList gives zero.
			    	if(itemList.length()==0){
			    		addressList = new ArrayList<OOAddress>();
			    	}else{
				    	for(int i=0;i<itemList.length();i++){
				    		item = itemList.getJSONObject(i);
				    		
				    		ooAddress = new OOAddress();
				    		ooAddress.json_address(item);
				    		
				    		addressList.add(ooAddress);
				    	}
			    	}
			    	
			    	//handler
			    	Message message = new Message();
					// The receiver gets the field itself, not a copy, so a later run on this
					// instance changes the list it holds.
					message.obj = addressList;
					
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).
					sharedHandler.sendMessage(message);

		    	} catch(JSONException je){
					
			    	// On a JSON error sharedHandler gets nothing; timeoutHandler's message 0 is
			    	// the only signal, the same one run() uses for network timeouts.
			    	Log.e("OOReqShareAddressList : ", je.toString());
			    	//전송실패 메세지 전달.
			    	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		    	}

			// run() discards this return value.
			return json;
		}
	};
	
    /**
     * Connect and socket timeouts are logged and send message 0 to timeoutHandler. Any other
     * exception, including an error escaping the response handler, also sends message 0 to timeoutHandler.
     */
    public void run() {
    	String urlStr = "";
    	ArrayList<BasicNameValuePair> params = null;
		UrlEncodedFormEntity entityRequest = null;
		JSONObject sharedAddressListobj = null;

		// 문서공유 가능한 회원리스트 요청 --- start

    	try{
    		urlStr = this.serverDomain + "/evroria/seedaddr/seedaddr.getRelationAddressList_text";
    		 
    		sharedAddressListobj =  new JSONObject();
    		// With cabinetKey "42" the param is {"requestKey":42,"requestKind":"SHAR"}; requestKey
    		// is sent as a number, not a string.
    		sharedAddressListobj.put("requestKey",Integer.parseInt(this.cabinetKey));
    		sharedAddressListobj.put("requestKind","SHAR");
    		
    		params = new ArrayList<BasicNameValuePair>();
    		params.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
    		params.add(new BasicNameValuePair("param", sharedAddressListobj.toString()));
    		entityRequest = new UrlEncodedFormEntity(params, "UTF-8");
    	    
    		HttpClient httpClient = CommonUtil.createHttpClient();
    	
    		// Blocks until responseHandler finishes, so the screen message goes out before the
    		// cookies are saved.
    		httpClient.execute(CommonUtil.createHttpPost(entityRequest, urlStr),responseHandler);
    		
    		// 쿠키 정보 저장
    		if(MainActivity.mContext != null){
    			// Skipped when MainActivity.mContext is null; the cast needs createHttpClient to
    			// return a DefaultHttpClient.
    			CommonUtil.saveSharedPreferencesCookies(
    					((DefaultHttpClient)httpClient)
    					.getCookieStore()
    					.getCookies(),
    					
    					MainActivity.mContext);
    		}
    		
    	}catch(ConnectTimeoutException ce){
    		
    		Log.e("OOReqShareAddressList ConnectTimeoutException: ", ce.toString());
    		// Checked for null here, so a timeout with no cabinet screen is only logged.
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	 
    	} catch (SocketTimeoutException soke) {

    		Log.e("OOReqShareAddressList SocketTimeoutException: ", soke.toString());
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	
        } catch (Exception e){
	    	
        	Log.e("OOReqShareAddressList Exception: ", e.toString());
	    	
	    	//전송실패 메세지 전달.
        	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
	    } 
    	// 문서공유 가능한 회원리스트 요청 --- End
    	
   
	}
}
