// Stand-in for pickimage (not served): how PickImageDialog treats the picked image.
package com.vansuita.pickimage.bundle;

import java.io.Serializable;

public class PickSetup implements Serializable {

    private boolean flip;
    private int maxSize = 300;

    /** Mirrors the image left to right. */
    public PickSetup setFlip(boolean flip) {
        this.flip = flip;
        return this;
    }

    public boolean isFlip() {
        return flip;
    }

    /** Largest side of the returned bitmap, in pixels. */
    public PickSetup setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
