// Stand-in for PictureSelector's PictureSelectionModel: the pick options, then the system request.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    final PictureSelector selector;
    final boolean camera;
    int maxSelectNum = 9;
    boolean single;
    boolean compress;
    boolean crop;
    List<LocalMedia> selection = new ArrayList<>();
    File cameraFile;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Kept for the caller's style; the system picker has no minimum. */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    /** 1 picks one picture, 2 several. */
    public PictureSelectionModel selectionMode(int mode) {
        single = mode == 1;
        return this;
    }

    /**
     * The argument is ignored, so no preview screen is shown, unlike the real library, which has
     * one.
     */
    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /**
     * Ignored, as no crop step runs here; the real library passes the ratio to its crop screen.
     */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    /** Pictures picked before; the answer adds to them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        this.selection = new ArrayList<>(selection);
        return this;
    }

    /**
     * Unlike the real PictureSelector, which opens its own picker screen, this starts the system
     * camera or gallery; maxSelectNum caps the picked list only later, in obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            single = true;
            selection.clear();
            File dir = selector.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri output = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Given as clip data too, so the framework grants the camera write access and leaves the Uri as it is.
            intent.setClipData(ClipData.newRawUri("", output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single && maxSelectNum > 1);
        }
        if (single) {
            maxSelectNum = 1;
            selection.clear();
        }
        PictureSelector.pending = this;
        selector.startActivityForResult(intent, requestCode);
    }
}
