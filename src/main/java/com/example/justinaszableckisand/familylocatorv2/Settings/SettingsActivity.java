/*
 * Shows the user's profile and a list of settings entries, and saves profile edits when the screen
 * is left. onCreate binds the views, creates SettingsPresenter (which registers itself back
 * through setPresenter) and asks it for the stored profile. The presenter answers at once through
 * prepareUserInfo, which fills the fields and only then wires the photo click. Picking a photo
 * keeps a Base64 copy in mPicture, and onBackPressed sends it to the presenter with the edited
 * text. Log out runs its server calls while the stored api_key still exists, then clears
 * preferences and opens the introduction screen.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.Logger;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.Account.AccountActivity;
import com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity.CirclesActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ButtonsSelectionsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view of SettingsContract and also as the image picker's result receiver, so
 * PickImageDialog.show(this) delivers picks to onPickResult.
 */
public class SettingsActivity extends BaseActivity implements SettingsContract.View ,IPickResult{

    @BindView(R.id.rvSelections)
    RecyclerView rvSelections;
    @BindView(R.id.llEditPhoto)
    LinearLayout mEditPhoto;
    @BindView(R.id.etFirstName)
    EditText mEtFirstName;
    @BindView(R.id.etEmail)
    EditText mEtemail;
    @BindView(R.id.etMobile)
    EditText mEtPhone;
    @BindView(R.id.ivUserPhotoBig) NameInitialsCircleImageView mUserPhoto;
     ButtonsAdapter mButtonsAdapter;

     ButtonsSelectionsAdapter<Pair<String,Class>> mSelectionsAdapter;
    SettingsContract.Presenter mPresenter;
     /**
      * Holds the last avatar info that was built; onPickResult sets it again unchanged when
      * neither a name nor an email is typed.
      */
     NameInitialsCircleImageView.ImageInfo mUserPhotoInfo;
    private PermissionListener cameraPermissionListener;

