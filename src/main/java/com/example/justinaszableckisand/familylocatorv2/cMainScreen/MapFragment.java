/*
 * Shows family members, saved places and notification points on a Google map, and streams this
 * device's own location to the server through the presenter. onCreateView builds the MapView and
 * asks for the map asynchronously. onMapReady then stores the map, registers click and camera
 * listeners and, if fine location is granted, starts fused location updates; the callback forwards
 * each newest fix with the battery level to the presenter. The presenter pushes data back through
 * the MapContract.View methods: prepareUsersMarkers rebuilds one marker per email, preparePlaces
 * redraws place circles, and updateUserMarker moves or adds a single marker. Each marker's tag
 * holds its model object (User, CirclePlaceData or NotificationData), and click handling branches
 * on that tag's type, while camera moves are reported to the host so it can pause marker updates.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.justinaszableckisand.familylocatorv2.CustomMarkerInfoViewAdapter;
import com.example.justinaszableckisand.familylocatorv2.LocationFixActivity.LocationFixActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickNotifyer;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace.AddPlaceActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LatLngInterpolator;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerAnimation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerImageHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own map-ready, marker-click, map-click and info-window-click listener, so
 * onMapReady and getMapAsync register this instance for all of those events.
 */
public class MapFragment extends Fragment implements MapContract.View, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {

    public static final String TAG_FRAGMENT = "MapFragment";
    /**
     * Request code handed to requestPermissions in checkLocationPermission and matched again in
     * onRequestPermissionsResult to recognise the answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Created in onCreateView. It builds the per-user marker views, and its image-loaded callback
     * later swaps the icon of the marker with the same email.
     */
    public MarkerImageHelper markerImageHelper;
    /**
     * Assigned only through setPresenter. While it is null, onResume constructs a MapPresenter
     * with this view, and the location callback restarts MainScreenActivity instead of sending a
     * fix.
     */
    private MapContract.Presenter mPresenter;
    private MapView mMapView;
    private View rootView;
    /**
     * Null until onMapReady runs; prepareUsersMarkers and updateUserMarker retry on a delay while
     * it is still null.
     */
    private GoogleMap mGoogleMap;
    private List<User> userList;
    /**
     * Built in init. Updates are requested in onMapReady or after a granted permission, and
     * removed in onDestroy using the same mLocationCallback instance.
     */
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    OnUserClickNotifyer mOnUserClickNotifyer;
    Location mLastLocation;
    /**
     * Keyed by user email, with one tracked marker per email; every marker put here carries a User
     * as its tag, which onMapClick relies on when it casts tags.
     */
    private HashMap<String, Marker> markersHashMap = new HashMap<>();
    private Place mPlaces;
    /**
     * Filled by preparePlaces and kept only so that the next preparePlaces call can remove the
     * previous circles before drawing new ones.
     */
    private ArrayList<Circle> circlesList = new ArrayList<>();
    /**
     * Centre icon markers for the place circles, tracked in parallel with circlesList and removed
     * on each redraw.
     */
    private ArrayList<Marker> circleMarkersList = new ArrayList<>();
    private OnMapReadyListener mapReadyListener;
    /**
     * Static, so it is shared by every instance. init reloads it from the "api_key" preference,
     * and it is sent with the permission status to the presenter.
     */
    public static String API_KEY = "";
    /**
     * When true, updateUserMarker drops incoming positions; the host toggles it through
     * setStopMarkerUpdatesOnMapMove.
     */
    boolean stopMarkerUpdatesOnMapMove = false;
    /**
     * Position of the current notification marker; hideNotificationMarker zooms out around it only
     * when it is non-null, then clears it.
     */
    private LatLng notificationMarkerPosition;
    private Marker notificationMarker;
    private OnMapMoveListener mapMoveListener;
    private LocationEnabledListener mLocationEnabledListener;

