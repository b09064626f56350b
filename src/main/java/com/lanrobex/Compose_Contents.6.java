/*
 * Builds a message or plan entry from the screen's fields and posts it to the server from one of
 * two runnables. sendMail posts a mail to the sendEmail endpoint. saveContents saves a draft or
 * plain content, and adds plan and task data for job kinds other than MAIL and SMSG. Both read the
 * same activity fields (subject, body, signature, recipient lists, attachment and related-content
 * keys, the include-original box), form-encode an addressSeedKey plus a JSON param, and execute a
 * POST whose response handler parses the result. sendMail reports a Boolean to compose_handler,
 * while saveContents reports the resultKey Integer to resulthandler, or an empty message with what
 * 0 after an exception.
 */
package com.lanrobex;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOUserList;
import com.lanrobex.model.org.OOUserVO;
import com.tokenautocomplete.TokenCompleteTextView;

import common.CommonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
 * Holds the compose state read by both runnables; the static task fields are class-wide, so
 * whatever sets g_taskOnOff, g_taskStatus and g_taskAddressKeyList affects every later
 * saveContents run.
 */
public class Compose_Contents extends BaseActivity implements TokenCompleteTextView.TokenListener {

	EditText subject, contentbody;
	CheckBox includeOriginal;
	/**
	 * Dismissed by both runnables, each time after checking for null and isShowing, so a dialog
	 * never created or already closed is skipped; saveContents leaves it open on a parsed success.
	 */
	private ProgressDialog mPdProgress1;
	/**
	 * Receives a Message whose obj is a Boolean, true only when the server's result.result is
	 * true.
	 */
	public Handler compose_handler;
	/**
	 * Receives the server's resultKey as an Integer obj on success, or an empty message with what
	 * 0 after an exception in saveContents.
	 */
	public Handler resulthandler;
	/**
	 * Appended after the escaped body text in both runnables.
	 */
	String signatureAndroid;
	/**
	 * Selects the draft endpoint in saveContents and, with it, the cabinet lookup instead of
	 * cabinetKey.
	 */
	boolean draftYn;
	int cabinetKey;
	ArrayList<SearchMailData> arrRecvData;
	ArrayList<SearchMailData> arrCcData;
	ArrayList<SearchMailData> arrBccData;
	/**
	 * Sent as attachFileList by both runnables.
	 */
	public ArrayList<String> g_attachFileKeyList;
	/**
	 * Both runnables replace null with an empty list before use, so relationContentsKeyList is
	 * sent as an array.
	 */
	public ArrayList<Integer> g_relationFileKeyList;
	boolean funcCheckinYn;
	/**
	 * Sent as planContentsKey only when nonzero, so 0 means no existing plan is referenced.
	 */
	int g_nPlanContentsKey;
	String jobkindId;
	ArrayList<OOUserList> receiveList;
	ArrayList<OOUserList> ccReceiverList;
	ArrayList<OOUserList> hccReceiverList;
	String addrKey;
	/**
	 * In sendMail this is replaced by originalContentsKey when the original is included.
	 */
	int contentsKey;
	int g_projectTargetMmemberkey;
	boolean g_fulldayYn;
	String g_fromDateValue;
	String g_toDateValue;
	String g_fromTimeValue;
	String g_toTimeValue;
	/**
	 * Sent as repeatValue only when g_selectRepeatType is neither empty nor N.
	 */
	int g_selectRepeatValue;
	String g_selectRepeatType;

	static public Context g_mContext;
	String g_loginCodeLang;
	HashMap<String, String> g_languageMap;
	/**
	 * sendMail sends it as contentsKey when the original is included; saveContents sends it as
	 * originalContentsKey only when non-empty.
	 */
	String originalContentsKey;
	String originalMsg;
	static public Boolean g_taskOnOff = false;
	static public String g_taskStatus = "";
	static public ArrayList<OOUserVO> g_taskAddressKeyList;

	/**
	 * Runs the blocking POST to sendEmail, so UI work in it is posted with runOnUiThread.
	 */
	class sendMail implements Runnable {
		
