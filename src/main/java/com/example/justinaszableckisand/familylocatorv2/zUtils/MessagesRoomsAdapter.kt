package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.justinaszableckisand.familylocatorv2.OnChatRoomClick
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

/**
 * Shows one row per ChatRoomData in the list's order; row clicks go to onChatRoomClick.
 */
class MessagesRoomsAdapter(
    val mContext: Context,
    val currenUserId: Int,
    var shortedChatRoomList: List<ChatRoomData>,
    val onChatRoomClick: OnChatRoomClick
)
    : RecyclerView.Adapter<MessagesRoomsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_messages_room, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = shortedChatRoomList.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // recycled holders still carry the previous room's image group
        holder.imagePlaceHolder.removeAllViews()

        var chatRommTitle = ""
        // The user count picks the image layout: 1, 2 or 3+ use group_image_one, two or three, and
        // an empty list falls through to the "None" placeholder.
        if (shortedChatRoomList[position].users.size == 1) {
            chatRommTitle = UserHelper.getUserName(shortedChatRoomList[position].users[0])
            val view = View.inflate(mContext, R.layout.group_image_one, null)
            // The initials come from the shortened display name; they are drawn when the picture
            // URL gives no image.
            val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(UserHelper.getUserName(shortedChatRoomList[position].users[0])))
                    .setImageUrl(shortedChatRoomList[position].users[0].picture)
                    .setInvalidateImageCache(false)
                    .build()
            view.findViewById<NameInitialsCircleImageView>(R.id.nicUserImage)
                    .setImageInfo(imageInfo)
            holder.imagePlaceHolder.addView(view)

        } else if (shortedChatRoomList[position].users.size == 2) {
            chatRommTitle = UserHelper.getUserName(shortedChatRoomList[position].users[0]) + ", " +
                    UserHelper.getUserName(shortedChatRoomList[position].users[1])
            val view = View.inflate(mContext, R.layout.group_image_two, null)
            val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(UserHelper.getUserName(shortedChatRoomList[position].users[0])))
                    .setImageUrl(shortedChatRoomList[position].users[0].picture)
                    .setInvalidateImageCache(false)
                    .build()
            val imageInfo1 = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(UserHelper.getUserName(shortedChatRoomList[position].users[1])))
                    .setImageUrl(shortedChatRoomList[position].users[1].picture)
                    .setInvalidateImageCache(false)
                    .build()
            view.findViewById<NameInitialsCircleImageView>(R.id.nicSecondUserImageOne)
                    .setImageInfo(imageInfo)
            view.findViewById<NameInitialsCircleImageView>(R.id.nicSecondUserImageTwo)
                    .setImageInfo(imageInfo1)
            holder.imagePlaceHolder.addView(view)

        } else if (shortedChatRoomList[position].users.size >= 3) {
            // The title joins every user's name with ", " but only the first three get images. For
            // example, users A, B, C and D give "A, B, C, D" with images for A, B and C.
            var i = 0
            for (x in shortedChatRoomList[position].users) {
                i++
                if (i != shortedChatRoomList[position].users.size)
                    chatRommTitle += UserHelper.getUserName(x) + ", "
                else
                    chatRommTitle += UserHelper.getUserName(x)
            }
            val view = View.inflate(mContext, R.layout.group_image_three, null)
            val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(UserHelper.getUserName(shortedChatRoomList[position].users[0])))
                    .setImageUrl(shortedChatRoomList[position].users[0].picture)
                    .setInvalidateImageCache(false)
                    .build()
            val imageInfo1 = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(UserHelper.getUserName(shortedChatRoomList[position].users[1])))
                    .setImageUrl(shortedChatRoomList[position].users[1].picture)
                    .setInvalidateImageCache(false)
                    .build()
            val imageInfo2 = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(UserHelper.getUserName(shortedChatRoomList[position].users[2])))
                    .setImageUrl(shortedChatRoomList[position].users[2].picture)
                    .setInvalidateImageCache(false)
                    .build()
            view.findViewById<NameInitialsCircleImageView>(R.id.nicUserImageOne)
                    .setImageInfo(imageInfo)
            view.findViewById<NameInitialsCircleImageView>(R.id.nicUserImageTwo)
                    .setImageInfo(imageInfo1)
            view.findViewById<NameInitialsCircleImageView>(R.id.nicUserImageThree)
                    .setImageInfo(imageInfo2)
            holder.imagePlaceHolder.addView(view)

        } else {
            // A room with no users still gets a title and one initials image, so the row never
            // shows an empty image area.
            chatRommTitle = "None"
            val view = View.inflate(mContext, R.layout.group_image_one, null)
            val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder("None")
                    .setImageUrl("")
                    .setInvalidateImageCache(false)
                    .build()
            view.findViewById<NameInitialsCircleImageView>(R.id.nicUserImage)
                    .setImageInfo(imageInfo)
            holder.imagePlaceHolder.addView(view)
        }

        holder.chatRommTitle.text = chatRommTitle
        // Visibility is set on every path, because a recycled holder would otherwise keep the
        // previous room's last-message line.
        if (shortedChatRoomList[position].lastMessage != null) {
            if (shortedChatRoomList[position].lastMessage.message != null &&
                    shortedChatRoomList[position].lastMessage.message != ""
            ) {
                holder.chatRoomLastMessage.visibility = View.VISIBLE
                // The line reads "<sender>: <decoded text>", for example "Me: hello".
                holder.chatRoomLastMessage.text = getUserNameForLastMesage(shortedChatRoomList[position].lastMessage.senderId, shortedChatRoomList[position].users) + ": " + UIHelper.decodeMessage(shortedChatRoomList[position].lastMessage.message)

            } else {
                holder.chatRoomLastMessage.visibility = View.GONE
            }
        } else {
            holder.chatRoomLastMessage.visibility = View.GONE
        }
        // The date follows the same rule: it is shown only when updatedAt is non-null and
        // non-empty, and hidden otherwise.
        if (shortedChatRoomList[position].lastMessage != null) {
            if (shortedChatRoomList[position].lastMessage.updatedAt != null &&
                    shortedChatRoomList[position].lastMessage.updatedAt != ""
            ) {
                Log.e("dateShorted", shortedChatRoomList[position].lastMessage.updatedAt)
                holder.etDate.visibility = View.VISIBLE
                holder.etDate.text = UIHelper.getFormatedDate(shortedChatRoomList[position].lastMessage.updatedAt)
            } else {
                holder.etDate.visibility = View.GONE
            }
        } else {
            holder.etDate.visibility = View.GONE
        }
        // The listener is replaced on each bind, so a recycled row never reports its previous
        // room.
        holder.rlRootLayout.setOnClickListener {
            onChatRoomClick.onChatRoomClicked(shortedChatRoomList[position])
        }
        holder.chatRoomLastMessage.setTypeface(null, Typeface.NORMAL)
        holder.chatRommTitle.setTypeface(null, Typeface.NORMAL)
        if (shortedChatRoomList[position].unreaded && shortedChatRoomList[position].lastMessage != null) {
            // Unread rooms are bolded only when the last sender does not resolve to "Me". Only the
            // title and last-message text are bolded; every other row is reset to normal.
            if (!getUserNameForLastMesage(shortedChatRoomList[position].lastMessage.senderId, shortedChatRoomList[position].users).equals("Me")) {
                holder.chatRoomLastMessage.setTypeface(null, Typeface.BOLD)
                holder.chatRommTitle.setTypeface(null, Typeface.BOLD)
            }
        }

    }


    // Name of the sender among the room's users; "Me" when the sender is not one of them
    private fun getUserNameForLastMesage(senderId: Int, users: List<User>): String {
        // With an empty users list no loop runs, so the result is "User".
        var name = "User"
        for (x in users) {

            if (x.id != null && x.id == senderId) {

                return UserHelper.getUserName(x)


            } else if (x.id == 0) {
                name = "User"
            } else {
                name = "Me"
            }
        }

        // If no user matches, the result comes from the last user checked: an id of 0 gives "User"
        // and any other id gives "Me".
        return name
    }

    /**
     * Child views are looked up once per holder and reused across binds.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {


        val rlRootLayout = itemView.findViewById<RelativeLayout>(R.id.rlRootLayout)
        val imagePlaceHolder = itemView.findViewById<LinearLayout>(R.id.imagePlaceholder)
        val chatRommTitle = itemView.findViewById<TextView>(R.id.etName)
        val chatRoomLastMessage = itemView.findViewById<TextView>(R.id.etLastMessage)
        val etDate = itemView.findViewById<TextView>(R.id.etDate)

    }

}
