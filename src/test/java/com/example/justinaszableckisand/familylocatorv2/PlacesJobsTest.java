/*
 * Exercises the places screens (the list, the add and edit screen, and a place's members) under
 * Robolectric. Users, circles, places and arrive/leave settings are created and read back through
 * the backend API, so each action on screen is checked against the stored data. Tests build an
 * activity, wait for rows or fragments that load asynchronously, click, and follow the intent that
 * gets started. Place data moves between screens as Gson JSON in intent extras. Row lookup and
 * message checks come statically from HistoryJobsTest, and the last test drives UserPlaceAdapter
 * directly, rebinding one view holder.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static com.example.justinaszableckisand.familylocatorv2.HistoryJobsTest.row;
import static com.example.justinaszableckisand.familylocatorv2.HistoryJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Datum;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserPlaceAdapter;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PlacesJobsTest extends AppTest {

    @Test
    public void listOpensAPlacesMembersAndASecondPlaceIsPremium() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        addPlace(ann, circle, "Home", 200);
        signIn(ann, circle);

        PlacesActivity list = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        RecyclerView places = list.findViewById(R.id.rcPlaces);
        // Places load asynchronously, so the test waits for the single row before tapping it. The
        // members screen receives the place as JSON under "place_users_activity_extra".
        await(() -> places.getChildCount() == 1);
        row(places, "Home").performClick();
        Intent members = nextStarted(list);
        assertEquals(PlaceUsersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("Home", new Gson().fromJson(members.getStringExtra("place_users_activity_extra"), CirclePlaceData.class).getName());

        // Adding a second place opens PremiumActivity instead of the add screen.
        list.findViewById(R.id.fabBtnAdd).performClick();
        assertEquals(PremiumActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void noPlacesShowsTheEmptyStateWhoseButtonAddsTheFirstPlace() {
        User ann = register("Ann");
        signIn(ann, createCircle(ann, "Family"));

        PlacesActivity list = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        // The empty-state button exists only once loading has found no places, which is why its
        // lookup is polled.
        await(() -> list.findViewById(R.id.cvBtn) != null);
        list.findViewById(R.id.cvBtn).performClick();
        assertEquals(AddPlaceActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void newPlaceAtTheMapCentreIsCreatedWithItsRadius() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        signIn(ann, circle);
        // Granting fine location and setting a last known GPS fix lets the add screen centre on
        // that point and fill the address as coordinates with five decimals.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(54.68);
        here.setLongitude(25.27);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AddPlaceActivity add = Robolectric.buildActivity(AddPlaceActivity.class).setup().get();
        EditText address = add.findViewById(R.id.etAddress);
        await(() -> address.getText().toString().equals("54.68000, 25.27000"));
        ((EditText) add.findViewById(R.id.etPlaceName)).setText("Home");
        // One press of the plus button from the starting radius gives 325 m, and that value is
        // what the server stores.
        add.findViewById(R.id.ivPlus).performClick();
        assertEquals("325 m zone", ((TextView) add.findViewById(R.id.tvMeters)).getText().toString());
        add.findViewById(R.id.tvSaveButton).performClick();

        // A successful save shows the named toast and finishes the screen, and the stored place
        // keeps the coordinate string as its address.
        await(() -> "Home created successful".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        CirclePlaceData home = places(ann, circle).get(0);
        assertEquals("Home", home.getName());
        assertEquals("54.68000, 25.27000", home.getAddress());
        assertEquals(325, home.getRadius());
        assertEquals(54.68, Double.parseDouble(home.getLat()), 1e-6);
    }

    @Test
    public void savingChecksAddressNameAndRadiusAndThePickerMovesTheMap() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        signIn(ann, circle);

        AddPlaceActivity add = Robolectric.buildActivity(AddPlaceActivity.class).setup().get();
        await(() -> ((TextView) add.findViewById(R.id.tvSaveButton)).getText().toString().equals("Save"));
        View save = add.findViewById(R.id.tvSaveButton);
        save.performClick();
        // With no address, Save shows "No address" before any other check, so the address is
        // checked before the name and the radius.
        assertTrue(shows(add, "No address"));

        add.findViewById(R.id.etAddress).performClick();
        // The address field starts the picker for a result. An error result shows the retry
        // message, and an OK result with name, latitude and longitude extras moves the map and
        // refills the address, here as "54.70000, 25.30000".
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picker, PlaceAutocomplete.RESULT_ERROR, null);
        assertTrue(shows(add, "Please try again later"));
        Intent picked = new Intent().putExtra("name", "Park").putExtra("latitude", 54.7).putExtra("longitude", 25.3);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, picked);
        await(() -> ((EditText) add.findViewById(R.id.etAddress)).getText().toString().equals("54.70000, 25.30000"));

        ((EditText) add.findViewById(R.id.etPlaceName)).setText("P");
        // A one-letter name is refused, because the minimum is two symbols.
        save.performClick();
        assertTrue(shows(add, "Place name must be at least 2 symbols"));

        ((EditText) add.findViewById(R.id.etPlaceName)).setText("Park");
        // Twelve presses are enough to bring the radius down to 0 m, and saving at zero is
        // refused, so no place is created at any step.
        for (int i = 0; i < 12; i++) add.findViewById(R.id.ivMinus).performClick();
        assertEquals("0 m zone", ((TextView) add.findViewById(R.id.tvMeters)).getText().toString());
        save.performClick();
        assertTrue(shows(add, "Radius can't be 0"));
        assertTrue(places(ann, circle).isEmpty());
    }

    @Test
    public void theCreatorEditsThePlaceAndOthersOnlyViewIt() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        addPlace(ann, circle, "Home", 400);
        // The place is turned into JSON once and reused for both the creator's view and the
        // member's view, under "place_intent_extras".
        String extra = new Gson().toJson(places(ann, circle).get(0));
        signIn(ann, circle);

        AddPlaceActivity edit = openPlace(extra);
        assertEquals("400 m zone", ((TextView) edit.findViewById(R.id.tvMeters)).getText().toString());
        ((EditText) edit.findViewById(R.id.etPlaceName)).setText("Home 2");
        // The creator saves a new name. The screen returns to the list with CLEAR_TOP, the radius
        // stays at 400, and the list then shows the renamed row.
        edit.findViewById(R.id.tvSaveButton).performClick();
        Intent back = nextStarted(edit);
        assertEquals(PlacesActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(400, places(ann, circle).get(0).getRadius());
        PlacesActivity list = Robolectric.buildActivity(PlacesActivity.class, back).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcPlaces);
        await(() -> rows.getChildCount() == 1);
        row(rows, "Home 2");

        // Ben did not create the place, so the same extra opens a view-only screen: Save and the
        // radius controls are gone and the name field is disabled.
        signIn(ben, circle);
        AddPlaceActivity view = openPlace(extra);
        assertEquals(View.GONE, view.findViewById(R.id.tvSaveButton).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rlControlsContainer).getVisibility());
        assertFalse(view.findViewById(R.id.etPlaceName).isEnabled());
    }

    @Test
    public void switchesSetArriveAndLeaveAlertsAndTheCreatorDeletesThePlace() {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        addPlace(ann, circle, "Home", 200);
        CirclePlaceData home = places(ann, circle).get(0);
        signIn(ann, circle);

        PlaceUsersActivity screen = openMembers(home);
        // The creator sees "Edit". The member list leaves Ann out, so its single row is Ben's.
        assertEquals("Edit", ((TextView) screen.findViewById(R.id.tvSaveButton)).getText().toString());
        await(() -> screen.findViewById(R.id.rcUsers) != null);
        RecyclerView members = screen.findViewById(R.id.rcUsers);
        await(() -> members.getChildCount() == 1);
        View benRow = row(members, "Ben");
        // Turning on the arrives switch creates exactly one in/out record, with notifyIn set to 1.
        benRow.findViewById(R.id.switchArrives).performClick();
        await(() -> inOuts(ann, home).size() == 1 && inOuts(ann, home).get(0).getNotifyIn() == 1);

        // Ben's position is reported at the place's own coordinates, which produces "Ben arrived
        // at Home" as Ann's newest notification.
        call(api().editUser(ben.getApiKey(), null, null, null, null, null, null, null,
                54.68, 25.27, 80, 5.0, 100.0, 0, 0L, null));
        List<NotificationData> events = call(api().getNotifications(ann.getApiKey())).getData().getData();
        assertEquals("Ben arrived at Home", events.get(0).getData().getBody());

        // The leaves switch updates the same record instead of adding a second one.
        benRow.findViewById(R.id.switchLeaves).performClick();
        await(() -> inOuts(ann, home).get(0).getNotifyOut() == 1);
        assertEquals(1, inOuts(ann, home).size());

        // Delete asks first in a "Delete Place" dialog, and the place is removed only after Yes is
        // pressed.
        screen.findViewById(R.id.cvBtnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Place", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        confirm.findViewById(R.id.cvBtnYes).performClick();
        await(screen::isFinishing);
        assertTrue(places(ann, circle).isEmpty());
    }

    @Test
    public void placeMembersWithNoOtherMemberOffersTheInvite() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        addPlace(ann, circle, "Home", 200);
        signIn(ann, circle);

        PlaceUsersActivity screen = openMembers(places(ann, circle).get(0));
        // With no other member, the screen shows the empty state, whose button opens the
        // invite-code screen.
        await(() -> screen.findViewById(R.id.cvBtn) != null);
        screen.findViewById(R.id.cvBtn).performClick();
        assertEquals(InviteCodeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void offlineTheEditAndThePlacesMembersSayWhy() throws Exception {
        User ann = register("Ann"), ben = register("Ben");
        int circle = createCircle(ann, "Family");
        join(ben, ann, circle);
        addPlace(ann, circle, "Home", 400);
        CirclePlaceData home = places(ann, circle).get(0);
        signIn(ann, circle);
        AddPlaceActivity edit = openPlace(new Gson().toJson(home));
        // The banner list is taken before the block, so messages shown inside it are collected
        // there.
        List<String> banners = banners(edit);

        // The save shows the connectivity banner. The members screen shows the same text as a
        // toast and ends up holding no fragments.
        unreachable(() -> {
            edit.findViewById(R.id.tvSaveButton).performClick();
            await(() -> banners.contains("Check your internet connection"));
            PlaceUsersActivity screen = openMembers(home);
            await(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
            await(() -> screen.getSupportFragmentManager().getFragments().isEmpty());
        });
    }

    /** A member row recycled for another member shows that member's switches, and setting them reports nothing. */
    @Test
    public void recycledMemberRowShowsItsOwnSwitchesAndReportsNothing() {
        // Three rows with notifyIn 0, 1 and null. notifyOut is 0 except in the null row, where it
        // is also null.
        List<UserInOut> rows = new ArrayList<>();
        for (Integer in : new Integer[]{0, 1, null}) {
            User user = new User();
            user.setName("User" + in);
            Datum inOut = new Datum();
            inOut.setNotifyIn(in);
            inOut.setNotifyOut(in == null ? null : 0);
            rows.add(new UserInOut(inOut, user, 0));
        }
        List<UserInOut> reported = new ArrayList<>();
        UserPlaceAdapter adapter = new UserPlaceAdapter(context(), rows, new OnPlaceSwitchesChanges() {
            @Override
            public void onGetNotifyInSwitchChange(boolean in, boolean out, UserInOut user) {
                reported.add(user);
            }

            @Override
            public void onGetNotifyOutSwitchChange(boolean in, boolean out, UserInOut user) {
                reported.add(user);
            }
        }, () -> { });
        // One holder is rebound to positions 1, 0, 1 and 2 to imitate recycling. Arrives is
        // checked only at position 1 and Leaves is never checked, so null counts as off, and
        // setting the switches during binding must fire no callback.
        UserPlaceAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        for (int position : new int[]{1, 0, 1, 2}) {
            adapter.onBindViewHolder(holder, position);
            assertEquals(position == 1, ((Switch) holder.itemView.findViewById(R.id.switchArrives)).isChecked());
            assertFalse(((Switch) holder.itemView.findViewById(R.id.switchLeaves)).isChecked());
        }
        assertTrue(reported.isEmpty());
    }

    /** A place made by the member's phone at (54.68, 25.27). */
    private static void addPlace(User owner, int circle, String name, int radius) {
        // The place is created directly through the API. The same coordinates later serve as Ben's
        // position in the switch test.
        call(api().createPlace(owner.getApiKey(), name, circle, "Main St 1", radius, 54.68, 25.27));
    }

    private static List<CirclePlaceData> places(User member, int circle) {
        // The list comes in server order, and the tests take the first entry as the only place.
        return call(api().getPlace(circle, member.getApiKey())).getData();
    }

    private static List<Datum> inOuts(User observer, CirclePlaceData place) {
        // Returns the in/out records of the place as the observer sees them. The switch test
        // expects one record for each watched member.
        return call(api().getInOuts(place.getId(), observer.getApiKey())).getData();
    }

    private static AddPlaceActivity openPlace(String extra) {
        Intent intent = new Intent(context(), AddPlaceActivity.class).putExtra("place_intent_extras", extra);
        AddPlaceActivity activity = Robolectric.buildActivity(AddPlaceActivity.class, intent).setup().get();
        // The address is filled after the activity is created, so the test waits for it before
        // returning the screen.
        await(() -> ((EditText) activity.findViewById(R.id.etAddress)).getText().length() > 0);
        return activity;
    }

    private static PlaceUsersActivity openMembers(CirclePlaceData place) {
        Intent intent = new Intent(context(), PlaceUsersActivity.class).putExtra("place_users_activity_extra", new Gson().toJson(place));
        // Nothing is awaited here, so each caller waits for the views it needs.
        return Robolectric.buildActivity(PlaceUsersActivity.class, intent).setup().get();
    }
}
