/*
 * Shows a placeholder screen whose icon, title, subtitle and button text come from a
 * WhiteScreenData passed as JSON in the fragment arguments. onCreateView inflates and binds the
 * views, fills them from the parsed data, then starts the icon's ripple animation. A numeric code
 * picks the button's action: opening the invite code screen or the add place screen.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;
import com.skyfishjy.library.RippleBackground;

import java.util.Objects;

public class WhiteScreenFragment extends Fragment {
    View rootView;
    @BindView(R.id.rbIconRipple)
    RippleBackground rbIconRipple;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvViewTitle)
    TextView tvViewTitle;
    @BindView(R.id.tvViewSubtitle)
    TextView tvViewSubtitle;
    @BindView(R.id.cvBtn)
    CardView cvBtn;
    @BindView(R.id.tvButtonText)
    TextView tvButtonText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_white_screen, container, false);
        // Binding must come before prepareIncomingData, because the annotated view fields stay
        // null until then.
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            // Without arguments the views keep their layout defaults and the button gets no
            // listener.
            prepareIncomingData(new Gson().fromJson(getArguments().getString("white_screen_bundle_data"), WhiteScreenData.class));
        }
        init();
        return rootView;
    }

    private void prepareIncomingData(WhiteScreenData whiteScreenData) {
        setIcon(whiteScreenData.getIconType());
        setButtonClick(whiteScreenData.getButtonMethod());
        tvViewTitle.setText(whiteScreenData.getTitle());
        tvViewSubtitle.setText(whiteScreenData.getSubtitle());
        tvButtonText.setText(whiteScreenData.getButtonTitle());
    }

    /**
     * Code 1 opens InviteCodeActivity and code 2 opens AddPlaceActivity; any other value leaves
     * the button with no click listener.
     */
    private void setButtonClick(int buttonMethod) {
        switch (buttonMethod) {
            case 1:
                // Redirect to the invite code screen
                cvBtn.setOnClickListener(view -> {
                    startActivity(new Intent(getContext(),
                            InviteCodeActivity.class));
                });
                break;
            case 2:
                // Redirect to the add place screen
                cvBtn.setOnClickListener(view -> UIHelper.openActivity(getContext(), AddPlaceActivity.class));
                break;
        }
    }

    private void setIcon(int iconType) {
        // 0 means no icon, and any other value is used as a drawable resource id. requireNonNull
        // throws if the fragment is not attached to an activity.
        if (iconType != 0)
            ivIcon.setBackground(Objects.requireNonNull(getActivity()).getDrawable(iconType));
    }

    private void init() {
        // This runs even when no arguments were given, so the ripple always animates.
        rbIconRipple.startRippleAnimation();
    }
}
