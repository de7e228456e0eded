/*
 * Binds a QualificationBinderBean into a row with an optional title, up to two qualification
 * images side by side, a download link and a description, and passes taps to two optional
 * listeners. onBindViewHolder stores the bean on the holder. The holder's click handler later
 * reads that stored bean and sends list entry 0 for the left cell, entry 1 for the right cell, or
 * the whole bean for the download link. The listeners are fields of the binder, so every holder it
 * creates reports to the same pair, and a listener set later also applies to rows already on
 * screen.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 *  description: 资质图片ItemBinder
 */
public class QualificationPicBinder extends ItemViewBinder<QualificationBinderBean, QualificationPicBinder.ViewHolder> {

    /**
     * Receives the list entry behind a tapped image cell; while null, image taps do nothing.
     */
    private OnQualificationListener onQualificationListener;
    /**
     * Receives the whole bean when the download text is tapped; while null, download taps do
     * nothing.
     */
    private OnDownLoadListener onDownLoadListener;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.binder_qualification, container, false);
        return new ViewHolder(view);
    }

    /**
     * Title, images and download text are set only when the bean's list is non-null; the
     * description at the end is set in every case.
     */
    @Override
    protected void onBindViewHolder( @NonNull ViewHolder holder, @NonNull QualificationBinderBean item) {
        // Any exception during binding is caught and printed, so binding stops at the failing step
        // and the views set after it keep whatever a previous bean put there.
        try {
            // Stored first, so the click handler sees this bean even if a later step throws.
            holder.item = item;
            List<QualificationItemBean> quaList = item.getQuaList();

            if (quaList != null) {

                String title = item.getTitle();
                if (!TextUtils.isEmpty(title)){
                    holder.titleTv.setVisibility(View.VISIBLE);
                    holder.titleTv.setText(title);
                }else {
                    holder.titleTv.setVisibility(View.GONE);
                }

                // 如果有下载
                String download = item.getDownload();
                // The download text shows only when both the label and its URL are non-empty. The
                // right cell is made unclickable here, and the second-image branch below makes it
                // clickable again only when a second entry exists.
                if (!TextUtils.isEmpty(download)&&!TextUtils.isEmpty(item.getDownloadUrl())) {
                    holder.rightLl.setClickable(false);
                    holder.downloadTv.setText(download);
                    holder.downloadTv.setVisibility(View.VISIBLE);
                }else {
                     holder.downloadTv.setVisibility(View.GONE);
                }

                // 第二个图片数据处理
                if (quaList.size() > 1) {
                    holder.downloadTv.setVisibility(View.GONE);// 有第二张图片时隐藏下载
                    // A second entry overrides the download decision above. For example, with two
                    // entries plus a download label and URL, the download text ends up hidden and
                    // the right cell clickable. With one entry, the download text stays visible
                    // and the right cell stays unclickable.
                    holder.rightLl.setClickable(true);
                    holder.rightSdv.setVisibility(View.VISIBLE);

                    QualificationItemBean qualificationItemBean1 = item.getQuaList().get(1);
                    if (qualificationItemBean1 != null) {
                        int defaultResId1 = qualificationItemBean1.getDefaultResId();
                        String image = qualificationItemBean1.getQualificationUrl();

                        // A non-empty URL is loaded into the SimpleDraweeView and the add icon is
                        // hidden; otherwise the entry's default drawable is shown and the add icon
                        // is visible.
                        if (!TextUtils.isEmpty(image)) {
                            holder.rightSdv.setImageURI(image);
                            holder.rightAddIv.setVisibility(View.INVISIBLE);
                        }else{
                            holder.rightSdv.setImageResource(defaultResId1);
                            holder.rightAddIv.setVisibility(View.VISIBLE);
                        }

                        String desc1 = qualificationItemBean1.getDesc();
                        if (!TextUtils.isEmpty(desc1)) {
                            holder.rightDescTv.setVisibility(View.VISIBLE);
                            holder.rightDescTv.setText(desc1);
                        }else{
                            holder.rightDescTv.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // With fewer than two entries, the right image and add icon are set INVISIBLE,
                    // so they still take their layout space, while the caption is removed with
                    // GONE.
                    holder.rightSdv.setVisibility(View.INVISIBLE);
                    holder.rightAddIv.setVisibility(View.INVISIBLE);
                    holder.rightDescTv.setVisibility(View.GONE);
                }

                // 第一个图片数据处理
                if (quaList.size() > 0) {
                    // The left cell follows the same image, add-icon and caption rules as the
                    // right cell, using entry 0.
                    QualificationItemBean qualificationItemBean0 = item.getQuaList().get(0);
                    if (qualificationItemBean0 != null) {
                        int defaultResId0 = qualificationItemBean0.getDefaultResId();
                        String image = qualificationItemBean0.getQualificationUrl();

                        if (!TextUtils.isEmpty(image)) {
                            holder.leftSdv.setImageURI(image);
                            holder.leftAddIv.setVisibility(View.INVISIBLE);
                        }else{
                            holder.leftSdv.setImageResource(defaultResId0);
                            holder.leftAddIv.setVisibility(View.VISIBLE);
                        }

                        String desc0 = qualificationItemBean0.getDesc();
                        if (!TextUtils.isEmpty(desc0)) {
                            holder.leftDescTv.setVisibility(View.VISIBLE);
                            holder.leftDescTv.setText(desc0);
                        }else{
                            holder.leftDescTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
            /**
             * 描述信息
             */
            String desc = item.getDesc();
            // The description does not depend on the list, so it is bound even when getQuaList
            // returns null.
            if (!TextUtils.isEmpty(desc)) {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descTv.setText(desc);
            }else{
                holder.descTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's views once and handles taps on the two image cells and the download text,
     * sending each tap to the binder's listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView titleTv;

        private LinearLayout leftLl;
        private SimpleDraweeView leftSdv;
        private ImageView leftAddIv;
        private TextView leftDescTv;

        private LinearLayout rightLl;
        private SimpleDraweeView rightSdv;
        private ImageView rightAddIv;
        private TextView rightDescTv;

        private TextView downloadTv;
        private TextView descTv;
        private QualificationBinderBean item;

        public ViewHolder( View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.b_qualification_tv_title);
            leftLl = itemView.findViewById(R.id.b_qualification_ll_left);
            leftSdv = itemView.findViewById(R.id.b_qualification_sdv_left);
            leftAddIv = itemView.findViewById(R.id.b_qualification_iv_left);
            leftDescTv = itemView.findViewById(R.id.b_qualification_tv_left);

            rightLl = itemView.findViewById(R.id.b_qualification_ll_right);
            rightSdv = itemView.findViewById(R.id.b_qualification_sdv_right);
            rightAddIv = itemView.findViewById(R.id.b_qualification_iv_right);
            rightDescTv = itemView.findViewById(R.id.b_qualification_tv_right);

            downloadTv = itemView.findViewById(R.id.b_qualification_tv_down);
            descTv = itemView.findViewById(R.id.b_qualification_tv_desc);

            // All three clickable views share this holder as their listener; onClick tells them
            // apart by view id.
            rightLl.setOnClickListener(this);
            leftLl.setOnClickListener(this);
            downloadTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.b_qualification_ll_left:
                    // The size checks guard the get calls, so a tap on a cell whose entry does not
                    // exist is ignored.
                    if (onQualificationListener != null && item != null && item.getQuaList() != null&&item.getQuaList().size()>0) {
                        onQualificationListener.onUploadQualificationPic(item.getQuaList().get(0));
                    }
                    break;

                case R.id.b_qualification_ll_right:
                    if (onQualificationListener != null && item != null && item.getQuaList() != null&&item.getQuaList().size()>1) {
                        onQualificationListener.onUploadQualificationPic(item.getQuaList().get(1));
                    }
                    break;

                case R.id.b_qualification_tv_down:
                    // This passes the whole bean, not an entry, so it fires whatever the list holds.
                    if (onDownLoadListener != null && item != null) {
                        onDownLoadListener.onDownLoad(item);
                    }
                    break;

            }

        }
    }

    /**
     * 图片点击监听
     */
    public interface OnQualificationListener{
       /**
        * Called with entry 0 for a left-cell tap or entry 1 for a right-cell tap.
        */
       void onUploadQualificationPic(QualificationItemBean item);
    }

    /**
     * Can be called before or after rows are bound, since clicks read the field at tap time.
     */
    public void setOnQualificationListener(OnQualificationListener onQualificationListener) {
        this.onQualificationListener = onQualificationListener;
    }

    /**
     * 文档下载监听
     */
    public interface OnDownLoadListener{
        /**
         * Called with the whole bean, which carries both getDownload and getDownloadUrl.
         */
        void onDownLoad(QualificationBinderBean item);
    }

    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.onDownLoadListener = onDownLoadListener;
    }

}
