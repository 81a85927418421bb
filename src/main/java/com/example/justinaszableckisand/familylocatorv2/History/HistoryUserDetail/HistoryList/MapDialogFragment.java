/*
 * Shows one history entry of a user in a full-screen map dialog. The entry and the user come from
 * the arguments, the nested map loads asynchronously, and once it is ready the entry's status
 * chooses between a single stop marker with a camera zoom or a driving route drawn as a polyline
 * that ends at the user's marker. The host context must implement OnMapMoveListener, which is told
 * when the stop zoom starts and finishes. The dialog is added, and its map child removed, with
 * commits that tolerate state loss, and it dismisses itself when paused or when the back text is
 * tapped.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MarkerImageHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapDialogFragment extends DialogFragment implements OnMapReadyCallback{
    /**
     * Entry and user are read from the arguments in onCreateView and used by both drawing paths
     * once the map is ready.
     */
    private HistoryUser mHistoryUser;
    private User mUser;
    private GoogleMap mMap;
    /**
     * Host context cast in onAttach; zoomIn calls it before and after the stop animation.
     */
    private OnMapMoveListener mapMoveListener;

    @BindView(R.id.tv_back)
    TextView backTextView;

    /**
     * Builds the marker view from the user's picture, name and email, for both the stop and the
     * driving marker.
     */
    private MarkerImageHelper markerImageHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_dialog, container, false);
        ButterKnife.bind(this, view);
        // The map fragment is part of this dialog's own layout, so it is found through the child
        // manager; getMapAsync hands the map to onMapReady later.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
        markerImageHelper = new MarkerImageHelper();

        // The arguments must be set and must hold the entry under "AAA" and the user under "ZZZ";
        // a missing bundle fails here with a NullPointerException.
        Bundle bundle = getArguments();
        mHistoryUser = bundle.getParcelable("AAA");
        mUser = bundle.getParcelable("ZZZ");

        // Tapping back hides and then dismisses the dialog, removing it from the fragment manager.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().hide();
                getDialog().dismiss();
            }
        });
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so the entry, user and
        // listener fields outlive a rotation.
        setRetainInstance(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws at once, so the host
        // is checked before any map work starts.
        if (context instanceof OnMapMoveListener) {
            mapMoveListener = (OnMapMoveListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserInfroChangedListener");
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("fdsfdsfsdf", "onDestroyView");
        super.onDestroyView();
        // The nested map fragment lives in this dialog's child manager. It is removed there with
        // commitAllowingStateLoss, so this does not throw when the view is destroyed after state
        // saving.
        Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.mapView);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(mapFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // "stop" draws one marker and zooms on it, "drive" draws the route; any other status
        // leaves the map blank.
        if (mHistoryUser.getStatus().equals("stop")) {
            displayUserStop();
        } else if (mHistoryUser.getStatus().equals("drive")) {
            displayUserDriving();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog with commitAllowingStateLoss instead of the default show, so showing it
        // after the host saved its state does not throw; an IllegalStateException from the
        // transaction is only logged and the dialog then stays hidden.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    /**
     * displays the polylines and the last stop of the user
     * */
    private void displayUserDriving() {
        // Each position string is parsed as a double, in list order, so the polyline follows the
        // recorded order of the route.
        ArrayList<LatLng> latLngList = new ArrayList<>();
        PolylineOptions options = new PolylineOptions();

        // list of latlng for polylines
        for (int i = 0; i < mHistoryUser.getPositions().size(); i++) {
            HistoryUserPositions positions = mHistoryUser.getPositions().get(i);

            Double lat = Double.parseDouble(positions.getLat());
            Double lng = Double.parseDouble(positions.getLng());
            LatLng point = new LatLng(lat,lng);

            latLngList.add(point);
        }

        // puting all points on the polyline
        options.addAll(latLngList);
        // Line width and colour come from the app's resources.
        options.width(getContext().getResources().getInteger(R.integer.line_width)).color(getContext().getResources().getColor(R.color.colorPrimary));

        // get bounds to move with zoom to the polylines place
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds cover every route point; newLatLngBounds then adds 100 pixels of padding on
        // each side so the whole route fits on screen.
        for (LatLng item : latLngList) { builder.include(item); }
        LatLngBounds bounds = builder.build();

        if (bounds != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            if (cameraUpdate != null) {
                // marker stuffs:
                List<HistoryUserPositions> listTag = mHistoryUser.getPositions();
                if (listTag != null) {
                    // The marker goes on the last position, the end of the route.
                    HistoryUserPositions modelTag = listTag.get(listTag.size() - 1);
                    if (modelTag != null) {
                        // marker at the last position of the user
                        LatLng latLngTag = new LatLng(Float.valueOf(modelTag.getLat()), Float.valueOf(modelTag.getLng()));

                        // recreate all
                        mMap.clear();
                        mMap.addPolyline(options); // display the options
                        View markerView = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());
                        // The position model is kept as the marker's tag, so it can be read back
                        // from the marker.
                        mMap.addMarker(new MarkerOptions().position(latLngTag).icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), markerView)))).setTag(modelTag);

                        if (mMap != null) {
                            try {
                                // newLatLngBounds needs the map to have a size, so animating too
                                // early throws; the catch below tries again later.
                                mMap.animateCamera(cameraUpdate);
                            } catch (Exception exception) {
                                // retry once the map has been laid out
                                new Handler().postDelayed(() -> {
                                    try {
                                        // Second and last attempt, 500 ms later; if this one fails
                                        // too it is ignored and the camera stays where it was.
                                        mMap.animateCamera(cameraUpdate);
                                    } catch (Exception e) {
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * display stop of the user
     * */
    private void displayUserStop() {
        // A stop uses only the first position of the entry, so the list must hold at least one
        // position.
        View markerView = markerImageHelper.returnSelectedView(getContext(), mUser.getPicture(), mUser.getName(), mUser.getEmail());
        HistoryUserPositions info = mHistoryUser.getPositions().get(0);
        LatLng latLngTag = new LatLng(Float.valueOf(info.getLat()), Float.valueOf(info.getLng()));
        mMap.addMarker(new MarkerOptions().position(latLngTag).icon(BitmapDescriptorFactory.fromBitmap(HelperUtilitys.createDrawableFromView(getContext(), markerView)))).setTag(info);
        zoomIn(latLngTag);
    }

    /**
     * animate camera for the point
     * */
    private void zoomIn(LatLng point) {
        // The listener hears onMapStartedMove before the animation and onMapFinishMove only when
        // it completes; a cancelled animation sends no finish call.
        if (mapMoveListener != null && mMap != null) {
            mapMoveListener.onMapStartedMove();
            mapMoveListener.onMapStartedMove();
            // Zoom level comes from an integer resource, centred on the stop.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(point)
                    .zoom(getResources().getInteger(R.integer.zoomInValue))
                    .build();

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mapMoveListener.onMapFinishMove();
                }
                @Override
                public void onCancel() {}
            });
        } else {
            zoomIn(point);
        }
    }

    @Override
    public void onResume() {
        // The window is widened to fill the screen on every resume, before super.onResume runs.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing hides and dismisses the dialog, so it does not come back when the app returns to
        // the foreground.
        getDialog().hide();
        getDialog().dismiss();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("fdsfdsfsdf", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.i("fdsfdsfsdf", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.i("fdsfdsfsdf", "onDetach");
        super.onDetach();
    }


    /**
     * Implemented by the host context; receives the start and end of the camera move made for a
     * stop.
     */
    public interface OnMapMoveListener {
        void onMapStartedMove();
        void onMapFinishMove();
    }
}
