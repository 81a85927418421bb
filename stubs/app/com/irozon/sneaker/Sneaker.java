// Stand-in for sneaker (not served): a banner with icon, title and message laid over the top of
// the activity's content, which removes itself after its duration.
package com.irozon.sneaker;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class Sneaker {

    private static final String TAG = "sneaker";

    private final Activity activity;
    private String title = "";
    private String message = "";
    private int titleColor = Color.WHITE;
    private int messageColor = Color.WHITE;
    private int icon;
    private int iconTint = Color.WHITE;
    private int duration = 3000;
    private boolean autoHide = true;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String title) {
        this.title = title;
        return this;
    }

    public Sneaker setTitle(String title, int colorRes) {
        titleColor = ContextCompat.getColor(activity, colorRes);
        return setTitle(title);
    }

    public Sneaker setMessage(String message) {
        this.message = message;
        return this;
    }

    public Sneaker setMessage(String message, int colorRes) {
        messageColor = ContextCompat.getColor(activity, colorRes);
        return setMessage(message);
    }

    /** Milliseconds the banner stays when it hides by itself. */
    public Sneaker setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Sneaker autoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    /** The icon is shown as it is, tinted; {@code circular} asks for no change here. */
    public Sneaker setIcon(int icon, int tintRes, boolean circular) {
        this.icon = icon;
        iconTint = ContextCompat.getColor(activity, tintRes);
        return this;
    }

    /**
     * Without a setIcon call no icon is drawn, here and in sneakError and sneakWarning, while the
     * library's success, error and warning banners bring an icon of their own.
     */
    public void sneakSuccess() {
        sneak(0xFF4CAF50);
    }

    public void sneakError() {
        sneak(0xFFF44336);
    }

    public void sneakWarning() {
        sneak(0xFFFF9800);
    }

    /** Shows the banner on {@code color}, a colour resource or a colour value (callers pass both). */
    public void sneak(int color) {
        int background;
        try {
            background = ContextCompat.getColor(activity, color);
        } catch (Resources.NotFoundException e) {
            background = color;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(TAG);
        if (old != null) content.removeView(old);

        LinearLayout banner = new LinearLayout(activity);
        banner.setTag(TAG);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(background);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        if (icon != 0) {
            ImageView iconView = new ImageView(activity);
            iconView.setImageResource(icon);
            iconView.setColorFilter(iconTint);
            iconView.setPadding(0, 0, pad, 0);
            banner.addView(iconView);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        if (!title.isEmpty()) texts.addView(text(title, titleColor, Typeface.BOLD));
        texts.addView(text(message, messageColor, Typeface.NORMAL));
        banner.addView(texts);
        // The banner just appears at the top and later vanishes, with no animation, while the
        // library's banner slides in and out.
        content.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (autoHide) banner.postDelayed(() -> content.removeView(banner), duration);
    }

    private TextView text(String text, int color, int style) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTypeface(null, style);
        return view;
    }
}
