/*
 * Robolectric tests for the circles list and the circle members screen, run against the backend
 * started by AppTest. Circles and memberships are set up over the REST API. openCircles signs the
 * user in and stores that user's circles as JSON under "all_current_user_circles" before opening
 * CirclesActivity. openMembers taps a row by its title and builds CircleMembersActivity from the
 * intent that tap started. Results are checked both on screen and on the server through circlesOf
 * and circle.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static com.example.justinaszableckisand.familylocatorv2.SettingsJobsTest.clickRow;
import static com.example.justinaszableckisand.familylocatorv2.SettingsJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers.CircleMembersActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.CircleSettingsMembersAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Circles and members job. */
public class CirclesJobsTest extends AppTest {

    private static List<CircleData> circlesOf(User user) {
        return call(api().getCircleInfo(user.getApiKey())).getData();
    }

    /**
     * Returns null when the user is not in a circle with that id.
     */
    private static CircleData circle(User user, int id) {
        return circlesOf(user).stream().filter(k -> k.getId() == id).findFirst().orElse(null);
    }

    /** Circles as reached from Settings, with the circles the main screen stored. */
    private static CirclesActivity openCircles(User user, int current) {
        signIn(user, current);
        // The screen reads the circle list from this preference, so the test stores the server's
        // current reply there first.
        prefs().setValue("all_current_user_circles", new Gson().toJson(call(api().getCircleInfo(user.getApiKey()))));
        return Robolectric.buildActivity(CirclesActivity.class).setup().get();
    }

    /** Taps the circle's row and opens its members screen. */
    private static CircleMembersActivity openMembers(CirclesActivity circles, String name) {
        // clickRow finds the row whose title text equals the name and taps it. The list must
        // already hold that row.
        clickRow(circles.findViewById(R.id.rcSelections), R.id.tvButtonTitle, name);
        return Robolectric.buildActivity(CircleMembersActivity.class, nextStarted(circles)).setup().get();
    }

    private static void tapMember(CircleMembersActivity members, String name) {
        clickRow(members.findViewById(R.id.rcCircleMembers), R.id.tvMemberName, name);
    }

    /** Opens the rename dialog and types the name; returns its Change button. */
    private static View rename(CircleMembersActivity members, String name) {
        members.findViewById(R.id.ivAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText(name);
        // The Change button is returned unclicked, so a caller can check whether it is clickable
        // or tap it.
        return dialog.findViewById(R.id.cvBtnYes);
    }

    @Test
    public void circlesListTheUsersCirclesAndAddOffersJoinOrCreate() {
        User ann = register("Ann");
        createCircle(ann, "Work");
        CirclesActivity circles = openCircles(ann, createCircle(ann, "Family"));
        RecyclerView list = circles.findViewById(R.id.rcSelections);
        // Ann owns Work and Family, so the list should settle at two rows.
        await(() -> list.getAdapter().getItemCount() == 2);

        assertTrue(circles.getSupportActionBar().isShowing());
        // The add menu item opens a join-or-create dialog. Its create button must start
        // CreateCircleActivity marked as coming from the circles list.
        shadowOf(circles).clickMenuItem(R.id.btnAddCircle);
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnCreate).performClick();
        Intent create = nextStarted(circles);
        assertEquals(CreateCircleActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("comes_from_circles", create.getStringExtra("join_or_create_circle_key"));
    }

    @Test
    public void theCreatorRenamesTheCircle() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        CirclesActivity circles = openCircles(ann, family);
        CircleMembersActivity members = openMembers(circles, "Family");

        // A two-letter name such as "Fa" leaves the Change button unclickable. The dialog is
        // dismissed before the next rename opens a new one.
        assertFalse(rename(members, "Fa").isClickable());
        ShadowDialog.getLatestDialog().dismiss();
        rename(members, "Home").performClick();
        // A successful rename finishes the members screen, and the server then reports the new
        // name.
        await(members::isFinishing);
        assertEquals("Home", circle(ann, family).getName());

        // A fresh circles screen must show the new name, and the test waits until it does.
        CirclesActivity again = Robolectric.buildActivity(CirclesActivity.class).setup().get();
        await(() -> SettingsJobsTest.row(again.findViewById(R.id.rcSelections), R.id.tvButtonTitle, "Home") != null);
    }

