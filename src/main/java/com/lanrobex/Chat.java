/*
 * Drives one chat room screen: it loads the room's members and history from the server, renders
 * them as list rows, and sends text, gallery or camera images and file-drive files. onCreate reads
 * the room key and member extras, then startRoomThread fetches the room; that reply fills g_room
 * and starts BackRunnable to fetch the whole history, which handler turns into a fresh row list
 * and adapter. A poll thread watches g_needGetHistory and, while no request is in flight, asks for
 * chats newer than g_fromChatKey; stopping a scroll at the top of the list asks for older ones.
 * Outgoing items appear at once as rows tagged with a millisecond chat id, and server replies find
 * their row again by that id. A room key of "0" marks a room not yet created: the first send
 * creates it and the screen reopens on the real key.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.evroria.delivery.model.YIChat;
import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.evroria.module.request.OOReqCabinetList;
import com.evroria.module.request.OOReqChatHistoryFromCreDate;
import com.evroria.module.request.OOReqContentsList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.MobContents;
import com.lanrobex.model.org.OOCabinet;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Listens to its own list's scrolling: onScroll records the first visible row, and
 * onScrollStateChanged uses that position to fetch an older history page when scrolling stops at
 * the top.
 */
@SuppressLint("SimpleDateFormat")
public class Chat extends BaseActivity implements OnScrollListener {

	public static final int INSERT_COUNT = 20;
	/**
	 * Request code for File_Contents_List; its result carries parallel file key and name lists,
	 * which onActivityResult hands to fileShowFnc.
	 */
	private static final int File_Dialog = 3;
	/**
	 * Replaced by fileShowFnc with the lists from the file-drive result, then emptied from the end
	 * as each file is sent.
	 */
	public ArrayList<String> attachfilename = new ArrayList<String>();
	public ArrayList<String> attachfilekey = new ArrayList<String>();
	/**
	 * Set to the running instance in onCreate; the camera branch uses it for the FileProvider
	 * lookup and clip uses it to reach the clipboard service.
	 */
	public static Context mContext;
	/**
	 * Address keys added and removed through positionList.
	 */
	ArrayList<String> position_list = new ArrayList<String>();
	/**
	 * Request codes for CommonSelectPopUp: one for the send-type chooser and one for the
	 * normal-or-original gallery chooser.
	 */
	private final int RESULT_CHAT_FILE_SEND_POPUP = 10;
	private final int RESULT_GALLERY_SEND_POPUP = 11;
	
	private ClipboardManager clipboard;
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

	List<MobContents> contentsList = new ArrayList<MobContents>();
	/**
	 * Key of the cabinet picked in fileDialog; fileContentsDialog passes it as a string to
	 * File_Contents_List.
	 */
	int fileToCabinetKey = 0;
	/**
	 * Chat key of the last chat handler placed in the list; 0 means no history has loaded yet. The
	 * poll thread asks for chats after this key, onResume only flags a refresh once it is
	 * non-zero, and chatRoomlock only switches rooms once it is non-zero.
	 */
	int g_fromChatKey = 0;
	List<OOCabinet> cabinetList = new ArrayList<OOCabinet>();
	
	/**
	 * Starts from the intent's paramRoomBuddyList extra, may be null until then, and is replaced
	 * by g_room's member list each time handler runs.
	 */
	ArrayList<YIRoomBuddy> g_roomBuddyList = null;
	/**
	 * Filled from the room reply in startRoomThread; its member list is what the send and upload
	 * threads put into their requests for an existing room.
	 */
	YIRoom g_room = new YIRoom();
	/**
	 * Keys from the intent's bdlist extra; used only while the room key is "0" and no buddylist
	 * was given, to name the members of the room about to be created.
	 */
	ArrayList g_inviteAddressKeyList = null;
	
	/**
	 * With this array empty, the send button's emoticon tagging loop never runs and produces no
	 * tags.
	 */
	private int[] g_imoticonIDs = {};
	
	/**
	 * Choices shown by addressPhone's dialog; its click handler compares the chosen entry against
	 * these same literals.
	 */
	final CharSequence[] g_addressAction = {"Call", "SMS"};
	final CharSequence[] g_fileBox = {"Gallery", "Camera", "FILE DRIVE"};
	
	/**
	 * Busy flag for history requests: the poll thread sets it when it dispatches a request, and
	 * afterPrintAction clears it. While it is set, a pending g_needGetHistory stays set and is
	 * retried on a later poll.
	 */
	boolean g_sendIngYn = false;
	/**
	 * Set by setRequestFromChatKeyHistory; the poll thread clears it when it dispatches the
	 * request.
	 */
	public Boolean g_needGetHistory = false;
	/**
	 * Loop condition of the poll thread; onDestroy clears it to end the loop.
	 */
	public Boolean g_runThreadYn = true;
	/**
	 * First visible row index and visible row count, recorded by onScroll; g_viewPoint at 0 when
	 * scrolling stops means the top row is showing.
	 */
	int g_viewPoint = 0;
	int g_visibleItemCount = 0;
	
	/**
	 * handler reads this to choose its merge: true appends the page at the end, false puts the
	 * page in front of the chats already loaded. It also decides whether the spinner shows and
	 * where the list is scrolled afterwards.
	 */
	public Boolean g_historyOrder = true; // true면 새로 오름, false면 과거 내림
	
	/**
	 * Every chat loaded so far, oldest first once handler has merged a page; its first entry's key
	 * starts an older-page request and its last entry feeds the room list preview.
	 */
	List<YIChat> g_ALlchatHistoryList = new ArrayList<YIChat>();
	/**
	 * Remaining and total images of the current gallery batch; ImageHandler counts the first down
	 * and shows progress as done over total.
	 */
	int g_fileUploadCnt = 0;
	int g_fileTotalUploadCnt = 0;
	
	/**
	 * A scroll stop at the top is ignored while the retry count is above 2 and the count is 0.
	 */
	int g_nFromChatKeyCount;
	int g_nFromChatKeyRetry;
	
	//날짜 처리 기존 저장 날짜
	long g_oldDate = 0;
	//카메라 파일명
	String g_fileName;
	
	/**
	 * Counts taps on the room title on the two matching server domains; once past 10, each tap
	 * toasts the room details.
	 */
	int g_nDebugClickCnt = 0;
	
	AutoCompleteTextView autoComplete;
	
	/**
	 * Room key as a string from the roomKey extra; "0" stands for a room the server has not
	 * created yet, which changes how send and ImageUp build their requests.
	 */
	public String g_roomKey, targetAddress;
	/**
	 * The multichatyn extra; onActivityResult treats any non-null value other than "false" as a
	 * group room.
	 */
	String g_multiChatYn;
	public Button exitBtn;
	/**
	 * Member keys for a new group room from the buddylist extra; delRoomOutBuddy blanks entries
	 * instead of removing them, so its length never shrinks.
	 */
	String[] g_buddylist;
	ListView g_chatHistoryListView;
	RelativeLayout g_relativeLayout1, g_coverLinearlayout, g_chatTitleHeader;
	
	public AutoCompleteTextView g_autoCompleteView = null;
	public List<String> g_autoCompleteAddressNameList = null;
	public List<String> g_autoCompleteAddressKeyList = null;
	public ArrayAdapter<String> g_autoCompleteAdapter = null;
	/**
	 * Spinner shown while older history or file-drive lists load; handler, fileDialog and
	 * fileContentsDialog dismiss it.
	 */
	ProgressDialog mPdProgress1;
	/**
	 * Rows backing the list adapter; outgoing items are appended here, and handler replaces the
	 * whole list with rows rebuilt from g_ALlchatHistoryList.
	 */
	private ArrayList<Custom_List_Data> g_chatHistoryDataList;
	Button user_invite;
	private comment_adapter g_chatHistoryAdapter;
	
	boolean bLodingYn = false;
	
	TextView g_coverTitleTv, g_coverCommentTv, g_roomTitleTextView;
	Button g_coverCancelBtn, g_transfer;
	/**
	 * Stays null until the first gallery batch; ImageHandler only counts down the batch and
	 * patches rows once it is non-null.
	 */
	Thread uploadThread[];
	
	/**
	 * 0 resizes gallery images to at most 1024 pixels per side before upload, 1 sends the original
	 * file.
	 */
	int g_nResolution = 0;
	
	String g_loginCodeLang = "";
	HashMap<String, String> g_languageMap = null;
	/**
	 * Panel hidden whenever a send, the config panel or a popup choice takes over the screen.
	 */
	RelativeLayout g_fileAndMoreLayout;
	
