// Stand-in for bungee (not served): activity transitions made of the framework's own animations.
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

public class Bungee {

    /** Going forward: the screens cross-fade. */
    public static void slideLeft(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Going back: the new screen slides in from the left and the old one leaves to the right. */
    public static void slideRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
