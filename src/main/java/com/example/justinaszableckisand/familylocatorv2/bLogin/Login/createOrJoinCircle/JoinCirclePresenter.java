/*
 * Sends an entered circle invitation code to the server and turns the reply into view actions: a
 * success toast plus a move to the next screen, or a failure toast. The constructor registers the
 * presenter with its view, so the view can call joinCircleCheck later. The request runs
 * asynchronously through Retrofit's enqueue, and every outcome reaches the user only through mView
 * callbacks.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*** Join Circle Presenter ***/
public class JoinCirclePresenter implements JoinCircleContract.Presenter {

    /**
     * Log tag used by the 404, null-code and network-failure messages; the error-body log uses its
     * own tag.
     */
    public static final String TAG = "JoinCirclePresenter";

    private final Context mContext;
    private final JoinCircleContract.View mView;


    public JoinCirclePresenter(Context mContext, JoinCircleContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // Hands this presenter to the view straight away, so the view holds its presenter as soon
        // as construction ends.
        mView.setPresenter(this);
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }


    ///////////// JOIN CIRCLE /////////////////
    @Override
    public void joinCircleCheck(String circleCode) {

        if (circleCode != null) {
            // The api_key stored in shared preferences is sent along with the code; when none is
            // stored, an empty string is sent and the call still goes out.
            Call<JoinCircleResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                    .getCircleInvitation(circleCode, SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""));
            // enqueue returns at once and the result arrives later in onResponse or onFailure;
            // Retrofit on Android delivers these on the main thread, which lets them touch the
            // view directly.
            call.enqueue(new Callback<JoinCircleResponse>() {
                @Override
                public void onResponse(@NonNull Call<JoinCircleResponse> call, @NonNull Response<JoinCircleResponse> response) {
                    if (response.isSuccessful()) {

                        // A 2xx reply can still report a refused join through success false, so
                        // the body's flag, not the HTTP status, decides between the two paths.
                        if (response.body().getSuccess()) {
                            mView.showToasty("toasty_success", response.body().getData().getName());
                            // The whole response body, not just the circle data, is handed to the
                            // next screen.
                            mView.loadNextActivity(response.body());
                        } else {
                            if (response.body().getError() != null) {
                                Log.e("joinCirclePres", "onResponse: raw json" + response.body().getError());
                                mView.showToasty("toasty_failure", response.body().getError());
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.raw().toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                try {
                                    jsonObject.getString("error");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Only a 404 gets a toast; any other non-2xx code ends here without a
                        // message to the user.
                        if (response.code() == 404) {
                            mView.showToasty("toasty_failure", "Something went wrong...");
                            Log.e(TAG, "Something went wrong.... 404");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JoinCircleResponse> call, @NonNull Throwable t) {
                    // Reached when no HTTP response arrives at all, for example when the
                    // connection fails.
                    mView.showToasty("toasty_failure", "Check your internet connection");
                    Log.e(TAG, "onFailure: " + t.toString());
                }
            });
        } else {
            // A null code never reaches the network; the user sees the same generic message as for
            // a 404.
            mView.showToasty("toasty_failure", "Something went wrong...");
            Log.e(TAG, "Circle code is NULL");
        }
    }
}
