/*
 * Shows a lock-screen pop-up for an incoming push, built from the JSON in the launching intent's
 * "pushMessage" extra. The pop-up shows an icon picked by the "jkid" code (or the "adim" image), a
 * label from "pcod", "bcod" and "jkid", the "adnm" name, the current time and the "msg_" text.
 * When the intent's "notiYn" extra is false, no dialog is filled and openContents runs at once.
 * recvHandler refills the same views and key fields from a later JSON message. Submit and the
 * direct path both end in openContents, which launches CommonGcmActivity, cancels the notification
 * and closes the task; otherwise a six-second timer closes the pop-up.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroria.delivery.model.YIBuddy;

import common.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMsgActivity extends Activity{
    public static List<YIBuddy> buddyList_service = new ArrayList<>();
    String addrKey = "";
    private String notiMessage;
    private String addressKey;
    private String roomKey;
    private String creAddressEmail;
    String contentsKey = "";
    TextView adMessage, notijobkindText, notiusername, notitime;
    ImageView jobkind_ico, small_jobkind_ico;
    String jobkindId = "";
    /**
     * Set to the current instance in onCreate; openContents passes it as the context for its
     * PendingIntent, so it must be assigned before any button can fire.
     */
    public static  Context mContext;
    /**
     * Parsed push payload; it stays null when notiYn is false, and recvHandler replaces it. When
     * it is null, every lookup in openContents lands in its catch, so pcod reads as empty and the
     * intent takes the plain CHAT route with the addressKey and roomKey fields.
     */
    JSONObject g_pushMessage = null;

    @SuppressLint("Wakelock")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i("ShowMsgActivity :: ", " onCreate");

        // Lets the pop-up appear over the lock screen and turn the display on when it is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						   	 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	     // KEEP_SCREEN_ON holds the display lit for as long as this window is visible, and
	     // DISMISS_KEYGUARD asks for a non-secure keyguard to be dismissed.
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	     getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		 setContentView(R.layout.showdialog);


        mContext = this;

	    SharedPreferences myPrefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Falls back to "0" when the preference has never been stored.
        addrKey = myPrefs.getString("addressKey", "0");

        Bundle extras = getIntent().getExtras();

        // The notiYn extra picks the mode: true fills and shows the dialog, false skips straight
        // to openContents with only the address and roomKey extras.
        if (extras.getBoolean("notiYn")) {
            try {
                // If the payload does not parse, g_pushMessage stays null.
                g_pushMessage = new JSONObject(extras.getString("pushMessage"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.creAddressEmail = extras.getString("creAddressEmail");
            this.creAddressEmail = extras.getString("creAddressEmail");

            this.notiMessage = extras.getString("notiMessage");
            this.addressKey = extras.getString("address");
            this.roomKey = extras.getString("roomKey");
            this.contentsKey = extras.getString("contentsKey");
            this.jobkindId = extras.getString("jobkindId");
            // The views are bound only in this branch, and recvHandler writes to the same fields,
            // so it depends on the dialog path having run first.
            this.adMessage = (TextView)findViewById(R.id.message);
            this.notijobkindText = (TextView)findViewById(R.id.notijobkindText);
            this.notiusername = (TextView)findViewById(R.id.notiusername);
            this.notitime = (TextView)findViewById(R.id.notitime);
            this.jobkind_ico = (ImageView)findViewById(R.id.jobkind_ico);
            this.small_jobkind_ico = (ImageView)findViewById(R.id.small_jobkind_ico);

		/*
		 * pcod 구분: !MSG 메시지, !SNO 시스템 알림
		 */
            String g_pcode = "";
            try {
                // A missing pcod leaves g_pcode empty, which later leaves jobKind empty and gives
                // no chat-icon fallback.
                g_pcode = g_pushMessage.getString("pcod");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jobKind = "";
            String g_message = "";

            try {
                // If msg_ is absent this throws, and the catch skips all icon handling, leaving
                // g_message empty and the layout's own images in place.
                g_message = CommonUtil.replaceEnter(g_pushMessage.getString("msg_"));

                int iconRes;
                // jkid wins over pcod: for example, jkid "VOTE" gives cop_bt and jkid "APPR" gives
                // company_bt, while an unknown jkid gives 0. With no jkid, only pcod "!MSG" yields
                // chat_bt.
                if (!this.g_pushMessage.isNull("jkid")) {
                    if ("MAIL".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.message;
                    } else if ("SMSG".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.job_rrect_smsg;
                    } else if ("COP_".equals(this.g_pushMessage.getString("jkid")) || "VOTE".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.cop_bt;
                    } else if ("COMP".equals(this.g_pushMessage.getString("jkid")) || "APPR".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.company_bt;
                    } else if ("CALE".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.calendar_bt;
                    } else if ("CONV".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.conv_bt;
                    } else if ("ADDR".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.address_bt;
                    } else if ("FILE".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.disk;
                    } else if ("CHAT".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.chat_bt;
                    } else if ("CAPA".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.capacity;
                    } else if ("ISSU".equals(this.g_pushMessage.getString("jkid"))) {
                        iconRes = R.drawable.issu;
                    } else {
                        iconRes = 0;
                    }
                } else if (g_pcode.equals("!MSG")) {
                    iconRes = R.drawable.chat_bt;
                } else {
                    iconRes = 0;
                }

                // 보낸 사람 이미지가 있으면 큰 아이콘에 이미지, 작은 아이콘에 업무 아이콘을 표시한다
                if (!this.g_pushMessage.isNull("adim")) {
                    this.jobkind_ico.setImageBitmap(CommonUtil.getBitmapFromURL(this.g_pushMessage.getString("adim")));
                    this.small_jobkind_ico.setImageResource(iconRes);
                    this.small_jobkind_ico.setVisibility(View.VISIBLE);
                } else {
                    // Without adim, the job icon fills the large slot and the small slot is
                    // removed from the layout.
                    this.small_jobkind_ico.setVisibility(View.GONE);
                    this.jobkind_ico.setImageResource(iconRes);
                }
            } catch (Exception ignored) {}

            // pcod "!MSG" always labels the popup as chat. "!SNO" checks bcod first, so SHREBORD
            // or SHREFOLD wins over any jkid; after that jkid decides, and last tgkd "CALE".
            if ( g_pcode.equals("!MSG") ) {
                jobKind = "채팅";
            }
            else if(g_pcode.equals("!SNO")) {
                String bcod = "";
                try {
                    // A missing bcod leaves it empty, so the sharing check fails and jkid decides.
                    bcod = this.g_pushMessage.getString("bcod");
                } catch (Exception ignored) {}
                try {
                    if ("SHREBORD".equals(bcod) || "SHREFOLD".equals(bcod)) {
                        jobKind = "공유";
                    } else if ("MAIL".equals(this.g_pushMessage.getString("jkid"))) {
                        jobKind = "메일";
                    } else if ("SMSG".equals(this.g_pushMessage.getString("jkid"))) {
                        jobKind = "알림";
                    } else if ("CAPA".equals(this.g_pushMessage.getString("jkid"))) {
                        jobKind = "용량관리";
                    } else if ("COP_".equals(this.g_pushMessage.getString("jkid")) || "VOTE".equals(this.g_pushMessage.getString("jkid"))) {
                        jobKind = "커뮤니티";
                    } else if ("COMP".equals(this.g_pushMessage.getString("jkid")) || "APPR".equals(this.g_pushMessage.getString("jkid"))) {
                        jobKind = "전자결재";
                    } else if ("CALE".equals(this.g_pushMessage.getString("jkid"))) {
                        jobKind = "캘린더";
                    } else if ("CALE".equals(this.g_pushMessage.getString("tgkd"))) {
                        jobKind = "캘린더";
                    }
                }catch (Exception ignored) {}

            }


            String userName = "";
            try {
                // An absent or JSON-null adnm leaves the name view blank.
                if( ! this.g_pushMessage.isNull("adnm") ) {
                    userName = this.g_pushMessage.getString("adnm");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only text longer than 120 characters is handed to CommonUtil.cutBytes with 118; a
            // message of exactly 120 characters is shown whole.
            if( g_message.length() > 120 ) {
                g_message = CommonUtil.cutBytes(g_message, 118);
            }

            // The time shown is when this code runs, formatted as hours and minutes (for example
            // 14:05), not a time from the payload.
            long notificationTime = System.currentTimeMillis();
            Date today = new Date(notificationTime);
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            String nowTime = df.format(today);

            // With an empty jobKind, the view shows only " |".
            notijobkindText.setText(jobKind+" |");
            notiusername.setText(userName);
            notitime.setText(nowTime);

            try {
                // This repeats the msg_ lookup so the message view keeps its layout text when msg_
                // is absent, since the throw skips setText.
                g_pushMessage.getString("msg_");
                adMessage.setText( g_message );
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Like the views above, the buttons only get listeners on the dialog path.
            Button btSubmit=(Button)this.findViewById(R.id.submit);
            btSubmit.setOnClickListener(new SubmitOnClickListener());
            Button btCancel=(Button)this.findViewById(R.id.cancel);
            btCancel.setOnClickListener(new SubmitOnClickListener_cancel());


        } else {
            this.addressKey = extras.getString("address");
            this.roomKey = extras.getString("roomKey");

            // This path fills no view and routes from the address and roomKey extras alone,
            // because g_pushMessage is still null.
            openChatRoom();
        }
        Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);


        // 6초 후 자동으로 화면을 닫는다
        TimerTask task = new TimerTask() {

            // Runs once on the Timer's own thread, not the UI thread, and closes the pop-up
            // whether or not a button was pressed.
            public void run() {
                PushWakeLock.releaseCpuLock();
                finish();
            }

        };


        // Each onCreate makes a new Timer that fires the task once, 6000 ms later.
        Timer timer = new Timer();
        timer.schedule(task, 6000);
    }




    /**
     * Activity has no onFinish callback, so this runs only when called by name.
     */
    public void onFinish(){

        PushWakeLock.releaseCpuLock();

    }



    /**
     * 푸시메시지 수신 HANDLER
     */
    public Handler recvHandler = new Handler() {
        // Expects msg.obj to be a push JSONObject. It replaces g_pushMessage first, so a later
        // submit routes by this payload. If adky or rmky is missing, the outer catch skips every
        // view update while keeping the new payload.
        @Override
        public void handleMessage(Message msg) {
            try{
                Log.i("ShowMsgActivity :: ", " recvHandler");
                JSONObject g_pushMessage = (JSONObject)msg.obj;
                ShowMsgActivity.this.g_pushMessage = g_pushMessage;

                try {
                    // ltnm is optional; if it is absent, creAddressEmail keeps its old value.
                    creAddressEmail = g_pushMessage.getString("ltnm");
                } catch(Exception ignored){}
                addressKey = g_pushMessage.getString("adky");
                roomKey = g_pushMessage.getString("rmky");


                // Only system notices carry tgky and jkid. Here a missing one also ends the
                // handler through the outer catch.
                if( g_pushMessage.getString("pcod").equals("!SNO") ) {
                    contentsKey = g_pushMessage.getString("tgky");
                    jobkindId = g_pushMessage.getString("jkid");
                }



		        /*
		         * pcod 구분: !MSG 메시지, !SNO 시스템 알림
		         */
                String g_pcode = "";
                try {
                    g_pcode = g_pushMessage.getString("pcod");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jobKind = "";
                String g_message = "";

                try {
                    g_message = CommonUtil.replaceEnter(g_pushMessage.getString("msg_"));

                    // Unlike onCreate, this ignores adim and has no CAPA icon. An unmatched jkid,
                    // or no jkid without "!MSG", leaves whatever icon is already shown.
                    if( ! ShowMsgActivity.this.g_pushMessage.isNull("jkid") ) {
                        if( "MAIL".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid")) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.message);
                        } else if( "SMSG".equals ( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.job_rrect_smsg);
                        } else if( "COP_".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) || "VOTE".equals ( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.cop_bt);
                        } else if( "COMP".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) || "APPR".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.company_bt);
                        } else if( "CALE".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.calendar_bt);
                        } else if( "CONV".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.conv_bt);
                        } else if( "ADDR".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.address_bt);
                        } else if( "FILE".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.disk);
                        } else if( "CHAT".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.chat_bt);
                        } else if( "ISSU".equals( ShowMsgActivity.this.g_pushMessage.getString("jkid") ) ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.issu);
                        }
                    } else {
                        if ( g_pcode.equals("!MSG") ) {
                            ShowMsgActivity.this.jobkind_ico.setImageResource(R.drawable.chat_bt);
                        }
                    }
                } catch (Exception ignored) {}


                if ( g_pcode.equals("!MSG") ) {
                    jobKind = "채팅";
                }
                else if(g_pcode.equals("!SNO")) {

                    String bcod = "";
                    try {
                        bcod = ShowMsgActivity.this.g_pushMessage.getString("bcod");
                    } catch (Exception ignored) {}
                    try {
                        // Same order as in onCreate, with one more case at the end: "ISSU" maps to
                        // its own label.
                        if ("SHREBORD".equals(bcod) || "SHREFOLD".equals(bcod)) {
                            jobKind = "공유";
                        } else if ("MAIL".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "메일";
                        } else if ("SMSG".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "알림";
                        } else if ("CAPA".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "용량관리";
                        } else if ("COP_".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid")) || "VOTE".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "커뮤니티";
                        } else if ("COMP".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid")) || "APPR".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "전자결재";
                        } else if ("CALE".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "캘린더";
                        } else if ("CALE".equals(ShowMsgActivity.this.g_pushMessage.getString("tgkd"))) {
                            jobKind = "캘린더";
                        } else if ("ISSU".equals(ShowMsgActivity.this.g_pushMessage.getString("jkid"))) {
                            jobKind = "이슈관리";
                        }
                    }catch (Exception ignored) {}
                }


                String userName = "";
                try {
                    if( ! ShowMsgActivity.this.g_pushMessage.isNull("adnm") ) {
                        userName = ShowMsgActivity.this.g_pushMessage.getString("adnm");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same 120-character rule as in onCreate.
                if( g_message.length() > 120 ) {
                    g_message = CommonUtil.cutBytes(g_message, 118);
                }

                long notificationTime = System.currentTimeMillis();
                Date today = new Date(notificationTime);
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String nowTime = df.format(today);

                // These views exist only if onCreate took the dialog path.
                ShowMsgActivity.this.notijobkindText.setText(jobKind+" |");
                ShowMsgActivity.this.notiusername.setText(userName);
                ShowMsgActivity.this.notitime.setText(nowTime);

                try {
                    g_pushMessage.getString("msg_");
                    adMessage.setText(g_message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is neither stored nor read, so getIntent and the displayed content stay
        // those of the first launch.
        super.onNewIntent(intent);
    }




    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Submit handler for the dialog; the pop-up closes after the routing call.
     */
    private class SubmitOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both branches end in openContents, which routes from g_pushMessage and falls back to
            // the addressKey and roomKey fields.
            if(contentsKey != null && !contentsKey.equals("")){

                openContents();
            }else{
                openChatRoom();
            }

            finish();
        }
    }

    /**
     * Cancel releases the CPU lock and closes without opening anything or cancelling any
     * notification.
     */
    private class SubmitOnClickListener_cancel implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            PushWakeLock.releaseCpuLock();
            ShowMsgActivity.this.finish();
        }
    }


    /**
     * 푸시 내용에 맞는 화면을 연다
     */
    private void openContents() {
        // The CPU lock is released first, before any lookup that could fail.
        PushWakeLock.releaseCpuLock();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        try  {

            // nid is the notification id to cancel: the numeric room key for "!MSG", otherwise 0.
            // For example, rmky "1234" gives 1234, while a non-numeric rmky throws, leaving nid 0
            // and c_roomKey already set.
            int nid = 0;

            Log.i(" GCMIntentService   :: ", "generateNotification");

            try {
                String g_message = CommonUtil.replaceEnter(g_pushMessage.getString("msg_"));
                if ( g_message != null && g_message.length() > 0 ) {
                    CommonUtil.replaceEnter(g_message);
                }
            } catch (Exception e){}
            try {
                g_pushMessage.getString("ltnm");
            } catch (Exception e) {
            }
            String g_forword = "";
            try {
                g_forword = g_pushMessage.getString("pcod");
            } catch (Exception e) {
            }
            // Starts from the field value ("" if null) and is replaced only when the payload has
            // adky; the room key below works the same way.
            String c_addressKey = addressKey != null ? addressKey : "";
            try {
                c_addressKey = g_pushMessage.getString("adky");
            } catch (Exception e) {
            }
            String c_roomKey = roomKey != null ? roomKey : "";
            try {
                c_roomKey = g_pushMessage.getString("rmky");
                nid = g_forword.equals("!MSG") ? g_pushMessage.getInt("rmky") : 0;
            } catch (Exception e) {
            }

            Intent intent;
            if (g_forword.equals("!MSG")) {
                // A chat push sends the forword and jobkindId extras both as "CHAT".
                intent = new Intent(getBaseContext(), CommonGcmActivity.class);
                intent.putExtra("forword", "CHAT");
                intent.putExtra("jobkindId", "CHAT");
            } else if (g_forword.equals("!SNO")) {

                intent = new Intent(getBaseContext(), CommonGcmActivity.class);
                // A system notice needs jkid and tgky. If either is missing, the outer catch skips
                // sending, but the activity still closes below.
                intent.putExtra("temp", g_pushMessage.getString("jkid"));
                intent.putExtra("systemNotiYn", true);
                intent.putExtra("mainSystemNotiYn", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("jobkindId", g_pushMessage.getString("jkid"));
                intent.putExtra("contentsKey", g_pushMessage.getString("tgky"));

                String bcod = "";
                try {
                    bcod = g_pushMessage.getString("bcod");
                } catch (Exception e) {
                }

                // Shared board or folder notices also carry forword "CHAT" alongside their job and
                // contents keys.
                if ("SHREBORD".equals(bcod) || "SHREFOLD".equals(bcod)) {
                    intent.putExtra("forword", "CHAT");
                }

            } else {

                intent = new Intent(getBaseContext(), CommonGcmActivity.class);
                intent.putExtra("forword", "CHAT");
            }
            // Every route carries the resolved room and address keys.
            intent.putExtra("roomKey", c_roomKey);
            intent.putExtra("addressKey", c_addressKey);

            // setFlags replaces rather than adds, so every route, including "!SNO", ends with
            // exactly these three flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_ONE_SHOT; the PendingIntent is sent right away below rather
            // than attached to a notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(ShowMsgActivity.mContext, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            // For a chat push this cancels the notification whose id is the room number; every
            // other route cancels id 0.
            notificationManager.cancel(nid);

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity; this runs even when building the intent failed.
        finishAffinity();
        finish();
    }


    /**
     * 대화방 푸시 받았을때
     */
    private void openChatRoom() {
        // Chat-room pushes use the same routing, so the pcod in g_pushMessage still decides the
        // target.
        openContents();
    }

}
