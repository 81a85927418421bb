/*
 * Shows each battery-alert entry as a row with the tracked user's name or email, an initials
 * avatar and an on/off switch, and passes switch flips to the given OnBatteryAlertSwitchChange
 * listener. The full bind fills every view from the list. The payload bind takes a
 * BatteryAlertData payload, copies its fields into the list item in place and can only turn the
 * switch off. Because that path changes the list objects, a later full bind of the same position
 * shows the copied values.
 */
package com.example.justinaszableckisand.familylocatorv2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.OnBatteryAlertSwitchChange
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

class BatteryAlertsUsersAdapter(
    val mContext: Context, private val mBatteryAlertsUserList: List<BatteryAlertData>,
    val onBatteryAlertSwitchChange: OnBatteryAlertSwitchChange): RecyclerView.Adapter<BatteryAlertsUsersAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_with_switch,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mBatteryAlertsUserList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name: String
        // An empty or null name falls back to the email; for example, a name of "" shows the email
        // as both label and avatar source.
        if (mBatteryAlertsUserList[position].trackedUser.name != null && mBatteryAlertsUserList[position].trackedUser.name != DefaultConstants.EMPTY_STRING){
            holder.tvMemberName.text = mBatteryAlertsUserList[position].trackedUser.name
            name = mBatteryAlertsUserList[position].trackedUser.name
        } else {
            holder.tvMemberName.text = mBatteryAlertsUserList[position].trackedUser.email
            name = mBatteryAlertsUserList[position].trackedUser.email
        }
        // The avatar builder gets getShortedName of the chosen label, not the label itself.
        val mName = UserHelper.getShortedName(name)
        val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(mName)
            .setImageUrl(mBatteryAlertsUserList[position].trackedUser.picture)
            .setInvalidateImageCache(false)
            .build()
        holder.nicMemberImage.setImageInfo(imageInfo)

        val enabled = mBatteryAlertsUserList[position].isEnabled
        // The listener of the row this holder showed before comes off first, so setting the state
        // below reports nothing.
        holder.switchEnable.setOnCheckedChangeListener(null)
        // Any positive isEnabled turns the switch on; null or zero turns it off.
        if (enabled != null && enabled > 0){
            holder.switchEnable.isChecked = true
        } else {
            holder.switchEnable.isChecked = false
        }

        // The lambda captures the position it was bound with and sends the switch, the new state
        // and the list item at that position to the listener.
        holder.switchEnable.setOnCheckedChangeListener { _, isChecked ->
            onBatteryAlertSwitchChange.onBatteryAlertSwitchChange(
                holder.switchEnable,
                isChecked,
                mBatteryAlertsUserList[position]
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // A first payload of any other type is ignored, so the row is not redrawn at all.
            if (payloads[0] is BatteryAlertData) {
                val newBatteryAlertData = payloads[0] as BatteryAlertData
                // Writes the new values into the existing list item instead of replacing it, so
                // the adapter keeps the same object.
                mBatteryAlertsUserList[position].isEnabled = newBatteryAlertData.isEnabled
                mBatteryAlertsUserList[position].updatedAt = newBatteryAlertData.updatedAt
                mBatteryAlertsUserList[position].wasFired = newBatteryAlertData.wasFired
                mBatteryAlertsUserList[position].id = newBatteryAlertData.id

                val enabled = mBatteryAlertsUserList[position].isEnabled
                // Only exactly 0 changes the switch here, and positive or null values leave it as
                // it was. The listener is still attached, so turning a checked switch off here
                // also calls onBatteryAlertSwitchChange with isChecked false.
                if (enabled != null && enabled == 0){
                    holder.switchEnable.isChecked = false
                }
            }
        } else {
            // With no payloads this falls through to the full bind above.
            super.onBindViewHolder(holder, position, payloads)
        }

    }

    /**
     * Looks up each row view once when the holder is created, so binds reuse these references.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val rlUserDetection: RelativeLayout = itemView.findViewById(R.id.rlUserDetection)
        val nicMemberImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicMemberImage)
        val tvMemberName: TextView = itemView.findViewById(R.id.tvMemberName)
        val tvMemberSubtitle: TextView = itemView.findViewById(R.id.tvMemberSubtitle)
        val switchEnable: Switch = itemView.findViewById(R.id.switchEnable)
    }

}
