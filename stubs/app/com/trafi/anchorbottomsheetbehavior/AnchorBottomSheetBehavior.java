// Stand-in for anchorbottomsheetbehavior (not served): material's BottomSheetBehavior, whose
// callback also hands over the state the sheet left.
package com.trafi.anchorbottomsheetbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Adds no anchored state or anchor offset: the sheet keeps only material's states, while the
 * library's class adds an anchored state between collapsed and expanded.
 */
public class AnchorBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public AnchorBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behaviour the layout gave {@code view} (app:layout_behavior). */
    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof AnchorBottomSheetBehavior) {
            return (AnchorBottomSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        throw new IllegalArgumentException("The view is not associated with AnchorBottomSheetBehavior");
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            private int oldState = getState();

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                int previous = oldState;
                oldState = newState;
                callback.onStateChanged(bottomSheet, newState, previous);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState, int oldState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
