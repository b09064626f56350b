/*
 * Builds a save request for one cabinet category and posts it as a form to the server on whatever
 * thread runs it. Callers fill the fields through the setters, then run() picks one of two JSON
 * payloads by gubun. "CREATE" sends targetKind and funcInfo; any other value sends the category
 * keys and source parent instead. The JSON travels as the "param" form field beside
 * addressSeedKey. The response handler passes the body to OOUtil.parsingData and then asks the
 * Main_Cabinet_list screen to reload its cabinet list. After the call, cookies are saved when
 * MainActivity.mContext is set, and failures post an empty message to Main_Cabinet_list's
 * timeoutHandler.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.json.JSONObject;

public class OOReqSaveCabinet implements Runnable{
	
	private String serverDomain ="";
	/**
	 * Sent twice: raw as the "addressSeedKey" form field, and parsed with Integer.parseInt into
	 * the JSON "addressKey", so it must hold a decimal integer.
	 */
	private String addressSeedKey ="";
	private String jobkindId="";
	private String cabinetName="";
	private String cabinetDescription="";
	private String cabinetKey ="0";
	/**
	 * Parsed as an int in both branches of run(); the "" default throws NumberFormatException,
	 * which ends in the generic catch and sends no request.
	 */
	private String categoryGroupKey="";
	private String targetKind="";
	private String targetParentId="";
	private String systemCabinetCode="";
	/**
	 * Only the exact string "CREATE" picks the create payload; null, "" or any other value falls
	 * to the else branch, because "CREATE".equals never matches them.
	 */
	private String gubun="";
	/**
	 * Used only in the non-CREATE branch, where it goes through Integer.parseInt; the same holds
	 * for categoryNameMtextkey.
	 */
	private String categoryKey="";
	private String categoryNameMtextkey="";
	private String categoryId="";
	private String sourceParentId="";
	private String funcInfo="";
	
	public String getFuncInfo() {
		return funcInfo;
	}
	public void setFuncInfo(String funcInfo) {
		this.funcInfo = funcInfo;
	}
	public String getCategoryKey() {
		return categoryKey;
	}
	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}
	public String getCategoryNameMtextkey() {
		return categoryNameMtextkey;
	}
	public void setCategoryNameMtextkey(String categoryNameMtextkey) {
		this.categoryNameMtextkey = categoryNameMtextkey;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getSourceParentId() {
		return sourceParentId;
	}
	public void setSourceParentId(String sourceParentId) {
		this.sourceParentId = sourceParentId;
	}
	public String getGubun() {
		return gubun;
	}
	public void setGubun(String gubun) {
		this.gubun = gubun;
	}
	public String getSystemCabinetCode() {
		return systemCabinetCode;
	}
	public void setSystemCabinetCode(String systemCabinetCode) {
		this.systemCabinetCode = systemCabinetCode;
	}
	public String getCategoryGroupKey() {
		return categoryGroupKey;
	}
	public void setCategoryGroupKey(String categoryGroupKey) {
		this.categoryGroupKey = categoryGroupKey;
	}
	public String getTargetKind() {
		return targetKind;
	}
	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}
	public String getTargetParentId() {
		return targetParentId;
	}
	public void setTargetParentId(String targetParentId) {
		this.targetParentId = targetParentId;
	}
	public String getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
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
	public String getCabinetName() {
		return cabinetName;
	}
	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}
	public String getCabinetDescription() {
		return cabinetDescription;
	}
	public void setCabinetDescription(String cabinetDescription) {
		this.cabinetDescription = cabinetDescription;
	}

	/**
	 * Returns the same handler instance that run() passes to execute, so calling it elsewhere also
	 * triggers the cabinet list reload.
	 */
	public ResponseHandler<String> getResponseHandler() {
		return responseHandler;
	}
	
	/**
	 * Runs on the thread that calls execute, which is the thread running run(), before execute
	 * returns; its returned string is discarded by run().
	 */
	final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

        public String handleResponse(HttpResponse response)
                throws ClientProtocolException, IOException {
            HttpEntity entity = null;
            String jsonString = null;
 
            // The status line is fetched but not kept, so the reload below happens whatever status
            // code the server returns.
            response.getStatusLine();
            entity = response.getEntity();
            InputStream is = entity.getContent();

            // The content stream is handed whole to OOUtil.parsingData; the reload that follows
            // runs only if this call does not throw.
            jsonString = OOUtil.parsingData(is);
            
            ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).requestCabinetList();
            
            return jsonString;
        }
    };
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// serverDomain is prefixed as is, so it needs the scheme and host with no trailing slash,
		// or the path gets a double slash.
		String url = serverDomain + "/evroria/seedaddr/seedaddr.saveCabinetCategory" ;
		HttpClient httpclient = null;

		try {
			
			JSONObject jsonObj = new JSONObject();
			
			// For example, gubun "CREATE" with addressSeedKey "42" and categoryGroupKey "3" yields
			// addressKey 42 and categoryGroupKey 3 as JSON numbers, plus targetKind and funcInfo.
			if("CREATE".equals(gubun)){
				jsonObj.put("categoryName", cabinetName);
				jsonObj.put("jobkindId", jobkindId);
				// A value such as "42" becomes the JSON number 42, while "" or "abc" throws
				// NumberFormatException before any network call.
				jsonObj.put("addressKey", Integer.parseInt(addressSeedKey)); 
				jsonObj.put("categoryGroupKey", Integer.parseInt(categoryGroupKey));
				jsonObj.put("targetKind", targetKind);
				jsonObj.put("targetParentId", targetParentId);
				jsonObj.put("funcInfo", funcInfo);
				jsonObj.put("systemCabinetCode", systemCabinetCode);
				
			}else{
				// Update payload: it drops targetKind and funcInfo and adds the category key, its
				// text key, the source parent and the category id.
				jsonObj.put("categoryName", cabinetName);
				jsonObj.put("jobkindId", jobkindId);
				jsonObj.put("addressKey", Integer.parseInt(addressSeedKey)); 
				jsonObj.put("categoryGroupKey", Integer.parseInt(categoryGroupKey));
				jsonObj.put("targetParentId", targetParentId);
				jsonObj.put("systemCabinetCode", systemCabinetCode);
				// Both integer fields here must parse, or the update is abandoned in the generic
				// catch.
				jsonObj.put("categoryNameMtextkey", Integer.parseInt(categoryNameMtextkey));
				jsonObj.put("categoryKey", Integer.parseInt(categoryKey));
				jsonObj.put("sourceParentId", sourceParentId);
				jsonObj.put("categoryId", categoryId);
			}

			// The form body holds exactly two fields; all the category data sits inside the single
			// "param" JSON string.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("addressSeedKey", addressSeedKey));
			nameValuePairs.add(new BasicNameValuePair("param", jsonObj.toString()));

			// UTF-8 keeps non-ASCII cabinet names intact when they are percent-encoded into the
			// form body.
			UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			httpclient = CommonUtil.createHttpClient();
			HttpPost httpPost = CommonUtil.createHttpPost(postEntity, url);

			// Blocks until the handler has finished, so the list reload is already requested
			// before the cookies below are saved.
			httpclient.execute(httpPost, responseHandler);
			
			// The cast assumes CommonUtil.createHttpClient returns a DefaultHttpClient; any other
			// type throws ClassCastException into the generic catch.
			if ( MainActivity.mContext != null) {
				CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(), MainActivity.mContext);
			}
		} catch (ConnectTimeoutException e) {
			// Both timeout types are caught before Exception, because Java rejects a subclass
			// catch placed after its superclass.
			Log.e("OOReqSaveCabinet ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (SocketTimeoutException e) {
			Log.e("OOReqSaveCabinet SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}catch (Exception e) {
			// Catches NumberFormatException, JSONException and other I/O errors, and reports them
			// through the same timeoutHandler message as the timeouts.
			Log.e("OOReqSaveCabinet Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		} 		
	}
	
}
