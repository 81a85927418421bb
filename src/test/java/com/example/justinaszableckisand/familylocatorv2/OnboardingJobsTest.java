/*
 * Drives the onboarding screens end to end under Robolectric: each test builds an activity, types
 * into its fields, clicks its buttons and follows the intent it starts to the next screen, then
 * checks the outcome on screen and again through the backend API. Users, circles and sign-ins are
 * prepared through helpers inherited from AppTest before any screen opens. Shared-preference keys
 * such as "current_circle_id" carry state from one screen to the next, and the tests read them
 * back to confirm it. The private helpers at the end wrap the steps the tests repeat: reaching the
 * password screen through the e-mail check, capturing a reset code from standard output, listing
 * the fragments in a container, opening the activity an intent names, and waiting for dialogs or
 * reading snackbar text.
 */
package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity.JoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.ResetPassword.ResetPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm.JoinCircleConfirmActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password.LoginPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Intro, e-mail check, log in / register, password reset, create or join a circle, invite code. */
public class OnboardingJobsTest extends AppTest {

    @Test
    public void introPagesTurnAndItsButtonsOpenTheEmailCheckUnderTheirTitle() {
        // setup() takes the activity through create, start and resume, so its pager and views
        // exist before the page is changed.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ((ViewPager) intro.findViewById(R.id.mViewPager)).setCurrentItem(2);
        assertEquals(intro.getString(R.string.slide_three_title_text), text(intro, R.id.tv_intro_title));
        assertEquals(intro.getString(R.string.cv_slide_card_two_title), text(intro, R.id.cv_tv_title));

        // The card's login button and the sign-up text both lead to the e-mail check, and only the
        // app-bar title tells the two apart, so each started intent is opened and its title read.
        intro.findViewById(R.id.cv_bt_login).performClick();
        assertEquals("Log in", text(open(nextStarted(intro)), R.id.tvAppBarTitle));
        // A fresh intro screen is built so that the sign-up click starts from the same state as
        // the login click.
        intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        intro.findViewById(R.id.tv_sign_up).performClick();
        assertEquals("Sign up", text(open(nextStarted(intro)), R.id.tvAppBarTitle));
    }

