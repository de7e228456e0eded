/*
 * Binds one HomeDataBean to the home header row of a MultiType RecyclerView list. The row holds an
 * auto-playing banner built from the item's banner list and two crude price panels built from its
 * price list. onCreateViewHolder inflates the layout, and ViewHolder looks up every view once.
 * onBindViewHolder fills the views; the payload variant either delegates to that full bind or,
 * when payloads are present, reloads only the images and prices. Banner entries reach the screen
 * through GlideImageLoader, which casts each image object back to BannerBean. setOilPriceData
 * colours each price panel by the sign of the change from the start price.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.BannerBean;
import com.solviza.oiltransaction.model.bean.HomeDataBean;
import com.solviza.oiltransaction.model.bean.OilPriceBean;
import com.solviza.oiltransaction.widget.banner.Banner;
import com.solviza.oiltransaction.widget.banner.listener.OnBannerListener;
import com.solviza.oiltransaction.widget.banner.loader.BannerImgLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class HomeTitleBinder extends ItemViewBinder<HomeDataBean,HomeTitleBinder.ViewHolder> {
    /**
     * Used only for resources: the colours and the plus_str format read in setOilPriceData.
     */
    private Context context;

    public HomeTitleBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_home_title, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeDataBean item) {
        // With a null banner list the banner is not configured or started in this bind.
        List<BannerBean> list = item.getBannerList();
        if (list != null) {
            // The loader must be set before setImages, because it is what turns each BannerBean
            // into a picture. The delay is 3000 ms between pages.
            holder.banner.setImageLoader(new GlideImageLoader());
            holder.banner.setImages(list);
            holder.banner.setDelayTime(3000);
            holder.banner.start();
        }

        List<OilPriceBean> oilPriceList = item.getSysCrudePriceList();
        setOilPriceData(oilPriceList,holder);
    }

    /**
     * With no payloads, the superclass bind calls the two-argument onBindViewHolder for a full
     * bind. With payloads, only images and prices are reloaded, and the loader and delay set by an
     * earlier full bind of this holder are reused.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeDataBean item, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            List<BannerBean> list = item.getBannerList();
            if (list != null) {
                holder.banner.setImages(list);
                holder.banner.start();
            }

            List<OilPriceBean> oilPriceList = item.getSysCrudePriceList();
            setOilPriceData(oilPriceList,holder);
        }
    }

    /**
     * Holds the banner and four text views for each price panel; the first panel shows list
     * element 0 and the second shows element 1.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private Banner banner;
        private TextView bltNameTv,bltPriceTv,bltRangeTv,bltRatioTv;
        private TextView wtiNameTv,wtiPriceTv,wtiRangeTv,wtiRatioTv;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.b_home_title_banner);
            bltNameTv = itemView.findViewById(R.id.b_home_title_blt_tv_name);
            bltPriceTv = itemView.findViewById(R.id.b_home_title_blt_tv_price);
            bltRangeTv = itemView.findViewById(R.id.b_home_title_blt_tv_range);
            bltRatioTv = itemView.findViewById(R.id.b_home_title_blt_tv_ratio);
            wtiNameTv = itemView.findViewById(R.id.b_home_title_wti_tv_name);
            wtiPriceTv = itemView.findViewById(R.id.b_home_title_wti_tv_price);
            wtiRangeTv = itemView.findViewById(R.id.b_home_title_wti_tv_range);
            wtiRatioTv = itemView.findViewById(R.id.b_home_title_wti_tv_ratio);

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
        }
    }


    /**
     * Fills the first panel from element 0 and the second from element 1. A null list, a shorter
     * list or a null element leaves that panel as it was. For each element, the name falls back to
     * a string resource and the price shows "--" unless it is positive. The change nowprice -
     * startprice picks the colour: red with the plus_str format when the two-decimal text is above
     * zero, green when the raw change is negative, otherwise text_black_2.
     */
    private void setOilPriceData(List<OilPriceBean> list,ViewHolder holder){
        if (list != null) {
            // "0.00" gives two decimals, with a point in every locale so that parseDouble reads
            // them back. "0.00%" multiplies by 100, so 0.0123 becomes "1.23%".
            DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalFormat percentFormat = new DecimalFormat("0.00%");

            if (list.size() > 0) {
                OilPriceBean oilPriceBeanBlt = list.get(0);
                if (oilPriceBeanBlt != null) {
                    String name = oilPriceBeanBlt.getOilname();
                    if (!TextUtils.isEmpty(name)) {
                        holder.bltNameTv.setText(name);
                    } else {
                        holder.bltNameTv.setText(R.string.oil_blt);
                    }

                    Double nowprice = oilPriceBeanBlt.getNowprice();
                    // The price text is the raw double, so 65.3 shows as "65.3", not padded to two
                    // decimals.
                    if (nowprice > 0) {
                        holder.bltPriceTv.setText(String.valueOf(nowprice));
                    } else {
                        holder.bltPriceTv.setText("--");
                    }

                    double startprice = oilPriceBeanBlt.getStartprice();
                    // Example: nowprice 70.456 and startprice 70.0 give 0.456, formatted "0.46".
                    // The ratio comes separately from getPricePercent, so 0.0065 becomes "0.65%".
                    double pricerange = nowprice - startprice;

                    String range = priceFormat.format(pricerange);
                    String ratio = percentFormat.format(oilPriceBeanBlt.getPricePercent());

                    // The up case tests the rounded text, while the down case tests the raw
                    // difference. A change of 0.004 rounds to "0.00" and falls to the neutral
                    // branch, whereas -0.004 is still negative and goes green.
                    if (Double.parseDouble(range) > 0) {
                        holder.bltPriceTv.setTextColor(context.getResources().getColor(R.color.red));
                        holder.bltRangeTv.setTextColor(context.getResources().getColor(R.color.red));
                        holder.bltRatioTv.setTextColor(context.getResources().getColor(R.color.red));

                        // Only in this up case are range and ratio passed through the plus_str
                        // format resource; the other cases show them as formatted.
                        holder.bltRangeTv.setText(String.format(context.getResources().getString(R.string.plus_str), range));
                        holder.bltRatioTv.setText(String.format(context.getResources().getString(R.string.plus_str), ratio));
                    } else if (pricerange < 0) {
                        holder.bltPriceTv.setTextColor(context.getResources().getColor(R.color.green));
                        holder.bltRangeTv.setTextColor(context.getResources().getColor(R.color.green));
                        holder.bltRatioTv.setTextColor(context.getResources().getColor(R.color.green));

                        holder.bltRangeTv.setText(range);
                        holder.bltRatioTv.setText(ratio);
                    } else {
                        holder.bltPriceTv.setTextColor(context.getResources().getColor(R.color.text_black_2));
                        holder.bltRangeTv.setTextColor(context.getResources().getColor(R.color.text_black_2));
                        holder.bltRatioTv.setTextColor(context.getResources().getColor(R.color.text_black_2));

                        holder.bltRangeTv.setText(range);
                        holder.bltRatioTv.setText(ratio);
                    }
                }
            }

            // The same steps as the first panel, applied to element 1 with its own fallback name
            // and views.
            if (list.size() > 1) {
                OilPriceBean oilPriceBeanWti = list.get(1);
                if (oilPriceBeanWti != null) {
                    String name = oilPriceBeanWti.getOilname();
                    if (!TextUtils.isEmpty(name)) {
                        holder.wtiNameTv.setText(name);
                    } else {
                        holder.wtiNameTv.setText(R.string.oil_wti);
                    }

                    Double nowprice = oilPriceBeanWti.getNowprice();
                    if (nowprice > 0) {
                        holder.wtiPriceTv.setText(String.valueOf(nowprice));
                    } else {
                        holder.wtiPriceTv.setText("--");
                    }

                    double startprice = oilPriceBeanWti.getStartprice();
                    double pricerange = nowprice - startprice;

                    String range = priceFormat.format(pricerange);
                    String ratio = percentFormat.format(oilPriceBeanWti.getPricePercent());

                    if (Double.parseDouble(range) > 0) {
                        holder.wtiPriceTv.setTextColor(context.getResources().getColor(R.color.red));
                        holder.wtiRangeTv.setTextColor(context.getResources().getColor(R.color.red));
                        holder.wtiRatioTv.setTextColor(context.getResources().getColor(R.color.red));

                        holder.wtiRangeTv.setText(String.format(context.getResources().getString(R.string.plus_str), range));
                        holder.wtiRatioTv.setText(String.format(context.getResources().getString(R.string.plus_str), ratio));
                    } else if (pricerange < 0) {
                        holder.wtiPriceTv.setTextColor(context.getResources().getColor(R.color.green));
                        holder.wtiRangeTv.setTextColor(context.getResources().getColor(R.color.green));
                        holder.wtiRatioTv.setTextColor(context.getResources().getColor(R.color.green));

                        holder.wtiRangeTv.setText(range);
                        holder.wtiRatioTv.setText(ratio);
                    } else {
                        holder.wtiPriceTv.setTextColor(context.getResources().getColor(R.color.text_black_2));
                        holder.wtiRangeTv.setTextColor(context.getResources().getColor(R.color.text_black_2));
                        holder.wtiRatioTv.setTextColor(context.getResources().getColor(R.color.text_black_2));

                        holder.wtiRangeTv.setText(range);
                        holder.wtiRatioTv.setText(ratio);
                    }
                }
            }
        }
    }

    /**
     * Banner image loader for BannerBean entries. A non-empty URL is loaded with setImageURI;
     * otherwise a positive drawable resource id is used. With neither, the view is left unchanged.
     */
    public class GlideImageLoader extends BannerImgLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast holds because onBindViewHolder gives the banner a list of BannerBean.
            BannerBean banner = (BannerBean) path;
            String imgUrl = banner.getUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                imageView.setImageURI(Uri.parse(imgUrl));
            } else {
                int imgResId = banner.getImgResId();
                if (imgResId > 0) {
                    imageView.setImageResource(imgResId);
                }
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            // The root of the item_banner layout must be an ImageView for this cast. It is
            // inflated without a parent, so its root layout params are not applied here.
            return (ImageView) LayoutInflater.from(context).inflate(R.layout.item_banner, null, false);
        }
    }
}
