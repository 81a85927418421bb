package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.common.internal.Preconditions;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for a user's history list. Mode 0 fills the per-day step list. Mode 1 fills the detail
 * page and can page backwards one day at a time through loadNextPage.
 */
public class HistoryListPresenter implements HistoryListContract.Presenter {

    private static final String TAG = "HistoryListPresenter";
    private Context mContext;
    private final HistoryListContract.View mView;

    private List<HistoryUser> historyUserList = null; // list of HistoryUsers, for the recyclerView

    private int userId; // Id of user
    private History history; // Object History with data of HistoryUserList
    private DateFormat dateFormat;
    private HistoryUser historyUser; // object of HistoryUser in the list of HistoryUsers list
    /**
     * Reset to 0 whenever a page brings data. Incremented after every empty page.
     */
    private int callHistoryCalls = 0; // how many days in a row were loaded without history
    /**
     * 0 until any day has shown data, then 1. It decides between the full empty state and only the
     * end-of-history sign.
     */
    private int anyHistoryAtAll = 0;

    /**
     * Request window in day offsets from today. The first page asks for yesterday (-1) to today
     * (0), the next for -2 to -1, and so on.
     */
    private int from = -1;
    private int to  = 0;

    public HistoryListPresenter(@NonNull Context context,
                                @NonNull HistoryListContract.View view) {
        mContext = context;
        mView = Preconditions.checkNotNull(view, "mHistoryActivityViewView cannot be null!");
        mView.setPresenter(this);
    }

    /**
     * getting history, user and representation mode
     * 0 is when you need to set user steps for user history list
     * 1 is when you need to set all History to the detail page
     * @param history History object
     * @param reperesentationMode int of the mode
     * @param user User object
     * */
    @Override
    public void getData(History history, int reperesentationMode, User user) {
        if (history != null && user != null) {
            // Stored before branching so that later loadNextPage requests ask for this same user.
            this.userId = user.getId();
            if (reperesentationMode == 0) {
                setUserHistoryList(history);
                Log.i("dfsfsdfsdfdsfdsf", "setUserHistoryList ");
            } else if (reperesentationMode == 1) {
                mView.showBackButton();
                setUserInfo(user);
                setHistoryMainList(history);
            }
        } else {
            Log.i(TAG, "history is Null or user is null");
        }
    }

    /**
     * displays the steps on the map with Tag
     * @param historyUser of user
     * */
    @Override
    public void getStepItem(HistoryUser historyUser) {
        if (historyUser != null)
            mView.showUserStepOnMap(historyUser);
    }