	/**
	 * Each branch turns a returned result into an optimistic row plus a background upload, another
	 * picker, or a change of room members. Results arrive on the main thread, so rows can be added
	 * to the list directly.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) 
	{
		// Cancelled results are ignored. Request codes: 1 gallery chooser, 2
		// camera, 3 file drive contents, 9 ChatSetting, 10 and 11 the selection popups.
		if (resultCode == RESULT_OK) 
        {
        	// Millisecond time as text; it is the chat id sent with the upload and the value
        	// ImageHandler matches to find this row again.
        	final String chat_id = ""+(new Date()).getTime();

            switch (requestCode) 
            {
            	case 1: // 사진 첨부
            		{
        				try 
        				{
        					Uri mImageUri = data.getData();
        					
        					String filePath = null;
        					String orientation = "";
        					String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.ORIENTATION};
        					// Asks the media store for the picked image's file path and
        					// orientation.
        					Cursor imageCursor = getContentResolver().query(Uri.parse(mImageUri.toString()), proj, null, null, null);
        					// moveToLast only proves the cursor has rows; the values are read from
        					// the first row. The cursor is closed inside this block, when rows
        					// exist.
        					if (imageCursor != null && imageCursor.moveToLast())
        					{	            			
        						int fileColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        						int fileColumn2 = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION); 

        						if (imageCursor.moveToFirst()) 
        						{
        							orientation = imageCursor.getString(fileColumn2);
        							filePath = imageCursor.getString(fileColumn);
        						}
        						imageCursor.close(); // cursor사용후 닫아줘야 함
        					}
        					// The last path segment is the file name, e.g. a path ending in
        					// /DCIM/a.jpg gives a.jpg.
        					String[] splFile = filePath.split("\\/");
        					int i = splFile.length;        				
        					String fileName = splFile[i-1];
        					
        					// Display value for the row while the upload runs: the server domain,
        					// a fixed upload path and the file name.
        					String filePath2 = EvroriaConstance.OOM_domain+"/evroria/upload/C_AT/58/2013/10/25/"+fileName;
        					
        					long now = System.currentTimeMillis();
        					// The seventh argument is "0" on rows created locally for sending,
        					// while rows built from server history pass "1".
        					Custom_List_Data Data= new Custom_List_Data("", filePath2, now, EvroriaConstance.myAddressSeedKey, EvroriaConstance.myAddressSeedKey, 
        							filePath, "0",	EvroriaConstance.fontMSize,	"I", data.toString(), orientation, "", 0, chat_id, "","", g_roomBuddyList);
        					g_chatHistoryDataList.add(Data);
        					__posScrollBottomChatListView();
        					
        					// The upload runs on its own thread; its reply, or its chat id on
        					// failure, goes to ImageHandler.
        					ImageUp imageUp = new ImageUp();
        					imageUp.setG_chatId(chat_id);
        					imageUp.setFilePath(filePath);
        					Thread t = new Thread(imageUp);
        					t.start();
        				}
        				catch (Exception ex)
        				{
        				}
            		}
            		break;
            	case 2: // 카메라 사진 첨부
            		try
	            	{
	            		// Reads back the photo the camera app wrote; g_fileName was set just
	            		// before the capture intent was started from the send-type popup.
	            		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/");
	            		File f = new File(dir,g_fileName);
	            		Bitmap bitmap1 = BitmapFactory.decodeFile(f.getAbsolutePath());
	            		
	            		// Each loop shrinks both sides by 5% per step until that side is at most
	            		// 1024, keeping the ratio. For 3000x2000 the width loop runs 21 steps to
	            		// about 1020x680, and the height loop then has nothing left to do.
	            		int bWiditHeight = bitmap1.getHeight();
	    				int bWiditWidth = bitmap1.getWidth();
	    
	    				// 가로, 세로를 1024 이하로 줄인다.
	    				while (bWiditWidth > 1024) 
	    				{
	    					bWiditWidth = (int) (bWiditWidth * 0.95);
	    					bWiditHeight = (int) (bWiditHeight * 0.95);
	    				} 
	    				while (bWiditHeight > 1024) 
	    				{
	    					bWiditHeight = (int) (bWiditHeight * 0.95);
	    					bWiditWidth = (int) (bWiditWidth * 0.95);
	    				}        				
	            		Bitmap resize1 = Bitmap.createScaledBitmap(bitmap1, bWiditWidth, bWiditHeight, true);
	            		
	            		// The resized copy gets a new millisecond file name; the camera's original
	            		// file is left where it was.
	            		String time = System.currentTimeMillis()+".jpg";
	            		File newDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/");
	            		CommonUtil.saveBitmapToFileCache(resize1, newDir+"/", time);
	            		
	            		String[] splFile = newDir.toString().split("\\/");
	            		int i = splFile.length;        				
	            		String fileName = splFile[i-1];
	            		
	            		String filePath2 = EvroriaConstance.OOM_domain+"/evroria/upload/C_AT/58/2013/10/25/"+fileName;
	            		
	            		long now = System.currentTimeMillis();
	            		Custom_List_Data Data= new Custom_List_Data("", filePath2, now, EvroriaConstance.myAddressSeedKey, EvroriaConstance.myAddressSeedKey, newDir+"/"+time,
	            				"0", EvroriaConstance.fontMSize, "I", "", "", "", 0, chat_id, "", "", g_roomBuddyList);
	            		g_chatHistoryDataList.add(Data);
	            		
	            		__posScrollBottomChatListView();
	            		
	            		ImageUp imageUp = new ImageUp();
	    				imageUp.setG_chatId(chat_id);
	    				// The upload sends the resized copy, not the camera original.
	    				imageUp.setFilePath(newDir+"/"+time);
	    				Thread t = new Thread(imageUp);
	    				t.start();
	    				
	    				// Tells the media scanner about the new file so it shows up in the
	    				// gallery.
	    				Uri newUri = Uri.parse("file://"+newDir+"/"+time);
	    				Intent newobj = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,newUri);
	    				sendBroadcast(newobj);
	            	}
	            	catch(Exception ex)
	            	{	
	            	}         	
            		break;
            	case File_Dialog: // 파일 박스
            		// File_Contents_List returns keys and names as parallel lists, entry i of each
            		// describing the same file.
            		final ArrayList<String> tempFileName = data.getStringArrayListExtra("attachFileName");
	                final ArrayList<String> tempFileKey = data.getStringArrayListExtra("attachFileKey");
	                fileShowFnc(tempFileKey, tempFileName);
            		break;
            	case 9:
					// 대화상대 추가 결과 처리
					ArrayList<String> userNameList  = (ArrayList<String>) data.getSerializableExtra("UserName");
					ArrayList<String> userKeyList  = (ArrayList<String>) data.getSerializableExtra("UserKey");
					ArrayList<String> userEmailList  = (ArrayList<String>) data.getSerializableExtra("UserEmail");

					ArrayList<String> selectUserPos  = (ArrayList<String>) data.getSerializableExtra("selectUserPos");
					ArrayList<String> selectUserDept  = (ArrayList<String>) data.getSerializableExtra("selectUserDept");
					ArrayList<String> selectUserStatus  = (ArrayList<String>) data.getSerializableExtra("selectUserStatus");
					ArrayList<String> selectUserImage  = (ArrayList<String>) data.getSerializableExtra("selectUserImage");
					
					// A group room is one flagged by g_multiChatYn or holding at least three
					// members. E.g. a one-to-one room with two members and the flag "false" is not
					// a group, so its invite goes down the new-room path.
					boolean multiRoomYn = (g_multiChatYn != null && !g_multiChatYn.equals("false")) || (g_roomBuddyList != null && g_roomBuddyList.size() >= 3);
					
					// Users are invited into the current room only for a group room with a real
					// key; otherwise a new room is built from the chosen users plus the current
					// members.
					if (!(multiRoomYn && g_roomKey != null && !"0".equals(String.valueOf(g_roomKey)))) {
						//새 방 생성.
						String[] g_buddylist = new String[userKeyList.size()];
						for (int i = 0; i < userKeyList.size(); i++) {
	                        g_buddylist[i] = userKeyList.get(i);
	                    }
						// This is the same list object as g_roomBuddyList, so new members are
						// added to the current room's list as well.
						ArrayList<YIRoomBuddy> g_roomBuddyList2 = g_roomBuddyList;
						for (int i = 0; i < userKeyList.size(); i++) {
							boolean isExist = false;
							// Keys are compared as strings, so a chosen user who is already a
							// member is not added twice.
							for (int x = 0; x < g_roomBuddyList2.size(); x++) {
								if (String.valueOf(g_roomBuddyList2.get(x).getAddressKey()).equals(userKeyList.get(i))) {
									isExist = true;
								}
							}
							if (!isExist) {
								YIRoomBuddy roomBudynew = new YIRoomBuddy();
								roomBudynew.setAddressKey(Integer.parseInt(userKeyList.get(i)));
								roomBudynew.setAddressName(userNameList.get(i));
								roomBudynew.setPosName(selectUserPos.get(i));
								roomBudynew.setDepartmentName(selectUserDept.get(i));
								roomBudynew.setUserStatus(selectUserStatus.get(i));
								roomBudynew.setUrl(selectUserImage.get(i));
								g_roomBuddyList2.add(roomBudynew);
							}
						}
						// The current intent is reused with roomKey "0", so the reopened screen
						// treats the room as new and creates it on its first send.
						Intent it = getIntent();
						it.putExtra("roomKey", "0");
						it.putExtra("addressKey", targetAddress);
						it.putExtra("buddylist", g_buddylist);
						it.putExtra("paramRoomBuddyList", g_roomBuddyList2);
						finish();
						startActivity(it);

					} else {
						//기존 방에 초대.
						ArrayList<String> userKeyListTemp = new ArrayList<String>();
						
						// Only users not yet in the room are collected; e.g. choosing A and B when
						// A is already a member adds and sends only B.
						for (int i = 0; i < userKeyList.size(); i++) {
							String userKey = userKeyList.get(i);
							boolean isNew = true;
							
							for (int j = 0; j < g_roomBuddyList.size(); j++) {
								if (String.valueOf(g_roomBuddyList.get(j).getAddressKey()).equals(userKey)) {
									isNew = false;
								}
							}
							
							if (isNew) {
								userKeyListTemp.add(userKey);
								
								YIRoomBuddy roomBuddy = new YIRoomBuddy();
								
								roomBuddy.setAddressKey(Integer.parseInt(userKeyList.get(i)));
								roomBuddy.setAddressName(userNameList.get(i));
								roomBuddy.setPosName(selectUserPos.get(i));
								roomBuddy.setDepartmentName(selectUserDept.get(i));
								roomBuddy.setUserStatus(selectUserStatus.get(i));
								roomBuddy.setUrl(selectUserImage.get(i));
								
								g_roomBuddyList.add(roomBuddy);
							}
						}
						
						// Sends only the new keys; addRoomBuddyList does nothing for an empty
						// list.
						addRoomBuddyList(userKeyListTemp);
					}
            		break;
            	case RESULT_CHAT_FILE_SEND_POPUP:
					String v_sPopupType = data.getStringExtra("popupType");
					String v_sPopupClass = data.getStringExtra("popupClass");
					String v_sPopupResultText = data.getStringExtra("popupResultText");
					String v_sPopupResultCode = data.getStringExtra("popupResultCode");
					// Popup codes: "1" gallery, "2" camera, "3" file drive.
					if ("1".equals(v_sPopupResultCode)) {
						// 갤러리에서 파일 전송.
						g_fileAndMoreLayout.setVisibility(View.INVISIBLE);
						// Asks normal or original size first; the answer comes back as
						// RESULT_GALLERY_SEND_POPUP, which then opens the picker.
						galleryPixelDialog();
					} else if ("2".equals(v_sPopupResultCode)) {
						// 카메라 사진 전송.
						g_fileAndMoreLayout.setVisibility(View.INVISIBLE);
						Intent intent = new Intent();
						intent.setAction("android.media.action.IMAGE_CAPTURE");
						// The name must be set before the capture starts, because the camera
						// result branch finds the photo through this field.
						g_fileName = String.valueOf(System.currentTimeMillis() ) + ".jpg";
						File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/temp/");
	            		File f = new File(dir,g_fileName);
						// From API 24 a plain file URI cannot be handed to the camera app, so the
						// FileProvider content URI is used; older versions get the file URI.
						intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, 
	            				Build.VERSION.SDK_INT >= 24 ?
	            				FileProvider.getUriForFile(mContext, "com.lanrobex.fileprovider", f) :
	            				Uri.fromFile(f));
						startActivityForResult(intent, 2);
					} else if ("3".equals(v_sPopupResultCode)) {
						// 파일함에서 파일 전송.
						mPdProgress1.show();
						// The cabinet list loads on a background thread; fileDialog dismisses the
						// spinner shown just before.
						ooCabinetList();
					}
            		break;
            	case RESULT_GALLERY_SEND_POPUP:
            		
					String v_sPopupType_gallery = data.getStringExtra("popupType");
					String v_sPopupClass_gallery = data.getStringExtra("popupClass");
					String v_sPopupResultText_gallery = data.getStringExtra("popupResultText");
					String v_sPopupResultCode_gallery = data.getStringExtra("popupResultCode");
					// Sets how imageBroadcastReceiver treats the chosen files: normal resizes
					// them, original sends them as they are.
					if ("1".equals(v_sPopupResultCode_gallery)) {
						// 일반						
						g_nResolution = 0;												
					} else if ("2".equals(v_sPopupResultCode_gallery)) {
						// 원본
						g_nResolution = 1;
					}
					
	            	// Up to 20 images, image tab only. Setting fileuploadClass to 2 is what lets
	            	// imageBroadcastReceiver act on the selection, and that receiver also closes
	            	// this picker by its request code 1.
	            	MediaChooser.setSelectionLimit(20);
	    			MediaChooser.showCameraVideoView(false);
	    			MediaChooser.showOnlyImageTab();
	                Intent intent2 = new Intent(this, BucketHomeFragmentActivity.class);
	                EvroriaConstance.fileuploadClass = 2;
	                startActivityForResult(intent2,1);
                
            		break;
            	default:
            		break;
            }
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
		
	/**
	 * Builds the screen and wires every control, reads the room from the intent, starts the
	 * history poll thread and the room request, and clears this room from the new-room list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The interface language code, defaulting to "EN:", and the text map are what every
		// CommonUtil.getLanguage call in this screen reads.
		SharedPreferences pref =  getSharedPreferences("pref", MODE_PRIVATE);
		
		g_loginCodeLang = pref.getString("loginCodeLang", "EN:");
		g_languageMap = CommonUtil.setLanguageMap();
		
		Log.i("Chat.java", "onCreate");
		// Rebuilds the session when the static seed key is null, since nearly every request here
		// sends that key.
		if (EvroriaConstance.myAddressSeedKey == null) 
		{			
			CommonUtil.reSetSession(this);
		}
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat);
		
		mContext = this;
		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage("Please Wait");
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(true);
		
		// The poll thread only reads flags until a history refresh is requested, so it can start
		// before the views exist.
		Thread fromChatThread = new Thread(new checkNeedRequestFromChatHistory());
		fromChatThread.start();
		
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		try
		{
			// Loading AsyncTask on the main thread binds its static handler to the main looper
			// before any background thread can first touch the class.
			Class.forName("android.os.AsyncTask");
		}
		catch (ClassNotFoundException ignore)
		{
			ignore.printStackTrace();
		}
		
		final RelativeLayout addressinfo = (RelativeLayout) findViewById(R.id.addressinfo);
		final Button close =(Button) findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				addressinfo.setVisibility(View.INVISIBLE);
			}
		});
		
		TextView addressTitle = (TextView) findViewById(R.id.addressTitle);
		TextView addressName = (TextView) findViewById(R.id.addressName);

		TextView addressDe = (TextView) findViewById(R.id.addressDe);

		TextView addressPhone = (TextView) findViewById(R.id.addressPhone);
		g_relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		g_coverLinearlayout = (RelativeLayout) findViewById(R.id.cover_linearlayout);
		g_coverTitleTv = (TextView) findViewById(R.id.cover_title_tv);
		g_coverCommentTv = (TextView) findViewById(R.id.cover_comment_tv);
		g_coverCancelBtn = (Button) findViewById(R.id.cover_cancel_btn);
		g_transfer = (Button) findViewById(R.id.transfer);
		g_roomKey = getIntent().getStringExtra("roomKey");
		targetAddress = getIntent().getStringExtra("addressKey");
		g_multiChatYn = getIntent().getStringExtra("multichatyn");
		g_buddylist = getIntent().getStringArrayExtra("buddylist");
		g_inviteAddressKeyList = (ArrayList) getIntent().getSerializableExtra("bdlist");
		
		Log.e("roomKey : ", g_roomKey);
		
		g_roomTitleTextView = (TextView) findViewById(R.id.room_title);
		
		Button back=(Button) findViewById(R.id.back);
		Button minus = (Button) findViewById(R.id.minus);
		final LinearLayout setting = (LinearLayout) findViewById(R.id.setting);
		
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
						// Hides the keyboard before the screen closes.
						InputMethodManager imm = 
								(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(g_chatHistoryListView.getWindowToken(), 0);
						finish();
					}
				}
		);
		
		g_chatTitleHeader = (RelativeLayout) findViewById(R.id.chat_title_header);

		// Header color follows the theme type: 02 and 03 share one color, CJ has its own, and any
		// other value uses the default.
		if ("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)) {
			g_chatTitleHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));				
		} else if ("CJ".equals(EvroriaConstance.mobileThemaType)) {
			g_chatTitleHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
		} else {
			g_chatTitleHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
		}

		// Locks to portrait unless the landscape setting allows rotation.
		if (!CommonUtil.getLandscapeYn(this)) {
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {

			}
		}

		// Only on two fixed server domains does the title become a tap target that can reveal room
		// details.
		if ("http://203.0.113.52".equals(EvroriaConstance.OOM_domain) || "http://gw.example".equals(EvroriaConstance.OOM_domain)) {
			g_roomTitleTextView.setText("참여자");
			g_roomTitleTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!v.isClickable()) {
						return;
					}
					
					g_nDebugClickCnt++;
					String strMessage = "";
					// 10번 넘게 누르면 방 정보를 보여준다.
					if (g_nDebugClickCnt > 10) {
						if (g_roomKey != null) {
							strMessage	+= "g_roomKey :" + g_roomKey + "\n";
						}
						if (targetAddress != null) {
							strMessage	+= "targetAddress :" + targetAddress + "\n";
						}
						strMessage	+= "g_fromChatKey :" + g_fromChatKey + "\n"; 
	
						if (g_buddylist != null) {
							strMessage	+= "g_buddylist :" + g_buddylist.length + "\n"; 
						}
						if (g_room != null) {
							if (g_room.getRecentChatString() != null) {
								strMessage	+= "g_room.getRecentChatString :" + g_room.getRecentChatString() + "\n"; 
							}
							if (g_room.isMultiChatYn() != null) {
								strMessage	+= "g_room.isMultiChatYn :" + g_room.isMultiChatYn() + "\n"; 
							}
							if (g_room.getCreAddressKey() != null) {
								strMessage	+= "g_room.getCreAddressKey :" + g_room.getCreAddressKey() + "\n"; 
							}
							if (g_room.getRoomBuddyList() != null) {
								strMessage	+= "g_room.getRoomBuddyList :" + g_room.getRoomBuddyList().size() + "\n"; 
							}
							if (g_room.getRoomKey() != null) {
								strMessage	+= "g_room.getRoomKey :" + g_room.getRoomKey() + "\n"; 
							}
						}
						
						Toast.makeText(Chat.this, strMessage, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// The media chooser reports selections through these two broadcasts; any registration
		// error is ignored.
		IntentFilter video_it = new IntentFilter("Mobile_lNc_videoSelectedAction");
		IntentFilter image_it = new IntentFilter("Mobile_lNc_imageSelectedAction");
		
		try {
			registerReceiver(videoBroadcastReceiver, 	 video_it);
			registerReceiver(imageBroadcastReceiver, 	 image_it);
		} 
		catch (Exception e)
		{
			e = null;
		}
		
		// Member list handed over by the opening screen; it may be null until handler replaces it
		// from g_room.
		g_roomBuddyList = (ArrayList) getIntent().getSerializableExtra("paramRoomBuddyList");
		
		Button more = (Button) findViewById(R.id.more);
		// The upload menu button disappears when mobile upload is turned off.
		if (!EvroriaConstance.useMobileUploadFileYn) {
			more.setVisibility(View.GONE);
		}
		g_fileAndMoreLayout = (RelativeLayout) findViewById(R.id.item);
		
		more.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view) 
			{
				// Nothing can be sent into a room the user has left.
				if (!getRoomCheck()) {
					return;
				}
				
				String sParamMenu[] = null;
				String sParamText[] = null;
				String sParamCode[] = null;
				
				// File drive is offered only when Main_menu's instance reports it as enabled;
				// Main_menu.mContext must point at that live instance.
				if (!((Main_menu)Main_menu.mContext).getG_userFileDrive())
				{
					// 갤러리, 카메라 전송.
					sParamText	= new String[]{"Gallery", "Camera"};
					sParamCode	= new String[]{"1",	"2"};
					sParamMenu  = new String[]{"1", CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap), "0"};
				}
				else
				{
					// 갤러리, 카메라, 파일함 전송.
					sParamText	= new String[]{"Gallery", "Camera", "File Drive"};
					sParamCode	= new String[]{"1",	"2", "3"};
					sParamMenu  = new String[]{"1", CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap), "0"};
				}
				Intent intent = null;
                // The popup returns the chosen code to onActivityResult under
                // RESULT_CHAT_FILE_SEND_POPUP.
                intent  = new Intent(Chat.this, CommonSelectPopUp.class);
                
                intent.putExtra("popupType", "FILE_SEND");				
    			intent.putExtra("popupClass", "com.lanrobex.Chat");
    			
    			intent.putExtra("svParamMenu", sParamMenu);
                intent.putExtra("svParamText", sParamText);
                intent.putExtra("svParamCode", sParamCode);
                
                startActivityForResult(intent, RESULT_CHAT_FILE_SEND_POPUP); // 팝업
			}
        });
		
		final RelativeLayout chat_config = (RelativeLayout) findViewById(R.id.chat_config);
		final Button chat_config_button =(Button) findViewById(R.id.config_chat);
		final Button config_back = (Button) findViewById(R.id.config_back);
		chat_config_button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Opens the config panel and rebuilds its member list from g_roomBuddyList on
				// every open, each entry's second line reading position/department/company.
				g_fileAndMoreLayout.setVisibility(View.INVISIBLE);
				chat_config.setVisibility(View.VISIBLE);
				ListView roombuddy_list = (ListView) findViewById(R.id.roombuddy_list);
				g_nameCardList = new ArrayList<user>();
				for(int i=0; i< g_roomBuddyList.size(); i++) {
					String userInfo = g_roomBuddyList.get(i).getPosName() + "/" + g_roomBuddyList.get(i).getDepartmentName()+ "/" + g_roomBuddyList.get(i).getCompanyName();
					user new_name_card = new user(g_roomBuddyList.get(i).getAddressKey().toString(), g_roomBuddyList.get(i).getAddressName(), userInfo, g_roomBuddyList.get(i).getUrl(), g_roomBuddyList.get(i).getBuddyStatus(), g_roomBuddyList.get(i).getMobile());
					g_nameCardList.add(new_name_card);
				}
				g_nameCardAdapter = new SimpleAdapter(getApplicationContext(), 0, g_nameCardList);
				roombuddy_list.setAdapter(g_nameCardAdapter);
			}
		});
		config_back.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						chat_config.setVisibility(View.INVISIBLE);
					}
			});
		
		exitBtn = (Button) findViewById(R.id.exit);
		
		
		exitBtn.setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
						// exitRoom only starts the request; the History screen drops the room from
						// its list at once.
						exitRoom();
						
						if (History.g_mContext != null) {
							((History)History.g_mContext).exitRoomFromChatAcvity(g_roomKey);
						}
						
						try 
						{
							// Blocks the main thread for half a second before the screen closes.
							Thread.sleep(500);
						} 
						catch (Exception e) 
						{
							e = null;
						}

						setting.setVisibility(View.INVISIBLE);
						overridePendingTransition(0,0);
						finish();
					}
				}
		);
		
		minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) 
			{
					// ChatSetting returns the chosen users under request code 9.
					if (getRoomCheck()) {
						Intent intent = new Intent(Chat.this, ChatSetting.class);
						intent.putExtra("roomName", g_room.getRoomName());
						startActivityForResult(intent, 9);
					}
			}
		});
		
		Bitmap photo = null;
		try 
		{
			photo = MediaStore.Images.Media.getBitmap(getContentResolver(), null);
		}
		catch (Exception ex)
		{
			photo = null;
		}
		// The adapter is created empty here but is set on the list view only when handler rebuilds
		// it after history arrives.
		g_chatHistoryDataList = new ArrayList<Custom_List_Data>();
		g_chatHistoryListView = (ListView)findViewById(R.id.Cusom_List);
		g_chatHistoryAdapter = new comment_adapter(this, 0, g_chatHistoryDataList);
		
		g_chatHistoryListView.setSelector(R.drawable.list_selector);
		g_chatHistoryListView.setOnScrollListener(this);
		
		addressPhone.setOnClickListener(new addressPhone());

		final EditText editText = (EditText) findViewById(R.id.commen);
		editText.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view) 
			{
				InputMethodManager imm =
						(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Shows the keyboard and jumps to the newest row.
				imm.showSoftInput(editText, 2);
				scrollMyListViewToBottom();
			}
		});
		
		editText.setOnKeyListener(new OnKeyListener(){
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Key-up of Enter (action 1) is passed on. Shift with Enter on key-down sends
				// through the send button and consumes the key; plain Enter falls through, so the
				// field gets its newline.
				if (keyCode == KeyEvent.KEYCODE_ENTER)
					if (event.getAction() == 1)
						return false;
				// Shift + Enter 는 전송
				if (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_ENTER)
				{
					g_transfer.performClick();
					return true;
				}
				return false;
			}
		});
		
		editText.setOnLongClickListener(new OnLongClickListener(){
			public boolean onLongClick(View v)
			{
				popClipfunc();
				
				return true;
			}
		});
		
		g_transfer.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				if (!getRoomCheck()) {
					return;
				}
				
				g_fileAndMoreLayout.setVisibility(View.INVISIBLE);
				String strText = editText.getText().toString();
				// Only spaces are removed for this test, so a message of spaces alone is refused
				// with a toast.
				if(strText.replace(" ", "").equals("")) {
					Toast.makeText(Chat.this, CommonUtil.getLanguage(g_loginCodeLang, "EMPTY_MESSAGE", g_languageMap), Toast.LENGTH_LONG).show();
				} else {
				    // Splits the text on '$' and tags each segment "E" when it equals an index of
				    // g_imoticonIDs and "T" otherwise; e.g. "a$3$b" with five ids gives T, E, T.
				    String mStr[] = (strText).split("\\$");
				    JSONArray mStrArray = new JSONArray();
				    for(int i=0;i < mStr.length;i++){
				    	mStrArray.put(mStr[i]);
				    }
				    JSONArray mOptArray = new JSONArray();
				    for(int i=0;i < mStr.length;i++){
				    	for(int j=0;j < g_imoticonIDs.length;j++){
				    		if(mStr[i].equals(""+j)){
				    			mOptArray.put("E");
				    			break;
				    		}
				    		if(j==g_imoticonIDs.length-1 && mStr[i].equals(""+j)==false){
				    			mOptArray.put("T");
				    		}
				    	}
				    }
				    
				    // Millisecond chat id linking this row to the server's reply.
				    final String chat_id = ""+(new Date()).getTime();
				    
					// The row is appended before the request so the message shows at once, with a
					// date of 0.
					Custom_List_Data Data= new Custom_List_Data("", strText ,0, EvroriaConstance.myAddressSeedKey, EvroriaConstance.myAddressSeedKey, "",
							"1", EvroriaConstance.fontMSize, "C", "", "", "", 0, chat_id, "","", g_roomBuddyList);
					g_chatHistoryDataList.add(Data);
					
					editText.setText(null);
					
					// Line breaks travel as <br/>; handler later strips markup again with Jsoup
					// when it rebuilds rows from history.
					String sendString = strText.replaceAll("\n", "<br/>");						
					
					send(sendString, chat_id);
					
					editText.setText("");
					__posScrollBottomChatListView();
				}
			}
		});
		
		// Starts the room request; its reply fetches the full history in turn.
		startRoomThread();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		if (g_roomKey != null && !"".equals(g_roomKey) && !"0".equals(g_roomKey)) {
			int newRoomKeyCnt = EvroriaConstance.newRoomKeyList.size();
			for (int i = 0; i < newRoomKeyCnt; i++) {
				// The list holds Integer values and the right side is an int, so the value unboxes
				// and compares by number; remove(i) then uses the index form. Only the first match
				// is removed.
				if (EvroriaConstance.newRoomKeyList.get(i) == Integer.parseInt(g_roomKey)) {
					EvroriaConstance.newRoomKeyList.remove(i);
					break;
				}
			}
		}
	}//onCreate
	
	/**
	 * Posted to the list so it runs after pending layout; it selects position count, one past the
	 * last row, and refreshes the adapter.
	 */
	private void scrollMyListViewToBottom() 
	{
		g_chatHistoryListView.post(new Runnable() 
		{
		    @Override
		    public void run() 
		    {
		        // Select the last row so it will scroll into view...
		    	int selected = g_chatHistoryAdapter.getCount();
		    	g_chatHistoryListView.setSelection(selected);
		    	g_chatHistoryAdapter.notifyDataSetChanged();
		    }
		});
	}
	
