/*
 * Sets out the two halves of a user-history list screen: the presenter receives the History, a
 * parent-screen number and the user through getData, then drives the view with its show, hide and
 * set calls. The view sends step taps, map requests and scroll-to-bottom paging back to the
 * presenter, and it is handed its presenter through setPresenter.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class HistoryListContract {

    /**
     * The fragment implements this. Both showFirstHistory and setNextPage append to the same list
     * adapter, so the order in which they are called is the order of rows on screen.
     */
    public interface View extends BaseView<Presenter> {
        void showUserHistorySteps(History history);
        void showUserStepOnMap(HistoryUser history);
        void setNextPage (List<HistoryUser> historyUserList);
        void enableNestedScrollView();
        void showEmptyHistory(String date);
        void showEndOfHistorySign();
        void hideRecyclerView();
        void setUserData(String name, String address, NameInitialsCircleImageView.ImageInfo imageInfo);
        void showFirstHistory(List<HistoryUser> historyUserList);
        void setUserInfoData(String lat, String lng, String name);
        void showUserPhone(String phoneNumber);
        void showUserChat(User user);
        void showBackButton();
        void openUserSettings();
        void showBuyPremiumButton();
        void showPremiumSign();
        void hidePhoneIcon();
        void hideMessageIcon();
        void showNestedProgressBar();
        void hideNestedProgressBar();
        void showMapDialog(HistoryUser historyUser, User user);
    }

    /**
     * Package-private. In this view, getData is called once on startup and loadNextPage each time
     * the scroll view reaches its bottom; getTodayDate and getDate(int) return display date
     * strings.
     */
    interface Presenter extends BasePresenter {
        void openMapDialog(HistoryUser historyUser, User user);
        void getStepItem(HistoryUser historyUser);
        void getData(History history, int fragentParentActivityNumber, User mUser);
        void loadNextPage();
        String getTodayDate();
        String getDate(int id);
    }
}
