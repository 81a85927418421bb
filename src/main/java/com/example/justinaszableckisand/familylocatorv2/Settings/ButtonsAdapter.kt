/*
 * Shows a list of ButtonSelf items as card rows in a RecyclerView. Each row is titled from its
 * item, and a tap on the row's card passes that same item to the supplied OnButtonClick callback.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.example.justinaszableckisand.familylocatorv2.R

class ButtonsAdapter(
        val mContext: Context,
        val buttonsPairs: List<ButtonSelf>,
        val onButtonClick: OnButtonClick
) : RecyclerView.Adapter<ButtonsAdapter.ViewHolder>() {

    /**
     * Looks up the title and card views once per inflated row, so binding reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvButtonTitle: TextView = itemView.findViewById(R.id.tvButtonTitle)
        val cvButton: CardView = itemView.findViewById(R.id.cvButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates against parent without attaching, so the RecyclerView adds the row itself.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_settings_button, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return buttonsPairs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val buttonPair = buttonsPairs[position]
        holder.tvButtonTitle.text = buttonPair.title
        holder.cvButton.setOnClickListener { onButtonClick.onButtonClick(buttonPair) }
    }
}