    /**
     * Receives fused location batches on the looper given to requestLocationUpdates; it only
     * stores and forwards the fix and never touches the map.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // An empty batch is ignored, so mLastLocation keeps its previous value.
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                Log.i(TAG_FRAGMENT, "Location: " + location.getLatitude() + " " + location.getLongitude());
                mLastLocation = location;
                // Sending needs both the presenter and an attached context, because the battery
                // percentage is read from the context.
                if (mPresenter != null && getContext() != null) {
                    mPresenter.sendLocationToServer(location, HelperUtilitys.getBatteryPercentage(getContext()));
                } else {
                    if (getContext() != null) {
                        // With no presenter, the main screen is relaunched;
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainScreenActivity in the
                        // task and finishes activities above it.
                        Intent intent = new Intent(getContext(), MainScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                }

            }
        }
    };

    /**
     * Implemented by the host activity and called once the map instance has been delivered to
     * onMapReady.
     */
    public interface OnMapReadyListener {
        public void mapReadyListener();
    }

    /**
     * Implemented by the host. onMapStartedMove fires before programmatic zooms and on gesture
     * drags, and onMapFinishMove fires when the camera goes idle, when a move is cancelled, or
     * when a zoom animation completes.
     */
    public interface OnMapMoveListener {
        public void onMapFinishMove();

