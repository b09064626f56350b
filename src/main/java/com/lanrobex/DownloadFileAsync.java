/*
 * Runs a download as an AsyncTask with a horizontal ProgressDialog that has a Cancel button.
 * onPreExecute shows the dialog. doInBackground picks a free name, posts the request and writes
 * the body while publishing percentages. onPostExecute deletes or renames the file and calls
 * Main_Cabinet_list.fileOpen. The Cancel handler and the background loop share bFileDownload and
 * bCancel. The loop checks bFileDownload after each read and before writing. Except after a
 * cancel, Main_Cabinet_list.g_mContext must be a Main_Cabinet_list when the task ends.
 */
package com.lanrobex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import com.evroria.util.SingleMediaScanner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Downloads by POST into an "ing_"-prefixed file under /evroria/evroria and renames it when
 * finished. params are URL, file key, addressSeedKey, and a path whose last name gives the file
 * name.
 */
@SuppressWarnings("deprecation")
public class DownloadFileAsync extends AsyncTask<String, String, String> {
	private ProgressDialog mDlg;
	private String url;
	private byte[] data = new byte[0];
	private String path;
	private String name;
	private Context mContext;

	public DownloadFileAsync(Context context) {
		this.mContext = context;
	}

	File file = null;

	/**
	 * Cleared by Cancel or by any failure; onPostExecute uses it to choose between deleting and
	 * renaming the file.
	 */
	private boolean bFileDownload = true;
	/**
	 * Set only by the Cancel button, so onPostExecute can tell a cancel from a failure and skip
	 * fileOpen.
	 */
	private boolean bCancel = false;

	@Override
	protected void onPreExecute() {
		mDlg = new ProgressDialog(mContext);
		mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDlg.setMessage("Start");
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

		super.onPreExecute();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(String... params) {
		
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

		String strEvroRiaFolder = sdcard + "/evroria/evroria";
		File extFolder = new File(strEvroRiaFolder);

		if (!extFolder.exists()) {
			extFolder.mkdirs();
		}

		path = "/evroria/evroria";
		// Only the last name of params[3] is used: "/d/report.pdf" gives a first candidate of
		// ing_report.pdf.
		name = new File(params[3].toString()).getName();
		file = new File(strEvroRiaFolder, "ing_" + name);

		String strExt = "";
		int index = 0;
		// If that name is taken, the candidates become ing_report_0.pdf, ing_report_1.pdf and so
		// on, until one is free.
		while (bFileDownload) {
			if (file.exists()) {
				String[] arFileName = name.split("\\.");

				if (arFileName.length >= 2) {
					strExt = name.substring(name.lastIndexOf(".") + 1, name.length());

					file = new File(sdcard+"/evroria/evroria/ing_" + name.replace("." + strExt, "") + "_" + String.valueOf(index) + "." + strExt);

					index++;
				} else {
					break;
				}

			} else {
				break;
			}
		}

		InputStream is = null;
		FileOutputStream fos = null;

		try {

			Thread.sleep(100);

			URI uri = null;
			uri = new URI(params[0].toString());
			
			url = params[0].toString();

			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("fileKey", params[1].toString());

				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				// The form body is UTF-8 encoded. It carries addressSeedKey from params[2], and
				// param is a JSON object whose fileKey is params[1].
				pairList.add(new BasicNameValuePair("addressSeedKey", params[2].toString()));
				pairList.add(new BasicNameValuePair("param", jsonObj.toString()));

				HttpPost httpPost = new HttpPost(uri);
				httpPost.setEntity(new UrlEncodedFormEntity(pairList, HTTP.UTF_8));
				HttpParams httpParameters = new BasicHttpParams();
				// Sets a 10000 ms connection timeout on the client's parameters.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				HttpResponse response = httpClient.execute(httpPost);
				is = response.getEntity().getContent();

				fos = new FileOutputStream(file);

				int total = (int) response.getEntity().getContentLength();
				int count = 512;

				BufferedInputStream bis = new BufferedInputStream(is, count);

				data = new byte[count];
				int len = 0;
				long total_len = 0;

				int iProgressPosition = 0;

				while (true) {
					if (((len = bis.read(data, 0, count)) == -1) || (!bFileDownload))
						break;

					total_len += (long) len;

					// With total 2048 and 512-byte reads, the values are 25, 50, 75 and 100. Only
					// changed values are published and 100 never is, so the bar's last value stays
					// below 100.
					int PROGRESS_TYPE = Long.valueOf((long) (total_len / (float) total * 100)).intValue();
					if (iProgressPosition != PROGRESS_TYPE) {
						if (PROGRESS_TYPE != 100) {
							publishProgress("progress", String.valueOf(PROGRESS_TYPE));
						}
					}

					fos.write(data, 0, len);
					fos.flush();
					data = new byte[512];
					iProgressPosition = PROGRESS_TYPE;
				} //end of while

				// Runs only when the task was started from a Main_Cabinet_list and the copy loop
				// ended without an exception.
				if (mContext instanceof Main_Cabinet_list) ((Main_Cabinet_list)mContext).setHiddenProgress();

			} catch (Exception e) {
				// Any failure during the request or the copy clears the flag, so onPostExecute
				// deletes the partial file.
				bFileDownload = false;
				e.printStackTrace();
			} finally {
				// An IOException from flush or close here reaches the outer IOException handler,
				// which also marks the download failed.
				if (fos != null) {
					fos.flush();
					fos.close();
				}

				if (is != null) {
					is.close();
				}
			} //end of finally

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

		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// values[0] names the kind of update and values[1] carries the number as text for
		// parseInt.
		if (values[0].equals("max")) {
			mDlg.setMax(Integer.parseInt(values[1]));
		} else {
			if (values[0].equals("progress")) {
				mDlg.setProgress(Integer.parseInt(values[1]));
			}
		}

	}

	@Override
	protected void onPostExecute(String result) {
		mDlg.dismiss();

		// A failed or cancelled download is discarded; after a failure the missing file is
		// reported.
		if (!bFileDownload) {
			this.file.delete();
			if (!bCancel) ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).fileOpen(url, this.file.getPath(), this.file.getName());
			return;
		}

		// Only the leading "ing_" of the file name is stripped. For example, "/x/ing_a.pdf"
		// becomes "/x/a.pdf".
		File f1 = new File(this.file.getParentFile(), this.file.getName().replaceFirst("^ing_", ""));

		// Any existing file with the final name is deleted first so the renamed file can take that
		// name.
		f1.delete();
		this.file.renameTo(f1);

		// 파일 스캔 하여 갤러리에서 이미지 미리 보기 추가
		new SingleMediaScanner(mContext, f1);

		((Main_Cabinet_list) Main_Cabinet_list.g_mContext).fileOpen(url, f1.getPath(),f1.getName());
	} //end of onPostExcute
}
