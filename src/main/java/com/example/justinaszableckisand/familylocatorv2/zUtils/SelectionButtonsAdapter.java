/*
 * Shows each CircleData as one tappable button row built from the same item_settings_button layout
 * the places list uses. RecyclerView inflates rows through onCreateViewHolder and fills them in
 * onBindViewHolder. On a tap, OnCircleSelectionClickListner receives the circle, the row's view
 * and its position, so the caller can act on the row itself as well as on the data.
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

import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectionClickListner;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;

import java.util.List;

/**
 * Lists circles as buttons with their names; a tap reports the circle, its row and position.
 */
public class SelectionButtonsAdapter extends RecyclerView.Adapter<SelectionButtonsAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<CircleData> mCircles;
    private OnCircleSelectionClickListner mOnCircleSelectionClickListner;

    /**
     * The context is used only to get the inflater. The circles list and the listener are used
     * directly later, so both must be non-null.
     */
    public SelectionButtonsAdapter(Context context, List<CircleData> circles, OnCircleSelectionClickListner onCircleSelectionClickListner) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mCircles = circles;
        this.mOnCircleSelectionClickListner = onCircleSelectionClickListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_settings_button, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CircleData circle = mCircles.get(position);
        holder.tvButtonTitle.setText(circle.getName());
        // The circle is captured when the row is bound, but the position is read only when the row
        // is tapped. getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no
        // current adapter position.
        holder.cvButton.setOnClickListener(v -> mOnCircleSelectionClickListner.onSelectedItemClick(circle, holder.itemView, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mCircles.size();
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
