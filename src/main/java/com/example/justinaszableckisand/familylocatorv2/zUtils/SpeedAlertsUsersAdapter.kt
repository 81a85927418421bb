/*
 * Binds a list of SpeedAlertsData entries into RecyclerView rows, each showing the tracked user's
 * name or email, an initials avatar, an on/off switch and a speed subtitle. A full bind draws the
 * whole row and hooks the switch up to the OnSwitchPositinionChange listener. A partial bind takes
 * a SpeedAlertsData payload, copies its values into the shared list and redraws only the subtitle
 * and switch. The list passed in is shared state: partial binds write into it, and switch events
 * hand its entry for the row to the listener.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.OnSwitchPositinionChange
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

class SpeedAlertsUsersAdapter(val mContext: Context, val mSpeedAlertsDataList: List<SpeedAlertsData>,
                              val onUserSwitchCangeListener: OnSwitchPositinionChange) :
        RecyclerView.Adapter<SpeedAlertsUsersAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies its layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_with_switch, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //user name left as email
        var username: String = if (mSpeedAlertsDataList[position].trackedUser.name != null
                && mSpeedAlertsDataList[position].trackedUser.name != "") {
            // The name is used when it is non-null and non-empty; otherwise the email fills both
            // the text view and the avatar initials.
            holder.tvMemberName.text = mSpeedAlertsDataList[position].trackedUser.name
            mSpeedAlertsDataList[position].trackedUser.name
        } else {
            holder.tvMemberName.text = mSpeedAlertsDataList[position].trackedUser.email
            mSpeedAlertsDataList[position].trackedUser.email
        }
        // Only the avatar gets the shortened value; the name view already holds the full text.
        username = UserHelper.getShortedName(username)

        //check if image present, set image
        val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(username)
                .setImageUrl(mSpeedAlertsDataList[position].trackedUser.picture)
                .setInvalidateImageCache(false)
                .build()
        holder.nicMemberImage.setImageInfo(imageInfo)

        // The listener of the row this holder showed before comes off first, so setting the
        // switch below reports nothing.
        holder.switchEnable.setOnCheckedChangeListener(null)
        //display value and unit if there was some value set
        if (mSpeedAlertsDataList[position].speed != null && mSpeedAlertsDataList[position].speed > 0) {
            // A speed of 50 gives the subtitle "from: 50 speed" followed by the entry's unit.
            val speedValue = mSpeedAlertsDataList[position].speed?.toInt().toString()
            val speedUnit = mSpeedAlertsDataList[position].unit

            holder.switchEnable.isChecked = true
            holder.tvMemberSubtitle.visibility = View.VISIBLE
            holder.tvMemberSubtitle.text = "from: $speedValue speed $speedUnit"
        } else {
            // No speed means no alert: the switch is off and the subtitle hidden, as the partial
            // rebind does for a zero speed.
            holder.switchEnable.isChecked = false
            holder.tvMemberSubtitle.visibility = View.INVISIBLE
        }

        // This listener is attached only after isChecked is set, so only later changes reach it.
        // It passes the switch, its new state and this row's entry.
        holder.switchEnable.setOnCheckedChangeListener { _, isChecked ->
            onUserSwitchCangeListener.onSwitchPositinionChange(holder.switchEnable,
                    isChecked, mSpeedAlertsDataList[position])
        }

    }

    /**
     * Empty payloads fall back through super to the full two-argument bind. Otherwise only the
     * first payload is read, and a payload that is not SpeedAlertsData changes nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (payloads[0]) {
                is SpeedAlertsData -> {
                    val speedAlert = payloads[0] as SpeedAlertsData
                    // The payload's values are written into the list entry so that a later full
                    // bind of this row shows the same state.
                    mSpeedAlertsDataList[position].unit = speedAlert.unit
                    mSpeedAlertsDataList[position].speed = speedAlert.speed
                    mSpeedAlertsDataList[position].id = speedAlert.id
                    //display value and unit if there was some value set
                    val speedValue = mSpeedAlertsDataList[position].speed.toInt().toString()
                    // The listener from the last full bind is still attached, so turning a checked
                    // switch off here is also reported to it.
                    if (mSpeedAlertsDataList[position].speed == 0) {
                        holder.tvMemberSubtitle.visibility = View.INVISIBLE
                        holder.switchEnable.isChecked = false
                    } else {
                        // A nonzero speed leaves the switch as it is; this subtitle carries no
                        // unit.
                        holder.tvMemberSubtitle.visibility = View.VISIBLE
                        holder.tvMemberSubtitle.text = "From: $speedValue speed"
                    }

                }
            }
        }
    }

    override fun getItemCount() = mSpeedAlertsDataList.size

    /**
     * Each holder looks its views up once, when it is created, and reuses them on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlUserDetection: RelativeLayout = itemView.findViewById(R.id.rlUserDetection)
        val nicMemberImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicMemberImage)
        val tvMemberName: TextView = itemView.findViewById(R.id.tvMemberName)
        val tvMemberSubtitle: TextView = itemView.findViewById(R.id.tvMemberSubtitle)
        val switchEnable: Switch = itemView.findViewById(R.id.switchEnable)
    }
}
