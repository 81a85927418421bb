/*
 * Robolectric tests of where the launch screen sends the user. Each test stores a state (no user,
 * a signed-in member, a rejected key or an unreachable backend), builds SplashActivity and reads
 * the intent it starts, or, when offline, the dialog it shows. launch builds the splash with a
 * given intent and returns the activity it starts next.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Where SplashActivity sends the user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void noStoredUserOpensTheIntroduction() {
        // No one is signed in, so the splash goes straight to the introduction.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, next).setup().get();
        androidx.viewpager.widget.ViewPager pager = intro.findViewById(R.id.mViewPager);
        // The introduction pager holds four pages.
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void acceptedUserOpensTheMainScreenOrThePushedChat() {
        User user = register("Gus");
        signIn(user, createCircle(user, "Gus home"));
        assertEquals(MainScreenActivity.class.getName(), launch(new Intent()).getComponent().getClassName());

        // A chat extra turns the launch into a push-notification opening: ChatActivity receives
        // the raw payload unchanged, together with the activityType marker.
        Intent chat = launch(new Intent().putExtra("chat", "{\"chat_room_id\":7}"));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("fromPushNotification", chat.getStringExtra("activityType"));
        assertEquals("{\"chat_room_id\":7}", chat.getStringExtra("pushNotifData"));
    }

    @Test
    public void refusedKeyOpensTheIntroduction() {
        User user = register("Hal");
        signIn(user, createCircle(user, "Hal home"));
        // The stored key is overwritten with one the backend does not accept, so the splash treats
        // the session as ended.
        SharedPreferenceUtils.getInstance(context()).setValue("api_key", "refused");
        assertEquals(IntroductionActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void unreachableBackendAsksForAConnection() throws IOException {
        User user = register("Ida");
        signIn(user, createCircle(user, "Ida home"));
        unreachable(() -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // With the backend unreachable, the splash shows a dialog instead of moving on.
            // Confirming it opens the wireless settings and finishes the splash.
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Establish an Internet connection to continue", ((TextView) dialog.findViewById(R.id.tvSubtitle)).getText().toString());
            dialog.findViewById(R.id.cvConfirm).performClick();
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(splash).getAction());
            assertTrue(splash.isFinishing());
        });
    }

    private static Intent launch(Intent intent) {
        // Both tests that use launch only care about the first activity that the splash starts.
        return nextStarted(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }
}
