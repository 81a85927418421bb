/*
 * Shows a circle's step challenge: the current step goal, the last winner, and a list of members
 * with today's steps, and lets an eligible premium member set a new goal. onCreate reads stored
 * preferences, builds the presenter and asks it for the goal, then either runs the Google Fit
 * permission and subscription flow or reports the stored permission to the server. The presenter
 * answers through the view callbacks: setupUserGoal stores each user's steps and requests all
 * users, and setupUsersList merges those steps into the users before filling the RecyclerView. The
 * fields canSetGoal, stepsGoal and texts are written by these callbacks and read later by the goal
 * button's click handler.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.OnInfoDialogConfirmClick;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.Parameters;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view and as the row-click listener passed to each StepsUsersAdapter it
 * creates.
 */
public class StepsActivity extends BaseActivity implements StepsContract.View, OnInviteUserToChalangeClick {


    public final static String TAG = "StepsActivity";
    /**
     * Assigned only in setPresenter; every presenter call in this class goes through it.
     */
    StepsContract.Presenter mPresenter;

    //UIS
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toollbarImage)
    ImageView toollbarImage;
    @BindView(R.id.tvAdTitle)
    TextView tvAdTitle;
    @BindView(R.id.tvAdSubtitle)
    TextView tvAdSubtitle;
    @BindView(R.id.appBarTopTitle)
    TextView appBarTopTitle;
    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.cvBtnSetGoal)
    CardView cvBtnSetGoal;
    @BindView(R.id.tvStepsNumber)
    TextView tvStepsNumber;
    @BindView(R.id.rcUsers)
    RecyclerView rcUsers;
    @BindView(R.id.tvLastWinnerName)
    TextView tvLastWinnerName;
    @BindView(R.id.tvLastWinnerSteps)
    TextView tvLastWinnerSteps;
    @BindView(R.id.llLastWinnerContainer)
    LinearLayout llLastWinnerContainer;


    //DATA
    String apiKey = "";
    /**
     * Stays 0 if the preference is missing; makeUserFirst and the last-winner check in
     * setupUserGoal compare member ids against it.
     */
    private int userId = 0;
    int circleId = 0;
    /**
     * userStepsStatus picks the startup path in onCreate. canSetGoal is written by setupUserGoal
     * and letSetStepsGoal and read by the goal button.
     */
    private boolean userStepsStatus = false, canSetGoal = false;
    /**
     * Maps user id to today's steps from the goal response; it is null until setupUserGoal runs,
     * and setupUsersList then leaves every user at "0".
     */
    private HashMap<Integer, Integer> usersAndActualSteps;
    /**
     * Set from the server in setupUserGoal, or from dialog input before the server confirms; it is
     * passed to each new adapter.
     */
    long stepsGoal = 0;

    /**
     * Title, message and button text for the info dialog shown when a goal can't be set;
     * setupUserGoal replaces the message with the winner's name.
     */
    String[] texts = 
            {"Attention!", "Step goal is already set", "Ok"};

    // Google Fit
    private static final int REQUEST_OAUTH_REQUEST_CODE = 0x1001;
    /**
     * Today's step total, written only by readData's success handler.
     */
    public long totalUserSteps;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        ButterKnife.bind(this);
        // The progress bar is cancelled only when a user list reaches the RecyclerView, in
        // setupUsersList or setupUsersEmptyRc.
        showSmallProgressBar();
        // Must run before init, because init sends circleId and apiKey to the presenter.
        setupNeededPreferences();

        init();

        // Without a stored steps status the Google Fit flow runs; otherwise the server is told
        // that permission is granted (value 1).
        if(!userStepsStatus)
            connectGoogleFitService();
        else
            mPresenter.updateStepPermission(apiKey, userId, 1);

        setupAppBar();
        setListeners();
    }


    /**
     * The goal button has three outcomes: circle not premium opens PremiumActivity, goal allowed
     * opens an input dialog, goal not allowed shows the texts info dialog.
     */
    private void setListeners() {
        StepsActivity activity = this;
        cvBtnSetGoal.setOnClickListener(view ->
        {
            //if circle premium let set goal
            if (HelperUtilitys.isCirclePremium(activity))
            {
                // canSetGoal only reflects the server once setupUserGoal or letSetStepsGoal has
                // run; until then it is false.
                if (activity.canSetGoal)
                {
                    DialogsToatSnackbarsHelper.showConfirmDialogWithInput(activity, new String[]{"Set", "Cancel", "Steps Goal", "Set a new steps goal"}, new ConfirmDialogWithInputListeners()
                    {
                        @Override
                        public void onPositiveClick(@NotNull Dialog dialog, @NotNull String text)
                        {

                            // Only a whole number of at least 1, at most 18 digits long, goes to
                            // Long.valueOf; anything else is rejected.
                            if (text.matches("[0-9]{1,18}") && Long.valueOf(text) >= 1)
                            {
                                // For input "0500" the goal becomes 500. stepsGoal is stored
                                // locally before the server answers, so
                                // notifyUserThatStepGoalIsSet shows this value.
                                activity.mPresenter.setStepGoal(activity.apiKey, activity.circleId, Long.valueOf(text));
                                activity.stepsGoal = Long.valueOf(text);
                                dialog.dismiss();
                            }
                            else
                            {
                                // Rejects input such as "0", "-5" or a 19-digit number; the dialog
                                // stays open.
                                DialogsToatSnackbarsHelper.showSneakbar(14, activity, "", "Step goal must be at least 1", 1000, R.drawable.ic_emoji_neutral_white, R.color.colorPrimary);
                            }
                        }

                        @Override
                        public void onNegativeClick(@NotNull Dialog dialog)
                        {
                            dialog.cancel();
                        }
                    }, 1);
                }
                else
                {
                        DialogsToatSnackbarsHelper.showInfoDialog(activity, texts, new OnInfoDialogConfirmClick()
                        {
                            @Override
                            public void onConfirmClick(@NotNull Dialog dialog)
                            {
                               dialog.dismiss();
                            }
                        });
                }
            }
            else
            {
                // if no premium route user to premium page
                Intent passData = new Intent(activity, PremiumActivity.class);
                // The extra is read by PremiumActivity.
                passData.putExtra("extraStringBack", "history");
                activity.startActivity(passData);
            }

        });
    }



    private void setupNeededPreferences()
    {
        // Each read falls back to a default: false, an empty key, or id 0.
        userStepsStatus = SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        circleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void setupAppBar()
    {
        ivAdd.setVisibility(View.INVISIBLE);
        StepsActivity activity = this;
        ivExit.setOnClickListener(view -> activity.onBackPressed());
        toollbarImage.setImageResource(R.drawable.image_steps_low);
        tvAdTitle.setText("Step Challenge");
        tvAdSubtitle.setText("Stay active by challenging your family members to achieve daily step goal");

        // The top title appears only when the bar is fully collapsed and is hidden again once it
        // starts to expand.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // The total scroll range is read on the first callback and then kept.
                if (scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is zero or negative; with a range of 300, an offset of -300 sums
                // to 0 and means fully collapsed.
                if (scrollRange + verticalOffset == 0)
                {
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


    @Override
    public void onBackPressed()
    {
        // Navigates to the main screen before the normal back handling finishes this activity.
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }

    private void init()
    {
        // mPresenter is used on the next line, so setPresenter must have been called by the time
        // this constructor returns, or getStepsGoal throws a NullPointerException.
        new StepsPresenter(this, this);
        // The answer arrives in setupUserGoal, which then requests the users.
        mPresenter.getStepsGoal(circleId, apiKey);
        rcUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }




    /**
     * Connects to Google Fit service
     */
    private void connectGoogleFitService() {



        // Requests access to both cumulative and delta step counts; subscribe records cumulative
        // counts and readData reads delta totals.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .build();


        // Without permissions the user is asked first. Accepting starts the Google permission
        // request, whose result returns to onActivityResult with REQUEST_OAUTH_REQUEST_CODE.
        // Declining leaves the screen through onBackPressed.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions))
        {
            DialogsToatSnackbarsHelper.showConfirmDialog(this, new String[]{"Accept", "Decline", "Attention", "If you want to continue, please enable Google Fit."}, new ConfirmDialogListeners()
            {
                @Override
                public void onPositiveButtonClick(@NotNull Dialog dialog)
                {
                    GoogleSignIn.requestPermissions(
                            StepsActivity.this,
                            REQUEST_OAUTH_REQUEST_CODE,
                            GoogleSignIn.getLastSignedInAccount(StepsActivity.this),
                            fitnessOptions);

                    dialog.dismiss();
                }

                @Override public void onNegativeButtonClick(@NotNull Dialog dialog)
                {
                    StepsActivity.this.onBackPressed();
                }
            });
        }
        else
        {
            subscribe();
        }


    }

    /**
     * Records step data by requesting a subscription to background step data.
     */
    public void subscribe() {
        // To create a subscription, invoke the Recording API. As soon as the subscription is
        // active, fitness data will start recording.
        Fitness.getRecordingClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // On success the step count is read right away and the status
                                // saved, so the next onCreate skips the Fit flow; on failure the
                                // status is cleared so the next onCreate tries again.
                                if (task.isSuccessful()) {
                                    readData();
                                    Log.i(TAG, "Successfully subscribed!");
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_steps_status", true);
                                } else {
                                    Log.w(TAG, "There was a problem subscribing.", task.getException());
                                    SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_steps_status", false);
                                }
                            }
                        });
    }



    /**
     * Reads today's total step count
     */
    private void readData() {

        // With no signed-in account there is nothing to read, so the connection flow starts again.
        if(GoogleSignIn.getLastSignedInAccount(this) != null)
        {


            Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener(new OnSuccessListener<DataSet>() {
                        @Override
                        public void onSuccess(DataSet dataSet) {
                            // readDailyTotal gives at most one aggregated point; an empty set
                            // counts as 0 steps.
                            long total =
                                    dataSet.isEmpty()
                                            ? 0
                                            : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                            Log.i(TAG, "Total steps: " + total);
                            totalUserSteps = total;
                            SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_steps_status", true);
                            // Stored as a long under "user_day_steps".
                            SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_day_steps", totalUserSteps);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed read stores 0 steps and restarts the flow, which either
                            // asks for permission again or subscribes and reads again.
                            SharedPreferenceUtils.getInstance(StepsActivity.this).setValue("user_day_steps", 0L);
                            Log.w(TAG, "There was a problem getting the step count.", e);
                            connectGoogleFitService();
                        }
                    });

        }
        else
        {
            connectGoogleFitService();
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: " + requestCode);
        // Anything except an OK result for the Fit permission request restarts
        // connectGoogleFitService, so the user is asked again.
        if (resultCode == Activity.RESULT_OK) {
            // REQUEST_OAUTH_REQUEST_CODE is the code passed to
            // GoogleSignIn.requestPermissions.
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                // Starts recording and reading, reports permission 1 to the server, and saves the
                // status before the subscription result arrives.
                subscribe();
                mPresenter.updateStepPermission(apiKey, userId, 1);
                SharedPreferenceUtils.getInstance(this).setValue("user_steps_status", true);
            } else {
                connectGoogleFitService();
            }

        } else {
            connectGoogleFitService();
        }
    }

    @Override
    public void setPresenter(StepsContract.Presenter presenter)
    {
        this.mPresenter = presenter;
    }

    @Override
    public void informUserAfterUpdate(boolean status)
    {
        // Reports whether the server accepted the update with a short snackbar.
        if (status)
        {
            DialogsToatSnackbarsHelper.showSneakbar(1, this, "Ok","Status updated", 500, 0,0);
        }
        else
        {
            DialogsToatSnackbarsHelper.showSneakbar(-1, this,"Bad", "Status returned false", 500,0,0 );
        }
    }

    @Override
    public void setupUsersList(@NotNull CircleUsers users)
    {
        // Each user's steps are first reset to "0", creating Parameters when missing, so users
        // without an entry in usersAndActualSteps show zero. Example: with the map {7: 1200}, user
        // 7 shows "1200" and everyone else "0".
        for(int i = 0 ; i < users.getData().getUsers().size(); i++)
        {
            if(users.getData().getUsers().get(i).getParameters() != null)
            {
                users.getData().getUsers().get(i).getParameters().setSteps(String.valueOf(0));
                Log.e(TAG, "setupUsersList: setting 0 " );
            }
            else
            {
                Parameters parameters = new Parameters();
                parameters.setSteps(String.valueOf(0));
                users.getData().getUsers().get(i).setParameters(parameters);
                Log.e(TAG, "setupUsersList: null params, setting 0" );
            }

            if(usersAndActualSteps != null && usersAndActualSteps.size() >0)
            for (Map.Entry<Integer,Integer> entry : usersAndActualSteps.entrySet())
            {
                Log.e(TAG, "setupUsersList: userList " + users.getData().getUsers().get(i).getId() + " key: " + entry.getKey() );
                // The loop stops at the first matching entry; non-matching entries only log.
                if(entry.getKey().equals(users.getData().getUsers().get(i).getId()))
                {
                    Log.e(TAG, "setupUsersList: !MATCH" );
                    if(users.getData().getUsers().get(i).getParameters() != null)
                    {
                        users.getData().getUsers().get(i).getParameters().setSteps(String.valueOf(entry.getValue()));
                        Log.e(TAG, "setupUsersList: setting parameter" );
                        break;
                    }
                    else
                    {
                        Parameters parameters = new Parameters();
                        parameters.setSteps(String.valueOf(entry.getValue()));
                        users.getData().getUsers().get(i).setParameters(parameters);
                        Log.e(TAG, "setupUsersList: null params, setting parameter" );
                        break;
                    }
                }
                else
                {
                    // Parameters can't be null here, because the reset above always sets them.
                    Log.e(TAG, "setupUsersList: usersteps: " + users.getData().getUsers().get(i).getParameters().getSteps() );
                }
            }
        }
        // The adapter receives the current stepsGoal, so a goal changed later only reaches rows
        // when a new adapter is built.
        rcUsers.setAdapter(new StepsUsersAdapter(this, makeUserFirst(users.getData().getUsers()), stepsGoal, this));
        cancelSmallProgressBar();
    }

    /**
     * Changes the list passed in and returns it. It removes the user whose id equals userId,
     * appends that user, then reverses the list, which also reverses the other members: [A, B, Me,
     * C] becomes [A, B, C, Me] and then [Me, C, B, A]. With no match, an empty new User is
     * appended and ends up first.
     */
    private List<User> makeUserFirst(List<User> originalUsersList)
    {
        List<User> usersList = originalUsersList;
        User currentUser = new User();
        for(int x = 0; x < usersList.size(); x++)
        {
            if(usersList.get(x).getId() == userId)
            {
                currentUser = usersList.get(x);
                usersList.remove(x);
            }
        }

        usersList.add(currentUser);
        Collections.reverse(usersList);
        return usersList;
    }


    @Override
    public void onError(int errorCode)
    {
        //not implemented
    }

    @Override
    public void onError(String error)
    {
        //not implemented
    }


    /**
     * Called from an adapter row; the presenter's answer comes back through
     * notifyUserThatMemberWasInvited.
     */
    @Override
    public void onInviteClick(@NotNull User user)
    {
        mPresenter.encourageEnableSteps(user, apiKey);
    }


    @Override
    public void setupUserGoal(@NotNull StepsGoalData data)
    {
        // Stored before requesting the users, so setupUsersList can merge the steps into them.
        usersAndActualSteps = data.getUsersSteps();
        mPresenter.getAllUsers(circleId, apiKey);
        // With a last winner, a goal can be set only by that winner and only while the goal is 0;
        // with no winner anyone can set it.
        if(data.getLastWinner() != null) {
            String lastWinnerSteps = "0";
            // Null or 0 winner steps leave lastWinnerSteps at "0", and then the winner sentence is
            // not written.
            if(data.getLastWinnerSteps() != null && data.getLastWinnerSteps() != 0)
            {
                lastWinnerSteps = String.valueOf(data.getLastWinnerSteps());
            }
            String userName = (UserHelper.getUserName(data.getLastWinner()));
            if(!lastWinnerSteps.equals("0"))
                tvLastWinnerName.setText(userName + " first achieved " + lastWinnerSteps + " steps and won the last challenge! ");

            // Replaces the info dialog message shown when the goal button is pressed but no goal
            // may be set.
            texts = new String[]{"Attention!", "The goal has already been set by " +
                    userName + ". Winning this challenge will allow you to set up the next Step goal.", "Ok"};
            llLastWinnerContainer.setVisibility(View.VISIBLE);
            if( data.getLastWinner().getId() == userId)
            {
                if(data.getStepsGoal() == 0)
                    canSetGoal = true;
                else
                    canSetGoal = false;
            }
            else
            {
                canSetGoal = false;
            }

        }
        else
        {
            canSetGoal = true;
        }
        
        // Applied in every case, including when there is no last winner.
        stepsGoal = data.getStepsGoal();
        tvStepsNumber.setText(String.valueOf(data.getStepsGoal()));
    }

    @Override
    public void notifyUserThatStepGoalIsSet(boolean goalSet)
    {
        if(goalSet)
        {
            // stepsGoal holds the value entered in the dialog, stored before the request was sent.
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Steps Goal", stepsGoal + " is set",
                    3000, R.drawable.ic_emoji_smile_white, R.color.colorPrimary);
            tvStepsNumber.setText(String.valueOf(stepsGoal));
        }
        else
        {
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Sorry...", "Step goal is already set",
                    3000, R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);
        }
    }

    @Override
    public void notifyUserThatMemberWasInvited(boolean invited, User invitedUser)
    {
        if(invited)
        {
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Member Invite", UserHelper.getUserName(invitedUser) + " was invited to competition",
                    3000, R.drawable.ic_emoji_smile_white, R.color.colorPrimary);
            // Redraws the current goal number; the invite itself changes no goal.
            tvStepsNumber.setText(String.valueOf(stepsGoal));
        }
        else
        {
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "Sorry...", "Something went wrong...",
                    3000, R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);
        }
    }


    @Override
    public void letSetStepsGoal(boolean canSet)
    {
        // Lets the presenter override the rule applied in setupUserGoal.
        canSetGoal = canSet;
    }

    /**
     * Used when there are no users steps
     */
    @Override
    public void setupUsersEmpty()
    {
        // Still asks for the member list, so the RecyclerView is filled even without step data.
        mPresenter.getAllUsers(circleId, apiKey);
    }

    @Override
    public void setupUsersEmptyRc(@NotNull List<? extends User> users) {
        // The cast lets makeUserFirst reorder the given list in place.
        rcUsers.setAdapter(new StepsUsersAdapter(this, makeUserFirst((List<User>)users), stepsGoal, this));
        cancelSmallProgressBar();
    }
}
