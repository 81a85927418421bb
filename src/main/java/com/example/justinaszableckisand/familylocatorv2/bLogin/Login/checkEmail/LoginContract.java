/*
 * Declares the two sides of the email-check screen. The presenter takes an email to check, and the
 * view takes the result through loadNextActivity or a typed message through makeToast.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;

public interface LoginContract {

    interface View extends BaseView<Presenter>{
        void loadNextActivity(int emailCheck, LoginCheckResult loginCheckResult, String eMail);
        void makeToast(String message, String type);
    }

    interface Presenter extends BasePresenter{
        void makeEmailCheckRequest(String email);
    }
}
