/*
 * Shows each CirclePlaceData in the list as one tappable row built from the shared
 * item_settings_button layout. RecyclerView calls onCreateViewHolder to inflate a row, then
 * onBindViewHolder to fill it with the place's name and wire the card's click to
 * OnPlaceClickListener. The adapter reads the list it was given each time it counts or binds, so
 * the list's contents at that moment decide what shows.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;

import java.util.List;

/**
 * Lists the circle's places by name; a tap reports the place.
 */
public class PlacesRcAdapter extends RecyclerView.Adapter<PlacesRcAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<CirclePlaceData> mPlaces;
    private OnPlaceClickListener mOnPlaceClickListener;

    /**
     * Only the inflater is taken from the context. The places list and the listener are used
     * without null checks, so both must be non-null.
     */
    public PlacesRcAdapter(Context context, List<CirclePlaceData> places, OnPlaceClickListener onPlaceClickListener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mPlaces = places;
        this.mOnPlaceClickListener = onPlaceClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params, and
        // RecyclerView attaches the row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_settings_button, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CirclePlaceData place = mPlaces.get(position);
        holder.tvButtonTitle.setText(place.getName());
        // The lambda captures the place bound now. Rebinding a recycled row replaces the listener,
        // so a tap always reports the place the row currently shows.
        holder.cvButton.setOnClickListener(v -> mOnPlaceClickListener.onPlaceClick(place));
    }

    @Override
    public int getItemCount() {
        return mPlaces.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvButtonTitle;
        CardView cvButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvButtonTitle = itemView.findViewById(R.id.tvButtonTitle);
            cvButton = itemView.findViewById(R.id.cvButton);
        }
    }
}
