/*
 * Robolectric tests of the main screen, which shows the current circle's members on a map and a
 * list, with a drawer of circles, an events panel, alarm buttons, a member's today page and live
 * position updates. Tests create members, circles, places, reports and alarms through the backend
 * API, sign in, open the screen with openMain and wait with await for asynchronous replies. The
 * helpers run the main looper after clicks so that posted work has finished before assertions.
 * layout measures RecyclerViews by hand so that their rows exist as children to search.
 * grantLocation and serviceForBinding must run before the screen opens, because its setup binds
 * BackgroundService and reads the location permissions.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListFragment;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MapFragment;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.UsersFragment;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.NotificationsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Main screen jobs: the circle's map and list, drawer, alarms, events and live positions. */
public class MainScreenJobsTest extends AppTest {

    /** Another member's phone reporting a position; time in epoch seconds or null for now. */
    protected static void report(User user, double lat, double lng, int bat, Integer time) {
        // The time goes last, and null leaves it to the backend. The other numbers after the
        // battery value are the same on every report from this helper.
        call(api().editUser(user.getApiKey(), null, null, null, null, null, null, null, lat, lng, bat, 10.0, 0.0, 0, 0L, time));
    }

    /** Opens the main screen as a launch does and waits for the members list. */
    protected static MainScreenActivity openMain() {
        // The flag is stored before the activity is built, so the screen reads it during setup.
        SharedPreferenceUtils.getInstance(context()).setValue("first_open", false);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // The list view, its adapter and its rows appear at different times, so each is checked in
        // turn before the screen counts as open.
        await(() -> rows(main) != null && rows(main).getAdapter() != null && rows(main).getAdapter().getItemCount() > 0);
        return main;
    }

