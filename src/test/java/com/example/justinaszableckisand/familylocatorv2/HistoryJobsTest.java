/*
 * Robolectric tests for the member history screens. HistoryActivity lists the circle's members,
 * and HistoryUserActivity shows one member's day as stops and drives, both on a list and on a map.
 * Each test builds its data through the backend API (members, circles, places and timed position
 * reports), signs in, builds the activity and then uses await until asynchronous replies have
 * filled the views. The helpers report, open and map send positions, start the day screen with a
 * USER_ID extra and fetch a GoogleMap through getMapAsync. recycle rebinds one row holder across
 * entries to check that map overlays and header visibility follow the entry bound last.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryUserActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryAllStepsAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryJobsTest extends AppTest {

    @Test
    public void pickerListsTheMembersAndOpensTheTappedOnesHistoryOnce() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        signIn(ann, circle);

        HistoryActivity picker = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcUsers);
        // The list fills asynchronously, so the test waits for two children, one per circle
        // member, before looking for a row.
        await(() -> list.getChildCount() == 2);
        row(list, "Ben").performClick();

        Intent next = nextStarted(picker);
        assertEquals(HistoryUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ben.getId().intValue(), next.getIntExtra("USER_ID", 0));
        // getNextStartedActivity removes intents as it returns them, so null here means the click
        // queued no further start after the one checked above.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void pickerWithNoOtherMemberShowsTheInviteScreen() {
        User ann = register("Ann");
        signIn(ann, createCircle(ann, "Alone"));

        HistoryActivity picker = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The invite button appears only once the member reply has arrived, so the test waits for
        // it rather than clicking straight after setup.
        await(() -> picker.findViewById(R.id.cvBtn) != null);
        picker.findViewById(R.id.cvBtn).performClick();
        assertEquals(InviteCodeActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
    }

    @Test
    public void todaysStopsAndDrivesShowOnTheListAndTheMap() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        // The place has a radius of 200 around 54.68, 25.27. report always sends longitude 25.27,
        // so the reports at 54.68 fall inside the place and the stop is named after it.
        call(api().createPlace(ann.getApiKey(), "Home", circle, "Main St 1", 200, 54.68, 25.27));
        // Ben stays 6 minutes at home, then drives north through B to C.
        long now = todaysNow();
        // The first two reports are 16 and 10 minutes ago at the same point, which makes a 6
        // minute stop. The last two move 0.02 degrees north, about 2.2 km (0.02 × 111.2).
        report(ben, 54.68, now - 16 * 60);
        report(ben, 54.68, now - 10 * 60);
        report(ben, 54.69, now - 2 * 60);
        report(ben, 54.70, now - 60);
        signIn(ann, circle);

        HistoryUserActivity day = open(ben);
        assertEquals(View.INVISIBLE, day.findViewById(R.id.tv_right).getVisibility());
        RecyclerView list = day.findViewById(R.id.rc_users);
        await(() -> list.getChildCount() == 2);
        assertEquals("Today", ((TextView) day.findViewById(R.id.tv_history_date)).getText().toString());
        assertEquals("Was at Home", text(list.getChildAt(0), R.id.tv_address));
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Report times are epoch seconds, hence the factor of 1000. The stop reads start - end
        // followed by its length, 16 - 10 = 6 minutes.
        assertEquals(clock.format(new Date((now - 16 * 60) * 1000)) + " - " + clock.format(new Date((now - 10 * 60) * 1000)) + " (6 min )",
                text(list.getChildAt(0), R.id.tv_Time));
        assertTrue(text(list.getChildAt(1), R.id.tv_address).startsWith("2.2 km moving"));
        assertTrue(text(list.getChildAt(1), R.id.tv_Time).contains(" - "));

        GoogleMap map = map(day);
        // Before any row is tapped, the map holds a single marker at the stop.
        await(() -> map.getMarkers().size() == 1);
        assertEquals(54.68, map.getMarkers().get(0).getPosition().latitude, 1e-4);

        // Tapping the drive row draws its route as one polyline and adds a second marker at the
        // drive's end, 54.70.
        list.getChildAt(1).performClick();
        await(() -> map.getPolylines().size() == 1);
        assertEquals(2, map.getMarkers().size());
        LatLng end = map.getMarkers().get(1).getPosition();
        assertEquals(54.70, end.latitude, 1e-4);
    }

    @Test
    public void earlierDaysArePremiumAndAnEmptyDayHidesTheList() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        signIn(ann, circle);

        // Ben has no reports, so today's list has no entries and its container is hidden.
        HistoryUserActivity day = open(ben);
        await(() -> day.findViewById(R.id.constraintRecyclerView) != null);
        assertEquals(View.GONE, day.findViewById(R.id.constraintRecyclerView).getVisibility());

        // An earlier day is sold as premium: the back control opens PremiumActivity, and leaving
        // the shop starts nothing else and leaves the day screen on Today.
        day.findViewById(R.id.tv_left).performClick();
        Intent premium = nextStarted(day);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        PremiumActivity shop = Robolectric.buildActivity(PremiumActivity.class, premium).setup().get();
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals("Today", ((TextView) day.findViewById(R.id.tv_history_date)).getText().toString());
    }

    @Test
    public void aRefusedDayEndsTheSpinnerAndATappedDriveWithoutPositionsDrawsNothing() {
        User ann = register("Ann"), ben = register("Ben"), cid = register("Cid");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        signIn(ann, circle);

        // Cid is in no circle of Ann's, so the server refuses his day.
        Intent intent = new Intent(context(), HistoryUserActivity.class).putExtra("USER_ID", cid.getId().intValue());
        HistoryUserActivity refused = Robolectric.buildActivity(HistoryUserActivity.class, intent).setup().get();
        // The fragment tagged BaseActivity must be gone after a refused reply, so an error still
        // ends the loading state.
        await(() -> refused.getSupportFragmentManager().findFragmentByTag("BaseActivity") == null);

        HistoryUserActivity day = open(ben);
        GoogleMap map = map(day);
        // A drive whose positions are an empty array, and one with no positions field at all, must
        // both draw no polyline and not throw.
        day.onUserStepsHistoryMapDisplay(new Gson().fromJson("{\"status\":\"drive\",\"positions\":[]}", HistoryUser.class));
        day.onUserStepsHistoryMapDisplay(new Gson().fromJson("{\"status\":\"drive\"}", HistoryUser.class));
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnEntry() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        // Ben stops at A (54.68), drives to B (54.70), stops there and drives on to C (54.72).
        long now = todaysNow();
        // Each pair is {latitude, minutes ago}. 24 and 18 make stop A, 16 and 14 make drive A-B,
        // 14 and 8 make stop B, and 6 and 1 make drive B-C, which gives the four entries waited
        // for below.
        double[][] reports = {{54.68, 24}, {54.68, 18}, {54.69, 16}, {54.70, 14}, {54.70, 8}, {54.71, 6}, {54.72, 1}};
        // Minutes are cast to long and multiplied by 60 because reports take epoch seconds.
        for (double[] r : reports) report(ben, r[0], now - (long) r[1] * 60);
        signIn(ann, circle);

        HistoryUserActivity day = open(ben);
        RecyclerView list = day.findViewById(R.id.rc_users);
        await(() -> list.getChildCount() == 4);
        recycle(list.getAdapter(), list);

        // The member's today page lists the same entries; here a comma is the decimal separator.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Adding 86400000 ms (one day) gives a range from today to tomorrow that holds all of
        // today's reports.
        String today = date.format(new Date()), tomorrow = date.format(new Date(System.currentTimeMillis() + 86400000L));
        History history = call(api().getHistory(ben.getId(), today, tomorrow, circle, ann.getApiKey()));
        Locale locale = Locale.getDefault();
        // Under a German default locale, the expected 2.2 still has a dot, so the distance text
        // must not follow the default locale's separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            HistoryAllStepsAdapter all = new HistoryAllStepsAdapter(day, ben, null);
            all.addAll(history.getData());
            RecyclerView.ViewHolder row = recycle(all, list);
            // The date header went with the first bound entry; the row now shows another one.
            assertEquals(View.GONE, row.itemView.findViewById(R.id.linearLayoutDayDate).getVisibility());
            assertEquals("2.2 km moving", text(row.itemView, R.id.tv_address));
        } finally {
            // The default locale is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(locale);
        }
    }

    /**
     * Binds rows 1 and 3 (drives A-B and B-C) to two holders before their maps are ready, then the first holder to
     * row 3, 0 (a stop) and 1 again, as a scrolling list recycles it; returns that holder.
     */
    private static RecyclerView.ViewHolder recycle(RecyclerView.Adapter adapter, RecyclerView list) {
        // Two holders exist at once, so both entries bind while maps are still pending, as in a
        // scrolling list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0), other = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(other, 3);
        GoogleMap map = map((MapView) row.itemView.findViewById(R.id.lite_listrow_map));
        // Drive A-B gives one polyline, a start marker at 54.68 and an end marker at 54.70.
        assertEquals(1, map.getPolylines().size());
        assertEquals(54.68, map.getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(54.70, map.getMarkers().get(1).getPosition().latitude, 1e-4);

        // Rebinding to drive B-C must replace the old overlay, not add to it: there is still one
        // polyline, and the end marker moves to 54.72.
        adapter.bindViewHolder(row, 3);
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getMarkers().size());
        assertEquals(54.72, map.getMarkers().get(1).getPosition().latitude, 1e-4);
        adapter.bindViewHolder(row, 0);
        // A stop row draws no route, so a rebind to it must clear both polylines and markers.
        assertTrue(map.getPolylines().isEmpty() && map.getMarkers().isEmpty());
        adapter.bindViewHolder(row, 1);
        // Bound to a drive again after the stop, the top speed block is visible once more.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.relative_top_speed).getVisibility());
        return row;
    }

    /** A location report from the member's phone at the given latitude and time (epoch seconds). */
    private static void report(User member, double lat, long time) {
        // The longitude is fixed at 25.27, so a member's track moves only north or south. The
        // remaining values are the same on every report, and the time is cast to int.
        call(api().editUser(member.getApiKey(), null, null, null, null, null, null, null,
                lat, 25.27, 80, 5.0, 100.0, 30, 0L, (int) time));
    }

    private static HistoryUserActivity open(User member) {
        Intent intent = new Intent(context(), HistoryUserActivity.class).putExtra("USER_ID", member.getId().intValue());
        HistoryUserActivity day = Robolectric.buildActivity(HistoryUserActivity.class, intent).setup().get();
        // The test waits for the map view so that callers can call map at once.
        await(() -> day.findViewById(R.id.mapView) != null);
        return day;
    }

    /** The map the history screen draws on. */
    private static GoogleMap map(FragmentActivity activity) {
        return map((MapView) activity.findViewById(R.id.mapView));
    }

    /** The map of the view, once ready. */
    private static GoogleMap map(MapView view) {
        // A one-element array lets the callback lambda store the map. await then blocks until the
        // callback has run.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list row showing the given text, or fails. */
    protected static View row(RecyclerView list, String text) {
        // Only children that are already laid out are searched. A row scrolled off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether the view or one below it is a TextView with the given text. */
    protected static boolean shows(View view, String text) {
        // A TextView matches only on exactly equal text. Other views are searched depth first
        // through their children.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the activity's window shows the given text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
