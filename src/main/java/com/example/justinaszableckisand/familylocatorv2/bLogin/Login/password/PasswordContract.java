/*
 * Sets out the presenter and view roles of the password step, so that the activity and its
 * presenter talk only through these methods. The View side takes results back as toasts, as saved
 * user information and as the choice of the next screen.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

public interface PasswordContract {

    interface Presenter extends BasePresenter {

        void loginUser(String email, String password);

        void createUser(String email, String password);

        /**
         * currentCircleId is 0 when the user has no current circle, as saveUserInformation passes
         * it.
         */
        void getUserCircles(int currentCircleId, UserLoginResponse userLoginResponse, String apiKey);
    }

    interface View extends BaseView<PasswordContract.Presenter> {

        void showToasty(String text, String type);

        void saveUserInformation(boolean wasUserCircle, UserLoginResponse userLoginResponse);

        /**
         * type is compared against DefaultConstants.ACTIVITY_MAIN, and a circleID of 0 means no
         * circle id is stored.
         */
        void loadNeededActivity(int circleID, int type, UserLoginResponse userLoginResponse);

    }
}