    /**
     * If steps in one day not exist, then it will call function again
     * untill limit of days
     * if history user finally has some data, then it will display step items to recyclerView
     * */
    @Override
    public void loadNextPage() {
        Log.i("dfsfsdfsdfdsfdsf", "loadNextPage");
        // getting current circle id and token
        int currentCircleId = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0);
        String token = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key","");
        // enqueue returns before the response arrives, so the window shift and list reset below
        // run before onResponse. A recursive call from onResponse therefore already uses the next,
        // older window.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getHistory(userId, getDate(from), getDate(to), currentCircleId, token).enqueue(new Callback<History>() {
            @Override
            public void onResponse(@NonNull Call<History> call, @NonNull Response<History> response) {
                Log.i("fsfsdf11111", "Call: " + response.toString());
                if (response.isSuccessful()) {
                    history = response.body();
                    if (history != null) {
                        if (history.getSuccess()) {
                            if (history.getData().size() > 0) {
                                historyUser = history.getData().get(0);
                                if (historyUser != null) {
                                    Log.i("fsfsdf11111", "All good, display new data");
                                    Log.i("dfsfsdfsdfdsfdsf", "historyUser != null");
                                    historyUserList = history.getData();
                                    mView.setNextPage(historyUserList);
                                    // Data found: the empty-day counter starts over, so the next
                                    // gap may again skip up to its own limit.
                                    callHistoryCalls = 0;
                                    anyHistoryAtAll = 1;
                                } else {
                                    Log.i("fsfsdf11111", "historyUser YRA NULL, po 1 saukimo");
                                    Log.i("dfsfsdfsdfdsfdsf", "historyUser YRA NULL, po 1 saukimo");
                                }
                            } else {
                                // no data for this day: check up to 10 more days before giving up
                                if(callHistoryCalls <= 10) {
                                    loadNextPage();
                                    Log.i("dfsfsdfsdfdsfdsf", "callHistoryCalls <= 10");
                                } else if (callHistoryCalls > 10 && anyHistoryAtAll == 0) {
                                    mView.showEmptyHistory(getTodayDate());
                                    mView.showEndOfHistorySign();
                                    mView.hideRecyclerView();
                                    mView.hideNestedProgressBar();
                                    Log.i("dfsfsdfsdfdsfdsf", "No user history at all");
                                } else if (callHistoryCalls > 10 && anyHistoryAtAll == 1) {
                                    mView.showEndOfHistorySign();
                                    mView.hideNestedProgressBar();
                                    Log.i("dfsfsdfsdfdsfdsf", "Do not check more days");
                                }
                                callHistoryCalls++;
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<History> call, @NonNull Throwable t) {}
        });
        // Both ends move back together, so every request covers a window one day wide. For
        // example, -3 to -2 follows -2 to -1.
        from--;
        to--;
        historyUserList = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCreate() {

    }

    /**
     * gets string with today date
     * @param dateDeviation is the variable that defines the date in the future or in past
     *                      if you input 0 then it will return today date
     *
     * */
    @Override
    public String getDate(int dateDeviation) {
        // Uses the device's default time zone. The output is a four-digit year, then a two-digit
        // month and day, separated by dashes.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Negative values go into the past, so -1 gives yesterday. Month and year boundaries are
        // carried over by Calendar.
        c.add(Calendar.DAY_OF_MONTH, dateDeviation);
        return dateFormat.format(c.getTime());
    }

    /**
     * onClick - opens map dialog screen, setted the best zoom with polylines
     * @param historyUser object of the user
     * @param user object of user
     * */
    @Override
    public void openMapDialog(HistoryUser historyUser, User user) {
        if (historyUser != null && user != null) {
            mView.showMapDialog(historyUser, user);
        } else {
            Log.i("fdsfsdfsdfdsfs", "historyUser arba user yra null -> presenterio openMapDialog");
        }
    }

    /**
     * user History get it and return by day name, day, month, year
     * @return today date string, "day, 00 month name 0000"
     * */
    @Override
    public String getTodayDate() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Weekday and month names come from the default locale. The day is not zero-padded, so a
        // single-digit day prints as one digit.
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) +
                ", " +
                c.get(Calendar.DAY_OF_MONTH) +
                " " +
                getMonthForInt(c.get(Calendar.MONTH)) + " " + // Month is 0 - 11, same as the month names array
                c.get(Calendar.YEAR);
    }

    /**
     * setting up user info data to view
     * @param user object of user
     * */
    private void setUserInfo(User user) {
        // Kept when either coordinate is null or empty, so no address lookup is made.
        String displayedAddress = "No address available";
        String lat = user.getLat();
        String lng = user.getLng();
        if (lat != null && lng != null) {
            if (!lat.equals("") && !lng.equals("")) {
                Log.i("dsgdfgdfg", "lat: " + user.getLat() + " lng:" + user.getLng());
                displayedAddress = HelperUtilitys.getAddressName(mContext, lat, lng);
            }
        }

        // The initials avatar falls back to the email when the name is null or empty. setUserData
        // below still receives getName() as it is.
        String usedName;
        if (user.getName() != null && !user.getName().equals("")) {
            usedName = user.getName();
        } else {
            usedName = user.getEmail();
        }
        NameInitialsCircleImageView.ImageInfo imageInfo =
                new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(usedName))
                        .setImageUrl(user.getPicture())
                        .setInvalidateImageCache(false).build();

        mView.setUserData(user.getName(), displayedAddress, imageInfo);

