/*
 * Requests the share-folder detail entries of one cabinet and passes them to the Share_Dialog
 * screen. The caller sets serverDomain, addressSeedKey and cabinetKey and calls run(). run() posts
 * {"cabinetKey": n}, and execute calls responseHandler synchronously. The handler turns each
 * element of the "shareFolderDetail" array into an OOShareCabinet, adds it to the instance's
 * shareDetail list and sends that list to Share_Dialog's shareCabinetDetail. Failures, in the
 * handler and in run(), are reported to Main_Cabinet_list's timeoutHandler as message 0, not to
 * Share_Dialog.
 */
package com.evroria.module.request;

import android.os.Message;
import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.Share_Dialog;
import com.lanrobex.model.org.OOShareCabinet;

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
import org.json.JSONObject;

/**
 * 공유 폴더 상세 정보 요청.<br> 
 * 공유폴더 정보 응답.<br>   
 */
public class OOReqShareFolderDetail  implements Runnable{
	/**
	 * Prefix for the endpoint path, which is appended with no separator.
	 */
	private String serverDomain = "";
	private String addressSeedKey = "";
	/**
	 * Parsed with Integer.parseInt in run(); a non-numeric value such as "" throws before any
	 * request and ends in the final catch.
	 */
	private String cabinetKey = "";
	/**
	 * Never cleared: running the same instance twice posts the first response's entries followed
	 * by the second's, so 2 entries and then 3 give a list of 5.
	 */
	private ArrayList<OOShareCabinet> shareDetail = new ArrayList<OOShareCabinet>();	//공유 폴더 상세정보 객체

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

	public String getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}


	/**
	 * Posts the details to Share_Dialog's shareCabinetDetail. Any exception here, including one
	 * from a null Share_Dialog.mContext, is logged and a failure message is sent.
	 */
	final  ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String json = "";
			// Outside the try, so a read error propagates as an IOException out of execute into
			// run(), where it falls to the generic Exception catch.
			json = OOUtil.parsingData(response.getEntity().getContent());
			
	    	try{
	    	
		    	JSONObject jsonobj = new JSONObject(json);
		    	JSONArray jsonarr = new JSONArray();
		    	JSONObject object = new JSONObject();
		    	// A missing "shareFolderDetail" key throws JSONException and skips the post; an
		    	// empty array posts the list as it stands, which is empty on a new instance.
		    	jsonarr = jsonobj.getJSONArray("shareFolderDetail");
		    	object = new JSONObject();
		    	for(int i = 0;i<jsonarr.length();i++)
		    	{
		    		object  = jsonarr.getJSONObject(i); 
		    		
		    		OOShareCabinet shareDetailItem = new OOShareCabinet();
		    		shareDetailItem._JsonToModel(object);
		    		
		    		shareDetail.add(shareDetailItem);
		    		
		    	}
		    	//handler 영역
		    	Message message = new Message();
		    	// The field itself is sent, so the dialog holds the same list this object keeps
		    	// appending to.
		    	message.obj = shareDetail;
		    	((Share_Dialog)Share_Dialog.mContext).shareCabinetDetail.sendMessage(message);
		    	
	    	} catch(Exception je){
		    	Log.e("OOReqShareFolderDetail : ", je.toString());
		    	//전송실패 메세지 전달.
		    	if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		    	
	    	} 
			
			// This value goes back through execute, and run() ignores it.
			return json;
		}
	};
	
    /**
     * Blocks on the network; run it on a worker thread. Timeouts are logged and a failure notice is sent.
     */
    public void run() {
    	String urlStr = "";
    	ArrayList<BasicNameValuePair> params = null;
		UrlEncodedFormEntity entityRequest = null;
		JSONObject sharedCabinetListobj = null;

		// 공유 폴더 상세 정보 요청 --- start

    	try{
	    	urlStr = this.serverDomain + "/evroria/seedaddr/seedaddr.getShareFolderDetail";
	    	 
	    	sharedCabinetListobj =  new JSONObject();
	    	
	    	// With cabinetKey "7" the "param" field is {"cabinetKey":7}, a JSON number.
	    	sharedCabinetListobj.put("cabinetKey",Integer.parseInt(this.cabinetKey));
	    	
	    	params = new ArrayList<BasicNameValuePair>();
	    	params.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
	    	params.add(new BasicNameValuePair("param", sharedCabinetListobj.toString()));
	    	entityRequest = new UrlEncodedFormEntity(params, "UTF-8");
	    	
	    	HttpClient httpClient = CommonUtil.createHttpClient();
	        
	    	// execute returns only after responseHandler has finished, so the dialog is notified
	    	// before the cookies are stored.
	    	httpClient.execute(CommonUtil.createHttpPost(entityRequest, urlStr),responseHandler);
	        
			// 쿠키 정보 저장
			if(MainActivity.mContext != null){
				// Runs only when a MainActivity context exists; the cast expects createHttpClient
				// to return a DefaultHttpClient.
				CommonUtil.saveSharedPreferencesCookies(
						((DefaultHttpClient)httpClient)
						.getCookieStore()
						.getCookies(),
						
						MainActivity.mContext);
			}
			
    	}catch(ConnectTimeoutException ce){
    		
    		Log.e("OOReqShareFolderDetail ConnectTimeoutException: ", ce.toString());
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	 
    	} catch (SocketTimeoutException soke) {

    		Log.e("OOReqShareFolderDetail SocketTimeoutException: ", soke.toString());
    		if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
    	
        } catch (Exception e){
	    	
        	// Covers parseInt failures and errors that escape the handler, such as an IOException
        	// while the body is read.
        	Log.e("OOReqShareFolderDetail Exception: ", e.toString());
	    	
	    	//전송실패 메세지 전달.
        	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
	    } 
    	// 공유 폴더 상세 정보 요청 --- End
    	
   
	}
}
