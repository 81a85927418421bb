/*
 * Robolectric tests that open the battery-alert and speed-limit screens against the backend
 * started by AppTest. Each test registers members over the REST API, puts them in Ann's circle and
 * signs Ann in, then checks each row's switch both on screen and through the API. When the
 * "circle_subscribed" preference is unset, flipping a switch opens PremiumActivity and leaves the
 * server unchanged. Once that preference is true, the switches create and delete alerts. The last
 * test calls the two adapters directly to check that recycled rows show the right state.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static com.example.justinaszableckisand.familylocatorv2.MessagesJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.BatteryAlertsActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.SpeedLimitsActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SpeedAlertsUsersAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Battery alerts and speed alerts, in unpaid circles, against the backend stand-in. */
public class AlertsJobsTest extends AppTest {

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvMemberName)).getText().toString();
    }

    private static Switch toggle(View row) {
        return row.findViewById(R.id.switchEnable);
    }

    /** Switching Cid's alert on in an unpaid circle: the switch stays off and PremiumActivity opens once, back returns. */
    private static void switchingOpensPremiumOnce(Activity screen, View row) {
        // performClick flips the switch. The isChecked check below therefore shows that the screen
        // turned it back off.
        toggle(row).performClick();
        Intent premium = nextStarted(screen);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns. A null here means exactly one
        // activity was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(toggle(row).isChecked());
        PremiumActivity paywall = Robolectric.buildActivity(PremiumActivity.class, premium).setup().get();
        // Pressing back on the paywall must finish it without starting anything else.
        paywall.onBackPressed();
        assertTrue(paywall.isFinishing());
        assertNull(shadowOf(paywall).getNextStartedActivity());
    }

    @Test
    public void batteryAlertsShowMembersAndSwitchingIsPremium() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        // Before the screen opens, only Bob has an alert from Ann. Bob's row should load checked
        // and Cid's unchecked.
        call(api().postBatteryAlertUser(ann.getApiKey(), bob.getId(), circle));
        BatteryAlertsActivity screen = Robolectric.buildActivity(BatteryAlertsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcUsers);
        // Ann is not listed, so three members give two rows: index 0 is Bob and index 1 is Cid.
        View bobRow = row(list, 0), cidRow = row(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bob", name(bobRow));
        assertTrue(toggle(bobRow).isChecked());
        assertEquals("Cid", name(cidRow));
        assertFalse(toggle(cidRow).isChecked());

        switchingOpensPremiumOnce(screen, cidRow);
        // The server still holds only Bob's alert, so the refused switch posted nothing.
        assertEquals(1, call(api().getBatteryAlertsUsers(ann.getApiKey(), circle)).getData().size());
    }

    @Test
    public void speedAlertsShowMembersAndSwitchingIsPremium() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        // A limit of 50 in "kmh" should load as the subtitle "from: 50 speed kmh" on Bob's row.
        call(api().postSpeedAlertUser(ann.getApiKey(), bob.getId(), 50, "kmh", circle));
        SpeedLimitsActivity screen = Robolectric.buildActivity(SpeedLimitsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcUsers);
        View bobRow = row(list, 0), cidRow = row(list, 1);
        assertEquals("Bob", name(bobRow));
        assertTrue(toggle(bobRow).isChecked());
        assertEquals("from: 50 speed kmh", ((TextView) bobRow.findViewById(R.id.tvMemberSubtitle)).getText().toString());
        assertEquals("Cid", name(cidRow));
        assertFalse(toggle(cidRow).isChecked());

        switchingOpensPremiumOnce(screen, cidRow);
        assertEquals(1, call(api().getSpeedAlertsUsers(ann.getApiKey(), circle)).getSpeedAlertsData().size());
    }

    @Test
    public void aloneInTheCircleBothListsShowTheInvite() {
        User ann = register("Ann");
        signIn(ann, createCircle(ann, "Solo"));
        // Ann is the circle's only member, so each screen should show the invite button. The test
        // waits for that button because it appears only after the reply arrives.
        for (Class<? extends Activity> type : java.util.List.of(BatteryAlertsActivity.class, SpeedLimitsActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            await(() -> screen.findViewById(R.id.cvBtn) != null);
            screen.findViewById(R.id.cvBtn).performClick();
            assertEquals(InviteCodeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        }
    }

    @Test
    public void inAPaidCircleSwitchesSetAndClearAlerts() {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        int circle = circleOf(ann, bob, cid);
        // Setting this flag directly is what lets the switches act instead of opening the paywall.
        SharedPreferenceUtils.getInstance(context()).setValue("circle_subscribed", true);
        String key = ann.getApiKey();

        BatteryAlertsActivity battery = Robolectric.buildActivity(BatteryAlertsActivity.class).setup().get();
        Switch cidBattery = toggle(row(battery.findViewById(R.id.rcUsers), 1));
        cidBattery.performClick();
        // The click only starts the request, so the test waits until the server lists Cid as
        // tracked.
        await(() -> call(api().getBatteryAlertsUsers(key, circle)).getData().stream().anyMatch(a -> a.getTrackedUid().equals(cid.getId())));
        // Rebuilding the activity makes the switch state come from the server rather than from the
        // earlier click.
        battery = Robolectric.buildActivity(BatteryAlertsActivity.class).setup().get();
        cidBattery = toggle(row(battery.findViewById(R.id.rcUsers), 1));
        assertTrue(cidBattery.isChecked());
        cidBattery.performClick();
        // Clicking the checked switch again should delete Cid's alert, leaving the list empty.
        await(() -> call(api().getBatteryAlertsUsers(key, circle)).getData().isEmpty());

        SpeedLimitsActivity speed = Robolectric.buildActivity(SpeedLimitsActivity.class).setup().get();
        View bobRow = row(speed.findViewById(R.id.rcUsers), 0), cidRow = row(speed.findViewById(R.id.rcUsers), 1);
        // Switching on a speed alert opens a dialog for the limit. Bob's limit is 45 with the km
        // option chosen.
        toggle(bobRow).performClick();
        Dialog bobLimit = ShadowDialog.getLatestDialog();
        ((EditText) bobLimit.findViewById(R.id.etInput)).setText("45");
        bobLimit.findViewById(R.id.ratioKm).performClick();
        bobLimit.findViewById(R.id.cvBtnSet).performClick();
        // Only Bob's alert exists at this point, so the count reaches 1.
        await(() -> call(api().getSpeedAlertsUsers(key, circle)).getSpeedAlertsData().size() == 1);
        // The next dialog starts empty, in km/h: an empty Set is refused.
        toggle(cidRow).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        limit.findViewById(R.id.cvBtnSet).performClick();
        assertEquals("Input can't be less that 10", ShadowToast.getTextOfLatestToast());
        // A number too large for an int is refused the same way, and the dialog stays.
        ((EditText) limit.findViewById(R.id.etInput)).setText("99999999999");
        limit.findViewById(R.id.cvBtnSet).performClick();
        // The dialog still showing means the too-large value was not sent.
        assertTrue(limit.isShowing());
        ((EditText) limit.findViewById(R.id.etInput)).setText("60");
        limit.findViewById(R.id.cvBtnSet).performClick();
        await(() -> "From: 60 speed".equals(((TextView) cidRow.findViewById(R.id.tvMemberSubtitle)).getText().toString()));
        SpeedAlertsData cidAlert = call(api().getSpeedAlertsUsers(key, circle)).getSpeedAlertsData().stream()
                .filter(a -> a.getTrackedUid().equals(cid.getId())).findFirst().get();
        // No unit option was clicked for Cid, yet the server stores "kmh", the dialog's default.
        assertEquals(60, cidAlert.getSpeed().intValue());
        assertEquals("kmh", cidAlert.getUnit());
        // Switching Cid off removes only Cid's alert, so the count returns to 1 with Bob's
        // remaining.
        toggle(cidRow).performClick();
        await(() -> call(api().getSpeedAlertsUsers(key, circle)).getSpeedAlertsData().size() == 1);
        // In a paid circle, none of these switches started PremiumActivity.
        assertNull(shadowOf(speed).getNextStartedActivity());
    }

    @Test
    public void offlineBothListsStopTheSpinnerAndSayWhy() throws Exception {
        User ann = register("Ann"), bob = register("Bob"), cid = register("Cid");
        circleOf(ann, bob, cid);
        // Every connection goes through a proxy on a closed port, so each request fails.
        unreachable(() -> {
            for (Class<? extends AppCompatActivity> type : List.of(BatteryAlertsActivity.class, SpeedLimitsActivity.class)) {
                AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
                await(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
                // An empty fragment list shows the loading fragment was removed after the failure.
                await(() -> screen.getSupportFragmentManager().getFragments().isEmpty());
                // Clearing the toast is required; otherwise the first screen's toast would satisfy
                // the second screen's wait without that screen showing anything.
                ShadowToast.reset();
            }
        });
    }

    /** A row recycled for another member shows that member's alert, and setting it reports nothing. */
    @Test
    public void recycledRowsShowTheirOwnAlertAndReportNothing() {
        List<Object> reported = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context());
        List<BatteryAlertData> battery = new ArrayList<>();
        List<SpeedAlertsData> speed = new ArrayList<>();
        // Index 0 is disabled with speed 0, and index 1 is enabled with speed 50 km/h.
        for (int enabled = 0; enabled < 2; enabled++) {
            User user = new User();
            user.setName("User" + enabled);
            BatteryAlertData alert = new BatteryAlertData();
            alert.setTrackedUser(user);
            alert.setIsEnabled(enabled);
            battery.add(alert);
            SpeedAlertsData limit = new SpeedAlertsData();
            limit.setTrackedUser(user);
            limit.setSpeed(50 * enabled);
            limit.setUnit("kmh");
            speed.add(limit);
        }
        BatteryAlertsUsersAdapter batteryAdapter = new BatteryAlertsUsersAdapter(context(), battery, (s, on, data) -> reported.add(data));
        BatteryAlertsUsersAdapter.ViewHolder batteryRow = batteryAdapter.onCreateViewHolder(parent, 0);
        SpeedAlertsUsersAdapter speedAdapter = new SpeedAlertsUsersAdapter(context(), speed, (s, on, data) -> reported.add(data));
        SpeedAlertsUsersAdapter.ViewHolder speedRow = speedAdapter.onCreateViewHolder(parent, 0);
        // One holder per adapter is bound to positions 0, 1 and 0 in turn, the way RecyclerView
        // reuses rows.
        for (int position : new int[]{0, 1, 0}) {
            batteryAdapter.onBindViewHolder(batteryRow, position);
            speedAdapter.onBindViewHolder(speedRow, position);
            // Only position 1 should show a checked switch and a visible subtitle. Going back to 0
            // checks that nothing carries over from the previous bind.
            assertEquals(position == 1, batteryRow.getSwitchEnable().isChecked());
            assertEquals(position == 1, speedRow.getSwitchEnable().isChecked());
            assertEquals(position == 1, speedRow.getTvMemberSubtitle().getVisibility() == View.VISIBLE);
        }
        // Setting a switch while binding must not reach the listener, so nothing is recorded.
        assertTrue(reported.isEmpty());
    }
}