		/**
		 * Runs inside execute before it returns; reads the boolean at result.result and returns
		 * the raw body text whether or not parsing worked.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				final String responseBody = CommonUtil.parsingData(response
						.getEntity().getContent());

				// Stays false if the body is not the expected JSON, so a malformed reply is
				// reported as a failed send.
				Boolean result = false;
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					JSONObject jsonResultObj = new JSONObject();
					jsonResultObj = jsonObject.getJSONObject("result");
					result = jsonResultObj.getBoolean("result");

					if (mPdProgress1 != null) {
						if (mPdProgress1.isShowing()) {
							mPdProgress1.dismiss();
						}
					}

				} catch (JSONException e) {
					if (mPdProgress1 != null) {
						if (mPdProgress1.isShowing()) {
							mPdProgress1.dismiss();
						}
					}

					// Toast has to be shown on the UI thread, and this handler runs on the thread
					// that called execute.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									Compose_Contents.this,
									"[CODE 00007] "
											+ CommonUtil.getLanguage(g_loginCodeLang,
													"NETWORK_ERROR", g_languageMap),
									Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}

				// The result is reported even when the response could not be parsed
				Message msg = new Message();

				msg.obj = result;
				compose_handler.sendMessage(msg);

				return responseBody;
			}
		};

		@Override
		public void run() {
			final String url = EvroriaConstance.OOM_domain
					+ "/evroria/seedaddr/seedaddr.sendEmail";

			HttpClient httpclient = null;
			try {
				removeYeasSaveThread();
				removeYeasInfo();
				JSONObject jsonobject = new JSONObject();
				JSONObject jObj;
				JSONArray array_RecvObj = new JSONArray();
				JSONArray array_CcObj = new JSONArray();
				JSONArray array_HccObj = new JSONArray();
				String replaceContent = null;

				// The subject is read as HTML, so entities and tags in it are resolved before
				// sending; for example "A &amp; B" is sent as "A & B".
				Spanned schedule_title = Html.fromHtml(subject.getText()
						.toString());
				// -------------------------- 1. 데이터 생성-----------------------------------------------------
				// AddressKey값을 가져온다.
				String addr_key = addrKey;

				// 리스트를 돌면서 넘긴다.
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

				// Each list is converted item by item with searchMailDataToJson; an empty list
				// yields an empty array.
				for (int i = 0; i < arrRecvData.size(); i++) {

					jObj = new JSONObject();
					jObj = CommonUtil.searchMailDataToJson(arrRecvData.get(i));
					array_RecvObj.put(jObj);
				}

				for (int i = 0; i < arrCcData.size(); i++) {

					jObj = new JSONObject();
					jObj = CommonUtil.searchMailDataToJson(arrCcData.get(i));
					array_CcObj.put(jObj);
				}

				for (int i = 0; i < arrBccData.size(); i++) {

					jObj = new JSONObject();
					jObj = CommonUtil.searchMailDataToJson(arrBccData.get(i));
					array_HccObj.put(jObj);
				}

				JSONArray file_array = new JSONArray(g_attachFileKeyList);
				
				if(g_relationFileKeyList == null){
					g_relationFileKeyList = new ArrayList<Integer>();
				}
				
				JSONArray relfile_array = new JSONArray(g_relationFileKeyList);

				jsonobject.put("relationContentsKeyList", relfile_array);
				jsonobject.put("subject", schedule_title);

				// html 태그 중 예약된 문자열 대체
				replaceContent = contentbody.getText().toString()
						.replaceAll("\n", "<br/>").replaceAll(" ", "&nbsp;");

				// Body is the escaped text plus signature, and the original message only when the
				// box is checked. Example: "a b\nc" becomes "a&nbsp;b<br/>c" before the signature.
				if (includeOriginal.isChecked()) {
					jsonobject.put("body", replaceContent + signatureAndroid
							+ originalMsg);
				} else {
					jsonobject.put("body", replaceContent + signatureAndroid);
				}
				jsonobject.put("recvList", array_RecvObj);
				jsonobject.put("ccList", array_CcObj);
				jsonobject.put("hccList", array_HccObj);
				jsonobject.put("attachFileList", file_array);
				jsonobject.put("jobkindId", jobkindId);

				// With the original included, contentsKey carries the String originalContentsKey
				// instead of this compose's int contentsKey.
				if (includeOriginal.isChecked()) {
					jsonobject.put("includeOriginalYn", "true");
					jsonobject.put("contentsKey", originalContentsKey);
				} else {
					jsonobject.put("includeOriginalYn", "false");
					jsonobject.put("contentsKey", contentsKey);
				}
				// The server receives two form fields: addressSeedKey and the whole payload as
				// JSON text in param.
				param.add(new BasicNameValuePair("addressSeedKey", addr_key));
				param.add(new BasicNameValuePair("param", jsonobject
						.toString()));

				// UTF-8 keeps non-ASCII subject and body text intact in the encoded form.
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(
						param, "UTF-8");
				httpclient = CommonUtil.createHttpClient();

				// execute blocks until responseHandler has run, so compose_handler already has its
				// message when the cookies are stored below.
				httpclient.execute(CommonUtil.createHttpPost(entityRequest, url), responseHandler);

				if (MainActivity.mContext != null) {
					// Cookies are stored only when MainActivity.mContext is set; the cast requires
					// the client to be a DefaultHttpClient.
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpclient)
							.getCookieStore().getCookies(),
							MainActivity.mContext);
				}

			} catch (ConnectTimeoutException ex) {

				// Errors here are logged, and compose_handler receives false on these paths.
				Log.e("sendMail ConnectTimeoutException: ", ex.toString());
				reportSendFailure();
			} catch (SocketTimeoutException ex) {
				Log.e("sendMail SocketTimeoutException: ", ex.toString());
				reportSendFailure();
			} catch (Exception e) {
				Log.e("sendMail Exception: ", e.toString());
				e.printStackTrace();
				reportSendFailure();
			}
		}

		/**
		 * Shared by all three catches: closes the dialog if shown and sends false, the same
		 * message shape as a reply that parsed to false.
		 */
		private void reportSendFailure() {
			if (mPdProgress1 != null) {
				if (mPdProgress1.isShowing()) {
					mPdProgress1.dismiss();
				}
			}
			Message msg = new Message();
			msg.obj = false;
			compose_handler.sendMessage(msg);
		}
	}

