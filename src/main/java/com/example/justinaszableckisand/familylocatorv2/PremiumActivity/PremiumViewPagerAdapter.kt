/*
 * Shows a list of premium benefits as ViewPager pages, one page per list item. The pager asks for
 * a page, and that page is inflated from a layout and filled from the item at its position. It is
 * then added to the container and returned as its own key, and destroyItem later removes that same
 * view. No page state is saved or restored.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.example.justinaszableckisand.familylocatorv2.R

class PremiumViewPagerAdapter
constructor(
    public val mContext: Context,
    list: List<PremiumItemModel>
) :
    PagerAdapter() {
    private val itemsList: List<PremiumItemModel>
    private val inflater: LayoutInflater
    override fun getCount(): Int {
        return itemsList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This check works because instantiateItem returns the page view itself as the key object.
        return view == `object`
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //inflate view
        val myView = inflater.inflate(R.layout.item_premium_benefit, container, false)
        //find view
        val img = myView.findViewById<ImageView>(R.id.ivViewPagerBackground)
        img.setImageResource(itemsList[position].image)
        val icon = myView.findViewById<ImageView>(R.id.ivViewPagerIcon)
        icon.setImageResource(itemsList[position].icon)
        val title = myView.findViewById<TextView>(R.id.tvViewPagerTitle)
        title.text = itemsList[position].title
        val subtitle = myView.findViewById<TextView>(R.id.tvViewPagerSubtitle)
        subtitle.text = itemsList[position].subtitle
        // The adapter must attach the page to the container before returning it, as the
        // PagerAdapter contract requires.
        container.addView(myView, 0)
        return myView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // The list is stored as given, so getCount follows its size. The inflater is created once from
    // the context and reused for every page.
    init {
        inflater = LayoutInflater.from(mContext)
        itemsList = list
    }
}
