/*
 * Lets the user place a circular zone on a map, name it and save it through the presenter, either
 * as a new place or as an edit of an existing one. onCreate reads optional JSON place data from
 * the intent and decides whether editing is allowed, then requests the map; the app bar, seek bar,
 * listeners and text fields are wired only in onMapReady, because several of them use mGoogleMap.
 * Each time the camera settles, the circle is redrawn at the camera target with the last radius
 * and the address field is filled from that point. On save, the camera target is the coordinate
 * sent.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponseData;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

public class AddPlaceActivity extends BaseActivity implements AddPlaceContract.View, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener {

    /**
     * Assigned only through setPresenter, which runs during initPresenter in onCreate. It must be
     * set before any save click.
     */
    private AddPlaceContract.Presenter mPresenter;

    LinearLayout llPlaceAddressContainer;
    EditText etAddress, etPlaceName;
    TextView tvMeters, tvAppBarTitle, tvSaveButton;
    ImageView ivAdd, ivExit, ivPlus, ivMinus;

    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code that onActivityResult matches to recognise the place picker's result.
     */
    int PLACE_PICKER_REQUEST = 1;
    public static final String TAG = "AddPlaceActivity";
    GoogleMap mGoogleMap;
    MapFragment mMapFragment;
    SeekBar mSeekBar;
    CircleOptions mCircleOptions;
    Circle mCircle;
    CirclePlaceData mCirclePlaceData;

    RelativeLayout rlControlsContainer;

    /**
     * progressInt is the value that the plus and minus buttons step from. mLastKnowingRadius is
     * the radius in meters that is drawn on camera idle and sent on save. onProgressChanged keeps
     * the two equal, and both start at 300.
     */
    int progressInt = 300;
    int mLastKnowingRadius = 300;
    /**
     * canUdate is true only when the passed place's creator is the stored user. fromMain makes
     * back navigation reopen the main screen.
     */
    boolean canUdate = false, fromMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);

        initPresenter();
        if (getIntent().getStringExtra("place_intent_extras") != null){

            Gson gson = new Gson();
            String json = getIntent().getStringExtra("place_intent_extras");

            mCirclePlaceData = gson.fromJson(json, CirclePlaceData.class);
            // getCreatorId is null-checked before the comparison unboxes it. A missing stored
            // user_id reads as 0, so such a place stays read-only for that user.
            if (mCirclePlaceData.getCreatorId() != null && mCirclePlaceData.getCreatorId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id",0)){
                canUdate = true;
            }
        }

        if (getIntent().getStringExtra("typeOfCome") != null && getIntent().getStringExtra("typeOfCome").equals("main")){
            fromMain = true;
        }

        // initViews ends by requesting the map asynchronously, so the rest of the setup continues
        // in onMapReady.
        initViews();
    }

    private void initPresenter() {

        // The presenter registers itself through setPresenter
        new AddPlacePresenter(this, this);
    }

    /**
     * Tapping the address field opens the place picker, and onActivityResult handles its result.
     * When Play services throws, the trace is printed and no picker opens.
     */
    private void setListeners() {

        final AddPlaceActivity activity = this;
        etAddress.setOnClickListener(view -> {

            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

            try {

                activity.startActivityForResult(builder.build(activity), PLACE_PICKER_REQUEST);

            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }


        });

    }

    /**
     * Needs mGoogleMap, so it is called only from onMapReady. A non-creator gets a read-only
     * screen: fields disabled, save hidden, map scrolling and zoom controls off, radius controls
     * hidden. The creator's Update button passes the place id. A new place passes 0, which
     * savePlace treats as create.
     */
    private void setupAppBar(CirclePlaceData mCirclePlaceData) {

        AddPlaceActivity activity = this;

        ivAdd.setVisibility(View.GONE);
        ivExit.setOnClickListener(view -> activity.onBackPressed());

        if (mCirclePlaceData != null){

            tvAppBarTitle.setText(mCirclePlaceData.getName());

            if (!canUdate){
                etAddress.setEnabled(false);
                etPlaceName.setEnabled(false);
                tvSaveButton.setVisibility(View.GONE);
                this.mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
                this.mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                this.rlControlsContainer.setVisibility(View.GONE);
            }
            else {
                tvSaveButton.setText("Update");
                tvSaveButton.setOnClickListener( view -> activity.savePlace(mCirclePlaceData.getId()));
            }

        }
        else {

            tvAppBarTitle.setText("Add Place");
            tvSaveButton.setText("Save");
            tvSaveButton.setOnClickListener(view -> activity.savePlace(0));
        }

    }

    /**
     * Checks run in order and the first failure shows its snackbar: address longer than 1
     * character, name longer than 1 character, radius not 0. For example, pressing minus down to 0
     * gives "Radius can't be 0". An id of 0 creates a place, and any other id edits that place.
     * The center sent is the current camera target.
     */
    private void savePlace(int id) {

        if (etAddress.getText() != null && etAddress.getText().toString().length() >1){

            if (etPlaceName.getText() != null && etPlaceName.getText().toString().length() >1){

                if (mLastKnowingRadius != 0) {

                    if (id != 0){
                        mPresenter.editPlace(SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""),
                                id,
                                this.etPlaceName.getText().toString(),
                                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id",0),
                                this.etAddress.getText().toString(),
                                this.mLastKnowingRadius,
                                this.mGoogleMap.getCameraPosition().target);

                    }
                    else {

                        mPresenter.savePlace(SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""),
                                this.etPlaceName.getText().toString(),
                                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id",0),
                                this.etAddress.getText().toString(),
                                this.mLastKnowingRadius,
                                this.mGoogleMap.getCameraPosition().target);

                    }

                } else {
                    DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,this,"Error","Radius can't be 0",2000,R.drawable.ic_error,R.color.md_red_500);
                }
            }
            else {
                DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,this,"Error","Place name must be at least 2 symbols",2000,R.drawable.ic_error,R.color.md_red_500);
            }
        }
        else {
            DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,this,"Error","No address",2000,R.drawable.ic_error,R.color.md_red_500);
        }

    }

    /**
     * The animation ends in a camera idle event, which redraws the zone and refreshes the address
     * at the new center.
     */
    private void initZoom(final LatLng latLng) {

        // Change the zoom
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(14)           // Sets the zoom
                .bearing(10)        // Sets the orientation of the camera
                .tilt(10)           // Sets the tilt of the camera to 10 degrees
                .build();           // Creates a CameraPosition from the builder

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void initViews() {

        llPlaceAddressContainer = findViewById(R.id.llPlaceAddressContainer);
        etAddress = findViewById(R.id.etAddress);
        etPlaceName = findViewById(R.id.etPlaceName);
        mSeekBar = findViewById(R.id.seekBar);
        tvMeters = findViewById(R.id.tvMeters);
        tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        tvSaveButton = findViewById(R.id.tvSaveButton);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        ivMinus = findViewById(R.id.ivMinus);
        ivPlus = findViewById(R.id.ivPlus);
        rlControlsContainer = findViewById(R.id.rlControlsContainer);
        mMapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);

        mMapFragment.getMapAsync(this);
    }

    /**
     * Removes the last drawn circle, if any, so each redraw replaces the old circle instead of
     * stacking.
     */
    private void refreshCircle(){
        if (mCircle != null){
            mCircle.remove();
        }
    }

    /**
     * Plus and minus step by 25 and clamp to 0..1000. For example, 990 plus 25 gives 1000, and 10
     * minus 25 gives 0. setProgress then routes the value through the change listener.
     */
    private void setSeekBar(CirclePlaceData mCirclePlaceData) {

        ivPlus.setOnClickListener(view -> {

            if ((progressInt +25) < 1000 ) {
                progressInt+=25;
            }
            else{
                progressInt =1000;
            }

            mSeekBar.setProgress(progressInt);
        });
        ivMinus.setOnClickListener(view -> {

            if ((progressInt -25) > 0 ) {
                progressInt-=25;
            }
            else{
                progressInt =0;
            }

            mSeekBar.setProgress(progressInt);
        });

        mSeekBar.incrementProgressBy(50);
        mSeekBar.setMax(1000);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change updates both the saved radius and the step base. It then
                // redraws at the current camera center and updates the label.
                mLastKnowingRadius = progress;
                progressInt = progress;
                LatLng latLng = mGoogleMap.getCameraPosition().target;

                drawCircleOnMap(latLng, progress);
                updateTextView(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set after the range and the listener, so the radius shown, drawn and saved follows it.
        if (mCirclePlaceData != null){
            // Stored coordinates are strings. Double.valueOf throws NumberFormatException on a
            // non-numeric value.
            LatLng startPosition = new LatLng(Double.valueOf(mCirclePlaceData.getLat()),Double.valueOf(mCirclePlaceData.getLng()));
            mSeekBar.setProgress(mCirclePlaceData.getRadius());
            // Redraws at the stored position, because the camera may still be animating there when
            // the listener drew at its current target.
            drawCircleOnMap(startPosition, mCirclePlaceData.getRadius());
            updateTextView(String.valueOf(mCirclePlaceData.getRadius()));
            // Keeps later plus/minus steps based on the stored radius, because the listener fires
            // only when the progress value actually changes.
            progressInt = mCirclePlaceData.getRadius();
        }
        else {
            mSeekBar.setProgress(progressInt);
        }

    }

    private void updateTextView(String text){

        tvMeters.setText(text + " m zone");
    }

    /**
     * Radius is in meters. The previous circle is removed first, so one zone shows. The returned
     * options are also kept in mCircleOptions, and the callers here ignore the return value.
     */
    private CircleOptions drawCircleOnMap(LatLng latLng, int radius) {
        refreshCircle();
        // Instantiating CircleOptions to draw the zone circle
        this.mCircleOptions = new CircleOptions();
        // Specifying the center of the circle
        this.mCircleOptions.center(latLng);
        // Radius of the circle
        this.mCircleOptions.radius(radius);
        // Border color of the circle
        this.mCircleOptions.strokeColor(getResources().getColor(R.color.colorPrimaryTransparent));
        // Fill color of the circle
        this.mCircleOptions.fillColor(getResources().getColor(R.color.colorPrimarySoftTransparent));
        // Border width of the circle
        this.mCircleOptions.strokeWidth(1);
        // Adding the circle to the GoogleMap
        this.mCircle = mGoogleMap.addCircle(mCircleOptions);

        return mCircleOptions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the camera moves to the picked place. Once it settles, onCameraIdle replaces
        // the address text with the address derived for that point. An error result logs the
        // status, if any, and shows a retry snackbar. Other result codes are ignored.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i(TAG, "Place: " + place.getName());
                initZoom(place.getLatLng());
            }
            else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                if (data != null){
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Log.i(TAG, status.getStatusMessage());
                }
                DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,this,"Error","Please try again later",2000,R.drawable.ic_error,R.color.md_red_500);


            }
        }
    }

    /**
     * For a new place, the camera goes to the last known device location when one exists;
     * otherwise the map keeps its default view. An existing place centers on its stored
     * coordinates and fills the text fields. In both cases setupAppBar runs here because it needs
     * mGoogleMap.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mGoogleMap = googleMap;
        this.mGoogleMap.setOnCameraIdleListener(this);
        this.mGoogleMap.setOnCameraMoveStartedListener(this);

        this.mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        if (mCirclePlaceData == null){

            this.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            final AddPlaceActivity activity = this;

            this.mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            activity.initZoom(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    });
            setupAppBar(null);
            setSeekBar(null);
            setListeners();
        }
        else{
            initZoom(new LatLng(Double.valueOf(mCirclePlaceData.getLat()),Double.valueOf(mCirclePlaceData.getLng())));
            setupAppBar(mCirclePlaceData);
            setSeekBar(mCirclePlaceData);
            setListeners();
            // The address set here is overwritten by onCameraIdle's derived address once the
            // camera settles at the stored point.
            setEditTexts(mCirclePlaceData);
        }
    }

    private void setEditTexts(CirclePlaceData mCirclePlaceData) {

        if (mCirclePlaceData != null){
            this.etPlaceName.setText(mCirclePlaceData.getName());
            this.etAddress.setText(mCirclePlaceData.getAddress());

        }


    }

    /**
     * Shows a toast with the returned name, then leaves via onBackPressed. That reopens the main
     * screen when the screen was opened from there.
     */
    @Override
    public void onSuccess(@NotNull PlaceResponseData placeResponseData) {

        DialogsToatSnackbarsHelper.showToast(this,placeResponseData.getName() + " created successful");
        onBackPressed();
    }

    @Override
    public void onSuccess(@NotNull String message) {

    }

    @Override
    public void onError(int code) {

    }

    /**
     * Only message errors reach the user. The code-based onError and the string onSuccess do
     * nothing.
     */
    @Override
    public void onError(String message) {
        DialogsToatSnackbarsHelper.showSneakbar(Snackbar.LENGTH_SHORT,this,"Error",message,2000,R.drawable.ic_error,R.color.md_red_500);
    }

    @Override
    public void onCameraIdle() {

        // Uses mLastKnowingRadius, so the zone keeps its size while the center follows the camera.
        LatLng latLng = mGoogleMap.getCameraPosition().target;
        drawCircleOnMap(latLng, mLastKnowingRadius);

        etAddress.setText(HelperUtilitys.getAddress(this,latLng));
    }

    /**
     * Removes the circle while the map is dragged, so it does not stay at the old center until the
     * camera settles.
     */
    @Override
    public void onCameraMoveStarted(int i) {
        refreshCircle();
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void setPresenter(AddPlaceContract.Presenter presenter) {

        this.mPresenter = presenter;
    }

    @Override
    public void onBackPressed() {

        // When opened from the main screen, the main screen is started before this activity
        // finishes. Otherwise it just finishes.
        if (fromMain){
            Intent intent = new Intent(this, MainScreenActivity.class);
            startActivity(intent);
            finish();
        }
        else {

            finish();
        }
    }

    @Override
    public void onSuccessUpdateView() {

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing PlacesActivity in this task to the front and
        // closes the activities above it, including this one. Its onResume then reloads the list.
        Intent intent = new Intent(getApplicationContext(), PlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