    @Test
    public void emailCheckSendsKnownUsersToLogInAndOthersToSignUp() {
        LoginCheckEmailActivity check = Robolectric.buildActivity(LoginCheckEmailActivity.class).setup().get();
        // "ann@example" has no top-level domain, and for it the Next button stays disabled.
        type(check, R.id.et_email, "ann@example");
        assertFalse(check.findViewById(R.id.cv_next_btn).isEnabled());

        // A registered address leads to a password screen that greets the user by name. An unknown
        // address hides the welcome section and puts the eight-character rule into the view that
        // otherwise offers the password reset.
        LoginPasswordActivity known = passwordScreen(register("Ann").getEmail());
        assertEquals("Welcome back Ann!", text(known, R.id.tv_username));
        LoginPasswordActivity unknown = passwordScreen("nobody@nowhere.example");
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.ll_welcome_section).getVisibility());
        assertEquals("Password must be at least 8 characters in length", text(unknown, R.id.tv_forget_password));
    }

    @Test
    public void memberLogsInToTheMainScreenAndLaterLaunchesGoThere() {
        User bob = register("Bob");
        int circle = createCircle(bob, "Bob home");
        LoginPasswordActivity screen = passwordScreen(bob.getEmail());
        // Below eight characters the Next button is not clickable, which matches the rule shown to
        // new users.
        type(screen, R.id.et_password, "short");
        assertFalse(screen.findViewById(R.id.cv_next_btn).isClickable());
        type(screen, R.id.et_password, "wrong-password");
        screen.findViewById(R.id.cv_next_btn).performClick();
        // The wrong password is answered asynchronously, so the test waits for the toast instead
        // of checking it at once.
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.et_password, PASSWORD);
        screen.findViewById(R.id.cv_next_btn).performClick();
        // A correct login first shows the location dialog, and both its title and its subtitle
        // begin with the app name followed by a space.
        Dialog location = dialog(screen.getString(R.string.location_dialog_title));
        for (int id : new int[]{R.id.tvTitle, R.id.tvSubtitle}) {
            assertTrue(((TextView) location.findViewById(id)).getText().toString().startsWith(screen.getString(R.string.app_name) + " "));
        }
        location.findViewById(R.id.cvBtnConfirm).performClick();
        // Robolectric records the permission request instead of showing a system prompt, so the
        // test grants the requested permissions itself and passes the grant back with the same
        // request code.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // "Not now" on the background-location request still goes on.
        dialog(screen.getString(R.string.text_update_location_settings)).findViewById(R.id.tvNotNow).performClick();
        assertStarted(MainScreenActivity.class, nextStarted(screen));

        // Logging in stores the member's circle as the current circle, and with that state saved,
        // a newly built splash screen goes straight to the main screen.
        assertEquals(circle, SharedPreferenceUtils.getInstance(context()).getIntValue("current_circle_id", 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarted(MainScreenActivity.class, nextStarted(splash));
    }

    @Test
    public void memberWithoutACircleWhoAnsweredLocationLogsInToTheHub() {
        User una = register("Una");
        // These two flags mark the privacy policy as read and the location question as answered,
        // so login goes straight to the create-or-join hub, because Una has no circle.
        SharedPreferenceUtils.getInstance(context()).setValue("privacy_policy_readed", true);
        SharedPreferenceUtils.getInstance(context()).setValue("location_permission_in_app", true);
        LoginPasswordActivity screen = passwordScreen(una.getEmail());
        type(screen, R.id.et_password, PASSWORD);
        screen.findViewById(R.id.cv_next_btn).performClick();
        assertStarted(CreateOrJoinCircleActivity.class, nextStarted(screen));
    }

    @Test
    public void registeringOpensTheCreateOrJoinHub() {
        // nanoTime makes the address unique on each run, so the e-mail check treats it as unknown
        // and the password screen registers it.
        String email = "new" + System.nanoTime() + "@example.com";
        LoginPasswordActivity screen = passwordScreen(email);
        type(screen, R.id.et_password, PASSWORD);
        screen.findViewById(R.id.cv_next_btn).performClick();
        dialog(screen.getString(R.string.location_dialog_title)).findViewById(R.id.tvNotNow).performClick();
        assertStarted(CreateOrJoinCircleActivity.class, nextStarted(screen));
        // The new account is confirmed by logging in through the API with the same password.
        assertTrue(call(NetworkingManager.getLoginApi(context()).loginCheck(email, PASSWORD)).getSuccess());
    }

    @Test
    public void forgotPasswordSendsACodeForKnownEmailsOnly() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.etEmail, "fay@example");
        // An address without a top-level domain leaves Next unclickable, so no request is sent.
        assertFalse(forgot.findViewById(R.id.cvNextBtn).isClickable());
        type(forgot, R.id.etEmail, "nobody@nowhere.example");
        forgot.findViewById(R.id.cvNextBtn).performClick();
        // An unknown address produces only a generic error snackbar.
        await(() -> "Something went wrong... Try again later".equals(snackbar(forgot)));

        type(forgot, R.id.etEmail, register("Fay").getEmail());
        forgot.findViewById(R.id.cvNextBtn).performClick();
        assertStarted(ResetPasswordActivity.class, nextStarted(forgot));
    }

    @Test
    public void resetCodeSetsTheNewPassword() {
        User gil = register("Gil");
        String code = resetCode(gil.getEmail());
        // This is set before the reset screen is built, because the screen is started here with no
        // extras.
        SharedPreferenceUtils.getInstance(context()).setValue("user_emai", gil.getEmail()); // as the password screen stores it
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // An all-zero code is submitted first, and any snackbar counts as the failure, since its
        // text is not checked.
        type(reset, R.id.etResetCode, "000000");
        type(reset, R.id.etNewPassword, "short");
        assertFalse(reset.findViewById(R.id.cvNextBtn).isClickable());
        type(reset, R.id.etNewPassword, "new-password");
        reset.findViewById(R.id.cvNextBtn).performClick();
        await(() -> snackbar(reset) != null);

        type(reset, R.id.etResetCode, code);
        reset.findViewById(R.id.cvNextBtn).performClick();
        // A successful reset returns to the intro. Afterwards the new password logs in, and the
        // assertion expects call to give null for the old password.
        assertStarted(IntroductionActivity.class, nextStarted(reset));
        assertTrue(call(NetworkingManager.getLoginApi(context()).loginCheck(gil.getEmail(), "new-password")).getSuccess());
        assertNull(call(NetworkingManager.getLoginApi(context()).loginCheck(gil.getEmail(), PASSWORD)));
    }

    @Test
    public void hubShowsBothPartsAndCreatesTheFirstCircle() {
        User cal = register("Cal");
        signIn(cal, 0);
        CreateOrJoinCircleActivity hub = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        // The hidden PIN field is shown, which means the join part is on screen together with the
        // create button.
        assertTrue(hub.findViewById(R.id.pin_hidden_edittext).isShown());
        hub.findViewById(R.id.cv_btn_create_new_circle).performClick();
        CreateCircleActivity create = open(nextStarted(hub));
        // A two-letter name leaves Save unclickable, while "Cal home" is accepted.
        type(create, R.id.et_circle_name, "Ca");
        assertFalse(create.findViewById(R.id.cv_save_btn).isClickable());
        type(create, R.id.et_circle_name, "Cal home");
        create.findViewById(R.id.cv_save_btn).performClick();
        Intent main = nextStarted(create);
        assertStarted(MainScreenActivity.class, main);
        // The first circle opens the main screen with the extra "firstFlow" set to the same
        // string. The circle is read back as the first entry of getCircleInfo and must already be
        // the current circle.
        assertEquals("firstFlow", main.getStringExtra("firstFlow"));
        int circle = call(api().getCircleInfo(cal.getApiKey())).getData().get(0).getId();
        assertEquals(circle, SharedPreferenceUtils.getInstance(context()).getIntValue("current_circle_id", 0));
    }

    @Test
    public void circleCreatedElsewhereOpensItsInviteCodeAndNamesAreUnique() {
        User dan = register("Dan");
        // Dan already owns a circle, so creating another one opens the invite-code screen instead
        // of the main screen, and the new circle's code is passed as "invite_code".
        signIn(dan, createCircle(dan, "Dan home"));
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        type(create, R.id.et_circle_name, "Dan work");
        create.findViewById(R.id.cv_save_btn).performClick();
        Intent invite = nextStarted(create);
        assertStarted(InviteCodeActivity.class, invite);
        int circle = SharedPreferenceUtils.getInstance(context()).getIntValue("current_circle_id", 0);
        assertEquals(call(api().getInvitationCode(circle, dan.getApiKey())).getData().getInvitationCode(), invite.getStringExtra("invite_code"));

        // A name Dan already uses is refused with the "Already exist" toast.
        type(create, R.id.et_circle_name, "Dan home");
        create.findViewById(R.id.cv_save_btn).performClick();
        await(() -> "Already exist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void joinByCodeChecksTheCodeAndShowsTheCircle() {
        User olga = register("Olga");
        int circle = createCircle(olga, "Olga home");
        signIn(register("Eve"), 0);
        CreateOrJoinCircleActivity hub = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        // Three characters keep Submit unclickable, while "000000" has the right length but
        // matches no circle.
        type(hub, R.id.pin_hidden_edittext, "ABC");
        assertFalse(hub.findViewById(R.id.cv_bt_submit).isClickable());
        type(hub, R.id.pin_hidden_edittext, "000000");
        hub.findViewById(R.id.cv_bt_submit).performClick();
        await(() -> "Invitation code not found".equals(ShadowToast.getTextOfLatestToast()));

        // The real code is taken from the API. The response parcel in the started intent carries
        // the circle's name, the circle becomes current before confirmation, and the confirm
        // screen shows the owner's name first.
        type(hub, R.id.pin_hidden_edittext, call(api().getInvitationCode(circle, olga.getApiKey())).getData().getInvitationCode());
        hub.findViewById(R.id.cv_bt_submit).performClick();
        Intent confirm = nextStarted(hub);
        assertEquals("Olga home", ((JoinCircleResponse) confirm.getParcelableExtra("circle_response_call")).getData().getName());
        assertEquals(circle, SharedPreferenceUtils.getInstance(context()).getIntValue("current_circle_id", 0));
        assertEquals("Olga", text(open(confirm), R.id.name_text_one));
    }

    @Test
    public void deletingAPinCharacterLetsTheNextOneFollowTheRest() {
        signIn(register("Vic"), 0);
        CreateOrJoinCircleActivity hub = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().get();
        EditText pin = hub.findViewById(R.id.pin_hidden_edittext);
        pin.setText("ABC");
        // The cursor goes to the end so that the delete key removes "C". Replacing the empty
        // selection then types "D" into the freed third slot, and the third visible box must show
        // it.
        pin.setSelection(3);
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        pin.getText().replace(pin.getSelectionStart(), pin.getSelectionEnd(), "D");
        assertEquals("ABD", pin.getText().toString());
        assertEquals("D", text(hub, R.id.pin_third_edittext));
    }

    @Test
    public void recreatedScreensShowOneCopyOfEachPart() {
        User wes = register("Wes");
        int circle = createCircle(wes, "Wes home");
        signIn(wes, circle);
        // recreate() destroys and rebuilds the activity as a configuration change would. Idling
        // the main looper runs pending fragment transactions, so a fragment added again on
        // recreation would show up as a second copy in the count.
        CreateOrJoinCircleActivity hub = Robolectric.buildActivity(CreateOrJoinCircleActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parts(hub, R.id.fl_create_circle).size());
        assertEquals(1, parts(hub, R.id.fl_join_circle).size());
        String code = call(api().getInvitationCode(circle, wes.getApiKey())).getData().getInvitationCode();
        // The deep link is built from the android_link format with the circle's code.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(context().getString(R.string.android_link, code)));
        JoinCircleActivity join = Robolectric.buildActivity(JoinCircleActivity.class, link).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parts(join, R.id.fl_join_circle).size());

        ActivityController<InviteCodeActivity> invite = Robolectric.buildActivity(InviteCodeActivity.class).setup();
        // The invite fragment arrives asynchronously, so the test waits for the first copy,
        // recreates the screen, and then lets 1.5 s of wall-clock time pass so that any pending
        // response can add a fragment before the count is taken.
        await(() -> parts(invite.get(), R.id.fl_invitation_code).size() == 1);
        invite.recreate();
        long replied = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > replied);
        assertEquals(1, parts(invite.get(), R.id.fl_invitation_code).size());
    }

    @Test
    public void joinLinkChecksItsCodeAtOnce() {
        User pia = register("Pia");
        int circle = createCircle(pia, "Pia home");
        signIn(register("Quin"), 0);
        String code = call(api().getInvitationCode(circle, pia.getApiKey())).getData().getInvitationCode();
        // The link carries the code with a dash after the third character, the same form the
        // invite screen shows. The manifest must route it to JoinCircleActivity, which checks it
        // as soon as it is created and passes on the code without the dash.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(context().getString(R.string.android_link, code.substring(0, 3) + "-" + code.substring(3))));
        assertEquals(JoinCircleActivity.class.getName(), context().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        JoinCircleActivity join = Robolectric.buildActivity(JoinCircleActivity.class, link).setup().get();
        Intent confirm = nextStarted(join);
        assertStarted(JoinCircleConfirmActivity.class, confirm);
        assertEquals(code, ((JoinCircleResponse) confirm.getParcelableExtra("circle_response_call")).getData().getInvitationCode());
        JoinCircleConfirmActivity recreated = Robolectric.buildActivity(JoinCircleConfirmActivity.class, confirm).setup().recreate().get();
        // Idling runs the fragment transactions started by the recreation before the confirm
        // section is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parts(recreated, R.id.fl_confirm_section).size());
    }

    @Test
    public void confirmJoinMakesAMemberAndDeclineGoesBack() {
        User ray = register("Ray");
        int circle = createCircle(ray, "Ray home");
        User sue = register("Sue");
        signIn(sue, 0);
        String code = call(api().getInvitationCode(circle, ray.getApiKey())).getData().getInvitationCode();
        // With a null response extra, Join does nothing and starts no activity.
        JoinCircleConfirmActivity empty = open(new Intent(context(), JoinCircleConfirmActivity.class).putExtra("circle_response_call", (Parcelable) null));
        empty.findViewById(R.id.cv_bt_join).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
        // One real response from getCircleInvitation feeds two separately built screens: one is
        // declined and the other confirmed.
        Intent intent = new Intent(context(), JoinCircleConfirmActivity.class)
                .putExtra("circle_response_call", call(api().getCircleInvitation(code, sue.getApiKey())));

        JoinCircleConfirmActivity decline = open(intent);
        decline.findViewById(R.id.tv_delcine_invitation).performClick();
        assertTrue(decline.isFinishing());

        JoinCircleConfirmActivity confirm = open(intent);
        confirm.findViewById(R.id.cv_bt_join).performClick();
        assertStarted(MainScreenActivity.class, nextStarted(confirm));
        // Ids are compared with intValue(), because == on two Integer objects compares references
        // once the values fall outside the small cached range.
        assertTrue(call(api().getAllCircleUsers(circle, ray.getApiKey())).getData().getUsers().stream()
                .anyMatch(u -> u.getId().intValue() == sue.getId().intValue()));
    }

    @Test
    public void inviteCodeIsShownAndShared() {
        User tom = register("Tom");
        int circle = createCircle(tom, "Tom home");
        signIn(tom, circle);
        String code = call(api().getInvitationCode(circle, tom.getApiKey())).getData().getInvitationCode();
        // The code is shown split three and three with a dash, for example "ABCDEF" becomes
        // "ABC-DEF".
        String shown = code.substring(0, 3) + "-" + code.substring(3);
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // The code view belongs to a fragment that is added later, so its lookup is polled until
        // it exists.
        await(() -> invite.findViewById(R.id.tv_invitation_code) != null);
        assertEquals(shown, text(invite, R.id.tv_invitation_code));

        invite.findViewById(R.id.cv_bt_submit).performClick();
        // The share button starts a chooser, and the actual ACTION_SEND intent sits inside it
        // under EXTRA_INTENT. Its text must contain the link built from the dashed code.
        Intent share = nextStarted(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(context().getString(R.string.android_link, shown)));
    }

    /** Runs the e-mail check for the address and opens the password screen it starts. */
    private static LoginPasswordActivity passwordScreen(String email) {
        // Opens a new e-mail check for every call, so earlier screens have no effect on it.
        LoginCheckEmailActivity check = Robolectric.buildActivity(LoginCheckEmailActivity.class).setup().get();
        type(check, R.id.et_email, email);
        check.findViewById(R.id.cv_next_btn).performClick();
        return open(nextStarted(check));
    }

    /** Asks the backend for a reset code and reads it where the stand-in "mails" it: its standard output. */
    private static String resetCode(String email) {
        // Standard output is redirected to memory only for the request and restored in finally
        // even if the call throws. The autoflush stream makes sure every line written reaches the
        // buffer before it is read.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            call(api().sendPasswordResetCode(email));
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("reset code for " + Pattern.quote(email) + ": (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    /** The fragments shown in the activity's container. */
    private static List<Fragment> parts(FragmentActivity activity, int container) {
        // Only fragments whose id equals the container id are kept, so fragments in other
        // containers are left out, and an empty list means the container holds none.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == container).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component name, so the intent must be explicit. A
            // missing class fails the test with an AssertionError instead of a checked exception,
            // and the unchecked cast relies on the caller's T.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        // Class names are compared because an intent holds only the name, not the Class object.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * setText replaces the whole content at once, so the field's text watchers see the full new
     * value in one change.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        // The view must be a TextView or a subclass of it, otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown dialog with the given title, waiting for it. */
    protected static Dialog dialog(String title) {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog whose tvTitle matches ends the wait, so an older dialog, or
            // one without that view, keeps it going.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvTitle) != null
                    && title.equals(((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        });
        // The latest dialog is read again after the wait, and it is the matched one unless another
        // dialog opened in between.
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the snackbar shown on the activity, or null. */
    protected static String snackbar(Activity activity) {
        // The snackbar's text view is found only while the snackbar is attached to this activity's
        // views; otherwise the result is null.
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
