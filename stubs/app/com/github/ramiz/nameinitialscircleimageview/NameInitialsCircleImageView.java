// Stand-in for nameinitialscircleimageview (not served): a circle with the initials of a text, or
// the picture when one is set and loads (a URL, URI or path through Glide, or a base64 image).
package com.github.ramiz.nameinitialscircleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * setImageInfo first cancels any Glide load still bound to this view, so an older picture cannot
 * land over the new one. It then asks Glide for a circle-cropped picture, with the initials as
 * placeholder and on error. A string that neither looks like a URL or path nor decodes as base64
 * shows the initials with no Glide request.
 */
public class NameInitialsCircleImageView extends ImageView {

    public NameInitialsCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the initials at once, then the picture if it loads. */
    public void setImageInfo(ImageInfo info) {
        Drawable initials = new InitialsDrawable(initials(info.text),
                ContextCompat.getColor(getContext(), info.textColorRes),
                ContextCompat.getColor(getContext(), info.circleBackgroundColorRes));
        RequestManager glide = Glide.with(getContext().getApplicationContext());
        glide.clear(this);
        Object model = model(info.imageUrl);
        if (model == null) {
            setImageDrawable(initials);
            return;
        }
        RequestBuilder<Drawable> request = glide.load(model).circleCrop().placeholder(initials).error(initials);
        if (info.invalidateImageCache) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(this);
    }

    /** First letters of the first two words, e.g. "Mar..." gives "M", "+ 3" gives "+3". */
    private static String initials(String text) {
        StringBuilder result = new StringBuilder();
        for (String word : (text == null ? "" : text).trim().split("\\s+")) {
            if (!word.isEmpty() && result.length() < 2) result.append(word.charAt(0));
        }
        return result.toString().toUpperCase();
    }

    /** A URL, URI or path goes to Glide as it is; anything else is read as a base64 image. */
    private static Object model(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) return null;
        if (imageUrl.contains(":") || imageUrl.startsWith("/")) return imageUrl;
        try {
            return Base64.decode(imageUrl, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static class ImageInfo {
        private final String text;
        private final int textColorRes;
        private final String imageUrl;
        private final boolean invalidateImageCache;
        private final int circleBackgroundColorRes;

        private ImageInfo(Builder builder) {
            text = builder.text;
            textColorRes = builder.textColorRes;
            imageUrl = builder.imageUrl;
            invalidateImageCache = builder.invalidateImageCache;
            circleBackgroundColorRes = builder.circleBackgroundColorRes;
        }

        public static class Builder {
            private final String text;
            private int textColorRes = android.R.color.white;
            private String imageUrl;
            private boolean invalidateImageCache;
            private int circleBackgroundColorRes = android.R.color.holo_blue_dark;

            public Builder(String text) {
                this.text = text;
            }

            public Builder setTextColor(int colorRes) {
                textColorRes = colorRes;
                return this;
            }

            public Builder setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            /** Loads the picture afresh instead of from Glide's caches. */
            public Builder setInvalidateImageCache(boolean invalidateImageCache) {
                this.invalidateImageCache = invalidateImageCache;
                return this;
            }

            public Builder setCircleBackgroundColorRes(int colorRes) {
                circleBackgroundColorRes = colorRes;
                return this;
            }

            public ImageInfo build() {
                return new ImageInfo(this);
            }
        }
    }

    /** A filled circle with centred text, sized to the view. */
    private static class InitialsDrawable extends Drawable {
        private final String text;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);

        InitialsDrawable(String text, int textColor, int backgroundColor) {
            this.text = text;
            circle.setColor(backgroundColor);
            letters.setColor(textColor);
            letters.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle);
            letters.setTextSize(radius * 0.8f);
            float baseline = bounds.exactCenterY() - (letters.ascent() + letters.descent()) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, letters);
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            letters.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
            letters.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
