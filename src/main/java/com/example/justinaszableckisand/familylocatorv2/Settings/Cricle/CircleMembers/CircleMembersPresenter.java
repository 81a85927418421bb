/*
 * Sends circle member actions to the server through Retrofit and reports the results back to the
 * view it was built with. These actions are leaving, switching the current circle, making a member
 * admin, kicking a member and renaming the circle. The constructor registers itself with the view,
 * so creating it is enough to wire both sides together. Each request is enqueued and handled in
 * its callback. After a successful leave, the view is asked to switch the current circle, which
 * calls updateCurrentCircleId here, and then the circles screen is reopened. The api key and user
 * id are read from shared preferences on each call.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleMembersPresenter implements CircleMembersContract.Presenter {

	private final Context mContext;
	private final CircleMembersContract.View mView;

	public CircleMembersPresenter(Context context, CircleMembersContract.View view) {
		mContext = context;
		mView = view;

		// Hands this presenter to the view so the view can call it right after construction.
		mView.setPresenter(this);
	}

	@Override public void onCreate() {

	}

	@Override public void onResume() {

	}

	/**
	 * Acts only when the status is successful and the body reports success; any other result,
	 * including a network failure, leaves the view as it is.
	 */
	@Override
	public void leaveCircle(@NotNull final String apiKey, int circleId, int userId) {
		NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).leaveCircle(circleId, apiKey, userId)
												.enqueue(new Callback<BasicApiResponse>() {
													@Override
													public void onResponse(
														@NotNull Call<BasicApiResponse> call,
														@NotNull Response<BasicApiResponse> response) {
														if (response.isSuccessful() &&
															response.body()
																	.getSuccess()) {
															// updateCurrentCircleId only enqueues its own
															// request, so the circles screen opens right away
															// without waiting for the new current circle id to
															// be stored.
															mView.updateCurrentCircleId(apiKey);
															mView.loadCirclesActivity();
														}
													}

													@Override
													public void onFailure(
														@NotNull Call<BasicApiResponse> call,
														@NotNull Throwable t) {

													}
												});
	}

	/**
	 * Tells the server which circle is now current; a failed response or network error leaves the
	 * locally stored current circle id unchanged.
	 */
	@Override
	public void updateCurrentCircleId(int circleId, @NotNull final String apiKey) {
		NetworkingManager.getMainApi(
			mContext,
			2).updateCurrentCircleId(
			circleId,
			apiKey)
						 .enqueue(new Callback<BasicApiResponse>() {
							 @Override
							 public void onResponse(
								 @NotNull Call<BasicApiResponse> call,
								 @NotNull Response<BasicApiResponse> response) {
								 // The new current circle id is stored locally only when the
								 // server took it: a successful status and a body with success.
								 if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
									 SharedPreferenceUtils.getInstance(mContext)
														  .setValue(
															  "current_circle_id",
															  circleId);
								 }
							 }

							 @Override
							 public void onFailure(
								 @NotNull Call<BasicApiResponse> call,
								 @NotNull Throwable t) {

							 }
						 });
	}

	/**
	 * A failed status or a body without success shows the response's HTTP status message as a
	 * toast; a network failure shows nothing.
	 */
	@Override public void makeUserAdmin(@NotNull String apiKey, int circleId, int userId) {
		NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).makeUserAdmin(circleId, apiKey, userId).enqueue(new Callback<BasicApiResponse>() {
			@Override public void onResponse(@NotNull Call<BasicApiResponse> call, @NotNull Response<BasicApiResponse> response) {
				if (response.isSuccessful()) {
					if (response.body() != null && response.body().getSuccess()) {
						DialogsToatSnackbarsHelper.showToast(mContext, "Now user is Admin");
						// Reopening the circles screen closes this one, whose owner-only controls
						// would otherwise still show for the previous owner.
						mView.loadCirclesActivity();
					} else {
						DialogsToatSnackbarsHelper.showToast(mContext, response.message());
					}
				} else {
					DialogsToatSnackbarsHelper.showToast(mContext, response.message());
				}
			}

			@Override public void onFailure(@NotNull Call<BasicApiResponse> call, @NotNull Throwable t) {

			}
		});
	}

	/**
	 * Only a confirmed success is reported; every other result, including a network failure, is
	 * silent and the dialog has already closed.
	 */
	@Override public void kickUserFromCircle(@NotNull String apiKey, int circleId, int userId) {
		NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).kickUser(circleId, apiKey, userId).enqueue(new Callback<BasicApiResponse>() {
			@Override public void onResponse(@NotNull Call<BasicApiResponse> call, @NotNull Response<BasicApiResponse> response) {
				if (response.isSuccessful()) {
					if (response.body() != null && response.body().getSuccess()) {
						DialogsToatSnackbarsHelper.showToast(mContext, "Now user is kicked from circle");
						mView.loadCirclesActivity();
					}
				}
			}

			@Override public void onFailure(@NotNull Call<BasicApiResponse> call, @NotNull Throwable t) {

			}
		});
	}

	/**
	 * Falls back to an empty string when no api key has been stored.
	 */
	@Override @NotNull public String getApiKey() {
		return SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
	}

	/**
	 * Falls back to 0 when no user id is stored; the view compares this value as text with the
	 * circle's creator uid.
	 */
	@Override public int getUserId() {
		return SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);
	}

	/**
	 * On success the view closes; a 403 gets its own message about creator rights, any other
	 * failed response a generic one, and a network failure a connection hint.
	 */
	@Override
	public void updateCircleName(@NotNull String apiKey, int circleId, @NotNull String name) {
		NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateCircleInfo(apiKey, circleId, name).enqueue(new Callback<JoinCircleResponse>() {
			@Override public void onResponse(@NotNull Call<JoinCircleResponse> call, @NotNull Response<JoinCircleResponse> response) {
				if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
					mView.updateCircleName(name);
				} else if (response.code() == 403) {
					mView.onError("Only the creator can update the circle");
				} else {
					mView.onError("Something went wrong...");
				}
			}

			@Override public void onFailure(@NotNull Call<JoinCircleResponse> call,
											@NotNull Throwable t) {
				mView.onError("Check your internet connection");
			}
		});
	}
}
