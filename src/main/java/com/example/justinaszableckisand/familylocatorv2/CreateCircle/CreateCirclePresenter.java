/*
 * Sends the create-circle request for the view and handles the result. On an HTTP success whose
 * body has its success flag set, it stores the new circle id under "current_circle_id" and fires a
 * second request that sets that id as the user's current circle on the server. It then hands a
 * non-empty invitation code to the view. The constructor links the view through setPresenter, so
 * creating the presenter wires both sides.
 */
package com.example.justinaszableckisand.familylocatorv2.CreateCircle;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateCirclePresenter implements CreateCircleContract.Presenter {

    private final Context mContext;
    private final CreateCircleContract.View mView;

    private static String TAG = "CreateCirclePresenter";

    public CreateCirclePresenter(Context mContext, CreateCircleContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // Once the constructor returns, the view's mPresenter already points to this instance.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void createNewCircle(@NotNull String api_key, @NotNull String circleName) {

        // Retrofit runs the call asynchronously and, on Android, delivers enqueue callbacks on the
        // main thread, so the view can be updated directly.
        Call<CreateCircleResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).createCircle(api_key, circleName);
        call.enqueue(new Callback<CreateCircleResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreateCircleResponse> call, @NonNull Response<CreateCircleResponse> response) {
                // Non-2xx responses fall through without logging or any message to the view.
                if (response.isSuccessful()) {

                    CreateCircleResponse circleResponse = response.body();

                    // A body with success false is always reported as "Already exist"; no other
                    // reason is given.
                    if (circleResponse.getSuccess()) {
                        Log.d(TAG, String.valueOf(circleResponse.getData().getInvitationCode()));
                        // The id is saved locally before the server update is even sent. The
                        // update's result is never awaited or checked, so the preference stays set
                        // whatever the server answers.
                        SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_id", circleResponse.getData().getId().intValue());
                        updateCurrentCircleId(circleResponse.getData().getId(), api_key);

                        // A null or empty code produces a generic error, but by then the circle id
                        // has already been stored and the update request sent.
                        if (circleResponse.getData().getInvitationCode() != null && !circleResponse.getData().getInvitationCode().equals("")) {
                            mView.showInvitationCodeActivity(circleResponse.getData().getInvitationCode());
                        } else mView.onError("Error happened");
                    } else {
                        Log.d(TAG, response.message());
                        mView.onError("Already exist");
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<CreateCircleResponse> call, @NonNull Throwable t) {

                // Transport failures are only logged; the view gets no message.
                if (t.getMessage()!= null) Log.e(TAG, t.getMessage());
            }
        });
    }

    /**
     * Sets the user's current circle ID on the server.
     */
    private void updateCurrentCircleId(int circleId, @NotNull String token) {
        // The token here is the api key passed into createNewCircle. Both callbacks are empty, so
        // the result of this request is discarded.
        Call<BasicApiResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateCurrentCircleId(circleId, token);
        call.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
            }
            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
            }
        });
    }
}