    /**
     * Holds the Base64 form of the last picked image. It stays empty until a pick succeeds, so
     * onBackPressed sends an empty picture otherwise.
     */
    String mPicture="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // init must run before getUserInformation, because mPresenter is null until then. Since
        // the presenter answers synchronously, the progress bar shown here is cancelled inside
        // prepareUserInfo before onCreate returns.
        showSmallProgressBar();
        init();
        mPresenter.getUserInformation();
        initSelectionsList();
        setUpActionBar("Settings");

    }
    /**
     * The save button is hidden but keeps its place in the bar layout. The exit icon goes through
     * onBackPressed, so leaving this way also sends the profile update.
     */
    public void setUpActionBar(String title) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSave = findViewById(R.id.tvSaveButton);


        tvSave.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(view -> onBackPressed());

        tvTitle.setText(title);
    }

    private void init(){
        // The presenter's constructor also calls setPresenter(this), which assigns the same object
        // to mPresenter.
        mPresenter = new SettingsPresenter(this,this);
    }
    private void initSelectionsList(){

        // Titles are compared after lowercasing, so "Privacy Policy" matches "privacy policy". The
        // four matched titles never start their listed class. Any other entry starts getClassSelf,
        // and a start that throws is shown as "Coming soon!".
        mButtonsAdapter= new ButtonsAdapter(this, getSelectionsList(),(button) -> {
            if ( button.getTitle().toLowerCase().equals( "notifications")){
                openNeededActivity(1);
            }else if ( button.getTitle().toLowerCase().equals( "privacy policy")){
                openNeededActivity(2);
            }else if ( button.getTitle().toLowerCase().equals( "terms of use")){
                openNeededActivity(3);
            }else if ( button.getTitle().toLowerCase().equals( "log out")){
                // Log out only happens after the user confirms; both buttons dismiss the dialog.
                DialogsToatSnackbarsHelper.showLogOutDialog(SettingsActivity.this, new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog d) {
                        logOutUser();
                        d.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog d) {
                        d.dismiss();
                    }
                });

            }else {
                try {
                    startActivity(new Intent(SettingsActivity.this,button.getClassSelf()));
                }catch ( Exception e){
                    Toast.makeText(SettingsActivity.this, "Coming soon!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rvSelections.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        rvSelections.setAdapter(mButtonsAdapter);
    }

     /**
      * Order matters here. logoutCalls and resetFcm read api_key from preferences before clear
      * wipes it; reversed, the server calls would send an empty key. The service is told to stop
      * through the "stop_foreground_service" action, and finish removes this screen from the back
      * stack.
      */
     final void logOutUser(){
        logoutCalls();
        resetFcm();
        Intent intent = new Intent(getApplication(), BackgroundService.class);
        intent.setAction("stop_foreground_service");
        startService(intent);
        SharedPreferenceUtils.getInstance(this).clear();
        Intent goIntro = new Intent(this, IntroductionActivity.class);
        goIntro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goIntro);
        finish();}


    private void logoutCalls() {
        try {
            // requireNonNull throws when no Google account is signed in. That exception, like any
            // failure to disable Fit, is caught and ignored so logout goes on.
            Fitness.getConfigClient(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this))).disableFit();
        }catch ( Exception e){}
        // The server requests are only enqueued here; logout does not wait for their results.
        mPresenter.logOutUser(SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""));
        // Sets the sharing status to 0 for the stored current circle, using circle id 0 when none
        // is stored.
        mPresenter
                .setLocationSharing(
                        SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""),
                        SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id",0),
                        0);

    }

    /**
     * The backend token is cleared first, through the presenter. deleteInstanceId is a blocking
     * call, so it runs on its own thread, and a failure is only logged.
     */
    private void resetFcm(){
        /*
         *Log out from Backend
         */
        mPresenter.logOutFromFcm();

        /*
         *Log out from Firebase
         */
        new Thread (() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                Log.e("fcmLogOut", "resetFcm: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Codes 1 to 3 come from initSelectionsList; any other value does nothing. Code 1 opens the
     * system app-details screen for this package. Codes 2 and 3 open web views for the URLs held
     * in string resources.
     */
    private void openNeededActivity( int i){
        switch ( i){
            case 1:
                Intent intent = new Intent();
                intent.setAction( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts( "package", getPackageName(), null);
                intent.setData( uri);
                startActivity( intent);
                break;
            case 2:
                UIHelper.openWebView(this, getString(R.string.privacyPolicy));
                break;
            case 3:
                UIHelper.openWebView(this, getString(R.string.termsOfUse));
                break;
        }
    }

    /**
     * Called from prepareUserInfo, so the photo area becomes clickable only after the user data is
     * shown. With camera permission already granted the picker opens directly. Otherwise an
     * explanation dialog comes first, and its Allow button starts the Dexter request.
     */
    private void setListeners() {

        mEditPhoto.setOnClickListener((view) -> {
            // check camera permission ..
            if (ContextCompat.checkSelfPermission(SettingsActivity.this,
                    Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED) {
                // Any exception from building or showing the picker becomes a toast instead of a
                // crash.
                try {
                    PickImageDialog.build(getPickSetup()).show(SettingsActivity.this);
                }catch (Exception e){
                    Toast.makeText(SettingsActivity.this, "Something went wrong, try again...", Toast.LENGTH_LONG).show();
                }
            }else {
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(this, getString(R.string.app_name) + " needs get Camera and Storage Permissions", "You can set photo unless you choose Allow. This permission only used for your profile picture", "Allow",R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog d) {
                        d.dismiss();
                        // ask camera ..
                        Dexter.withActivity(SettingsActivity.this)
                                .withPermission(Manifest.permission.CAMERA)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        try {
                                            PickImageDialog.build(getPickSetup()).show(SettingsActivity.this);
                                        }catch (Exception e){
                                            Toast.makeText(SettingsActivity.this, "Something went wrong, try again...", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        // check for permanent denial of permission
                                        if (response.isPermanentlyDenied()) {
                                            showPermissionExplanationDialog();
                                        }


                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        // Continuing the request lets the system prompt appear
                                        // without an extra rationale screen here.
                                        token.continuePermissionRequest();
                                    }
                                }).check();
                    }


                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog d) {
                        d.dismiss();
                    }
                }, false, true);
            }
        });
    }

     /**
      * Shown after a permanent denial. Its positive button opens the app's settings screen through
      * UIHelper, since the permission can then only be granted there.
      */
     final void showPermissionExplanationDialog() {
        String[] titles = new String[]{"Ok", "Delcine","Permission Needed","If you want use camera please enable this permission"};
        DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(this, getString(R.string.app_name) + " needs get Camera and Storage Permissions", "You can set photo unless you choose Allow. This permission only used for your profile picture. You can allow this permission by setting it in Application Settings", "Go Settings",R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
            @Override
            public void onPositiveButtonClick(@NotNull Dialog d) {
                //go to settings
                UIHelper.openSettingsMenu(SettingsActivity.this);
                d.dismiss();
            }

            @Override
            public void onNegativeButtonClick(@NotNull Dialog d) {
                d.dismiss();
            }
        }, false, true);

    }

    private void showExplainDialog() {

    }


    /**
     * The click handler in initSelectionsList catches Notifications, Privacy Policy, Terms Of Use
     * and Log Out by title, so the classes listed for them are not started from that handler. The
     * other four entries start the listed activity.
     */
    private List<ButtonSelf> getSelectionsList(){

        List<ButtonSelf> arrayList = new ArrayList<>();
        arrayList.add(new ButtonSelf("Circles", CirclesActivity.class));
        arrayList.add(new ButtonSelf("Location Sharing", LocationSharingActivity.class));
        arrayList.add(new ButtonSelf("Account", AccountActivity.class));
        arrayList.add(new ButtonSelf("Notifications", MainScreenActivity.class));
        arrayList.add(new ButtonSelf("Privacy Policy", MainScreenActivity.class));
        arrayList.add(new ButtonSelf("Terms Of Use", MainScreenActivity.class));
        arrayList.add(new ButtonSelf("Power Saving Mode", PowerSavingActivity.class));
        arrayList.add(new ButtonSelf("Log Out", LogOutActivity.class));
        return arrayList;
    }
    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        // Assigned from the presenter's constructor during init.
        this.mPresenter = presenter;
    }
    @Override
    public void onError(String errorMesage) {
        // Any reported error closes the screen after the toast.
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showToast(this,errorMesage);
        finish();

    }

    @Override
    public void prepareUserInfo(String userPicture, String username, String userEmail, String userMobile) {
        cancelSmallProgressBar();
        setListeners();

        mEtemail.setText(userEmail);
        mEtFirstName.setText(username);
        mEtPhone.setText(userMobile);

        if (username.equals("")){
            username = userEmail;

        }

            mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo
                    .Builder(UserHelper.getShortedName(username))  // text to be displayed on `ImageView`
                    .setTextColor(android.R.color.primary_text_dark)    // text color res
                    .setImageUrl(userPicture)                  // url of the image
                    .setInvalidateImageCache(true)            // should invalidate, or reload the image to load
                    .build();

            mUserPhoto.setImageInfo(mUserPhotoInfo);



    }

    @Override
    public void onBackPressed() {
        // The update is sent only when the email passes HelperUtilitys.isEmailValid. Either way
        // the screen goes back to the main screen and finishes without waiting, since the
        // presenter's request is asynchronous and reports later through finishSettingsActivity.
        if(HelperUtilitys.isEmailValid(mEtemail.getText().toString())){
            mPresenter.updateUserInfo(getPicture(),mEtFirstName.getText().toString(),mEtemail.getText().toString(),mEtPhone.getText().toString());
        }else {
           DialogsToatSnackbarsHelper.showToast(this,"Wrong email");
        }

        UIHelper.backToMainScreen(this);
        finish();
    }

    @Override
    public void finishSettingsActivity(@NotNull String userPicture,@NotNull String username,@NotNull String userEmail, @NotNull String userMobile) {
        SharedPreferenceUtils.getInstance(this).setValue("user_emai",userEmail);

    }

    @Override
    public void finishActivity() {
        finish();
    }



    /**
     * Turns flipping off and sets the picker's maximum size to 120, as PickSetup defines that
     * setting.
     */
    final PickSetup getPickSetup(){
        return new PickSetup()
                .setFlip(false)
                .setMaxSize(120);
    }

    @Override
    public void onError(int s) {

    }
    public String getPicture() {
        return mPicture;
    }

    /**
     * Keeps the value for the next onBackPressed and also stores it under "user_picture_base_64"
     * in preferences.
     */
    public void setPicture(String picture) {
        this.mPicture = picture;
        SharedPreferenceUtils.getInstance(this).setValue("user_picture_base_64",picture);
    }
    @Override
    public void onPickResult(PickResult r) {
        if (r.getError() == null) {
            Logger.Log(-1,"imagePicker","URI :: "+ r.getUri());
            // Image picked

            setPicture(HelperUtilitys.encodeTobase64(r.getBitmap()));

            String userProfileImage = String.valueOf(r.getUri());


            if (!mEtFirstName.getText().toString().equals("")){
                mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo
                        .Builder(UserHelper.getShortedName(mEtFirstName.getText().toString()))  // text to be displayed on `ImageView`
                        .setTextColor(android.R.color.primary_text_dark)    // text color res
                        .setImageUrl(userProfileImage)                  // url of the image
                        .setInvalidateImageCache(true)            // should invalidate, or reload the image to load
                        .build();


            }else{
                // no first name, fall back to the email
                if (!mEtemail.getText().toString().equals(""))
                    mUserPhotoInfo = new NameInitialsCircleImageView.ImageInfo
                            .Builder(UserHelper.getShortedName(mEtemail.getText().toString()))  // text to be displayed on `ImageView`
                            .setTextColor(android.R.color.primary_text_dark)    // text color res
                            .setImageUrl(userProfileImage)                  // url of the image
                            .setInvalidateImageCache(true)            // should invalidate, or reload the image to load
                            .build();
                else
                    Toast.makeText(getBaseContext(),"Email is requred! " ,Toast.LENGTH_SHORT).show();

            }
            // When both fields were empty, this sets the info from prepareUserInfo again, so the
            // avatar keeps the earlier image.
            mUserPhoto.setImageInfo(mUserPhotoInfo);

        } else {
            Toast.makeText(this, r.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
