/*
 * Exercises the premium paywall, the upgrade screen and the account screen's promo-code dialog
 * under Robolectric, each test starting from a freshly registered user who is signed in with a new
 * circle. Tests build an activity, click its views and then check the next started intent,
 * dialogs, toasts or banners. Where the screen reacts asynchronously they idle the main looper or
 * poll with await. Purchases are passed straight into onPurchasesUpdated as a hand-built Purchase.
 * timers() counts live timer threads so the lifecycle test can see page-turning stop once a screen
 * is destroyed.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium.UpgradePremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.AccountActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class PremiumJobsTest extends AppTest {

    /**
     * Runs before every test, so each one starts signed in as a new user who has made no purchase.
     */
    @Before
    public void signedInUnpaid() {
        User user = register("Payer");
        signIn(user, createCircle(user, "Payers"));
    }

    @Test
    public void paywallTurnsBenefitsSelectsPlansOpensLinksAndBuysUnpaid() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // Idling the main looper runs the work that setup posted before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = premium.findViewById(R.id.mViewPager);
        // The pager advances by itself, so reaching page 1 shows the page-turning has started.
        await(() -> pager.getCurrentItem() == 1);

        RadioButton year = premium.findViewById(R.id.rbOneYear);
        RadioButton six = premium.findViewById(R.id.rbSixMonths);
        RadioButton month = premium.findViewById(R.id.rbOneMonth);
        // Six months is preselected; clicking a plan card checks its radio button and unchecks the
        // others, so exactly one plan stays checked.
        assertTrue(six.isChecked());
        premium.findViewById(R.id.flOneYearCard).performClick();
        assertTrue(year.isChecked() && !six.isChecked() && !month.isChecked());
        premium.findViewById(R.id.flOneMonthCard).performClick();
        assertTrue(month.isChecked() && !year.isChecked());

        premium.findViewById(R.id.tvTermsBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from the click just before it, whose data is the page address from the string
        // resource.
        assertEquals(premium.getString(R.string.termsOfUse), shadowOf(premium).getNextStartedActivity().getDataString());
        premium.findViewById(R.id.tvPrivacyPolicyBtn).performClick();
        assertEquals(premium.getString(R.string.privacyPolicy), shadowOf(premium).getNextStartedActivity().getDataString());

        // The billing stand-in cancels: the spinner goes, nothing is validated and the screen stays.
        premium.findViewById(R.id.cvBtnStartFreeTrail).performClick();
        // Idling lets the cancelled billing callback run before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment tagged "BaseActivity" means the progress spinner was removed.
        assertNull(premium.getSupportFragmentManager().findFragmentByTag("BaseActivity"));
        assertNull(shadowOf(premium).getNextStartedActivity());
        assertFalse(premium.isFinishing());
    }

    @Test
    public void paywallBackClosesWithExtraElseGoesToMainScreen() {
        Intent fromGate = new Intent(context(), PremiumActivity.class).putExtra("extraStringBack", "history");
        PremiumActivity gated = Robolectric.buildActivity(PremiumActivity.class, fromGate).setup().get();
        gated.findViewById(R.id.ivExit).performClick();
        assertTrue(gated.isFinishing());
        assertNull(shadowOf(gated).getNextStartedActivity());

        PremiumActivity plain = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        plain.findViewById(R.id.tvDelcine).performClick();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidPurchaseRefusedByBackendIsNotValidatedAndOfflineAsksForInternet() throws Exception {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> banners = banners(premium);
        List<Purchase> paid = paidPurchase();
        // Delivering an OK result with the paid purchase makes the screen send it to the backend,
        // which refuses it: a "Something went wrong..." banner appears and no next screen is
        // started.
        premium.onPurchasesUpdated(ok(), paid);
        await(() -> banners.contains("Something went wrong..."));
        assertNull(shadowOf(premium).getNextStartedActivity());

        // The same purchase is replayed inside unreachable, where the expected banner becomes the
        // Internet-connection message.
        unreachable(() -> {
            premium.onPurchasesUpdated(ok(), paid);
            await(() -> banners.contains("Check your Internet connection!"));
        });
    }

    @Test
    public void premiumAndUpgradeScreensStopTurningTheirPagesWhenClosed() {
        // Both screens turn pages on a timer; the thread count is taken right after setup and must
        // drop once pause, stop and destroy have run.
        for (Class<? extends Activity> screen : List.of(PremiumActivity.class, UpgradePremiumActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            long running = timers();
            controller.pause().stop().destroy();
            // Polling is needed because the timer thread can end after destroy has returned.
            await(() -> timers() < running);
        }
    }

    /** The page-turning timer threads alive now. */
    private static long timers() {
        // java.util.Timer names its threads "Timer-" followed by a counter, so counting names with
        // that prefix across all live threads counts timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void upgradeWithoutOwnPurchaseTellsOnlyAdminCancelOpensStoreBackGoesToMainScreen() {
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        View button = upgrade.findViewById(R.id.cvBtnUpgrade);
        // Until the purchase history arrives the button only shows the spinner.
        await(() -> {
            button.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.tvSubtitle) != null
                    && ((TextView) dialog.findViewById(R.id.tvSubtitle)).getText().toString().contains("only admin can upgrade");
        });

        upgrade.findViewById(R.id.btnCancel).performClick();
        // Cancel in that dialog opens the store's subscriptions page.
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(upgrade).getNextStartedActivity().getDataString());
        upgrade.findViewById(R.id.ivExit).performClick();
        assertEquals(MainScreenActivity.class.getName(), shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void promoCodeNeedsFourCharactersAndIsNotFoundOrOffline() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView list = account.findViewById(R.id.lvSelections);
        // Position 2 of the account list is the Promotions row; its view is built through the
        // adapter and clicked with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etInput);
        View confirm = dialog.findViewById(R.id.cvBtnConfirm);

        input.setText("ABC");
        // performClick returns false because no click listener runs for three characters; with
        // four the code is sent and the backend answers that it is not found.
        assertFalse(confirm.performClick());
        input.setText("ABCD");
        confirm.performClick();
        await(() -> "Promocode not found".equals(ShadowToast.getTextOfLatestToast()));

        // A second code is tried through the same dialog inside unreachable, where the toast must
        // be the internet-connection message.
        unreachable(() -> {
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
            Dialog again = ShadowDialog.getLatestDialog();
            ((EditText) again.findViewById(R.id.etInput)).setText("WXYZ");
            again.findViewById(R.id.cvBtnConfirm).performClick();
            await(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /**
     * Builds the OK billing result that onPurchasesUpdated receives alongside the purchase list.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /** The billing stand-in switched to paid: a purchase as the store would hand it over. */
    private static List<Purchase> paidPurchase() throws JSONException {
        // The Purchase constructor parses this JSON, hence the declared JSONException; the product
        // is the six-month plan, which matches the preselected plan.
        return Collections.singletonList(new Purchase("{\"productId\":\"plan_a_six_months\",\"orderId\":\"GPA.1\","
                + "\"purchaseTime\":1,\"purchaseToken\":\"token\"}", "signature"));
    }
}
