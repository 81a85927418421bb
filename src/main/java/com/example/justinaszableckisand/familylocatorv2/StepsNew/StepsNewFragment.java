/*
 * Renders the step-challenge screen and forwards everything the user does to a
 * StepsNewContract.Presenter. The presenter must be set through setPresenter before onResume,
 * which calls start on each resume. From there the presenter calls back into this view to show the
 * goal, the member list, the error or invite frames, dialogs and snackbars. Views are bound in
 * onViewCreated, so the display methods need a created view. Google Fit and activity-recognition
 * results come back through onActivityResult, which tells the presenter whether steps access is on
 * and what to do next.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.OnInfoDialogConfirmClick;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Steps.OnInviteUserToChalangeClick;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsUsersAdapter;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.Parameters;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.NotNull;

public class StepsNewFragment extends Fragment implements StepsNewContract.View, OnInviteUserToChalangeClick {

    /**
     * Log tag, used only by oAuthErrorMsg.
     */
    private final String TAG = "StepsNewFragment";
    /**
     * Set by setPresenter and null until then, yet onResume calls start on it.
     */
    private StepsNewContract.Presenter mPresenter;
    /**
     * Request code passed with the activity-recognition permission request; onActivityResult
     * branches on it and treats any other code as a Google Fit result.
     */
    public static final int MY_PERMISSIONS_ACTIVITY_RECOGNITION = 99;


    /**
     * These fields are filled by ButterKnife.bind in onViewCreated and stay null before it.
     */
    @BindView(R.id.tvAdTitle) TextView tvAdTitle;
    @BindView(R.id.tvAdSubtitle) TextView tvAdSubtitle;
    @BindView(R.id.appBarTopTitle) TextView appBarTopTitle;
    @BindView(R.id.ivExit) ImageView ivExit;
    @BindView(R.id.ivAdd) ImageView ivAdd;
    @BindView(R.id.toollbarImage) ImageView toollbarImage;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.cvBtnSetGoal) CardView cvBtnSetGoal;
    @BindView(R.id.tvStepsNumber) TextView tvStepsNumber;
    @BindView(R.id.rcUsers) RecyclerView rcUsers;
    @BindView(R.id.tvLastWinnerName) TextView tvLastWinnerName;
    @BindView(R.id.tvLastWinnerSteps) TextView tvLastWinnerSteps;
    @BindView(R.id.llLastWinnerContainer) LinearLayout llLastWinnerContainer;
    /**
     * mainLayout, errorLayout and inviteLayout are switched by displayUserList, displayErrorFrame
     * and displayInviteUsers; displayErrorFrame leaves inviteLayout as it was.
     */
    @BindView(R.id.flContainer) FrameLayout mainLayout;
    @BindView(R.id.flError) FrameLayout errorLayout;
    @BindView(R.id.flInviteNewMembers) FrameLayout inviteLayout;
    @BindView(R.id.tvErrorScreenText) TextView tvErrorMessage;

    public StepsNewFragment() {
        // Requires empty public constructor
    }

    /**
     * Takes no arguments; the presenter is attached separately through setPresenter.
     */
    public static StepsNewFragment newInstance() {
        return new StepsNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_steps_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because setupAppBar and buttonClicks both use bound views.
        ButterKnife.bind(this, view);
        setupAppBar();
        // The layout manager is set once here, and displayUserList only swaps the adapter.
        rcUsers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        buttonClicks();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the sign-in and permission screens, so
        // the presenter's start logic repeats each time the screen comes back.
        mPresenter.start();
    }

    @Override
    public void setPresenter(StepsNewContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Asks first with a confirm dialog, and only Accept starts Google Fit's permission flow, under
     * requestId so that onActivityResult can tell the result apart.
     */
    @Override
    public void requestSignIn(final int requestId, final GoogleSignInAccount googleAccount, final FitnessOptions fitnessOptions) {

        String accept = "Accept", decline = "Decline", attention = "Attention", message = "If you want to continue, please enable Google Fit.";
        // The four strings go to showConfirmDialog in this order: accept label, decline label,
        // title, message.
        String[] confirmDialogInfo = new String[4];
        confirmDialogInfo[0] = accept;
        confirmDialogInfo[1] = decline;
        confirmDialogInfo[2] = attention;
        confirmDialogInfo[3] = message;

        DialogsToatSnackbarsHelper.showConfirmDialog(getContext(), confirmDialogInfo, new ConfirmDialogListeners() {
            @Override
            public void onPositiveButtonClick(@NotNull Dialog dialog) {
                // Launched from the host activity with the account and fitness options the
                // presenter supplied.
                GoogleSignIn.requestPermissions(
                        requireActivity(),
                         requestId,
                         googleAccount,
                         fitnessOptions);
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(@NotNull Dialog dialog) {
                // Decline records steps access as off and leaves the screen through the activity's
                // back handling.
                mPresenter.changeStepsPermission(false);
                requireActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showMessage(String title, String message, int duration, int iconRes, int background) {
        DialogsToatSnackbarsHelper.showSneakbar(14, getContext(), title, message, duration, iconRes, background);
    }

    @Override
    public void displayCurrentStepGoal(int steps) {
        // Concatenating with an empty string turns the int into its decimal text, e.g. 8000
        // becomes "8000".
        String stepsNumber = "";
        tvStepsNumber.setText(String.valueOf(stepsNumber+steps));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the activity-recognition code, RESULT_OK goes on to Fit sign-in, and anything else
        // restarts the presenter.
        if (requestCode == MY_PERMISSIONS_ACTIVITY_RECOGNITION) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.fitSignIn();
            } else {
                mPresenter.start();

            }
        } else {
            // Any other code is the Fit permission result. Success turns steps access on and loads
            // step data, while failure turns it off, restarts the presenter and logs the codes.
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.changeStepsPermission(true);
                mPresenter.getStepsData();

            } else {
                mPresenter.changeStepsPermission(false);
                mPresenter.start();
                oAuthErrorMsg(requestCode, resultCode);
            }
        }
    }

    @Override
    public void transferToPremiumActivity() {
        Intent i_premium = new Intent(getActivity(), PremiumActivity.class);
        // Passes the extra "extraStringBack" with the value "history" to PremiumActivity.
        i_premium.putExtra("extraStringBack", "history");
        startActivity(i_premium);
    }

    @Override
    public void showInfoDialog(String title, String message, String buttonText) {
        // The confirm button only closes the dialog, and nothing is reported back.
        DialogsToatSnackbarsHelper.showInfoDialog(getContext(), title, message, buttonText, new OnInfoDialogConfirmClick() {
            @Override
            public void onConfirmClick(@NotNull Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void openSetNewChallengeDialog(String title, String info, String hint, String errorMsg) {
        // The dialog stays open until a valid goal is entered or it is cancelled.
        DialogsToatSnackbarsHelper.showConfirmDialogWithInput(getContext(), title, info, hint, errorMsg, new ConfirmDialogWithInputListeners() {
            @Override
            public void onPositiveClick(@NotNull Dialog dialog, @NotNull String text) {
                // Anything but a whole number of at least 1, at most 18 digits long, shows a
                // snackbar and keeps the dialog open. A number goes to Long.valueOf, e.g. "8000"
                // gives 8000L.
                if (!text.matches("[0-9]{1,18}") || Long.valueOf(text) < 1) {
                    String msgTitle = "", msgInfo = "Step Goal must be at least 1!";
                    int msgDuration = 1000, msgIconRes = R.drawable.ic_emoji_neutral_white, msgBackground = R.color.colorPrimary;
                    DialogsToatSnackbarsHelper.showSneakbar(14,getContext(), msgTitle, msgInfo, msgDuration, msgIconRes, msgBackground);
                } else {
                    // At most 18 digits keeps the value below Long.MAX_VALUE, which has 19, so
                    // Long.valueOf cannot fail. Leading zeros are accepted, e.g. "0050" gives 50L,
                    // while "0" is rejected above.
                    mPresenter.setStepGoal(Long.valueOf(text));
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegativeClick(@NotNull Dialog dialog) {
                // cancel, unlike dismiss, also notifies any cancel listener on the dialog.
                dialog.cancel();
            }
        }, 1);
    }

    @Override
    public void displayUserList(CircleUsers userList) {
        // The adapter is rebuilt on each call and takes the presenter's step record at that
        // moment. A member who never reported gets 0 steps, as in StepsActivity.
        for (User user : userList.getData().getUsers()) {
            if (user.getParameters() == null) {
                Parameters parameters = new Parameters();
                parameters.setSteps(String.valueOf(0));
                user.setParameters(parameters);
            }
        }
        // this is passed as the invite listener, so a tap on a member's invite action reaches
        // onInviteClick.
        StepsUsersAdapter adapter = new StepsUsersAdapter(requireContext(), userList.getData().getUsers(), mPresenter.getStepRecord(), this);
        rcUsers.setAdapter(adapter);
        // A list loaded after an error or the invite frame shows the main content again.
        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
    }

    @Override
    public void displayErrorFrame(String message) {
        // The error frame replaces the main content until a loaded list shows it again.
        mainLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The presenter's message replaces whatever the error text showed before.
        tvErrorMessage.setText(message);
    }

    @Override
    public void displayInviteUsers() {
        // Hides both the main content and the error frame, so only the invite frame shows.
        mainLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ACTIVITY_RECOGNITION is a runtime permission only from API 29, so callers must check the
     * version before calling this, as the annotation requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void askForActivityRecognitionPermission() {
        requestPermissions(new String[] {
                "android.permission.ACTIVITY_RECOGNITION" },
                MY_PERMISSIONS_ACTIVITY_RECOGNITION);
    }

    @Override
    public void onInviteClick(@NotNull User user) {
        // The presenter decides how to encourage the chosen member.
        mPresenter.encourageEnableSteps(user);
    }

    private void buttonClicks() {
        // A tap on the goal card leaves the outcome to the presenter's setNewStepsChallengeGoal.
        cvBtnSetGoal.setOnClickListener(v -> mPresenter.setNewStepsChallengeGoal());
    }

    /**
     *  configure appbar
     */
    private void setupAppBar() {
        // INVISIBLE rather than GONE keeps the add icon's space in the bar.
        ivAdd.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(v -> requireActivity().onBackPressed());
        toollbarImage.setImageResource(R.drawable.image_steps_low);
        tvAdTitle.setText("Step Challenge");
        tvAdSubtitle.setText("Stay active by challenging your family members to achieve daily step goal");
        // Shows the small top title only while the bar is fully collapsed.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow starts true, so the first callback that is not fully collapsed hides the
            // title; after that it hides only once per collapse.
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback and then kept, so later
                // changes to it are not seen.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The bar is fully collapsed when the offset equals minus the range, e.g. range
                // 300 and offset -300 give 0.
                if (scrollRange + verticalOffset == 0) {
                    appBarTopTitle.setVisibility(View.VISIBLE);
                    appBarTopTitle.setText("Step Challenge");
                    isShow = true;
                } else if(isShow) {
                    appBarTopTitle.setVisibility(View.INVISIBLE);
                    appBarTopTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Only logs the codes as an error, so the user sees nothing from this method.
     */
    private void oAuthErrorMsg(int requestCode, int resultCode) {
        String message = "There was an error signing into Fit. Check the troubleshooting section of the README" +
                " for potential issues. Request code" + requestCode + " ResultCode " + resultCode;
        Log.e(TAG, message);
    }

}
