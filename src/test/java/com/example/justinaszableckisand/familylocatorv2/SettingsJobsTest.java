/*
 * Drives the settings, profile, account, change-password, delete-account and power-saving screens
 * end to end under Robolectric. Each test signs in a fresh user where it needs one, fills and
 * clicks views, and then checks the next started intent together with what the backend now holds,
 * read back through stored() with the user's API key. It also checks what SharedPreferenceUtils
 * keeps on the phone. row and clickRow find RecyclerView rows by text after forcing a layout, and
 * clickAccountRow does the same for the account ListView through its adapter. open asserts which
 * screen an intent targets and builds it, while settingsFromMain reaches Settings through the main
 * screen's drawer so that Firebase is started first.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.AccountActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.ChangePasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.DeleteAccountActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.PowerSavingActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.firebase.FirebaseApp;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings, account and power saving jobs. */
public class SettingsJobsTest extends AppTest {

    /**
     * The preferences instance is obtained through the app context, so tests read and write the
     * same values the screens use.
     */
    protected static SharedPreferenceUtils prefs() {
        return SharedPreferenceUtils.getInstance(context());
    }

    /** The user as the backend holds them, or null when the key is refused. */
    protected static User stored(User user) {
        // call yields null when the backend refuses the key, which stored passes on as null; a
        // logged-out or deleted user therefore reads as null.
        UserLoginResponse reply = call(api().getCircleUsers(user.getApiKey()));
        return reply == null ? null : reply.getData();
    }

