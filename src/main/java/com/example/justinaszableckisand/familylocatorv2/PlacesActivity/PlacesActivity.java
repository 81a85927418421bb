/*
 * Lists the current circle's places, loaded through the presenter with the stored
 * current_circle_id and api_key. When the presenter delivers no place object, an empty-state
 * fragment is shown instead. onCreate shows a progress bar, binds views, wires the app bar and add
 * button, creates the presenter and loads. onResume removes any empty-state fragment and loads
 * again, so on first start the list is requested twice, and returning from the add screen
 * refreshes it. The add button stays hidden until a list arrives. A non-premium circle that
 * already has a place is sent to the premium screen instead of the add screen.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceClickListener;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.PlacesRcAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlacesActivity extends BaseActivity implements PlaceActivityContract.View, OnPlaceClickListener {

    RecyclerView rcPlaces;
    AppBarLayout mAppBarLayout;
    FloatingActionButton fabBtnAdd;
    ImageView ivAdd,ivExit;
    boolean isCirclePremiuim;

    ImageView toollbarImage;
    TextView mAppBarTitle;

    WhiteScreenFragment mWhiteScreenFragment;
    FragmentTransaction mFragmentTransaction;

    PlacesRcAdapter mPlacesRcAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Set by prepareRecyclerView. The add button reads its size to enforce the non-premium limit.
     * It stays null until a list has loaded.
     */
    List<CirclePlaceData> mCirclePlaceDataList;
    TextView tvAdTitle,tvAdSubtitle;


    FrameLayout mContentContainer;

    PlaceActivityContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);

        showSmallProgressBar();
        initViews();
        setupAppBar();
        init();

    }



    /**
     * Removes every empty-state fragment and shows the add button before reloading. Without this,
     * each reload that again returns no place would add another fragment on top.
     */
    @Override
    protected void onResume() {

            // Remove a previously shown empty-state fragment before reloading
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

            for (Fragment frag : fragmentList){

                if (frag instanceof WhiteScreenFragment){

                    getSupportFragmentManager().beginTransaction().remove(frag).commit();
                    fabBtnAdd.show();

                }
            }
        loadCall();

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // Opens the main screen before the default back handling finishes this activity.
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }

    private void initViews(){

        mContentContainer = findViewById(R.id.llContentContainer);
        rcPlaces = findViewById(R.id.rcPlaces);
        mAppBarTitle = findViewById(R.id.appBarTopTitle);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        toollbarImage = findViewById(R.id.toollbarImage);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdSubtitle = findViewById(R.id.tvAdSubtitle);
        fabBtnAdd = findViewById(R.id.fabBtnAdd);
        // Hidden until prepareRecyclerView or onResume's cleanup shows it, so it cannot be used
        // before the place count is known.
        fabBtnAdd.hide();

    }

    private void init(){

        mWhiteScreenFragment = new WhiteScreenFragment();
        // The presenter registers itself through setPresenter
        new PlacesActivityPresenter(this, this);
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        loadCall();
    }

    private void loadCall() {


        // Falls back to circle id 0 and an empty key when nothing is stored.
        mPresenter.loadAllUserPlaces(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id",0),
                SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""));
    }

    private void setupAppBar() {

        ivAdd.setVisibility(View.INVISIBLE);
        final PlacesActivity activity = this;
        fabBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-premium circles may have only one place
                 if (HelperUtilitys.isCirclePremium(activity)){
                  UIHelper.openActivity(activity, AddPlaceActivity.class);
                }else {

                    // With one or more loaded places, for example 1, a non-premium circle opens
                    // the premium screen with the "history" extra. With a null list, such as
                    // before loading, the add screen opens.
                    if (mCirclePlaceDataList != null && mCirclePlaceDataList.size() >= 1){
                        Intent intent = new Intent(activity, PremiumActivity.class);
                        intent.putExtra("extraStringBack","history");
                        startActivity(intent);
                    }
                    else {
                        UIHelper.openActivity(activity, AddPlaceActivity.class);
                    }
                }
            }
        });

        ivExit.setOnClickListener(v -> onBackPressed());

        // Any failure while setting the header image is ignored, and the default image is left.
        try {

            toollbarImage.setImageResource(R.drawable.image_places_low);
        }
        catch (Exception e){}



        tvAdTitle.setText(getString(R.string.ws_place_title));
        tvAdSubtitle.setText(getString(R.string.ws_place_subtitle));
        // scrollRange is read once, on the first callback. The title shows only when fully
        // collapsed; for example, a range of 400 with an offset of -400 sums to 0. isShow makes it
        // hide just once per expand instead of on every offset.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + offset == 0) {

                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText(getString(R.string.ws_place_title));
                    isShow = true;

                } else if (isShow) {

                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onError(String message) {

    }


    @Override
    public void setPresenter(PlaceActivityContract.Presenter presenter) {

        this.mPresenter = presenter;
    }

    /**
     * A null place shows the empty-state fragment. Any non-null place, even with an empty data
     * list, goes to the list. The progress bar is dismissed either way.
     */
    @Override
    public void loadFragment(Place place) {

        if (place != null){

            prepareRecyclerView(place.getData());
        }
         else {

             loadWhiteScreenFragment();
        }

        cancelSmallProgressBar();

    }

    /**
     * Builds a new adapter on each load, with this activity receiving place clicks, and makes the
     * add button usable.
     */
    private void prepareRecyclerView(List<CirclePlaceData> datumList){

        fabBtnAdd.show();
        this.mCirclePlaceDataList = datumList;
        this.mPlacesRcAdapter = new PlacesRcAdapter(this, datumList, this);
        rcPlaces.setLayoutManager(mLinearLayoutManager);
        rcPlaces.setAdapter(mPlacesRcAdapter);
    }

    /**
     * The screen's images and texts travel as JSON in the fragment's arguments under the bundle
     * key. The fragment is added, not replaced, which is why onResume removes old ones.
     * commitAllowingStateLoss lets the commit happen after the state is saved, at the risk of it
     * being lost on restore.
     */
    public void loadWhiteScreenFragment() {

        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData mWhiteScreenData = new WhiteScreenData(
                R.drawable.ic_location_white,2,

                getString(R.string.ws_places_title),
                getString(R.string.ws_places_subtitle),
                getString(R.string.ws_places_btn_text));

        Gson gson = new Gson();
        String jsonString = gson.toJson(mWhiteScreenData);
        final String bundle_key = "white_screen_bundle_data";
        Bundle bundle  = new Bundle();
        bundle.putString(bundle_key, jsonString);
        mWhiteScreenFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.llContentContainer, mWhiteScreenFragment);
        mFragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onPlaceClick(@NotNull CirclePlaceData placeData) {

        // The clicked place goes to PlaceUsersActivity as JSON under this key.
        final String EXTRA_KEY = "place_users_activity_extra";
        Gson gson = new Gson();

        UIHelper.openActivity(this,PlaceUsersActivity.class,EXTRA_KEY, gson.toJson(placeData));
    }
}