	/**
	 * Saves the compose to a draft or plain endpoint; the payload adds plan and task data for
	 * non-mail kinds and recipients plus subject for MAIL and SMSG.
	 */
	class saveContents implements Runnable {

		/**
		 * On a JSON error only the dialog and a toast react; resulthandler gets no message on that
		 * path.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {

				final String responseText = CommonUtil.parsingData(response
						.getEntity().getContent());

				Integer resultData = 0;
				JSONObject jsonObject = null;

				try {
					jsonObject = new JSONObject(responseText);
					JSONObject obj = new JSONObject();
					obj = jsonObject.getJSONObject("result");

					resultData = obj.getInt("resultKey");

					Message msg = new Message();
					msg.obj = resultData;
					resulthandler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();

					if (mPdProgress1 != null) {
						if (mPdProgress1.isShowing()) {
							mPdProgress1.dismiss();
						}
					}

					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									Compose_Contents.this,
									"[CODE 00003] "
											+ CommonUtil.getLanguage(g_loginCodeLang,
													"NETWORK_ERROR", g_languageMap),
									Toast.LENGTH_SHORT).show();
						}
					});
				}

				return responseText;
			}
		};

		public void run() {

			final String url;

			// draftYn picks the endpoint; the two URLs differ only in the final segment.
			if (draftYn) {
				url = EvroriaConstance.OOM_domain
						+ "/evroria/seedaddr/seedaddr.saveDraftContents";
			} else {
				url = EvroriaConstance.OOM_domain
						+ "/evroria/seedaddr/seedaddr.savePlaneContents";
			}

			HttpClient httpclient = null;
			String replaceContent;
			JSONObject planjsonobject;
			JSONObject jsonobject;

			JSONArray file_array;
			JSONArray relfile_array;
			
			
			// Called before the try, so an exception from these two escapes run instead of
			// reaching resulthandler.
			removeYeasSaveThread();
			removeYeasInfo();
			try {
				// -------------------------- 1. 데이터 생성----------------------------------
				Spanned schedule_title = Html.fromHtml(subject.getText()
						.toString());

				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

				file_array = new JSONArray(g_attachFileKeyList);
				
				
				
				if(g_relationFileKeyList == null){
					g_relationFileKeyList = new ArrayList<Integer>();
				}
				
				relfile_array = new JSONArray(g_relationFileKeyList);
				
				planjsonobject = new JSONObject();
				jsonobject = new JSONObject();

				jsonobject.put("title", schedule_title);
				// html 태그 중 예약된 문자열 대체
				replaceContent = contentbody.getText().toString()
						.replaceAll("\n", "<br>").replaceAll(" ", "&nbsp;");
				try {	
					
					if (includeOriginal.isChecked()) {
						replaceContent += "<br/>";
					}
						
				} catch (Exception e) {
				}
				
				jsonobject.put("body", replaceContent);
				jsonobject.put("contentsKey", contentsKey);

				// Plain saves send cabinetKey and also write it as text into Main_Cabinet_list's
				// g_selectCabinetKey; drafts look up the draft cabinet for this jobkindId and
				// write it only when it is 0 or more.
				if (!draftYn) {
					jsonobject.put("cabinetKey", cabinetKey);
					((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_selectCabinetKey = cabinetKey
							+ "";
				} else {
					Main_Cabinet_list activity = (Main_Cabinet_list) Main_Cabinet_list.g_mContext;
					int draft_key = activity.__getDraftCabinetKey(jobkindId);

					if (draft_key >= 0)
						((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_selectCabinetKey = draft_key
								+ "";
				}

				jsonobject.put("jobkindId", jobkindId);
				jsonobject.put("attachFileList", file_array);
				jsonobject.put("relationContentsKeyList", relfile_array);

				ArrayList<JSONObject> pMemberList = new ArrayList<JSONObject>();

				//task 기능 체크
				if (g_taskOnOff) {
					for (int i = 0; i < g_taskAddressKeyList.size(); i++) {
						JSONObject obj = new JSONObject();
						obj.put("accessKind", "A");
						obj.put("accessKey",
								g_taskAddressKeyList.get(i).getAddressKey());
						obj.put("mMemberkey", g_projectTargetMmemberkey);
						pMemberList.add(obj);
					}

					planjsonobject.put("projectStatusKey", g_taskStatus);
					planjsonobject.put("projectKindKey", 1);
				} else {
					planjsonobject.put("projectKindKey", 0);
				}

				planjsonobject.put("projectMemberList", new JSONArray(
						pMemberList));
				
				planjsonobject.put("projectTargetMmemberkey",
						g_projectTargetMmemberkey);

				// SCHEDULE 및 TASK Data 넣을 때 쓰는 부분 Mail에서 사용 X
				if (!"MAIL".equals(jobkindId) && !"SMSG".equals(jobkindId)) {

					// Dates are filled only when a from date exists; otherwise planContents
					// carries just the project fields.
					if (g_fromDateValue != null && !"".equals(g_fromDateValue)) {
						String[] fromDate = g_fromDateValue.split("\\-");
						// g_toDateValue is split even for repeating plans, so it must be non-null
						// whenever a from date is set.
						String[] toDate = g_toDateValue.split("\\-");

						Calendar start_cal = Calendar.getInstance();

						// Fields are set in the Asia/Seoul zone, so the millisecond values sent
						// later are that local time.
						TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
						start_cal.setTimeZone(tz);
						start_cal.set(Calendar.YEAR, Integer.parseInt(fromDate[0]));
						// Calendar months start at 0, so a month part of "03" becomes 2.
						start_cal.set(Calendar.MONTH,
								Integer.parseInt(fromDate[1]) - 1);
						start_cal.set(Calendar.DATE, Integer.parseInt(fromDate[2]));

						Calendar end_cal = Calendar.getInstance();
						end_cal.setTimeZone(tz);

						// 스케쥴 타이틀 영역 - 반복여부
						Date fromCheckedDate = start_cal.getTime();
						Date toCheckedDate = end_cal.getTime();

						// Empty or N means a single span: the end date comes from g_toDateValue
						// and all three repeat values are 0.
						if ("".equals(g_selectRepeatType)
								|| g_selectRepeatType.equals("N")) {
							end_cal.set(Calendar.YEAR,
									Integer.parseInt(toDate[0]));
							end_cal.set(Calendar.MONTH,
									Integer.parseInt(toDate[1]) - 1);
							end_cal.set(Calendar.DATE,
									Integer.parseInt(toDate[2]));

							planjsonobject.put("repeatType", "N");
							planjsonobject.put("repeatValue", 0);
							planjsonobject.put("repeatWeekValue", 0);

						} else {
							// For repeats the end takes the start date, and the repetition is
							// carried by repeatType, repeatValue and the weekday.
							end_cal.set(Calendar.YEAR,
									Integer.parseInt(fromDate[0]));
							end_cal.set(Calendar.MONTH,
									Integer.parseInt(fromDate[1]) - 1);
							end_cal.set(Calendar.DATE,
									Integer.parseInt(fromDate[2]));
							Date toDatePlanDate = end_cal.getTime();

							planjsonobject.put("repeatType", g_selectRepeatType);
							planjsonobject.put("repeatValue", g_selectRepeatValue);

							Date cDate = StringToDate(g_fromDateValue,
									"yyyy-MM-dd");

							// The weekday text must be numeric, since it is parsed into
							// repeatWeekValue and a parse failure reaches the generic catch.
							String weektitle = getDayOfWeed(cDate);
							
							planjsonobject.put("repeatWeekValue",
									Integer.parseInt(weektitle));

						}

						// Full Day Check 여부
						if (!g_fulldayYn) {
							
						String s_fromTime = g_fromTimeValue;
						String s_toTime = g_toTimeValue;

							// Times are split on the colon; for example "09:30" sets hour 9 and
							// minute 30.
							String[] fromTime = s_fromTime.split(":");
							String[] toTime = s_toTime.split(":");

							// 시작 시간/분 설정
							start_cal.set(Calendar.HOUR_OF_DAY,
									Integer.parseInt(fromTime[0]));
							start_cal
									.set(Calendar.MINUTE,
											Integer.parseInt(fromTime[1]));

							// /리스트의 데드라인 타입
							end_cal.set(Calendar.HOUR_OF_DAY,
									Integer.parseInt(toTime[0]));
							end_cal.set(Calendar.MINUTE,
									Integer.parseInt(toTime[1]));

							planjsonobject.put("fullDayYn", false);

						} else {
							// 이때는 선택한 값과 상관없이 전일로 셋팅을 해준다.

							start_cal.set(Calendar.HOUR_OF_DAY, 0);
							start_cal.set(Calendar.MINUTE, 0);
							// A full-day plan runs from 00:00 to 23:59 on its dates, whatever
							// times were chosen.
							end_cal.set(Calendar.HOUR_OF_DAY, 23);
							end_cal.set(Calendar.MINUTE, 59);

							fromCheckedDate = start_cal.getTime();
							toCheckedDate = end_cal.getTime();

							planjsonobject.put("fullDayYn", true);
						}
						
						// Only an existing plan key is sent, both inside planContents and at the
						// top level below.
						if (g_nPlanContentsKey != 0) {
							planjsonobject.put("planContentsKey",
									g_nPlanContentsKey);
						}
						planjsonobject.put("planType", "N");
						// planFromDate and planToDate are epoch milliseconds taken from the two
						// calendars.
						planjsonobject
								.put("planFromDate",
										start_cal.getTime().getTime());
						planjsonobject.put("planToDate",
								end_cal.getTime().getTime());
						planjsonobject.put("planPercent", 0);
						planjsonobject.put("alarmMethod", "N");
						planjsonobject.put("alarmTimeType", "N");

						if (g_nPlanContentsKey != 0) {
							jsonobject.put("planContentsKey", g_nPlanContentsKey);
						}
					}
					
					// Put for every non-mail kind, even when the date block was skipped.
					jsonobject.put("planContents", planjsonobject);
				}

				// Recipient lists and subject are sent only for MAIL and SMSG. The recipients are the
				// picked ones, as sendMail sends them.
				if (!jobkindId.equals("CALE")
						&& (jobkindId.equals("MAIL") || jobkindId.equals("SMSG")))
				{
					JSONArray recvList = new JSONArray();
					JSONObject toJsonObject = null;

					for (int i = 0; i < arrRecvData.size(); i++) {
						toJsonObject = new JSONObject();
						toJsonObject = CommonUtil.searchMailDataToJson(arrRecvData.get(i));
						recvList.put(toJsonObject);
					}
					JSONArray ccList = new JSONArray();
					JSONObject ccJsonObject = null;

					for (int i = 0; i < arrCcData.size(); i++) {
						ccJsonObject = new JSONObject();
						ccJsonObject = CommonUtil.searchMailDataToJson(arrCcData.get(i));
						ccList.put(ccJsonObject);
					}

					JSONArray hccList = new JSONArray();
					JSONObject hccJsonObject = null;
					for (int i = 0; i < arrBccData.size(); i++) {
						hccJsonObject = new JSONObject();
						hccJsonObject = CommonUtil.searchMailDataToJson(arrBccData.get(i));
						hccList.put(hccJsonObject);
					}

					jsonobject.put("subject", schedule_title);
					jsonobject.put("recvList", recvList);
					jsonobject.put("ccList", ccList);
					jsonobject.put("hccList", hccList);
				}
				
				// Sent only when true, so otherwise the key is absent rather than false.
				if (funcCheckinYn) {
					jsonobject.put("funcCheckinYn", funcCheckinYn);
				}
				
				// This body replaces the one put earlier; with the original included, newlines
				// become <br/> but spaces stay, and unlike sendMail originalMsg is not appended.
				if (includeOriginal.isChecked()) {
					jsonobject.put("body", contentbody.getText().toString().replaceAll("\n", "<br/>") + signatureAndroid);
					
					// includeOriginalYn and originalContentsKey are sent only when there is a
					// non-empty original key.
					if(originalContentsKey != null && !"".equals(originalContentsKey)){
						jsonobject.put("includeOriginalYn", "true");
						jsonobject.put("originalContentsKey", originalContentsKey);
					}					
				} else {
					jsonobject.put("body", contentbody.getText().toString().replaceAll("\n", "<br/>").replaceAll(" ", "&nbsp;") + signatureAndroid);
				}

				param.add(new BasicNameValuePair("addressSeedKey", addrKey));
				param.add(new BasicNameValuePair("param", jsonobject.toString()));

				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(param, "UTF-8");
				httpclient = CommonUtil.createHttpClient();

				// Blocks until responseHandler has run; cookies are then stored as in sendMail.
				httpclient.execute(CommonUtil.createHttpPost(entityRequest, url), responseHandler);
				if (MainActivity.mContext != null) {
					CommonUtil
							.saveSharedPreferencesCookies(
									((DefaultHttpClient) httpclient)
											.getCookieStore().getCookies(),
									MainActivity.mContext);
				}
			} catch (ConnectTimeoutException ex) {

				Log.e("saveContents ConnectTimeoutException: ", ex.toString());
				if (mPdProgress1 != null) {
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
				}
				// sendEmptyMessage(0) gives what 0 and no obj, unlike the Integer obj sent on
				// success.
				resulthandler.sendEmptyMessage(0);

			} catch (SocketTimeoutException ex) {
				Log.e("sensaveContentsdMail SocketTimeoutException: ",
						ex.toString());
				if (mPdProgress1 != null) {
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
				}
				resulthandler.sendEmptyMessage(0);
			} catch (Exception ex) {
				Log.e("saveContents Exception: ", ex.toString());
				// Every catch dismisses the dialog, and resulthandler shows the failure.
				if (mPdProgress1 != null) {
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
				}
				resulthandler.sendEmptyMessage(0);
				ex.printStackTrace();
			}
		}
	}
}
