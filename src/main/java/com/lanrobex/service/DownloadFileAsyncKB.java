/*
 * Downloads one server file onto external storage while showing a horizontal progress dialog, then
 * hands it to the cabinet list screen to open. onPreExecute shows the dialog. doInBackground picks
 * a free temp name, posts the request and copies the response body in 512-byte chunks.
 * onPostExecute either deletes the temp file or renames it to its final name. The bFileDownload,
 * bCancel and file fields are shared by the dialog's Cancel button, the background copy loop and
 * onPostExecute.
 */
package com.lanrobex.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.lanrobex.MainActivity;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts a fileKey to sUrl[0] and streams the reply into an "ing_" temp file under
 * /evroria/document, then renames it and opens it. Expects sUrl[1] fileKey, sUrl[2]
 * addressSeedKey, sUrl[3] file name, and a Main_Cabinet_list context.
 */
public class DownloadFileAsyncKB extends AsyncTask<String, String, String> {
	
	private ProgressDialog mDlg;
	private byte[] data = new byte[0];
	private String url;
	private String name;
	private String path;
	/**
	 * Temp file chosen in doInBackground and read back in onPostExecute, which derives the final
	 * name from it.
	 */
	File file = null;
	
	/**
	 * Starts true and is cleared by Cancel or by any caught exception. The copy loop tests it on
	 * each chunk, and onPostExecute uses it to choose between delete and rename.
	 */
	private boolean bFileDownload = true;
	/**
	 * Set only by Cancel, so onPostExecute can tell a user cancel from a failure.
	 */
	private boolean bCancel = false;
	private Context mContext;	
	
