/*
 * Pairs the history detail screen's view and presenter: HistoryUserActivity implements View and
 * HistoryUserPresenter implements Presenter. The presenter drives the day paging, network loading
 * and date labels, and reports each result through the View methods.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

public interface HistoryUserContract {

    interface View {
        // map, list
        void showListFragment(History history, User user);

        void showMapFragment(HistoryUser historyUser, User user);

        void updateMap(HistoryUser historyUser);

        // visibile buttons
        void hideRightButton();

        void showRightButton();

        // updating data
        void updateDate(String date);

        // progress bar
        void showProgressBar();

        void hideProgressBar();
    }

    interface Presenter extends BasePresenter {
        void getCallData(int id);

        void pressBack();

        void pressStraight();

        // user info
        void requestUserHistory(int id, String from, String to, int circleId, String apiKey);

        /**
         * Gives the label for a date string, "Today" while the window is the first one, whereas
         * getDate(int) turns a day offset from today into a yyyy-MM-dd string.
         */
        String getDate(String from);

        void getUserData(int id);

        // map
        void getUserHistoryStep(HistoryUser historyUser);

        // date
        String getDate(int from);

        String getCurrentDate();

        void rightButtonVisibility(int from);
    }
}
