/*
 * Shows a bottom sheet with camera, album and cancel options, checks runtime permissions before
 * starting either source, and turns the resulting image into a file path for a
 * SelectPhotoListener. The dialog closes as soon as an option is tapped, so a pending permission
 * prompt or picker reports back to the host activity, and the listener is reached only when the
 * host passes onRequestPermissionsResult and onActivityResult on to this same instance. The shared
 * SelectPhotoUtils instance starts the pickers and holds the URI of the captured or cropped image
 * that onActivityResult later reads. The qualification dialog and item given to show are kept so
 * that whoever gets the photo path can tell which picture slot it belongs to.
 */
package com.solviza.oiltransaction.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.ui.dialogs.qualification.BaseQualificationDialog;
import com.solviza.oiltransaction.utils.FileUtils;
import com.solviza.oiltransaction.utils.PermissionUtils;
import com.solviza.oiltransaction.utils.SelectPhotoUtils;
import com.solviza.oiltransaction.utils.ToastUtils;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the resolved path; when it is null, taps do nothing and the dialog stays open.
     */
    private SelectPhotoListener listener;
    private TextView tv_camera;
    private TextView tv_album;
    private TextView tv_cancel;
    /**
     * Used for permission checks, for starting the pickers and for turning URIs into paths.
     */
    private Activity activity;
    /**
     * Starts the camera or album and keeps the image URI that the RESULT_OK cases in
     * onActivityResult read back.
     */
    private SelectPhotoUtils selectPhotoUtils;

    /**
     * Passed to every start call, including the ones retried after permission is granted, so it
     * must be set before the user taps an option.
     */
    private boolean isCut = false;

    // 获取资质对话框
    private BaseQualificationDialog qualificationDialog;

    // 获取操作数据实体类
    private QualificationItemBean qualificationItemBean;

    public SelectPhotoDialog(@NonNull Activity activity, SelectPhotoListener listener) {
        // The content view must be set before initView, because findViewById looks the three text
        // views up in it.
        super(activity, R.style.CommonDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_select_photo);
        this.listener = listener;
        this.activity = activity;
        initView();
        setListener();
        setDialogStyle();

        selectPhotoUtils = SelectPhotoUtils.getInstance();
    }


    /**
     * 设置是否裁剪
     *
     * @param isCut
     */
    public void setCut(boolean isCut) {
        this.isCut = isCut;
    }


    /**
     * 初始化View
     */
    private void initView() {
        tv_camera = findViewById(R.id.dialog_select_phone_tv_camera);
        tv_album = findViewById(R.id.dialog_select_phone_tv_album);
        tv_cancel = findViewById(R.id.dialog_select_phone_tv_cancel);
    }


    /**
     * 设置点击监听
     */
    private void setListener() {
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    /**
     * 设置界面样式
     */
    private void setDialogStyle() {
        // 获取当前Dialog所在的窗体
        Window window = this.getWindow();

        // When there is no window, the bottom gravity, animation and full-width layout are all
        // skipped.
        if (window != null) {
            // 设置Dialog位居底部，并设置进入与退出的动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom);
            WindowManager.LayoutParams attr = window.getAttributes();
            // Full screen width with a height that fits the options, so the sheet spans the bottom
            // edge.
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
        }
        // The back key cancels, while outside touches still do not, because the touch-outside flag
        // set in the constructor stays false.
        setCancelable(true);
    }


    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored entirely, including the dismiss at the end.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_select_phone_tv_album: {
                String permission[] = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Below Marshmallow the check is skipped, since permissions are granted at install
                // time there.
                if (PermissionUtils.isOverMarshmallow()) {
                    if (!PermissionUtils.checkPermission(activity, permission)) {
                        // The album and camera codes must match the cases in onRequestPermissionsResult,
                        // which start the album or camera once access is granted.
                        PermissionUtils.requestPermissions(activity, PermissionUtils.REQUEST_CODE_ALBUM, permission);
                        // Leaves the switch without starting the album; the dialog is still
                        // dismissed, and the album starts later from onRequestPermissionsResult.
                        break;
                    }
                }
                selectPhotoUtils.startAlbum(activity, isCut);
                break;
            }
            case R.id.dialog_select_phone_tv_camera: {
                // Both permissions are checked, and if either is missing both are requested under
                // the camera code.
                String permission[] = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                if (PermissionUtils.isOverMarshmallow()) {
                    if (!PermissionUtils.checkPermission(activity, permission)) {
                        PermissionUtils.requestPermissions(activity, PermissionUtils.REQUEST_CODE_CAMERA, permission);
                        break;
                    }
                }
                selectPhotoUtils.startPhotograph(activity, isCut);
                break;
            }
            // Cancel only falls through to the dismiss.
            case R.id.dialog_select_phone_tv_cancel:
                break;
        }
        // Reached for every option whenever a listener is set, even while a permission request is
        // still open.
        dismiss();
    }


    /**
     * 处理onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2003 reads the picked item from the result Intent. 2000, 2002 and 2004 read the URI kept
        // by selectPhotoUtils, and only on RESULT_OK, since a cancelled camera or crop wrote no
        // image there. For 2001, RESULT_OK starts a crop of the stored image. Any exception only
        // shows a toast, and the listener is not called.
        switch (requestCode) {
            case 2000: {
                try {
                    if (listener != null && Activity.RESULT_OK == resultCode) {
                        Uri imageUri = selectPhotoUtils.getPhotoUri();
                        // The path string returned for the stored URI is passed to the listener
                        // unchanged.
                        String realPath = FileUtils.getRealFilePath(activity, imageUri);
                        listener.onOpenAlbum(realPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("选择图片出错");
                }
                break;
            }
            // Unlike the other cases, this one runs even without a listener, since it only starts
            // the crop.
            case 2001: {
                try {
                    if (Activity.RESULT_OK == resultCode) {
                        selectPhotoUtils.cropImageUri(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("选择图片出错");
                }
                break;
            }
            case 2002: {
                try {
                    if (listener != null && Activity.RESULT_OK == resultCode) {
                        Uri imageUri = selectPhotoUtils.getPhotoUri();
                        String realPath = FileUtils.getRealFilePath(activity, imageUri);
                        listener.onOpenCamera(realPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("选择图片出错");
                }
                break;
            }
            case 2003: {
                try {
                    // Depends on a non-null Intent rather than on RESULT_OK, so a pick that
                    // returns no Intent reports nothing.
                    if (listener != null && data != null) {
                        String realPath = FileUtils.getRealFilePath(activity, data.getData());
                        listener.onOpenAlbum(realPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("选择图片出错");
                }
                break;
            }
            case 2004: {
                try {
                    if (listener != null && Activity.RESULT_OK == resultCode) {
                        Uri imageUri = selectPhotoUtils.getPhotoUri();
                        String realPath = FileUtils.getRealFilePath(activity, imageUri);
                        listener.onOpenCamera(realPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("选择图片出错");
                }
                break;
            }
        }
    }


    /**
     * 处理权限请求
     *
     * @param requestCode  请求Code
     * @param permissions  权限集合
     * @param grantResults 权限处理结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unknown codes fall to default, so the host can forward all of its permission results
        // here.
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_CAMERA: {
                // Only the first result is checked. For the camera request that is the CAMERA entry, so
                // the camera starts even if storage access was refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (selectPhotoUtils != null) {
                        selectPhotoUtils.startPhotograph(activity, isCut);
                    }
                } else {
                    ToastUtils.showShort("授权失败！");
                }
                break;
            }
            case PermissionUtils.REQUEST_CODE_ALBUM: {
                // For the album request the only entry is storage access, so its result decides
                // alone.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (selectPhotoUtils != null) {
                        selectPhotoUtils.startAlbum(activity, isCut);
                    }
                } else {
                    ToastUtils.showShort("授权失败！");
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Both callbacks get the path produced by FileUtils.getRealFilePath; which one fires depends
     * only on the request code, as mapped in onActivityResult.
     */
    public interface SelectPhotoListener {
        /**
         * 相机返回 图片
         *
         * @param imagePath
         */
        void onOpenCamera(String imagePath);

        /**
         * 相册返回 图片
         *
         * @param imagePath
         */
        void onOpenAlbum(String imagePath);
    }


    /**
     * Null until show(dialog, item) has been called; dismiss and the plain show do not clear it.
     */
    public BaseQualificationDialog getQualificationDialog() {
        return qualificationDialog;
    }

    public QualificationItemBean getQualificationItemBean() {
        return qualificationItemBean;
    }

    /**
     * Takes the same pair that BaseQualificationDialog.onSelectQualificationPic hands out, so
     * whoever receives the photo path can read both back through the getters and fill the right
     * slot.
     */
    public void show(BaseQualificationDialog qualificationDialog, QualificationItemBean qualificationItemBean) {
        super.show();
        this.qualificationDialog = qualificationDialog;
        this.qualificationItemBean = qualificationItemBean;
    }
}
