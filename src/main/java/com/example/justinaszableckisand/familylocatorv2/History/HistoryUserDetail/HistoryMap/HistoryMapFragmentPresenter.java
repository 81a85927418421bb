/*
 * Turns a HistoryUser into drawing calls on the view. updateMap branches on the status string:
 * "stop" shows the last position, "drive" with positions builds a polyline and a camera update
 * fitted to the route, and a null history falls back to emptyUserHistory. That fallback centres on
 * the user stored by getUserData, or on (0,0). Any other status, or a stop without positions,
 * leaves the view untouched.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class HistoryMapFragmentPresenter implements HistoryMapFragmentContract.Presenter {
    /**
     * Used only to look up the polyline colour resource.
     */
    private Context mContext;
    private final HistoryMapFragmentContract.View mView;
    /**
     * Null until getUserData receives a non-null user; while null, emptyUserHistory does nothing.
     */
    private User mUser;

    public HistoryMapFragmentPresenter(@NonNull Context context, @NonNull HistoryMapFragmentContract.View mapFragmentView){
        mContext = context;
        // Throws a NullPointerException with this message on a null view, then registers this
        // presenter with the view, so constructing it is enough to link the two.
        mView = Preconditions.checkNotNull(mapFragmentView,"mHistoryActivityViewView cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void updateMap(HistoryUser history) {
        Log.i("fdsfdsfsdfs", "updateMap");
        if(history !=null){
            // A null status throws a NullPointerException here, before either branch is chosen.
            if(history.getStatus().equals("stop")){
                Log.i("dfsfsdfsdfdsfdsf", "Stop cia");
                List<HistoryUserPositions> userPositions = history.getPositions();
                if(userPositions != null){
                    HistoryUserPositions lastPosition = null;
                    // Walks the whole list and keeps the final element; with three positions it
                    // ends on index 2, and with none lastPosition stays null.
                    for (int i = 0; i< userPositions.size(); i++){
                        lastPosition = userPositions.get(i);
                    }
                    if (lastPosition != null){
                        // Coordinates arrive as strings and are parsed as float, then widened to
                        // double; a string that is not a number throws NumberFormatException.
                        LatLng latLng = new LatLng(Float.valueOf(lastPosition.getLat()), Float.valueOf(lastPosition.getLng()));
                        mView.showUserHistoryPlace(lastPosition, latLng);
                    }
                }
            }else if(history.getStatus().equals("drive") && history.getPositions() != null && !history.getPositions().isEmpty()){
                Log.i("dfsfsdfsdfdsfdsf", "Drive cia");

                ArrayList<LatLng> list = new ArrayList<LatLng>();
                CameraUpdate cu = null;
                PolylineOptions polylineOptions = new PolylineOptions();
                // A drive without positions draws nothing, as a stop without them does, since
                // builder.build() below throws IllegalStateException when no point was included.
                for (int y = 0; y < history.getPositions().size(); y++) {
                    HistoryUserPositions userPositions = history.getPositions().get(y);
                    // Route points are parsed with double precision, while the marker coordinates
                    // below go through Float.
                    Double lat = Double.parseDouble(userPositions.getLat());
                    Double lng = Double.parseDouble(userPositions.getLng());
                    list.add(new LatLng(lat, lng));
                }
                polylineOptions.addAll(list);
                // Line width is 6 pixels and the colour comes from colorPrimary.
                polylineOptions.width(6).color(mContext.getResources().getColor(R.color.colorPrimary));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // The bounds grow to the smallest box holding every point; a single point gives a
                // box of zero size around it.
                for (LatLng latLng : list) {
                    builder.include(latLng);
                }
                LatLngBounds bounds = builder.build();

                if (bounds != null) {
                    // The 100-pixel padding keeps the route's end points away from the map edges.
                    cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                    if(cu != null){
                        List<HistoryUserPositions> userPositions = history.getPositions();
                        if(userPositions != null){
                            // The end marker uses the last element and the start marker index 0;
                            // with one position both markers land on the same spot.
                            HistoryUserPositions lastPosition = userPositions.get(userPositions.size()-1);
                            if (lastPosition != null){
                                LatLng latLng = new LatLng(Float.valueOf(lastPosition.getLat()), Float.valueOf(lastPosition.getLng()));
                                LatLng startLatLng = new LatLng(Float.valueOf(userPositions.get(0).getLat()), Float.valueOf(userPositions.get(0).getLng()));
                                mView.showUserDrivingHistory(polylineOptions, cu, lastPosition, latLng, startLatLng);
                            }
                        }
                    }

                }
            }
        }else{
            Log.i("dfsfsdfsdfdsfdsf", "HistoryMapFragmentPresenter kvieciamas updateMap ir gaunamas emptyUserHistory");
            // A null history means nothing to draw, so the map is only centred on the user.
            emptyUserHistory();
        }
    }

    @Override
    public void getUserData(User user) {
        // A null user is ignored, so any user set earlier is kept.
        if(user != null){
            mUser = user;
        }
    }

    @Override
    public void emptyUserHistory() {
        // Stays (0,0) unless the user has both coordinates.
        LatLng latLng= new LatLng(0,0);
        if(mUser!= null){
            // Both strings must be non-null and non-empty; for example lat "54.9" with lng ""
            // leaves (0,0).
            if(mUser.getLat()!= null && !mUser.getLat().equals("")){
                if(mUser.getLng() != null && !mUser.getLng().equals("")){
                   double lat = Double.parseDouble(mUser.getLat());
                   double lang = Double.parseDouble(mUser.getLng());

                   latLng = new LatLng(lat,lang);
                }
            }
            // Only reached when a user was set, so without getUserData the view receives no call.
            mView.showEmptyMap(latLng);
        }

    }
}
