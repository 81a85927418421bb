/*
 * Pairs the join-circle view and presenter: the presenter checks a join code, and the view shows
 * toasts by type string or opens the next screen with the JoinCircleResponse.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;

public interface JoinCircleContract {
    interface View extends BaseView<Presenter> {
        void showToasty(String toastyType, String message);

        void loadNextActivity(JoinCircleResponse response);

    }

    interface Presenter extends BasePresenter {
        void joinCircleCheck(String joinCode);

    }
}
