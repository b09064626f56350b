/*
 * Initialises the Umeng SDK with logging on and registers for Umeng push when the application
 * process starts. onCreate logs the declared fields of UMConfigure by reflection, calls
 * UMConfigure.init, then initUpush. initUpush installs a message handler and a notification click
 * handler on the PushAgent and registers the device. Custom messages and custom click actions are
 * shown as toasts. Registration success and failure both broadcast UPDATE_STATUS_ACTION.
 */
package com.lanrobex;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;

public class MyApplication extends Application{
    /**
     * Log tag used for the registration success and failure lines.
     */
    private static final String TAG = MyApplication.class.getName();

    private Handler handler;
    /**
     * Sent after registration completes, whether it succeeded or failed.
     */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    @Override
    public void onCreate() {
        super.onCreate();
        
        UMConfigure.setLogEnabled(true);

        // Logs the declared fields of UMConfigure
        try {
			// A missing class is only printed, and startup continues to UMConfigure.init.
			Class<?> clssPer = Class.forName(("com.umeng.commonsdk.UMConfigure"));
			Field[] fields = clssPer.getDeclaredFields();
			 for(int i=0;i<fields.length;i++) {
	                Log.e("xxxxxx","ff="+fields[i].getName() + "   "+  fields[i].getType().getName());
			 
			 }
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

        // Called before initUpush, so in this code push setup always follows SDK initialisation.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        initUpush();
    }
    
    private void initUpush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Bound to the main looper so the toast in dealWithCustomMessage runs on the UI thread
        // whatever thread delivers the message. It is assigned before setMessageHandler below, so
        // the handler exists before any message can reach it.
        handler = new Handler(getMainLooper());
        mPushAgent.setNotificationPlaySound(1);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
            }

            /**
             * Tracks the custom message and shows its content on the main thread.
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Records the message as clicked before showing its custom payload text.
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Every builder_id, including 1, ends up returning the superclass's default
                // notification.
                switch (uMessage.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder
                                (context);
                        return super.getNotification(context, uMessage);
                    default:
                        return super.getNotification(context, uMessage);
                }
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Unlike the other overrides, this shows the message's custom text instead of
                // calling the superclass.
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
               Log.i(TAG, "device token---------: " + deviceToken);
                // The same broadcast goes out on failure, so a receiver cannot tell the outcome
                // from the intent alone.
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "register failed---------: " + s + " " + s1);
                sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });
    }
}
