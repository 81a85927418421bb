/*
 * Shows who is already in the circle being joined and lets the user join or decline. onCreateView
 * inflates the layout, binds the views, sets the listeners, then reads the JoinCircleResponse from
 * its arguments and fills up to four avatar slots. The join button passes the invitation code and
 * the stored api_key to the presenter. The presenter answers through showToasty or finishActivity,
 * and finishActivity returns to MainScreenActivity and closes the host.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class JoinCircleConfirmFragment extends BaseFragment implements JoinCircleConfirmContract.View {
    private JoinCircleConfirmContract.Presenter mPresenter;
    private View mView;
    /**
     * Slots one to three show circle members; slot four shows either the count of members beyond
     * three or, when there are none, the circle's own name.
     */
    LinearLayout llContainerOne, llContainerTwo, llContainerThree, llContainerFour;

    NameInitialsCircleImageView imageOne, imageTwo, imageThree, imageFour;
    TextView tvNameOne, tvNameTwo, tvNameThree, tvNameFour;
    TextView delcineInvitation;
    CardView btJoin;
    /**
     * Set from the arguments in onCreateView and read later by the join button's listener.
     */
    JoinCircleResponse mCircleResponse;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        mView = inflater.inflate(R.layout.fragment_join_circle_confirm, container, false);
        // init must run before setListeners, since the listeners are set on the views it looks up.
        init();
        setListeners();
        if (getArguments() != null) {

            mCircleResponse = getArguments().getParcelable("circle_response_call");

            // setImagesContainer dereferences getData().getUsers() right away, so it is only
            // called when every step of that chain is non-null; otherwise the slots keep their
            // layout defaults.
            if (mCircleResponse != null && mCircleResponse.getData() != null && mCircleResponse.getData().getUsers() != null) {
                setImagesContainer(mCircleResponse);
            }

        } else {
            // Without arguments the screen stays as laid out and mCircleResponse stays null, so
            // the join button does nothing.
            DialogsToatSnackbarsHelper.showToast(getContext(), "Something went wrong...");
        }

        return mView;
    }

    @Override
    public void setPresenter(JoinCircleConfirmContract.Presenter presenter) {
        mPresenter = presenter;
    }


    // initialize views
    private void init() {
        llContainerOne = mView.findViewById(R.id.ll_image_text_container_one);
        llContainerTwo = mView.findViewById(R.id.ll_image_text_container_two);
        llContainerThree = mView.findViewById(R.id.ll_image_text_container_three);
        llContainerFour = mView.findViewById(R.id.ll_image_text_container_four);


        imageOne = mView.findViewById(R.id.nic_image_one);
        imageTwo = mView.findViewById(R.id.nic_image_two);
        imageThree = mView.findViewById(R.id.nic_image_three);
        imageFour = mView.findViewById(R.id.nic_image_four);

        tvNameOne = mView.findViewById(R.id.name_text_one);
        tvNameTwo = mView.findViewById(R.id.name_text_two);
        tvNameThree = mView.findViewById(R.id.name_text_three);
        tvNameFour = mView.findViewById(R.id.name_text_four);

        delcineInvitation = mView.findViewById(R.id.tv_delcine_invitation);
        btJoin = mView.findViewById(R.id.cv_bt_join);
    }

    private void setListeners() {
        // Declining goes back through the host's back handling and sends no request.
        delcineInvitation.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
        // mCircleResponse is read when the button is clicked, not here, so assigning it after
        // setListeners works. A missing api_key is sent as "", and the presenter then skips the
        // request.
        // Without a response (the error toast was shown) there is no code to join with.
        btJoin.setOnClickListener(view -> {
            if (mCircleResponse != null && mCircleResponse.getData() != null) {
                mPresenter.joinToCircle(
                        mCircleResponse.getData().getInvitationCode(),
                        SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
            }
        });
    }


    /**
     * Fills the four slots from the member list. A member's label is their name, or their email
     * when the name is null or ""; the picture is theirs, or "" when null or empty. The first
     * character of the label is the initial shown in the circle. Each size branch sets the
     * visibility of all four slots explicitly, so the result never depends on what a slot showed
     * before or on layout defaults.
     */
    private void setImagesContainer(JoinCircleResponse jcResponse) {
        if (jcResponse.getData().getUsers() != null) {
            String nameOne, nameTwo, nameThree;
            String pictureOne, pictureTwo, pictureThree;
            if (jcResponse.getData().getUsers().size() != 0) {
                // More than three members: the first three fill slots one to three, and slot four
                // sums up the rest.
                if (jcResponse.getData().getUsers().size() > 3) {
                    // charAt(0) further down needs this label to be non-empty, so either the name
                    // or the email must have at least one character.
                    if (jcResponse.getData().getUsers().get(0).getName() == null || jcResponse.getData().getUsers().get(0).getName().equals("")) {
                        nameOne = jcResponse.getData().getUsers().get(0).getEmail();
                    } else {
                        nameOne = jcResponse.getData().getUsers().get(0).getName();
                    }
                    // A null picture is turned into "", so setImageUrl always receives a string.
                    if (jcResponse.getData().getUsers().get(0).getPicture() == null || jcResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        pictureOne = "";
                    } else {
                        pictureOne = jcResponse.getData().getUsers().get(0).getPicture();
                    }
                    // Only the label's first character is passed as the initials, for example
                    // "Ana" shows "A".
                    NameInitialsCircleImageView.ImageInfo info = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameOne.charAt(0)))
                            .setImageUrl(pictureOne).build();
                    imageOne.setImageInfo(info);
                    tvNameOne.setText(nameOne);
                    llContainerOne.setVisibility(View.VISIBLE);

                    if (jcResponse.getData().getUsers().get(1).getName() == null || jcResponse.getData().getUsers().get(1).getName().equals("")) {
                        nameTwo = jcResponse.getData().getUsers().get(1).getEmail();
                    } else {
                        nameTwo = jcResponse.getData().getUsers().get(1).getName();
                    }
                    if (jcResponse.getData().getUsers().get(1).getPicture() == null || jcResponse.getData().getUsers().get(1).getPicture().equals("")) {
                        pictureTwo = "";
                    } else {
                        pictureTwo = jcResponse.getData().getUsers().get(1).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info1 = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameTwo.charAt(0)))
                            .setImageUrl(pictureTwo).build();
                    imageTwo.setImageInfo(info1);
                    tvNameTwo.setText(nameTwo);
                    llContainerTwo.setVisibility(View.VISIBLE);

                    if (jcResponse.getData().getUsers().get(2).getName() == null || jcResponse.getData().getUsers().get(2).getName().equals("")) {
                        nameThree = jcResponse.getData().getUsers().get(2).getEmail();
                    } else {
                        nameThree = jcResponse.getData().getUsers().get(2).getName();
                    }
                    if (jcResponse.getData().getUsers().get(2).getPicture() == null || jcResponse.getData().getUsers().get(2).getPicture().equals("")) {
                        pictureThree = "";
                    } else {
                        pictureThree = jcResponse.getData().getUsers().get(2).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info2 = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameThree.charAt(0)))
                            .setImageUrl(pictureThree).build();
                    imageThree.setImageInfo(info2);
                    tvNameThree.setText(nameThree);
                    llContainerThree.setVisibility(View.VISIBLE);


                    // The count shown is the members beyond the first three, for example 5 members
                    // give usersInCircle 2 and the text "+ 2".
                    int usersInCircle = jcResponse.getData().getUsers().size() - 3;
                    String usersCount = "+ " + String.valueOf(usersInCircle);
                    //setting user count value when user count more than 3
                    NameInitialsCircleImageView.ImageInfo info3 = new NameInitialsCircleImageView.ImageInfo.Builder(usersCount)
                            .setCircleBackgroundColorRes(R.color.disable_gray).build();
                    imageFour.setImageInfo(info3);
                    // Slot four's caption is cleared because its circle already shows the count.
                    tvNameFour.setText("");
                    llContainerFour.setVisibility(View.VISIBLE);

                } else if (jcResponse.getData().getUsers().size() == 3) {
                    if (jcResponse.getData().getUsers().get(0).getName() == null || jcResponse.getData().getUsers().get(0).getName().equals("")) {
                        nameOne = jcResponse.getData().getUsers().get(0).getEmail();
                    } else {
                        nameOne = jcResponse.getData().getUsers().get(0).getName();
                    }
                    if (jcResponse.getData().getUsers().get(0).getPicture() == null || jcResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        pictureOne = "";
                    } else {
                        pictureOne = jcResponse.getData().getUsers().get(0).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameOne.charAt(0)))
                            .setImageUrl(pictureOne).build();
                    imageOne.setImageInfo(info);
                    tvNameOne.setText(nameOne);
                    llContainerOne.setVisibility(View.VISIBLE);

                    if (jcResponse.getData().getUsers().get(1).getName() == null || jcResponse.getData().getUsers().get(1).getName().equals("")) {
                        nameTwo = jcResponse.getData().getUsers().get(1).getEmail();
                    } else {
                        nameTwo = jcResponse.getData().getUsers().get(1).getName();
                    }
                    if (jcResponse.getData().getUsers().get(1).getPicture() == null || jcResponse.getData().getUsers().get(1).getPicture().equals("")) {
                        pictureTwo = "";
                    } else {
                        pictureTwo = jcResponse.getData().getUsers().get(1).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info1 = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameTwo.charAt(0)))
                            .setImageUrl(pictureTwo).build();
                    imageTwo.setImageInfo(info1);
                    tvNameTwo.setText(nameTwo);
                    llContainerTwo.setVisibility(View.VISIBLE);

                    if (jcResponse.getData().getUsers().get(2).getName() == null || jcResponse.getData().getUsers().get(2).getName().equals("")) {
                        nameThree = jcResponse.getData().getUsers().get(2).getEmail();
                    } else {
                        nameThree = jcResponse.getData().getUsers().get(2).getName();
                    }
                    if (jcResponse.getData().getUsers().get(2).getPicture() == null || jcResponse.getData().getUsers().get(2).getPicture().equals("")) {
                        pictureThree = "";
                    } else {
                        pictureThree = jcResponse.getData().getUsers().get(2).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info2 = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameThree.charAt(0)))
                            .setImageUrl(pictureThree).build();
                    imageThree.setImageInfo(info2);
                    tvNameThree.setText(nameThree);
                    llContainerThree.setVisibility(View.VISIBLE);

                    // GONE, unlike INVISIBLE, frees the slot's space so the shown avatars are not
                    // spaced out.
                    llContainerFour.setVisibility(View.GONE);

                } else if (jcResponse.getData().getUsers().size() == 2) {
                    if (jcResponse.getData().getUsers().get(0).getName() == null || jcResponse.getData().getUsers().get(0).getName().equals("")) {
                        nameOne = jcResponse.getData().getUsers().get(0).getEmail();
                    } else {
                        nameOne = jcResponse.getData().getUsers().get(0).getName();
                    }
                    if (jcResponse.getData().getUsers().get(0).getPicture() == null || jcResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        pictureOne = "";
                    } else {
                        pictureOne = jcResponse.getData().getUsers().get(0).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameOne.charAt(0)))
                            .setImageUrl(pictureOne).build();
                    imageOne.setImageInfo(info);
                    tvNameOne.setText(nameOne);
                    llContainerOne.setVisibility(View.VISIBLE);

                    if (jcResponse.getData().getUsers().get(1).getName() == null || jcResponse.getData().getUsers().get(1).getName().equals("")) {
                        nameTwo = jcResponse.getData().getUsers().get(1).getEmail();
                    } else {
                        nameTwo = jcResponse.getData().getUsers().get(1).getName();
                    }
                    if (jcResponse.getData().getUsers().get(1).getPicture() == null || jcResponse.getData().getUsers().get(1).getPicture().equals("")) {
                        pictureTwo = "";
                    } else {
                        pictureTwo = jcResponse.getData().getUsers().get(1).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info1 = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameTwo.charAt(0)))
                            .setImageUrl(pictureTwo).build();
                    imageTwo.setImageInfo(info1);
                    tvNameTwo.setText(nameTwo);
                    llContainerTwo.setVisibility(View.VISIBLE);

                    llContainerFour.setVisibility(View.GONE);
                    llContainerThree.setVisibility(View.GONE);

                } else if (jcResponse.getData().getUsers().size() == 1) {
                    if (jcResponse.getData().getUsers().get(0).getName() == null || jcResponse.getData().getUsers().get(0).getName().equals("")) {
                        nameOne = jcResponse.getData().getUsers().get(0).getEmail();
                    } else {
                        nameOne = jcResponse.getData().getUsers().get(0).getName();
                    }
                    if (jcResponse.getData().getUsers().get(0).getPicture() == null || jcResponse.getData().getUsers().get(0).getPicture().equals("")) {
                        pictureOne = "";
                    } else {
                        pictureOne = jcResponse.getData().getUsers().get(0).getPicture();
                    }
                    NameInitialsCircleImageView.ImageInfo info = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameOne.charAt(0)))
                            .setImageUrl(pictureOne).build();
                    imageOne.setImageInfo(info);
                    tvNameOne.setText(nameOne);
                    llContainerOne.setVisibility(View.VISIBLE);

                    llContainerFour.setVisibility(View.GONE);
                    llContainerThree.setVisibility(View.GONE);
                    llContainerTwo.setVisibility(View.GONE);
                }
            } else {
                // no users: show the circle name instead
                nameOne = jcResponse.getData().getName();
                // The circle's name needs at least one character for charAt(0); it is shown with
                // the gray background used for the count in the over-three case.
                NameInitialsCircleImageView.ImageInfo info3 = new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(nameOne.charAt(0)))
                        .setCircleBackgroundColorRes(R.color.disable_gray).build();
                imageFour.setImageInfo(info3);
                tvNameFour.setText(nameOne);
                llContainerFour.setVisibility(View.VISIBLE);

                // Slots one to three are removed so the circle name stands alone.
                llContainerOne.setVisibility(View.GONE);
                llContainerThree.setVisibility(View.GONE);
                llContainerTwo.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onError(int error) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * Called by the presenter after a successful join.
     */
    @Override
    public void finishActivity() {

        // getContext is null once the fragment is detached, and then nothing happens.
        if (getContext() != null) {
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above MainScreenActivity when one is
            // already in the task. The cast below relies on the fragment's context being its host
            // activity.
            getContext().startActivity(new Intent(getActivity(),
                    MainScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            ((Activity) getContext()).finish();

        }
    }

    @Override
    public void showToasty(@NotNull String type, @NotNull String message) {
        // Only "toasty_failure" shows anything; "toasty_success", "toasty_info" and any other type
        // show nothing, so the presenter's success message is not displayed.
        switch (type) {
            case "toasty_failure":
                if (getContext() != null) {
                    DialogsToatSnackbarsHelper.showToast(getContext(), message);
                }
                break;
            case "toasty_success":
                break;

            case "toasty_info":
                break;
        }
    }

    @Override
    public void showSnackBar(@NotNull String message) {
        // The snackbar is anchored to ll_main_activity_layout in the host activity, which must
        // exist and be a LinearLayout, and requireNonNull throws if the fragment has no activity.
        // The action's click handler is empty, so tapping the action only dismisses the snackbar.
        final Snackbar snackbar = Snackbar.make((LinearLayout) Objects.requireNonNull(getActivity()).findViewById(R.id.ll_main_activity_layout), message, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.disable_gray))
                .setAction(R.string.sign_up_text, v -> {
                });
        View snackbarView = snackbar.getView();
        // snackbar_text is the id of the Material snackbar's message view, which is restyled to
        // white text on the primary color.
        TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(Color.WHITE);
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The cast needs the snackbar view's parent to use FrameLayout layout params. The margins
        // add 55 pixels on the left, right and bottom to inset the bar from the screen edges.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.setMargins(params.leftMargin + 55, params.topMargin, params.rightMargin + 55, params.bottomMargin + 55);
        snackbarView.setLayoutParams(params);

        snackbar.show();
    }
}
