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
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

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
        await(() -> list.getChildCount() == 2);
        row(list, "Ben").performClick();

        Intent next = nextStarted(picker);
        assertEquals(HistoryUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ben.getId().intValue(), next.getIntExtra("USER_ID", 0));
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void pickerWithNoOtherMemberShowsTheInviteScreen() {
        User ann = register("Ann");
        signIn(ann, createCircle(ann, "Alone"));

        HistoryActivity picker = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> picker.findViewById(R.id.cvBtn) != null);
        picker.findViewById(R.id.cvBtn).performClick();
        assertEquals(InviteCodeActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
    }

    @Test
    public void todaysStopsAndDrivesShowOnTheListAndTheMap() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        call(api().createPlace(ann.getApiKey(), "Home", circle, "Main St 1", 200, 54.68, 25.27));
        // Ben stays 6 minutes at home, then drives north through B to C.
        long now = System.currentTimeMillis() / 1000;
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
        assertEquals(clock.format(new Date((now - 16 * 60) * 1000)) + " - " + clock.format(new Date((now - 10 * 60) * 1000)) + " (6 min )",
                text(list.getChildAt(0), R.id.tv_Time));
        assertTrue(text(list.getChildAt(1), R.id.tv_address).startsWith("2.2 km moving"));
        assertTrue(text(list.getChildAt(1), R.id.tv_Time).contains(" - "));

        GoogleMap map = map(day);
        await(() -> map.getMarkers().size() == 1);
        assertEquals(54.68, map.getMarkers().get(0).getPosition().latitude, 1e-4);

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

        HistoryUserActivity day = open(ben);
        await(() -> day.findViewById(R.id.constraintRecyclerView) != null);
        assertEquals(View.GONE, day.findViewById(R.id.constraintRecyclerView).getVisibility());

        day.findViewById(R.id.tv_left).performClick();
        Intent premium = nextStarted(day);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        PremiumActivity shop = Robolectric.buildActivity(PremiumActivity.class, premium).setup().get();
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertEquals("Today", ((TextView) day.findViewById(R.id.tv_history_date)).getText().toString());
    }

    /** A location report from the member's phone at the given latitude and time (epoch seconds). */
    private static void report(User member, double lat, long time) {
        call(api().editUser(member.getApiKey(), null, null, null, null, null, null, null,
                lat, 25.27, 80, 5.0, 100.0, 30, 0L, (int) time));
    }

    private static HistoryUserActivity open(User member) {
        Intent intent = new Intent(context(), HistoryUserActivity.class).putExtra("USER_ID", member.getId().intValue());
        HistoryUserActivity day = Robolectric.buildActivity(HistoryUserActivity.class, intent).setup().get();
        await(() -> day.findViewById(R.id.mapView) != null);
        return day;
    }

    /** The map the history screen draws on. */
    private static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list row showing the given text, or fails. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether the view or one below it is a TextView with the given text. */
    protected static boolean shows(View view, String text) {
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
