/*
 * Feeds a RecyclerView with a flat list of notifications in which date-header rows and
 * notification rows are interleaved, and each element's rcType picks its row kind.
 * onCreateViewHolder inflates a header or a notification layout for each view type, and
 * onBindViewHolder fills it in. A header shows the element's formatted createdAt. A notification
 * row looks up the sender in userList by the payload userId, then shows initials or a picture, the
 * name, a group icon, the body text and the time. Each row's click listener passes the element at
 * the position captured during binding to onNotificationClick. Holders are reused, so every field
 * is set on both branches of each bind.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.OnNotificationClick
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView.ImageInfo

/**
 * notificationsList is read by position on every call, so its size must only change together with
 * a notify call on this adapter.
 */
class NotificationsAdapter(
        private val mContext: Context,
        private val notificationsList: List<NotificationData>,
        private val onNotificationClick: OnNotificationClick,
        private val userList: List<User>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //region Item view

    override fun getItemCount(): Int = notificationsList.size

    /**
     * rcType is returned unchanged as the view type, so the list must already hold header elements
     * wherever a header should appear.
     */
    override fun getItemViewType(position: Int): Int {
        return notificationsList[position].rcType
    }

    // View types: 11 is a date header, 99 is a notification; anything else is shown as a header
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating against parent with attachToRoot false gives each row the parent's layout
        // params and leaves attaching it to RecyclerView.
        val inflater = LayoutInflater.from(mContext)
        val view: View?
        val viewHolder: RecyclerView.ViewHolder

        viewHolder = when (viewType) {
            DefaultConstants.RC_TYPE_HEADER -> {
                view = inflater.inflate(R.layout.item_rc_date_header, parent, false)
                ViewHolderHeader(view!!)
            }

            DefaultConstants.RC_TYPE_ITEM -> {
                view = inflater.inflate(R.layout.item_user_notification, parent, false)
                ViewHolderNotification(view!!)
            }

            else -> {
                // Unknown types reuse the header layout, so creating a holder never fails on an
                // unexpected rcType.
                view = inflater.inflate(R.layout.item_rc_date_header, parent, false)
                ViewHolderHeader(view!!)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the value getItemViewType returned for this position; a type other than
        // the two handled here leaves the holder as it was, with nothing bound.
        when (holder.itemViewType) {
            DefaultConstants.RC_TYPE_HEADER -> {

                val mView = holder as ViewHolderHeader

                // A header row reads createdAt from its own list element, so each header element
                // needs a timestamp for the day it heads.
                val headerDate = UIHelper.getHeaderDate(notificationsList[position].createdAt)
                mView.tvDate.text = headerDate
            }

            DefaultConstants.RC_TYPE_ITEM -> {
                val mView = holder as ViewHolderNotification

                // The empty User stays in place only when no lookup happens, and hasUser false
                // then keeps it from being read.
                var user = User()
                var hasUser = true
                if (notificationsList[position].data == null || notificationsList[position].data.payLoad == null ||
                        notificationsList[position].data.payLoad.userId == 0 ||
                        notificationsList[position].data.payLoad.userId == null) {
                    // Only a missing data, payload or userId clears hasUser here. A userId of 0 still
                    // goes on to the lookup.
                    if (notificationsList[position].data?.payLoad?.userId == null) {
                        hasUser = false
                    }
                }
                if (hasUser) {
                    val userId = notificationsList[position].data.payLoad.userId
                    user = UserHelper.getUser(userList, userId)
                    // A returned user with id -1 is treated as not found, so that row is drawn the
                    // same as one with no userId.
                    if (user.id != null && user.id == -1) {
                        hasUser = false
                    }
                }

                //region USER INFO

                val iInfo: ImageInfo?
                val userName: String?
                if (hasUser) {
                    // The shortened name is the text the circle view is built from, and
                    // user.picture is its image URL; cache invalidation is switched off on both
                    // branches.
                    userName = UserHelper.getShortedName(user)

                    iInfo = ImageInfo.Builder(userName)
                            .setImageUrl(user.picture)
                            .setInvalidateImageCache(false).build()
                } else {
                    // Without a user the circle gets no text, no URL and a gray background, so a
                    // recycled holder does not keep the previous sender's image.
                    userName = ""
                    iInfo = ImageInfo.Builder(userName)
                            .setImageUrl("")
                            .setCircleBackgroundColorRes(R.color.disable_gray)
                            .setInvalidateImageCache(false).build()
                }

                mView.nicUserImageNotif.setImageInfo(iInfo)

                //endregion

                if (hasUser) {
                    mView.tvUserName.text = UserHelper.getUserName(user)
                    mView.tvUserName.visibility = View.VISIBLE
                } else {
                    // GONE also removes the name's space from the layout; the VISIBLE branch above
                    // is needed because a recycled row may arrive hidden.
                    mView.tvUserName.visibility = View.GONE
                }

                //region NOTIFICATION GENERAL ICON

                if (notificationsList[position].data?.payLoad?.type != null) {
                    mView.ivNotifGroup.setImageResource(
                            UIHelper.getNotificationGroupIcon(notificationsList[position].data.payLoad.type))
                } else {
                    // When the payload has no type, data.type is used instead, and it is null when
                    // data itself is missing.
                    mView.ivNotifGroup.setImageResource(
                            UIHelper.getNotificationGroupIcon(notificationsList[position].data?.type))
                }

                //endregion

                //region NOTIFICATION TEXT

                if (notificationsList[position].data?.body != null) {
                    mView.tvNotificationText.text = notificationsList[position].data.body
                } else {
                    // Setting an empty text stops a recycled row from showing another
                    // notification's body.
                    mView.tvNotificationText.text = ""
                }

                //endregion

                mView.clRootLayout.setOnClickListener { onNotificationClick.onNotificationClick(notificationsList[position]) }
                // The click listener above captures this bind's position; only the time of
                // createdAt is shown here, because the date belongs to the header row.
                mView.tvNotifTime.text = UIHelper.getOnlyTime(notificationsList[position].createdAt)
            }

        }
    }

    //endregion

    //region Notification holder

    class ViewHolderNotification(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each lookup runs once when the holder is built, so binding only touches these cached
         * views.
         */
        val nicUserImageNotif: NameInitialsCircleImageView = itemView.findViewById(R.id.nicUserImageNotif)

        val ivNotifGroup: ImageView = itemView.findViewById(R.id.ivNotifGroup)

        val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)

        val tvNotificationText: TextView = itemView.findViewById(R.id.tvNotificationText)

        val tvNotifTime: TextView = itemView.findViewById(R.id.tvNotifTime)

        val clRootLayout: ConstraintLayout = itemView.findViewById(R.id.clRootLayout)
    }

    //endregion

    //region Header holder

    class ViewHolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    //endregion
}
