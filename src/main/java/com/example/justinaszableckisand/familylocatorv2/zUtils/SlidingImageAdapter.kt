/*
 * Supplies a ViewPager with one page per entry in IMAGES, and each page shows IMAGES[position] and
 * LINES[position] as drawable resources. instantiateItem inflates the page, adds it to the
 * container and returns the view itself as the page key, which isViewFromObject compares against
 * and destroyItem removes.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.example.justinaszableckisand.familylocatorv2.R

/**
 * LINES is read at the same positions as IMAGES, so it needs at least as many entries or
 * instantiateItem throws.
 */
class SlidingImageAdapter(context: Context, private val IMAGES: ArrayList<Int>,
                          private val LINES: ArrayList<Int>) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return IMAGES.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.slidingimages_item, view, false)

        val imageView = itemView!!.findViewById<View>(R.id.iv_image_pic) as ImageView
        val imageLine = itemView.findViewById<View>(R.id.iv_line_image) as ImageView
        imageView.setImageResource(IMAGES[position])
        imageLine.setImageResource(LINES[position])

        view.addView(itemView, 0)

        return itemView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Returning null keeps no adapter state, so restoreState has nothing to restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
}
