/*
 * Builds and shows the app's toasts, snackbars, Sneaker banners and custom no-title dialogs, all
 * from static methods that take a Context, the texts and a listener and return nothing. Each
 * dialog method inflates a layout and makes the window background transparent. It then fills the
 * labels, wires cards or texts to listener callbacks that receive the Dialog itself, and shows it.
 * Nothing here dismisses a dialog, so the callbacks get the Dialog to close it themselves. The
 * static fields carry typed text and the chosen speed unit from a text change to a later button
 * click, and several methods cast the Context to Activity, so those need an Activity.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.ConfirmDialogWithInputListeners;
import com.example.justinaszableckisand.familylocatorv2.OnInfoDialogConfirmClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.ShareCodeListener;
import com.example.justinaszableckisand.familylocatorv2.SpeedDialogListeners;
import com.google.android.material.snackbar.Snackbar;
import com.irozon.sneaker.Sneaker;

import java.util.Objects;

/**
 * Every member is static, so the three fields below are one shared copy for all callers and all
 * open dialogs.
 */
public class DialogsToatSnackbarsHelper {

    /**
     * Holds the last text typed into a showConfirmDialogWithInput dialog; both overloads reset it
     * to empty on open and read it on the confirm click, so they share this single value.
     */
    static String inputText = "";
    /**
     * Mirrors the speed field's text on every edit and is empty whenever the field is empty; the
     * Set card's click reads it.
     */
    static String inputTextSpeed = "";
    /**
     * speedType and inputTextSpeed are reset when a speed dialog opens, to the empty field and
     * the unit that it shows checked.
     */
    static String speedType = "kmh";

    // show default toast
    public static void showToast (Context context,String toastString){
        // Returns quietly when the context or text is null or the text is empty, so callers need
        // not check before calling.
        if (context != null && toastString != null && !toastString.isEmpty()){
            Toast.makeText(context,toastString,Toast.LENGTH_SHORT).show();
        }
    }

