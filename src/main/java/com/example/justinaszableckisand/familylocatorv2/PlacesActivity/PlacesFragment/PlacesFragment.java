/*
 * Shows a vertical list of places decoded from a JSON string argument, and opens a users screen
 * for any tapped place, passing that place on as JSON. When the hosting activity resumes and
 * supplies a fresh Place, the held data is replaced and the list is rebuilt over it.
 * onPlacesActivityResume relies on mPlaces and rcPlaces having been set in onCreateView.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceClickListener;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.OnPlacesActivityResume;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.zUtils.PlacesRcAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlacesFragment extends Fragment implements OnPlaceClickListener, OnPlacesActivityResume {

    View rootView;
    RecyclerView rcPlaces;

    PlacesRcAdapter mPlacesRcAdapter;

    Place mPlaces;


    public PlacesFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_places, container, false);

        // The key must match the one the caller put in the bundle; if the argument is absent, the
        // inflated view is returned with no adapter attached.
        if (getArguments() != null && getArguments().getString("places_bundle_for_fragment") != null) {

            // Gson maps the JSON string back into a Place, whose getData() list becomes the rows
            // of the list.
            mPlaces = new Gson().fromJson(getArguments().getString("places_bundle_for_fragment"), Place.class);

            rcPlaces = rootView.findViewById(R.id.rcPlaces);
            prepareRecyclerView(mPlaces.getData());
        }

        return rootView;
    }

    private void prepareRecyclerView(List<CirclePlaceData> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The fragment passes itself as the click listener, so row taps arrive in onPlaceClick.
        mPlacesRcAdapter = new PlacesRcAdapter(getContext(), mPlaces.getData(), this);
        rcPlaces.setLayoutManager(layoutManager);
        rcPlaces.setAdapter(mPlacesRcAdapter);
    }

    @Override
    public void onPlaceClick(@NotNull CirclePlaceData placeClicked) {
        // The clicked place goes as a JSON extra under "place_users_activity_extra", which the
        // opened activity has to read with the same key.
        UIHelper.openActivity(getContext(), PlaceUsersActivity.class, "place_users_activity_extra", new Gson().toJson(placeClicked));
    }

    @Override
    public void onPlacesActivityResume(@NotNull Place updatedPlaces) {

        Log.e("onFragmentResume", "fragment resumed");

        mPlaces.getData().clear();
        mPlaces.setData(updatedPlaces.getData());

        // Each resume builds a new layout manager and adapter rather than updating the existing
        // adapter.
        prepareRecyclerView(updatedPlaces.getData());
    }
}
