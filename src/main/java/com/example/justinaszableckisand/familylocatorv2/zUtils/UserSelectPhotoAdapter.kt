package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.justinaszableckisand.familylocatorv2.OnUserPhotoSelected
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

/**
 * Selection is tracked by position, and each bind shows it through the holder's check overlay.
 * Every toggle is reported to the listener.
 */
class UserSelectPhotoAdapter(
        val mContext: Context,
        val usersList: List<User>,
        val onUserPhotoSelectedListener: OnUserPhotoSelected
) : RecyclerView.Adapter<UserSelectPhotoAdapter.ViewHolder>() {
    private val checkedPositions = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(mContext).inflate(R.layout.item_user_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return usersList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("bindView", "View binded" + usersList[position].email)
        //set user name left as email
        var username = getUserName(usersList[position])
        holder.tvUserName.text = username

        // The shortened name is used only for the initials image. The label keeps the full name or
        // email.
        username = UserHelper.getShortedName(username)

        //check if image present, set image
        val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(username)
                .setImageUrl(usersList[position].picture)
                .setInvalidateImageCache(false)
                .build()
        holder.nicUserImage.setImageInfo(imageInfo)
        holder.flUserChecked.visibility = if (checkedPositions.contains(position)) View.VISIBLE else View.GONE

        // A tap on an unselected user marks it and shows the overlay. Otherwise the user is
        // deselected and the overlay is removed with GONE.
        holder.nicUserImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //if image not checked, checked it
                if (checkedPositions.add(position)){
                    onUserPhotoSelectedListener.onUserPhotoMarked(usersList[position])
                    holder.flUserChecked.visibility = View.VISIBLE
                } else {
                    checkedPositions.remove(position)
                    onUserPhotoSelectedListener.onUserPhotoDeselect(usersList[position])
                    holder.flUserChecked.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Uses the email when the name is null or empty.
     */
    fun getUserName(user: User): String {
        return if (user.name != null && user.name != "")
            user.name
        else
            user.email
    }

    /**
     * item_user_image must contain all three ids, or holder creation throws on the non-null
     * assignment.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nicUserImage: NameInitialsCircleImageView
        val tvUserName: TextView
        val flUserChecked: FrameLayout

        init {
            nicUserImage = itemView.findViewById(R.id.nicUserImage)
            tvUserName = itemView.findViewById(R.id.tvUserName)
            flUserChecked = itemView.findViewById(R.id.flUserChecked)
        }
    }
}
