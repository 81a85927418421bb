/*
 * Shows one location-history entry of a user on an embedded Google Map. onCreateView decodes a
 * HistoryUser and a User from JSON arguments, sets up the MapView and asks for the map
 * asynchronously. When onMapReady fires, it tells the host, passes the user and the history to the
 * presenter, and the presenter calls back showUserHistoryPlace, showUserDrivingHistory or
 * showEmptyMap to draw. The host activity must implement OnMapReadyListener and OnMapMoveListener,
 * and setPresenter must run before the map is ready, because onMapReady uses mPresenter. Camera
 * moves made by zoomIn and zoomOut are reported to the host through onMapStartedMove and
 * onMapFinishMove.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerImageHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.Objects;

public class HistoryMapFragment extends Fragment implements HistoryMapFragmentContract.View, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {
    /**
     * Static, so each init call overwrites the one value shared by all instances; it is read from
     * shared preferences under "api_key".
     */
    public static String API_KEY = "";

    private MarkerImageHelper markerImageHelper;
    private View view;
    /**
     * Null until onMapReady; every show method uses it directly, so drawing is only possible after
     * the map is ready.
     */
    private GoogleMap mGoogleMap;
    /**
     * Supplies the picture, name and email for the custom marker view and is handed to the
     * presenter so it can centre an empty map.
     */
    private User mUser;

    private OnMapMoveListener mapMoveListener;
    private HistoryUser mHistoryUser;
    private OnMapReadyListener mapReadyListener;
    private MapView mMapView;
    /**
     * Stays null when the host does not implement the interface, yet both drawing methods call it
     * first.
     */
    private OnHistoryItemClickListener mOnHistoryItemClickListener;
    private HistoryMapFragmentContract.Presenter mPresenter;

    public interface OnMapReadyListener{
        void mapReadyListener();
    }
     /**
      * onMapFinishMove is sent only from onFinish, so a cancelled animation never reports a
      * finished move.
      */
     public interface OnMapMoveListener{
        void onMapStartedMove();
        void onMapFinishMove();
    }

    public interface OnHistoryItemClickListener{
        void onItemClicked();
    }

    /**
     * Sets no arguments; the caller must supply "bundle_map_history_constant" and
     * "bundle_map_user_constant" before the view is created, or requireNonNull on getArguments
     * throws.
     */
    public static HistoryMapFragment newInstance() {
        return new HistoryMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history_map, container, false);
        // Gson returns null for a null JSON string, so a missing history key gives a null
        // mHistoryUser, which the presenter turns into the empty-map case.
        mHistoryUser = new Gson().fromJson(Objects.requireNonNull(getArguments()).getString("bundle_map_history_constant"), HistoryUser.class);
        mUser = new Gson().fromJson(Objects.requireNonNull(getArguments()).getString("bundle_map_user_constant"), User.class);
        // Must come before mMapView.onCreate, since init is where mMapView is looked up.
        init();
        mMapView.onCreate(savedInstanceState);
        // The MapView gets onCreate and a first onResume here, right after inflation; the
        // fragment's own lifecycle forwards the rest below.
        mMapView.onResume();

        // onMapReady is called back with the map, and only then can anything be drawn.
        mMapView.getMapAsync(this);
        try {
            // Failures here are only printed, so the view is still returned.
            MapsInitializer.initialize(Objects.requireNonNull(getActivity()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i("dfsfsdfsdfdsfdsf", "onMapReady pasauktas");
        mGoogleMap = googleMap;
        mapReadyListener.mapReadyListener();
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.clear(); //clear old markers
        // The user must reach the presenter before updateMap, because a null history makes the
        // presenter centre on that user's stored coordinates.
        mPresenter.getUserData(mUser);
        mPresenter.updateMap(mHistoryUser);

    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The MapView is paused before the fragment itself.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView belongs to this fragment's view, so it is destroyed together with it.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onAttach(Context context) {
        Log.i("fdfsdfsdfdsfs", "onAttach");

        super.onAttach(context);
        // Both interfaces are required, and a host lacking either makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnMapReadyListener) {
            mapReadyListener = (OnMapReadyListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnUserInfroChangedListener");
        }
        if (context instanceof OnMapMoveListener) {
            mapMoveListener = (OnMapMoveListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnUserInfroChangedListener");
        }
        // Optional: a host that does not implement it causes a ClassCastException, which is
        // logged, leaving the listener null.
        try {
            mOnHistoryItemClickListener = (OnHistoryItemClickListener) context;
        } catch (Exception e) {
            Log.e(HistoryMapFragment.class.getSimpleName(), "onAttach: " + e.getMessage());

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker click behaviour.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Initialise the views and variables
     */
    private void init() {
        // Falls back to "" when the preference is absent.
        API_KEY = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", "");
        mMapView = view.findViewById(R.id.mapView);
        markerImageHelper = new MarkerImageHelper();
    }

    /**
     * Moves to the zoom level from the zoomUotValue resource, telling the host when the animation
     * starts and finishes.
     */
    private void zoomOut(LatLng latLng){
        mapMoveListener.onMapStartedMove();
        CameraPosition cameraPosition =  new CameraPosition.Builder().target(latLng).zoom(getResources().getInteger(R.integer.zoomUotValue)).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mapMoveListener.onMapFinishMove();
            }
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Same as zoomOut but uses the zoomInValue resource for a closer view of a single stop.
     */
    private void zoomIn(LatLng latLng){
        mapMoveListener.onMapStartedMove();
        CameraPosition cameraPosition =  new CameraPosition.Builder().target(latLng).zoom(getResources().getInteger(R.integer.zoomInValue)).build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mapMoveListener.onMapFinishMove();
            }
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Entry point for the host to show another entry; the presenter calls back into the show
     * methods, so the map must already be ready.
     */
    public void updateMap(HistoryUser historyUser){
        Log.i("dfsfsdfsdfdsfdsf", "updateMap click listeneri pasieke");

        mPresenter.updateMap(historyUser);
    }

    @Override
    public void setPresenter(HistoryMapFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showUserHistoryPlace(HistoryUserPositions userPositions, LatLng latLng) {
        mOnHistoryItemClickListener.onItemClicked();

        Log.i("ddfsf324234", "showUserHistoryPlace");
        // Clearing first means only the newest stop's marker is ever on the map.
        mGoogleMap.clear();
        View customMarkerView = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());
        // The custom view is rendered to a bitmap for the icon, and the marker carries the
        // position object as its tag for later lookup.
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), customMarkerView))))
                .setTag(userPositions);
        zoomIn(latLng);
    }

    @Override
    public void showUserDrivingHistory(PolylineOptions polylineOptions, CameraUpdate cameraUpdate, HistoryUserPositions userPositions, LatLng latLng, LatLng startLatLng) {
        mOnHistoryItemClickListener.onItemClicked();
        mGoogleMap.clear();
        // The route is drawn first, then a default marker at the start point and the user's custom
        // marker at the end, both tagged with the last position.
        mGoogleMap.addPolyline(polylineOptions);
        View customMarkerView = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());
        mGoogleMap.addMarker(new MarkerOptions()
                .position(startLatLng)).setTag(userPositions);
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), customMarkerView)))).setTag(userPositions);
        try {
            // Any exception from the bounds animation is swallowed, so the route and markers stay
            // drawn even if the camera does not move.
            mGoogleMap.animateCamera(cameraUpdate);
        } catch (Exception e) {

        }

    }

    @Override
    public void showEmptyMap(LatLng latLng) {
        // The presenter passes the user's stored position, or (0,0) when none is known, and
        // zoomOut centres there.
        mGoogleMap.clear();
        zoomOut(latLng);
    }

    @Override
    public void onError(int resourceId) {

    }

    @Override
    public void onError(String error) {

    }
}
