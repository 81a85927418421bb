/*
 * Declares the MVP contract for the history map: the presenter decides what to show, and the view
 * draws it from ready-made coordinates, a polyline and a camera update.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryMap;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUserPositions;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

public class HistoryMapFragmentContract {
    /**
     * The view receives already parsed LatLng values, so it does no string parsing itself.
     */
    public interface View extends BaseView<Presenter> {
        void showUserHistoryPlace(HistoryUserPositions userPositions, LatLng latLng);
        void showUserDrivingHistory(PolylineOptions polylineOptions, CameraUpdate cameraUpdate, HistoryUserPositions userPositions, LatLng latLng, LatLng startLatLng);
        void showEmptyMap(LatLng latLng);
    }

    /**
     * Has no public modifier, so only this package can refer to the presenter type; getUserData
     * should come before updateMap so an empty history can still be centred on the user.
     */
    interface Presenter extends BasePresenter {
        void updateMap(HistoryUser history);

        void emptyUserHistory();

        void getUserData(User user);
    }
}