    @Test
    public void renamingACircleTheUserNoLongerOwnsIsRefused() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, family);
        CircleMembersActivity members = openMembers(openCircles(ann, family), "Family");
        // Ownership passes to Bob after Ann's screen has opened, so the screen still offers Ann
        // the rename. The server then refuses it.
        call(api().makeUserAdmin(family, ann.getApiKey(), bob.getId()));

        rename(members, "Home").performClick();
        await(() -> "Only the creator can update the circle".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Family", circle(ann, family).getName());
    }

    @Test
    public void theCreatorRemovesAMemberAndMakesAnotherOwner() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        User bob = register("Bob");
        User cid = register("Cid");
        join(bob, ann, family);
        join(cid, ann, family);
        CircleMembersActivity members = openMembers(openCircles(ann, family), "Family");

        tapMember(members, "Bob");
        // Each action takes two dialogs: the member's action dialog, then a confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnKick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();
        assertEquals(CirclesActivity.class.getName(), nextStarted(members).getComponent().getClassName());
        assertEquals("Now user is kicked from circle", ShadowToast.getTextOfLatestToast());
        // Removing Bob leaves Ann and Cid, so the circle has 2 users.
        assertEquals(2, circle(ann, family).getUsers().size());

        // The circles are stored and the screen opened again, so the members list reflects the
        // removal.
        members = openMembers(openCircles(ann, family), "Family");
        tapMember(members, "Cid");
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnMakeOwner).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();
        assertEquals(CirclesActivity.class.getName(), nextStarted(members).getComponent().getClassName());
        assertEquals("Now user is Admin", ShadowToast.getTextOfLatestToast());
        // The creator id is stored as a string, so Cid's numeric id is compared through
        // String.valueOf.
        assertEquals(String.valueOf(cid.getId()), circle(ann, family).getCreatorUid());
    }

    @Test
    public void aMemberMayNotEditButCanInviteAndLeave() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        User bob = register("Bob");
        // Bob owns Bobs and is an ordinary member of Family. Bobs gives Bob somewhere to move when
        // he leaves Family.
        int own = createCircle(bob, "Bobs");
        join(bob, ann, family);
        CircleMembersActivity members = openMembers(openCircles(bob, family), "Family");

        // For a member who is not the creator, the rename button is hidden and tapping a member
        // only shows a toast.
        assertEquals(View.INVISIBLE, members.findViewById(R.id.ivAdd).getVisibility());
        tapMember(members, "Ann");
        assertEquals("Only Circle Admin can edit this", ShadowToast.getTextOfLatestToast());
        members.findViewById(R.id.ll_btn_invite_new_members).performClick();
        assertEquals(InviteCodeActivity.class.getName(), nextStarted(members).getComponent().getClassName());

        members.findViewById(R.id.cvBtnLeave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();
        assertEquals(CirclesActivity.class.getName(), nextStarted(members).getComponent().getClassName());
        // After leaving, the current circle should become Bobs, both in this phone's preferences
        // and on the server's stored user.
        await(() -> prefs().getIntValue("current_circle_id", 0) == own);
        assertFalse(circlesOf(bob).stream().anyMatch(k -> k.getId() == family));
        assertEquals(Integer.valueOf(own), SettingsJobsTest.stored(bob).getCurrentCircleId());
    }

    @Test
    public void aCircleIdOpensThatCirclesMembersAndClosesWithoutCachedCircles() {
        User ann = register("Ann");
        int work = createCircle(ann, "Work");
        int family = createCircle(ann, "Family");
        signIn(ann, family);
        Intent withId = new Intent(context(), CirclesActivity.class).putExtra("circleId", work);
        // With a circleId extra but no stored circles, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(CirclesActivity.class, withId).setup().get().isFinishing());

        // Once the circles are stored, the same intent opens Work's members directly. It passes
        // Work as JSON and the current circle, Family, as the one to fall back to after leaving.
        prefs().setValue("all_current_user_circles", new Gson().toJson(call(api().getCircleInfo(ann.getApiKey()))));
        Intent members = nextStarted(Robolectric.buildActivity(CirclesActivity.class, withId).setup().get());
        assertEquals(work, new Gson().fromJson(members.getStringExtra("circle_data_for_members"), CircleData.class).getId().intValue());
        assertEquals(String.valueOf(family), members.getStringExtra("if_leave_circle_id"));
    }

    @Test
    public void aRecycledMemberRowShowsTheCreatorLabelOnlyForTheCreator() {
        User ann = new User();
        ann.setId(1);
        ann.setName("Ann");
        User bob = new User();
        bob.setId(2);
        bob.setName("Bob");
        // The creator id "1" is compared with each user's id. Ann, with id 1, should get the
        // creator label and Bob should not.
        CircleSettingsMembersAdapter adapter = new CircleSettingsMembersAdapter(context(), Arrays.asList(ann, bob), "1", (user, view, position) -> { });
        CircleSettingsMembersAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
        // The same holder is bound to Ann and then to Bob, so a label set for Ann must be hidden
        // again for Bob.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvMemberDuties).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvMemberDuties).getVisibility());
    }

    @Test
    public void leavingTheOnlyCircleKeepsTheCurrentCircleTheServerDidNotSwitch() {
        User ann = register("Ann");
        int family = createCircle(ann, "Family");
        User bob = register("Bob");
        join(bob, ann, family);
        CircleMembersActivity members = openMembers(openCircles(bob, family), "Family");
        members.findViewById(R.id.cvBtnLeave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();
        assertEquals(CirclesActivity.class.getName(), nextStarted(members).getComponent().getClassName());
        // The test waits 1.5 seconds of wall time, while the looper runs, so any reply to the
        // leave request has arrived. It then checks that the current circle stayed Family.
        long replied = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > replied);
        assertEquals(family, prefs().getIntValue("current_circle_id", 0));
    }
}
