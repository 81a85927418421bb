/*
 * Presents the account settings menu as a list of entries, each a title paired with an activity
 * class, and sends each click to the matching action. Most entries start the paired activity, but
 * "Promotions" opens a promo code dialog, "Manage Purchases" opens a subscriptions web page and
 * "Send Location Feedback" opens a mail composer. A promo code goes to the presenter through
 * validateCode. The presenter answers through informUserAfterValidation or onError, and both hide
 * the small progress bar that the dialog's confirm button showed.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.PromoResponse;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ButtonsSelectionsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccountActivity extends BaseActivity implements AccountActivityContract.View{

    ListView mListView;
    /**
     * Each item's first value is the label shown in the row, and its second is the activity class
     * that the click handler compares against or starts.
     */
    ButtonsSelectionsAdapter<Pair<String, Class>> mSelectionsAdapter;
    /**
     * In this class it is assigned only in setPresenter, and makePromoCodeValidation needs it to
     * be set by then.
     */
    AccountActivityContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        init();
        setUpActionBar("Account");
    }


    private void init() {
        // The presenter object is not stored here; mPresenter is filled only when setPresenter is
        // called with it.
        new AccountPresenter(this,this);
        mListView = findViewById(R.id.lvSelections);
        initSelectionsList();
    }


    public void setUpActionBar(String title) {
        ImageView mIvExit = findViewById(R.id.ivExit);
        TextView mTvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView mTvSaveButton = findViewById(R.id.tvSaveButton);

        // The shared app bar has a save label, but this menu has nothing to save, so the label is
        // hidden while keeping its space.
        mTvSaveButton.setVisibility(View.INVISIBLE);

        mIvExit.setOnClickListener(v -> {
            onBackPressed();
        });

        mTvAppBarTitle.setText(title);

    }

    private void initSelectionsList() {
        mSelectionsAdapter = new ButtonsSelectionsAdapter<Pair<String, Class>>(this) {
            @NotNull
            @Override
            public View getView(int position, @Nullable View view, @NotNull ViewGroup viewGroup) {
                // A recycled row is reused as it is; a new row is inflated only when the list has
                // none to give.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_setings_selection, null);
                }

                Pair<String, Class> pair = (Pair<String, Class>) getItem(position);

                TextView tvText = view.findViewById(R.id.tvSelectionTitle);
                tvText.setText(String.valueOf(pair.first));

                return view;
            }
        };
        mSelectionsAdapter.setArray(getSelectionsList());
        mListView.setAdapter(mSelectionsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The adapter is read back from the list view, so positions index the same array
                // that getSelectionsList filled.
                ButtonsSelectionsAdapter adapter =  (ButtonsSelectionsAdapter)mListView.getAdapter();

                // Any exception in the dispatch below ends in a "Coming soon!" toast instead of a
                // crash, for example when an Intent names an activity the system can't resolve.
                try{

                    String titleOfClickedItem = ((Pair<String,Class>) adapter.getArray().get(position)).first.toString();

                    // The title is checked before the class comparisons because "Promotions"
                    // shares RestorePurchasesActivity with "Manage Purchases"; checked the other
                    // way round, it would open the subscriptions page.
                    if(titleOfClickedItem.equals("Promotions")){

                        DialogsToatSnackbarsHelper.showPromoCodeDialog(AccountActivity.this, new ConfirmDialogWithInputListeners() {
                            @Override
                            public void onPositiveClick(@NotNull Dialog mDialog,@NotNull String code) {
                                // The bar is shown before the asynchronous validation and is
                                // cancelled in onError or informUserAfterValidation.
                                showSmallProgressBar();
                                makePromoCodeValidation(code);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(@NotNull Dialog mDialog) {
                                mDialog.dismiss();
                            }
                        });

                    }else if(SendLocationFeedbackActivity.class ==
                            ((Pair<String,Class>) adapter.getArray().get(position)).second){

                        // The feedback entry never starts its paired activity; it opens a mail
                        // composer with a subject and address taken from string resources.
                        HelperUtilitys.INSTANCE.openMail(
                                AccountActivity.this,
                                getString(R.string.email_subject_location_feedback),
                                getString(R.string.email_mail_location_feedback));

                    }else if(RestorePurchasesActivity.class ==
                            ((Pair<String,Class>) adapter.getArray().get(position)).second){

                            // "Manage Purchases" shows the store's subscriptions page in a web
                            // view and does not start the paired activity.
                            UIHelper.openWebView(AccountActivity.this,"https://play.google.com/store/account/subscriptions");

                    }else{
                        // Only the entries not caught above, "Change Password" and "Delete
                        // Account", reach this line, and each starts the class in its pair.
                        Intent intent = new Intent(AccountActivity.this, ((Pair<String,Class>) adapter.getArray().get(position)).second);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    Toast.makeText(AccountActivity.this,"Coming soon!", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    private void makePromoCodeValidation(String code) {
        mPresenter.validateCode(code);
    }

    /**
     * The order of the adds sets the order of the rows, and click positions index this list
     * directly.
     */
    private ArrayList<Pair<String, Class>> getSelectionsList() {
        ArrayList<Pair<String,Class>> selectionList = new ArrayList<>();
        selectionList.add(new Pair("Change Password",ChangePasswordActivity.class));
        selectionList.add(new Pair("Manage Purchases",RestorePurchasesActivity.class));
        // This class is never started, because the title match in the click handler catches this
        // entry first.
        selectionList.add(new Pair("Promotions",RestorePurchasesActivity.class));
        selectionList.add(new Pair("Delete Account",DeleteAccountActivity.class));
        selectionList.add(new Pair("Send Location Feedback",SendLocationFeedbackActivity.class));

        return selectionList;
    }

    @Override
    public void setPresenter(@NotNull AccountActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(@NotNull String message) {
        // The progress bar is hidden before the long toast shows the message, so a failed
        // validation doesn't leave it spinning.
        cancelSmallProgressBar();
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int resourceId) {

    }

    @Override
    public void informUserAfterValidation(@Nullable PromoResponse promoResponse) {
        String message = "Your subscription has been activated";
        // The expiry is added only when the response, its data and its expiry are all non-null;
        // otherwise the plain message stands.
        if(promoResponse!=null && promoResponse.getData()!=null && promoResponse.getData().getExpiredAt() !=null){
            message = "Your subscription has been activated and be valid until " + promoResponse.getData().getExpiredAt();
        }

        DialogsToatSnackbarsHelper.showInfoDialog(
                AccountActivity.this,
                new String[]{
                        "Thank you!",
                        message,
                        "Continue"
                },
                mDialog -> {
                    // Continue returns to the main screen and finishes this activity, so pressing
                    // back won't come back to the menu.
                    UIHelper.backToMainScreen(AccountActivity.this);
                    finish();
                });
        // The bar is cancelled right after the dialog is shown; the code doesn't wait for the user
        // to press Continue.
        cancelSmallProgressBar();
    }
}
