/*
 * Pairs the history list view with its presenter: the presenter loads circle members and resolves
 * a selected user, and the view renders the outcome.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

import java.util.List;

public interface HistoryFragmentContract {

    interface View extends BaseView<Presenter> {

        void showCircleUsers(List<User> user);

        void showUserHistoryUi(int userId);

        /**
         * Used when the circle holds no member besides the user.
         */
        void showBlankFragment();

    }

    interface  Presenter extends BasePresenter {
        void requestCircleUsersFromServer(int circleId, String apiKey);

        void openUserHistory(User user);

    }
}
