/*
 * Hosts the "create a new circle" card on the combined create-or-join screen, and navigates once
 * the create-circle presenter reports back. A click on the card opens CreateCircleActivity
 * directly and does not go through the presenter. The presenter reaches this view only through the
 * contract methods, setPresenter, showToasty and loadSecondActivity. It calls loadSecondActivity
 * after the server confirms a new circle.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;

import org.jetbrains.annotations.NotNull;

public class CreateCircleFragment extends BaseFragment implements CreateCircleContract.View {
    CardView btnCreateNewCircle;
    private CreateCircleContract.Presenter mPresenter;
    View mView;


    @Override
    public void onError(int resourceId) {

    }

    @Override
    public void onError(String message) {

    }

    /**
     * init must run before setListeners, because setListeners attaches to the card that init looks
     * up in the inflated view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_create_circle, container, false);
        init();
        setListeners();

        return mView;
    }

    @Override
    public void setPresenter(CreateCircleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only "toasty_failure" shows anything. "toasty_success" and any other type string leave the
     * screen unchanged.
     */
    @Override
    public void showToasty(String toastyType, String message) {
        switch (toastyType) {
            case "toasty_success":
                break;
            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(getContext(), message);
        }
    }

    @Override
    public void loadSecondActivity(int createFirstFlow, @NotNull CreateCircleResponse createCircleResponse) {
        Intent i;
        // The presenter passes ACTIVITY_MAIN after a successful create; every value opens the main screen.
        switch (createFirstFlow) {
            case DefaultConstants.ACTIVITY_MAIN:
                i = new Intent(getContext(), MainScreenActivity.class);
                break;
            default:
                i = new Intent(getContext(), MainScreenActivity.class);
                break;
        }
        // CLEAR_TOP finishes any activities above an existing main-screen instance in the task.
        // NEW_TASK lets the start work from a fragment context.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void init() {
        btnCreateNewCircle = mView.findViewById(R.id.cv_btn_create_new_circle);

    }

    private void setListeners() {
        // Marks the launch with the extra "createFirstFlow" = "fromFirstFlow", so the circle is
        // created in the other activity and not through this fragment's presenter.
        btnCreateNewCircle.setOnClickListener((V) -> {
            Intent i = new Intent(getContext(), CreateCircleActivity.class);
            i.putExtra("createFirstFlow", "fromFirstFlow");
            this.getContext().startActivity(i);
        });

    }
}
