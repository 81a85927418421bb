/*
 * Runs a four-page swipeable introduction and then hands off to the email check screen. init fills
 * the pager adapter from the parallel image and line arrays, sets up the page indicator, loads the
 * fade animations and wires the listeners. The page change listener then keeps the indicator, the
 * title text and the note card in step with the selected page. Tapping the login card or the
 * sign-up text sends a click_key extra to LoginCheckEmailActivity, which uses it to pick its
 * title, and this activity then finishes itself.
 */
package com.example.justinaszableckisand.familylocatorv2.aIntroduction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.FadeOutTransformation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SlidingImageAdapter;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;

import spencerstudios.com.bungeelib.Bungee;

public class IntroductionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Drawables for each slide, paired by index with LINES. Both arrays hold four entries, and the
     * indicator count and the page switch in onPageSelected assume positions 0 to 3, so adding a
     * slide needs a new case there as well.
     */
    private static final Integer[] IMAGES = {R.drawable.image_map_markers, R.drawable.image_places, R.drawable.image_low_battery, R.drawable.image_driving};
    private static final Integer[] LINES = {R.drawable.line_one, R.drawable.line_two, R.drawable.line_three, R.drawable.line_four};
    /**
     * mFadeInAnimation and mFadeInAnimationText are loaded separately from the same resource, so
     * the card and the title each animate with their own instance. The listener set on the card's
     * animation therefore never touches the title.
     */
    Animation mFadeInAnimation, mFadeInAnimationText, mFadeOutAnimation;
    private ArrayList<Integer> mImagesArray = new ArrayList<Integer>();
    private ArrayList<Integer> mLinesArray = new ArrayList<Integer>();

    @BindView(R.id.mViewPager) ViewPager mViewPager;
    @BindView(R.id.pageIndicator) PageIndicatorView mPageIndicatorView;
    @BindView(R.id.cvNote) CardView mCard;

    @BindView(R.id.cv_bt_login) CardView cvLoginButton;
    @BindView(R.id.cv_tv_title) TextView cvTitle;
    @BindView(R.id.cv_tv_subtitle) TextView cvSubtitle;
    @BindView(R.id.tv_intro_title) TextView tvIntro;
    @BindView(R.id.tv_sign_up) TextView tvSignUp;
    @BindView(R.id.cv_iv_icon) ImageView cvIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it, and init relies on those bound fields.
        setContentView(R.layout.activity_introduction);

        ButterKnife.bind(this);
        init();
    }


    @Override
    public void onClick(View v) {
        // The login card and the sign-up text share this listener; the view id decides which
        // click_key is sent.
        startSelectedActivity(v.getId());
    }

    private void init() {
        mImagesArray.addAll(Arrays.asList(IMAGES));
        mLinesArray.addAll(Arrays.asList(LINES));
        mViewPager.setAdapter(new SlidingImageAdapter(IntroductionActivity.this, mImagesArray, mLinesArray));

        // The true argument makes the pager draw pages in reverse order while the fade transformer
        // runs.
        mViewPager.setPageTransformer(true, new FadeOutTransformation());
        // The count comes from IMAGES, so the dots match the pages the adapter shows. The
        // selection is set to the first page here because onPageSelected moves it only when the
        // page changes.
        mPageIndicatorView.setCount(IMAGES.length);
        mPageIndicatorView.setSelection(0);

        mFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_animation);
        mFadeInAnimationText = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_animation);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_animation);

        viewPagerListeners();
        cvLoginButton.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    private void viewPagerListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the note card, and pages 1 to 3 replace its text and icon and fade
                // it in. For example, swiping from page 1 to page 2 sets the slide-three title and
                // the second card's strings. A position outside 0 to 3 only moves the indicator.
                mPageIndicatorView.setSelection(position);

                switch (position) {
                    case 0:
                        setSlideIntroText(getString(R.string.slide_one_title_text));
                        mCard.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        setSlideIntroText(getString(R.string.slide_two_title_text));
                        setCardViewContent(getString(R.string.cv_slide_card_one_title), getString(R.string.cv_slide_card_one_subtitle), R.drawable.cv_intro_icon_one);
                        break;

                    case 2:
                        setSlideIntroText(getString(R.string.slide_three_title_text));
                        setCardViewContent(getString(R.string.cv_slide_card_two_title), getString(R.string.cv_slide_card_two_subtitle), R.drawable.cv_intro_icon_two);
                        break;

                    case 3:
                        setSlideIntroText(getString(R.string.slide_four_title_text));
                        setCardViewContent(getString(R.string.cv_slide_card_three_title), getString(R.string.cv_slide_card_three_subtitle), R.drawable.cv_intro_icon_three);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCardViewContent(String tvTitle, String tvSubtitle, int cvIcon) {
        cvTitle.setText(tvTitle);
        cvSubtitle.setText(tvSubtitle);
        this.cvIcon.setImageResource(cvIcon);

        // The card becomes VISIBLE only when the fade-in ends, so after page 0 has hidden it, it
        // reappears at the end of the animation. Each call replaces the listener from the previous
        // page with an identical one.
        mCard.startAnimation(mFadeInAnimation);
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCard.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setSlideIntroText(String text) {
        // The new text is set as the fade-in starts, so the title fades in already showing the new
        // slide's wording.
        tvIntro.startAnimation(mFadeInAnimationText);
        tvIntro.setText(text);
    }

    private void startSelectedActivity(int viewId) {

        // Every path opens LoginCheckEmailActivity, and only the click_key extra differs. Any
        // unknown id falls back to log_in, which is also the default LoginCheckEmailActivity uses
        // when the extra is absent.
        Intent actionIntent = new Intent(this, LoginCheckEmailActivity.class);
        switch (viewId) {
            case R.id.cv_bt_login:
                actionIntent.putExtra("click_key", "log_in");
                break;
            case R.id.tv_sign_up:
                actionIntent.putExtra("click_key", "sign_up");
                break;
            default:
                actionIntent.putExtra("click_key", "log_in");
                break;
        }

        startActivity(actionIntent);
        // finish removes this screen from the back stack. LoginCheckEmailActivity's back handling
        // starts a fresh IntroductionActivity instead of returning here.
        finish();
        // The slide-left transition is applied after startActivity and finish so that it animates
        // this switch.
        Bungee.slideLeft(this);
    }
}
