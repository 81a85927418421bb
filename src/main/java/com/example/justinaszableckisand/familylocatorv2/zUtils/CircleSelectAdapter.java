/*
 * Lists circles as radio buttons, each showing the circle's name and selected state. A click on a
 * row is passed to the select listener with the button, the position and the circle id. The
 * checked state is read only from the supplied list during binding. For a check to change, that
 * list must be updated and the adapter notified.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnCircleLongClick;
import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleSelect;

import java.util.List;

public class CircleSelectAdapter extends RecyclerView.Adapter<CircleSelectAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<CircleSelect> mCircleData;
    private OnCircleSelectClickListener mOnItemClickListener;
    private OnCircleLongClick mOnCircleLongClick;

    public CircleSelectAdapter(Context mContext, List<CircleSelect> mExpandableList, OnCircleSelectClickListener onItemClickListener, OnCircleLongClick onCircleLongClickListener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mCircleData = mExpandableList;
        this.mOnItemClickListener = onItemClickListener;
        this.mOnCircleLongClick = onCircleLongClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_circle_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry skips binding, so the holder keeps whatever an earlier row put in it.
        if (mCircleData.get(position) != null) {
            // The checked state comes from the list item rather than from the button's own
            // toggling.
            holder.circleCheckBox.setChecked(mCircleData.get(position).isSelect());
            holder.circleCheckBox.setText(mCircleData.get(position).getName());
            holder.circleCheckBox.setClickable(false);
            holder.circleCheckBox.setFocusable(false);
            // position is captured at bind time, while the circle id is read from the list when
            // the click happens.
            holder.circleCheckBox.setOnClickListener(v -> {
                mOnItemClickListener.onCircleSelectClick(holder.circleCheckBox, position, mCircleData.get(position).getCircleId());
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCircleData.size();
    }

    /**
     * Holds the radio button found by id in the row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context mContext;
        RadioButton circleCheckBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            circleCheckBox = itemView.findViewById(R.id.customCheckBox);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