        public void onMapStartedMove();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnMapReadyListener)) {
            throw new RuntimeException(context.toString() + " must implement OnUserInfroChangedListener");

        } else {
            mapReadyListener = (OnMapReadyListener) context;
        }
        if (!(context instanceof OnMapMoveListener)) {
            throw new RuntimeException(context.toString() + " must implement OnUserInfroChangedListener");
        } else {
            mapMoveListener = (OnMapMoveListener) context;
        }
        if (context instanceof LocationEnabledListener) {
            mLocationEnabledListener = (LocationEnabledListener) context;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        init();
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        mMapView.getMapAsync(this);

        try {
            // A failure to initialise the maps library is only printed, and view creation
            // continues.
            MapsInitializer.initialize(Objects.requireNonNull(getActivity()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        markerImageHelper = new MarkerImageHelper();
        // Marker pictures load asynchronously. When one arrives, the view for that email is
        // re-rendered into the existing marker's icon instead of the marker being recreated.
        markerImageHelper.setOnMarkerImageLoaded(new MarkerImageHelper.OnMarkerImageLoaded() {
            @Override
            public void onMarkerImageLoaded(View markerView, String email) {
                Log.e("markerLoading", "markerIsLoaded");
                updateUserMarkerView(markerView, email);

            }
        });

        return rootView;
    }

    /**
     * Scans every entry and updates only the marker whose key equals the email; since keys are
     * unique, at most one marker changes, and an unknown email changes nothing. Putting the same
     * key back only replaces a value, so the iterator stays valid.
     */
    private void updateUserMarkerView(View markerView, String email) {
        Iterator it = markersHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Marker> pair = (Map.Entry<String, Marker>) it.next();
            if (pair.getKey().equals(email)) {
                Marker value = pair.getValue();
                value.setIcon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), markerView)));
                markersHashMap.put(pair.getKey(), value);
            }
        }
    }


    /**
     * Replaces any earlier notification marker. A position is taken only when both the data and
     * its payload exist, so a notification without coordinates adds no marker and does not move
     * the camera. The tag lets handleMarkerClickEvent recognise the marker later.
     */
    public void showNotificationMarker(NotificationData notificationData, int iconType) {
        hideNotificationMarker();
        notificationMarkerPosition = null;
        if (notificationData.getData() != null) {
            if (notificationData.getData().getPayLoad() != null) {
                notificationMarkerPosition = HelperUtilitys.getLatLng(notificationData.getData().getPayLoad().getLat(), notificationData.getData().getPayLoad().getLng());
            }
        }

        if (notificationMarkerPosition != null) {
            notificationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(notificationMarkerPosition)
                    .title(notificationData.getData().getTitle())
                    .snippet(notificationData.getData().getBody())
                    .icon(UIHelper.getNotificationBitmapDescripor(getContext(), iconType)));
            notificationMarker.setTag(notificationData);
            zoomIn(notificationMarkerPosition);
        }

        // The info window adapter applies to the whole map, so notification style 2 is selected
        // before showInfoWindow renders the window.
        mGoogleMap.setInfoWindowAdapter(new CustomMarkerInfoViewAdapter(2, getContext()));
        if (notificationMarker != null) {
            notificationMarker.showInfoWindow();
        }

    }

    /**
     * Removes the marker and zooms out around its last position. Clearing the position afterwards
     * means a second call, for example from a later gesture, does not zoom out again.
     */
    public void hideNotificationMarker() {

        if (notificationMarker != null) {
            notificationMarker.remove();
        }
        if (notificationMarkerPosition != null) {
            zoomOut(notificationMarkerPosition);
        }
        notificationMarkerPosition = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mapReadyListener = null;
        mapMoveListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("first_open", true)) {
            showCustomDialog();
            SharedPreferenceUtils.getInstance(getContext()).setValue("first_open", false);
        }
        if (mPresenter == null) {
            new MapPresenter(getContext(), this);
        }
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    @Override
    public void setPresenter(@NotNull MapContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onError(String message) {

    }


    @Override
    public void setUsersList(@NotNull List<? extends User> users) {
        this.userList = (List<User>) users;
    }

    @Override
    public void setPlace(@NotNull Place places) {
        this.mPlaces = places;
    }

    @Override
    public void prepareUsersMarkers(@NotNull List<? extends User> users) {

        // Id of the signed-in user, defaulting to 0 when none is stored; it picks out this
        // device's own entry in the list.
        int userId = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);

        if (mGoogleMap != null) {
            // Old markers must come off the map itself, because clearing only the map field would
            // leave them drawn but untracked.
            if (markersHashMap.size() >= 1) {
                for (Marker oldMarker : markersHashMap.values()) {
                    oldMarker.remove();
                }
                markersHashMap.clear();
            }

            Log.d(TAG_FRAGMENT, String.valueOf(markersHashMap.size()));

            if (users != null && users.size() >= 1) {
                try {
                    // Any exception while positioning the camera is caught, so the markers are
                    // still added.
                    initZoom(users);
                } catch (Exception ex) {

                }
            }

            for (User user : users) {
                if (!HelperUtilitys.isDifferenceMoreThatOneMonth(user.getUpdatedAt())) {
                    //Building marker view
                    View marker = markerImageHelper.returnSelectedView(getContext(), user.getPicture(), user.getName(), user.getEmail());

                    if (marker != null) {
                        if (user.getLat() != null && !user.getLat().equals("") && user.getLng() != null && !user.getLng().equals("")) {

                            if (user.getId() == userId) {

                                // The own user's marker needs both fine and coarse location
                                // granted as well as sharing enabled. Other users only need
                                // sharing enabled.
                                if (ContextCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(getContext(),
                                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                        user.getLocationSharing() == 1) {

                                    // Coordinates are parsed with Float.valueOf, which throws
                                    // NumberFormatException for non-numeric text, and the float is
                                    // widened to the double that LatLng takes.
                                    LatLng markerPosition = new LatLng(Float.valueOf(user.getLat()), Float.valueOf(user.getLng()));
                                    Marker marker1 = mGoogleMap.addMarker(new MarkerOptions()
                                            .position(markerPosition)
                                            .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), marker))));
                                    marker1.setTag(user);
                                    // A later user with the same email replaces the earlier map
                                    // entry, so only the last marker for that email is tracked.
                                    markersHashMap.put(user.getEmail(), marker1);
                                }
                            } else {

                                if (user.getLocationSharing() == 1) {
                                    LatLng markerPosition = new LatLng(Float.valueOf(user.getLat()), Float.valueOf(user.getLng()));
                                    Marker marker1 = mGoogleMap.addMarker(new MarkerOptions()
                                            .position(markerPosition)
                                            .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), marker))));
                                    marker1.setTag(user);
                                    markersHashMap.put(user.getEmail(), marker1);
                                }
                            }
                        }

                    }
                }
            }

        } else {

            //Wait 1000 ms and try again
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Retries with the same list. Because each retry schedules another one while
                    // mGoogleMap is null, this repeats once a second until onMapReady has run.
                    prepareUsersMarkers(users);
                }
            }, 1000);

        }

    }

    /**
     * Chooses the first camera position for a user list. With two or more users who have
     * coordinates, it fits all of them in bounds; otherwise it centres on the first user at zoom
     * 10, or falls back to a world view at (0, 0) with zoom 2. For example, if three users are
     * given but only the second has coordinates, validUsers is 1 and users.get(0) has none, so the
     * world view is used.
     */
    private void initZoom(List<? extends User> users) {


        CameraUpdate cameraUpdate = null;

        if (users != null && users.size() >= 1) {
            if (users.size() >= 2) {
                //Start displaying all users

                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Padding is 30 percent of the screen width. On a 1080-pixel-wide screen, that is
                // (int)(1080 * 0.30) = 324 pixels kept free on each side of the bounds.
                int padding = (int) (width * 0.30);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                //Count the users with a position to zoom
                int validUsers = 0;
                for (User user : users) {
                    if (user.getLng() != null && !user.getLng().equals("") && user.getLat() != null && !user.getLat().equals("")) {
                        validUsers = validUsers + 1;
                        builder.include(HelperUtilitys.getLatLng(user.getLat(), user.getLng()));
                    }
                }

                // LatLngBounds.Builder.build throws when nothing was included, so bounds are built
                // only when at least two users contributed a point.
                if (validUsers >= 2) {
                    LatLngBounds bounds = builder.build();
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                } else {
                    if (users.get(0).getLat() != null && !users.get(0).getLat().equals("") && users.get(0).getLng() != null && !users.get(0).getLng().equals("")) {
                        cameraUpdate = CameraUpdateFactory.newLatLngZoom(HelperUtilitys.getLatLng(users.get(0).getLat(), users.get(0).getLng()), 10);
                    } else {
                        cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
                    }
                }
            } else {
                //We have only one item to zoom
                if (users.get(0).getLat() != null && !users.get(0).getLat().equals("") && users.get(0).getLng() != null && !users.get(0).getLng().equals("")) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(HelperUtilitys.getLatLng(users.get(0).getLat(), users.get(0).getLng()), 10);
                } else {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
                }
            }

        } else {
            // A null or empty list shows the whole world; prepareUsersMarkers only calls this with
            // a non-empty list.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
        }

        // moveCamera jumps without animation, so no map-move callbacks are sent from here.
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(cameraUpdate);
        }


    }


    @Override
    public void preparePlaces(@NotNull Place place) {

        //We need to check if we have places added, we have to delete all from list;
        if (circlesList.size() >= 1) {
            for (Circle myCircle : circlesList) {
                myCircle.remove();
            }
            circlesList.clear();
        }
        //We need to check if we have points added, we have to delete all from list;
        if (circleMarkersList.size() >= 1) {
            for (Marker myCircleMarker : circleMarkersList) {
                myCircleMarker.remove();
            }
            circleMarkersList.clear();
        }

        Log.d("placesListSize", String.valueOf(circlesList.size()));

        // A single inflated view is reused for every place; its icon background is set again
        // before each bitmap is taken from it.
        View circleMarker = View.inflate(getContext(), R.layout.marker_place_center_item, null);
        ImageView imageViewIcon = circleMarker.findViewById(R.id.ivIcon);
        for (CirclePlaceData circlePlaceData : place.getData()) {

            // The name match is case-sensitive and checked in this order. "My home" gets the home
            // icon, "Home" gets the default pin, and "homework" matches "home" before "work".
            if (circlePlaceData.getName().contains("home")) {
                imageViewIcon.setBackground(getResources().getDrawable(R.drawable.ic_home));
            } else if (circlePlaceData.getName().contains("work")) {
                imageViewIcon.setBackground(getResources().getDrawable(R.drawable.ic_work));
            } else if (circlePlaceData.getName().contains("gym")) {
                imageViewIcon.setBackground(getResources().getDrawable(R.drawable.ic_gym));
            } else {
                imageViewIcon.setBackground(getResources().getDrawable(R.drawable.ic_location_white));
            }

            //Drawing circle on Map
            Circle myCircle = mGoogleMap.addCircle(new CircleOptions()
                    .center(new LatLng(Double.valueOf(circlePlaceData.getLat()), Double.valueOf(circlePlaceData.getLng())))
                    .radius(circlePlaceData.getRadius())
                    .strokeColor(getResources().getColor(R.color.colorPrimaryTransparent))
                    .strokeWidth(1)
                    .fillColor(getResources().getColor(R.color.colorPrimarySoftTransparent))
            );
            circlesList.add(myCircle);

            //Adding circle icon on map center
            Marker circle = mGoogleMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.valueOf(circlePlaceData.getLat()), Double.valueOf(circlePlaceData.getLng())))
                    .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), circleMarker))));
            // The tag makes a click open the place info window and lets onInfoWindowClick
            // serialise this place.
            circle.setTag(circlePlaceData);
            circleMarkersList.add(circle);

        }

    }

    @Override
    public void updateUserMarker(@NotNull UserLocationUpdated userLocationUpdated) {

        //We need to test if markers can be moved or not.
        if (!isStopMarkerUpdatesOnMapMove()) {

            if (userLocationUpdated.getUser().getLat() != null && !userLocationUpdated.getUser().getLat().equals("") && userLocationUpdated.getUser().getLng() != null && !userLocationUpdated.getUser().getLng().equals("")) {

                //Position to show
                LatLng latLngPosition = new LatLng(Float.valueOf(userLocationUpdated.getUser().getLat()), Float.valueOf(userLocationUpdated.getUser().getLng()));

                Marker userMarker = markersHashMap.get(userLocationUpdated.getUser().getEmail());
                if (userMarker != null) {
                    // The tag keeps the old User object. Marking the incoming user as selected
                    // does not change the tag, but the old tag is already selected in this branch.
                    User user = (User) userMarker.getTag();
                    MarkerAnimation.animateMarkerToICS(userMarker, latLngPosition, new LatLngInterpolator.Linear());
                    if (user != null) {
                        if (user.getSelected()) {
                            zoomIn(latLngPosition);
                            userLocationUpdated.getUser().setSelected(true);
                        }
                    }
                } else {

                    //We have to build marker view, because we have new marker to show
                    View marker = null;
                    // markerImageHelper is null before onCreateView, in which case no new marker
                    // is built.
                    if (markerImageHelper != null) {
                        marker = markerImageHelper.returnSelectedView(getContext(), userLocationUpdated.getUser().getPicture(), userLocationUpdated.getUser().getName(), userLocationUpdated.getUser().getEmail());
                    }
                    if (marker != null) {
                        if (userLocationUpdated.getUser().getLat() != null && !userLocationUpdated.getUser().getLat().equals("") && userLocationUpdated.getUser().getLng() != null && !userLocationUpdated.getUser().getLng().equals("")) {

                            LatLng latLng = new LatLng(Float.valueOf(userLocationUpdated.getUser().getLat()), Float.valueOf(userLocationUpdated.getUser().getLng()));

                            //Let's add new marker to lists and map
                            if (mGoogleMap != null) {
                                Marker newUserMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), marker))));
                                newUserMarker.setTag(userLocationUpdated.getUser());
                                markersHashMap.put(userLocationUpdated.getUser().getEmail(), newUserMarker);
                                zoomIn(latLng);
                            } else {
                                //Wait 800 ms and try again
                                View finalMarker = marker;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mGoogleMap != null) {
                                            Marker newUserMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLngPosition).icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), finalMarker))));
                                            newUserMarker.setTag(userLocationUpdated.getUser());
                                            markersHashMap.put(userLocationUpdated.getUser().getEmail(), newUserMarker);
                                            zoomIn(latLngPosition);
                                        }
                                    }
                                }, 800);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Moves the marker without animation, replaces its User tag with the incoming one, and puts it
     * back under that user's email.
     */
    private void updateUser(Marker userMarker, LatLng latLngPosition, UserLocationUpdated userLocationUpdated) {
        userMarker.setPosition(latLngPosition);
        userMarker.setTag(userLocationUpdated.getUser());
        markersHashMap.put(userLocationUpdated.getUser().getEmail(), userMarker);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        mapReadyListener.mapReadyListener();

        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapClickListener(this);

        mLocationRequest = new LocationRequest();
        // Updates are delivered only after the device has moved at least 50 metres, on top of the
        // interval limits read from resources.
        mLocationRequest.setSmallestDisplacement(50);
        mLocationRequest.setInterval(getResources().getInteger(R.integer.locationRequestInterval));
        mLocationRequest.setFastestInterval(getResources().getInteger(R.integer.locationRequestFastestInterval));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            SharedPreferenceUtils.getInstance(getContext()).setValue("user_enabled_location_key", true);
            // Looper.myLooper() is the looper of the thread running onMapReady, so callback
            // results arrive on that same thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            // The built-in my-location layer stays off; the own position is drawn as this user's
            // marker by prepareUsersMarkers.
            mGoogleMap.setMyLocationEnabled(false);
        } else {
            if (!SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("first_app_flow_log", true)) {
                checkLocationPermission();
            }
        }


        this.mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mapMoveListener.onMapFinishMove();
            }
        });

        this.mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

            }
        });

        // Only user gestures count as a start here. zoomIn and zoomOut report their own starts,
        // and gestures also dismiss the notification marker.
        this.mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    mapMoveListener.onMapStartedMove();
                    hideNotificationMarker();
                }
            }
        });

        this.mGoogleMap.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
                                                            @Override
                                                            public void onCameraMoveCanceled() {
                                                                mapMoveListener.onMapFinishMove();
                                                            }
                                                        }

        );

        this.mGoogleMap.setOnInfoWindowClickListener(this);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    ((Activity) getContext()).isFinishing();
                }
            }
        }, 1000);
    }

    /**
     * Forwards to the presenter, which must already be set or this throws.
     */
    public void updateLocationPermission(String api_key, int status) {
        mPresenter.updateLocationPermission(api_key, status);
    }

    /**
     * Runs only when "first_app_flow_log" is true, which defaults to false here. With both
     * permissions granted, it stores the permission and privacy flags and fetches the last known
     * position; otherwise it shows the permission dialog. The server is then told 1 or 0 from the
     * stored "location_permission_in_app" flag, which does not yet reflect an answer still pending
     * in that dialog.
     */
    public void checkLocationPermissionActivityLevel() {
        if (SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("first_app_flow_log", false)) {
            if (getContext() != null) {
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferenceUtils.getInstance(getContext()).setValue("location_permission_in_app", true);
                    SharedPreferenceUtils.getInstance(getContext()).setValue("privacy_policy_readed", true);
                    UserHelper.getUserLastKnowPosition(getContext());
                } else {
                    checkLocationPermission();
                }
            }

            if (!SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("location_permission_in_app", false)) {
                mPresenter.updateLocationPermission(API_KEY, 0);
            } else {
                mPresenter.updateLocationPermission(API_KEY, 1);
            }

        }
    }

    /**
     * Same permission check without the flow flag and without notifying the presenter; it saves
     * the last location instead of only fetching it.
     */
    public void checkLocationPermissionActivityLevelFull() {
        if (getContext() != null) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                SharedPreferenceUtils.getInstance(getContext()).setValue("location_permission_in_app", true);
                SharedPreferenceUtils.getInstance(getContext()).setValue("privacy_policy_readed", true);
                UserHelper.saveUserLastLocation(getContext());
            } else {
                checkLocationPermission();
            }
        }


    }

    /**
     * Called when the user clicks a marker.
     *
     * @param marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        handleMarkerClickEvent(marker);
        return true;
    }

    /**
     * Called when user removed all selection from Map
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        zoomOut(latLng);
        Iterator it = markersHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Marker marker = (Marker) pair.getValue();
            User user = (User) marker.getTag();
            user.setSelected(false);
            marker.setTag(user);
            markersHashMap.put((String) pair.getKey(), marker);
        }
    }

    /**
     * Read by updateUserMarker before it applies any position.
     */
    public boolean isStopMarkerUpdatesOnMapMove() {
        return stopMarkerUpdatesOnMapMove;
    }

    public void setStopMarkerUpdatesOnMapMove(boolean stopMarkerUpdatesOnMapMove) {
        this.stopMarkerUpdatesOnMapMove = stopMarkerUpdatesOnMapMove;
    }

    /**
     * Branches on the tag type. A user tap notifies mOnUserClickNotifyer, which must be set first,
     * and toggles that user's selection with a matching zoom in or out. A place tap switches the
     * info window adapter to style 1, shows its window and zooms in. A notification tap uses style
     * 2. Markers with any other tag do nothing.
     */
    private void handleMarkerClickEvent(Marker marker) {

        if (marker.getTag() instanceof User) {
            marker.hideInfoWindow();
            User user = (User) marker.getTag();
            mOnUserClickNotifyer.onUserClickedNotifyer(user);
            if (!user.getSelected()) {
                zoomIn(marker.getPosition());
                updateUserSelection(marker, true);

            } else {
                zoomOut(marker.getPosition());
                updateUserSelection(marker, false);
            }
        } else if (marker.getTag() instanceof CirclePlaceData) {
            mGoogleMap.setInfoWindowAdapter(new CustomMarkerInfoViewAdapter(1, getContext()));
            marker.showInfoWindow();
            zoomIn(marker.getPosition());
        } else if (marker.getTag() instanceof NotificationData) {
            mGoogleMap.setInfoWindowAdapter(new CustomMarkerInfoViewAdapter(2, getContext()));
            marker.showInfoWindow();
        }
    }

    // Private  methods

    /**
     * Initiating views
     */
    private void init() {
        API_KEY = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", "");
        mMapView = rootView.findViewById(R.id.mapView);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Objects.requireNonNull(getContext()));
    }

    /**
     * Sets the selection flag on the tapped marker's User when its email is a tracked key. Putting
     * the same key back only replaces the value, so the iteration is not disturbed; a null tag
     * changes nothing.
     */
    private void updateUserSelection(Marker selectedMarker, Boolean selection) {

        User selectedUser = (User) selectedMarker.getTag();

        Iterator it = markersHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Marker> pair = (Map.Entry<String, Marker>) it.next();
            if (selectedUser != null) {
                if (pair.getKey().equals(selectedUser.getEmail())) {
                    selectedUser.setSelected(selection);
                    selectedMarker.setTag(selectedUser);
                    markersHashMap.put(selectedUser.getEmail(), selectedMarker);
                }
            }

        }
    }

    /**
     * Animates to the zoom level from R.integer.zoomUotValue, centred on the given point. The
     * start is reported before the animation and the finish only when it completes, so a cancelled
     * animation sends no finish from here.
     */
    private void zoomOut(LatLng latLng) {
        if (mapMoveListener != null && mGoogleMap != null) {
            mapMoveListener.onMapStartedMove();
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(getResources().getInteger(R.integer.zoomUotValue)).build();

            mGoogleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mapMoveListener.onMapFinishMove();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * A null point is ignored. The camera animates to the R.integer.zoomInValue level, and the
     * finish callback checks the listener again because the fragment may detach during the
     * animation.
     */
    public void zoomIn(LatLng latLng) {
        if (latLng != null) {
            if (mapMoveListener != null && mGoogleMap != null) {
                mapMoveListener.onMapStartedMove();
                mapMoveListener.onMapStartedMove();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(getResources().getInteger(R.integer.zoomInValue)).build();

                mGoogleMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                if (mapMoveListener != null) {
                                    mapMoveListener.onMapFinishMove();

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

        }

    }


    // We have a marker inside marker, and we have to overhandle the click event;
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getTag() instanceof CirclePlaceData) {
            CirclePlaceData data = (CirclePlaceData) marker.getTag();
            //Go to the Place Settings scene
            UIHelper.openActivity(getContext(), AddPlaceActivity.class, "place_intent_extras", new Gson().toJson(data), "main");
        }
    }

    /**
     * Shows the explanation dialog first. Allowing calls the fragment's requestPermissions, so the
     * answer comes back to this fragment's onRequestPermissionsResult. Declining stores all three
     * location flags as false without asking the system.
     */
    private void checkLocationPermission() {

        DialogsToatSnackbarsHelper.showPermissionDialogWithPrivacy(getContext(), getString(R.string.app_name) + " " + getString(R.string.location_dialog_title), getString(R.string.app_name) + " " + getString(R.string.location_dialog_subtitle), "Allow", R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
            @Override
            public void onPositiveButtonClick(@NotNull Dialog dialog) {
                Log.e("onCr", "onRequestPermissionsResult:  onPositiveButtonClick");
                dialog.dismiss();
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                }, MY_PERMISSIONS_REQUEST_LOCATION);
            }

            @Override
            public void onNegativeButtonClick(@NotNull Dialog dialog) {
                dialog.dismiss();

                SharedPreferenceUtils.getInstance(getContext()).setValue("location_permission_in_app", false);
                SharedPreferenceUtils.getInstance(getContext()).setValue("privacy_policy_readed", false);
                SharedPreferenceUtils.getInstance(getContext()).setValue("user_enabled_location_key", false);

            }
        }, true, true);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("onCr", "onRequestPermissionsResult:  onRequestPermissionsResult");
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_LOCATION: {

                Log.e("onCr", "onRequestPermissionsResult:  MY_PERMISSIONS_REQUEST_LOCATION");
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferenceUtils.getInstance(getContext()).setValue("location_permission_in_app", true);
                    SharedPreferenceUtils.getInstance(getContext()).setValue("privacy_policy_readed", true);
                    UserHelper.saveUserLastLocation(getContext());
                    SharedPreferenceUtils.getInstance(getContext()).setValue("location_permission_in_app", true);
                    SharedPreferenceUtils.getInstance(getContext()).setValue("privacy_policy_readed", true);

                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                    mGoogleMap.setMyLocationEnabled(false);
                    UserHelper.saveUserLastLocation(getContext());
                    Log.e("onCr", "onRequestPermissionsResult:  before mLocationEnabledListener");

                    if (mLocationEnabledListener != null) {
                        Log.e("onCr", "onRequestPermissionsResult:  in mapFragment");
                        mLocationEnabledListener.onLocationEnabled();
                    }


                } else {

                    Log.e("onCr", "onRequestPermissionsResult:  else");
                    SharedPreferenceUtils.getInstance(getContext()).setValue("location_permission_in_app", false);
                    SharedPreferenceUtils.getInstance(getContext()).setValue("privacy_policy_readed", false);
                }

                return;
            }
        }
    }

    public OnUserClickNotifyer getOnUserClickNotifyer() {
        return mOnUserClickNotifyer;
    }

    /**
     * Must be called before a user marker is tapped, because handleMarkerClickEvent calls this
     * listener without a null check.
     */
    public void setOnUserClickNotifyer(OnUserClickNotifyer onUserClickNotifyer) {
        this.mOnUserClickNotifyer = onUserClickNotifyer;
    }

    /**
     * The positive button opens LocationFixActivity before dismissing the dialog, and the negative
     * button only dismisses it.
     */
    private void showCustomDialog() {
        DialogsToatSnackbarsHelper.showLocationProblemDialog(getContext(), getString(R.string.location_fix_dialog_title), getString(R.string.location_fix_dialog_subtitle), R.drawable.image_intro_missing, getString(R.string.location_fix_dialog_button), new ConfirmDialogListeners() {
            @Override
            public void onPositiveButtonClick(@NotNull Dialog dialog) {
                Intent intent = new Intent(getActivity(), LocationFixActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(@NotNull Dialog dialog) {
                dialog.dismiss();
            }
        });
    }


}
