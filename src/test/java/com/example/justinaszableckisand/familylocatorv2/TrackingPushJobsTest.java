/*
 * Drives location sharing, the location fix help screen, BackgroundService tracking and
 * AppFirebaseMessagingService pushes under Robolectric. Results are mostly checked through the
 * backend as another circle member sees them. seenBy fetches the circle list with a viewer's key
 * and picks one member. fix builds a GPS Location stamped with the current time, which the shadow
 * LocationManager delivers through simulateLocation. Main screen opening, location grant, dialog
 * confirmation and position reports come from MainScreenJobsTest's static helpers, so these tests
 * follow the same setup order.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.confirmDialog;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.find;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.grantLocation;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.openMain;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.openMainAloneWithLocation;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.report;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.rows;
import static com.example.justinaszableckisand.familylocatorv2.MainScreenJobsTest.serviceForBinding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.LocationFixActivity.LocationFixActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingUsersAdapter;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.AppFirebaseMessagingService;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** Location sharing, location fix help, background tracking and push jobs. */
public class TrackingPushJobsTest extends AppTest {

    /**
     * Fails with AssertionError when the member is not in the list the viewer's key returns.
     */
    private static User seenBy(User member, User viewer, int circle) {
        return call(api().getAllCircleUsers(circle, viewer.getApiKey())).getData().getUsers().stream()
                .filter(u -> u.getId().equals(member.getId())).findFirst().orElseThrow(AssertionError::new);
    }

