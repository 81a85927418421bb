/*
 * Shows one place as a circle and marker on a map with gestures turned off, and lists the other
 * circle members with their in/out settings for that place. Loading waits for the map: onMapReady
 * parses the place from the intent extra, builds the fragments, draws the place and asks the
 * presenter for the circle's users. setupUsersList removes the signed-in user and asks for the
 * place's in/out entries. setupInOuts then pairs every remaining user with an entry and shows
 * either PlaceUsersFragment or a white-screen fragment. mPresenter must be set through
 * setPresenter before onMapReady runs, because that callback calls it.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment.PlaceUsersFragment;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment.PlaceUsersFragmentPresenter;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Datum;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlaceUsersActivity  extends BaseActivity implements OnMapReadyCallback, PlaceUsersActivityContract.View {


    // UI INITS
    FrameLayout mContentContainer;
    /**
     * Reassigned in setupInOuts and loadWhiteScreenFragment, since a FragmentTransaction can be
     * committed only once.
     */
    FragmentTransaction mFragmentTransaction;

    // FUNCTION INITS
    public static final String TYPE_EMPTY_USERS = "no_users";
    public static final String TYPE_EXIST_USERS = "users_exist";

    PlaceUsersActivityContract.Presenter mPresenter;

    /**
     * Parsed from the intent extra in onMapReady and null until then; the toolbar, the map drawing
     * and setupInOuts all read it.
     */
    CirclePlaceData mCirclePlaceData;
    /**
     * Circle members without the signed-in user. It is assigned only when the server returns at
     * least one user, and setupInOuts and getEmptyInOutUserList iterate it.
     */
    List<User> mUsersList;


    PlaceUsersFragment mPlaceUsersFragment;
    PlaceUsersFragmentPresenter mPlaceUsersFragmentPresenter;
    WhiteScreenFragment mWhiteScreenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_users);

        // The progress bar is cancelled only in setupInOuts, loadWhiteScreenFragment and onError.
        showSmallProgressBar();
        new PlaceUsersActivityPrsenter(this, this);
        // initViews only requests the map; every later loading step starts from onMapReady.
        initViews();
    }


    /**
     * Initializes fragments
     */
    private void init(){
        mWhiteScreenFragment = new WhiteScreenFragment();
        mPlaceUsersFragment = new PlaceUsersFragment();
        // The fragment's presenter is bound to this fragment instance, so setupInOuts must add
        // this same mPlaceUsersFragment, not a new one.
        mPlaceUsersFragmentPresenter = new PlaceUsersFragmentPresenter(this, mPlaceUsersFragment);

    }

    /**
     * init views
     */
    TextView tvAppBarTitle, tvAddButton;
    ImageView ivExit;

    MapFragment mMapFragment;

    private void initViews() {
        mContentContainer = findViewById(R.id.llContentContainer);
        tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        tvAddButton = findViewById(R.id.tvSaveButton);
        ivExit = findViewById(R.id.ivExit);

        mMapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously and hands itself to onMapReady.
        mMapFragment.getMapAsync(this);
    }

    /**
     * Set listeners for the toolbar
     */
    private void setAppBarListeners(CirclePlaceData data){
        // With null data the title stays unset and the exit icon gets no listener.
        if (data != null){
            tvAppBarTitle.setText(data.getName());
            ivExit.setOnClickListener(view -> {
                finish();
            });

            // Edit button
            if (mCirclePlaceData.getCreatorId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)){
                tvAddButton.setText("Edit");
                tvAddButton.setOnClickListener(view -> {
                    // Add place received place as intent extra so in edit mode we can populate some place info on other activity
                    UIHelper.openActivity(this,
                            AddPlaceActivity.class,
                            "place_intent_extras",
                            new Gson().toJson(mCirclePlaceData));
                });
            }else {
                // INVISIBLE rather than GONE keeps the toolbar layout in place.
                tvAddButton.setVisibility(View.INVISIBLE);
            }
        }
    }



    /**
     * Map
     */
    GoogleMap mGoogleMap;
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The map is a static preview, so panning and zooming are disabled.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        // Without this extra no fragments are built and no users are requested.
        if (getIntent().getStringExtra("place_users_activity_extra") != null) {
            mCirclePlaceData = new Gson().fromJson(getIntent().getStringExtra("place_users_activity_extra"), CirclePlaceData.class);

            // Initializes fragments
            init();

            // Set up tolbar inits
            setAppBarListeners(mCirclePlaceData);


            // Load location on a map
            loadCircleOnMap(mCirclePlaceData);

            // Loads users
            mPresenter.getAllUsers(
                    SharedPreferenceUtils.getInstance(this)
                    .getIntValue("current_circle_id", 0),
                    SharedPreferenceUtils.getInstance(this)
                            .getStringValue("api_key", "")
            );
        }
    }

    private void loadCircleOnMap(CirclePlaceData data) {
        // Latitude and longitude come as strings; Double.valueOf throws NumberFormatException on
        // text that is not a number. The radius is in metres, as Google Maps circles use.
        mGoogleMap.addCircle(new CircleOptions()
                .center(new LatLng(Double.valueOf(data.getLat()), Double.valueOf(data.getLng())))
                .radius(data.getRadius())
                .strokeColor(getResources().getColor(R.color.colorPrimaryTransparent))
                .strokeWidth(1)
                .fillColor(getResources().getColor(R.color.colorPrimarySoftTransparent)));

        mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(data.getLat()), Double.valueOf(data.getLng())))
                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.drawableToBitmap(getResources().getDrawable(R.drawable.ic_location)))));
        // Centres the camera on the same point as the circle and marker.
        initZoom(new LatLng(Double.valueOf(data.getLat()), Double.valueOf(data.getLng())));
    }

    private void initZoom(LatLng cords){
        // Zoom level 14 with a slight 10-degree bearing and tilt.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(cords).zoom(14).bearing(10).tilt(10).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Overridden methods
     * @param presenter
     */
    @Override
    public void setPresenter(PlaceUsersActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Circle list of users arrives; removes the current user from it and requests in/out data
     */
    @Override
    public void setupUsersList(@NotNull CircleUsers circleUsers) {

        // get user id
        Log.e("currentUserId", String.valueOf(SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)));

        // With a null or empty user list nothing more is requested, so no fragment is ever loaded.
        if (circleUsers.getData().getUsers() != null && circleUsers.getData().getUsers().size() > 0) {
            mUsersList = circleUsers.getData().getUsers();
            // Removes only the first entry that matches the signed-in user. The break also stops
            // the loop from running on indexes that shifted after remove.
            for (int index = 0; index < mUsersList.size(); index++){
                if (mUsersList.get(index).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)){
                    Log.e("removedUser", mUsersList.get(index).getEmail());
                    // For example, a circle whose only member is the signed-in user ends with an
                    // empty list, and setupInOuts then loads the white screen.
                    mUsersList.remove(index);
                    break;
                }
            }

            /**
             * Loads in/out users. Users from the users list that get no in/out data back
             * are later added with empty in/out data, for example
             * - total users = 4
             * - in/out list received from network gets back only 2 users, so the other 2 users are also added
             */
             mPresenter.getInOutUsers(SharedPreferenceUtils.getInstance(this)
                     .getStringValue("api_key", ""), mCirclePlaceData.getId());

        }
    }

    /**
     * Check if we have any data on InOut users
     * @param inOutUsers
     */
    @Override
    public void setupInOuts(@NotNull InOutUsers inOutUsers) {

        Log.e("inOutUser", String.valueOf(inOutUsers.getData() != null ? inOutUsers.getData().size() : 0));

        // A fresh transaction for this one load.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        List<UserInOut> mUserPlaceList = new ArrayList<>();

        if (inOutUsers.getData() != null){
            if (inOutUsers.getData().size() > 0){
                // Start adding users who are exist
                    for (User user : mUsersList) {
                        for (int index = 0; index < inOutUsers.getData().size(); index++) {
                            // compare if user id is equal to data with tracked id
                            if (user.getId().equals(inOutUsers.getData().get(index).getTrackedUid())) {
                                Log.e("userShort", user.getEmail() + " user added with data");
                                UserInOut mTempUserPlace = new UserInOut(inOutUsers.getData().get(index), user, mCirclePlaceData.getCreatorId());
                                mTempUserPlace.setPlaceId(mCirclePlaceData.getId());
                                mUserPlaceList.add(mTempUserPlace);
                                break;
                            }
                            Log.e("userShort", String.valueOf(index) + " index i");
                            Log.e("userShort", String.valueOf(inOutUsers.getData().size()) + " data list size");
                            // Runs only for the last entry, so a user gets a placeholder only
                            // after every entry has been compared.
                            if (index == inOutUsers.getData().size() -1){
                                if (user.getId().equals(inOutUsers.getData().get(index).getTrackedUid())) {
                                    Log.e("userShort", user.getEmail() + "user added with data");
                                    UserInOut mTempUserPlace = new UserInOut(inOutUsers.getData().get(index), user, mCirclePlaceData.getCreatorId());
                                    mTempUserPlace.setPlaceId(mCirclePlaceData.getId());
                                    mUserPlaceList.add(mTempUserPlace);
                                }else {
                                    Datum datum = new Datum();
                                    // Id 0 marks an entry that is not yet saved; the fragment's
                                    // switch handlers send createInOut instead of editInOut for
                                    // it.
                                    datum.setId(0);
                                    datum.setPlaceId(mCirclePlaceData.getId());
                                    datum.setTrackedUid(user.getId());
                                    Log.e("userShort", user.getEmail() + "no data");
                                    UserInOut mTempUserPlace = new UserInOut(datum, user, mCirclePlaceData.getCreatorId());
                                    mTempUserPlace.setPlaceId(mCirclePlaceData.getId());
                                    mUserPlaceList.add(mTempUserPlace);
                                }
                            }
                        }
                    }


            }else {
                // No in/out entries for this place yet, so every user gets a placeholder.
                mUserPlaceList = getEmptyInOutUserList();
            }
        }else {
            mUserPlaceList = getEmptyInOutUserList();
        }


        // Pass place list to fragment
        // Load fragment where we can see list of avatars.
        if (mUserPlaceList.size() > 0) {
            String place = new Gson().toJson(mUserPlaceList);
            Bundle bundle = new Bundle();
            bundle.putString("places_bundle_for_fragment", place);
            // Passed as a JSON string; PlaceUsersFragment parses it back in onCreateView.
            mPlaceUsersFragment.setArguments(bundle);


            //load fragment to view.
            mFragmentTransaction.add(R.id.llContentContainer, mPlaceUsersFragment);
            mFragmentTransaction.addToBackStack(null);
            // Commits even if the activity state was already saved; the fragment may then be
            // missing after the state is restored.
            mFragmentTransaction.commitAllowingStateLoss();
        }else {
            loadWhiteScreenFragment();
        }
        cancelSmallProgressBar();
    }



    /**
     * Performs action when in/out list is empty and loads whitescreen fragment.
     */
    public void loadWhiteScreenFragment(){
        // Builds a new white-screen fragment on each call and adds it to the same container,
        // without a back-stack entry.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData data = new WhiteScreenData(R.drawable.ic_location_white, 1, getString(R.string.ws_place_users_title), getString(R.string.ws_place_users_subtitle), getString(R.string.ws_place_users_btn_text));
        String wsJsonData = new Gson().toJson(data);
        Bundle bundle = new Bundle();// create bundle instance
        bundle.putString("white_screen_bundle_data", wsJsonData);
        mWhiteScreenFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.llContentContainer, mWhiteScreenFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        cancelSmallProgressBar();
    }

    /**
     * Gives every user a placeholder with id 0, the place id and the user's id as tracked id, so
     * the fragment treats each as not yet saved.
     */
    private List<UserInOut> getEmptyInOutUserList(){
        List<UserInOut> mUserPlaceList = new ArrayList<>();
        for (User user : mUsersList) {
            Datum datum = new Datum();
            datum.setId(0);
            datum.setPlaceId(mCirclePlaceData.getId());
            datum.setTrackedUid(user.getId());
            UserInOut mTempUserPlace = new UserInOut(datum, user, mCirclePlaceData.getCreatorId());
            mTempUserPlace.setPlaceId(mCirclePlaceData.getId());
            mUserPlaceList.add(mTempUserPlace);
        }
        return mUserPlaceList;
    }




    @Override
    public void onError(int errorID) {
    }

    @Override
    public void onError(String error) {
        // Clears the progress bar shown in onCreate, so a failed request does not leave it
        // spinning.
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showToast(this, error);
    }

    @Override
    public void onBackPressed() {
        // The activity closes on back even when fragments are on the back stack, so they are never
        // popped one by one.
        finish();
        super.onBackPressed();
    }
}
