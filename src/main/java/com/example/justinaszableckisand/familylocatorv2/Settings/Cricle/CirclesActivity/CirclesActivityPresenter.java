/*
 * Presenter for the circles screen. It registers with its view when built. On getAllCircles it
 * fetches the circle info for an API key through the main Retrofit API and passes a successful
 * body to the view. The call is enqueued, so the result arrives later through the callback;
 * onCreate and onResume do nothing.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CirclesActivityPresenter implements CirclesActivityContract.Presenter {

	private final Context mContext;
	private final CirclesActivityContract.View mView;

	/**
	 * Registers itself with the view during construction.
	 */
	public CirclesActivityPresenter(Context context, CirclesActivityContract.View view) {
		mContext = context;
		mView = view;

		mView.setPresenter(this);
	}

	@Override public void onCreate() {

	}

	@Override public void onResume() {

	}

	/**
	 * Only a successful reply with a body refreshes the view; anything else leaves the cached list.
	 */
	@Override
	public void getAllCircles(@NotNull String apiKey) {
		// Asynchronous: the method returns at once, and refreshView runs later inside the
		// callback.
		NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey)
				.enqueue(new Callback<CircleResponse>() {
					@Override
					public void onResponse(@NotNull Call<CircleResponse> call, @NotNull Response<CircleResponse> response) {
						if (response.isSuccessful() && response.body() != null) {
							mView.refreshView(response.body());
						}
					}

					@Override
					public void onFailure(@NotNull Call<CircleResponse> call, @NotNull Throwable t) {

					}
				});
	}
}