    // show spped input dialog
    public static void showSpeedInputDialog(Context context,SpeedDialogListeners listener){
        // Builds a speed dialog that ignores back and outside taps, so it ends only through the
        // listener's onPositiveClick or onNegativeClick.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_speed);
        // Reset before any listener is wired so that a value left by an earlier speed dialog can
        // never reach onPositiveClick.
        inputTextSpeed = "";
        speedType = "kmh";
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own card shape show instead of the
        // default dialog frame; requireNonNull throws NullPointerException if the dialog has no
        // window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // get the id of components
        EditText etInput = dialog.findViewById(R.id.etInput);
        RadioButton radioMp = dialog.findViewById(R.id.radioMp);
        RadioButton ratioKm = dialog.findViewById(R.id.ratioKm);
        CardView cvBtnSet  = dialog.findViewById(R.id.cvBtnSet);
        TextView tvNotNow  = dialog.findViewById(R.id.tvNotNow);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colors and toggles Set by whether the field holds text; for example, deleting
                // the last digit sets inputTextSpeed back to "", greys Set and marks it
                // unclickable.
                if (s.length() > 0){
                    inputTextSpeed = s.toString();
                    cvBtnSet.setClickable(true);
                    cvBtnSet.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                }else{
                    inputTextSpeed = "";
                    cvBtnSet.setClickable(false);
                    cvBtnSet.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The two radio buttons are kept exclusive by hand: each click stores its unit in
        // speedType and unchecks the other, with radioMp storing "kmh" and ratioKm storing "mph".
        radioMp.setOnClickListener(v -> {
            speedType = "kmh";
            ratioKm.setChecked(false);
        });
        ratioKm.setOnClickListener(v -> {
            speedType = "mph";
            radioMp.setChecked(false);
        });


        // inputTextSpeed and speedType are read when the card is clicked, not when the listener is
        // set, so the callback gets the latest text and unit.
        cvBtnSet.setOnClickListener(v -> listener.onPositiveClick(dialog,inputTextSpeed,speedType));
        tvNotNow.setOnClickListener(view -> listener.onNegativeClick(dialog));
        // show the dialog
        dialog.show();

    }

    // show snackbar
    public static void showSnackbar(View viewForSnack,Context context,String snackString){
        // Setting the view part of snack
        Snackbar snackbar = Snackbar
                .make(viewForSnack, snackString, Snackbar.LENGTH_SHORT);
        // snackbar_text is the message TextView inside the Material Snackbar view; its color is
        // forced to white before the snackbar shows.
        TextView snackBarText = snackbar.getView().findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(Color.WHITE);
        snackbar.show();
    }
    // for sharing invite code
    public static void showInviteCodeDialog(Context context, ShareCodeListener listener){
        // The invite dialog keeps the default cancelable setting, so back or an outside tap closes
        // it without calling the listener.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_invite);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvBtniOs = dialog.findViewById(R.id.cvBtniOs);
        CardView cvBtnAndroid = dialog.findViewById(R.id.cvBtnAndroid);
        CardView cvBtnBoth = dialog.findViewById(R.id.cvBtnBoth);
        TextView tvNotNow = dialog.findViewById(R.id.tvNotNow);
        // Each card reports a fixed code with the dialog: 1 for cvBtniOs, 2 for cvBtnAndroid and 3
        // for cvBtnBoth.
        cvBtniOs.setOnClickListener(v -> listener.onSelectedButtonClick(1,dialog));
        cvBtnAndroid.setOnClickListener(v -> listener.onSelectedButtonClick(2,dialog));
        cvBtnBoth.setOnClickListener(v -> listener.onSelectedButtonClick(3,dialog));
        tvNotNow.setOnClickListener(v -> listener.onNegativeClick(dialog));
        dialog.show();
    }
    // show promo code input dialog
    public static void showPromoCodeDialog(Context context,ConfirmDialogWithInputListeners confirmDialogWithInputListeners){
        // The promo dialog stays cancelable by default, so back dismisses it without
        // onNegativeClick being called.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_promo);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // get components
        EditText etInput = dialog.findViewById(R.id.etInput);
        CardView cvBtnConfirm  = dialog.findViewById(R.id.cvBtnConfirm);
        TextView tvNotNow  = dialog.findViewById(R.id.tvNotNow);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm becomes active at four characters. Typing "abc" leaves it grey, while
                // "abcd" colors it and attaches the positive listener; deleting back to three
                // greys it again and sets it unclickable.
                if (s.length() >= 4){
                    cvBtnConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    cvBtnConfirm.setClickable(true);
                    // A new listener replaces the previous one on each change that meets the
                    // length, so only the most recent one can be called.
                    cvBtnConfirm.setOnClickListener(view -> confirmDialogWithInputListeners.onPositiveClick(dialog,s.toString()));
                }else{
                    cvBtnConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
                    cvBtnConfirm.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Not now is wired once at setup and is never disabled, unlike the confirm card.
        tvNotNow.setOnClickListener(v -> confirmDialogWithInputListeners.onNegativeClick(dialog));
        dialog.show();
    }

    // type 0 warning
    // type 1 success
    // type -1 error
    // any other type: custom
    public static void showSneakbar(int type, Context context, String titleString,String subtitle, int duration, int iconId, int colorId){
        // define by type
        if (type == 1){
            // Sneaker is given the context cast to Activity, so a non-Activity context throws
            // ClassCastException here in every branch.
            Sneaker.with((Activity) context)
                    .setTitle(titleString)
                    .setMessage(subtitle).sneakSuccess();
        }else if (type == -1){
            Sneaker.with((Activity) context)
                    .setTitle(titleString)
                    .setMessage(subtitle).sneakError();
        }else if (type == 0){
            Sneaker.with((Activity) context)
                    .setTitle(titleString)
                    .setMessage(subtitle)
                    .sneakWarning();
        }else{
            // Only this custom branch uses duration, iconId and colorId, with a white title,
            // message and icon and auto-hide on; the three preset branches ignore those arguments
            // and use Sneaker's success, error or warning styling.
            Sneaker.with((Activity) context)
                    .setTitle(titleString,R.color.white)
                    .setMessage(subtitle,R.color.white)
                    .setDuration(duration)
                    .autoHide(true)
                    .setIcon(iconId,R.color.white, false)
                    .sneak(colorId);
        }
    }

    /**
     * Uses the same white-on-color banner as the custom branch of showSneakbar, but with a fixed
     * 3000 ms duration and the app's colorPrimary resolved from resources as the background.
     */
    public static void showInfoSneakbar(Context context,String titleString,String subtitleString,int iconID){
        Sneaker.with((Activity) context)
                .setTitle(titleString,R.color.white)
                .setMessage(subtitleString,R.color.white)
                .setDuration(3000)
                .autoHide(true)
                .setIcon(iconID,R.color.white, false)
                .sneak(context.getResources().getColor(R.color.colorPrimary));
    }
    // Showing confirm dialog
    public static void showConfirmDialog(Context context, String[] style, ConfirmDialogListeners listeners){
        // style must hold at least four strings in this order: confirm label, decline label, title
        // and subtitle. A shorter array throws ArrayIndexOutOfBoundsException at the first missing
        // index.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside taps are disabled, so only the Yes and No cards can lead to a callback.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        CardView cvBtnYes  = dialog.findViewById(R.id.cvBtnYes);
        CardView cvBtnNo  = dialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView confirmText = dialog.findViewById(R.id.cvBtnConfirm);
        TextView declineText = dialog.findViewById(R.id.tvBtnDelcine);
        confirmText.setText(style[0]);
        declineText.setText(style[1]);
        tvTitle.setText(style[2]);
        tvSubtitle.setText(style[3]);
        // Both cards pass the same dialog, so the callback decides whether and when to dismiss it.
        cvBtnYes.setOnClickListener(v -> listeners.onPositiveButtonClick(dialog));
        cvBtnNo.setOnClickListener(v -> listeners.onNegativeButtonClick(dialog));
        dialog.show();
    }
    // Showing location problem dialog
    public static void showLocationProblemDialog(Context context,String titleString,String subtitle,int imageResource,String buttonString,ConfirmDialogListeners listeners){
        // Shares the dialog_confirm_with_image layout with the confirm-with-image and permission
        // dialogs, and stays cancelable by default.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_with_image);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // id mapping
        ImageView ivMainImage = dialog.findViewById(R.id.ivMainImage);
        CardView cvBtnConfirm = dialog.findViewById(R.id.cvBtnConfirm);
        TextView tvNotNow = dialog.findViewById(R.id.tvNotNow);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnConfirm = dialog.findViewById(R.id.tvBtnConfirm);
        // set up ui parts
        ivMainImage.setImageResource(imageResource);
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitle);
        tvBtnConfirm.setText(buttonString);
        // This is set before the click listener is attached further down.
        tvNotNow.setClickable(false);
        cvBtnConfirm.setOnClickListener(v -> listeners.onPositiveButtonClick(dialog));
        tvNotNow.setOnClickListener(v -> listeners.onNegativeButtonClick(dialog));
        // The dialog is shown only while the activity is not finishing, since attaching a window
        // to a finishing activity can fail; this cast also needs an Activity context.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    // Information dialog
    public static void showInfoDialog(Context context,String[] dialogStyle, OnInfoDialogConfirmClick listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_information);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // id mapping
        CardView cvConfirm = dialog.findViewById(R.id.cvConfirm);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);
        // Setting up the view
        if (dialogStyle.length >= 3){
            tvTitle.setText(dialogStyle[0]);
            tvSubtitle.setText(dialogStyle[1]);
            tvConfirm.setText(dialogStyle[2]);
        }
        // on click listener
        cvConfirm.setOnClickListener(v -> listener.onConfirmClick(dialog));
        // Showing dialog
        if (!((Activity) context).isFinishing()) {
            // This check follows the same rule as showLocationProblemDialog: no dialog is shown
            // for a finishing activity.
            dialog.show();
        }
    }

