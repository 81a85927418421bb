/*
 * Drives the steps-competition screen. It checks the activity-recognition permission, then Google
 * Fit access, then loads the circle's step goal and member list from the backend and passes each
 * result to the view. start() begins the chain askPhysicalActivityPermission, fitSignIn,
 * getStepsData, and getStepsData fires two independent asynchronous requests. The goal and
 * user-list callbacks share mCircleUsers and mStepGoal. The goal response also sets
 * permissionToSetNewGoal, which setNewStepsChallengeGoal reads. Requests that set a goal, invite a
 * member or store the steps permission report back through view messages or the log.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsGoalData;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsGoalResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepsNewPresenter implements StepsNewContract.Presenter {

    private final StepsNewContract.View mStepsNewView;

    private Context mContext;
    private String mApiKey;
    private int mUserId;
    private int mCircleId;
    private final String TAG = "StepsNewPresenter";
    /**
     * Stays 0 until a goal response carries a positive goal. A later zero goal does not reset it.
     * getStepRecord returns it.
     */
    private int mStepGoal = 0;
    /**
     * Starts true, so a premium user can open the goal dialog before the first goal response has
     * arrived.
     */
    private Boolean permissionToSetNewGoal = true;
    /**
     * Cached only when the circle has more than one member, so the goal callback can redraw the
     * list if it finishes after the list request.
     */
    private CircleUsers mCircleUsers;


    /**
     * Stores each argument after a null check, then registers with the view last, so the view only
     * receives a presenter whose fields are all set.
     */
    public StepsNewPresenter(@NonNull Context context, @NonNull StepsNewContract.View stepsView, String api, int userId, int circleId) {
        mContext = Preconditions.checkNotNull(context, "context cannot be null");
        mStepsNewView = Preconditions.checkNotNull(stepsView, "stepsNewView cannot be null!");
        mApiKey = Preconditions.checkNotNull(api, "apiKey cannot be bull!");
        mUserId = Preconditions.checkNotNull(userId, "userId cannot be bull!");
        mCircleId = Preconditions.checkNotNull(circleId, "circleId cannot be bull!");

        mStepsNewView.setPresenter(this);
    }

    @Override
    public void start() {
        askPhysicalActivityPermission();
    }

    private void askPhysicalActivityPermission() {
        // With the permission granted, the flow goes straight on to Google Fit sign-in. Otherwise
        // only the view is asked to request the permission, and nothing more happens here.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            fitSignIn();
        } else {
            mStepsNewView.askForActivityRecognitionPermission();
        }
    }

    @Override
    public void fitSignIn() {
        // When the Fit scopes are already granted, the steps permission is marked on and data is
        // loaded. Otherwise the view starts a sign-in using the same request code, account and
        // options.
        if (oAuthPermissionsApproved()) {
            // changeStepsPermission(true) also calls getUserList once its backend call responds,
            // so the user list may be requested twice at this point.
            changeStepsPermission(true);
            getStepsData();
        } else {
            mStepsNewView.requestSignIn(getFitActionRequestCode(), getGoogleAccount(), getFitnessOption());
        }
    }

    public int getFitActionRequestCode() {
        // The request code is the enum constant's position. Reordering FitActionRequestCode's
        // constants changes this number, and the code that handles the sign-in result must use the
        // same value.
        return FitActionRequestCode.INSERT_AND_READ_DATA.ordinal();
    }

    @Override
    public FitnessOptions getFitnessOption() {
        // Builds a new options object on each call. The permission check, the account lookup and
        // the sign-in request all use these options, so their data types and access levels stay
        // consistent.
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    @Override
    public int getStepRecord() {
        // Returns 0 until getStepsGoal has stored a positive goal.
        return mStepGoal;
    }

    @Override
    public void encourageEnableSteps(@NotNull User user) {
        // Asks the backend to invite the given member by id. Any HTTP response, even an error
        // code, produces a view message. A network failure only writes to the log.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).encourageEnableSteps(user.getId(), mApiKey).enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()) {
                    mStepsNewView.showMessage("Member Invite", UserHelper.getUserName(user) + " was invited to competition", 3000,
                            R.drawable.ic_emoji_smile_white, R.color.colorPrimary);
                } else {
                    mStepsNewView.showMessage("Sorry...", "Something went wrong", 3000,
                            R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                Log.e(TAG, "encourageEnableSteps: onFailure" + t.getLocalizedMessage());
                Log.e(TAG, "encourageEnableSteps: onFailure" + t.getMessage());

            }
        });
    }

    private boolean oAuthPermissionsApproved() {
        // True only if the account already holds every data type and access level in the fitness
        // options.
        return GoogleSignIn.hasPermissions(getGoogleAccount(), getFitnessOption());
    }

    @Override
    public GoogleSignInAccount getGoogleAccount() {
        return GoogleSignIn.getAccountForExtension(mContext, getFitnessOption());
    }

    @Override
    public void getStepsData() {
        // The two requests run in parallel with no set order. For this reason the goal callback
        // redraws a list that may have arrived first.
        getStepsGoal();
        getUserList();
    }

    @Override
    public Boolean userPremium() {
        return HelperUtilitys.isCirclePremium(mContext);
    }

    @Override
    public void setNewStepsChallengeGoal() {
        // A circle without premium always goes to the premium screen, whatever the permission flag
        // says. A premium circle sees either the new-goal dialog or an info dialog, depending on
        // the flag set by the last goal response.
        if (userPremium()) {
            if (permissionToSetNewGoal) {
                mStepsNewView.openSetNewChallengeDialog("Set", "Cancel", "Steps Goal", "Set a new steps goal");
            } else {
                mStepsNewView.showInfoDialog("Attention", "You can't set a new Step Challenge...", "OK");
            }
        } else {
            mStepsNewView.transferToPremiumActivity();
        }
    }

    @Override
    public void changeStepsPermission(Boolean status) {
        // The value is stored under "user_steps_status" in shared preferences, so it persists
        // across launches. A grant also reaches the backend, as from StepsActivity, and the list
        // is then drawn again with the user's permission on.
        SharedPreferenceUtils.getInstance(mContext).setValue("user_steps_status", status);
        // A false status only updates the stored preference. Only true makes a backend call, which
        // sends 1 as the flag.
        if (status) {
            NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateStepPermission(mApiKey, mUserId, 1).enqueue(new Callback<BasicApiResponse>() {
                @Override
                public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                    // Runs on any HTTP response, including error codes, so the list is refreshed
                    // even when the update was rejected.
                    getUserList();
                }

                @Override
                public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                    Log.e(TAG, "updateStepPermission: onFailure " + t.getMessage());
                }
            });
        }
    }

    private void insertAndReadData() {
        // Reads today's step total from the Fit history for the same account and options used at
        // sign-in.
        HistoryClient historyClient = Fitness.getHistoryClient(mContext, getGoogleAccount());

        Task<DataSet> response = historyClient.readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA);
        response.addOnSuccessListener(new OnSuccessListener<DataSet>() {
            @Override
            public void onSuccess(DataSet dataSet) {
                printData(dataSet);
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "There was a problem reading the data." + e.toString());
                    }
                });
    }


    private void printData(DataSet dataSet) {
        int totalSteps = 0;
        // totalSteps takes the step field of the first data point when one exists. Every point is
        // then logged together with all of its fields.
        if (!dataSet.isEmpty()) {
            DataPoint dp = dataSet.getDataPoints().get(0);
            totalSteps = dp.getValue(Field.FIELD_STEPS).asInt();
        }
        if (dataSet.getDataPoints().isEmpty()) {
            Log.i(TAG, "printData: dataSet points are empty");
        } else {
            Log.i(TAG, "Number of returned points of DataSet is " + dataSet.getDataPoints().size());
            for (int i = 0; i < dataSet.getDataPoints().size(); i++) {
                DataPoint dp = dataSet.getDataPoints().get(i);

                Log.i(TAG, "Data point:");
                Log.i(TAG, "\tType: " + dp.getDataType().getName());
                // TimeUnit.HOURS reduces the timestamps to whole hours, so start and end can print
                // as the same number.
                Log.i(TAG, "\tStart: " + dp.getStartTime(TimeUnit.HOURS));
                Log.i(TAG, "\tEnd: " + dp.getEndTime(TimeUnit.HOURS));

                for (Field field : dp.getDataType().getFields()) {
                    Log.i(TAG, "Field: " + field.getName() + " Value: " + dp.getValue(field));
                }
            }
        }
    }

    @Override
    public void setStepGoal(final Long newStepChallengeGoal) {
        // Sends the requested goal together with the circle id. The goal value is echoed in
        // whichever message appears.
        Call<BasicApiResponse> setStepGoalCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).setStepsGoal(mApiKey, mCircleId, newStepChallengeGoal);
        setStepGoalCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()) {
                    mStepsNewView.showMessage("Step Goal", String.valueOf(newStepChallengeGoal) + " is set", 3000,
                            R.drawable.ic_emoji_smile_white, R.color.colorPrimary);
                } else {
                    // Objects.requireNonNull throws a NullPointerException here if the error
                    // response has no body.
                    Log.e(TAG, "setStepGoal: response is not successful" + Objects.requireNonNull(response.errorBody()).toString());

                    // Every non-success response gets this same message, with the requested value
                    // in it.
                    mStepsNewView.showMessage("Sorry...", "Step goal is already set to:  " + String.valueOf(newStepChallengeGoal), 3000,
                            R.drawable.ic_emoji_neutral_white, R.color.md_grey_700);
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                // A network failure is only logged. The view is not told.
                Log.e(TAG, "setStepGoal: onFailure " + t.getMessage());
            }
        });
    }

    private void getStepsGoal() {
        final Call<StepsGoalResponse> getStepsGoalCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getStepsGoal(mCircleId, mApiKey);
        getStepsGoalCall.enqueue(new Callback<StepsGoalResponse>() {
            @Override
            public void onResponse(Call<StepsGoalResponse> call, Response<StepsGoalResponse> response) {
                if (response.isSuccessful()) {
                    // A success response with no body throws a NullPointerException here.
                    if (Objects.requireNonNull(response.body()).getSuccess()) {
                        // The permission is set before the goal is checked, so every successful
                        // response with success set updates the flag.
                        handleNewStepGoalPermissions(response.body().getStepsGoalData());
                        // Only a positive goal is stored. For example, a goal of 10000 sets
                        // mStepGoal to 10000 and shows it. A goal of 0 shows 0 and keeps the old
                        // mStepGoal.
                        if (response.body().getStepsGoalData().getStepsGoal() > 0) {
                            mStepGoal = response.body().getStepsGoalData().getStepsGoal();
                            mStepsNewView.displayCurrentStepGoal(response.body().getStepsGoalData().getStepsGoal());
                            // The list may have come first; it is drawn again against the goal.
                            if (mCircleUsers != null) mStepsNewView.displayUserList(mCircleUsers);
                        } else {
                            Log.i(TAG, "getStepsGoal: StepsGoalData -> getStepsGoal is null");
                            mStepsNewView.displayCurrentStepGoal(0);
                        }
                    } else {
                        // When the backend reports no success, 0 is shown and setting a goal is
                        // allowed again.
                        mStepsNewView.displayCurrentStepGoal(0);
                        permissionToSetNewGoal = true;
                    }
                } else {
                    Log.e(TAG, "getStepsGoal: response is not successful" + response.errorBody().toString());
                    // An HTTP error code and a network failure both show the same error frame.
                    mStepsNewView.displayErrorFrame("Unexpected Error... Please try again later or contact support team: support@familylocator.example");
                }
            }

            @Override
            public void onFailure(Call<StepsGoalResponse> call, Throwable t) {
                Log.e(TAG, "getStepsGoal: onFailure " + t.getMessage());
                mStepsNewView.displayErrorFrame("Unexpected Error... Please try again later or contact support team: support@familylocator.example");
            }
        });
    }

    // Only the last winner may set a new goal, and only while no goal is active
    private void handleNewStepGoalPermissions(StepsGoalData stepsGoalData) {
        // An active goal blocks setting a new one, whoever won last. With a goal of 0, the flag is
        // true only if the last winner's id equals mUserId.
        if (stepsGoalData.getStepsGoal() > 0) {
            permissionToSetNewGoal = false;
        } else if (stepsGoalData.getLastWinner().getId() == mUserId) {
            permissionToSetNewGoal = true;
        } else {
            permissionToSetNewGoal = false;
        }
    }

    private void getUserList() {
        // Fetches every member of the circle. The result either fills the list and the cache or
        // switches the view to the invite screen.
        Call<CircleUsers> circleUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(mCircleId, mApiKey);
        circleUsersCall.enqueue(new Callback<CircleUsers>() {
            @Override
            public void onResponse(Call<CircleUsers> call, Response<CircleUsers> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // More than one member means others are present. A single member gets the
                        // invite screen, and mCircleUsers keeps any earlier value.
                        if (response.body().getData().getUsers().size() > 1) {
                            mCircleUsers = response.body();
                            mStepsNewView.displayUserList(response.body());
                        } else {
                            Log.i(TAG, "getUserList: user is alone in a circle");
                            mStepsNewView.displayInviteUsers();
                        }
                    } else {
                        Log.e(TAG, "getUserList: empty user list");
                        mStepsNewView.displayErrorFrame("Unexpected Error... Please try again later or contact support team: support@familylocator.example");
                    }
                } else {
                    Log.e(TAG, "displayUserList: response is not successful" + response.errorBody().toString());
                    mStepsNewView.displayErrorFrame("Unexpected Error... Please try again later or contact support team: support@familylocator.example");
                }
            }

            @Override
            public void onFailure(Call<CircleUsers> call, Throwable t) {
                // Unlike the other callbacks here, a network failure shows the error frame without
                // writing to the log.
                mStepsNewView.displayErrorFrame("Unexpected Error... Please try again later or contact support team: support@familylocator.example");
            }
        });
    }
}