    /** The row of the list whose view with this id shows the text, or null. */
    protected static View row(RecyclerView list, int textId, String text) {
        // Forcing measure and layout at a fixed 1080 by 4000 size makes the RecyclerView create
        // its child views; without it getChildCount is 0. Only rows that fit in that height are
        // searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every child is expected to contain a TextView with textId; a row without one would
            // throw here.
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) return row;
        }
        return null;
    }

    protected static void clickRow(RecyclerView list, int textId, String text) {
        // When no row matches, row returns null and this throws, failing the test.
        row(list, textId, text).performClick();
    }

    /** Opens the main screen as a launch does (it starts Firebase), then Settings from its drawer. */
    private static SettingsActivity settingsFromMain() {
        prefs().setValue("first_open", false);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // The drawer's Settings click queues an intent, and SettingsActivity is built from that
        // same intent so it gets whatever extras the main screen added.
        main.findViewById(R.id.llBtnSettings).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, nextStarted(main)).setup().get();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        // Fails the test when the next started screen is a different class than requested.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void clickAccountRow(AccountActivity account, String title) {
        ListView list = account.findViewById(R.id.lvSelections);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built fresh through the adapter with no recycled view; the click
            // passes the position as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tvSelectionTitle)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row title equals the requested one.
        throw new AssertionError("no row " + title);
    }

    private static User signedIn(String name) {
        User user = register(name);
        // The circle is named after the user with an "s" appended, for example "Ann" gives "Anns".
        signIn(user, createCircle(user, name + "s"));
        return user;
    }

    @Test
    public void profileShowsTheStoredFieldsAndBackSendsTheEdits() {
        User ann = signedIn("Ann");
        prefs().setValue("user_mobile_number", "+37060000000");
        String picture = HelperUtilitys.encodeTobase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // All whitespace is stripped from the base64 text so the stored picture is a single
        // unbroken data URL.
        prefs().setValue("user_picture", "data:image/png;base64," + picture.replaceAll("\\s", ""));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView photo = settings.findViewById(R.id.ivUserPhotoBig);
        // The photo is decoded asynchronously, so the test waits until the image view holds a
        // bitmap.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
        EditText name = settings.findViewById(R.id.etFirstName);
        EditText email = settings.findViewById(R.id.etEmail);
        EditText phone = settings.findViewById(R.id.etMobile);
        assertEquals("Ann", name.getText().toString());
        assertEquals(ann.getEmail(), email.getText().toString());
        assertEquals("+37060000000", phone.getText().toString());

        name.setText("Anna");
        email.setText("anna." + ann.getEmail());
        phone.setText("+37061111111");
        // Exit returns to the main screen and sends the edits; the backend is polled because the
        // update is asynchronous.
        settings.findViewById(R.id.ivExit).performClick();

        assertEquals(MainScreenActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        await(() -> "Anna".equals(stored(ann).getName()));
        assertEquals("anna." + ann.getEmail(), stored(ann).getEmail());
        assertEquals("+37061111111", stored(ann).getPhoneNumber());
    }

    @Test
    public void aWrongEmailSendsNothing() {
        User ann = signedIn("Ann");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.etFirstName)).setText("Zed");
        ((EditText) settings.findViewById(R.id.etEmail)).setText("ann.example.com");
        // Back validates the email before sending: "ann.example.com" has no at sign, so a "Wrong
        // email" toast shows and the server keeps the old name.
        settings.onBackPressed();
        assertEquals("Wrong email", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", stored(ann).getName());
    }

    @Test
    public void aProfileTheServerRefusesIsNotStoredOnThePhone() {
        User bob = register("Bob");
        User ann = signedIn("Ann");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.etEmail)).setText(bob.getEmail());
        ((EditText) settings.findViewById(R.id.etMobile)).setText("+37062222222");
        // Bob already owns this email, so the server refuses the change. There is no reply to
        // await, so the test waits a fixed 1.5 seconds and then checks that neither the server nor
        // the phone took the new values.
        settings.onBackPressed();
        long replied = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > replied);
        assertEquals(ann.getEmail(), stored(ann).getEmail());
        assertEquals(ann.getEmail(), prefs().getStringValue("user_emai", ""));
        // The phone number stays empty on the phone because the refused reply leaves the stored
        // profile unchanged.
        assertEquals("", prefs().getStringValue("user_mobile_number", ""));
    }

    @Test
    public void thePhotoIsPickedAfterTheCameraPermissionAndSent() {
        User ann = signedIn("Ann");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.llEditPhoto).performClick();
        // Confirming the explanation dialog leads to the permission request; once CAMERA is
        // granted, open asserts that Dexter's activity was started.
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnConfirm).performClick();
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(settings, DexterActivity.class);
        // A one-element array lets the lambda below store the fragment it finds.
        DialogFragment[] picker = new DialogFragment[1];
        await(() -> (picker[0] = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("pick_image")) != null
                && picker[0].getView() != null);

        ((ViewGroup) picker[0].getView()).getChildAt(0).performClick();
        // The picker's first child is the camera choice, and clicking it starts the camera intent;
        // its result carries a bitmap under "data", which the screen keeps as its base64 picture.
        Intent camera = nextStarted(settings);
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(HelperUtilitys.encodeTobase64(photo), settings.getPicture());
        settings.onBackPressed();

        // Back sends the picture, which the server stores with the png data URL prefix.
        await(() -> stored(ann).getPicture() != null);
        assertTrue(stored(ann).getPicture().startsWith("data:image/png;base64,"));
    }

    @Test
    public void theRowsOpenTheirScreensAndPages() {
        signedIn("Ann");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.rvSelections);
        // Each entry pairs a row title with its target: a Class is compared with the started
        // component, and a String with the intent's data. For example Notifications must open
        // "package:" plus the app's package name.
        Object[][] expected = {
                {"Circles", CirclesActivity.class}, {"Location Sharing", LocationSharingActivity.class},
                {"Account", AccountActivity.class}, {"Power Saving Mode", PowerSavingActivity.class},
                {"Notifications", "package:" + settings.getPackageName()},
                {"Privacy Policy", settings.getString(R.string.privacyPolicy)},
                {"Terms Of Use", settings.getString(R.string.termsOfUse)}};
        for (Object[] row : expected) {
            clickRow(rows, R.id.tvButtonTitle, (String) row[0]);
            Intent next = nextStarted(settings);
            // The row title is the assertion message, so a failure names the row that broke.
            assertEquals(row[0].toString(), row[1] instanceof Class ? ((Class<?>) row[1]).getName() : row[1],
                    row[1] instanceof Class ? next.getComponent().getClassName() : next.getDataString());
        }
    }

    @Test
    public void logOutEndsTheSessionAndLeadsToTheIntro() {
        User ann = register("Ann");
        int circle = createCircle(ann, "Family");
        User bob = register("Bob");
        // Bob joins Ann's circle so that after logging out Ann can be looked up through Bob's key.
        join(bob, ann, circle);
        signIn(ann, circle);
        SettingsActivity settings = settingsFromMain();
        // Waits until Firebase has stored a token, so that logging out can then be seen to remove
        // it.
        await(() -> context().getSharedPreferences("firebase_iid", 0).getString("token", null) != null);

        clickRow(settings.findViewById(R.id.rvSelections), R.id.tvButtonTitle, "Log Out");
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();

        assertEquals(IntroductionActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        List<Intent> services = shadowOf(settings.getApplication()).getAllStartedServices();
        // The last service started must carry the stop action, which ends the foreground service.
        assertEquals("stop_foreground_service", services.get(services.size() - 1).getAction());
        assertEquals("", prefs().getStringValue("api_key", ""));
        // After logout the old key is refused, so stored returns null.
        await(() -> stored(ann) == null);
        await(() -> context().getSharedPreferences("firebase_iid", 0).getString("token", null) == null);
        User annSeenByBob = call(api().getAllCircleUsers(circle, bob.getApiKey())).getData().getUsers().stream()
                .filter(u -> u.getId().equals(ann.getId())).findFirst().get();
        // Bob sees Ann with location sharing switched to 0.
        assertEquals(Integer.valueOf(0), annSeenByBob.getLocationSharing());

        // With no API key stored, the splash screen goes to the introduction.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroductionActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void changePasswordSavesOnlyAMatchingCurrentAndLongNewPassword() {
        User ann = signedIn("Ann");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        clickAccountRow(account, "Change Password");
        ChangePasswordActivity change = open(account, ChangePasswordActivity.class);
        EditText current = change.findViewById(R.id.etCurrentPassword);
        EditText next = change.findViewById(R.id.etNewPassword);
        View save = change.findViewById(R.id.cvBtnSave);
        // Save stays unclickable until the current password matches and the new one is long
        // enough: "short12" has 7 characters and is refused, while "newpass8" has 8 and is
        // accepted.
        assertFalse(save.isClickable());
        current.setText("wrong-one");
        next.setText("newpassword");
        assertFalse(save.isClickable());
        current.setText(PASSWORD);
        next.setText("short12");
        assertFalse(save.isClickable());
        next.setText("newpass8");
        assertTrue(save.isClickable());

        save.performClick();
        await(change::isFinishing);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass8", prefs().getStringValue("user_password", ""));
        // The new password logs in, and the old one now yields null.
        assertTrue(call(NetworkingManager.getLoginApi(context()).loginCheck(ann.getEmail(), "newpass8")).getSuccess());
        assertNull(call(NetworkingManager.getLoginApi(context()).loginCheck(ann.getEmail(), PASSWORD)));

        change.findViewById(R.id.tvForgetPassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(change).getComponent().getClassName());
    }

    @Test
    public void deleteAccountRemovesTheUserAndLeadsToTheIntro() throws Exception {
        User ann = signedIn("Ann");
        // Firebase is initialized directly because this test does not pass through the main
        // screen.
        FirebaseApp.initializeApp(context());
        DeleteAccountActivity offline = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // Deleting while unreachable shows "No internet", and both the API key and the screen
        // remain.
        unreachable(() -> {
            offline.findViewById(R.id.cvBtnDelete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();
            await(() -> "No internet".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(ann.getApiKey(), prefs().getStringValue("api_key", ""));
        assertFalse(offline.isFinishing());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        clickAccountRow(account, "Delete Account");
        DeleteAccountActivity delete = open(account, DeleteAccountActivity.class);
        delete.findViewById(R.id.cvBtnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvBtnYes).performClick();

        assertEquals(IntroductionActivity.class.getName(), nextStarted(delete).getComponent().getClassName());
        assertEquals("", prefs().getStringValue("api_key", ""));
        // After deletion the login fails, and the email check reports the address as unknown.
        await(() -> call(NetworkingManager.getLoginApi(context()).loginCheck(ann.getEmail(), PASSWORD)) == null);
        assertFalse(call(NetworkingManager.getLoginApi(context()).loginCheckEmail(ann.getEmail())).getSuccess());
    }

    @Test
    public void accountAndHelpLinksOpenTheirPages() {
        signedIn("Ann");
        prefs().setValue("first_open", false);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.llBtnHelp).performClick();
        Intent help = nextStarted(main);
        // Help opens a chooser that wraps a mailto intent addressed to the help email.
        assertEquals(Intent.ACTION_CHOOSER, help.getAction());
        assertEquals("mailto:" + main.getString(R.string.email_mail_help), ((Intent) help.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        clickAccountRow(account, "Change Password");
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        clickAccountRow(account, "Manage Purchases");
        assertEquals("https://play.google.com/store/account/subscriptions", nextStarted(account).getDataString());
        clickAccountRow(account, "Promotions");
        // Promotions shows a dialog rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickAccountRow(account, "Delete Account");
        assertEquals(DeleteAccountActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        clickAccountRow(account, "Send Location Feedback");
        Intent feedback = nextStarted(account);
        assertEquals("mailto:" + account.getString(R.string.email_mail_location_feedback), ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals(account.getString(R.string.email_subject_location_feedback),
                ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void powerSavingStoresEcoMode() {
        PowerSavingActivity saving = Robolectric.buildActivity(PowerSavingActivity.class).setup().get();
        Switch eco = saving.findViewById(R.id.switchEco);
        // Eco mode starts off; clicking stores it, and a newly built screen reads it back as
        // checked.
        assertFalse(eco.isChecked());
        eco.performClick();
        assertTrue(HelperUtilitys.isEcoModeEnabled(context()));
        assertEquals(saving.getString(R.string.eco_mode_enabled), ((TextView) saving.findViewById(R.id.tvEcoText)).getText());

        PowerSavingActivity again = Robolectric.buildActivity(PowerSavingActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switchEco)).isChecked());
    }
}
