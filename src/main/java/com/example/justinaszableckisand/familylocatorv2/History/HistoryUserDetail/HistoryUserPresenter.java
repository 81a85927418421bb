/*
 * Loads one user's location history for a one-day window and pages that window backward and
 * forward by whole days from today. The window is kept as two day offsets, from and to, which
 * getDate(int) turns into yyyy-MM-dd strings for the history request. A successful history call
 * stores its result in history and historyUser and then chains a user info call, whose success
 * makes the view show the list and map fragments. getCallData must run before any paging call,
 * since it loads the circle id, api key, user id and today's date that they reuse.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryUserPresenter implements HistoryUserContract.Presenter {

    private static final String TAG = "HistoryUserPresenter";
    private final Context mContext;
    private final HistoryUserContract.View mView;

    private History history;
    private HistoryUser historyUser;
    /**
     * Shared by the date helpers: getDate(int) and getCurrentDate replace it, and getFormatedDate
     * uses whatever instance they left, so one of them must have run first.
     */
    private DateFormat dateFormat;
    /**
     * Today's yyyy-MM-dd string, set once in getCallData; rightButtonVisibility does nothing until
     * it is set.
     */
    private String currentDate;

    private int userID;
    private int circleID;
    /**
     * Day offsets from today for the request window; every change moves both by the same step from
     * 0 and 1, so to is always from plus one.
     */
    private int from, to;
    private String userApiKey;

    public HistoryUserPresenter(Context context, HistoryUserContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getCallData(int id) {
        mView.showProgressBar();
        // Starts on the window from today to tomorrow, with the right arrow hidden since there is
        // no later day to page to.
        from = 0;
        to = 1;

        circleID = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0);
        userApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
        userID = id;

        currentDate = getCurrentDate();// ieskau siandienos data

        mView.hideRightButton();
        requestUserHistory(id, getDate(from), getDate(to), circleID, userApiKey);
    }

    @Override
    public void pressBack() {
        mView.showProgressBar();

        // Both ends move together, so the window stays one day long: from 0 and 1 become -1 and 0,
        // and the request runs from yesterday to today.
        from--;
        to--;

        rightButtonVisibility(from);
        requestUserHistory(userID, getDate(from), getDate(to), circleID, userApiKey);
    }

    @Override
    public void pressStraight() {
        mView.showProgressBar();

        from++;
        to++;
        Log.i("fdsfsdfsdf", "From : " + from);
        Log.i("fdsfsdfsdf", "To : " + to);

        // Stepping forward to from 0 makes rightButtonVisibility hide the arrow again, so the
        // window cannot move past today.
        rightButtonVisibility(from);

        requestUserHistory(userID, getDate(from), getDate(to), circleID, userApiKey);
    }

    @Override
    public void getUserHistoryStep(HistoryUser historyUser) {
        if (historyUser != null) {
            mView.updateMap(historyUser);
        }
    }

    // user info
    @Override
    public void requestUserHistory(int id, String from, String to, int circleId, String apiKey) {
        // Cleared before the call so that, if the new day comes back empty, the map gets null
        // rather than the previous day's entry.
        historyUser = null;
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getHistory(id, from, to, circleId, apiKey)// id, dateFrom, dateTo, circleID, userApiKey
                .enqueue(new Callback<History>() {
                    @Override
                    public void onResponse(@NonNull Call<History> call, @NonNull Response<History> response) {
                        Log.i("dfsfsdfsdfdsfdsf", "Call: " + response.toString());
                        if (response.isSuccessful()) {
                            history = response.body();
                            if (history != null) {
                                if (history.getSuccess()) {
                                    if (history.getData().size() > 0) {

                                        historyUser = history.getData().get(0);

                                        // The progress bar stays up on this path until the view's
                                        // showMapFragment ends it. The date label comes from
                                        // getDate(String) with the from parameter, not the offset
                                        // field, so it reads "Today" while the offsets are 0 and 1
                                        // and the from date otherwise.
                                        if (historyUser != null) {
                                            Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> NOT EMPTY");

                                            // 2 saukimas
                                            getUserData(id);

                                            // 3 uzkurdinam data
                                            mView.updateDate(getDate(from));
                                        } else {
                                            mView.hideProgressBar();
                                            Log.i("dfsfsdfsdfdsfdsf", "historyUser YRA NULL, po 1 saukimo");
                                        }

                                    } else {
                                        Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> NULL EMPTYYYYY");

                                        // 3 uzkurdinam data
                                        mView.updateDate(getDate(from));

                                        // An empty day still fetches the user, so both fragments
                                        // are rebuilt with the member's details and a null map
                                        // entry; the progress bar is hidden here without waiting
                                        // for that call.
                                        getUserData(id);
                                        mView.hideProgressBar();
                                    }
                                } else {
                                    Log.i("dfsfsdfsdfdsfdsf", "history.getSuccess() empty");
                                    mView.hideProgressBar();
                                }
                            } else {
                                mView.hideProgressBar();
                            }
                        } else {
                            // A body reporting no success, a missing body, an unsuccessful status
                            // or a network failure all only hide the progress bar and leave the
                            // earlier fragments on screen.
                            mView.hideProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<History> call, @NonNull Throwable t) {
                        Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> onFailure");
                        mView.hideProgressBar();
                    }
                });
    }

    @Override
    public void getUserData(int userId) {
        Log.i("dfsfsdfsdfdsfdsf", "3. getUserData Retrofit metodas pasauktas");

        // The request is sent for the userID field set in getCallData.
        String userKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");

        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getUserInfo(userID, userKey)
                .enqueue(new Callback<UserLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
                        Log.i("dfsfsdfsdfdsfdsf", "2 call " + response.toString());
                        UserLoginResponse userResponse = response.body();
                        if (userResponse != null) {// Jei yra vartotojo atsakas
                            User user = userResponse.getData();
                            if (user != null) {// Jei yra vartotojas

                                // The list receives the whole History response and the map only
                                // its first entry, with the same User for both.
                                Log.i("dfsfsdfsdfdsfdsf", "2 saukimas completed: atvaizduojame abu fragmentus");
                                Log.i("dfsfsdfsdfdsfdsf", "getUserData");
                                // history values (user info)
                                mView.showListFragment(history, user);
                                // history map
                                mView.showMapFragment(historyUser, user);
                            } else {
                                Log.i("dfsfsdfsdfdsfdsf", "getUserData call -> NULL");
                                mView.hideProgressBar();
                            }
                        } else {
                            Log.i("dfsfsdfsdfdsfdsf", "getUserData call -> NULL");
                            mView.hideProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                        Log.i("dfsfsdfsdfdsfdsf", "getUserData call -> onFailure");
                        mView.hideProgressBar();
                    }
                });
    }

    // ===== DATA N ACT. =====
    // date format
    public long getFormatedDate(String date) {
        // Parses a yyyy-MM-dd string as midnight UTC and returns its epoch milliseconds; this
        // leaves the shared dateFormat set to UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long millis = date1.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(calendar.getTimeZone()); //<-- timezone
        calendar.setTimeInMillis(millis);
        long time = calendar.getTimeInMillis();
        return time;
    }

    @Override
    public String getDate(String date) {
        if (from == 0 && to == 1) {
            return "Today";
        } else {
            return date;
        }
    }

    @Override
    public String getDate(int changing) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        // The offset is added to today's local date, so -1 gives yesterday and 1 tomorrow, with
        // month and year rollover handled by Calendar.
        calendar.add(Calendar.DAY_OF_MONTH, changing); // - back, + forward
        String stringDate = dateFormat.format(calendar.getTime());
        return stringDate;
    }

    @Override
    public String getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    @Override
    public void rightButtonVisibility(int from) {
        if (currentDate != null) {
            // Compares the date at the from offset with today: at from 0 they match and the right
            // arrow hides, at from -1 yesterday differs and it shows.
            if (getDate(from).equals(currentDate)) {
                mView.hideRightButton();
            } else {
                mView.showRightButton();
            }
        }
    }
    // ===== END DATA N ACT. =====

    @Override
    public void onCreate() {

    }

    /**
     * Neither lifecycle hook from BasePresenter does any work; loading starts only from
     * getCallData.
     */
    @Override
    public void onResume() {

    }
}
