// Stand-in for pickimage (not served): a dialog offering the camera or the gallery; the picked
// image, scaled to the setup's size, goes to the host activity as its IPickResult.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageDialog extends DialogFragment {

    private static final String SETUP = "setup";

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle args = new Bundle();
        args.putSerializable(SETUP, setup);
        dialog.setArguments(args);
        return dialog;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "pick_image");
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows just two plain buttons, without the title, cancel button or icons that the
        // library's dialog offers.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // With no EXTRA_OUTPUT given, the camera app returns only a small preview bitmap in the
        // "data" extra, not a full-size photo file.
        layout.addView(button("Camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
        layout.addView(button("Gallery", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")));
        return layout;
    }

    /** The dialog stays until the result is in, so that the result comes back to it. */
    private Button button(String text, Intent intent) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                deliver(new PickResult(null, null, e));
            }
        });
        return button;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            dismiss();
            return;
        }
        try {
            Uri uri = data.getData();
            Bitmap bitmap;
            if (uri != null) {
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = data.getParcelableExtra("data");
            }
            if (bitmap == null) throw new IOException("No image was returned");
            bitmap = fit(bitmap, (PickSetup) requireArguments().getSerializable(SETUP));
            if (uri == null) {
                // The camera hands back a bitmap only: keep it in a file so that it has a URI too.
                File file = new File(requireContext().getCacheDir(), "picked_image.jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                uri = Uri.fromFile(file);
            }
            deliver(new PickResult(uri, bitmap, null));
        } catch (IOException e) {
            deliver(new PickResult(null, null, e));
        }
    }

    private static Bitmap fit(Bitmap bitmap, PickSetup setup) {
        float scale = Math.min(1f, (float) setup.getMaxSize() / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale == 1f && !setup.isFlip()) return bitmap;
        Matrix matrix = new Matrix();
        matrix.setScale(setup.isFlip() ? -scale : scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void deliver(PickResult result) {
        if (getActivity() instanceof IPickResult) ((IPickResult) getActivity()).onPickResult(result);
        dismiss();
    }
}