    private static Location fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // The fix is stamped with the current wall-clock time in milliseconds.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void locationSharingFromTheFirstRunTogglesSharingAndReturnsToTheMainScreen() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        // Ann's sharing starts at 0 on the backend, the value the second switch click must
        // restore.
        call(api().askForLocationSharing(circle, ann.getApiKey(), 0));
        signIn(ann, circle);
        // With first_open false, confirming the first-run dialog leads to LocationSharingActivity.
        // The location fix test sets it to true and gets LocationFixActivity instead.
        SharedPreferenceUtils.getInstance(context()).setValue("first_open", false);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class,
                new Intent(context(), MainScreenActivity.class).putExtra("firstFlow", "firstFlow")).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // "Not now" dismisses the first first-run dialog. confirmDialog then confirms the next
        // one, which starts the sharing screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNotNow).performClick();
        confirmDialog();
        Intent sharing = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationSharingActivity.class.getName(), sharing.getComponent().getClassName());
        // Bob joins and reports a position before the sharing screen is built. He is then the one
        // row that screen lists.
        User bob = register("Bob");
        join(bob, ann, circle);
        report(bob, 54.70, 25.30, 55, null);

        LocationSharingActivity activity = Robolectric.buildActivity(LocationSharingActivity.class, sharing).setup().get();
        RecyclerView others = activity.findViewById(R.id.rcUsers);
        await(() -> others.getAdapter() != null);
        assertEquals(1, others.getAdapter().getItemCount());
        // Each switch click flips Ann's sharing flag. The change is checked through Bob's view, 0
        // to 1 and back to 0.
        activity.findViewById(R.id.switchUserLocation).performClick();
        await(() -> seenBy(ann, bob, circle).getLocationSharing() == 1);
        activity.findViewById(R.id.switchUserLocation).performClick();
        await(() -> seenBy(ann, bob, circle).getLocationSharing() == 0);

        // Back from the sharing screen must start MainScreenActivity again.
        activity.onBackPressed();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A row that showed a sharing member, recycled for another member, keeps none of that member's place or time. */
    @Test
    public void locationSharingRowsRecycledShowOnlyTheirOwnMember() {
        // The three members are identical except that bob has an update time and cid has sharing
        // 0. Any leftover text must come from reusing the holder.
        User bob = new User(), cid = new User(), dan = new User();
        for (User user : List.of(bob, cid, dan)) {
            user.setName("Member");
            user.setLat("54.7");
            user.setLng("25.3");
        }
        bob.setUpdatedAt("2020-01-01 10:00:00");
        cid.setLocationSharing(0);
        // The click listener is a no-op, because only the binding is checked.
        LocationSharingUsersAdapter adapter = new LocationSharingUsersAdapter(List.of(bob, cid, dan), context(), user -> { });
        // A FrameLayout acts as the inflation parent. One holder is reused for every bind below.
        LocationSharingUsersAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        TextView time = holder.itemView.findViewById(R.id.tvLocationPermission);
        adapter.onBindViewHolder(holder, 0);
        // Binding dan after bob must clear bob's time, since dan has no update time.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("", time.getText().toString());
        adapter.onBindViewHolder(holder, 0);
        // Binding cid after bob must show the share button and blank out the address and time.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cvBtnShareLocation).getVisibility());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tvUserAddress)).getText().toString());
        assertEquals("", time.getText().toString());
    }

    @Test
    public void locationFixHelpOpensFromTheDrawerAndTheMapAndCloses() {
        MainScreenActivity main = openMainAloneWithLocation();
        // Route one is the drawer's location fix entry.
        main.findViewById(R.id.llBtnLocationFix).performClick();
        Intent fromDrawer = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationFixActivity.class.getName(), fromDrawer.getComponent().getClassName());

        // Route two: with first_open true, a newly built main screen confirms its first-run dialog
        // into LocationFixActivity.
        SharedPreferenceUtils.getInstance(context()).setValue("first_open", true);
        MainScreenActivity firstRun = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        assertEquals(LocationFixActivity.class.getName(), shadowOf(firstRun).getNextStartedActivity().getComponent().getClassName());

        SharedPreferenceUtils.getInstance(context()).setValue("first_open", true);
        LocationFixActivity help = Robolectric.buildActivity(LocationFixActivity.class, fromDrawer).setup().get();
        // Opening the help screen clears first_open. The default of true proves false was written.
        assertFalse(SharedPreferenceUtils.getInstance(context()).getBoolanValue("first_open", true));
        // The Close control is found by its text and must finish the screen.
        find(help.getWindow().getDecorView(), "Close").performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void mainScreenTracksInTheBackgroundAndReportsThePermission() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        signIn(ann, circle);
        openMain();
        // Before the grant, the backend must record location permission 0 for Ann.
        await(() -> Integer.valueOf(0).equals(call(api().getUserInfo(ann.getId(), ann.getApiKey())).getData().getLocationPermission()));

        // location permission granted and location switched on while the main screen is open
        grantLocation();
        BackgroundService service = serviceForBinding();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The PROVIDERS_CHANGED broadcast makes the app see GPS switched on. Permission 1 must
        // then reach the backend.
        context().sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        await(() -> Integer.valueOf(1).equals(call(api().getUserInfo(ann.getId(), ann.getApiKey())).getData().getLocationPermission()));
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        // The service's foreground notification must use a channel that is registered with
        // NotificationManager.
        assertNotNull(context().getSystemService(NotificationManager.class).getNotificationChannel(foreground.getChannelId()));

        // power saving on: an accurate fix still goes out
        SharedPreferenceUtils.getInstance(context()).setValue("eco_mode_status", true);
        // Runs three seconds of pending main-thread work after the eco mode change and before the
        // fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // An accuracy of 20 m marks the fix as accurate, and its latitude must reach Bob's view.
        shadowOf(locationManager()).simulateLocation(fix(54.6872, 25.2797, 20));
        await(() -> "54.6872".equals(seenBy(ann, bob, circle).getLat()));
    }

    @Test
    public void bootStartsTracking() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        signIn(ann, circle);
        grantLocation();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Boot completes with location granted and GPS on. The receiver must start
        // BackgroundService.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services, so the recorded intent is read here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent and startCommand runs with flags 0 and
        // start id 1, as the system would after boot.
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        shadowOf(locationManager()).simulateLocation(fix(-33.8688, 151.2093, 15));

        // The fix's latitude must appear in what Bob sees.
        await(() -> "-33.8688".equals(seenBy(ann, bob, circle).getLat()));
    }

    @Test
    public void pushMessagesShowByKindInRegisteredChannels() {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Both channels must already be registered under these names before any push arrives.
        assertEquals("Join Circle", manager.getNotificationChannel(context().getString(R.string.notification_channel_join_circle)).getName());
        assertEquals("Steps Winner", manager.getNotificationChannel(context().getString(R.string.notification_channel_steps_winner)).getName());
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();

        // Each row holds a push type, its channel name resource, its raw sound and the activity
        // the notification opens. JoinCircle and LowBattery share the in-app channel.
        Object[][] kinds = {
                {"Message", R.string.notification_channel_messages, R.raw.message_notification, ChatActivity.class},
                {"Emergency", R.string.notification_channel_emergency, R.raw.emergency_notification, MainScreenActivity.class},
                {"StepsWinner", R.string.notification_channel_steps_winner, R.raw.steps_winner, MainScreenActivity.class},
                {"JoinCircle", R.string.notification_channel_in_app, R.raw.default_notification, MainScreenActivity.class},
                {"LowBattery", R.string.notification_channel_in_app, R.raw.default_notification, MainScreenActivity.class},
        };
        for (Object[] kind : kinds) {
            // The body equals the type, so the notification can be found by EXTRA_TEXT. Every push
            // carries the same chat JSON.
            service.onMessageReceived(new RemoteMessage(Map.of("type", (String) kind[0], "chat", "{\"id\":7}"), "Title", (String) kind[0]));
            Notification shown = shadowOf(manager).getAllNotifications().stream()
                    .filter(n -> kind[0].equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().orElseThrow(AssertionError::new);
            assertEquals(context().getString((Integer) kind[1]), shown.getChannelId());
            // The channel's sound URI must end with the raw resource id for that type.
            assertTrue(manager.getNotificationChannel(shown.getChannelId()).getSound().toString().endsWith("/" + kind[2]));
            Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
            // The saved content intent must target the row's activity, ChatActivity for messages
            // and MainScreenActivity otherwise.
            assertEquals(((Class<?>) kind[3]).getName(), opens.getComponent().getClassName());
        }
    }

    @Test
    public void startingTrackingAgainAddsNoBinding() {
        MainScreenActivity main = openMainAloneWithLocation();
        // Opening the main screen with location binds exactly one service connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        main.startForegroundService();

        // The HashSet counts distinct connections, so starting again must add no new connection
        // object.
        assertEquals(1, new HashSet<>(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()).size());
    }

    @Test
    public void twoChatPushesOpenTheirOwnChats() {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage(Map.of("type", "Message", "chat", "{\"id\":7}"), "Ann", "first"));
        service.onMessageReceived(new RemoteMessage(Map.of("type", "Message", "chat", "{\"id\":8}"), "Bob", "second"));

        Notification first = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "first".equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().orElseThrow(AssertionError::new);
        // After a second push for chat 8, the first notification must still carry chat 7's JSON as
        // pushNotifData.
        assertEquals("{\"id\":7}", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("pushNotifData"));
    }

    @Test
    public void aNewTokenIsStoredOnce() {
        User ann = register("Ann");
        // Ann signs in with circle 0.
        signIn(ann, 0);
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        // The new token must be stored under "user_fcm_token".
        assertEquals("token-1", SharedPreferenceUtils.getInstance(context()).getStringValue("user_fcm_token", ""));
    }
}
