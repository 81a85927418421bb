/*
 * Shows a full-screen dialog fragment with a dark see-through background and a ripple animation,
 * started as soon as its view is created. startLoadingAnimation and stopLoadingAnimation use the
 * ripple view found in onCreateView, so they work only after that view exists.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.skyfishjy.library.RippleBackground;

import java.util.Objects;

public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    public Context mContext;
    View view;
    RippleBackground rippleBackground;
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.custom_loading_dialog, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.colorDarkTransparent));
        rippleBackground=view.findViewById(R.id.ripleBackground);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs on each view creation, so the ripple starts whenever the dialog is shown.
        startLoadingAnimation();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is started, so the enter and exit animation is
        // set here; requireNonNull fails if there is no window.
        Objects.requireNonNull(getDialog().getWindow()).setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void startLoadingAnimation(){
        rippleBackground.startRippleAnimation();
    }

    /**
     * Callers can stop the ripple before dismissing the dialog.
     */
    public void stopLoadingAnimation() {
        rippleBackground.stopRippleAnimation();
    }
}
