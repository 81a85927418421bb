package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages stay in place and cross-fade instead of sliding.
 */
public class FadeOutTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1 - Math.abs(position));
    }
}