	//////////////////////////////////////////////////
	//// Chatting ClipBoard CRUD
	//////////////////////////////////////////////////
	private void popClipfunc()
	{
		// The order of the clipboard_items array decides the action: item 0 cuts, 1 copies, 2
		// pastes.
		new AlertDialog.Builder(this)
       .setItems(R.array.clipboard_items, new AlertDialog.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                       switch (which) {
                       case 0:
                    	   CutAll();
                               break;
                       case 1:
                    	   CopyAll();
                               break;
                       case 2:
                    	   Paste();
    		               break;
                       default:
                    	   break;
                       }
               }
       })
       .show();
	}
	
	/**
	 * Its answer comes back as RESULT_GALLERY_SEND_POPUP, which sets g_nResolution and opens the
	 * picker.
	 */
	private void galleryPixelDialog() {
		String sParamText[] = new String[]{CommonUtil.getLanguage(g_loginCodeLang, "GALLERY_NORMAL", g_languageMap), CommonUtil.getLanguage(g_loginCodeLang, "GALLERY_ORIGINAL", g_languageMap)};
		String sParamCode[] = new String[]{"1", "2"};
		String sParamMenu[] = new String[]{"1", CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap), "0"};
		
		Intent intent = new Intent(this, CommonSelectPopUp.class);
		intent.putExtra("popupType", "FILE_GALLERY_SEND");
		intent.putExtra("popupClass", "com.lanrobex.Chat");
		intent.putExtra("svParamMenu", sParamMenu);
		intent.putExtra("svParamText", sParamText);
		intent.putExtra("svParamCode", sParamCode);
		startActivityForResult(intent, RESULT_GALLERY_SEND_POPUP);
	}
	
	// Cut
	private void CutAll()
	{
		// Cut works on whatever view has focus and casts it to EditText, while copy and paste
		// always use the message box.
		EditText editText = (EditText)this.getCurrentFocus();
		
		String strText = editText.getText().toString();
		
		copyToClipboard(strText);
		
		editText.setText("");
	}
	// Copy
	private void CopyAll()
	{
		EditText editText = (EditText)findViewById(R.id.commen);		
		String strText = editText.getText().toString();
		
        if (strText !=null) {
        	copyToClipboard(strText);
        }
	}
	// Paste
	private void Paste()
	{
		EditText editText = (EditText)findViewById(R.id.commen);
		String strText = editText.getText().toString();
		
		if (clipboard.hasText()) 
		{
			// The clipboard text is appended at the end of the field, not at the cursor.
			editText.setText(strText+copyFromClipboard());
		 }
	}
	
	private void copyToClipboard(String string) 
	{
		clipboard.setText(string);
	}

	private CharSequence copyFromClipboard() 
	{
		return clipboard.getText();
	}
	
	//////////////////////////////////////////////////
	//// Life Cycle
	//////////////////////////////////////////////////
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Returning to the screen resets the unread badge to 0 and broadcasts the count for the
		// launcher icon.
		GCMIntentService.g_badgeCount = 0;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", GCMIntentService.g_badgeCount);
		intent.putExtra("badge_count_package_name", "com.lanrobex");
		intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity"); 
		sendBroadcast(intent);

		Log.d("CHAT", "onRestart");
	}
	
	/**
	 * A room with key "0" always passes. Otherwise the user's own key must appear among the
	 * members; if not, the room counts as closed and a toast says so. E.g. members 11 and 12 with
	 * own key 13 fail.
	 */
	public boolean getRoomCheck() {
		//현재 방에 내가 있는지 체크. 없다면 종료된 방으로 처리.
		if ("0".equals(g_roomKey)) {
			return true;
		}
		
		boolean result = true;
		for (int i = 0; i < g_roomBuddyList.size(); i++) {
			if (EvroriaConstance.myAddressSeedKey.equals(String.valueOf(g_roomBuddyList.get(i).getAddressKey()))) {
				result = false;
			}
		}
		
		if (!"0".equals(g_roomKey) && result) {
			Toast.makeText(this, "종료된 채팅방입니다..", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onDestroy() {
		// Stops the poll loop; the 500 ms wait is longer than its 300 ms sleep, so the loop has
		// had a chance to see the cleared flag before views are recycled.
		g_runThreadYn = false;
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		comment_adapter adapter = g_chatHistoryAdapter;
		if (adapter != null) {
			// Releases bitmaps held by the adapter and then by the whole view tree.
			adapter.recycle();
		}
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// Paired with the false set in onPause.
		Main_menu.setVisibleCheck(true);
		super.onResume();
		// Closes the screen when no session key is present.
		if (EvroriaConstance.myAddressSeedKey == null || "".equals(EvroriaConstance.myAddressSeedKey)) {
			finish();
		}
		try
		{
			Class.forName("android.os.AsyncTask");
		}
		catch (ClassNotFoundException ignore)
		{
			ignore.printStackTrace();
		}
		// onNewIntent stores the newest intent, so its roomKey wins here over the one read in
		// onCreate.
		String roomKey = getIntent().getStringExtra("roomKey");
		if (roomKey != null && !roomKey.equals("")) {
			g_roomKey = roomKey;
		}
		// A refresh of newer chats is flagged only once history has loaded; the poll thread picks
		// it up.
		if (g_fromChatKey != 0 && EvroriaConstance.myAddressSeedKey != null) {
			setRequestFromChatKeyHistory();
		}
	}
	
	@Override
	protected void onPause() {
		Main_menu.setVisibleCheck(false);
		super.onPause();
	}
	
// thread Class.
	class ImageUp implements Runnable {
		/**
		 * Uploads one image file as a multipart request; success posts the server's chat to
		 * ImageHandler, and any failure posts g_chatId so ImageHandler removes the row.
		 */
		String g_chatId = "";
		private String filePath = "";
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		public String getG_chatId() {
			return g_chatId;
		}
		public void setG_chatId(String g_chatId) {
			this.g_chatId = g_chatId;
		}
	
		public void run() {
			String uploadUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.sendFile";
			
	 		try{
				JSONArray array = new JSONArray();
				JSONObject jObject = new JSONObject();
				String isNew = "";
				
				jObject = new JSONObject();
				isNew = "" + new Date().getTime();
				
				// A room key of "0" makes the request create the room: the members come from
				// targetAddress alone, from the invite keys, or from g_buddylist.
				if (g_roomKey.equals("0")) {
					if(g_buddylist == null){
						if(g_inviteAddressKeyList.isEmpty() == true){
							// One-to-one room between the user and targetAddress.
							JSONArray roomBuddyList = g_room.getJSONBuddyListSend(EvroriaConstance.myAddressSeedKey, targetAddress);
							jObject.put("roomBuddyList", roomBuddyList);
							jObject.put("multiChatYn", "false");
	
							jObject.put("isNew", true);
							jObject.put("chatOpt", "I");
							jObject.put("tempRoomKey", g_roomKey);
							jObject.put("chatId", g_chatId);
	
						}else{
							// Members are the invited keys plus the user; more than two invites
							// mark a group, e.g. three invites give four members and "true".
							for(int i=0 ;i < g_inviteAddressKeyList.size() ; i++){
								JSONObject tmp = new JSONObject();
								tmp.put("addressKey", g_inviteAddressKeyList.get(i));
								array.put(tmp);
							}
							
							JSONObject tmp = new JSONObject();
							tmp.put("addressKey", EvroriaConstance.myAddressSeedKey);
							array.put(tmp);

							jObject.put("roomBuddyList", array);
							if(g_inviteAddressKeyList.size() > 2){
								jObject.put("multiChatYn", "true");
							} else {
								jObject.put("multiChatYn", "false");
							}
							jObject.put("isNew", true);
							
							jObject.put("tempRoomKey", g_roomKey);
							jObject.put("chatOpt", "I");
							jObject.put("chatId", g_chatId);
						}
						
					}else{
						// A buddylist always means a group room.
						JSONArray roombudys = g_room.getJSONBuddyListSend2(EvroriaConstance.myAddressSeedKey, targetAddress, g_buddylist);
						jObject.put("roomBuddyList", roombudys);
						jObject.put("isNew", true);
	
						jObject.put("multiChatYn", "true");
						jObject.put("tempRoomKey", g_roomKey);
						jObject.put("chatOpt", "I");
						jObject.put("chatId", g_chatId);
					}	
				} else {
					// Existing room: its key and the member list from g_room.
					JSONArray roomBudysArray = g_room.getJSONBuddyList();
					jObject.put("roomBuddyList", roomBudysArray);
					jObject.put("roomKey", g_roomKey);
					jObject.put("multiChatYn", "false");
	
					jObject.put("chatOpt", "I");
					jObject.put("chatId", g_chatId);
				}
	 		
				File f = new File(filePath);
		        HttpPost postRequest = new HttpPost(uploadUrl);
		        
		        postRequest.setHeader("Connection", "Keep-Alive");
		        
		        postRequest.setHeader("Accept-Charset", "UTF-8");
		        postRequest.setHeader("ENCTYPE", "multipart/form-data");
				
				MultipartEntity reqEntity = new MultipartEntity(
				        HttpMultipartMode.BROWSER_COMPATIBLE, null,
				        Charset.forName("UTF-8"));
				
				// Three parts: the file, always labeled image/jpeg, the seed key, and the JSON
				// parameters.
				reqEntity.addPart("uploadFile",new FileBody(f, "image/jpeg"));
				reqEntity.addPart("addressSeedKey", new StringBody(EvroriaConstance.myAddressSeedKey));
				reqEntity.addPart("param", new StringBody(jObject.toString()));
				
				Log.d("param",  jObject.toString());
	
				postRequest.setEntity(reqEntity);
				
				BasicHttpParams httpParameters = new BasicHttpParams();
			    // Two-minute connect and read timeouts; either one lands in the timeout catches
			    // below.
			    HttpConnectionParams.setConnectionTimeout(httpParameters, 120*1000);
			    HttpConnectionParams.setSoTimeout(httpParameters, 120*1000);	
			    postRequest.setParams(httpParameters);
			
				HttpClient client = CommonUtil.createHttpClient();
				// The response handler runs on this worker thread and posts its result to
				// ImageHandler.
				client.execute(postRequest, responseHandler);
	        }  catch (ConnectTimeoutException  e) {
	            // Every failure posts the chat id as a String, which ImageHandler reads as the
	            // failed case.
	            ImageHandler.obtainMessage(0, g_chatId).sendToTarget();
	        } catch (SocketTimeoutException e) {
	            ImageHandler.obtainMessage(0, g_chatId).sendToTarget();
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        	ImageHandler.obtainMessage(0, g_chatId).sendToTarget();
	        }
		}
		
		/**
		 * Reads the reply's chat object into a YIChat and posts it to ImageHandler, which handles
		 * it on the main thread; an unparsable reply posts the chat id instead.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String result = parsingData(entity.getContent());
				JSONObject jObject;
				
				try 
				{
					jObject = new JSONObject(result);
					jObject = jObject.getJSONObject("chat");
					
					YIChat targetChat = new YIChat();
					targetChat.jsonToModel(jObject);
					
					Message m = new Message();
					m.obj = targetChat;
					
					ImageHandler.sendMessage(m);
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
					ImageHandler.obtainMessage(0, g_chatId).sendToTarget();
				}
				
				return result;
			}
		};
	}

	class SendFileByFileDrive implements Runnable
	{
		/**
		 * Sends one file-drive file by key into the existing room; the server's chat goes to
		 * FileHandler, while failures are only logged and leave the row as it is.
		 */
		String g_chatId = "";

		public void setFileIndex(String fileIndex) {
			g_FileIndex = fileIndex;
		}
		public String getG_chatId() {
			return g_chatId;
		}
		public void setG_chatId(String g_chatId) {
			this.g_chatId = g_chatId;
		}
		
		String g_FileIndex;
		public SendFileByFileDrive()
		{

		}
		public void run() {
			String url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/im.sendFileByFiledrive";
			try{
				JSONObject jObject = new JSONObject();
				
				JSONArray roomBuddyList = g_room.getJSONBuddyList();
				
				jObject.put("roomBuddyList", roomBuddyList);
				jObject.put("roomKey", g_roomKey);
				jObject.put("multiChatYn", "false");
				// Always the existing-room shape: isNew "false", option "F" and the drive key as
				// mFilekey.
				jObject.put("isNew", "false");
				jObject.put("chatOpt", "F");
				jObject.put("chatId", g_chatId);

				jObject.put("mFilekey", g_FileIndex);

				jObject.put("tempRoomKey", g_roomKey);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
	            nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
	            UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				
				HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);
				
				HttpClient client = CommonUtil.createHttpClient();
				client.execute(httpPost, responseHandler);
				
	            // Stores the client's cookies through MainActivity's context when that screen
	            // exists.
	            if (MainActivity.mContext != null) {
	            	CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
	    		}
	
	        } catch (ConnectTimeoutException  e) {
	            // Handle timeout here.
	        } catch (SocketTimeoutException e) {
	            // Handle timeout here.
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
		}
		
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String result = parsingData(entity.getContent());
				JSONObject jObject;
				
				try {
					jObject = new JSONObject(result);
					jObject = jObject.getJSONObject("chat");
					
					YIChat targetChat = new YIChat();
					targetChat.jsonToModel(jObject);
					
					Message m = new Message();
					m.obj = targetChat;
					
					FileHandler.sendMessage(m);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return result;
			}
		};
	}
	
	class PrevViewImage implements Runnable
	{
		/**
		 * Asks the server for a preview sized to the screen width and opens ChatPreView with it;
		 * g_sMthURl is passed through as mthUrl.
		 */
		String g_FileKey;
		String g_sMthURl;
		
		public PrevViewImage()
		{
		}
		
		public String getG_sMthURl() {
			return g_sMthURl;
		}

		public void setG_sMthURl(String g_sMthURl) {
			this.g_sMthURl = g_sMthURl;
		}

		public String getG_FileKey() {
			return g_FileKey;
		}

		public void setG_FileKey(String g_FileKey) {
			this.g_FileKey = g_FileKey;
		}
		public void run() {

			String url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/im.getPreviewImage";
			try{
				Display display = getWindowManager().getDefaultDisplay();
				JSONObject jObject = new JSONObject();
				jObject.put("fileKey", g_FileKey);
				jObject.put("imgWidth", display.getWidth());
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
	            nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
	            UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				
				HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);
				
				HttpClient client = CommonUtil.createHttpClient();
				client.execute(httpPost, responseHandler);
				
	            if (MainActivity.mContext != null) {
	            	CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
	    		}
	
	        } catch (ConnectTimeoutException  e) {
	            // Handle timeout here.
	        } catch (SocketTimeoutException e) {
	            // Handle timeout here.
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
		}
		
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String result = parsingData(entity.getContent());
				JSONObject jObject;
				
				try {
					jObject = new JSONObject(result);
					String imgUrl = jObject.getString("imgUrl");
					// Nothing opens when the returned URL is empty.
					if (imgUrl != null && !"".equals(imgUrl))
					{
						Intent intent = new Intent(Chat.this, ChatPreView.class);
						intent.putExtra("url", imgUrl);
						intent.putExtra("mthUrl", g_sMthURl);
						intent.putExtra("filekey", "");
						
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return result;
			}
		};
	}
	
	class readUp implements Runnable {
		
		/**
		 * Tells the server the user has read this room; the reply is read and discarded.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String result = parsingData(entity.getContent());
				return result;
			}
		};
		
		public void run() {
			String url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/im.updateReadDate";
			try{
				JSONObject jObject = new JSONObject();
				jObject.put("roomKey", g_roomKey);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
	            nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
	            UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				
				HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);
				
				HttpClient client = CommonUtil.createHttpClient();
				client.execute(httpPost, responseHandler);
				
	            if (MainActivity.mContext != null) {
	            	CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
	    		}
	
	        } catch (ConnectTimeoutException  e) {
	            // Handle timeout here.
	        } catch (SocketTimeoutException e) {
	            // Handle timeout here.
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
		}
	}
	
	//////////////////////////////////////////////////
	//// EVENT Listener
	//////////////////////////////////////////////////
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		g_viewPoint = firstVisibleItem;
		 g_visibleItemCount = visibleItemCount;
	}

	//리스트의 가장 위에 왔다면 이전 대화를 가져온다
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (g_nFromChatKeyRetry > 2 && g_nFromChatKeyCount == 0) {
			return;
		}
		// State 0 is idle: with the top row showing and no spinner up, chats older than the oldest
		// loaded key are requested. nextYn false and g_historyOrder false make handler put the
		// page in front.
		if (scrollState == 0 && g_viewPoint == 0 && !mPdProgress1.isShowing()) {
			Log.i("CHAT !! ", "스크롤 상단?");
			
			Message m = new Message();
			List<Object> param = new ArrayList<Object>();
			param.add(0, false);
			param.add(1, g_ALlchatHistoryList.get(0).getChatKey());
			m.obj = param;
			
			g_historyOrder = false;
			requestFromChatKeyHistoryHandler.sendMessage(m);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the keyboard, and the event is consumed.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(g_chatHistoryListView.getWindowToken(), 0);
		
		return true;
	}
	
	public void setRequestFromChatKeyHistory() {
		// The poll thread picks this flag up within about 300 ms, unless a request is still in
		// flight.
		g_needGetHistory = true;
	}
	

	/**
	 * Removes only the first entry equal to roomKey.
	 */
	public void removeNewRoomKeyList(int roomKey) {
		ArrayList<Integer> newRoomKeyArrayList = EvroriaConstance.newRoomKeyList;
		
		if (newRoomKeyArrayList != null && newRoomKeyArrayList.size() != 0) {
			for (int i = 0; i < newRoomKeyArrayList.size(); i++) {
				if (newRoomKeyArrayList.get(i) == roomKey) {
					newRoomKeyArrayList.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Updates the read date in the room's members and in each row's member list, then redraws on
	 * the main thread, so this may be called from any thread.
	 */
	public void setReadTimeBuddy (Integer addressKey, Long readDate) {
		if (g_roomBuddyList != null) {
			for (int i = 0; i < g_roomBuddyList.size(); i++) {
				if (g_roomBuddyList.get(i).getAddressKey().equals(addressKey)) {
					g_roomBuddyList.get(i).setReadDate(readDate);
				}
			}
		}
		if (g_chatHistoryDataList != null) {
			for (int i = 0; i < g_chatHistoryDataList.size(); i++) {
				if (g_chatHistoryDataList.get(i).getRoomBuddyList() != null) {
					for (int j = 0; j < g_chatHistoryDataList.get(i).getRoomBuddyList().size(); j++) {
						if (g_chatHistoryDataList.get(i).getRoomBuddyList().get(j).getAddressKey().equals(addressKey)) {
							g_chatHistoryDataList.get(i).getRoomBuddyList().get(j).setReadDate(readDate);
						}
					}
				}
			}
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				g_chatHistoryAdapter.reloadView();
			}
		});
	}
	
	public void delRoomOutBuddy(String addressKey) {
		if (g_roomBuddyList != null) {
			for (int i = 0; i < g_roomBuddyList.size(); i++) {
				if (String.valueOf(g_roomBuddyList.get(i).getAddressKey()).equals(addressKey)) {
					g_roomBuddyList.remove(i);
				}
			}
		}
		// Entries are blanked, not removed, so the array keeps its length.
		if (g_buddylist != null) {
			for (int i = 0; i < g_buddylist.length; i++) {
				if (g_buddylist[i].equals(addressKey)) {
					g_buddylist[i] = "";
				}
			}
		}
	}
	
	/**
	 * Reopens this screen on the same intent with the given room key.
	 */
	public void CreatRoom(String roomKey, String addressKey) {
		Intent it = getIntent();
		it.putExtra("roomKey", roomKey);
		finish();
		startActivity(it);
	}

	/**
	 * Gives each member's avatar a local path and downloads the image when the file is missing.
	 * Members with no URL, the text "null", or the user's own key get a null path.
	 */
	private void __preDownloadUserImage(List<YIRoomBuddy> roomBuddyList) {
		YIRoomBuddy tmpBuddy = null;
		
		for (int i = 0; i < roomBuddyList.size(); i++) {
			tmpBuddy = roomBuddyList.get(i);
			if (tmpBuddy == null) {
				continue;
			}
			if (tmpBuddy.getUrl() == null || "null".equals(tmpBuddy.getUrl()) || tmpBuddy.getAddressKey().intValue() == Integer.parseInt(EvroriaConstance.myAddressSeedKey)) {
				tmpBuddy.localPath = null;
				continue;
			}
			String[] tmpSplitArray = tmpBuddy.getUrl().split("\\.");
			String[] tmpSplitArray2 = tmpSplitArray[Math.max(tmpSplitArray.length-2, 0)].split("\\/");
			
			String localPath = 	EvroriaConstance.localFilePath + "/evroria/temp/"+ tmpSplitArray2[tmpSplitArray2.length-1];
			tmpBuddy.localPath = localPath;
			
			// 저장된 파일이 없으면 내려받는다.
			File f = new File(localPath);
			if (!(f.exists() && !f.isDirectory())) {
				ImageDownloaderTask imgDownloadTask = new ImageDownloaderTask("");
				imgDownloadTask.execute(tmpBuddy.getUrl());
			}
		}
	}
	
	/**
	 * Writes localPath into the chat's JSON, which handler reads right after to build the image
	 * row; the download starts only when the file cannot be decoded.
	 */
	private void __preDownloadChatImage(JSONObject targetJSON) {
		//thumbnail Url 생성. 리스트에서 쓸꺼.
		String tmpFileUrl = "";
		try {
			tmpFileUrl = targetJSON.getString("fileUrl");
			
			// Same naming as avatars: the last path segment before the final dot.
			String[] tmpSplitArray2 = tmpFileUrl.split("\\.");
			
			tmpSplitArray2 = tmpFileUrl.split("\\.");
			String[] tmpSplitArray3 = tmpSplitArray2[tmpSplitArray2.length-2].split("\\/");
			
			String profileList_path = EvroriaConstance.localFilePath + "/evroria/temp/"+ tmpSplitArray3[tmpSplitArray3.length-1];
			targetJSON.put("localPath", profileList_path);
			
			if (BitmapFactory.decodeFile(profileList_path) == null) {
				ImageDownloaderTask imgDownloadTask = new ImageDownloaderTask("");
				imgDownloadTask.execute(tmpFileUrl);
			}
			
		} catch (Exception e) {
			// A missing fileUrl or a URL with no dot only logs, and localPath is then absent from
			// the JSON.
			Log.e("CHAT_HISTORY", "file URL : "+tmpFileUrl);
		}
	}
	
	//////////////////////////////////////////////////
	//// functions
	//////////////////////////////////////////////////
	
	public void clip(String str){
			ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(str);
			Toast.makeText(Chat.this, CommonUtil.getLanguage(g_loginCodeLang, "COPY_CHATS", g_languageMap), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Opens the member's name card as a web popup; the url extra is a server-relative path
	 * carrying addressSeedKey.
	 */
	public void address(String name, int addressNum, String addressSeedKey){
		Intent intent;
		YIRoomBuddy roomBuddy;
		intent = new Intent(this,Address_Popup.class);
		for (int i = 0; i < g_roomBuddyList.size(); i++) {
			if (String.valueOf(g_roomBuddyList.get(i).getAddressKey()).equals(addressSeedKey)) {
				roomBuddy = g_roomBuddyList.get(i);
				String addressPhone = roomBuddy.getMobile();
				String addressMail = roomBuddy.getEmail();
				String addressTitle = roomBuddy.getPosName();
				String addressDe = roomBuddy.getDepartmentName();
				String imgSrc = roomBuddy.getUrl();
			}
		}
		
		Intent intentCallingPophup = new Intent (this, PopupWebviewActivity.class);
		intentCallingPophup.putExtra("url", "/evroria/mobile/mobile.nameCardPopupNew?accessKey="+addressSeedKey+"&accessKind=A&titleCode=lab015&callback=null");
		intentCallingPophup.putExtra("pViewid", "0");
		intentCallingPophup.putExtra("sPopupTitle", "Namecard");
		startActivity(intentCallingPophup);
	}
	
	@SuppressLint("NewApi")
	public void requestDownloadFile(String link, String sMessage, String sTitle, String directory, String filename) {
	
		try {
			// Downloads only when mobile chat download is allowed; otherwise a toast says so.
			if (EvroriaConstance.useMobileChatDownFileYn) {
				Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "DOWNLOAD_START", g_languageMap), Toast.LENGTH_SHORT).show();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
                 
                request.setDescription(sMessage);
                request.setTitle(sTitle);
         
                // Media scanning and the completion notification need API 11 or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                
                //파일명 중복을 체크해서 있는 파일은 파일명을 수정해서 설정.
                int fileCountIndex = 0;
                // Existing names get a counter before the extension, added on top of the last
                // change: a.pdf becomes a_0.pdf, then a_0_1.pdf. Names without a dot get an
                // underscore and the current milliseconds.
                while(new File(directory+"/"+filename).exists()) {
                	if (filename.indexOf(".") == -1) {
                		filename = filename + "_" + System.currentTimeMillis();
                	} else {
                		int lastPoint = filename.lastIndexOf(".");
                		filename = filename.substring(0, lastPoint) + "_" + fileCountIndex + filename.substring(lastPoint);
                	}
                	
                	fileCountIndex++;
                }
                
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The download manager does the transfer and shows the notification.
                manager.enqueue(request);
			} else {
				Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "NOT_AUTH_FILEDOWNLOAD", g_languageMap), Toast.LENGTH_SHORT).show();
			}
		} catch(Exception e) {
			// Any failure, including a malformed link, shows the network error text.
			Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void fileDownloadManage(String mFilekey, String mFileUrl, String fileName) {
			String fileDownWholeUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.downloadAttachFile";
			DownloadFileAsync downloadTask = new DownloadFileAsync(this);
			downloadTask.execute(fileDownWholeUrl, mFilekey, EvroriaConstance.myAddressSeedKey, fileName);
	}

	/**
	 * Back cannot dismiss the dialog; the positive button downloads by key and the negative one
	 * only closes it.
	 */
	public void filedown(final String filekey, final String filename) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Confirmation");
		alertDialog.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "SELECT_OPEN_FILE", g_languageMap));
		alertDialog.setCancelable(false);
		
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "열기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fileDownloadManage(filekey, "", filename);
			}
		});
		
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	        }
	    });
		
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.show();
	}
	
	/**
	 * Lines are joined without their line breaks; JSON parses the same, but any newline between
	 * tokens is gone.
	 */
	public String parsingData(InputStream in) throws IOException{
		StringBuffer StrBuffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
		String line = null;
		
		while((line = reader.readLine()) != null) 
		{
			StrBuffer.append(line);
		}
		String  jsonData = StrBuffer.toString();
		return jsonData;
	}
	
    /**
     * Posted to the list so it runs after the rows just added; it selects the last row, count
     * minus 1, and refreshes the adapter.
     */
    private void __posScrollBottomChatListView() {
        g_chatHistoryListView.post(new Runnable() {
                @Override
                public void run() {
                	g_chatHistoryListView.setSelection(g_chatHistoryAdapter.getCount() - 1);
                	g_chatHistoryAdapter.notifyDataSetChanged();
                }
        });
    }
	
   public Custom_List_Data makeCustomData_recv(YIChat targetChat) {
        Custom_List_Data Data=null;

        String chatDate  = DateFormat.format("kk:mm", new java.util.Date(targetChat.getCreDate())).toString();
        String cahtString = "";
        if (targetChat.getChatOpt().equals("C")) {
            cahtString = targetChat.getChatString();
            Data= new Custom_List_Data("", cahtString, targetChat.getCreDate(), ""+targetChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey,
                    "", "1", EvroriaConstance.fontMSize, targetChat.getChatOpt(), "", "", "", 0, null, "", "", g_roomBuddyList);
        } else if (targetChat.getChatOpt().equals("I")) {
            cahtString = targetChat.getChatString();
            try {
                JSONObject jObject = new JSONObject(cahtString);
                String fileUrl = jObject.getString("fileUrl");
                String fileChild = jObject.getString("fileChild");
                if (fileChild.charAt(1) == '1') {
                    String[] file = fileUrl.split("\\.");
                    fileUrl = file[0] + "." + file[1] + "." + file[2] + "_STH." + file[3];
                    Data= new Custom_List_Data("", fileUrl, targetChat.getCreDate(), ""+targetChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey,
                            "", "1", EvroriaConstance.fontMSize, targetChat.getChatOpt(), jObject.getString("fileUrl"), fileChild, "", 0, null, "", jObject.getString("fileName"), g_roomBuddyList);
                } else {
                    Data= new Custom_List_Data("", fileUrl, targetChat.getCreDate(), ""+targetChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey,
                            "", "1", EvroriaConstance.fontMSize, targetChat.getChatOpt(), jObject.getString("fileUrl"), fileChild, "", 0, null, "", "", g_roomBuddyList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Data = null;
            }
        } else if (targetChat.getChatOpt().equals("F")) {
            cahtString = targetChat.getChatString();
            try {
                JSONObject jObject = new JSONObject(cahtString);
                String fileUrl = jObject.getString("fileName");
                String fileKey = jObject.getString("fileKey");

                String[] file = fileUrl.split("\\.");
                // The shown text is the second dot piece of the file name, e.g. report.pdf shows
                // pdf.
                Data= new Custom_List_Data("", file[1], targetChat.getCreDate(), ""+targetChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey,
                        "", "1", EvroriaConstance.fontMSize, targetChat.getChatOpt(), jObject.getString("fileUrl"), "", fileKey, 0, null, "", jObject.getString("fileName"), g_roomBuddyList);
            } catch (JSONException e) {
                e.printStackTrace();
                Data = null;
            }
        } else {
            cahtString = targetChat.getChatString();
            Data= new Custom_List_Data("", cahtString, targetChat.getCreDate(), ""+targetChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey,
                    "", "1", EvroriaConstance.fontMSize, targetChat.getChatOpt(), "", "", "", 0, null, "", "", g_roomBuddyList);
        }

        return Data;
    }
	
	/**
	 * Posts one text message on a worker thread; img holds the message text. The reply either
	 * reopens the screen on a newly created room or clears the busy flag and flags a history
	 * refresh, so the message returns as a server row.
	 */
	public void send(final String img, final String chat_id) {
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				JSONObject jObject;
				
				String jsonData = parsingData(entity.getContent());
				
				try	{
					jObject = new JSONObject(jsonData);
					jObject = jObject.getJSONObject("chat");
					
					YIChat chat = new YIChat();
					chat.jsonToModel(jObject);
						
					// For a room key of "0" the server has created the room; the screen reopens on
					// the new key read from the chat object.
					if (g_roomKey.equals("0")) {
						// 새로 만들어진 방으로 다시 연다.
						Intent it = getIntent();
						it.putExtra("roomKey", jObject.getString("roomKey"));
						finish();
						startActivity(it);
					} else {
						// Clears the busy flag first so the poll thread may dispatch the refresh.
						afterPrintAction();
						setRequestFromChatKeyHistory();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return jsonData;
			}
		};
		
		Thread thread = new Thread() {
			public void run() {
				String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.sendChat";

	            try{
	            	JSONArray roomBudysArray = null;
	            	JSONArray array = new JSONArray();
	            	JSONObject tmp = new JSONObject();
	            	JSONObject jObject = new JSONObject();
	            	
	            	// Same request shapes as ImageUp: a new one-to-one room, a new room from
	            	// invite keys, a new group from g_buddylist, or the existing room.
	            	if (g_roomKey.equals("0")) {
	            		if(g_buddylist == null){
	            			if(g_inviteAddressKeyList.isEmpty() == true){
		            			roomBudysArray = g_room.getJSONBuddyListSend(EvroriaConstance.myAddressSeedKey, targetAddress);
		            			jObject.put("roomBuddyList", roomBudysArray);
								jObject.put("chatString", img);
		            			jObject.put("multiChatYn", "false");
		
		            			jObject.put("isNew", true);
		            			jObject.put("chatOpt", "C");
		            			jObject.put("tempRoomKey", g_roomKey);
		            			jObject.put("chatId", chat_id);
		
		            		}else{
		            			for(int i=0; i<g_inviteAddressKeyList.size();i++){
		            				tmp = new JSONObject();
		            				tmp.put("addressKey", g_inviteAddressKeyList.get(i));
		            				array.put(tmp);
		            			}
		            			
		            			tmp = new JSONObject();
		            			tmp.put("addressKey", EvroriaConstance.myAddressSeedKey);
		            			array.put(tmp);
		            			
		            			jObject.put("roomBuddyList", array);
		            			jObject.put("chatString", img);
		            			// Here more than one invite marks a group; e.g. two invites give
		            			// three members and "true".
		            			if(g_inviteAddressKeyList.size() > 1){
		            				jObject.put("multiChatYn", "true");
		            			} else {
		            				jObject.put("multiChatYn", "false");
		            			}
		            			
		            			jObject.put("isNew", true);
		    					jObject.put("tempRoomKey", g_roomKey);
		    					
		            			jObject.put("chatOpt", "C");
		    					jObject.put("chatId", chat_id);
		            		}
	            		}else{
	            			roomBudysArray = g_room.getJSONBuddyListSend2(EvroriaConstance.myAddressSeedKey, targetAddress, g_buddylist);
	    					jObject.put("roomBuddyList", roomBudysArray);
	    					jObject.put("chatString", img);
	    					jObject.put("isNew", true);
	    					jObject.put("multiChatYn", "true");
	    					jObject.put("tempRoomKey", g_roomKey);
	    					
	    					jObject.put("chatOpt", "C");
							jObject.put("chatId", chat_id);
	            		}
	            	} else {
	    				roomBudysArray = g_room.getJSONBuddyList();
	    				jObject.put("roomBuddyList", roomBudysArray);
	    				jObject.put("roomKey", g_roomKey);
	    				jObject.put("multiChatYn", "false");
	    				jObject.put("chatString", img);
	    					
	    					jObject.put("chatOpt", "C");
							jObject.put("chatId", chat_id);
	    			}
				
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		            nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
		            nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
		            UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
					
					HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);
					
					HttpClient client = CommonUtil.createHttpClient();
					client.execute(httpPost, responseHandler);
					
		            if (MainActivity.mContext != null) {
		    			CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
		    		}
	            
	            } catch (ConnectTimeoutException  e) {
		            Log.e("send ConnectTimeoutException: ", e.toString());
		            
		            // Timeouts are reported through Main_menu's timeOutHandler when that screen
		            // exists; the row stays in the list.
		            if (Main_menu.mContext != null) {
		            	((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
	    			}
		        } catch (SocketTimeoutException e) {
		            Log.e("send SocketTimeoutException: ", e.toString());
		            
		            if (Main_menu.mContext != null) {
		            	((Main_menu)Main_menu.mContext).timeOutHandler.sendEmptyMessage(0);
	    			}
		        } catch (Exception ex) {
		            Log.e("send Exception: ", ex.toString());
		            ex.printStackTrace();
		        } 
			}
		};

		thread.start();
	}
	
	/**
	 * Fetches the room on a worker thread; the reply fills g_room and prefetches avatars, then
	 * BackRunnable fetches the full history.
	 */
	public void startRoomThread() {
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				JSONObject jObject;

				String jsonData = parsingData(entity.getContent());

				try	{
					jObject = new JSONObject(jsonData);
					jObject = jObject.getJSONObject("roomDetail");
					g_room.jsonToModel(jObject);
					
					__preDownloadUserImage(g_room.getRoomBuddyList());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The history fetch starts even when the room JSON failed to parse.
				new Thread(new BackRunnable()).start();

				return jsonData;
			}
		};

		Thread thread = new Thread() {
			public void run() {
				String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.getRoom";
	            try{
					JSONObject jObject = new JSONObject();
					jObject.put("roomKey", g_roomKey);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		            nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
		            nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
		            UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

					HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);

					HttpClient client = CommonUtil.createHttpClient();
					client.execute(httpPost, responseHandler);

		            if (MainActivity.mContext != null) {
		            	CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
		    		}

		        } catch (ConnectTimeoutException  e) {
		            Log.e("startRoomThread SocketTimeoutException: ", e.toString());
		        } catch (SocketTimeoutException e) {
		            Log.e("startRoomThread SocketTimeoutException: ", e.toString());
		        } catch (Exception ex) {
		            Log.e("startRoomThread Exception: ", ex.toString());
		        		ex.printStackTrace();
		        }
			}
		};
		thread.start();
	}

	/**
	 * Asks the server to remove the user from the room; the reply is read and discarded.
	 */
	public void exitRoom() {
		//나가기 버튼(내가 속해있는 방에서 나가기)
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String jsonData = parsingData(entity.getContent());
				return jsonData;
			}
		};

		Thread thread = new Thread() {
			public void run() {
				String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.delRoomBuddy";
					try{
						JSONObject jObject = new JSONObject();
						jObject.put("roomKey", g_roomKey);
						jObject.put("addressKey", EvroriaConstance.myAddressSeedKey);
						
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			      nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
			      nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
			      UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
						
						HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);
						
						HttpClient client = CommonUtil.createHttpClient();
						
						client.execute(httpPost, responseHandler);
						
			      if (MainActivity.mContext != null) {
			      	CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
			  		}
			      
					} catch (ConnectTimeoutException  e) {
						
					} catch (SocketTimeoutException e) {
						
					} catch (Exception ex) {
						Log.e("Error", "exitRoom" + ex.getMessage());
					}
			}
		};
		thread.start();
	}

	/**
	 * Adds one member by key to the current room on a worker thread; the reply is discarded.
	 */
	public void addRoomBuddy(final String addressKey) {
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String jsonData = parsingData(entity.getContent());
				
				return jsonData;
			}
		};

		Thread thread = new Thread() {
			public void run() {
				String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.addRoomBuddy";
				try {
					JSONArray addressKeyListArray = new JSONArray();
					JSONObject jObject = new JSONObject();
					
					addressKeyListArray.put(addressKey);
					jObject.put("roomKey", g_roomKey);
					jObject.put("addressKeyList", addressKeyListArray);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
					nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
					UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

					HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);

					HttpClient client = CommonUtil.createHttpClient();

					client.execute(httpPost, responseHandler);

					if (MainActivity.mContext != null) {
						CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
					}
				} catch (ConnectTimeoutException  e) {
					Log.e("addRoomBuddy ConnectTimeoutException: ", e.toString());
				} catch (SocketTimeoutException e) {
					Log.e("addRoomBuddy SocketTimeoutException: ", e.toString());
				} catch (Exception ex) {
					Log.e("addRoomBuddy Exception: ", ex.toString());
					ex.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public void addRoomBuddyList(final ArrayList<String> addressKeyList) {
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String jsonData = parsingData(entity.getContent());

				return jsonData;
			}
		};

		Thread thread = new Thread() {
			public void run() {
				String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.addRoomBuddy";

				try {
					// A null or empty list returns before any request is built.
					if (addressKeyList == null || addressKeyList.size() == 0) {
						return;
					}

					JSONArray addressKeyListArray = new JSONArray();
					for (int i = 0; i < addressKeyList.size(); i++) {
						addressKeyListArray.put(addressKeyList.get(i));
					}

					JSONObject jObject = new JSONObject();

					jObject.put("roomKey", g_roomKey);
					jObject.put("addressKeyList", addressKeyListArray);

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
					nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
					UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

					HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);

					HttpClient client = CommonUtil.createHttpClient();

					client.execute(httpPost, responseHandler);

					if (MainActivity.mContext != null) {
						CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
					}
				} catch (ConnectTimeoutException  e) {
					Log.e("addRoomBuddyList ConnectTimeoutException: ", e.toString());
				} catch (SocketTimeoutException e) {
					Log.e("addRoomBuddyList SocketTimeoutException: ", e.toString());
				} catch (Exception ex) {
					Log.e("addRoomBuddyList Exception: ", ex.toString());
					ex.printStackTrace();
				}
			}
		};
		thread.start();
	}

	// 하루 이상 차이나지 않고 같은 날짜(일)이면 true
	private boolean __isDiffDay(long oldInterval, long newInterval) {
		// Returns false when the newer time is at least a whole day later; otherwise compares only
		// the day of the month. E.g. 23:50 on the 5th and 00:10 on the 6th are 0 days apart, but
		// days 5 and 6 differ, so false. With an old time of 0 the first chat always returns
		// false.
		int dayInterval = (int) ((newInterval - oldInterval)/(24*60*60*1000));

		if (dayInterval > 0) {
			return false;
		} else {
			Calendar mCal = Calendar.getInstance();

			mCal.setTimeInMillis(newInterval);

			int dayNew = mCal.get(Calendar.DAY_OF_MONTH);

			mCal.setTimeInMillis(oldInterval);

			int dayOld = mCal.get(Calendar.DAY_OF_MONTH);

			return (dayOld == dayNew);
		}
	}

	public void afterPrintAction() {
		// Clears the busy flag so the poll thread may dispatch the next history request.
		g_sendIngYn = false;
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Hides the keyboard when the user leaves the screen with Home or a similar action.
		EditText editText = (EditText) findViewById(R.id.commen);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		super.onUserLeaveHint();
	}
	
	private YIRoomBuddy __getRoomBuddy(Integer addressKey) {
		// First member whose key equals addressKey, or null when none does.
		for (YIRoomBuddy buddy : g_roomBuddyList) {
			if (buddy.getAddressKey().equals(addressKey)) {
				return buddy;
			}
		}
		return null;
	}
	
	public void contentsOpen(String contentsKey, String jobkindId) {
		try {
			// Rebuilds the session when the seed key is missing, then refuses with a toast when
			// the server check denies access.
			if (EvroriaConstance.myAddressSeedKey == null || "".equals(EvroriaConstance.myAddressSeedKey)) {
				CommonUtil.reSetSession(mContext);
			}
			if (!CommonUtil.getContentsOpenCheck(contentsKey, jobkindId, EvroriaConstance.myAddressSeedKey)) {
				Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "SECURITY_RATING", g_languageMap), Toast.LENGTH_SHORT).show();
				return;
			}
			// When Main_Cabinet_list is already alive, the intent also carries temp "MAIL".
			if (Main_Cabinet_list.g_mContext != null) {
				Message message = new Message();
				JSONObject jObject = new JSONObject();
				jObject.put("jobkindId", jobkindId);
				jObject.put("contentsKey", contentsKey);
				message.obj = jObject;
				
				Intent intent = new Intent(this, Main_Cabinet_list.class);
				intent.putExtra("jobkindId", jobkindId);
				intent.putExtra("contentsKey", contentsKey);
				intent.putExtra("systemNotiYn", true);
				intent.putExtra("temp", "MAIL");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, Main_Cabinet_list.class);
				intent.putExtra("jobkindId", jobkindId);
				intent.putExtra("contentsKey", contentsKey);
				intent.putExtra("systemNotiYn", true);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the cabinet list request for the FILE kind on its own thread; fileDialog is what
	 * dismisses the caller's spinner.
	 */
	public void ooCabinetList() {
		OOReqCabinetList cabinetRequest = new OOReqCabinetList();
		cabinetRequest.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
		cabinetRequest.setJobkindId("FILE");
		cabinetRequest.setComposeYn(true);
		cabinetRequest.setChatYn(true);
		cabinetRequest.setServerDomain(EvroriaConstance.OOM_domain);
		new Thread(cabinetRequest).start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so onResume and later getIntent calls see this intent.
		setIntent(intent);
		Log.d("Chat", "onNewIntent");
		
		String newRoomKey = intent.getStringExtra("roomKey");
		// Only a different room key resets the screen; a null key also counts as different.
		if (!g_roomKey.equals(newRoomKey)) {
			g_roomKey = intent.getStringExtra("roomKey");
			targetAddress = intent.getStringExtra("addressKey");
			g_multiChatYn = "false";
			// getIntent now returns the new intent, so this reads its bdlist extra as the buddy
			// list.
			g_buddylist = getIntent().getStringArrayExtra("bdlist");
			// The old room's chats, its last chat key and its rows go before the new room loads.
			g_ALlchatHistoryList = new ArrayList<YIChat>();
			g_fromChatKey = 0;
			g_oldDate = 0;
			g_chatHistoryDataList.clear();
			g_chatHistoryAdapter.notifyDataSetChanged();
			// Reloads the room and then its history for the new key.
			startRoomThread();
			
			// Clears the new room's mark as onCreate does.
			if (g_roomKey != null && !"".equals(g_roomKey) && !"0".equals(g_roomKey)) {
				int newRoomKeyCnt = EvroriaConstance.newRoomKeyList.size();
				for (int i = 0; i < newRoomKeyCnt; i++) {
					if (EvroriaConstance.newRoomKeyList.get(i) == Integer.parseInt(g_roomKey)) {
						EvroriaConstance.newRoomKeyList.remove(i);
						break;
					}
				}
			}
		}
		if (EvroriaConstance.myAddressSeedKey == null) {
			CommonUtil.reSetSession(this);
		}
	}
	
	//파일함 첨부
	public void fileShowFnc(ArrayList<String> tempFileKey, ArrayList<String> finalFileName)
	{
		// These are the lists from the result intent; the loop empties them as it goes.
		attachfilename = finalFileName;
		attachfilekey = tempFileKey;
		// Goes from the last entry to the first, so files are sent in reverse order: keys k1, k2
		// send k2 first, then k1 300 ms later.
		for (int i = attachfilekey.size() - 1; i >= 0; i--){
			
			long now = System.currentTimeMillis();
			final String chat_id = ""+(new Date()).getTime();
        	
			String[] fileName = attachfilename.get(i).split("\\.");
			// The row shows the last dot piece of the name, e.g. photo.png shows png.
			Custom_List_Data Data= new Custom_List_Data("", fileName[fileName.length-1], now, EvroriaConstance.myAddressSeedKey, EvroriaConstance.myAddressSeedKey, "",
					"0", EvroriaConstance.fontMSize, "F", "", "", "", 0, chat_id, "", "", g_roomBuddyList);
			g_chatHistoryDataList.add(Data);
			__posScrollBottomChatListView();
			
			SendFileByFileDrive fileDrive = new SendFileByFileDrive();
			fileDrive.setG_chatId(chat_id);
			fileDrive.setFileIndex(attachfilekey.get(i));
			Thread t = new Thread(fileDrive);
			t.start();

			//Thread.sleep으로 잠시 Block 시켜 순차적으로 보내짐..
			try {
				// This runs on the main thread, so each file blocks the screen for 300 ms.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			attachfilekey.remove(i);
			attachfilename.remove(i);

		}
	}
	
	/**
	 * Only toasts the selection; videos are not sent.
	 */
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	Toast.makeText(Chat.this, "yippiee Video ", Toast.LENGTH_SHORT).show(); 
        	
        	Toast.makeText(Chat.this, "Video SIZE :"+ intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();  
        }  
    }; 
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver(){
        @Override  
        public void onReceive(Context context, final Intent intent) {
        	// Reacts only when the gallery was opened from this screen's send flow, which sets
        	// fileuploadClass to 2.
        	if(EvroriaConstance.fileuploadClass == 2){
        		
        		Toast.makeText(Chat.this, "Image Count :"+ intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();
        		// Closes the chooser started with request code 1.
        		finishActivity(1);
        		// Both counters start at the number of chosen files; ImageHandler counts the first
        		// one down.
        		g_fileUploadCnt = intent.getStringArrayListExtra("list").size();
        		g_fileTotalUploadCnt = intent.getStringArrayListExtra("list").size();
        		
        		final List<String> filePathList = intent.getStringArrayListExtra("list");
            	Thread thread = (new Thread(new Runnable()  
        		{  
            		@Override  
            		public void run()    
            		{
    					try 
    					{
    						if (filePathList != null && filePathList.size() > 0) {
    							
    							// A non-null array tells ImageHandler a batch is running.
    							uploadThread = new Thread[filePathList.size()];
    							
    							//cover보여주기
    							runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// The cover starts at 0 of N; its button only closes the
										// cover, and the uploads continue.
										dispCover("파일업로드 중입니다.\n잠시만 기다려주세요.", "0/"+filePathList.size(), "FILE", "닫기");
				        				
				        				g_coverCancelBtn.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												closeCover();
											}
										});
									}
								});
        						String g_FilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        						for (int i = 0; i < filePathList.size(); i++) {
        							File file1 = new File(filePathList.get(i));
        							String realFilePath = "";
        	        				// Original mode sends the file as it is; normal mode writes a
        	        				// copy of at most 1024 per side into the temp folder and sends
        	        				// that.
        	        				if(g_nResolution != 0){
        	        					realFilePath = file1.getAbsolutePath();
        	        				} else {
        	        					Bitmap bitmap1 = BitmapFactory.decodeFile(file1.getAbsolutePath());
        	    					
        	        					int bWiditHeight = bitmap1.getHeight();
        	        					int bWiditWidth = bitmap1.getWidth();
        	    					
        	        					// 가로, 세로를 1024 이하로 줄인다.
        	        					while (bWiditWidth > 1024) {
        	        						bWiditWidth = (int) (bWiditWidth * 0.95);
        	        						bWiditHeight = (int) (bWiditHeight * 0.95);
        	        					}
        	        					while (bWiditHeight > 1024) {
        	        						bWiditHeight = (int) (bWiditHeight * 0.95);
        	        						bWiditWidth = (int) (bWiditWidth * 0.95);
        	        					}
        							
        	    						Bitmap resize1 = Bitmap.createScaledBitmap(bitmap1, bWiditWidth, bWiditHeight, true);
        	    						
        	    						String time = System.currentTimeMillis()+".jpg";
        	    						String filePath = g_FilePath + "/evroria/temp/";
        	    						CommonUtil.saveBitmapToFileCache(resize1, filePath, time);
        	    						realFilePath = filePath + time;
        	        				}
        							
        	        				// Taken before the 100 ms sleep, so the next file's id is at
        	        				// least 100 ms later and ids stay unique within a batch.
        	        				String chat_id = "" + (new Date()).getTime();
        	        				
        	        				String filePath2 = file1.getAbsolutePath();
        	        				long now = System.currentTimeMillis();
        	        				Thread.sleep(100);
        	        				Custom_List_Data Data= new Custom_List_Data("", filePath2, now, EvroriaConstance.myAddressSeedKey, EvroriaConstance.myAddressSeedKey,
        	        						file1.getAbsolutePath(), "0", EvroriaConstance.fontMSize, "I", file1.getAbsolutePath(), "", "", 0, chat_id, "","uploading", g_roomBuddyList);
        	        				// The adapter's list changes on the main thread, where the ListView reads it.
        	        				runOnUiThread(new Runnable() {
        	        					public void run() {
        	        						g_chatHistoryDataList.add(Data);
        	        						g_chatHistoryAdapter.notifyDataSetChanged();
        	        					}
        	        				});
        	        				
        	        				// Each file uploads on its own thread, so uploads overlap and
        	        				// replies can arrive in any order.
        	        				ImageUp imageUp = new ImageUp();
        	        				imageUp.setG_chatId(chat_id);
        	        				imageUp.setFilePath(realFilePath);
        	        				uploadThread[i] = new Thread(imageUp);
        	        				uploadThread[i].start();
        	        			}
        	        			__posScrollBottomChatListView();
    						}
    						
    					} 
        	        	catch (Exception ex)
        	        	{
        	        		Log.e("imageBroadcastReceiver Exception: ", ex.toString());
        	        	}         	
            		}
        		}));  
            	thread.start();
        	}
        }  
    }; 

    //handler
	public Handler chatRoomlock = new Handler(){
		// Switches to the room in the message's roomKey when the current room is real, different
		// and has loaded history, then reloads it.
		public void handleMessage(Message msg) {
			JSONObject object = new JSONObject();
			object = (JSONObject) msg.obj;
			String rmKey;
			try {
				rmKey = object.getString("roomKey");
				if(rmKey!=null){
					if(!g_roomKey.equals("0")){
						if((!g_roomKey.equals(rmKey)) && g_fromChatKey != 0){
							g_roomKey = rmKey;
							startRoomThread();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	private Handler requestFromChatKeyHistoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Older pages show the spinner; handler dismisses it.
			if (!g_historyOrder)
			{
				mPdProgress1.show();
			}
			
			// param holds nextYn at index 0 and the starting chat key at index 1.
			@SuppressWarnings({ "unchecked" })
			List<Object> param = (List<Object>) msg.obj;
			
			// Clears this room's new mark before asking.
			removeNewRoomKeyList(Integer.parseInt(g_roomKey));
			
			OOReqChatHistoryFromCreDate chatRequest = new OOReqChatHistoryFromCreDate();
			chatRequest.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
			chatRequest.setServerDomain(EvroriaConstance.OOM_domain);
			chatRequest.setNextYn((Boolean) param.get(0));
			
			chatRequest.setRoomKey(g_roomKey);
			chatRequest.setFromChatKey((Integer)param.get(1));
			
			// The request runs on its own thread.
			new Thread(chatRequest).start();
		}
	};
	
	public Handler confirmChatKey = new Handler(){
		public void handleMessage(Message msg) {
			// Matches the reply to its row by chat id from the newest row backwards, skipping rows
			// with no id or "0". The row gets the server key and date; only a visible row's time
			// label is updated directly.
			YIChat tmpChat = (YIChat)msg.obj;
			makeCustomData_recv(tmpChat);
			   
			for (int i = g_chatHistoryDataList.size()-1; i >= 0; i--) {
				Custom_List_Data tmpData = g_chatHistoryDataList.get(i);
				if (tmpData.getChatId() == null || tmpData.getChatId().equals("0")) {
					continue;
				}
				
				if (!tmpData.getChatId().equals(tmpChat.getChatId())) {
					continue;
				}
				
				tmpData.setFromChatKey(tmpChat.getChatKey());
				tmpData.setCreDate(tmpChat.getCreDate());
				
				// List positions become child indexes by subtracting the first visible position; a
				// row off screen returns with only its data updated.
				View view = g_chatHistoryListView.getChildAt(i - g_chatHistoryListView.getFirstVisiblePosition());
				if (view == null) {
					return;
				}
				TextView itemDate = (TextView) view.findViewById(R.id.item_date);
				String chatDate1 = DateFormat.format("kk:mm", new java.util.Date(tmpChat.getCreDate())).toString();
				itemDate.setText(chatDate1);
				
				g_chatHistoryAdapter.updateViewArray(tmpData.getData_index(), view);
				__posScrollBottomChatListView();
				break;
			}
		}
	};
	
	/**
	 * Runs on the main thread for every history page, full or partial, and rebuilds every row from
	 * the merged chats.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
				List<YIChat> tmpChatList = (List<YIChat>)msg.obj;
				// An empty page only clears the busy flag and the spinner.
				if(tmpChatList == null || tmpChatList.size() ==0){
					afterPrintAction();
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
					return;
				}
				// Members come from g_room; without members nothing is drawn.
				g_roomBuddyList = (ArrayList<YIRoomBuddy>) g_room.getRoomBuddyList();
				if (g_roomBuddyList == null || g_roomBuddyList.size() == 0) {
					afterPrintAction();
					if (mPdProgress1.isShowing()) {
						mPdProgress1.dismiss();
					}
					return;
				}
				// Keeps the old list so the older-page branch can append it after the field gets a
				// new list.
				List<YIChat> g_ALlchatHistoryTempList = g_ALlchatHistoryList;
				
				String roomTitleFromBuddy = "";
				Integer creAddressKey = Integer.parseInt(EvroriaConstance.myAddressSeedKey);
				// Without a room name the title comes from members: one member shows that name,
				// two show the other one, three or more show a name and the count size-1, e.g.
				// four members give 3.
				if ("".equals(CommonUtil.checkNullString(g_room.getRoomName()))) {
					if (g_roomBuddyList.size() == 1) {
						roomTitleFromBuddy = g_roomBuddyList.get(0).getAddressName();
					} else if (g_roomBuddyList.size() == 2) {
						if (String.valueOf(g_roomBuddyList.get(0).getAddressKey()).equals(EvroriaConstance.myAddressSeedKey)) {
							roomTitleFromBuddy = g_roomBuddyList.get(1).getAddressName();
						} else {
							roomTitleFromBuddy = g_roomBuddyList.get(0).getAddressName();
						}
					} else if (g_roomBuddyList.size() > 0) {
						if (String.valueOf(g_roomBuddyList.get(0).getAddressKey()).equals(EvroriaConstance.myAddressSeedKey)) {
							roomTitleFromBuddy = g_roomBuddyList.get(0).getAddressName()+"외 "+String.valueOf(g_roomBuddyList.size()-1)+"명";
						} else {
							roomTitleFromBuddy = g_roomBuddyList.get(1).getAddressName()+"외 "+String.valueOf(g_roomBuddyList.size()-1)+"명";
						}
					}
				} else {
					roomTitleFromBuddy = CommonUtil.checkNullString(g_room.getRoomName());
				}
					
				g_roomTitleTextView.setText(roomTitleFromBuddy);
				
				// A newer page is appended. An older page is reversed and put in front, e.g.
				// loaded 5, 6, 7 plus a page of 4, 3, 2 gives 2 through 7.
				if (g_historyOrder) {
					for (int i = 0; i < tmpChatList.size(); i++) {
						YIChat tmpChatCmp = tmpChatList.get(i);
						if (tmpChatCmp != null) {
							g_ALlchatHistoryList.add(tmpChatCmp);
						}
					}
				} else {
					g_ALlchatHistoryList = new ArrayList<YIChat>();
					
					for (int i = tmpChatList.size()-1; i >= 0 ; i--) {
						YIChat tmpChatCmp = tmpChatList.get(i);
						if (tmpChatCmp != null) {
							g_ALlchatHistoryList.add(tmpChatCmp);
						}
					}
					
					for (int i = 0; i < g_ALlchatHistoryTempList.size(); i++) {
						YIChat tmpChatCmp = g_ALlchatHistoryTempList.get(i);
						if (tmpChatCmp != null) {
							g_ALlchatHistoryList.add(tmpChatCmp);
						}
					}
				}
				
				// Rows are rebuilt from scratch; locally added rows that are not yet in the
				// history are dropped here.
				g_chatHistoryDataList= new ArrayList<Custom_List_Data>();
			
				Custom_List_Data Data=null;
				String fileKey = "";
				
				int position = 0;
				for (int i = 0; i < g_ALlchatHistoryList.size(); i++) {
					YIChat tmpChat = g_ALlchatHistoryList.get(i);
					if (tmpChat != null) {
						String tmpChatString = tmpChat.getChatString();
						
						// Newlines are swapped for a marker, markup is stripped with Jsoup, then
						// the marker becomes a newline again, so bold hi, a newline and there
						// keeps its line break.
						String replaceString = Jsoup.parse(tmpChatString.replaceAll("\n", "/*REPLACESTR*/")).body().text();
						tmpChat.setChatString(replaceString);
						tmpChat.setChatString(tmpChat.getChatString().replaceAll("[/][*]REPLACESTR[*][/]", "\n"));
						
						// After the loop this holds the last chat's key, the start for the next
						// newer page.
						g_fromChatKey = tmpChat.getChatKey();
						
						// g_oldDate carries the previous chat's time; a false result inserts a
						// date row with sender key "0" before this chat.
						boolean isDiffDay = __isDiffDay(g_oldDate, tmpChat.getCreDate());
						g_oldDate = tmpChat.getCreDate();
						
						//날자가 바꼈으면 날자 시스템 메시지 삽입
						if (!isDiffDay) {
							String chatDateDiff = DateFormat.format("yyyy-MM-dd (EEE)", tmpChat.getCreDate()).toString();
							Data= new Custom_List_Data("", chatDateDiff, tmpChat.getCreDate(), "0", EvroriaConstance.myAddressSeedKey,
									"", "1", EvroriaConstance.fontMSize, "C", "", "", "", 0, tmpChat.getChatId(), "", "", g_roomBuddyList);
							g_chatHistoryDataList.add(Data);
							
							// Date rows among the first 21 chats are counted so an older page can
							// be scrolled to the row where old and new meet.
							if (i < 21) {
								position++;
							}
						}
						
						// Sender key 0 is a system chat; only option C builds a new row for it.
						if (tmpChat.getCreAddressKey().intValue() == 0) {
							if (tmpChat.getChatOpt().equals("C")) {
								Data= new Custom_List_Data("", tmpChat.getChatString(), tmpChat.getCreDate(), ""+tmpChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey, 
										"", "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), "", "", "", 0, null, "", "", g_roomBuddyList);
							}
						} else if (tmpChat.getCreAddressKey().intValue() != creAddressKey.intValue()) {
							// 다른 사용자의 대화
							YIRoomBuddy buddy = null;
							boolean isBuddyExist = false;
							
							for (int j = 0; j < g_roomBuddyList.size(); j++) {
								buddy = g_roomBuddyList.get(j);
								
								if (buddy != null && buddy.getAddressKey().equals(tmpChat.getCreAddressKey())) {
									isBuddyExist = true;
									break;
								}
							}
							// Chats from someone no longer among the members get no row.
							if (!isBuddyExist) {
								continue;
							}
							
							if (tmpChat.getChatOpt().equals("C")) {
								Data = new Custom_List_Data( buddy.getAddressName(), tmpChat.getChatString(), tmpChat.getCreDate(), "" + tmpChat.getCreAddressKey(), 
										EvroriaConstance.myAddressSeedKey, buddy.localPath, "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), 
											"", "", "", 0, null, buddy.getMobile(), "", g_roomBuddyList);
							} else if (tmpChat.getChatOpt().equals("I")) {
								try {
									JSONObject jObject = new JSONObject(tmpChat.getChatString());

									fileKey = jObject.getString("fileKey");
									
									// Also sets the localPath read on the next line.
									__preDownloadChatImage(jObject);
									
									Data = new Custom_List_Data( buddy.getAddressName(), jObject.getString("localPath"), tmpChat.getCreDate(), "" + tmpChat.getCreAddressKey(), 
																EvroriaConstance.myAddressSeedKey, buddy.localPath, "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), 
																	jObject.getString("fileUrl"), "", fileKey, 0, null, buddy.getMobile(), jObject.getString("fileName"), g_roomBuddyList);
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else if (tmpChat.getChatOpt().equals("F")) {
								try {
									JSONObject jNFObject = new JSONObject(tmpChat.getChatString());
									
									String fileName = jNFObject.getString("fileName");
									fileKey = jNFObject.getString("fileKey");
									
									String[] file = fileName.split("\\.");
									// A drive file row shows the name's last dot piece, its
									// extension.
									Data = new Custom_List_Data( buddy.getAddressName(), file[file.length-1],tmpChat.getCreDate(),
														"" + tmpChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey,
														buddy.localPath, "1", EvroriaConstance.fontMSize,
														tmpChat.getChatOpt(),	jNFObject.getString("fileUrl"), "", fileKey,
														0, null, buddy.getMobile(), fileName, g_roomBuddyList);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Data= new Custom_List_Data(buddy.getAddressName(), tmpChat.getChatString(), tmpChat.getCreDate(), ""+tmpChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey, 
										buddy.localPath, "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), tmpChat.getContentsKey(), tmpChat.getJobkindId(), fileKey, 0, null, buddy.getMobile(), "", g_roomBuddyList);
							}
						} else if (tmpChat.getChatOpt().equals("C")) {
							// 내 대화
							Data= new Custom_List_Data("", tmpChat.getChatString(), tmpChat.getCreDate(), ""+tmpChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey, 
									"", "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), "", "", "", 0, null, "", "", g_roomBuddyList);
						} else if (tmpChat.getChatOpt().equals("I")) {
							try {
								JSONObject jObject = new JSONObject(tmpChat.getChatString());
								
								fileKey = jObject.getString("fileKey");
								
								__preDownloadChatImage(jObject);
								
								Data = new Custom_List_Data( "", jObject.getString("localPath"), tmpChat.getCreDate(), "" + tmpChat.getCreAddressKey(), 
															EvroriaConstance.myAddressSeedKey, "", "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(),
																jObject.getString("fileUrl"), "", fileKey, 0, null, "", jObject.getString("fileName"), g_roomBuddyList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (tmpChat.getChatOpt().equals("F")) {
							try {
								JSONObject jObject = new JSONObject(tmpChat.getChatString());

								fileKey = jObject.getString("fileKey");
								
								String[] file = jObject.getString("fileName").split("\\.");
								
								Data = new Custom_List_Data( "", file[file.length-1], tmpChat.getCreDate(), "" + tmpChat.getCreAddressKey(), 
															EvroriaConstance.myAddressSeedKey,	"", "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), 
																jObject.getString("fileUrl"), "", fileKey, 0, null, "", jObject.getString("fileName"), g_roomBuddyList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Data= new Custom_List_Data("", tmpChat.getChatString(), tmpChat.getCreDate(), ""+tmpChat.getCreAddressKey(), EvroriaConstance.myAddressSeedKey, 
									"", "1", EvroriaConstance.fontMSize, tmpChat.getChatOpt(), "", "", fileKey, 0, null, "", "", g_roomBuddyList);
						}
						
						g_chatHistoryDataList.add(Data);
					}
				}
				
				// A new adapter on the new list replaces the old one each time.
				g_chatHistoryListView.setDivider(null);
				
				g_chatHistoryAdapter = new comment_adapter(Chat.this, 0, g_chatHistoryDataList);
				g_chatHistoryListView.setAdapter(g_chatHistoryAdapter);

				if (mPdProgress1.isShowing()) {
					mPdProgress1.dismiss();
				}
				
				afterPrintAction();
				
				int findFchatKey = 0;
				if (tmpChatList != null) {
					findFchatKey = tmpChatList.size();
				}
				// A newer page scrolls to the last row; an older page scrolls to page size plus
				// date rows, e.g. 20 chats with 2 date rows selects row 22.
				if (g_historyOrder)
				{
					g_chatHistoryListView.setSelection(g_chatHistoryDataList.size() - 1);
				}
				else
				{
					if (g_ALlchatHistoryList != null && g_ALlchatHistoryList.size() > 0) {
						g_chatHistoryListView.setSelection(findFchatKey+position);
					}
				}
				
				//채팅방 리스트의 최근 대화도 갱신
				int listCnt = EvroriaConstance.roomList.size();
				// The newest loaded chat updates this room's entry in the shared room list: unread
				// count 0, its option, date and text.
				YIChat targetChat = 	g_ALlchatHistoryList.get(g_ALlchatHistoryList.size()-1);
				
				if (targetChat != null) {
					long cDate = 0L;
					String recentChatString = "";
					for (int i = 0; i < listCnt; i++) {
						try {
							if (EvroriaConstance.roomList.get(i).getRoomKey().intValue() == Integer.parseInt(g_roomKey)) {
								EvroriaConstance.roomList.get(i).setNoReadCount(0);
								EvroriaConstance.roomList.get(i).setRecentChatOpt(targetChat.getChatOpt());
								EvroriaConstance.roomList.get(i).setlTime(targetChat.getCreDate());
								EvroriaConstance.roomList.get(i).setRecentChatDate(targetChat.getCreDate());
								EvroriaConstance.roomList.get(i).setRecentChatString(targetChat.getChatString());
								
								String targetChatString = "";
								
								cDate = targetChat.getCreDate();
								
								if (targetChat.getChatOpt().equals("I") || targetChat.getChatOpt().equals("F")) {
									JSONObject jFObject;
									jFObject = new JSONObject(targetChat.getChatString());
									targetChatString = jFObject.getString("fileName");
								} else if (targetChat.getChatOpt().equals("N")) {
									JSONObject jNObject;
									jNObject = new JSONObject(targetChat.getChatString());
									targetChatString = Jsoup.parse(jNObject.getString("message")).body().text();
								} else {
									targetChatString = targetChat.getChatString();
								}
								
								recentChatString = targetChatString;
								
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The History screen, when alive, redraws the room's row with this preview and
					// date.
					if (History.g_mContext != null) {
						
						((History) History.g_mContext).reloadadater(Integer.parseInt(g_roomKey), recentChatString, cDate);
					}
				}
				bLodingYn = false;
				
				try {
					//이력 받아오고 나서 fromChatKey 업데이트
					String findsString = "ROOM_"+g_roomKey;

					// Stores the highest chat key seen under ROOM_ plus the room key; e.g. stored
					// 120 and loaded 135 writes 135, while 100 leaves 120.
					SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
					findFchatKey = prefs.getInt(findsString, 0);
					
					if (g_fromChatKey > findFchatKey) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt(findsString, g_fromChatKey);
						editor.commit();
					}
				} catch (Exception e) {
					
				}
		}
	};
	
	/**
	 * Runs once per finished image upload. It advances the upload cover, then fills in the
	 * matching row's server key, time and thumbnail. A failed upload sends its chat id instead.
	 */
	public Handler ImageHandler = new Handler(){
		public void handleMessage(Message msg){
			if (msg.obj instanceof String) {
				// The failed image's row is taken off, the failure shown, and a gallery batch counts it as done.
				for (int i = g_chatHistoryDataList.size() - 1; i >= 0; i--) {
					if (msg.obj.equals(g_chatHistoryDataList.get(i).getChatId())) g_chatHistoryDataList.remove(i);
				}
				g_chatHistoryAdapter.notifyDataSetChanged();
				Toast.makeText(Chat.this, CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
				if (uploadThread != null && --g_fileUploadCnt == 0) closeCover();
				return;
			}
			// This handler runs on the main thread, so the runOnUiThread calls below run at once
			// and in order.
			YIChat targetChat = 	(YIChat)msg.obj;
			if (uploadThread != null) {
				// A count already at 0 means the batch is over, and the cover is closed again.
				if (g_fileUploadCnt == 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
		        			closeCover();
						}
					});
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (g_coverLinearlayout.getVisibility() == View.VISIBLE)
	        			{
							String compString = CommonUtil.getLanguage(g_loginCodeLang, "TRANSFER_COMPLETE", g_languageMap);
		        			// Shows done over total before the count drops; with 3 files the
		        			// replies show 1/3, 2/3 and 3/3.
		        			dispCover("파일업로드 중입니다.\n잠시만 기다려주세요.", g_fileTotalUploadCnt-g_fileUploadCnt+1+"/"+g_fileTotalUploadCnt+compString, "FILE", "닫기");
	        			}
					}
				});
				g_fileUploadCnt -= 1;
				//남은 파일이 없다면 업로드 끝.
				if (g_fileUploadCnt == 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
		        			closeCover();
						}
					});
				}
			}
			// Rows are patched only once a gallery batch has created uploadThread.
			if (uploadThread != null ) {
				for (int i = g_chatHistoryDataList.size()-1; i >= 0; i--) {
					Custom_List_Data tmpData = g_chatHistoryDataList.get(i);
					String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
	
					if (tmpData.getChatId() == null || tmpData.getChatId().equals("0")) {
						continue;
					}
	
					if (!tmpData.getChatId().equals(targetChat.getChatId())) {
						continue;
					}
					
					tmpData.setFromChatKey(targetChat.getChatKey());
					tmpData.setCreDate(targetChat.getCreDate());		
					
					// An off-screen row returns with only its data updated.
					View v = g_chatHistoryListView.getChildAt(i-g_chatHistoryListView.getFirstVisiblePosition());
					if(v == null) {
						return;
					}
					
					TextView itemDate = (TextView) v.findViewById(R.id.item_date);
					String chatDate1 = DateFormat.format("kk:mm", new java.util.Date(targetChat.getCreDate())).toString();
					itemDate.setText(chatDate1);
					itemDate.setVisibility(View.VISIBLE);
					ImageView img = (ImageView)v.findViewById(R.id.Image);
					ProgressBar progressbar1 = (ProgressBar)v.findViewById(R.id.progressBar2);
					progressbar1.setVisibility(View.GONE);
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half size per side, e.g. 2000x1000 as 1000x500.
					options.inSampleSize = 2;

					String cahtString = targetChat.getChatString();
					String fileUrl = null;
					try {
						JSONObject jObject = new JSONObject(cahtString);

						jObject.getString("fileName");
						fileUrl = jObject.getString("fileUrl");
						String fileChild = jObject.getString("fileChild");
						if (fileChild.charAt(1) == '1') {
							String[] file = cahtString.split("\\.");
							fileUrl = file[0] + "." + file[1] + "." + file[2] + "_STH." + file[3];
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
	
					// A file that cannot be decoded locally is downloaded into the view instead.
					Bitmap bitmap = BitmapFactory.decodeFile(fileUrl,options);
					if (bitmap != null) {
						img.setImageBitmap(bitmap);
					} else {
						new ImageDownloaderTask(img).execute(fileUrl);
					}
					__posScrollBottomChatListView();
					return;
				}
			}
		}
	};
	
	public Handler dialog_handler = new Handler() {
		public void handleMessage(Message msg) {
			// Receives the cabinet list and shows the picker.
			cabinetList = (List<OOCabinet>)msg.obj;
			fileDialog();
		}
	};
	
	public Handler saveRoomNameHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Applies a new room name to the title, g_room, the shared room list and, when alive,
			// the History screen, with the room key in arg1.
			g_roomTitleTextView.setText((String) msg.obj);
			if (g_room != null) {
				g_room.setRoomName((String) msg.obj);
			}
			
			int listCnt = EvroriaConstance.roomList.size();
			for (int i = 0; i < listCnt; i++) {
				try {
					if (EvroriaConstance.roomList.get(i).getRoomKey().intValue() == Integer.parseInt(g_roomKey)) {
						EvroriaConstance.roomList.get(i).setRoomName((String) msg.obj);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (g_room != null) {
				Message m = new Message();
				m.obj = (String) msg.obj;
				m.arg1 = Integer.parseInt(g_roomKey);
				
				if (History.g_mContext != null) {
					((History) History.g_mContext).refreshHandler.sendMessage(m);
				}
			}
		}
	};
	
	public Handler contents_handler = new Handler() {
		public void handleMessage(Message msg) {
			// Receives the cabinet's contents and opens the file list if there are any.
			contentsList = (List<MobContents>)msg.obj;
			fileContentsDialog();
		}
	};
	
	public Handler FileHandler = new Handler(){
		public void handleMessage(Message msg){
			// Finds the drive file's row by chat id from the end, stores the server key and date,
			// and for a visible row shows the time and a thumbnail from the temp folder or a
			// download.
			YIChat targetChat = 	(YIChat)msg.obj;
			for (int i = g_chatHistoryDataList.size()-1; i >= 0; i--) {
				Custom_List_Data tmpData = g_chatHistoryDataList.get(i);
				String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
				
				if (tmpData.getChatId() == null || tmpData.getChatId().equals("0")) {
					continue;
				}
				
				if (!tmpData.getChatId().equals(targetChat.getChatId())) {
					continue;
				}
				
				tmpData.setFromChatKey(targetChat.getChatKey());
				tmpData.setCreDate(targetChat.getCreDate());				
				
				View v = g_chatHistoryListView.getChildAt(i-g_chatHistoryListView.getFirstVisiblePosition());
				if(v == null) {
					return;
				}
				
				TextView itemDate = (TextView) v.findViewById(R.id.item_date);
				String chatDate1 = DateFormat.format("kk:mm", new java.util.Date(targetChat.getCreDate())).toString();
				itemDate.setText(chatDate1);
				itemDate.setVisibility(View.VISIBLE);
				ImageView img = (ImageView)v.findViewById(R.id.Image);
				ProgressBar progressbar1 = (ProgressBar)v.findViewById(R.id.progressBar2);
				progressbar1.setVisibility(View.GONE);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				
				String cahtString = targetChat.getChatString();
				String fileName = null;
				String filePathName = null;
				try {
					JSONObject jObject = new JSONObject(cahtString);
					
					fileName = jObject.getString("fileName");
					filePathName = jObject.getString("fileUrl");
					String fileChild = jObject.getString("fileChild");
					if( fileChild.charAt(1) == '1'){
						String[] file = cahtString.split("\\.");
						filePathName = file[0] + "." + file[1] + "." + file[2] + "_STH." + file[3];
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				Bitmap bitmap = BitmapFactory.decodeFile(absolutePath + "/evroria/temp/" + fileName, options);
				if(bitmap != null) 
        		{
					img.setImageBitmap(bitmap);
        		}
				else
					new ImageDownloaderTask(img).execute(filePathName);
				__posScrollBottomChatListView();
				break;
			}
		}
	};
	
	private void fileDialog() {
		// Dismisses the spinner from ooCabinetList; an empty list only toasts.
		mPdProgress1.dismiss();
		if(cabinetList.size()!=0){
			// Sorting goes through Main_Cabinet_list's live instance.
			cabinetList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).sortCabinetListFileDrive(cabinetList);
			
			CharSequence[] cabinet_list = new CharSequence[cabinetList.size()];
			for (int i = 0; i < cabinetList.size(); i++) 
			{
				cabinet_list[i] = cabinetList.get(i).getCabinetName();
			}
			
			AlertDialog.Builder builder = null;
			// The Holo dialog theme exists only from API 11.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			}
			builder.setTitle("File Drive");
			builder.setItems(cabinet_list, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, final int item) 
				{
					mPdProgress1.show();
					
					// Remembered for the File_Contents_List intent; the contents request starts
					// from item 0.
					fileToCabinetKey = Integer.parseInt(cabinetList.get(item).getCabinetKey());
					
					OOReqContentsList contentsList = new OOReqContentsList();
					contentsList.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
					contentsList.setJobkindId("FILE");
					contentsList.setCabinetKey(cabinetList.get(item).getCabinetKey());
					contentsList.setServerDomain(EvroriaConstance.OOM_domain);
					contentsList.setComposeYn(true);
					contentsList.setChatYn(true);
					contentsList.setStartnum(0);
					
					Thread contentsThread = new Thread(contentsList);
					contentsThread.start();
				}
			});
			AlertDialog alert = builder.create();
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Gives the list dialog a transparent window background.
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			alert.show();
		}else{
			Toast.makeText(this, CommonUtil.getLanguage(g_loginCodeLang, "NO_FOLDER", g_languageMap), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void fileContentsDialog() {
		mPdProgress1.dismiss();
		//파일함 컨텐츠 보여줌
		if(contentsList.size()!=0){
			// The chosen files come back under File_Dialog.
			Intent intent = new Intent(this, File_Contents_List.class);
			intent.putExtra("cabinetKey", String.valueOf(fileToCabinetKey));
			intent.putExtra("TYPE", "CHAT");
			this.startActivityForResult(intent, File_Dialog);	
		}else{
			Toast.makeText(this, "해당 폴더에 컨텐츠가 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}
	
	public class ListDataSync extends AsyncTask<Void, String, Void> {

		/**
		 * Does no background work; onPostExecute only refreshes the adapter on the main thread.
		 */
		protected Void doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			g_chatHistoryAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Rows for the config panel's member list, rebuilt each time the panel opens.
	 */
	private ArrayList<user> g_nameCardList;

	private SimpleAdapter g_nameCardAdapter;

	public void detail(String mMthURL, String mFileKey) 
	{
		// Fetches the preview on its own thread; PrevViewImage opens the viewer.
		PrevViewImage prevImage = new PrevViewImage();
		prevImage.setG_FileKey(mFileKey);
		prevImage.setG_sMthURl(mMthURL);
		Thread t = new Thread(prevImage);
		t.start();
	}

	public void positionList(String addressKey, boolean tmpSign) {
		// true adds the key, false removes it.
		if(tmpSign == true) {
			position_list.add(addressKey);
		} else {
			for(int i = 0; i < position_list.size(); i++) {
				if(position_list.get(i).equals(addressKey)) {
					position_list.remove(i);
				}
			}
		}
	}
	 
	public void dispCover(String title, String comment, String cancelBtnText, String confirmBtnText) {
		// The tag keeps the cover kind; FILE uses the given button text, any other kind a fixed
		// label.
		g_coverTitleTv.setTag(cancelBtnText);
		g_coverTitleTv.setText(title);
		g_coverCommentTv.setText(comment);
		
		if ("FILE".equals(cancelBtnText)) {
			g_coverCancelBtn.setText(confirmBtnText);
		} else {
			g_coverCancelBtn.setText("확인");
		}
		
		// Only a GONE cover is shown; closeCover always sets GONE, so the next call shows it
		// again.
		if (g_coverLinearlayout.getVisibility() == View.GONE) {
			g_coverLinearlayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void closeCover() {
		g_coverLinearlayout.setVisibility(View.GONE);	
	}
	
	private void SelectAll()
	{}
	
	class BackRunnable implements Runnable {

		/**
		 * Parses chatHistoryList into YIChat objects in server order and posts them to handler.
		 */
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				String jsonData = parsingData(entity.getContent());
				
				try {
					JSONObject jObject = new JSONObject(jsonData);
					JSONArray result = jObject.getJSONArray("chatHistoryList");
					JSONObject jChatObject = new JSONObject();

					List<YIChat> chatHistoryList = new ArrayList<YIChat>();
					int listLength = result.length();
					for (int i = 0; i < listLength; i++) 
					{
						jChatObject = result.getJSONObject(i);
						YIChat chat = new YIChat();
						chat.jsonToModel(jChatObject);
						
						chatHistoryList.add(chat);
					}

					Message message = new Message();
					message.obj = chatHistoryList;
					message.what = 0;
					handler.sendMessage(message);
					
				} catch (JSONException e) {
					Toast.makeText(Chat.this,
							CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), 1000).show(); 
					e.printStackTrace();
					jsonData = null;
				}

				return jsonData;
			}
		};
		
		@Override
		public void run() {
            // Asks for the room's whole history by room key.
            String url = EvroriaConstance.OOM_domain+"/evroria/seedaddr/im.getChatHistory";
            
            try{
				JSONObject jObject = new JSONObject();
				jObject.put("roomKey", g_roomKey);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
	            nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
	            UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");


				HttpPost httpPost = CommonUtil.createHttpPost(encodedForm, url);
				HttpClient client = CommonUtil.createHttpClient();
				client.execute(httpPost,
						responseHandler);

				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
				}
				
            } catch (ConnectTimeoutException  e) {
	            // Handle timeout here.
	        } catch (SocketTimeoutException e) {
	            // Handle timeout here.
	        } catch (Exception ex) {
	        	ex.printStackTrace();
	        }
			
		}
		
	}
	
	class getJson extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// Spaces become '+' in the search value; results fill parallel name and key lists.
			String searchKeyValue = params[0].trim().replace(" ", "+");
			String url = EvroriaConstance.OOM_domain + "/evroria/seedaddr/seedaddr.getSourceData";
			final List<String> names = new ArrayList<String>();
			final List<String> keys = new ArrayList<String>();
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("searchKeyValue", searchKeyValue);
				jObject.put("searchKeyValueKind", "E");
				jObject.put("excludeSelfYn", false);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("addressSeedKey", EvroriaConstance.myAddressSeedKey));
				nameValuePairs.add(new BasicNameValuePair("param", jObject.toString()));
				BasicResponseHandler responseHandler = new BasicResponseHandler();
				UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				
				HttpClient client = CommonUtil.createHttpClient();
				String jsonData = client.execute(CommonUtil.createHttpPost(encodedForm, url), responseHandler);
				
				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient)client).getCookieStore().getCookies(), MainActivity.mContext);
				}
				
				JSONArray result = new JSONObject(jsonData).getJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject jResultObject = result.getJSONObject(i);
					String targetName = jResultObject.getString("targetName");
					int targetKey = jResultObject.getInt("targetKey");
					names.add(targetName);
					keys.add("" + targetKey);
				}
			} catch (ConnectTimeoutException  e) {
				// Handle timeout here.
			} catch (SocketTimeoutException e) {
				// Handle timeout here.
			} catch (Exception ex) {
				Log.e("Error", String.valueOf(ex.getMessage()));
			}
			
			// The adapter is replaced on the main thread even after a failure, with empty lists in
			// that case.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					g_autoCompleteAddressNameList = names;
					g_autoCompleteAddressKeyList = keys;
					g_autoCompleteAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item, g_autoCompleteAddressNameList);
					g_autoCompleteView.setAdapter(g_autoCompleteAdapter);
					g_autoCompleteAdapter.notifyDataSetChanged();
				}
			});
			return null;
		}
	}
	
	class checkNeedRequestFromChatHistory implements Runnable {
		
		@Override
		public void run() {
			// Polls every 300 ms until g_runThreadYn is cleared.
			while (g_runThreadYn) {
				try {
					if (g_needGetHistory) 
					{
						// A request in flight keeps the flag set for a later poll.
						if (g_sendIngYn) 
						{
							g_needGetHistory = true;
						} 
						else 
						{
							g_needGetHistory = false;
							// Marks a request in flight; afterPrintAction clears it once the page
							// is drawn or found empty.
							g_sendIngYn = true;
							
							Message message = new Message();
							List<Object> param = new ArrayList<Object>();
							// nextYn true with g_fromChatKey asks for chats newer than the last
							// one shown.
							param.add(0, true);
							param.add(1, g_fromChatKey);
							message.obj = param;
							
							g_historyOrder = true;
							requestFromChatKeyHistoryHandler.sendMessage(message);
						}
					}
					
					Thread.sleep(300);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class addressPhone implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Offers call or SMS; the chosen label decides which intent starts.
			new AlertDialog.Builder(Chat.this)
			.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap))
			.setIcon(R.drawable.config_white)
			.setItems(g_addressAction, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(g_addressAction[which] == "Call") {
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-0000-0000"))); //전화걸기
					} else if(g_addressAction[which] == "SMS") {
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				        sendIntent.putExtra("sms_body", ""); 
				        sendIntent.putExtra("address", "01000000000");  // 번호가 들어갑니다
				        sendIntent.setType("vnd.android-dir/mms-sms");
				        startActivity(sendIntent);
					}
				}
			})
			.setNegativeButton("Cancel", null).show();
		}
	}
}