    /** A new member alone in her circle, location granted, on the main screen. */
    protected static MainScreenActivity openMainAloneWithLocation() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        // Permissions and the service binding are set up before sign-in and before building the
        // screen, which uses both during setup.
        grantLocation();
        serviceForBinding();
        signIn(ann, circle);
        return openMain();
    }

    protected static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rc_users);
    }

    protected static GoogleMap map(Activity activity) {
        // A one-element array lets the callback lambda store the map. await then blocks until it
        // has been delivered.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    /** The text of the view with this id in the list row whose name is the given one. */
    protected static String rowText(Activity activity, String name, int id) {
        RecyclerView list = rows(activity);
        // The list is laid out first so that its rows exist as children. Without this, the loop
        // could see no rows.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        // The method returns null when no laid-out row carries that name.
        return null;
    }

    /** The TextView under the view with this text, or null. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            // Nested lists are laid out on the way down so that their rows can be searched too.
            if (view instanceof RecyclerView) layout((RecyclerView) view);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void layout(RecyclerView list) {
        // The width is exactly 1080 and the height is at most 4000, so the list sizes to its
        // content up to that bound and creates rows for as many entries as fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Clicks the view with this id in the list row that shows the text. */
    protected static void clickInRow(RecyclerView list, String text, int id) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                (id == 0 ? row : row.findViewById(id)).performClick();
                // Idling the main looper runs the work the click posted before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the confirm button of the dialog on screen. */
    protected static void confirmDialog() {
        // The latest dialog must be one that has the confirm button. Otherwise findViewById
        // returns null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<NotificationData> events(User user) {
        return call(api().getNotifications(user.getApiKey())).getData().getData();
    }

    protected static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Lets the main screen's bindService reach a real BackgroundService, as the platform would. */
    protected static BackgroundService serviceForBinding() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        // The platform's binding is replaced by mapping BackgroundService's component to the
        // binder of a real instance, so the screen's bindService connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), BackgroundService.class), service.onBind(null));
        return service;
    }

    @Test
    public void mainScreenShowsTheCircleOnMapAndList() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        // The place has a radius of 100 around Ann's exact reported position, so her row shows the
        // place's name instead of an address.
        call(api().createPlace(ann.getApiKey(), "home", circle, "Main st", 100.0, 54.6872, 25.2797));
        report(ann, 54.6872, 25.2797, 80, null);
        report(bob, 54.70, 25.30, 55, null);
        grantLocation();
        serviceForBinding();
        signIn(ann, circle);

        MainScreenActivity main = openMain();

        assertEquals("Family", ((TextView) main.findViewById(R.id.tv_circle_name)).getText().toString());
        GoogleMap map = map(main);
        // Only User-tagged markers are counted, because the map also holds other markers. The
        // place shows as one map circle.
        await(() -> map.getMarkers().stream().filter(m -> m.getTag() instanceof User).count() == 2);
        assertEquals(1, map.getCircles().size());
        // The battery text has a leading space, " 55%".
        assertEquals(" 55%", rowText(main, "Bob", R.id.tv_battery_precents));
        assertEquals("home", rowText(main, "Ann", R.id.tv_address));
    }

    @Test
    public void noCircleOpensTheCreateOrJoinHub() {
        User ann = register("Ann");
        // The test signs in with a circle id that was never created, so the screen sends the
        // member to create or join a circle.
        signIn(ann, 424242);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        assertEquals(CreateOrJoinCircleActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void removedFromTheCurrentCircleTheNextOneBecomesCurrent() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int family = createCircle(ann, "Family");
        join(bob, ann, family);
        int work = createCircle(bob, "Work");
        join(cid, bob, work);
        report(cid, 54.70, 25.30, 55, null);
        // Bob is removed from Family while Family is still his stored circle. On opening, the
        // screen moves to Work, his only remaining circle, and stores it.
        call(api().kickUser(family, ann.getApiKey(), bob.getId()));
        signIn(bob, family);
        MainScreenActivity main = openMain();
        await(() -> "Work".equals(((TextView) main.findViewById(R.id.tv_circle_name)).getText().toString()));
        assertEquals(work, SharedPreferenceUtils.getInstance(context()).getIntValue("current_circle_id", 0));

        main.findViewById(R.id.ivNavigationButton).performClick();
        RecyclerView circles = main.findViewById(R.id.rcCircles);
        await(() -> circles.getAdapter() != null && find(circles, "Work") != null);
        // The drawer's only row, Work, is the checked one.
        assertTrue(((RadioButton) circles.getChildAt(0).findViewById(R.id.customCheckBox)).isChecked());
        // Tapping a member's whole row replaces the bottom sheet with that member's history list.
        clickInRow(rows(main), "Cid", 0);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet) instanceof HistoryListFragment);
    }

    @Test
    public void anotherMembersReportMovesTheirMarkerAndRow() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        report(ann, 54.6872, 25.2797, 80, null);
        report(bob, 54.70, 25.30, 55, null);
        signIn(ann, circle);
        MainScreenActivity main = openMain();
        GoogleMap map = map(main);
        await(() -> bobMarker(map) != null);

        // Bob's next report moves him far south. Both the marker and the row must follow without
        // reopening the screen.
        report(bob, -33.8688, 151.2093, 40, null);

        await(() -> bobMarker(map).getPosition().latitude < -33);
        // The row shows the raw coordinates as its address, starting with -33.86.
        await(() -> rowText(main, "Bob", R.id.tv_address).startsWith("-33.86"));
    }

    @Test
    public void pickingAnotherCircleInTheDrawerOpensItAndKeepsIt() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        int work = createCircle(ann, "Work");
        signIn(ann, family);
        MainScreenActivity main = openMain();
        main.findViewById(R.id.ivNavigationButton).performClick();
        RecyclerView circles = main.findViewById(R.id.rcCircles);
        await(() -> circles.getAdapter() != null);

        // Picking Work finishes the screen and starts it again, stores Work locally, and updates
        // the member's current circle on the server.
        clickInRow(circles, "Work", R.id.customCheckBox);

        Intent next = nextStarted(main);
        assertTrue(main.isFinishing());
        assertEquals(work, SharedPreferenceUtils.getInstance(context()).getIntValue("current_circle_id", 0));
        MainScreenActivity relaunched = Robolectric.buildActivity(MainScreenActivity.class, next).setup().get();
        await(() -> "Work".equals(((TextView) relaunched.findViewById(R.id.tv_circle_name)).getText().toString()));
        assertEquals(work, call(api().getUserInfo(ann.getId(), ann.getApiKey())).getData().getCurrentCircleId().intValue());
    }

    /** The main screen's requests run at once, each through a client of its own; none may fail for another. */
    @Test
    public void requestsMadeAtOnceAllGetTheirReplies() throws Exception {
        User ann = register("Ann");
        createCircle(ann, "Family");
        // Eight threads send 40 requests at once, and every reply must still be the member's own
        // circle.
        ExecutorService phone = Executors.newFixedThreadPool(8);
        List<Future<CircleResponse>> replies = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            replies.add(phone.submit(() -> call(api().getCircleInfo(ann.getApiKey()))));
        }
        for (Future<CircleResponse> reply : replies) {
            assertEquals("Family", reply.get().getData().get(0).getName());
        }
        // The pool is shut down only after every future has been read.
        phone.shutdown();
    }

    @Test
    public void checkInAndEmergencySendThePositionAndAlertTheCircle() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        call(api().updateCurrentCircleId(circle, ann.getApiKey()));
        grantLocation();
        serviceForBinding();
        signIn(ann, circle);
        Location sydney = new Location("gps");
        sydney.setLatitude(-33.8688);
        sydney.setLongitude(151.2093);
        sydney.setAccuracy(20);
        // A saved Sydney position gives the alarm buttons a location to send.
        UserHelper.saveLastUserKnowPosition(context(), sydney);
        MainScreenActivity main = openMain();

        List<String> banners = banners(main);
        main.findViewById(R.id.llBtnCheckIn).performClick();
        await(() -> banners.contains("Check In request send successfully"));
        main.findViewById(R.id.llBtnEmergency).performClick();
        await(() -> banners.contains("Emergency request send successfully"));

        List<NotificationData> bobs = events(bob);
        // Bob's events come newest first, so the emergency sent second comes before the check-in.
        assertEquals("Emergency", bobs.get(0).getData().getType());
        assertEquals("CheckIn", bobs.get(1).getData().getType());
        User annSeen = call(api().getUserInfo(ann.getId(), bob.getApiKey())).getData();
        // Sending the alarms also updates Ann's position on the server, as Bob sees it.
        assertTrue(annSeen.getLat().startsWith("-33.86"));
    }

    @Test
    public void checkInWithoutAPositionAsksToCheckTheGps() {
        // This member has no saved position, so the check-in stops with a toast.
        MainScreenActivity main = openMainAloneWithLocation();

        main.findViewById(R.id.llBtnCheckIn).performClick();

        assertEquals("Check your GPS connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsDrawerFiltersPagesAndMarksAnEvent() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        int work = createCircle(ann, "Work");
        User bob = register("Bob");
        join(bob, ann, family);
        User carl = register("Carl");
        join(carl, ann, work);
        // Bob sends 16 check-ins in Family, and Carl sends one emergency in Work.
        for (int i = 0; i < 16; i++) {
            call(api().allarmCall(bob.getApiKey(), "checkIn", 54.7, 25.3, 0.0, 10.0, 0.0, "now", 50));
        }
        call(api().allarmCall(carl.getApiKey(), "emergency", 54.6, 25.2, 0.0, 10.0, 0.0, "now", 50));
        signIn(ann, family);
        MainScreenActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.rcUsersNotifications);
        await(() -> list.getAdapter() != null);
        main.findViewById(R.id.ivNotificationsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // newest first under one date header: Carl's emergency, then 14 of Bob's check-ins
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(11, list.getAdapter().getItemViewType(0));
        main.findViewById(R.id.ivFilter).performClick();
        assertEquals("Current Circle Events", ((TextView) main.findViewById(R.id.tvEventsTitle)).getText().toString());
        assertEquals(15, list.getAdapter().getItemCount());
        main.findViewById(R.id.ivFilter).performClick();
        assertEquals(16, list.getAdapter().getItemCount());

        // the next page, loaded under the filter, keeps the other circles' events in the full list
        main.findViewById(R.id.ivFilter).performClick();
        list.smoothScrollToPosition(14);
        // Scrolling under the filter loads the remaining 2 check-ins, so the count goes from 15 to
        // 17. Turning the filter off adds Carl's emergency back, giving 18.
        await(() -> list.getAdapter().getItemCount() == 17);
        main.findViewById(R.id.ivFilter).performClick();
        assertEquals(18, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        clickInRow(list, "Carl", R.id.clRootLayout);
        GoogleMap map = map(main);
        // Tapping an event puts a NotificationData-tagged marker at the event's position, 54.6 for
        // Carl.
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getTag() instanceof NotificationData && m.getPosition().latitude == 54.6));
    }

    @Test
    public void tappingAMemberOpensTheirTodayPage() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        // A phone number is set so that the call button below has a number to dial.
        call(api().updateUserSetings(bob.getApiKey(), PASSWORD, bob.getEmail(), "Bob", "", "+37060000000"));
        long now = todaysNow();
        // Two reports 10 minutes and 1 minute ago at the same point make a single stop.
        report(bob, 54.70, 25.30, 55, (int) (now - 600));
        report(bob, 54.70, 25.30, 55, (int) (now - 60));
        signIn(ann, circle);
        MainScreenActivity main = openMain();

        clickInRow(rows(main), "Bob", 0);
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet) instanceof HistoryListFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", ((TextView) main.findViewById(R.id.tv_circle_name)).getText().toString());
        // The stop starts at its first position's time, read as its end is.
        RecyclerView today = main.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet).getView().findViewById(R.id.rc_users);
        await(() -> today.getChildCount() > 0);
        String start = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date((now - 600) * 1000));
        // The stop's start must be the first report's time, now minus 600 seconds, in HH:mm.
        assertTrue(((TextView) today.getChildAt(0).findViewById(R.id.tv_Time)).getText().toString().startsWith(start + " - "));
        // The entry opens on a map of its own, which Back closes.
        today.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment entry = main.getSupportFragmentManager().findFragmentByTag("DialogFragment_FLAG");
        entry.getView().findViewById(R.id.tv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogFragment_FLAG"));

        main.findViewById(R.id.cvDirectionButton).performClick();
        // The directions intent carries the member's coordinates and name in its q parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("q=54.7,25.3(Bob)"));
        main.findViewById(R.id.ivUserPhone).performClick();
        assertEquals("tel:+37060000000", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ivUserMessage).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("chatFromFragment").contains(bob.getEmail()));

        // Back leaves the member page and shows the circle again, with the member's row still
        // filled.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Family", ((TextView) main.findViewById(R.id.tv_circle_name)).getText().toString());
        assertNotNull(rowText(main, "Bob", R.id.tv_address));
    }

    @Test
    public void staleAndNotSharingMembersOfferRequests() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        User carl = register("Carl");
        join(carl, ann, circle);
        // Bob's last report is three hours old, which makes his position stale. Carl has asked to
        // stop sharing his location.
        report(bob, 54.70, 25.30, 55, (int) (System.currentTimeMillis() / 1000 - 3 * 3600));
        report(carl, 54.71, 25.31, 60, null);
        call(api().askForLocationSharing(circle, carl.getApiKey(), 0));
        signIn(ann, circle);
        MainScreenActivity main = openMain();

        // Confirming on a stale member sends a check-in request, which shows up as Bob's newest
        // event.
        clickInRow(rows(main), "Bob", R.id.iv_icon_problem);
        confirmDialog();
        await(() -> "Request send successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("RequestCheckIn", events(bob).get(0).getData().getType());

        assertEquals("User disabled location sharing", rowText(main, "Carl", R.id.tv_address));
        clickInRow(rows(main), "Carl", R.id.iv_icon_problem);
        confirmDialog();
        // For a member who is not sharing, the confirm opens a chooser that wraps a mailto intent
        // to that member.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + carl.getEmail(), mail.getDataString());
    }

    @Test
    public void membersDeliveredAgainReplaceTheMarkersAndRows() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        report(bob, 54.70, 25.30, 55, null);
        signIn(ann, circle);
        MainScreenActivity main = openMain();
        GoogleMap map = map(main);
        await(() -> bobMarker(map) != null);
        List<User> members = call(api().getAllCircleUsers(circle, ann.getApiKey())).getData().getUsers();

        ((MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_top_sheet)).prepareUsersMarkers(members);
        assertEquals(1, map.getMarkers().stream().filter(m -> m.getTag() instanceof User).count());

        // a list without the signed-in member shows the others only
        members.removeIf(u -> u.getId().equals(ann.getId()));
        ((UsersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_bottom_sheet))
                .setUserList(members, call(api().getPlace(circle, ann.getApiKey())));
        assertEquals(1, rows(main).getAdapter().getItemCount());
        assertEquals(" 55%", rowText(main, "Bob", R.id.tv_battery_precents));
    }

    @Test
    public void recycledMemberAndEventRowsShowTheirOwnState() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, circle);
        User carl = register("Carl");
        join(carl, ann, circle);
        report(bob, 54.70, 25.30, 55, null);
        report(carl, 54.71, 25.31, 60, null);
        call(api().askForLocationSharing(circle, carl.getApiKey(), 0));
        call(api().allarmCall(bob.getApiKey(), "checkIn", 54.7, 25.3, 0.0, 10.0, 0.0, "now", 50));
        signIn(ann, circle);
        MainScreenActivity main = openMain();

        UserAdapter members = (UserAdapter) rows(main).getAdapter();
        UserAdapter.ViewHolder row = members.onCreateViewHolder(rows(main), 0);
        int bobAt = -1, carlAt = -1;
        // One holder is bound to every position to find Bob's and Carl's rows by name.
        for (int i = 0; i < members.getItemCount(); i++) {
            members.onBindViewHolder(row, i);
            String name = ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
            if (name.equals("Bob")) bobAt = i;
            if (name.equals("Carl")) carlAt = i;
        }
        // The holder is bound to Carl, who is not sharing, and then to Bob. Bob's row must not
        // keep Carl's text colour, problem icon or hidden battery.
        members.onBindViewHolder(row, carlAt);
        members.onBindViewHolder(row, bobAt);
        TextView address = row.itemView.findViewById(R.id.tv_address);
        assertEquals(Color.BLACK, address.getCurrentTextColor());
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.iv_icon_problem).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bmvBattery).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_battery_precents).getVisibility());
        // a live report for a row whose battery is hidden shows the new level
        members.onBindViewHolder(row, carlAt);
        User moved = new User();
        moved.setBat("70");
        // A payload bind with only a battery value of 70 must show the battery on a row where it
        // was hidden.
        members.onBindViewHolder(row, carlAt, Collections.singletonList(moved));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bmvBattery).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_battery_precents).getVisibility());

        // A real event's creation time is reused so that the made-up events carry a date in the
        // server's format.
        String at = events(ann).get(0).getCreatedAt();
        Gson gson = new Gson();
        // The three items are a JoinCircle event with an empty payload, a CheckIn naming Bob, and
        // an event with no data at all.
        List<NotificationData> items = Arrays.asList(
                gson.fromJson("{\"created_at\":\"" + at + "\",\"data\":{\"type\":\"JoinCircle\",\"payload\":{}}}", NotificationData.class),
                gson.fromJson("{\"created_at\":\"" + at + "\",\"data\":{\"type\":\"CheckIn\",\"payload\":{\"user_id\":" + bob.getId() + "}}}", NotificationData.class),
                gson.fromJson("{\"created_at\":\"" + at + "\"}", NotificationData.class));
        NotificationsAdapter events = new NotificationsAdapter(main, items, main,
                call(api().getAllCircleUsers(circle, ann.getApiKey())).getData().getUsers());
        RecyclerView.ViewHolder event = events.onCreateViewHolder(rows(main), 99);
        events.onBindViewHolder(event, 0);
        // After the JoinCircle bind, binding Bob's check-in must show the user name again.
        events.onBindViewHolder(event, 1);
        assertEquals(View.VISIBLE, event.itemView.findViewById(R.id.tvUserName).getVisibility());
        events.onBindViewHolder(event, 2);
        // An event without data binds to empty text rather than failing.
        assertEquals("", ((TextView) event.itemView.findViewById(R.id.tvNotificationText)).getText().toString());
    }

    @Test
    public void circleListLeavesOutACircleTheUserIsNoLongerIn() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        int work = createCircle(ann, "Work");
        User bob = register("Bob");
        join(bob, ann, family);
        join(bob, ann, work);
        signIn(bob, family);
        MainScreenActivity main = openMain();
        // Bob is removed from Family after the screen has opened, so only fresh circle info shows
        // the change.
        call(api().kickUser(family, ann.getApiKey(), bob.getId()));

        main.prepareAndHandleCircleSelect(call(api().getCircleInfo(bob.getApiKey())));

        RecyclerView circles = main.findViewById(R.id.rcCircles);
        // The drawer lists just the one circle Bob is still in.
        assertEquals(1, circles.getAdapter().getItemCount());
    }

    private static Marker bobMarker(GoogleMap map) {
        List<Marker> markers = map.getMarkers();
        // Returns the first marker tagged with a User named Bob, or null while it has not been
        // drawn.
        return markers.stream().filter(m -> m.getTag() instanceof User && "Bob".equals(((User) m.getTag()).getName()))
                .findFirst().orElse(null);
    }
}
