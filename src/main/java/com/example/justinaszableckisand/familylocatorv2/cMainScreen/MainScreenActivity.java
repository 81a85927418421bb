/*
 * Runs the main screen: a map on top, a draggable bottom sheet of circle members, a left drawer of
 * circles and actions, and a right drawer of notifications. Startup reads the stored api key, user
 * id and circle id, then hands the circle to MainScreenPresenter. Its callbacks feed the screen:
 * setUsers and setPlaces build the map and users fragments once both have arrived, and
 * prepareAndHandleCircleSelect fills the circle list and starts loading notifications. Live
 * positions arrive over sockets, which are opened on resume or when the map is ready and closed on
 * pause. A member's history replaces the bottom sheet through the fragment back stack, and back
 * restores the circle view.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.BatteryAlertsActivity;
import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListPresenter;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.MapDialogFragment;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity.JoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationFixActivity.LocationFixActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.MessagesRoomsActivity;
import com.example.justinaszableckisand.familylocatorv2.OnCircleLongClick;
import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectClickListener;
import com.example.justinaszableckisand.familylocatorv2.OnNotificationClick;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickNotifyer;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepMapDisplayListener;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium.UpgradePremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.SpeedLimitsActivity;
import com.example.justinaszableckisand.familylocatorv2.StepsNew.StepsNewActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleSelect;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsDataFromResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsersData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.CircleSelectAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LoadingDialog;
import com.example.justinaszableckisand.familylocatorv2.zUtils.NotificationsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

import eo.view.batterymeter.BatteryMeterView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class MainScreenActivity extends BaseActivity implements MainScreenContract.View, MapFragment.OnMapReadyListener,
        MapFragment.OnMapMoveListener, OnNotificationClick, OnUserHistoryStepMapDisplayListener,
        MapDialogFragment.OnMapMoveListener, LocationPermissionListener, LocationEnabledListener {
    /**
     * Log tag used by startForegroundService and onUserLocationRequestClick.
     */
    private static final String TAG = "mainScreenAct";
    /**
     * Bound location service, set in onServiceConnected once bindService completes. The delayed
     * task in startForegroundService uses it to start tracking, and it stays null until the
     * binding has connected.
     */
    public BackgroundService gpsService;
    /**
     * Created on the first call to startForegroundService and reused by every later bind from this
     * activity.
     */
    ServiceConnection serviceConnection;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nvMain)
    NavigationView mNavigationView;
    @BindView(R.id.ivNavigationButton)
    ImageView ivNavigationButton;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_circle_name)
    TextView mTitleText;
    @BindView(R.id.tv_user_battery)
    TextView mBatteryLevel;
    @BindView(R.id.ivNotificationsButton)
    ImageView ivNotificationsButton;
    @BindView(R.id.llUserBattery)
    LinearLayout llUserBattery;

    @BindView(R.id.tvEventsTitle)
    TextView tvEventsTitle;
    @BindView(R.id.ivNotificationsExitButton)
    ImageView ivNotificationsExitButton;
    @BindView(R.id.rcUsersNotifications)
    RecyclerView rcUsersNotifications;
    @BindView(R.id.llNoNotificationsContainer)
    LinearLayout llNoNotificationsContainer;

    @BindView(R.id.ivFilter)
    ImageView ivFilter;

    @BindView(R.id.llBtnCheckIn)
    LinearLayout llBtnCheckIn;
    @BindView(R.id.llBtnEmergency)
    LinearLayout llBtnEmergency;
    @BindView(R.id.llBtnHelp)
    LinearLayout llBtnHelp;
    @BindView(R.id.llBtnHistory)
    LinearLayout llBtnHistory;
    @BindView(R.id.llBtnPlaceAlert)
    LinearLayout llBtnPlaceAlert;
    @BindView(R.id.llBtnSpeedLimitAlert)
    LinearLayout llBtnSpeedLimitAlert;
    @BindView(R.id.llBtnMessages)
    LinearLayout llBtnMessages;
    @BindView(R.id.llBtnLowBatteryAlert)
    LinearLayout llBtnLowBatteryAlert;
    @BindView(R.id.llBtnStepChallenge)
    LinearLayout llBtnStepChallenge;

    @BindView(R.id.llBtnSettings)
    LinearLayout llBtnSettings;
    @BindView(R.id.rcCircles)
    RecyclerView mCircleRecyclerView;
    @BindView(R.id.nvNotifications)
    NavigationView nvNotifications;
    @BindView(R.id.cvBtnCreateNewCircle)
    CardView cvBtnCreateNewCircle;
    @BindView(R.id.cvBtnJoinCircle)
    CardView cvBtnJoinCircle;

    @BindView(R.id.llBtnLocationFix)
    LinearLayout llBtnLocationFix;
    @BindView(R.id.bmvBattery)
    BatteryMeterView bmvBattery;

    @BindView(R.id.cvBtnBuyPremium)
    CardView cvBtnBuyPremium;
    @BindView(R.id.pbUsersNotifications)
    ProgressBar pbUsersNotifications;
    @BindView(R.id.srlContainer)
    SwipeRefreshLayout srlContainer;
    /**
     * Behaviour of the bottom sheet that holds the users list or the history list. It is fetched
     * in init before setListener attaches slide callbacks to it, and fetched again in onResume.
     */
    AnchorBottomSheetBehavior mAnchorBottomSheetBehavior;
    @BindView(R.id.fl_bottom_sheet)
    FrameLayout mBottomSheet;
    MainScreenPresenter mMainScreenPresenter;
    MapPresenter mMapPresenter;
    UserFragmentPresenter mUserFragmentPresenter;
    MapFragment mMapFragment;
    /**
     * Rows shown in the notifications drawer. mNotificationsAdapter holds this same list object,
     * so the filter and paging code change it in place and then call notifyDataSetChanged. It is
     * null until the first page has been shown.
     */
    List<NotificationData> mNotificationDataList;
    UsersFragment mUsersFragment;
    OnCircleSelectClickListener mOnCircleSelectClickListener;
    OnCircleLongClick mOnCircleLongClick;
    NotificationsAdapter mNotificationsAdapter;
    /**
     * Latest page response from the presenter; its next-page URL drives the infinite scroll in
     * setupNotificationsContainer.
     */
    NotificationsDataFromResponse mNotificationsDataResponse;
    CircleSelectAdapter mCircleAdapter;
    CircleResponse mCircleResponse;
    /**
     * Users of every circle, gathered in prepareAndHandleCircleSelect. updateNotificationsView
     * waits until this holds at least one user before it builds the adapter that receives it.
     */
    List<User> mAllUsersList;
    LinearLayoutManager mNotificationsLayoutManager;
    LoadingDialog mLoadingDialogTransparent;
    /**
     * Filled from the stored api_key in setupNeededPreferences and sent with each presenter
     * request.
     */
    String userApiKey = "";
    /**
     * Filled from current_circle_id; 0 means no stored circle and sends init to the login screen.
     */
    int currentCrcleId = 0;
    /**
     * Overwritten from the stored user_id in setupNeededPreferences before any use. A stored 0
     * keeps onResume from opening sockets.
     */
    int userId = 105586;
    /**
     * Users and places from the presenter. The fragments are built only when both are non-null, so
     * whichever arrives second triggers initFragments.
     */
    List<? extends User> mUsers = null;
    Place mPlaces = null;
    boolean mapReady = false;
    /**
     * True between onMapStartedMove and onMapFinishMove; while it is set, updateUser drops socket
     * updates.
     */
    boolean pauseUpdates = false;
    boolean firstLounch = true;
    /**
     * True only when the launch intent carries the extra firstFlow with the value "firstFlow"; it
     * enables the welcome dialog in checkIfOnlyOneUser.
     */
    boolean firstFlow = false;
    /**
     * Written as user_day_steps when step tracking is off. Nothing in this class changes it, so
     * the written value is 0.
     */
    long stepsValue = 0;
    /**
     * Mirrors the presenter's report through updateSocketsStatus; onResume skips reconnecting
     * while it is true.
     */
    public boolean socketsConnected = false;
    /**
     * Notification filter. True shows only the current circle's events and false shows events of
     * all circles. It is restored from and saved to notification_filter_status.
     */
    boolean filetered = false;
    /**
     * Keeps the scroll listener from requesting the same next page twice. It is set before
     * loadNextPage and cleared at the end of updateAfterSecondPage.
     */
    boolean loadingNextPage = false;
    private HistoryListFragment historyListFragment;
    /**
     * Circle title, kept so onBackPressed can restore it after the history view has put a user's
     * name in the header.
     */
    private String mCircleName;
    private boolean isLocationPermissionAllowed = false;
    private boolean isPrivacyPolicyAccepted = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The small progress bar is shown before the layout exists. ButterKnife.bind must follow
        // setContentView because the bound views are looked up in the inflated layout, and init
        // uses them right away.
        super.onCreate(savedInstanceState);

        showSmallProgressBar();
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main_screen);
        ButterKnife.bind(this);


        isLocationPermissionAllowed = SharedPreferenceUtils.getInstance(this).getBoolanValue("location_permission_in_app", false);
        isPrivacyPolicyAccepted = SharedPreferenceUtils.getInstance(this).getBoolanValue("privacy_policy_readed", false);

        // Only the exact value "firstFlow" marks a first-flow launch. A missing or different extra
        // stores false under first_app_flow_log, so the stored flag always reflects the latest
        // launch.
        if (getIntent().getStringExtra("firstFlow") != null) {
            if (getIntent().getStringExtra("firstFlow").equals("firstFlow")) {
                SharedPreferenceUtils.getInstance(this).setValue("first_app_flow_log", true);
                firstFlow = true;
            } else {
                SharedPreferenceUtils.getInstance(this).setValue("first_app_flow_log", false);
            }
        } else {
            SharedPreferenceUtils.getInstance(this).setValue("first_app_flow_log", false);

        }


        // Must run before setNavigation, checkFcmTokenStatus and startForegroundService, which all
        // use the presenter it creates. When no circle is stored it starts the login screen and
        // finishes, but the rest of onCreate still runs.
        init();

        setTitle("");

        // The toolbar's own title is hidden because the circle name is shown in mTitleText
        // instead.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);


        setNavigation();
        checkFcmTokenStatus();
        // Starts and binds the location service only when checkPermissions passes; otherwise it
        // reports permission 0 to the server.
        startForegroundService();


        // Only the GPS provider is checked. When it is off, a high-priority notification on the
        // channel "main_background_service" is posted, and tapping it opens the system location
        // settings.
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!enabled) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.location_connect);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "main_background_service")
                    .setContentTitle(this.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("You've turned off location services, which has disabled Family Locator for sending your location data for your circles. Turn location services on to reconnect."))
                    .setContentText("You've turned off location services, which has disabled Family Locator for sending your location data for your circles. Turn location services on to reconnect.")
                    .setSound(uri)
                    .setPriority(Notification.PRIORITY_HIGH);

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            mBuilder.setContentIntent(contentIntent);

            // A fixed id, so later launches with GPS still off replace the same notification
            // instead of stacking new ones.
            int notifId = 96345;
            mBuilder.setSmallIcon(R.drawable.small_icon_fl);


            try
            {
                // setLargeIcon needs a Bitmap, so the drawable must exist and be a BitmapDrawable.
                // If it is missing (requireNonNull) or of another type, the exception is logged to
                // Firebase Analytics as add_bitmap and the notification is still posted without a
                // large icon.
                Drawable myDrawable = Objects.requireNonNull(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_logo_round, null));
                Bitmap myLogo = ((BitmapDrawable) myDrawable).getBitmap();
                mBuilder.setLargeIcon(myLogo);
            }
            catch (Exception e)
            {
                Bundle bundle = new Bundle();
                bundle = new Bundle();
                bundle.putString("name", "Bitmap myLogo");
                bundle.putString("full_text", e.getLocalizedMessage());
                FirebaseAnalytics.getInstance(this).logEvent("add_bitmap", bundle);
            }

            mNotificationManager.notify(notifId, mBuilder.build());

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // userId is read from preferences in init; 0 means no stored user, and then no socket is
        // opened. The presenter reports the connection state through updateSocketsStatus.
        if (userId != 0) {
            if (!socketsConnected) {
                mMainScreenPresenter.connectSockets(userId);
            }
        }
        // Reads the behaviour again from the bottom sheet view on every resume, after the socket
        // check.
        mAnchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(mBottomSheet);

        Log.e("MainScreenActivity", "onResume: resume");


    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("MainScreenActivity", "onPause: pause");
        // Sockets are closed whenever the screen leaves the foreground; onResume opens them again
        // when socketsConnected is false.
        mMainScreenPresenter.disconnectSockets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MainScreenActivity", "onDestroy: destroy");
        mMainScreenPresenter.disconnectSockets();
    }

    @Override
    public void onBackPressed() {

        List<User> mAllUsers = new ArrayList<>();



        // Reads the circle user list stored as JSON. When nothing is stored, the parsed list can
        // be null, which the check below guards against.
        Gson gson = new Gson();
        String json = SharedPreferenceUtils.getInstance(this).getStringValue("current_circle_user_list", "");
        Type type = new TypeToken<ArrayList<User>>() {}.getType();
        mAllUsers = gson.fromJson(json, type);




         // A non-empty back stack means showHistoryFragments has replaced the users list. This
         // block undoes the header changes that method made: it unlocks the drawer, shows the
         // notifications button, hides the battery row, refills the users fragment and restores
         // the circle title and menu icon.
         if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
             mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
             ivNotificationsButton.setVisibility(View.VISIBLE);
             llUserBattery.setVisibility(View.GONE);
             if (mAllUsers != null){
                 mUsersFragment.resetUserList(mAllUsers);

             }
             if (mPlaces != null){
                 mUsersFragment.resetPlaces(mPlaces);
             }

             mTitleText.setText(mCircleName);
            ivNavigationButton.setImageResource(R.drawable.ic_menu);
             // Attaches the drawer-toggle click listeners to the navigation and notifications
             // buttons again.
             setListener();

         }


        // Open drawers are closed first. Only with both drawers closed does back reach the default
        // handling, which pops a history fragment or finishes the activity.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        }
        else if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        }
        else {
          super.onBackPressed();


        }


    }

    /**
     * Order matters. setupNeededPreferences fills the api key and circle id that
     * checkIfCircleExist passes on, the presenter must exist before that call, and the bottom
     * sheet behaviour must be fetched before setListener adds its callbacks.
     */
    private void init() {
        setupNeededPreferences();
        mMainScreenPresenter = new MainScreenPresenter(this, this);
        checkIfCircleExist(currentCrcleId, userApiKey);
        mCircleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNotificationsLayoutManager = new LinearLayoutManager(this);
        rcUsersNotifications.setLayoutManager(mNotificationsLayoutManager);
        mAnchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(mBottomSheet);
        setSupportActionBar(mToolbar);
        mAllUsersList = new ArrayList<>();
        // Shows the notifications spinner until updateNotificationsView turns it off.
        srlContainer.setRefreshing(true);
        mLoadingDialogTransparent = new LoadingDialog();
        setListener();

    }

    private void setupNeededPreferences() {
        // Missing entries fall back to an empty key and ids of 0. A 0 circle id leads
        // checkIfCircleExist to the login screen.
        userApiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        currentCrcleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        filetered = SharedPreferenceUtils.getInstance(this).getBoolanValue("notification_filter_status", false);
        // Records today's date on every launch.
        SharedPreferenceUtils.getInstance(this).setValue("current_daytime_date", HelperUtilitys.getCurrentDay());

        // When step tracking is off, the stored daily step count is reset to stepsValue, which is
        // 0 here.
        if (!SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false)) {
            SharedPreferenceUtils.getInstance(this).setValue("user_day_steps", stepsValue);
        }

        Log.e("userApiKey", userApiKey);
    }

    private void setNavigation() {

        // The circle_subscribed flag written by setSubscribed picks the screen: PremiumActivity
        // when not subscribed, UpgradePremiumActivity when subscribed.
        cvBtnBuyPremium.setOnClickListener(v -> {
            if (!SharedPreferenceUtils.getInstance(MainScreenActivity.this).getBoolanValue("circle_subscribed", false)) {
                UIHelper.openActivity(MainScreenActivity.this, PremiumActivity.class);
            } else {
                UIHelper.openActivity(MainScreenActivity.this, UpgradePremiumActivity.class);

            }
        });

        // With location permission, this sends a check-in alarm with the stored api key, the last
        // known position, the current date and the battery level. The spinner it shows is closed
        // by notifyUserFinishTaskAlarm or cancelIfAllarmCantFire. Without permission, the map
        // fragment runs its permission check instead; before initFragments has run, mMapFragment
        // is null and the tap does nothing.
        llBtnCheckIn.setOnClickListener(v -> {

            if (checkPermissions()) {

                UserHelper.getUserLastKnowPosition(this);
                showSmallProgressBar();
                mMainScreenPresenter.alarmCall(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                        "checkIn", UserHelper.getUserLastKnowPosition(this),
                        HelperUtilitys.getCurrentDate(), HelperUtilitys.getBatteryPercentage(this));
            } else {
                if (mMapFragment != null) {
                    mMapFragment.checkLocationPermissionActivityLevel();
                }
            }




        });
        // Same flow as check-in, sent with the type "emergency".
        llBtnEmergency.setOnClickListener(v -> {

            if (checkPermissions()) {
                UserHelper.getUserLastKnowPosition(this);
                showSmallProgressBar();
                mMainScreenPresenter.alarmCall(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                        "emergency", UserHelper.getUserLastKnowPosition(this),
                        HelperUtilitys.getCurrentDate(), HelperUtilitys.getBatteryPercentage(this));
            } else {
                if (mMapFragment != null) {
                    mMapFragment.checkLocationPermissionActivityLevel();
                }
            }



        });
        llBtnMessages.setOnClickListener(v -> UIHelper.openActivity(this, MessagesRoomsActivity.class));
        llBtnHistory.setOnClickListener(v -> UIHelper.openActivity(this, HistoryActivity.class));
        llBtnPlaceAlert.setOnClickListener(v -> UIHelper.openActivity(this, PlacesActivity.class));
        llBtnSpeedLimitAlert.setOnClickListener(v -> UIHelper.openActivity(this, SpeedLimitsActivity.class));
        llBtnLowBatteryAlert.setOnClickListener(v -> UIHelper.openActivity(this, BatteryAlertsActivity.class));
        llBtnStepChallenge.setOnClickListener(v -> UIHelper.openActivity(this, StepsNewActivity.class));
        llBtnSettings.setOnClickListener(v -> UIHelper.openActivity(this, SettingsActivity.class));
        cvBtnCreateNewCircle.setOnClickListener(v -> UIHelper.openActivity(this, CreateCircleActivity.class));
        cvBtnJoinCircle.setOnClickListener(v -> UIHelper.openActivity(this, JoinCircleActivity.class));
        llBtnLocationFix.setOnClickListener(v -> UIHelper.openActivity(this, LocationFixActivity.class));
        // Opens an email composer using the help subject and address from the string resources.
        llBtnHelp.setOnClickListener(view -> HelperUtilitys.openMail(this, getString(R.string.email_subject_help), getString(R.string.email_mail_help)));

    }

    /**
     * Location counts as granted only when both permissions of a pair are granted: fine plus
     * background location from Android 10 on, fine plus coarse below it. For example, on Android
     * 11 a user who allowed location only while the app is in use has fine but not background
     * location, so this returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Called at the end of prepareAndHandleCircleSelect. It requests the first page, whose result
     * arrives in updateNotificationsView, then wires the close button, pull-to-refresh, the filter
     * toggle and paging.
     */
    private void setupNotificationsContainer() {
        //get all circles notifications from API here
        mMainScreenPresenter.getNotifications(userApiKey);
        ivNotificationsExitButton.setOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(GravityCompat.END)) {
                mDrawer.closeDrawer(GravityCompat.END);

            }
        });
        srlContainer.setOnRefreshListener(() -> mMainScreenPresenter.getNotifications(userApiKey));

        // Restores the selected filter icon from the saved state.
        if (filetered) {
            ivFilter.setImageResource(R.drawable.ic_filter_selected);
        }
        // Swaps the displayed rows in place between the presenter's filtered list and its full
        // list. Before the first page has been shown, mNotificationDataList is null, so a tap
        // changes neither the list nor the filter state.
        ivFilter.setOnClickListener(v -> {
            if (!filetered) {
                tvEventsTitle.setText("Current Circle Events");
                if (rcUsersNotifications != null && mNotificationDataList != null) {
                    mNotificationDataList.clear();
                    mNotificationDataList.addAll(mMainScreenPresenter.getFilteredNotificationsList());
                    mNotificationsAdapter.notifyDataSetChanged();
                    filetered = true;
                    ivFilter.setImageResource(R.drawable.ic_filter_selected);
                }
            } else {
                tvEventsTitle.setText("All Circles Events");
                if (rcUsersNotifications != null && mNotificationDataList != null) {
                    mNotificationDataList.clear();
                    mNotificationDataList.addAll(mMainScreenPresenter.getAllNotificationsList());
                    mNotificationsAdapter.notifyDataSetChanged();
                    filetered = false;
                    ivFilter.setImageResource(R.drawable.ic_filter_deselected);
                }
            }


            // The state is saved on every tap, so setupNeededPreferences restores it on the next
            // launch.
            SharedPreferenceUtils.getInstance(this).setValue("notification_filter_status", filetered);

        });


        rcUsersNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) returns false once the list is at its bottom. A page is
                // requested only then, and only when one exists and no request is pending.
                if (!recyclerView.canScrollVertically(1)) {

                    if (!loadingNextPage && mNotificationsDataResponse != null &&
                            mNotificationsDataResponse.getNextPageUrl() != null &&
                            !mNotificationsDataResponse.getNextPageUrl().equals("")) {

                        Log.e("nextPage", mNotificationsDataResponse.getNextPageUrl());
                        loadingNextPage = true;
                        mMainScreenPresenter.loadNextPage(mNotificationsDataResponse.getNextPageUrl(), userApiKey);
                    }


                }
            }
        });
    }

    /**
     * A circle id of 0 means no stored circle and leads to the login screen through onError(1).
     * Any other id is handed to the presenter with the api key.
     */
    private void checkIfCircleExist(int mCircleId, String apiKey) {
        if (mCircleId != 0) {
            mMainScreenPresenter.updateCurrentCircleId(mCircleId, apiKey);
        } else {
            onError(1);
        }
    }

    /**
     * Called from setUsers and setPlaces once both values are non-null. It puts the map fragment
     * in the top container and the users fragment in the bottom sheet, each with its own
     * presenter. commitAllowingStateLoss lets the commit go through even if the network callback
     * arrives after the activity state has been saved.
     */
    private void initFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        mMapFragment = new MapFragment();
        mUsersFragment = new UsersFragment();

        mMapPresenter = new MapPresenter(this, mMapFragment);
        mUserFragmentPresenter = new UserFragmentPresenter(this, mUsersFragment);

        ft.add(R.id.fl_top_sheet, mMapFragment);
        ft.add(R.id.fl_bottom_sheet, mUsersFragment);
        ft.commitAllowingStateLoss();

        // Taps in the users list. A user without coordinates gets onRequestClick(1). A user who
        // shares location (non-zero) gets the spinner, a map zoom to their position and the
        // presenter's onItemClick. A user with coordinates but sharing 0 is ignored, and a null
        // user gets onRequestClick(2).
        mUsersFragment.setOnUserClickNotifyer(new OnUserClickNotifyer() {
            @Override
            public void onUserClickedNotifyer(@NotNull User user) {

                if (user != null) {
                    if (user.getLat() == null || user.getLng() == null) {
                        mUsersFragment.onRequestClick(1, user);

                        Log.i("fdsfdsfs", "lat arba lng null");

                    } else if (user.getLocationSharing() != 0) {
                        showSmallProgressBar();

                        mMapFragment.zoomIn(HelperUtilitys.getLatLng(user.getLat(), user.getLng()));
                        mMainScreenPresenter.onItemClick(user);
                    }

                } else {
                    mUsersFragment.onRequestClick(2, user);

                    Log.i("fdsfdsfs", "user null");

                }
                Log.i("fdsfdsfs", "showUserAllHistorySteps");

            }
        });


        // Taps on map markers use the same checks as the list, but they do not zoom and do nothing
        // for a user without coordinates.
        mMapFragment.setOnUserClickNotifyer(new OnUserClickNotifyer() {
            @Override
            public void onUserClickedNotifyer(@NotNull User user) {

                if (user != null) {
                    if (user.getLat() == null || user.getLng() == null) {


                        Log.i("fdsfdsfs", "lat arba lng null");

                    } else if (user.getLocationSharing() != 0) {
                        showSmallProgressBar();
                        mMainScreenPresenter.onItemClick(user);
                    }

                } else {

                    Log.i("fdsfdsfs", "user null");

                }

            }
        });


    }

    /**
     * The token is fetched asynchronously. A failed task or a null result sends nothing; otherwise
     * the token goes to the server with the current api key.
     */
    private void checkFcmTokenStatus() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        mMainScreenPresenter.sendFcmTokenToServer(userApiKey, token);

                    }
                });
    }


    /**
     * Reports the permission state (1 or 0) to the server, then binds BackgroundService and starts
     * tracking once the binding is live. onLocationEnabled calls this again to retry.
     */
    public void startForegroundService() {
        Log.e(TAG, "startForegroundService: isLocationPermissionAllowed" + isLocationPermissionAllowed);
        Log.e(TAG, "startForegroundService: isPrivacyPolicyAccepted" + isPrivacyPolicyAccepted);


        if (checkPermissions()) {
            mMainScreenPresenter.updateLocationPermission(userApiKey, 1);

            // One connection serves every bind of this activity, so repeated calls add no binding.
            if (serviceConnection == null) serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    String className = name.getClassName();
                    // Only a binder from a component whose class name ends in BackgroundService is
                    // cast to LocationServiceBinder.
                    if (className.endsWith("BackgroundService")) {
                        BackgroundService.LocationServiceBinder binder = (BackgroundService.LocationServiceBinder) service;
                        gpsService = binder.getService();

                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                    String className = name.getClassName();
                    if (className.equals("BackgroundService"))
                        gpsService = null;
                }
            };

            // Below Android O the service is also started with startService. From O on it is only
            // bound, and BIND_AUTO_CREATE creates it for as long as the binding lasts. Binding
            // goes through the application context, so the binding belongs to the application
            // rather than to this activity.
            Intent bi = new Intent(getApplication(), BackgroundService.class);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                getApplication().startService(bi);
            }

            getApplication().bindService(bi, serviceConnection, BIND_AUTO_CREATE);


            // Binding is asynchronous, so this waits 2000 ms for onServiceConnected to set
            // gpsService before calling startTracking. If the service has not connected by then,
            // this call does not start tracking.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (gpsService != null) {
                        Log.d("bckUpdServ", "not null");
                        gpsService.startTracking();
                    } else {
                        Log.d("", "null");
                    }
                }

            }, 2000);

        }
        else
        {
            mMainScreenPresenter.updateLocationPermission(userApiKey, 0);
        }


    }

    private void setOnItemClickListener() {
        // A circle tap stores the new id, then finishes and restarts this screen, so init loads
        // everything for that circle. With FLAG_ACTIVITY_NO_HISTORY, the new instance is not kept
        // in the back stack once the user leaves it.
        mOnCircleSelectClickListener = (view, position, circleId) -> {

            SharedPreferenceUtils.getInstance(this).setValue("current_circle_id", circleId);

            Intent i = new Intent(this, MainScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            finish();
            startActivity(i);


            currentCrcleId = circleId;
        };
        // The long-click handler is empty but is still passed to the adapter.
        mOnCircleLongClick = circle -> {
        };
    }

    private void setListener() {
        // While the sheet slides, the users fragment is told to hold its updates, and any change
        // of state releases them.
        mAnchorBottomSheetBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState, int oldState) {
                if (mUsersFragment != null)
                    mUsersFragment.setStopUpdatesOnPanelSlide(false);

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (mUsersFragment != null)
                    mUsersFragment.setStopUpdatesOnPanelSlide(true);
            }
        });
        // The navigation button toggles the left drawer and the notifications button toggles the
        // right one.
        ivNavigationButton.setOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawer(GravityCompat.START);
            } else {
                mDrawer.openDrawer(GravityCompat.START);
            }
        });

        ivNotificationsButton.setOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(GravityCompat.END)) {
                mDrawer.closeDrawer(GravityCompat.END);
            } else {
                mDrawer.openDrawer(GravityCompat.END);
            }
        });

    }

    @Override
    public void updateNotificationsView(@NotNull NotificationsDataFromResponse notifications) {
        // The presenter first builds its date-header lists from the page. The view is filled only
        // when mAllUsersList has users; otherwise the same page is offered again every 1000 ms,
        // rebuilding the headers each time, until the users have arrived.
        mMainScreenPresenter.getDateHeadersList(notifications.getData());
        if (mAllUsersList != null && mAllUsersList.size() > 0) {


            // Hides the empty-state view when the page has rows; this method never shows it again.
            if (notifications.getData().size() > 0) {
                llNoNotificationsContainer.setVisibility(View.GONE);
            }
            mNotificationsDataResponse = notifications;
            mNotificationDataList = new ArrayList<>();
            if (filetered) {
                tvEventsTitle.setText("Current Circle Events");
                mNotificationDataList.addAll(mMainScreenPresenter.getFilteredNotificationsList());
            } else {
                tvEventsTitle.setText("All Circles Events");
                mNotificationDataList.addAll(mMainScreenPresenter.getAllNotificationsList());
            }

            // Each call creates a new list and a new adapter, so a refresh replaces the whole
            // drawer content and clears firstLounch.
            mNotificationsAdapter = new NotificationsAdapter(this, mNotificationDataList, this, mAllUsersList);
            rcUsersNotifications.setAdapter(mNotificationsAdapter);
            firstLounch = false;
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNotificationsView(notifications);
                }
            }, 1000);
        }

        srlContainer.setRefreshing(false);


    }

    @Override
    public void updateAfterSecondPage(@NotNull NotificationsDataFromResponse notifications) {
        mNotificationsDataResponse = notifications;
        // Row count before the new page. For example, with 20 rows shown and 15 more loaded, the
        // list is scrolled to row 20 with an offset of -10 px, so the view stays near the point
        // where the user reached the bottom.
        int scrollPosition = mNotificationDataList.size();


        mNotificationDataList.addAll(notifications.getData());

        // The presenter's full list with the new page appended, not the displayed (perhaps filtered)
        // list, is what goes to getDateHeadersList. The displayed list is then rebuilt from the
        // presenter's filtered or full list.
        List<NotificationData> blank = new ArrayList<>();
        blank.addAll(mMainScreenPresenter.getAllNotificationsList());
        blank.addAll(notifications.getData());
        Collections.sort(mNotificationDataList, new Comparator<NotificationData>() {
            // Orders rows by parsed updatedAt, newest first; a pair where either date is null
            // counts as equal.
            @Override
            public int compare(NotificationData notificationData1, NotificationData notificationData2) {
                if (notificationData2.getUpdatedAt() != null && notificationData1.getUpdatedAt() != null) {
                    return HelperUtilitys.getCorrectDate(notificationData2.getUpdatedAt()).compareTo(
                            HelperUtilitys.getCorrectDate(notificationData1.getUpdatedAt()));
                }
                return 0;
            }
        });
        mMainScreenPresenter.getDateHeadersList(blank);
        // The displayed rows are rebuilt from the presenter's filtered or full list, in line with
        // the current filter state.
        mNotificationDataList.clear();
        if (filetered) {
            tvEventsTitle.setText("Current Circle Events");
            mNotificationDataList.addAll(mMainScreenPresenter.getFilteredNotificationsList());
        } else {
            tvEventsTitle.setText("All Circles Events");
            mNotificationDataList.addAll(mMainScreenPresenter.getAllNotificationsList());
        }
        mNotificationsAdapter.notifyDataSetChanged();

        mNotificationsLayoutManager.scrollToPositionWithOffset(scrollPosition, -10);

        // Clears the paging guard so the next time the list reaches its bottom, the following page
        // can be requested.
        loadingNextPage = false;


    }

    @Override
    public void onNotificationClick(@NotNull NotificationData notifData) {

        if (notifData.getData() != null && notifData.getData().getType() != null) {
            switch (notifData.getData().getType()) {
                case "CheckIn":
                    mMapFragment.showNotificationMarker(notifData, R.drawable.ic_notif_image_set);
                    break;
                case "Emergency":
                    mMapFragment.showNotificationMarker(notifData, R.drawable.ic_notif_emergency);
                    break;
                case "LowBattery":
                    mMapFragment.showNotificationMarker(notifData, R.drawable.ic_notif_low_battery);
                    break;
                case "Speed":
                    mMapFragment.showNotificationMarker(notifData, R.drawable.ic_notif_driving);
                    break;
            }
        } else if (notifData.getData() != null && notifData.getData().getPayLoad() != null
                && notifData.getData().getPayLoad().getType() != null) {
            switch (notifData.getData().getPayLoad().getType()) {

                case "Speed":
                    mMapFragment.showNotificationMarker(notifData, R.drawable.ic_notif_driving);
                    break;

            }
        }

        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        } else {
            mDrawer.openDrawer(GravityCompat.END);
        }
    }

    @Override
    public void notifyUserFinishTaskAlarm(int status, @NotNull String type) {

        String titleText = "Notification";
        String iconText = "Info";
        int icon = R.drawable.small_icon_fl;

        if (type.equals("checkIn")) {
            titleText = "Check In";
            iconText = "Check In request send successfully";
            icon = R.drawable.ic_check_in;
        } else if (type.equals("emergency")) {
            titleText = "Emergency";
            iconText = "Emergency request send successfully";
            icon = R.drawable.ic_bel_png;
        }
        switch (status) {
            case 0:
                iconText = "Ups... Something went wrong, please try again later";
                icon = R.drawable.ic_notif_emergency;
                break;
            case -1:
                iconText = "Ups... Something went wrong, please try again later";
                icon = R.drawable.ic_notif_emergency;
                break;
            case -2:
                iconText = "Check your internet connection";
                icon = R.drawable.ic_notif_emergency;
                break;
        }

        cancelSmallProgressBar();

        DialogsToatSnackbarsHelper.showInfoSneakbar(this, titleText, iconText, icon);
    }

    @Override
    public void prepareFragmentsData(int circleId, String apiKey) {
        if (circleId == 0) {
            mMainScreenPresenter.getId(apiKey);
        } else {
            mMainScreenPresenter.getCircleUsers(circleId, apiKey);

            prepareAndHandleCircleSelect(mCircleResponse);

            mMainScreenPresenter.getCirclePlaces(circleId, apiKey);
        }


    }

    @Override
    public void prepareAndHandleCircleSelect(CircleResponse response) {
        //get circles here
        List<CircleSelect> mCiecleList = new ArrayList<>();
        if (response == null) {

            mMainScreenPresenter.getAllCircles(userApiKey);


        } else if (response.getData() != null && response.getData().size() > 0) {


            for (CircleData data : response.getData()) {


                // Users are appended rather than replaced, and a user who belongs to several
                // circles is added once for each circle.
                for (User user : data.getUsers()) {
                    mAllUsersList.add(user);

                }
                if (data.getId() == currentCrcleId) {
                    mCiecleList.add(new CircleSelect(data.getName(), data.getId(), true));
                } else {
                    mCiecleList.add(new CircleSelect(data.getName(), data.getId(), false));

                }
            }


            // put current circle first
            CircleSelect currentCircle = null;
            // The current circle is removed here and appended, and the list is then reversed. For
            // example, circles A, B and C with B current give A, C, then A, C, B, and after the
            // reversal B, C, A: the current circle comes first and the others follow in reverse
            // order.
            for (Iterator<CircleSelect> iterator = mCiecleList.iterator();
                 iterator.hasNext(); ) {
                CircleSelect value = iterator.next();
                if (value.getCircleId() == currentCrcleId) {
                    iterator.remove();
                    currentCircle = value;
                }
            }
            if (currentCircle != null) {
                mCiecleList.add(currentCircle);
            }
            Collections.reverse(mCiecleList);


            // The click listeners must exist before the adapter is built, because the adapter
            // receives them.
            setOnItemClickListener();
            mCircleAdapter = new CircleSelectAdapter(this, mCiecleList, mOnCircleSelectClickListener, mOnCircleLongClick);
            mCircleRecyclerView.setAdapter(mCircleAdapter);
        } else {
            Intent intent = new Intent(this, CreateOrJoinCircleActivity.class);
            startActivity(intent);
            finish();
        }
        setupNotificationsContainer();
    }

    @Override
    public void onError(int code) {
        switch (code) {
            case 1:
                Intent loginIntent = new Intent(this, LoginCheckEmailActivity.class);
                startActivity(loginIntent);
                finish();
                break;

            case 2:
                Intent intent = new Intent(this, CreateOrJoinCircleActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void setCircleId(int circleId) {
        this.currentCrcleId = circleId;
        SharedPreferenceUtils.getInstance(this).setValue("current_circle_id", currentCrcleId);
        prepareFragmentsData(currentCrcleId, userApiKey);
    }

    @Override
    public void mapReadyListener() {
        mapReady = true;
        if (mUsers != null && mPlaces != null) {
            mMapFragment.prepareUsersMarkers(mUsers);
            mMapFragment.preparePlaces(mPlaces);
            mUsersFragment.setUserList(mUsers, mPlaces);
            mMainScreenPresenter.connectSockets(userId);
        }
        cancelSmallProgressBar();

    }

    @Override
    public void setUsers(@NotNull List<? extends User> users) {

        this.mUsers = users;
        if (mUsers != null && mPlaces != null) {
            initFragments();

            if (firstFlow) {
                checkIfOnlyOneUser(users);

            }
        }


    }

    /**
     * Finds the signed-in user by the stored user_id and saves that user. If their location
     * sharing is 0, a prompt is shown; Enable opens LocationSharingActivity with the extra
     * "mainScreen" and finishes this screen.
     */
    private void checkIfLocationPermissionEnabled(@NotNull List<? extends User> users) {
        int _id = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        for (User user : users) {

            if (user.getId() == _id) {
                UserHelper.saveUser(this, user);
                if (user.getLocationSharing() == 0) {
                    DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(this,
                            "Location",
                            "Your location sharing must be enabled in the Location Sharing tab. Change Location sharing settings for this Circle.",
                            "Enable", R.drawable.image_intro_missing, new ConfirmDialogListeners(){

                                @Override
                                public void onPositiveButtonClick(@NotNull Dialog dialog) {
                                    Intent intent = new Intent(MainScreenActivity.this, LocationSharingActivity.class);
                                    intent.putExtra("intentExtras", "mainScreen");
                                    startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onNegativeButtonClick(@NotNull Dialog dialog) {
                                    dialog.dismiss();

                                }
                            }, true, true);


                }
            }
        }
    }

    /**
     * On a first-flow launch with at most one member, such as a circle holding only the user, a
     * welcome dialog offers invites. Inviting opens InviteCodeActivity and finishes this screen,
     * and dismissing it moves on to the location-sharing check. A first-flow circle with two or
     * more members gets neither step, and outside first flow the location-sharing check runs
     * directly.
     */
    private void checkIfOnlyOneUser(@NotNull List<? extends User> users) {

        if (firstFlow){

            if (users.size() <= 1) {
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(this,
                        "Welcome!",
                        "Let's connect with your family members. After they join your Circle, they'll be visible on your map.",
                        "Invite new members", R.drawable.image_intro_welccome, new ConfirmDialogListeners(){

                            @Override
                            public void onPositiveButtonClick(@NotNull Dialog dialog) {
                                startActivity(new Intent(MainScreenActivity.this, InviteCodeActivity.class));
                                dialog.dismiss();
                                finish();

                            }

                            @Override
                            public void onNegativeButtonClick(@NotNull Dialog dialog) {
                                dialog.dismiss();
                                checkIfLocationPermissionEnabled(users);
                            }
                        }, false, true);
            }
        }else {
            checkIfLocationPermissionEnabled(users);

        }


    }

    @Override
    public void setPlaces(@NotNull Place places) {

        this.mPlaces = places;
        if (mUsers != null && mPlaces != null) {
            initFragments();

            if (firstFlow) {
                checkIfOnlyOneUser(mUsers);

            }
        }


    }

    @Override
    public void setCircleTitle(@NotNull String title) {
        this.mCircleName = title;
        Log.i("fdsffdgfdgsdfsf", "setCircleTitle -----> " + title);

        mTitleText.setText(title);
    }

    @Override
    public void updateUser(@NotNull UserLocationUpdated data) {
        User user = data.getUser();



        if (!pauseUpdates) {
            if (mMapFragment != null)
                mMapFragment.updateUserMarker(data);
            if (mUsersFragment != null) {
                mUsersFragment.updateUserInfoView(user);
            }
        }


    }

    @Override
    public void setPresenter(MainScreenContract.Presenter presenter) {
    }


    @Override
    public void showResponse(CircleResponse response) {
    }

    @Override
    public void onMapStartedMove() {
        // Paired with onMapFinishMove to pause live marker and list updates during a map gesture.
        pauseUpdates = true;
    }

    @Override
    public void onMapFinishMove() {
        pauseUpdates = false;
    }

    @Override
    public void forceUserToJoinOrCreateCircle() {
        Intent intent = new Intent(this, CreateOrJoinCircleActivity.class);
        startActivity(intent);
    }

    @Override
    public void updateSocketsStatus(boolean socketsConnected) {
        this.socketsConnected = socketsConnected;
    }

    @Override
    public void setSubscribed(@NotNull CircleUsersData circleUsersData) {
        if (circleUsersData.getSubscribed() != null) {
            if (circleUsersData.getSubscribed()) {
                SharedPreferenceUtils.getInstance(this).setValue("circle_subscribed", true);
            } else {
                SharedPreferenceUtils.getInstance(this).setValue("circle_subscribed", false);
            }
        }
    }

    @Override
    public void showHistoryFragments(@NotNull History historyResponse, @NotNull HistoryUser user, @NotNull User historyUser) {



        Bundle b = new Bundle();
        b.putString("bundle_map_history_constant", (new Gson().toJson(historyResponse)));
        b.putString("bundle_map_user_constant", (new Gson().toJson(historyUser)));
        b.putInt("bundle_history_list_fragment_recognize", 1);






        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        llUserBattery.setVisibility(View.VISIBLE);
        mTitleText.setText(UserHelper.getUserName(historyUser));
        if(historyUser.getParameters() != null) {
            if(historyUser.getParameters().getBat() != null){
                mBatteryLevel.setText(UserHelper.getUserBattery(historyUser));
                bmvBattery.setChargeLevel(Integer.valueOf(historyUser.getParameters().getBat()));
            }else {
                mBatteryLevel.setText("");
                bmvBattery.setChargeLevel(1);

            }
        }else {
            mBatteryLevel.setText("");
            bmvBattery.setChargeLevel(1);

        }
        ivNotificationsButton.setVisibility(View.INVISIBLE);


        historyListFragment = HistoryListFragment.newInstance();
        if (historyListFragment == null) {
            Log.i("dsfdsfs", "null");
            historyListFragment.setArguments(b);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);


            ft.replace(R.id.fl_bottom_sheet, historyListFragment);
            ft.commitAllowingStateLoss();
        } else {
            Log.i("dsfdsfs", " NE null");

            // A fresh fragment gets the bundle and replaces the users list in the bottom sheet.
            // Adding it to the back stack lets onBackPressed pop it and restore the circle view.
            historyListFragment = HistoryListFragment.newInstance();
            historyListFragment.setArguments(b);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);


            ft.replace(R.id.fl_bottom_sheet, historyListFragment);
            ft.commitAllowingStateLoss();

        }


        // Links a presenter to the new history fragment.
        HistoryListPresenter presenter = new HistoryListPresenter(this, historyListFragment);
        cancelSmallProgressBar();
    }

    @Override
    public void showHistoryBackButton() {
        Log.i("dsdfsfsdfs" ,"showHistoryBackButton");

        ivNavigationButton.setImageResource(R.drawable.ic_back_arrow);
    }

    @Override
    public void cancelIfAllarmCantFire() {
        cancelSmallProgressBar();

        Toast.makeText(this, "Check your GPS connection", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUserLocationRequestClick() {
        Log.e(TAG, "onUserLocationRequestClick: main screen");
        mMapFragment.checkLocationPermissionActivityLevelFull();
    }

    @Override
    public void onLocationEnabled() {
        Log.e("onCr", "onRequestPermissionsResult:  in mainActivity");
        startForegroundService();
    }
    @Override
    public void onError(String error) {

    }


    @Override
    public void onUserStepsHistoryMapDisplay(HistoryUser historyUser) {
    }
}
