/*
 * Shows the members of one circle, passed in as JSON in the launching intent. The circle's creator
 * can rename the circle, hand ownership to a member or kick a member, and anyone here can leave
 * the circle or open the invite screen. The presenter is created in onCreate and registers itself
 * through setPresenter before init runs, because init and every click handler call it. Each user
 * action becomes a presenter request, and the presenter calls back into this view to show errors,
 * switch the current circle or reopen the circles screen.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.OnMemberClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.CircleSettingsMembersAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.gson.Gson;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CircleMembersActivity extends BaseActivity
	implements CircleMembersContract.View {

	/**
	 * The app bar's add icon, reused as the rename button; it is looked up in setUpActionBar,
	 * which must run before its visibility is set.
	 */
	ImageView ivEdit;
	LinearLayout ll_btn_invite_new_members;
	RecyclerView rcCircleMembers;
	CardView cvBtnLeave;
	CircleSettingsMembersAdapter mCircleSettingsMembersAdapter;
	/**
	 * Built in prepareMembersRecyclerView and handed to the adapter, so it is set only after the
	 * list is prepared.
	 */
	OnMemberClickListener mOnMemberClickListener;

	/**
	 * Assigned only through setPresenter, which the presenter's constructor calls; it is null
	 * until onCreate creates the presenter.
	 */
	CircleMembersContract.Presenter mPresenter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_members);
		// The presenter's constructor calls setPresenter on this view, so mPresenter is set by
		// this line; init has to follow because it reads the user id from the presenter.
		new CircleMembersPresenter(this,this);
		init();
	}

	private void onInviteClick() {
		startActivity(new Intent(this, InviteCodeActivity.class));
	}


	/**
	 * Adapts the shared app bar: the save text is hidden but keeps its space, the add icon shows
	 * the edit image, and the exit icon acts as back.
	 */
	public void setUpActionBar(String title) {
		ImageView ivExit = findViewById(R.id.ivExit);
		ivEdit = findViewById(R.id.ivAdd);
		TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
		TextView tvSaveButton = findViewById(R.id.tvSaveButton);

		tvSaveButton.setVisibility(View.INVISIBLE);
		ivEdit.setImageResource(R.drawable.ic_edit);

		ivExit.setOnClickListener(v -> onBackPressed());
		tvAppBarTitle.setText(title);
	}

	private void init() {
		ll_btn_invite_new_members = findViewById(R.id.ll_btn_invite_new_members);
		cvBtnLeave = findViewById(R.id.cvBtnLeave);
		rcCircleMembers = findViewById(R.id.rcCircleMembers);
		cvBtnLeave = findViewById(R.id.cvBtnLeave);

		LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(CircleMembersActivity.this, RecyclerView.VERTICAL, false);
		rcCircleMembers.setLayoutManager(verticalLayoutManager);

		// getCircleData returns null when the intent carries no circle JSON, since Gson maps a
		// null string to null; the screen then shows a toast and closes instead of building an
		// empty list.
		if (getCircleData() != null) {
			prepareMembersRecyclerView(getCircleData());
			setListeners();
		} else {
			DialogsToatSnackbarsHelper.showToast(this, "Something went wrong...");
			finish();
		}
	}

	/**
	 * Asks for a new name and sends it with the stored api key and this circle's id; the hint
	 * states the three-symbol rule, and the entered text goes to the presenter as typed.
	 */
	private void editCircleName(CircleData circleData) {
		DialogsToatSnackbarsHelper.showInputDialog(
			this,
			"Change circle name",
			"Circle name must be at least 3 symbols",
			"Change",
			new ConfirmDialogWithInputListeners() {
				@Override public void onPositiveClick(@NotNull Dialog dialog,
													  @NotNull String input) {
					mPresenter.updateCircleName(
						SharedPreferenceUtils.getInstance(CircleMembersActivity.this)
											 .getStringValue("api_key", ""),
						circleData.getId(),
						input);
					dialog.dismiss();
					// The progress bar stays until the presenter answers: onError cancels it, and
					// success goes through updateCircleName to onBackPressed, which also cancels
					// it.
					showSmallProgressBar();
				}

				@Override public void onNegativeClick(@NotNull Dialog dialog) {
					dialog.cancel();
				}
			});
	}

	private void prepareMembersRecyclerView(CircleData circleData) {
		setUpActionBar(circleData.getName());

		// The stored user id is an int and the creator uid is a string, so the id is turned into
		// text before comparing; for id 42, a creator uid of "42" shows the edit icon. With no
		// stored id, getUserId gives 0.
		if (String.valueOf(mPresenter.getUserId()).equals(circleData.getCreatorUid())) {
			ivEdit.setVisibility(View.VISIBLE);
			ivEdit.setOnClickListener(view -> editCircleName(circleData));
		} else {
			ivEdit.setVisibility(View.INVISIBLE);
		}

		mOnMemberClickListener = new OnMemberClickListener() {
			@Override public void onSelectedMemberClick(User user, View v, int pos) {
				// Every member row still gets this listener, so the creator check is repeated on
				// each click and non-creators only see a toast.
				boolean isCurrentUserCircleCreator = String.valueOf(mPresenter.getUserId()).equals(
					circleData.getCreatorUid());

				if (isCurrentUserCircleCreator) {
					Dialog dialog = new Dialog(CircleMembersActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_circles_user_duties);
					Objects.requireNonNull(dialog.getWindow())
						   .setBackgroundDrawableResource(android.R.color.transparent);

					TextView tvCircleName = dialog.findViewById(R.id.tvCircleName);
					CardView cvBtnMakeOwner = dialog.findViewById(R.id.cvBtnMakeOwner);
					CardView cvBtnKick = dialog.findViewById(R.id.cvBtnKick);
					CardView cvBtnCancel = dialog.findViewById(R.id.cvBtnCancel);

					tvCircleName.setText(getCircleData().getName());

					// One confirmation dialog serves both make-owner and kick; each button resets
					// its title, subtitle and yes handler before showing it, so the yes button
					// runs only the action chosen last.
					Dialog dialogConfirmation = new Dialog(CircleMembersActivity.this);
					dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogConfirmation.setContentView(R.layout.dialog_confirmation);
					Objects.requireNonNull(dialogConfirmation.getWindow())
						   .setBackgroundDrawableResource(android.R.color.transparent);

					CardView cvBtnYes = dialogConfirmation.findViewById(R.id.cvBtnYes);
					CardView cvBtnNo = dialogConfirmation.findViewById(R.id.cvBtnNo);
					TextView tvTitle = dialogConfirmation.findViewById(R.id.tvTitle);
					TextView tvSubtitle = dialogConfirmation.findViewById(R.id.tvSubtitle);

					cvBtnMakeOwner.setOnClickListener(view -> {
						dialog.dismiss();
						tvTitle.setText("Make User Admin");
						tvSubtitle.setText("Are you sure you want " + getUserName(user) +
										   " to be owner of " + circleData.getName() + "?");
						dialogConfirmation.show();
						cvBtnYes.setOnClickListener(v1 -> {
							mPresenter.makeUserAdmin(
								mPresenter.getApiKey(),
								circleData.getId(),
								user.getId());
							dialogConfirmation.dismiss();
						});
						cvBtnNo.setOnClickListener(v1 -> dialogConfirmation.dismiss());
					});

					cvBtnKick.setOnClickListener(view -> {
						dialog.dismiss();
						tvTitle.setText("Kick");
						tvSubtitle.setText("Are you sure that you want to kick " + getUserName(user) +
										   " from " +
										   circleData.getName());
						dialogConfirmation.show();
						cvBtnYes.setOnClickListener(v1 -> {
							mPresenter.kickUserFromCircle(
								mPresenter.getApiKey(),
								circleData.getId(),
								user.getId());
							dialogConfirmation.dismiss();
						});
						cvBtnNo.setOnClickListener(v1 -> dialogConfirmation.dismiss());
					});

					cvBtnCancel.setOnClickListener(view -> dialog.dismiss());
					dialog.show();
				} else {
					Toast.makeText(CircleMembersActivity.this,
								   "Only Circle Admin can edit this",
								   Toast.LENGTH_SHORT).show();
				}
			}
		};

		// The adapter gets the member list, the creator uid and the click listener above; it is
		// rebuilt each time this method runs.
		mCircleSettingsMembersAdapter = new CircleSettingsMembersAdapter(this,
																		 circleData.getUsers(),
																		 circleData.getCreatorUid(),
																		 mOnMemberClickListener);

		rcCircleMembers.setAdapter(mCircleSettingsMembersAdapter);
	}

	/**
	 * Returns the name when it is set and not empty, otherwise the email; a null user yields an
	 * empty string, so the confirmation text never contains "null" for a missing user.
	 */
	final String getUserName(User user) {
		if (user != null) {
			if (user.getName() != null && !user.getName().equals("")) {
				return user.getName();
			} else {
				return user.getEmail();
			}
		}
		return "";
	}

	private void setListeners() {
		// Parsed once here and captured by the leave handler, so that handler sends this circle's
		// id even though getCircleData parses anew on each call.
		CircleData circleData = getCircleData();
		CircleMembersActivity activity = this;

		cvBtnLeave.setOnClickListener(view -> {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirmation);
			Objects.requireNonNull(dialog.getWindow())
				   .setBackgroundDrawableResource(android.R.color.transparent);
			CardView cvBtnYes = dialog.findViewById(R.id.cvBtnYes);
			CardView cvBtnNo = dialog.findViewById(R.id.cvBtnNo);

			// Leaving sends the current user's own stored id; on success the presenter switches
			// the current circle and reopens the circles screen.
			cvBtnYes.setOnClickListener(v -> {
				mPresenter.leaveCircle(
					mPresenter.getApiKey(),
					circleData.getId(),
					mPresenter.getUserId());
				dialog.dismiss();
			});
			cvBtnNo.setOnClickListener(v -> dialog.dismiss());
			dialog.show();
		});


		ll_btn_invite_new_members.setOnClickListener(view -> activity.onInviteClick());
	}

	/**
	 * Parses the circle again from the intent extra on each call, so every caller gets a new
	 * object; the result is null when the extra is missing.
	 */
	final CircleData getCircleData() {
		String json = getIntent().getStringExtra("circle_data_for_members");
		return new Gson().fromJson(json, CircleData.class);
	}

	/**
	 * Id of the circle to make current after leaving this one, supplied by the launching intent.
	 */
	private String getNextCircleId() {
		return getIntent().getStringExtra("if_leave_circle_id");
	}

	@Override public void setPresenter(CircleMembersContract.Presenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * Cancels any rename progress bar before showing the message, so the screen is usable again.
	 */
	@Override public void onError(String error) {
		cancelSmallProgressBar();
		Toast.makeText(CircleMembersActivity.this, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called by the presenter after a successful leave; the target circle id comes from the intent
	 * as text and is parsed to an Integer before going back to the presenter.
	 */
	@Override public void updateCurrentCircleId(@NotNull String apiKey) {
		mPresenter.updateCurrentCircleId(Integer.valueOf(getNextCircleId()), apiKey);
	}

	/**
	 * CLEAR_TOP brings back an existing main screen and closes the activities above it, and finish
	 * removes this screen too.
	 */
	@Override public void loadMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainScreenActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Reached after a successful leave, make-owner or kick, so the circles list is shown again in
	 * place of this screen.
	 */
	@Override public void loadCirclesActivity() {
		Intent intent = new Intent(getApplicationContext(), CirclesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Cancels the progress bar first so it does not outlive the screen.
	 */
	@Override public void onBackPressed() {
		cancelSmallProgressBar();
		finish();
		super.onBackPressed();
	}

	/**
	 * Success path of a rename: the new name is not shown here; the screen closes instead.
	 */
	@Override public void updateCircleName(@NotNull String name) {
		onBackPressed();
	}

	@Override public void onError(int error) {
	}
}
