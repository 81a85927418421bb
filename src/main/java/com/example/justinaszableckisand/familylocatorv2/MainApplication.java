/*
 * Process-wide setup: on creation it records itself as the static instance, registers notification
 * channels and their groups on Android 8 and later, and listens for location provider changes
 * through a receiver registered at runtime. It also lazily builds one Socket.IO client held in a
 * static field, so every caller of getSocket gets the same client object. Channel ids come from
 * string resources while display names are literals, and each alert channel uses high importance,
 * blue lights, vibration and a packaged sound played as an alarm.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.example.justinaszableckisand.familylocatorv2.xServices.next.BootGPSBroadcastReceiver;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class MainApplication extends Application {
    /**
     * Id of the low-importance channel; public so other code can post to it by this constant,
     * unlike the alert channels whose ids come from string resources.
     */
    public static final String PRIMARY_CHANNEL = "main_background_service";
    // The system property "familylocator.socket" points the app at another Socket.IO server (README).
    private final String SERVER_URL = System.getProperty("familylocator.socket", "https://tracker-server.example:6001");

    private BootGPSBroadcastReceiver bootGPSBroadcastReceiver;

    /**
     * Set in onCreate; get() returns null before the framework has created the application.
     */
    private static MainApplication mInstance;
    /**
     * Static, so one client serves the whole process; created on the first getSocket call and not
     * reset afterwards.
     */
    private static Socket mSocket;

    /**
     * Lets code without a Context reach the application object, for example to call getSocket.
     */
    public static synchronized MainApplication get() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs secondary dex files right after the base context is attached, before onCreate
        // or other app code can load classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets AppCompat use vector drawables referenced through resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mInstance = this;

        // NotificationChannel and its groups exist only from API 26; on older versions no channels
        // are made and the @TargetApi methods are never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // These run on every launch; creating a channel whose id already exists only updates
            // its name and description, so the sound, lights and vibration set below take effect
            // only when a channel id is first created.
            registerChannel();
            registerCheckInChanel();
            registerRequestCheckInChanel();
            registerEmergencyChanel();
            registerInOutChanel();
            registerJoinCircleChanel();
            registerLowBatteryChanel();
            registerMessagesChanel();
            registerSpeedChanel();
            registerStepWinnerChanel();
            registerPremiumChanel();
        }

        // Registered on the application context, so it receives PROVIDERS_CHANGED, sent when
        // location providers are toggled, for the lifetime of the process.
        bootGPSBroadcastReceiver = new BootGPSBroadcastReceiver();
        registerReceiver(bootGPSBroadcastReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(bootGPSBroadcastReceiver);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannel() {
        String id = PRIMARY_CHANNEL;
        String name = "Background Services";
        NotificationChannel chan = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerCheckInChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_check_in);
        String name = "Check In";

        // USAGE_ALARM with sonification content makes the channel sound play as an alarm,
        // following the alarm volume rather than the notification volume.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        // The group is registered before the channel because channel creation rejects a group id
        // that has not been registered yet.
        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notifications_group_check_in", "Check In");
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = "Check in notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        // Sound and audio attributes are fixed once the channel exists; changing them later needs
        // a new channel id.
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notifications_group_check_in");
        mChannel.setShowBadge(true);
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerRequestCheckInChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_request_check_in);
        String name = "Request Check In";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_request_check_in", "Request Check In");
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = "Request Check in notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_request_check_in");
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerEmergencyChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_emergency);
        String name = "Emergency";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_emergency", "Emergency");
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755031");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = "Emergency notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_emergency");
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerLowBatteryChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_low_battery);
        String name = "Low Battery";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(getString(R.string.notification_channel_low_battery), name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = name + " notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup(getString(R.string.notification_channel_low_battery));
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerInOutChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_in_out);
        String name = "In / Out";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_in_out", name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = "User In / Out notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_in_out");
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerSpeedChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_speed);
        String name = "Speed";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_speed", name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = "Speed notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_speed");

        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerMessagesChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_messages);
        String name = "Messages";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_messages", name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755030");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = "Messages notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_messages");
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerJoinCircleChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_join_circle);
        String name = "Join Circle";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_join_circle", name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = name + " notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_join_circle");
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerStepWinnerChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_steps_winner);
        String name = "Steps Winner";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_step_winner", name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755034");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = name + " notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_step_winner");
        mManager.createNotificationChannel(mChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerPremiumChanel() {
        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.notification_channel_premium);
        String name = "Premium";

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("notification_group_premium", name);
        mManager.createNotificationChannelGroup(notificationChannelGroup);
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755032");

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        String description = name + " notifications";
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(uri, attributes);
        mChannel.setGroup("notification_group_premium");
        mManager.createNotificationChannel(mChannel);
    }

    /**
     * The first call builds the client and later calls return that same object; connecting is left
     * to the caller, since IO.socket only creates the client.
     */
    public Socket getSocket() {
        if (mSocket != null) {
            return mSocket;
        } else {
            try {
                IO.Options opts = new IO.Options();
                // secure asks for TLS, limiting transports to websocket skips HTTP long-polling,
                // and reconnection lets the client retry after a dropped connection.
                opts.secure = true;
                opts.transports = new String[] { "websocket" };
                opts.reconnection = true;
                mSocket = IO.socket(SERVER_URL, opts);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }

            return mSocket;
        }
    }
}
