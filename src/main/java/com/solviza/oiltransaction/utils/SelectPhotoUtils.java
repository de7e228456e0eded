/*
 * Starts the system photo picker, camera and cropper for an activity, keeping in one shared
 * instance the Uri that the camera or cropper writes to. The camera and crop requests replace
 * photoUri before launching. getPhotoUri must therefore be read after the matching result arrives
 * and before another request starts.
 */
package com.solviza.oiltransaction.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 打开相册、相机和裁剪。结果回到 Activity.onActivityResult，由 SelectPhotoDialog 按请求码处理：
 * 相册 2003（图片在返回的 Intent 里），拍照 2004、裁剪 2002（图片在 getPhotoUri()）。
 * 应用从不要求裁剪（SelectPhotoDialog.setCut 没有调用者），所以 cut 总是 false，不使用。
 */
public class SelectPhotoUtils {

    private static final int REQUEST_CROP = 2002;
    private static final int REQUEST_ALBUM = 2003;
    private static final int REQUEST_CAMERA = 2004;

    /**
     * This singleton is created eagerly, so photoUri is a single value shared by every caller.
     */
    private static final SelectPhotoUtils INSTANCE = new SelectPhotoUtils();

    /**
     * 相机或裁剪写入的图片
     */
    private Uri photoUri;

    private SelectPhotoUtils() {
    }

    public static SelectPhotoUtils getInstance() {
        return INSTANCE;
    }

    public void startAlbum(Activity activity, boolean cut) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK on the external images table returns a content Uri in the result Intent, not
        // a file path. FileUtils.getRealFilePath can copy that content out to a file.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 拍照，照片写入 photoUri
     */
    public void startPhotograph(Activity activity, boolean cut) {
        // A fresh Uri for each shot means an earlier photo is never overwritten.
        photoUri = newImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full image to photoUri and the result Intent may
        // carry no data, which is why callers read getPhotoUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * 裁剪 photoUri 里的照片，裁剪结果写入新的 photoUri
     */
    public void cropImageUri(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source is taken before photoUri is replaced on the next line, and this order must
        // stay: the cropper reads the old photo and writes to the new Uri.
        intent.setDataAndType(photoUri, "image/*");
        photoUri = newImageUri(activity);
        intent.putExtra("crop", "true");
        // This keeps the cropped bitmap out of the result Intent, so the cropper saves it to
        // EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 应用外部图片目录下的新文件
     */
    private static Uri newImageUri(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The authority, the package name plus ".fileprovider", must match a FileProvider declared
        // in the manifest whose paths cover this directory, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(dir, "photo_" + System.nanoTime() + ".jpg"));
    }
}
