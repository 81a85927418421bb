/*
 * Pairs the presenter and view of the step-challenge screen. The view forwards user actions and
 * activity results to Presenter, and Presenter drives the screen through View's display, dialog
 * and navigation calls.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;

import org.jetbrains.annotations.NotNull;

public interface StepsNewContract {

    /**
     * start comes from BasePresenter, and StepsNewFragment calls it on resume and again after a
     * refused permission or sign-in.
     */
    interface Presenter extends BasePresenter {

        void fitSignIn();

        FitnessOptions getFitnessOption();

        GoogleSignInAccount getGoogleAccount();

        void getStepsData();

        void changeStepsPermission(Boolean isEnabled);

        void setNewStepsChallengeGoal();

        void setStepGoal(Long goal);

        int getStepRecord();

        Boolean userPremium();

        void encourageEnableSteps(@NotNull User user);
    }

    /**
     * Through BaseView, the view takes this Presenter with setPresenter.
     */
    interface View extends BaseView<StepsNewContract.Presenter> {

        /**
         * StepsNewFragment hands requestCode to the Google Fit permission flow and treats any
         * result code other than its activity-recognition one as that flow's result.
         */
        void requestSignIn(int requestCode, GoogleSignInAccount googleAccount, FitnessOptions fitnessOptions);

        void showMessage(String title, String message, int duration, int icon, int background);

        void displayCurrentStepGoal(int steps);

        void transferToPremiumActivity();

        void showInfoDialog(String title, String message, String buttonText);

        void openSetNewChallengeDialog(String title, String info, String hint, String errorMsg);

        void displayUserList(CircleUsers userList);

        void displayErrorFrame(String message);

        void displayInviteUsers();

        void askForActivityRecognitionPermission();
    }

}
