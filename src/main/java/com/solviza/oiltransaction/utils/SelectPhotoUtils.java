package com.solviza.oiltransaction.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 打开相册、相机和裁剪。结果回到 Activity.onActivityResult，由 SelectPhotoDialog 按请求码处理：
 * 相册裁剪 2000、拍照后待裁剪 2001、拍照裁剪完成 2002、相册 2003、拍照 2004。
 * 2000、2002、2004 的图片在 getPhotoUri()，2003 的图片在返回的 Intent 里。
 */
public class SelectPhotoUtils {

    public static final int REQUEST_ALBUM_CUT = 2000;
    public static final int REQUEST_CAMERA_CUT = 2001;
    public static final int REQUEST_CROP = 2002;
    public static final int REQUEST_ALBUM = 2003;
    public static final int REQUEST_CAMERA = 2004;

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

    /**
     * 打开相册；cut 为 true 时选图后直接裁剪，结果写入 photoUri
     */
    public void startAlbum(Activity activity, boolean cut) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (cut) {
            photoUri = newImageUri(activity);
            putCropExtras(intent);
            activity.startActivityForResult(intent, REQUEST_ALBUM_CUT);
        } else {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    /**
     * 拍照，照片写入 photoUri；cut 为 true 时返回后由 cropImageUri 裁剪
     */
    public void startPhotograph(Activity activity, boolean cut) {
        photoUri = newImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, cut ? REQUEST_CAMERA_CUT : REQUEST_CAMERA);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * 裁剪 photoUri 里的照片，裁剪结果写入新的 photoUri
     */
    public void cropImageUri(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        photoUri = newImageUri(activity);
        putCropExtras(intent);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private void putCropExtras(Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * 应用外部图片目录下的新文件
     */
    private static Uri newImageUri(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return Uri.fromFile(new File(dir, "photo_" + System.nanoTime() + ".jpg"));
    }
}
