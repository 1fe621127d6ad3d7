// Stand-in for PictureSelector: asks the system gallery or camera for pictures and reads the answer back as files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The request in flight; the system's answer carries none of its options. */
    static PictureSelectionModel pending;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The pictures of a RESULT_OK answer: the preselected ones, then each Uri in the answer copied
     * to a file in the cache dir, or the camera's output file when the answer names none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Options come from the static pending model, not from the answering intent, which is
        // where the real library carries its result.
        PictureSelectionModel model = pending;
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : model.selection) {
            paths.add(media.getPath());
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && model.cameraFile != null) {
            paths.add(model.cameraFile.getAbsolutePath());
        }
        Context context = model.selector.activity;
        for (int i = 0; i < uris.size(); i++) {
            paths.add(copyToCache(context, uris.get(i), i));
        }
        List<LocalMedia> result = new ArrayList<>();
        // The list is only cut to maxSelectNum here; compressPath and cutPath just repeat the path
        // instead of naming compressed or cropped files.
        for (int i = 0; i < paths.size() && i < model.maxSelectNum; i++) {
            String path = paths.get(i);
            result.add(new LocalMedia(path, model.compress ? path : null, model.crop ? path : null));
        }
        return result;
    }

    private static String copyToCache(Context context, Uri uri, int index) {
        File out = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read picked picture " + uri, e);
        }
        return out.getAbsolutePath();
    }
}
