/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications and reports new device
 * tokens to the backend. A message with a notification payload goes to sendNotification. It picks
 * the sound, channel, icon and target activity from the data map's "type" entry. On Android O and
 * later it then calls setupChannels to create the channel before posting. A new token is compared
 * with the cached one in shared preferences and, when different, sent through the main API, with
 * retries counted by a field shared across calls.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

import retrofit2.Callback;
import retrofit2.Response;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Fetched again on every sendNotification call; setupChannels uses it, so it must be set
     * before that call.
     */
    private NotificationManager notificationManager;
    /**
     * Badge number for each notification; it rises by one per notification posted by this service
     * instance and is never reset.
     */
    private int numMessages = 0;
    public static final String FCM_PARAM = "picture";
    /**
     * Remaining retry budget for token registration, shared by every registration attempt of this
     * instance.
     */
    private int sendAttempt = 3;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.e("NEW_TOKEN", s);
        // Only a token that differs from the cached one is sent. The cache is updated as soon as
        // the request is queued, before any reply, so the same token arriving again is not re-sent
        // whatever the server answered.
        if(!SharedPreferenceUtils.getInstance(this).getStringValue("user_fcm_token", "").equals(s)) {
            sendRegistrationToServer(s);
            SharedPreferenceUtils.getInstance(this).setValue("user_fcm_token", s);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.e("fcmMessageRaw", remoteMessage.getData().toString());
        final Map<String,String> dataMap = remoteMessage.getData();
        // Data-only messages have no notification part, so they are logged and never shown.
        if (notification != null) {
            sendNotification(notification, dataMap);
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> dataMap) {

        int notificationIcon, channelIndex;
        String channelId;
        Uri alarmSound;
        Bundle extras = new Bundle();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Defaults for a missing or unknown type: the in-app channel, the default sound and icon,
        // channel index 0, and the main screen as the target.
        alarmSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.default_notification);
        channelId = getString(R.string.notification_channel_in_app);
        notificationIcon = R.drawable.ic_notif_image_set;
        channelIndex = 0;
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(this, MainScreenActivity.class);
        // A "Message" push hands its chat payload to ChatActivity as extras, marked as coming from
        // a push notification. Every other type keeps the main screen intent with an empty extras
        // bundle.
        if(dataMap != null && dataMap.get("type") != null && Objects.equals(dataMap.get("type"), "Message")) {
            extras.putString("activityType", "fromPushNotification");
            extras.putString("pushNotifData", dataMap.get("chat"));
            intent = new Intent(this, ChatActivity.class);
            alarmSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.message_notification);
            channelId = getString(R.string.notification_channel_messages);
            notificationIcon = R.drawable.ic_notif_message;
            channelIndex = 1;
        }else if(dataMap != null && dataMap.get("type") != null && Objects.equals(dataMap.get("type"), "Emergency")) {
            alarmSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.emergency_notification);
            channelId = getString(R.string.notification_channel_emergency);
            notificationIcon = R.drawable.ic_notif_emergency;
            channelIndex = 2;
        }
        else if(dataMap != null && dataMap.get("type") != null && Objects.equals(dataMap.get("type"), "StepsWinner")) {
            alarmSound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.steps_winner);
            channelId = getString(R.string.notification_channel_steps_winner);
            notificationIcon = R.drawable.ic_notif_steps;
            channelIndex = 3;
        }
        else if(dataMap != null && dataMap.get("type") != null && Objects.equals(dataMap.get("type"), "JoinCircle")) {
            notificationIcon = R.drawable.ic_notif_join_circle;
        }
        else if(dataMap != null && dataMap.get("type") != null && Objects.equals(dataMap.get("type"), "LowBattery")) {
            notificationIcon = R.drawable.ic_notif_low_battery;
        }

        intent.putExtras(extras);
        // Each notification gets its own request code, so a newer one does not replace its extras.
        int notificationId = new Random().nextInt(10000) + 1;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Sound, lights and priority set here apply below Android O; from O on, the channel built
        // in setupChannels decides them.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(notificationIcon)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setLights(Color.BLUE, 1000, 300)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setColorized(true);


        // On Android O and later the channel must exist before notify, or a notification posted to
        // it is not shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels(channelIndex, channelId, alarmSound);
        }

        // The random value is also the notification id, so each push appears as its own entry
        // instead of replacing the last one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Creates the group and channel for the chosen notification type. Index 0 puts the channel in
     * a group named after the channel id itself, while indexes 1 to 3 use fixed group ids. Every
     * group and channel gets the same visible name. Creating a channel whose id already exists
     * does not change its sound or importance, so the first call for each id fixes them.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void setupChannels(int channelIndex, String channelId, Uri alarmSound) {

        AudioAttributes attributes;
        NotificationChannel adminChannel;
        NotificationChannelGroup notificationGroupChat;
        String groupID = channelId;

        switch (channelIndex){
            case 1:
                groupID = "notification_group_messages";
                break;
            case 2:
                groupID = "notification_group_emergency";
                break;
            case 3:
                groupID = "notification_group_step_winner";
                break;

        }
        // Alarm usage plays the channel sound on the alarm audio stream.
        attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        notificationGroupChat = new NotificationChannelGroup(groupID, "In App Notifications");
        notificationManager.createNotificationChannelGroup(notificationGroupChat);
        adminChannel = new NotificationChannel(channelId, "In App Notifications", NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setShowBadge(true);
        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription("Notification that will be show when you using application");
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setGroup(groupID);
        adminChannel.setSound(alarmSound, attributes);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Sends the token with the stored api key. A non-2xx reply or a transport failure ends the
     * attempt. A 2xx reply that has no body, or whose success flag is false, calls this method
     * again and spends one unit of sendAttempt.
     */
    private  void sendRegistrationToServer(final String deviceToken) {

        String apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        retrofit2.Call<BasicApiResponse> result = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateFcmToken(apiKey, deviceToken);
        result.enqueue(new Callback<BasicApiResponse>() {

            @Override
            public void onResponse(retrofit2.Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if(!response.isSuccessful())
                    return;
                if(response.body() !=null){
                    if (!response.body().getSuccess())
                        if(sendAttempt > -1) {
                            sendRegistrationToServer(deviceToken);
                            sendAttempt--;
                        }
                }
                else{
                    if(sendAttempt > -1) {
                        sendRegistrationToServer(deviceToken);
                        sendAttempt--;
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BasicApiResponse> call, Throwable t) {
            }
        });
    }
}
