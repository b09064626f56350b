/*
 * Shows one cabinet's contents as a list that loads from the server 20 rows at a time. onCreate
 * reads cabinetKey, count and the stored address key, then starts a BackRunnable thread that posts
 * the page request. Its ResponseHandler parses the JSON on that worker thread into the per-page
 * arrays, appends to the sender lists, and messages handler. handler runs on the main thread, adds
 * the page's rows to alist, sets the footer and clears mLockListView. When the end of the list is
 * reached, onScroll calls addItems, which advances startnum by 20 and starts another request only
 * if the last page held 20 or more titles.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Main_Contents_list extends BaseActivity implements OnItemClickListener, OnScrollListener{
	/**
	 * Rebuilt on each page message around the same alist, so rows from earlier pages stay in the
	 * list.
	 */
	DataAdapter adapter;

	//이하라인은 리스트뷰에 연결
	private String[] lv_items = {};

	private ListView lView;
	/**
	 * Backing list shared by every adapter instance; it grows by one CData per row of each page.
	 */
	ArrayList<CData> alist;
	String cabinetKey = null;

	/**
	 * 컨텐츠 갯수
	 */
	int count = 0;

	/**
	 * 컨텐츠 생성 일자
	 */
	long[] credate = {};

	/**
	 * 컨텐츠 읽음 여부
	 */
	int[] alReadyRead = {};

	boolean isRunning = false;

	/**
	 * 스크롤링 여부
	 */
	boolean mLockListView = false;

	/**
	 * These four lists run in parallel and grow across all pages, one entry per row; only a failed
	 * parse trims them.
	 */
	ArrayList<String> sendemail = new ArrayList<String>();
	ArrayList<String> notemail = new ArrayList<String>();
	ArrayList<String> sendlast = new ArrayList<String>();
	ArrayList<String> sendfirst = new ArrayList<String>();
	
	/**
	 * Falls back to the empty string when no address key is stored; it is sent as addressSeedKey.
	 */
	String addrKey =null;
	/**
	 * Row offset for the next request: 0 at first, plus 20 per addItems; it is also used to scroll
	 * to the new page.
	 */
	private int startnum = 0;

	/**
	 * footer
	 */
	View footer;

	ListView sendUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_contents_list);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A missing count extra gives 0, which selects the empty-page state below.
		cabinetKey = getIntent().getStringExtra("cabinetKey");
		count = getIntent().getIntExtra("count", 0);
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		addrKey = pref.getString("addressKey", "");
		
		// Inflated once so that addFooterView and removeFooterView always act on the same view.
		footer = getLayoutInflater().inflate(R.layout.footer, null, false/*Layout의 최상위를 유지*/);
		sendUser = (ListView)findViewById(R.id.ListView01);
		sendUser.setOnItemClickListener(this);
		sendUser.setOnScrollListener(this);
		
		

		final ImageView empty = (ImageView) findViewById(R.id.imageView1);
		RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.contents_list_background);
		// The empty state comes from the intent's count; the first request still starts in either
		// case.
		if (count == 0) {
			sendUser.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			backgroundLayout.setBackgroundResource(R.drawable.emptypagebackground);
		}else{
			sendUser.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}
		alist = new ArrayList<CData>();
		String[] tarr = new String[] { "Copy", "Link Copy", "Move", "Transfer"};

		//서버
		Runnable serverconfir = new BackRunnable();
        // Network work runs off the main thread; results reach the views only through handler.
        new Thread(serverconfir).start();

	}

	// Reads the whole stream as UTF-8 text
	public String parsingData(InputStream is) throws IOException {
		// readLine drops line breaks, so lines are joined with nothing between them; this is
		// harmless for JSON.
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
		StringBuffer sb = new StringBuffer();
		String line = null;

		// Read the data into the string buffer
		while ((line = br.readLine()) != null)
			sb.append(line);

		return sb.toString();
	}

	// 서버 연결부분
	class BackRunnable implements Runnable {
		/**
		 * Posts one page request. Any exception, including a non-numeric cabinetKey, is logged
		 * and message 1 releases mLockListView.
		 */
		public void run() {
			String serverconfir_url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.searchContentsList";

			try {
				JSONObject jObject = new JSONObject();
				ArrayList<Integer> list = new ArrayList<Integer>();
				list.add(Integer.parseInt(cabinetKey));
				// perPage 20 matches the step that addItems adds to startnum.
				jObject.put("cabinetKeyList",new JSONArray(list));
				jObject.put("perPage", "20");
				jObject.put("startNum", startnum + "");
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey",
						addrKey));
				nameValuePairs.add(new BasicNameValuePair("param", jObject
						.toString()));
				UrlEncodedFormEntity entityPost = new UrlEncodedFormEntity(
						nameValuePairs, HTTP.UTF_8);

				HttpClient httpclient = CommonUtil.createHttpClient();

				HttpUriRequest postRequest = CommonUtil.createHttpPost(
						entityPost, serverconfir_url);
				
				// execute calls responseHandler on this thread before it returns, so the handler
				// message is already sent when the cookies are saved.
				httpclient.execute(postRequest, responseHandler);
				if (MainActivity.mContext != null)
						CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient).getCookieStore().getCookies(),MainActivity.mContext);

			} catch (ConnectTimeoutException e) {
				// Each failure sends 1 so the list unlocks without adding rows.
				handler.sendEmptyMessage(1);

				Log.e("BackRunnable ConnectTimeoutException: ", e.toString()); 

			} catch (SocketTimeoutException e) {
				handler.sendEmptyMessage(1);

				Log.e("BackRunnable SocketTimeoutException: ", e.toString()); 

			} catch (Exception e1) {
				handler.sendEmptyMessage(1);
				e1.printStackTrace();
			}

		}

		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			// Runs on the worker thread inside execute. It replaces the page arrays, appends to
			// the sender lists, then messages handler: 0 for a parsed page, 1 after a JSONException.
			public String handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
				String result = "";
				response.getStatusLine();

				HttpEntity entityResponse = response.getEntity();
				result = parsingData(entityResponse.getContent());
				// Size before this page, so a parse failure can trim exactly the entries this page
				// appended.
				int base = sendemail.size();

				try {
					// JSON오브젝트 선언
					
					JSONObject json = new JSONObject(result);
					// 서버로 부터 받아온 json 사이즈 만큼 리스트 선언
					JSONArray ja = json.getJSONArray("contentsList");
					Log.e("받아온 갯수2", ja.length() + "개 입니다2.");

					JSONObject jo = new JSONObject();
					JSONObject jo2 = new JSONObject();

					// The arrays are replaced, not extended; rows of earlier pages already live in
					// alist.
					lv_items = new String[ja.length()];
					credate =  new long[ja.length()];
					alReadyRead = new int[ja.length()];
					
					JSONObject jo3 = new JSONObject();

					// 스트링 어레이로 출력하는 요소 키와 이름
					for (int i = 0; i < ja.length(); i++) {
						jo = ja.getJSONObject(i);

						JSONObject cre = jo.getJSONObject("creAddressInfo");

						// An accessKind of "U" uses nick and notAddressText with a single space as
						// last name; any other kind uses first name, last name and email.
						if(cre.getString("accessKind").equals("U")){
							sendlast.add(" ");
							sendfirst.add(cre.getString("nick"));
							sendemail.add(cre.getString("notAddressText"));

						}else{
							sendlast.add(cre.getString("lastName"));
							sendfirst.add(cre.getString("firstName"));
							sendemail.add(cre.getString("email"));
						}

						jo2 = jo.getJSONObject("contents");
						credate[i] = jo2.getLong("creDate");
						lv_items[i] = jo2.getString("contentsTitle");
						alReadyRead[i] = jo2.getInt("alreadyRead"); 
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Example: base 20, with four rows appended before the fifth item fails, gives
					// sizes of 24; subList(20, 24).clear() brings each list back to 20.
					sendlast.subList(base, sendlast.size()).clear();
					sendfirst.subList(base, sendfirst.size()).clear();
					sendemail.subList(base, sendemail.size()).clear();
					handler.sendEmptyMessage(1);
					return result;
				}

				// 0 is sent only after every item of the page has been parsed.
				handler.sendEmptyMessage(0);
				return result;
			}
		};
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new DataAdapter(Main_Contents_list.this, alist);
				
				// sender lists accumulate over all pages; the current page is at their end
				int offset = sendemail.size() - lv_items.length;
				for(int i=0; i<lv_items.length; i++){
					long l = credate[i];
					java.util.Date d = new java.util.Date(l);
					// getTimezoneOffset gives UTC minus local time in minutes; adding it shifts
					// the instant so that local formatting prints the UTC calendar date.
					long times = d.getTime() + d.getTimezoneOffset() * 60 * 1000;
					String a = DateFormat.format("yyy.MM.dd", new java.util.Date(times)).toString();
					
					// Row text is the last name, then the first name with the email in
					// parentheses, as joined in getView.
					adapter.add(new CData(getApplicationContext(), lv_items[i], sendlast.get(offset + i), sendfirst.get(offset + i) + "(" + sendemail.get(offset + i) + ")", a, alReadyRead[i]));
					
				}
				// More than 19 titles means a full page of 20, so the footer hints at more; a
				// shorter page removes the footer.
				if(lv_items.length > 19){
					if(sendUser.getFooterViewsCount() == 0)
						sendUser.addFooterView(footer);
				}else{
					sendUser.removeFooterView(footer);
				}
				
				// setAdapter resets the scroll position, so setSelection(startnum) jumps to the
				// first row of the new page.
				sendUser.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				sendUser.setSelection(startnum);
			}

			// Runs for both 0 and 1, so a failed request also allows the next scroll fetch.
			mLockListView = false;

		}
	};

	private class DataAdapter extends ArrayAdapter<CData> {

		private LayoutInflater mInflater;

		public DataAdapter(Context context, ArrayList<CData> listData) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(context, 0, listData);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.simpleitem, null);
				// The tag keeps the row's default text colors so a recycled view can get them back
				// after it showed an unread row.
				convertView.setTag(((TextView) convertView.findViewById(R.id.rowBody)).getTextColors());
			}

			CData item = getItem(position);

			if (item != null) {
				//컨텐츠 제목

				TextView contentsLabel = (TextView) convertView.findViewById(R.id.rowBody);
				contentsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				contentsLabel.setText(item.getLabel());
				ImageView image = (ImageView)convertView.findViewById(R.id.acc);
				// alreadyRead 0 marks unread: blue, fake-bold title.
				if(item.getM_alreadyRead() == 0){
					contentsLabel.setTextColor(Color.rgb(85,142,211));
					contentsLabel.setPaintFlags(contentsLabel.getPaintFlags()
							| Paint.FAKE_BOLD_TEXT_FLAG);
					image.setImageResource(R.drawable.message);
				}else{
					contentsLabel.setTextColor((ColorStateList) convertView.getTag());
					contentsLabel.setPaintFlags(contentsLabel.getPaintFlags()
							& ~Paint.FAKE_BOLD_TEXT_FLAG);
					image.setImageResource(R.drawable.message);
				}



				TextView last = (TextView) convertView.findViewById(R.id.rowname1);
				last.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				last.setText(item.getfirst() + item.getlast()  + "    |    " + item.getcre());
				last.setTextColor(Color.parseColor("#a9a9a9"));



			}

			return convertView;
		}

	}
	/**
	 * Holds one row's display strings and read flag; getView reads it through the getters.
	 */
	class CData {
		private String m_szLabel;
		private String m_first;
		private String m_last;
		private String m_cre;
		private int m_alreadyRead;

		public CData(Context context, String label, String first, String last, String cre, int alreadyRead) {
			m_szLabel = label;
			m_first = first;
			m_last = last;
			m_cre = cre;
			m_alreadyRead = alreadyRead;
		}
		public int getM_alreadyRead() {
			return m_alreadyRead;
		}
		public String getLabel() { return m_szLabel; }
		public String getfirst() { return m_first; }
		public String getlast() { return m_last; }
		public String getcre() { return m_cre; }
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
		
		// True once the last visible position reaches the end. Example: 21 items including the
		// footer and 8 visible fires at first visible 13. An empty list never fires.
		if((firstVisibleItem >= totalItemCount - visibleItemCount) && (totalItemCount != 0) && (mLockListView == false)){
			//Download the data..
			addItems(20);
		}
		
	}
	private void addItems(int i) {
		// startnum advances before the check below.
		startnum += i;
		//Lock the list..
		mLockListView = true;
		// Uses the previous page's length; a page under 20 ends the fetching.
		if(lv_items.length > 19){
			Runnable serverconfir = new BackRunnable();
	        new Thread(serverconfir).start();
		}

	} 

}
