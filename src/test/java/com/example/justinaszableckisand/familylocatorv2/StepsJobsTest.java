/*
 * Drives the two steps screens, StepsActivity and StepsNewActivity, under Robolectric against the
 * backend reached through api(). Each test registers users, builds a circle and signs in. It then
 * works the screen and checks the Google Fit dialog outcome, the member rows measured against the
 * goal, invites, the premium redirect for setting a goal and the retry after a failed load.
 * Helpers find the Fit dialog among the shown dialogs, read a recycler row as plain text and push
 * a member's steps through the user edit call. goalRepliesLast puts a loopback relay on a free
 * port and hands that port to proxied. The relay holds back any request whose path contains
 * "steps_competitions" for one second.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsActivity;
import com.example.justinaszableckisand.familylocatorv2.StepsNew.StepsNewActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds on AppTest's register, createCircle, join, signIn, call, api, await and banners. Several
 * tests read the "user_steps_status" preference that the screens write when the Fit dialog is
 * answered.
 */
public class StepsJobsTest extends AppTest {

    @Test
    public void competitionWithoutFitAsksAndAcceptSubscribesAndTellsTheBackend() {
        User me = register("Walker");
        int circle = createCircle(me, "Walkers");
        signIn(me, circle);
        // A step counter is added to the shadow sensor manager so the screen has a sensor to
        // register on. The listener check further down shows that accepting the dialog subscribed
        // to it.
        ShadowSensorManager sensors = shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));

        // No steps status is preset, so after setup the Fit dialog is expected to be showing for
        // acceptFitDialog.
        Robolectric.buildActivity(StepsActivity.class).setup();
        acceptFitDialog();
        // Polls the backend's member list until this member has step permission true, which shows
        // the accept path sent the grant.
        await(() -> Boolean.TRUE.equals(asListed(me, circle).getStepsPermission()));
        assertFalse(sensors.getListeners().isEmpty());
        // The default is false, so this passes only if accepting actually stored true.
        assertTrue(SharedPreferenceUtils.getInstance(context()).getBoolanValue("user_steps_status", false));
    }

    @Test
    public void decliningFitLeavesEitherStepsScreen() {
        User me = register("Walker");
        signIn(me, createCircle(me, "Walkers"));
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        // On the old screen, declining must start MainScreenActivity and finish.
        fitDialog().findViewById(R.id.cvBtnNo).performClick();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(steps.isFinishing());

        // ACTIVITY_RECOGNITION is granted first, so the new screen reaches the Fit dialog. The
        // later test shows that without the grant it requests that permission first.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        StepsNewActivity stepsNew = Robolectric.buildActivity(StepsNewActivity.class).setup().get();
        fitDialog().findViewById(R.id.cvBtnNo).performClick();
        assertTrue(stepsNew.isFinishing());
        // The default is true, so this passes only if declining stored false.
        assertFalse(SharedPreferenceUtils.getInstance(context()).getBoolanValue("user_steps_status", true));
    }

    @Test
    public void competitionShowsStepsAgainstGoalInvitesAndLastWinnerAndGoalIsPremium() {
        User me = register("Walker"), bob = register("Bob"), carl = register("Carl");
        int circle = createCircle(me, "Walkers");
        join(bob, me, circle);
        join(carl, me, circle);
        // Only Walker and Bob grant step permission. Carl's row therefore becomes the ask line
        // rather than a steps row.
        for (User u : new User[]{me, bob}) call(api().updateStepPermission(u.getApiKey(), u.getId(), 1));
        report(me, 1000);
        report(bob, 4000);
        // Bob, not the circle's creator, sets the 10000 goal, and the screen still shows it.
        call(api().setStepsGoal(bob.getApiKey(), circle, 10000L));
        signIn(me, circle);
        // Presets the status that accepting the Fit dialog stores, as the first test checks, so
        // this test does not answer that dialog.
        SharedPreferenceUtils.getInstance(context()).setValue("user_steps_status", true);

        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class).setup().get();
        RecyclerView list = steps.findViewById(R.id.rcUsers);
        await(() -> list.getAdapter() != null);
        assertEquals("10000", ((TextView) steps.findViewById(R.id.tvStepsNumber)).getText().toString());
        assertEquals(View.GONE, steps.findViewById(R.id.llLastWinnerContainer).getVisibility());
        // Percent is steps over the 10000 goal. Walker's 1000 gives 10% and Bob's 4000 gives 40%,
        // with Carl's ask row between them.
        assertEquals("Walker 1000 10%", row(list, 0));
        assertEquals("Ask Carl for Step permission", row(list, 1));
        assertEquals("Bob 4000 40%", row(list, 2));

        // The banner list is taken before the click and then polled, so the invite message shown
        // after the click is caught.
        List<String> banners = banners(steps);
        // Carl's ask row sits at position 1. Clicking its message icon sends the invite.
        holder(list, 1).itemView.findViewById(R.id.llMessageIconContainer).performClick();
        await(() -> banners.contains("Carl was invited to competition"));

        // Setting a goal is premium-only here: the click opens PremiumActivity with "history" as
        // extraStringBack.
        steps.findViewById(R.id.cvBtnSetGoal).performClick();
        Intent premium = shadowOf(steps).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("history", premium.getStringExtra("extraStringBack"));

        // Bob's 12000 passes the 10000 goal, so a newly built screen shows him as last winner. The
        // expected text keeps its trailing space.
        report(bob, 12000);
        StepsActivity after = Robolectric.buildActivity(StepsActivity.class).setup().get();
        await(() -> after.findViewById(R.id.llLastWinnerContainer).getVisibility() == View.VISIBLE);
        assertEquals("Bob first achieved 12000 steps and won the last challenge! ",
                ((TextView) after.findViewById(R.id.tvLastWinnerName)).getText().toString());
    }

    @Test
    public void newScreenAsksActivityThenFitPermissionThenShowsGoalAndMembersAndInvites() throws IOException {
        User me = register("Walker"), bob = register("Bob"), carl = register("Carl");
        int circle = createCircle(me, "Walkers");
        join(bob, me, circle);
        join(carl, me, circle);
        call(api().updateStepPermission(bob.getApiKey(), bob.getId(), 1)); // Bob never reports
        report(me, 1000);
        // The goal 5000 is set by Walker, so his 1000 steps become 20%.
        call(api().setStepsGoal(me.getApiKey(), circle, 5000L));
        signIn(me, circle);

        ActivityController<StepsNewActivity> controller = Robolectric.buildActivity(StepsNewActivity.class).setup();
        StepsNewActivity stepsNew = controller.get();
        // Without the grant, the new screen's first step is a runtime request for
        // ACTIVITY_RECOGNITION.
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(stepsNew).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        controller.pause().resume(); // back from the permission dialog
        TextView goal = stepsNew.findViewById(R.id.tvStepsNumber);
        RecyclerView list = stepsNew.findViewById(R.id.rcUsers);
        // Accepting and both loads run behind the relay, so the member list arrives before the
        // goal. The awaits check that the rows still end up measured against 5000.
        goalRepliesLast(() -> {
            acceptFitDialog();
            controller.pause().resume(); // back from the consent screen
            await(() -> list.getAdapter() != null && "5000".equals(goal.getText().toString()));
            // The grant reached the backend, and the rows show the steps against the goal.
            await(() -> "Walker 1000 20%".equals(row(list, 0)));
        });
        // This runs after the relay is closed, so the backend is asked directly whether the grant
        // was saved.
        assertTrue(asListed(me, circle).getStepsPermission());
        assertEquals(3, list.getAdapter().getItemCount());
        // Bob granted permission but never reported, so his row reads 0 steps and 0%. Carl,
        // without permission, is last with the ask line.
        assertEquals("Bob 0 0%", row(list, 1));
        assertEquals("Ask Carl for Step permission", row(list, 2));

        List<String> banners = banners(stepsNew);
        holder(list, 2).itemView.findViewById(R.id.llMessageIconContainer).performClick();
        await(() -> banners.contains("Carl was invited to competition"));
    }

    @Test
    public void newScreenAloneWithoutCompetitionShowsInviteFrameAndGoalIsPremium() {
        User me = register("Walker");
        signIn(me, createCircle(me, "Walkers"));
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        ActivityController<StepsNewActivity> controller = Robolectric.buildActivity(StepsNewActivity.class).setup();
        acceptFitDialog();
        controller.pause().resume();

        StepsNewActivity stepsNew = controller.get();
        // Walker is the only member, so the invite frame shows instead of a competition, and the
        // goal reads "0".
        await(() -> stepsNew.findViewById(R.id.flInviteNewMembers).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) stepsNew.findViewById(R.id.tvStepsNumber)).getText().toString());
        assertEquals(View.GONE, stepsNew.findViewById(R.id.flError).getVisibility());

        // As on the old screen, Set goal leads to PremiumActivity with "history" as the way back.
        stepsNew.findViewById(R.id.cvBtnSetGoal).performClick();
        Intent premium = shadowOf(stepsNew).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("history", premium.getStringExtra("extraStringBack"));
    }

    @Test
    public void newScreenShowsTheMembersWhenALoadThatFailedIsRetried() throws IOException {
        User me = register("Walker"), bob = register("Bob");
        int circle = createCircle(me, "Walkers");
        join(bob, me, circle);
        signIn(me, circle);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // The controller is only built here, so setup and the first loads can run inside
        // unreachable, where they fail and show the error frame.
        ActivityController<StepsNewActivity> controller = Robolectric.buildActivity(StepsNewActivity.class);
        StepsNewActivity stepsNew = controller.get();
        unreachable(() -> {
            controller.setup();
            acceptFitDialog();
            controller.pause().resume();
            await(() -> stepsNew.findViewById(R.id.flError).getVisibility() == View.VISIBLE);
        });

        // Back outside unreachable, the pause/resume cycle retries the load. The list and
        // container must then show and the error frame hide.
        controller.pause().resume();
        RecyclerView list = stepsNew.findViewById(R.id.rcUsers);
        await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, stepsNew.findViewById(R.id.flContainer).getVisibility());
        assertEquals(View.GONE, stepsNew.findViewById(R.id.flError).getVisibility());
    }

    /**
     * Runs the body while the app's requests pass a local proxy that holds each steps goal reply back a second, so
     * that the member list comes first.
     */
    private static void goalRepliesLast(Runnable body) throws IOException {
        // Port 0 lets the system pick a free port, with a backlog of 50, bound to loopback only.
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accept loop on its own thread. Each connection is relayed on a new thread, so a
        // held-back goal request does not stall the member list request.
        new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> relay(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }).start();
        try {
            proxied(proxy.getLocalPort(), body);
        } finally {
            proxy.close();
        }
    }

    /** Passes one request on to the backend, with the connection closed after it, and its reply back. */
    private static void relay(Socket client) {
        // Try-with-resources on the existing socket closes the client connection once the reply is
        // copied. That end-of-stream marks the reply's end for the app.
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // Reads one byte at a time until the header ends with the blank line CRLF CRLF.
            // ISO-8859-1 maps each byte to one char, so the text matches the bytes exactly.
            for (int b; !head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n"); head.write(b)) {
                // If the stream ends before a full header, the connection is dropped without
                // contacting the backend.
                if ((b = in.read()) < 0) return;
            }
            // Removes any Connection and Proxy-Connection header lines, case-insensitively and per
            // line, so only the Connection: close added below is sent.
            String request = head.toString(StandardCharsets.ISO_8859_1).replaceAll("(?im)^(proxy-)?connection:.*\r\n", "");
            Matcher length = Pattern.compile("(?im)^content-length: *(\\d+)").matcher(request);
            // The body is read by Content-Length, or as zero bytes when that header is absent.
            byte[] content = in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
            URI target = URI.create(request.split(" ")[1]);
            if (target.getPath().contains("steps_competitions")) Thread.sleep(1000);
            try (Socket server = new Socket(target.getHost(), target.getPort())) {
                // The header ends with CRLF CRLF. Dropping the final CRLF and appending
                // "Connection: close" plus a blank line makes the backend close after replying, so
                // transferTo stops at end of stream.
                server.getOutputStream().write((request.substring(0, request.length() - 2) + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                server.getOutputStream().write(content);
                server.getInputStream().transferTo(client.getOutputStream());
            }
        } catch (IOException | InterruptedException e) {
            // Failures run on the relay thread and surface there as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The Fit confirm dialog shown last (the spinner's dialog may come after it). */
    private static Dialog fitDialog() {
        // Scans from the latest shown dialog backward. The Fit dialog is the one holding cvBtnYes,
        // so a later spinner dialog is skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.cvBtnYes) != null) return shown.get(i);
        }
        throw new AssertionError("no Fit dialog");
    }

    /** The Fit confirm dialog is showing: Accept, and the sign-in stand-in grants. */
    private static void acceptFitDialog() {
        Dialog dialog = fitDialog();
        // The subtitle check makes sure the dialog found is the Fit prompt before Yes is clicked.
        assertEquals("If you want to continue, please enable Google Fit.",
                ((TextView) dialog.findViewById(R.id.tvSubtitle)).getText().toString());
        dialog.findViewById(R.id.cvBtnYes).performClick();
    }

    /** The member's phone reports a position with the day's steps. */
    private static void report(User user, long steps) {
        // Sends a fixed position near 54.68, 25.27 together with the given step count. The other
        // profile fields go as empty strings or null.
        call(api().editUser(user.getApiKey(), user.getEmail(), PASSWORD, null, user.getName(), "", "", "",
                54.68, 25.27, 80, 10.0, 100.0, 0, steps, null));
    }

    /** The member as the backend lists the circle's members. */
    private static User asListed(User member, int circle) {
        // Reads the list with the member's own key and matches by id. If the member is absent, the
        // method fails with "not a member".
        for (User u : call(api().getAllCircleUsers(circle, member.getApiKey())).getData().getUsers()) {
            if (u.getId().equals(member.getId())) return u;
        }
        throw new AssertionError("not a member");
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position, so any row can be read even when
        // the list has not laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** A row as the user reads it: name, steps and percentage, or the ask line. */
    private static String row(RecyclerView list, int position) {
        View item = holder(list, position).itemView;
        TextView ask = item.findViewById(R.id.tvAskUserPermission);
        // Ask rows are recognised by having tvAskUserPermission. Any other row is read as name,
        // steps and percent joined by spaces.
        if (ask != null) return ask.getText().toString();
        return ((TextView) item.findViewById(R.id.tvUserName)).getText() + " "
                + ((TextView) item.findViewById(R.id.tvStepsNumber)).getText() + " "
                + ((TextView) item.findViewById(R.id.tvPercentage)).getText();
    }
}