        // Defaults to 0 when no id is stored.
        int loggedUserId = SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);
        // When viewing the logged-in user, the call and message icons are hidden. The chat and
        // phone entries further down are only offered for other users.
        if (loggedUserId == user.getId()) {
            mView.hidePhoneIcon();
            mView.hideMessageIcon();
            mView.openUserSettings();
        }

        mView.setUserInfoData(user.getLat(), user.getLng(), user.getName());

        if (loggedUserId != user.getId()) {
            mView.showUserChat(user);
            if (user.getPhoneNumber() != null) {
                mView.showUserPhone(user.getPhoneNumber());
            }
        }
    }

    /**
     * Setting up main list for View
     * @param history is History object
     * */
    private void setHistoryMainList(History history) {
        // The progress bar is hidden as soon as setup returns. When paging starts, loadNextPage
        // hides it again on its own stop paths.
        mView.showNestedProgressBar();
        if (checkPremium()) {
            Log.i("dfsfsdfsdfdsfdsf", "user IS premium");
            setPremiumHistory(history);
            mView.hideNestedProgressBar();
        } else {
            Log.i("dfsfsdfsdfdsfdsf", "user NOT premium");
            setHistory(history);
            mView.hideNestedProgressBar();
        }
    }

    /**
     * changing month from int to String, like "SEPTEMBER"
     * @param num is month number
     * @return string of the month name
     * */
    private String getMonthForInt(int num) {
        String monthName;
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // Calendar months run 0 to 11. Any other value gives the literal "wrong" instead of
        // throwing.
        if (num >= 0 && num <= 11 ) {
            monthName = months[num];
        } else{
            monthName = "wrong";
        }
        return monthName;
    }

    /**
     * Set History object to detail view page
     * @param history is History object
     * */
    private void setUserHistoryList(History history) {
        if (checkPremium()) {
            setPremiumDayHistory(history);
            Log.i("dfsfsdfsdfdsfdsf", "setUserHistoryList is premium");
        } else {
            setDayHistory(history);
            Log.i("dfsfsdfsdfdsfdsf", "setUserHistoryList is not premium");
        }
    }

    /**
     * check of circle is premium, if is then you can get some premium functionalities
     * @return boolean if circle is premium true otherwise false
     * */
    private boolean checkPremium() {
        return  HelperUtilitys.isCirclePremium(mContext);
    }

    /**
     * is user premium, then display just a list of History
     * if after 10 days he dont have any data, then it will show that user empty state
     * else it will displace as many history until it found some steps in nested scroll view
     * @param history is History object
     * */
    private void setPremiumHistory(History history) {
        List<HistoryUser> userHistoryUserList = new ArrayList<>();
        // With null data nothing is shown and no paging starts.
        if (history.getData() != null) {
            userHistoryUserList = history.getData();
            if (userHistoryUserList.size() > 0) {
                Log.i("dfsfsdfsdfdsfdsf", "setPremiumHistory DAUGIAU 0");
                anyHistoryAtAll = 1;
                mView.showFirstHistory(userHistoryUserList); // receiving history user list
                mView.enableNestedScrollView();
                mView.showEndOfHistorySign();
            } else {
                Log.i("dfsfsdfsdfdsfdsf", "setPremiumHistory MAZIAU 0");
                // Empty first page: scrolling is enabled and the backward day-by-day search
                // starts.
                mView.enableNestedScrollView();
                loadNextPage();
            }
        }
    }

    /**
     * Set History if that user has current circle nothing more
     * @param history is a History object
     * */
    private void setHistory(History history) {
        List<HistoryUser> userHistoryUserList = new ArrayList<>();
        if (history.getData() != null) {
            userHistoryUserList = history.getData();
            if (userHistoryUserList.size() > 0) { // if such exist
                Log.i("fsdfsfsfdfs", "History Exist NOT PREMIUM");
                anyHistoryAtAll = 1;
                mView.showFirstHistory(userHistoryUserList); // receiving history user list
                mView.showEndOfHistorySign();
                // Non-premium circles never page backwards. Only the first page is shown, together
                // with the premium sign.
                mView.showPremiumSign();
            } else {
                Log.i("fsdfsfsfdfs", "History NOT Exist NOT PREMIUM && user empty today history");
                mView.showEmptyHistory(getTodayDate());
                mView.showEndOfHistorySign();
                mView.showPremiumSign();
                mView.hideRecyclerView();
            }
        }
    }

    /**
     * Set user data on view page if you are premium
     * @param history is History object
     * */
    private void setPremiumDayHistory(History history) {
        List<HistoryUser> userHistoryUserList = new ArrayList<>();
        if (history.getData() != null) {
            userHistoryUserList = history.getData();
            if (userHistoryUserList.size() > 0) {
                mView.showUserHistorySteps(history);
                mView.showEndOfHistorySign();

            } else { // if doesnt have steps today
                mView.showEndOfHistorySign();
                mView.hideRecyclerView();
            }
        }
    }

    /**
     * Set user data on view page if you are not premium
     * @param history is History object
     * */
    private void setDayHistory(History history) {
        List<HistoryUser> userHistoryUserList = new ArrayList<>();
        if (history.getData() != null) {
            userHistoryUserList = history.getData();
            if (userHistoryUserList.size() > 0) { // if such exist
                Log.i("fsdfsfs42342afs", "user yra duomenu");
                mView.showUserHistorySteps(history);
                mView.showEndOfHistorySign();
                mView.showBuyPremiumButton();
            } else {
                Log.i("fsdfsfs42342afs", "user nera duomenu");
                mView.showEndOfHistorySign();
                mView.hideRecyclerView();
                mView.showBuyPremiumButton();
            }
        }
    }
}
