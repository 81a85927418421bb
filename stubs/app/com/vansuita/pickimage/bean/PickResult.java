// Stand-in for pickimage (not served): the image PickImageDialog picked, or why it could not.
package com.vansuita.pickimage.bean;

import android.graphics.Bitmap;
import android.net.Uri;

public class PickResult {

    private final Uri uri;
    private final Bitmap bitmap;
    private final Exception error;

    public PickResult(Uri uri, Bitmap bitmap, Exception error) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.error = error;
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Null when the image was picked. */
    public Exception getError() {
        return error;
    }
}
