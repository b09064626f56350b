/*
 * Runnable that uploads one local file to the server's file drive as a multipart POST, optionally
 * inside a given cabinet. Before it starts, set absolutePath, addressSeedKey and optionally
 * cabinetKey. run() builds its own HTTP client with two-minute timeouts and does not use the
 * shared one. It sends the file, the seed key and a JSON "param", then shuts the client down. Any
 * reply that parses as JSON triggers Main_Cabinet_list's fileHandler. Parse errors and request
 * failures trigger that screen's timeoutHandler.
 */
package com.evroria.module.request;

import android.util.Log;

import com.evroria.util.OOUtil;
import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.handler.EvroriaConstance;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 디지털캐비넷 파일 업로드 파일 1건 업로드
 *
 */
public class OOReqMakeFileContents implements Runnable {
	/**
	 * null by default; a null or empty value leaves cabinetKey out of the param JSON, while a set
	 * value must be numeric.
	 */
	String cabinetKey = null;
	private String addressSeedKey = "";
	/**
	 * Path of the single file to upload; run() passes it straight to File.
	 */
	private String absolutePath = "";
	
	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public String getCabinetKey() {
		return cabinetKey;
	}

	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	public String getAddressSeedKey() {
		return addressSeedKey;
	}

	public void setAddressSeedKey(String addressSeedKey) {
		this.addressSeedKey = addressSeedKey;
	}


	final ResponseHandler<String> responseHandler = 
			new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			StatusLine statusLine = response.getStatusLine();
			String responseParser = OOUtil.parsingData(response.getEntity().getContent());
			try
			{
				// The object is parsed only to confirm the body is valid JSON; its content is not
				// checked.
				JSONObject json = new JSONObject(responseParser);

				
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).fileHandler.sendEmptyMessage(0);
				
			} catch( JSONException  e){
				// A non-JSON reply is reported the same way as a timeout.
				Log.e("OOReqMakeFileContents : ", e.toString());
				((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			}
			return responseParser;
		}
	};
	
	@Override
	public void run() {
		String getCabinetContentsUrl = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.makeFiledriveContents";

		try {
			
			JSONObject param = new JSONObject();
			// Example: cabinetKey "15" gives param={"cabinetKey":15}; null or "" gives param={}.
			if(cabinetKey != null && !"".equals(cabinetKey)){
				param.put("cabinetKey", Integer.parseInt(cabinetKey));
			}
			
			// There is no existence check here; a missing file surfaces as an exception during
			// execute and ends in the generic catch.
			File file = new File(absolutePath);
			
			HttpPost httpPost = new HttpPost(getCabinetContentsUrl);
			httpPost.setHeader("Connection",	"Keep-Alive");
			httpPost.setHeader("Accept-Charset","UTF-8");
			httpPost.setHeader("ENCTYPE",		"multipart/form-data");

			// The null boundary argument lets the library generate one; UTF-8 is the charset given
			// for the text parts.
			MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));	
			// The file part is always declared image/jpeg, whatever the file holds.
			multipartContent.addPart("uploadFile",new FileBody(file,"image/jpeg"));
			multipartContent.addPart("addressSeedKey", new StringBody(addressSeedKey));
			multipartContent.addPart("param", new StringBody(param.toString()));

			httpPost.setEntity(multipartContent);

			HttpParams httpParams = new BasicHttpParams();
			// 120*1000 = 120000 ms, so connecting and each wait for data may each take up to two
			// minutes.
			int timeoutConnection = 120*1000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			int timeoutSocket = 120*1000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			// This client is built locally with the timeouts above, and its cookies are not saved
			// afterwards.
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			try {
				httpClient.execute(httpPost, responseHandler);
			} finally {
				// Runs whether execute returns or throws, so the client's connections are released
				// before any catch below runs.
				httpClient.getConnectionManager().shutdown();
			}
			
			
		} catch (ConnectTimeoutException e) {
			Log.e("OOReqMakeFileContents ConnectTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			
		}catch (SocketTimeoutException  e){
			Log.e("OOReqMakeFileContents SocketTimeoutException: ", e.toString());
			if (Main_Cabinet_list.g_mContext != null) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
			
		} catch (Exception e) {
			// Other failures, such as a non-numeric cabinetKey or an unreadable file, also go to
			// timeoutHandler.
			Log.e("OOReqMakeFileContents Exception: ", e.toString());
			((Main_Cabinet_list)Main_Cabinet_list.g_mContext).timeoutHandler.sendEmptyMessage(0);
		}		

	}

}
