/*
 * Shows circle members in a RecyclerView using two row layouts, picked by each user's
 * stepsPermission flag. Members with permission get a progress bar, a step count and a percentage,
 * all measured against one goal shared by the whole list. Members without permission get an invite
 * row, whose message area passes a click, together with that user, to the
 * OnInviteUserToChalangeClick listener. The list, the goal and the listener are fixed at
 * construction, and no method here replaces them.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

/* Fragments adapter for Steps Challenges. Using mUserList and challenge goal to represent
 * loaded data
 */

class StepsUsersAdapter(val mContext: Context,
                        private val mUsersList: List<User>,
                        private val goal: Long,
                        private val onInviteUserToChalangeClick: OnInviteUserToChalangeClick)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type codes are returned by getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder, so each pair of code and holder class must stay
     * matched.
     */
    companion object {
        const val WITHOUT_PERMISSION = 0
        const val WITH_PERMISSION = 1
    }

    override

    /**
     * There is one row per user with no filtering, so members with and without permission appear
     * mixed, in the list's own order.
     */
    fun getItemCount(): Int {
        return mUsersList.size
    }

    /*
     * Checks what users have accepted and denied a permission for a challenge
     */

    override fun getItemViewType(position: Int): Int {

        // True maps to WITH_PERMISSION (1) and false maps to WITHOUT_PERMISSION (0).
        val stepsPermission = mUsersList[position].stepsPermission

        if (stepsPermission) {
            return WITH_PERMISSION
        } else {
            return WITHOUT_PERMISSION
        }

    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        /* Create a view for users with and without steps permission */

        val context = viewGroup.context

        val inflater = LayoutInflater.from(context)

        val viewHolder: RecyclerView.ViewHolder


        // The else branch uses the no-permission layout for any other view type, so the cast in
        // onBindViewHolder's else branch still matches the holder built here.
        when (viewType) {

            WITHOUT_PERMISSION -> {
                val view = inflater.inflate(R.layout.item_user_steps_no_permission, viewGroup, false)

                viewHolder = ViewHolderUserNoPermission(view)
            }

            WITH_PERMISSION -> {
                val view = inflater.inflate(R.layout.item_user_steps, viewGroup, false)

                viewHolder = ViewHolderUserWithSteps(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_user_steps_no_permission, viewGroup, false)

                viewHolder = ViewHolderUserNoPermission(view)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The full display name is used for the row text, and its shortened form becomes the text
        // given to the circle image together with the user's picture URL.
        val name = UserHelper.getUserName(mUsersList[position])

        val result = UserHelper.getShortedName(name)

        // Built once per bind and shared by whichever row type is being filled.
        var imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(result)
                .setImageUrl(mUsersList[position].picture)
                .setInvalidateImageCache(false)
                .build()


        when (viewHolder.itemViewType) {

            WITHOUT_PERMISSION -> {

                val viewHolderUserNoPermission = viewHolder as ViewHolderUserNoPermission

                viewHolderUserNoPermission.nicUserNoPermissionImage.setImageInfo(imageInfo)

                viewHolderUserNoPermission.tvAskUserPermission.text = "Ask $name for Step permission"

                // A new listener is attached on each bind. It reads mUsersList at the captured
                // position, so a click invites the user who was bound to this row.
                viewHolderUserNoPermission.llMessageIconContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        onInviteUserToChalangeClick.onInviteClick(mUsersList[position])
                    }
                })
            }

            WITH_PERMISSION -> {
                val viewHolderUserWithSteps = viewHolder as ViewHolderUserWithSteps

                var steps = "0"
                var goalToSetProgressBar = "0"

                // A zero goal skips setting up progress: steps and the step text stay "0" and the
                // percentage is hidden. Because the comparison uses goal.toInt(), only the low 32
                // bits of the goal are tested.
                if (goal.toInt() != 0) {

                    viewHolderUserWithSteps.pbUserProgress.max = goal.toInt()

                    // Steps arrive as a String and are later passed to Integer.parseInt, so the
                    // value must be a decimal integer string or binding throws
                    // NumberFormatException.
                    steps = mUsersList[position].getParameters().steps

                    // The step text is capped at the goal. For example, with a goal of 10000 and
                    // steps of "12000", the text shows "10000"; with steps of "7500" it shows
                    // "7500".
                    if (goal.toInt() <= Integer.parseInt(mUsersList[position].getParameters().steps)) {
                        goalToSetProgressBar = goal.toString()
                    } else {
                        goalToSetProgressBar = mUsersList[position].getParameters().steps.toString()
                    }

                } else {
                    viewHolderUserWithSteps.pbUserProgress.max = Integer.parseInt("0")

                    viewHolderUserWithSteps.tvPercentage.visibility = View.INVISIBLE
                }


                viewHolderUserWithSteps.nicUserImage.setImageInfo(imageInfo)

                viewHolderUserWithSteps.tvUserName.text = name

                // The progress bar gets the raw step count. With a goal of 10000 and 12000 steps,
                // the ProgressBar clamps the progress to its max of 10000.
                viewHolderUserWithSteps.pbUserProgress.progress = Integer.parseInt(steps)

                // UserHelper computes the percentage from the steps string and the Long goal. With
                // a zero goal the text is still set, but the view was made invisible above.
                viewHolderUserWithSteps.tvPercentage.text = UserHelper.getPrecentages(steps, goal).toString() + "%"

                viewHolderUserWithSteps.tvStepsNumber.text = goalToSetProgressBar

            }

            else -> {
                // For other view types only the image is filled in; no text or click listener is
                // set.
                val viewHolderUserNoPermission = viewHolder as ViewHolderUserNoPermission

                viewHolderUserNoPermission.nicUserNoPermissionImage.setImageInfo(imageInfo)
            }
        }


    }


    /*
     * Class Holder for user with pending permission or that have not assigned a permission
     */

    class ViewHolderUserNoPermission(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These views are looked up once, when the holder is created, and the same references are
         * reused on every bind.
         */
        val llPhotoContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llPhotoContainer)
        var nicUserNoPermissionImage: NameInitialsCircleImageView = itemView.findViewById<NameInitialsCircleImageView>(R.id.nicUserNoPermissionImage)
        val tvPermission: TextView = itemView.findViewById<TextView>(R.id.tvPermission)
        val tvAskUserPermission: TextView = itemView.findViewById<TextView>(R.id.tvAskUserPermission)
        val llMessageIconContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llMessageIconContainer)
    }

    /* Users who have accepted permission for steps */

    class ViewHolderUserWithSteps(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views are looked up once per holder. Progress max, progress, the step text and the
         * percentage are all written in onBindViewHolder on each bind.
         */
        val nicUserImage: NameInitialsCircleImageView = itemView.findViewById<NameInitialsCircleImageView>(R.id.nicUserImage)
        val tvUserName: TextView = itemView.findViewById<TextView>(R.id.tvUserName)
        val tvStepsNumber: TextView = itemView.findViewById<TextView>(R.id.tvStepsNumber)
        val pbUserProgress: ProgressBar = itemView.findViewById<ProgressBar>(R.id.pbUserProgress)
        val tvPercentage: TextView = itemView.findViewById<TextView>(R.id.tvPercentage)
    }

}