	public DownloadFileAsyncKB(Context context){
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		mDlg = new ProgressDialog(mContext);
		mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDlg.setMessage("Start");
		// Back cannot close the dialog; Cancel only clears bFileDownload, which stops the read
		// loop after the current chunk. onPostExecute still runs and discards what was
		// written; after a failure it also reports the missing file.
		mDlg.setCancelable(false);
		mDlg.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bCancel = true;
				bFileDownload = false;
				mDlg.dismiss();
			}
		});
		mDlg.show();  
		Log.i("  KB_MOBILE : ", "onPreExecute End 1");
		super.onPreExecute();
		Log.i("  KB_MOBILE : ", "onPreExecute End 2");
	}

	@Override
	protected String doInBackground(String... sUrl) {  
		String filePath=Environment.getExternalStorageDirectory().getAbsolutePath();
		String fileSeparator = "/evroria/document"; 
		
		File newFile = new File(filePath+ fileSeparator);		
		if (!newFile.exists()) {
			CommonUtil.__makeMultiPath(filePath+ fileSeparator);
			Log.i("  KB_MOBILE : ", "doInBackground newFile.mkdirs :");
		}
		else{
			Log.i("  KB_MOBILE : ", "doInBackground newFile.exists :");
		}
		
		path = fileSeparator;		
		name = CommonUtil.convertFilename(sUrl[3].toString());
		//temp file 만들기		
		file = new File(filePath + fileSeparator, "ing_"+ CommonUtil.convertFilename(sUrl[3].toString()));
		Log.i("  KB_MOBILE : ", "filePath :" + filePath + File.separator + "ing_" + CommonUtil.convertFilename(sUrl[3].toString()));
		if(file==null){
			Log.i("  KB_MOBILE : ", "doInBackground file Null :");
		}
		int ii = 0;
		Log.i("  KB_MOBILE : ", "doInBackground bFileDownload :" + bFileDownload);
		// pick a free name by appending _0, _1, ... before the extension
		while (bFileDownload && file.exists() && name.split("\\.").length >= 2) {
			// For the name report.pdf this tries ing_report_0.pdf, ing_report_1.pdf and so on
			// until one does not exist. A name with no dot skips the loop, and an existing temp
			// file is then overwritten.
			file = new File(filePath+"/evroria/document/ing_"+ name.replace("."+name.substring(name.lastIndexOf(".")+1,name.length()), "") + "_"+String.valueOf(ii)+"."+name.substring(name.lastIndexOf(".")+1,name.length()));
			ii++;
		}
	
		
		try {

			Thread.sleep(100);
			
			// throws URISyntaxException for a malformed URL
			new URI(sUrl[0].toString());

			url = sUrl[0].toString();			
			InputStream is = null;
			OutputStream os = null;
			
			try{
				// The file key travels as a JSON string in the "param" form field, next to
				// addressSeedKey, URL-encoded as UTF-8.
				JSONObject param = new JSONObject();           
				param.put("fileKey", sUrl[1].toString()); 


				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey", sUrl[2].toString()));
				nameValuePairs.add(new BasicNameValuePair("param", param.toString()));			

				UrlEncodedFormEntity entityRequest =  new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

				HttpClient httpClient = CommonUtil.createHttpClient();														
				HttpResponse response = httpClient.execute(CommonUtil.createHttpPost(entityRequest, url));

				// The cast requires createHttpClient to return a DefaultHttpClient; a
				// ClassCastException would land in the catch below and mark the download failed.
				// Cookies are saved only when MainActivity.mContext is set.
				if(MainActivity.mContext != null){
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
				}	
				is = response.getEntity().getContent();			
			    
			    os = new FileOutputStream(file);
			    
			    // The entity length is negative when the server gives no size; in that case the
			    // percentage stays 0 for the whole copy.
			    int totalSize = (int)response.getEntity().getContentLength();  //총사이즈
			    long total = 0;
			    int count = 0;
			    
			    BufferedInputStream buf = new BufferedInputStream(is, 512);
		        data = new byte[512];
		        int nowPos=0;		       
		        
		        // The chunk is read before the flag is tested, so after Cancel the last chunk read
		        // is dropped and not written.
		        while((count = buf.read(data, 0, 512)) != -1  && bFileDownload){
		           total += count;  //다운로드 중 용량
		           // Example: 2560 of 10240 bytes gives 25; the cast truncates toward zero.
		           long prog = totalSize > 0 ? Long.valueOf((long)(((float)total/totalSize)*100)) : 0;
		           String[] progress = {"",""};
		           progress[0] = "progress";
		           progress[1] = String.valueOf(prog);
		           // Publishes only when the percentage changes, and never at 100. No "max" update
		           // is sent, so the dialog keeps its default maximum.
		           if(nowPos != prog && prog != 100){
		        	   publishProgress(progress); 
		           	}
		           nowPos = Integer.parseInt(progress[1]);
		           os.write(data,0,count); // write
		           os.flush();
		           data = new byte[512];
		        }
		        ((Main_Cabinet_list)mContext).setHiddenProgress();
			   
			}catch(Exception e){
				// Any failure while requesting or copying marks the download failed; the finally
				// block still closes the output stream.
				bFileDownload = false;
				e.printStackTrace();
			}finally{
				if(os != null){
					os.flush();
					os.close();
				}
			}
			if(is != null){
				is.close();
			}
			
		} catch (InterruptedException e) {
			bFileDownload = false;
		    e.printStackTrace();
		} catch (IOException e) {
			bFileDownload = false;
			e.printStackTrace();
		} catch (URISyntaxException e) {
			bFileDownload = false;
			e.printStackTrace();
		}
			
		// The result is always null; onPostExecute works from the fields instead.
		return null;
  	}

	
	@Override
	protected void onProgressUpdate(String... progress) {
		Log.i("  KB_MOBILE : ", "onProgressUpdate S");
		
		// "progress" sets the bar position and "max" sets its limit; any other tag is ignored.
		if(progress[0].equals("progress")){
			mDlg.setProgress(Integer.parseInt(progress[1]));
		}else if(progress[0].equals("max")){
			mDlg.setMax(Integer.parseInt(progress[1]));
		}
		
		Log.i("  KB_MOBILE : ", "onProgressUpdate E");
	}
	
	@Override
	protected void onPostExecute(String result) {

		mDlg.dismiss();
		File ftemp = file;
		if(!bFileDownload){
			ftemp.delete();
			if(!bCancel) ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).fileOpenKB(ftemp);
			return;
		}
		// Strips "ing_" from the file name to get the final name; any file already there is deleted so
		// the rename can take its place.
		File file = new File(ftemp.getParentFile(), ftemp.getName().replaceFirst("^ing_", ""));
		file.delete();
		ftemp.renameTo(file);
		
		((Main_Cabinet_list)Main_Cabinet_list.g_mContext).fileOpenKB(file);
	}
}
