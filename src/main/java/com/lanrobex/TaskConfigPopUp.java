/*
 * Popup activity that edits a task's status, its on/off switch and its assignee list for the
 * compose screen. It starts from the status keys, display texts and current task values held in
 * Compose_Contents statics, and shows the texts in a spinner. Assignees are added by typing into
 * an autocomplete box, which runs getJson to search the server, and removed with each row's delete
 * button. Save writes the chosen status key, the toggle state and the list back to those statics
 * and returns RESULT_OK, while Close only finishes.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOUserVO;

import common.CommonUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskConfigPopUp extends Activity {
	TextView g_taskUploadTitleTextview, g_taskTextview, g_taskStatusTextview, g_taskManagerTextview;
	ToggleButton g_taskToggleButton1;
	Button g_taskUploadSaveBtn, g_taskUploadCloseBtn;

	List<String> g_spinnerList = new ArrayList<String>();
	
	ListView g_taskAddressListview;
	ArrayList<OOUserVO> g_arrUserVoList;
	
	ArrayAdapter<OOUserVO> g_userAdapter;

   	/**
   	 * Parallel lists: the status key at index k is shown as the display text at index k, which is
   	 * how a spinner position turns back into a key on Save.
   	 */
   	ArrayList<String> g_projectStatusKeyList, g_projectStatusKeyDispTextList;
	public String g_data;

	// 자동완성 부분	
	AutoCompleteTextView g_autoComplete;
	
	/**
	 * Result lists of the last finished search, kept index-aligned so that entry k of each
	 * describes the same person; getJson.onPostExecute replaces all six together.
	 */
	public List<String> g_targetName;
	public List<String> g_displayTargetName;
	public List<String> g_targetKey;
	public List<String> g_targetKind;
	public List<String> g_targetEmail;
	public List<String> g_targetAddressImageList;

	ArrayAdapter<String> g_aAdapter;
	ArrayAdapter <String> g_dataAdapter;
	private Spinner g_taskStatus;
	
	String g_sdPath;
	
	List<String> emailList = new ArrayList<String>();
	
	int g_nUserKind;
	
	String g_loginCodeLang = "";
	HashMap<String, String> g_languageMap = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_config_popup);

		// The interface language code and text map come from the Main_Cabinet_list instance held
		// in its static g_mContext, and the cast fails if that context is of another type.
		g_loginCodeLang = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_loginCodeLang;
		g_languageMap = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_languageMap;
		
		g_sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		g_taskStatus = (Spinner) findViewById(R.id.task_status);
		g_taskAddressListview = (ListView)findViewById(R.id.task_address_listview);
		g_taskUploadSaveBtn = (Button)findViewById(R.id.task_upload_save_btn);
		g_taskUploadCloseBtn = (Button)findViewById(R.id.task_upload_close_btn);
		g_taskToggleButton1 = (ToggleButton)findViewById(R.id.task_toggleButton1);
		g_taskUploadTitleTextview = (TextView)findViewById(R.id.task_upload_title_textview);
		g_taskTextview = (TextView)findViewById(R.id.task_textview);
		g_taskStatusTextview = (TextView)findViewById(R.id.task_status_textview);
		g_taskManagerTextview = (TextView)findViewById(R.id.task_manager_textview);
		
		// Each label is looked up by key in that map for the login language.
		g_taskUploadTitleTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "TASK_CONFIG", g_languageMap));	
		g_taskTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "TASK", g_languageMap));	
		g_taskStatusTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "STATUS", g_languageMap));	
		g_taskManagerTextview.setText(CommonUtil.getLanguage(g_loginCodeLang, "MANAGER", g_languageMap));	
		
		// When Compose_Contents already holds a list, this is the same list object, so adds and
		// removes made here change it directly.
		g_arrUserVoList = Compose_Contents.g_taskAddressKeyList;

		g_projectStatusKeyList = ((Compose_Contents)Compose_Contents.g_mContext).g_projectStatusKeyList;
		g_projectStatusKeyDispTextList = ((Compose_Contents)Compose_Contents.g_mContext).g_projectStatusKeyDispTextList;
		
		// Without display texts there is nothing to offer in the spinner, so the popup closes, and
		// the return keeps the rest of setup from running on a finishing activity.
		if ( g_projectStatusKeyDispTextList != null ){
			for (int i = 0; i < g_projectStatusKeyDispTextList.size(); i++ ){				
				g_spinnerList.add( g_projectStatusKeyDispTextList.get(i) );
			}
		}else{
			Toast.makeText(this, "Wait.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		// This local shadows the Spinner field of the same name, which is why the spinner is
		// reached through this.g_taskStatus further down.
		String g_taskStatus = Compose_Contents.g_taskStatus;
		Boolean g_taskOnOff = Compose_Contents.g_taskOnOff;
		int i = 0;
		// Compose_Contents.g_taskStatus must be non-null here. A matching key selects that index and
		// turns the toggle on only when no on/off state was saved. With no match, i stays 0 and the
		// first status is shown.
		for (int j = 0; j< g_projectStatusKeyList.size(); j++){
			if ( g_taskStatus.equals(g_projectStatusKeyList.get(j)) ){
				if ( g_taskOnOff == null ) g_taskOnOff = true;
				i = j;
				break;
			}
		}
		
		// Covers the no-match case: an unset toggle defaults to on, while a saved false stays
		// false.
		if ( g_taskOnOff == null ) g_taskOnOff = true;

		g_taskToggleButton1.setSelected(g_taskOnOff);
		g_taskToggleButton1.setChecked(g_taskOnOff);

		// With no saved list a fresh one is used, and it only reaches Compose_Contents when Save
		// assigns it.
		if ( g_arrUserVoList == null ){
			g_arrUserVoList = new ArrayList<OOUserVO>();
		}
		g_userAdapter = new DataAdapter(this, g_arrUserVoList);
		g_taskAddressListview.setAdapter(g_userAdapter);

		g_autoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		// The threshold lets suggestions show from one typed character, but the watcher below only
		// starts a search for two or more.
		g_autoComplete.setThreshold(1);
		g_autoComplete.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each qualifying change starts a new getJson, so several searches can be pending
				// at once, and the suggestions show whichever one finished last.
				final String str = s.toString().trim();

				// No search is sent for blank text, when CommonUtil.checkLastWord rejects the
				// text, or when fewer than two characters remain after trimming; for example " a "
				// trims to "a" and is dropped.
				if( "".equals(str) ) return;
				if( !CommonUtil.checkLastWord(str) ) return;
				if( str.length() < 2 ) return;

				new getJson().execute( str );


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		g_autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The chosen text is looked up in g_displayTargetName, and its index reads the parallel
				// lists built in one getJson loop, so they must stay aligned with g_displayTargetName.
				// Picking the same person again adds them again.
				int idx = g_displayTargetName.indexOf(g_aAdapter.getItem(position));
				if (idx < 0) return;
				// Only the image URL, key and name are copied, so the kind and email from the
				// search are not kept on the assignee.
				OOUserVO objUser = new OOUserVO();
				objUser.setAddressImageUrl(g_targetAddressImageList.get(idx));
				objUser.setAddressKey(g_targetKey.get(idx));
				objUser.setUserName(g_targetName.get(idx));
				g_arrUserVoList.add(objUser);
				g_userAdapter.notifyDataSetChanged();
				// Clearing the box fires onTextChanged with empty text, which returns early, so no
				// search is sent.
				g_autoComplete.setText("");
			}
		});


		// Locks the popup to portrait unless CommonUtil.getLandscapeYn allows landscape, and any
		// failure while setting the orientation is ignored.
		if( !CommonUtil.getLandscapeYn(this) ){
			try{ setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }catch(Exception e){}
		}
		
		// The spinner shows the display texts and starts at index i found above.
		g_dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, g_spinnerList);
		g_dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.g_taskStatus.setAdapter(g_dataAdapter);
		this.g_taskStatus.setSelection(i);
		
		Boolean bStatus = Boolean.valueOf(false);

		if(!"".equals(CommonUtil.checkNullString(g_taskStatus))) bStatus = Boolean.valueOf(true);
		
		g_taskUploadSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Intent carries no extras; the results travel through the three
				// Compose_Contents statics set before setResult. The spinner position indexes
				// g_projectStatusKeyList, so that list must match the display list in order.
				Intent data = new Intent(TaskConfigPopUp.this,Compose_Contents.class);
				Compose_Contents.g_taskAddressKeyList = g_arrUserVoList;
				Compose_Contents.g_taskStatus = g_projectStatusKeyList.get(TaskConfigPopUp.this.g_taskStatus.getSelectedItemPosition());
				Compose_Contents.g_taskOnOff = g_taskToggleButton1.isChecked();
				setResult(RESULT_OK, data);
				finish();
			}
		});	

		g_taskUploadCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}

	/**
	 * Row adapter over the assignee list: each row shows the user name and a delete button bound
	 * to that row's position.
	 */
	private class DataAdapter extends ArrayAdapter<OOUserVO> {
		private LayoutInflater mInflater;

        public DataAdapter(Context context, ArrayList<OOUserVO> arrUser){
			super(context,0, arrUser);
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}	

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null){
				// A new row is inflated only when there is no recycled view to reuse.
				view = mInflater.inflate(R.layout.task_user_list, null);
			}else{
				view = convertView;
			}
			OOUserVO data = this.getItem(position);
			if (data != null){
				String userName = data.getUserName();
				TextView tv1 = (TextView)view.findViewById(R.id.user_name);
				tv1.setText(userName);

				Button removeBtn = (Button)view.findViewById(R.id.delete_user);
				// The listener is set again on every bind, so a recycled row's button removes the
				// position the row currently shows.
				removeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteFile(position);
					}
				});	   
			}
			return view;
		}
	}
	
	/**
	 * Removes the assignee at nPosition from the shared list and redraws it; an index outside the
	 * list throws IndexOutOfBoundsException.
	 */
	public void deleteFile(int nPosition){
		g_arrUserVoList.remove(nPosition);
		g_userAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Background search: doInBackground posts the typed text to the seed address service and
	 * parses the matches into six index-aligned lists, and onPostExecute publishes them on the UI
	 * thread and rebuilds the suggestion adapter. A new instance runs for each search, so its
	 * lists start null.
	 */
	class getJson extends AsyncTask<String, String, String>
	{
		// Filled off the UI thread and copied to the activity fields in onPostExecute.
		List<String> g_targetName, g_displayTargetName, g_targetKey, g_targetKind, g_targetEmail, g_targetAddressImageList;

		@Override
		protected String doInBackground(String... args)
		{

			String strSearch = args[0].trim();
			// The endpoint is the configured OOM_domain plus a fixed path.
			String OOM_SEED_PATH = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.getSourceData";
			try
			{

				Log.i("CALL","getJson String:" + strSearch);

				HttpPost post = new HttpPost(OOM_SEED_PATH); 

				// The request is a form with two fields: addressSeedKey from EvroriaConstance, and
				// param, a JSON string holding the search text, searchKeyValueKind "E" and
				// excludeSelfYn false.
				JSONObject jsonParam = new JSONObject();
				jsonParam.put("searchKeyValue", strSearch);	
				jsonParam.put("searchKeyValueKind", "E");
				jsonParam.put("excludeSelfYn", false);

				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("addressSeedKey",EvroriaConstance.myAddressSeedKey));
				parameters.add(new BasicNameValuePair("param",jsonParam.toString()));


				post.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8)); // 서버로 보내는 값들을 setting하고 UTF-8로 인코딩
				ResponseHandler<String> responseHandler = new BasicResponseHandler();


				// Both the connect timeout and the read timeout are 120000 ms, which is two
				// minutes.
				BasicHttpParams tPostHttpParams = new BasicHttpParams();  
				HttpConnectionParams.setConnectionTimeout(tPostHttpParams, 120000);  // timeout 설정
				HttpConnectionParams.setSoTimeout(tPostHttpParams, 120000);

				HttpClient httpClient = new DefaultHttpClient(tPostHttpParams);

				// The finally shuts down the client's connection manager even when execute throws,
				// so each search opens and releases its own connections.
				try {
					// BasicResponseHandler returns the body as a string and throws for status
					// codes of 300 or above, and that exception reaches the generic catch. The
					// body is stored in the activity field g_data.
					g_data = httpClient.execute(post, responseHandler);
				} finally {
					httpClient.getConnectionManager().shutdown();
				}

				// The lists are replaced only after a response arrives. If the request fails, the
				// previous lists remain. If parsing fails partway, the previous lists remain too.
				g_targetName = new ArrayList<String>();
				g_displayTargetName = new ArrayList<String>();
				g_targetKey = new ArrayList<String>();
				g_targetKind = new ArrayList<String>();
				g_targetAddressImageList = new ArrayList<String>();
				g_targetEmail = new ArrayList<String>();

				// The body must be a JSON object with a result array, and a missing required field
				// in any element throws JSONException, which drops the whole search.
				JSONObject json = new JSONObject(g_data);
				JSONArray jArr = json.getJSONArray("result");

				Log.i("CALL RESULT","SIZE:" + jArr.length());

				for (int i=0; i < jArr.length(); i++) {


					JSONObject jData = jArr.getJSONObject(i);
					String addressName = jData.getString("targetName");
					String addressEmail = jData.getString("targetEmail");
					String addressKind = jData.getString("targetKind");
					String addressImg = "";
					// fileEncPath is optional: when it is absent or JSON null, the image URL is
					// empty.
					if ( !jData.isNull("fileEncPath")){
						addressImg = jData.getString("fileEncPath");
					}

					int key = jData.getInt("targetKey");
					String strEmail = "";

					// An email that is empty or the text "null" is stored as an empty string.
					if( addressEmail != null && !"".equals(addressEmail) && !"null".equals(addressEmail) ){
						strEmail = addressEmail;
					}

					// Kind "N" entries are stored as kind "A" and keyed by targetSubKey; for
					// example, targetKind "N", targetKey 5 and targetSubKey 12 give kind "A" and
					// key "12".
					if ( "N".equals(addressKind) ){
						addressKind = "A";				

						key = jData.getInt("targetSubKey");
					}					

					Log.i("CALL RESULT","addressName:" + addressName);

					g_targetName.add(addressName);
					g_targetAddressImageList.add(addressImg);
					g_targetKey.add(String.valueOf(key));
					g_targetKind.add(addressKind);
					g_targetEmail.add(strEmail);
					// The suggestion text is the name directly followed by the email, with no
					// separator. If two matches produce the same text, indexOf in the item click
					// finds only the first.
					g_displayTargetName.add(addressName + strEmail);
				}
			}

			catch (ConnectTimeoutException e) {
				return null;
			}catch(SocketTimeoutException e){ 
				return null;
			}catch (Exception e) {
				Log.e("Error", "getJson failed", e);
				g_displayTargetName = null;
			}   
			// The return value is always null, and results travel only through the fields.
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result)
		{
			// the request may have failed before any result list was created
			if (g_displayTargetName == null) return;
			// This runs on the UI thread, so all six lists are swapped into the activity together
			// before the item click can read them through the new adapter.
			TaskConfigPopUp.this.g_targetName = g_targetName;
			TaskConfigPopUp.this.g_displayTargetName = g_displayTargetName;
			TaskConfigPopUp.this.g_targetKey = g_targetKey;
			TaskConfigPopUp.this.g_targetKind = g_targetKind;
			TaskConfigPopUp.this.g_targetEmail = g_targetEmail;
			TaskConfigPopUp.this.g_targetAddressImageList = g_targetAddressImageList;
			Log.i("CALL RESULT","displayTargetName.size:" + g_displayTargetName.size());
			// A new adapter is built over the new display list each time instead of updating the
			// old one.
			g_aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item, g_displayTargetName);
			g_autoComplete.setAdapter(g_aAdapter);
			g_aAdapter.notifyDataSetChanged();
		}
	}
}