    // Show information dialog with custom setup
    public static void showInfoDialog(Context context,String titleString,String subtitleString, String buttonString,OnInfoDialogConfirmClick listener){
        // Builds the same information dialog as the array overload, but sets all three texts
        // unconditionally, so null arguments are passed straight to setText.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_information);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // id mapping
        CardView cvConfirm = dialog.findViewById(R.id.cvConfirm);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);
        // Setting up the view
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitleString);
        tvConfirm.setText(buttonString);
        // on click listener
        cvConfirm.setOnClickListener(v -> listener.onConfirmClick(dialog));
        // Showing dialog
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    // Confirm with image dialog
    public static void showConfirmWithImageDialog(Context context,String titleString,String subtitleString,String confirmString,int imageid,ConfirmDialogListeners listener,boolean allowCloseOpinonaly){
        // Keeps the default cancelable setting and shows without the finishing-activity check that
        // the permission dialogs apply.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_with_image);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // id mapping
        ImageView ivMainImage = dialog.findViewById(R.id.ivMainImage);
        CardView cvBtnConfirm = dialog.findViewById(R.id.cvBtnConfirm);
        TextView tvNotNow = dialog.findViewById(R.id.tvNotNow);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnConfirm = dialog.findViewById(R.id.tvBtnConfirm);
        // set up ui parts
        ivMainImage.setImageResource(imageid);
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitleString);
        tvBtnConfirm.setText(confirmString);

        // set on click listener
        cvBtnConfirm.setOnClickListener(v -> listener.onPositiveButtonClick(dialog));
        // Not now keeps whatever visibility the layout gives it here, because this method does not
        // change it.
        tvNotNow.setOnClickListener( v -> listener.onNegativeButtonClick(dialog));
        dialog.show();
    }
    // Permission dialog show

    public static void showPermissionDialogImageDialog(Context context,String titleString,String subtitleString,String confirmString,int imageid,ConfirmDialogListeners listener,boolean allowCloseOpinonaly,boolean showNotNow){
        // Builds a permission prompt on the image layout whose closing and Not now visibility are
        // chosen by the two boolean flags.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_with_image);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // When closing is not allowed, back and outside taps are turned off, so the dialog ends
        // only through a listener callback.
        if (!allowCloseOpinonaly){
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // id mapping
        ImageView ivMainImage = dialog.findViewById(R.id.ivMainImage);
        CardView cvBtnConfirm = dialog.findViewById(R.id.cvBtnConfirm);
        TextView tvNotNow = dialog.findViewById(R.id.tvNotNow);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnConfirm = dialog.findViewById(R.id.tvBtnConfirm);
        // set up ui parts
        try{
            ivMainImage.setImageResource(imageid);
        }catch (Exception e){
        }
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitleString);
        tvBtnConfirm.setText(confirmString);
        // INVISIBLE rather than GONE keeps Not now's space in the layout, so the confirm card
        // stays in the same position either way.
        if (showNotNow){
            tvNotNow.setVisibility(View.VISIBLE);
        }else{
            tvNotNow.setVisibility(View.INVISIBLE);
        }

        tvNotNow.setClickable(false);
        // set on click listener
        cvBtnConfirm.setOnClickListener(v -> listener.onPositiveButtonClick(dialog));
        tvNotNow.setOnClickListener( v -> listener.onNegativeButtonClick(dialog));
        // The dialog is shown only for an activity that is not finishing, which again requires an
        // Activity context.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    // Show permission with privacy click
    public static void showPermissionDialogWithPrivacy(Context context,String titleString,String subtitleString,String confirmString,int imageid,ConfirmDialogListeners listener,boolean allowCloseOpinonaly,boolean showNotNow){
        // Performs the same setup as showPermissionDialogImageDialog, then turns part of the
        // subtitle into a tappable link to the privacy policy.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_with_image);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        if (!allowCloseOpinonaly){
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // id mapping
        ImageView ivMainImage = dialog.findViewById(R.id.ivMainImage);
        CardView cvBtnConfirm = dialog.findViewById(R.id.cvBtnConfirm);
        TextView tvNotNow = dialog.findViewById(R.id.tvNotNow);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnConfirm = dialog.findViewById(R.id.tvBtnConfirm);
        // set up ui parts
        ivMainImage.setImageResource(imageid);
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitleString);
        tvBtnConfirm.setText(confirmString);
        if (showNotNow){
            tvNotNow.setVisibility(View.VISIBLE);
        }else{
            tvNotNow.setVisibility(View.INVISIBLE);
        }
        tvNotNow.setClickable(false);
        // set on click listener
        cvBtnConfirm.setOnClickListener(v -> listener.onPositiveButtonClick(dialog));
        tvNotNow.setOnClickListener( v -> listener.onNegativeButtonClick(dialog));
        // Clickabel span
        // Initialize String
        String privacyStart = context.getString(R.string.privacyKeyStart);
        String privacyFinish =  context.getString(R.string.privacyKeyFinish);
        SpannableString spannableString = new SpannableString(subtitleString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // open the privacy policy url
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the privacyPolicy string as a URI with ACTION_VIEW; if no app can handle
                // it, startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse(context.getString(R.string.privacyPolicy)));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in colorPrimary without the default underline.
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        // subtitleString must contain both markers with the start before the end; a missing marker
        // gives index -1, and setSpan rejects out-of-range or reversed bounds with an exception.
        spannableString.setSpan(clickableSpan,subtitleString.indexOf(privacyStart),subtitleString.lastIndexOf(privacyFinish) + privacyFinish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSubtitle.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // link would not respond.
        tvSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    // create input dilaog


    public static void showInputDialog(Context context,String titleString,String subtitleString,String confirmString,ConfirmDialogWithInputListeners confirmDialogWithInputListeners){
        // Builds a non-cancelable dialog for typing a name, whose confirm card is enabled only for
        // input of three or more characters.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_name);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // get comoponents
        CardView cvBtnConfirm = dialog.findViewById(R.id.cvBtnYes);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvBtnText = dialog.findViewById(R.id.tvBtnText);
        EditText etInput = dialog.findViewById(R.id.etInput);
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitleString);
        tvBtnText.setText(confirmString);
        // Cancel is wired once and works at any input length.
        tvCancel.setOnClickListener(v -> confirmDialogWithInputListeners.onNegativeClick(dialog));
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "Al" keeps the card grey and unclickable, while "Ali" colors it and
                // attaches onPositiveClick with the current text.
                if (s.length() >= 3){
                    cvBtnConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    cvBtnConfirm.setClickable(true);
                    // Each qualifying change replaces the earlier listener, so a click only ever
                    // reaches the newest one.
                    cvBtnConfirm.setOnClickListener(view -> confirmDialogWithInputListeners.onPositiveClick(dialog,s.toString()));
                }else{
                    cvBtnConfirm.setCardBackgroundColor(context.getResources().getColor(R.color.disable_gray));
                    cvBtnConfirm.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();
    }

    //////////////Show confirm dialog with input

    public static void showConfirmDialogWithInput(Context context, String confirmString,String cancelString,String titl,String subtitle,ConfirmDialogWithInputListeners listeners, int inputType){
        // Builds a non-cancelable dialog with a free-form field. Unlike the name and promo
        // dialogs, there is no length check, so the confirm card can pass an empty string.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_with_input);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvBtnYes  = dialog.findViewById(R.id.cvBtnYes);
        CardView cvBtnNo  = dialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        EditText etInput = dialog.findViewById(R.id.etInput);
        TextView tvJoin = dialog.findViewById(R.id.tvJoin);
        TextView tvCreate = dialog.findViewById(R.id.tvCreate);
        tvJoin.setText(confirmString);
        tvCreate.setText(cancelString);
        tvTitle.setText(titl);
        tvSubtitle.setText(subtitle);
        // inputType 1 gives a number field, 2 plain text and 3 masked password text; any other
        // value keeps the layout's own input type.
        switch (inputType){
            case 1:
                // Number
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                // text
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                // passowrd
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // Reset before the watcher is added so that text from a previous dialog of either overload
        // is not reported if the user confirms without typing.
        inputText = "";
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // inputText is read at click time, so the callback gets the field's current text.
        cvBtnYes.setOnClickListener(v -> listeners.onPositiveClick(dialog,inputText));
        cvBtnNo.setOnClickListener(v -> listeners.onNegativeClick(dialog));
        dialog.show();
    }

    //////////////Show confirm dialog with input

    public static void showConfirmDialogWithInput(Context context, String[] style,ConfirmDialogWithInputListeners listeners, int inputType){
        // Builds the same dialog as the overload above, but takes its texts from style in this
        // order: confirm label, cancel label, title and subtitle. The array needs at least four
        // entries.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_with_input);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CardView cvBtnYes  = dialog.findViewById(R.id.cvBtnYes);
        CardView cvBtnNo  = dialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        EditText etInput = dialog.findViewById(R.id.etInput);
        TextView tvJoin = dialog.findViewById(R.id.tvJoin);
        TextView tvCreate = dialog.findViewById(R.id.tvCreate);
        tvJoin.setText(style[0]);
        tvCreate.setText(style[1]);
        tvTitle.setText(style[2]);
        tvSubtitle.setText(style[3]);
        switch (inputType){
            case 1:
                // Number
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                // text
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                // passowrd
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // Both overloads write to this one static field, so each open resets the value the other
        // one reads.
        inputText = "";
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The callback receives the shared inputText as it stands when the card is clicked.
        cvBtnYes.setOnClickListener(v -> listeners.onPositiveClick(dialog,inputText));
        cvBtnNo.setOnClickListener(v -> listeners.onNegativeClick(dialog));
        dialog.show();
    }

    ///////////////////////// Show leave dialog

    public static void showDeleteDialog(Context context,String titleString,String subtitleString,String buttonString,ConfirmDialogListeners listeners){
        // Uses the dialog_leave layout with back and outside taps disabled; only the title,
        // subtitle and confirm label are set, so the decline label comes from the layout.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_leave);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        CardView cvBtnYes  = dialog.findViewById(R.id.cvBtnYes);
        CardView cvBtnNo  = dialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView confirmText = dialog.findViewById(R.id.cvBtnConfirm);
        TextView declineText = dialog.findViewById(R.id.tvBtnDelcine);
        tvTitle.setText(titleString);
        tvSubtitle.setText(subtitleString);
        tvTitle.setText(titleString);
        confirmText.setText(buttonString);
        cvBtnYes.setOnClickListener(v -> listeners.onPositiveButtonClick(dialog));
        cvBtnNo.setOnClickListener(v -> listeners.onNegativeButtonClick(dialog));
        dialog.show();
    }

    // Show log out dialog
    public static void showLogOutDialog(Context context,ConfirmDialogListeners listeners){
        // Shows the same non-cancelable leave layout with no texts set, so every label comes from
        // the layout and only the two listener callbacks are wired.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_leave);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        CardView cvBtnYes  = dialog.findViewById(R.id.cvBtnYes);
        CardView cvBtnNo  = dialog.findViewById(R.id.cvBtnNo);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView confirmText = dialog.findViewById(R.id.cvBtnConfirm);
        TextView declineText = dialog.findViewById(R.id.tvBtnDelcine);
        cvBtnYes.setOnClickListener(v -> listeners.onPositiveButtonClick(dialog));
        cvBtnNo.setOnClickListener(v -> listeners.onNegativeButtonClick(dialog));
        dialog.show();
    }
}
