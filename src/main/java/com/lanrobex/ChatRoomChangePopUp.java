/*
 * Lets the user rename a chat room. onCreate takes the roomKey and roomName extras, fills the name
 * field (capped at 25 characters), and localizes the header through CommonUtil, using the language
 * code stored in the "pref" preferences. Tapping sendmailText checks the name and key, then runs
 * an OOReqSaveRoomName request on a new thread. saveRoomNameHandler takes a Boolean result: on
 * success it sends the new name to the Chat activity's saveRoomNameHandler and closes, and on
 * failure it shows a network error toast and closes.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.module.request.OOReqSaveRoomName;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.util.HashMap;

public class ChatRoomChangePopUp extends Activity {
	// 팝업 화면 구현부

	public static Context g_context;
	EditText g_roomNameEditText;

	Button g_sendmailText;
	SharedPreferences g_pref;
	/**
	 * Falls back to "KR:" when no language code is stored.
	 */
	String g_loginCodeLang = "";
	HashMap<String, String> g_languageMap = null;

	/**
	 * 0 when the roomKey extra is missing, and a key of 0 is rejected on send.
	 */
	Integer g_nRoomKey;

	ImageView g_leftBackImageview;

	TextView g_header_title_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_room_change_popup);

		g_pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		g_loginCodeLang = g_pref.getString("loginCodeLang", "KR:");
		g_languageMap = CommonUtil.setLanguageMap();
		g_context = this;

		// header
		g_leftBackImageview = (ImageView) findViewById(R.id.left_back_imageview);
		g_sendmailText = (Button) findViewById(R.id.sendmailText);
		g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);

		g_roomNameEditText = (EditText) findViewById(R.id.room_name);

		g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHAT_ROOM_NAME", g_languageMap));

		g_nRoomKey = getIntent().getIntExtra("roomKey", 0);
		g_roomNameEditText.setText(CommonUtil.checkNullString(getIntent().getStringExtra("roomName")));

		// Locks the screen to portrait unless CommonUtil reports landscape as allowed, ignoring
		// any failure.
		if (!CommonUtil.getLandscapeYn(this)) {
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
			}
		}

		g_sendmailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// An empty name shows the header text as a toast and sends nothing; a name
					// made only of spaces still passes.
					if ("".equals(g_roomNameEditText.getText().toString())) {
						Toast.makeText(ChatRoomChangePopUp.this, CommonUtil.getLanguage(g_loginCodeLang, "CHAT_ROOM_NAME", g_languageMap), Toast.LENGTH_SHORT).show();
					}  else {
						// Returns silently when there is no room key.
						if (g_nRoomKey == null || g_nRoomKey == 0) {
							return;
						}
						OOReqSaveRoomName reqSaveRoomName = new OOReqSaveRoomName();
						reqSaveRoomName.setAddressSeedKey(EvroriaConstance.myAddressSeedKey);
						reqSaveRoomName.setServerDomain(EvroriaConstance.OOM_domain);
						// A non-numeric seed key throws NumberFormatException here, which leads to
						// the network error toast and finish().
						reqSaveRoomName.setAddressKey(Integer.parseInt(EvroriaConstance.myAddressSeedKey));

						reqSaveRoomName.setRoomKey(g_nRoomKey);
						reqSaveRoomName.setRoomName(g_roomNameEditText.getText().toString());

						// The request runs as a Runnable on its own thread, so this click returns
						// at once.
						new Thread(reqSaveRoomName).start();
					}
				} catch (Exception e) {
					Toast.makeText(ChatRoomChangePopUp.this, CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});

		InputFilter[] filterArray = new InputFilter[1];
		// Caps the name field at 25 characters of input.
		filterArray[0] = new InputFilter.LengthFilter(25);
		g_roomNameEditText.setFilters(filterArray);

		g_leftBackImageview.setVisibility(View.VISIBLE);
		g_sendmailText.setVisibility(View.VISIBLE);
		g_header_title_textview.setVisibility(View.VISIBLE);

	}

	public final Handler saveRoomNameHandler = new Handler() {
		public void handleMessage(final Message msg) {
			// msg.obj must be a Boolean result.
			boolean blnResult = (Boolean) msg.obj;

			if (blnResult) {
				if (Chat.mContext != null) {
					Message targetMessage = new Message();
					// Reads the field again when the result arrives, so Chat receives the text as
					// it is at that moment.
					targetMessage.obj = g_roomNameEditText.getText().toString();
					((Chat) Chat.mContext).saveRoomNameHandler.sendMessage(targetMessage);
				}
				// The popup closes on success as well as on failure.
				finish();
			} else {
				Toast.makeText(ChatRoomChangePopUp.this, CommonUtil.getLanguage(g_loginCodeLang, "NETWORK_ERROR", g_languageMap), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
