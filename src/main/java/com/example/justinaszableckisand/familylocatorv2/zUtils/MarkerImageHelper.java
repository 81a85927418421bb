package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

/**
 * Builds a member's map marker view: the initials at once, the picture once it has loaded.
 */
public class MarkerImageHelper {

    /**
     * Told when a marker view built by returnSelectedView shows its member's picture, so the map
     * can redraw the marker of that email.
     */
    public interface OnMarkerImageLoaded {
        void onMarkerImageLoaded(View markerView, String email);
    }

    private OnMarkerImageLoaded mOnMarkerImageLoaded;

    public void setOnMarkerImageLoaded(OnMarkerImageLoaded onMarkerImageLoaded) {
        mOnMarkerImageLoaded = onMarkerImageLoaded;
    }

    /**
     * The initial is the name's first letter, or the email's when there is no name.
     */
    public View returnSelectedView(Context context, String picture, String name, String email) {
        View markerView = LayoutInflater.from(context).inflate(R.layout.marker_member_image, null);
        NameInitialsCircleImageView image = markerView.findViewById(R.id.nicMarkerImage);
        String text = name != null && !name.isEmpty() ? name : email != null ? email : "";
        image.setImageInfo(new NameInitialsCircleImageView.ImageInfo.Builder(text.isEmpty() ? "" : text.substring(0, 1)).build());

        if (picture != null && !picture.isEmpty()) {
            // The view is off screen, so the picture is loaded into a target and set by hand.
            Glide.with(context.getApplicationContext()).load(picture).circleCrop().into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    image.setImageDrawable(resource);
                    if (mOnMarkerImageLoaded != null) {
                        mOnMarkerImageLoaded.onMarkerImageLoaded(markerView, email);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        return markerView;
    }
}
