// Stand-in for doki (not served): names the device's maker and model, with a close button.
package dev.doubledot.doki.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DokiContentView extends LinearLayout {

    private final TextView device;
    private final Button close;

    public DokiContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        device = new TextView(context);
        close = new Button(context);
        close.setText("Close");
        addView(device);
        addView(close);
    }

    /** Shows which device this is, so the user knows whose battery settings to look up. */
    public void loadContent() {
        device.setText("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
    }

    public void setOnCloseListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }
}
