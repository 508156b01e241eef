/*
 * Shows recommended goods as rows with an image, name, old and current price, and a buy button,
 * and hides the old-price block when that price is zero. Tapping the button reports the row
 * position, then the image's drawable and window location, to a listener registered through
 * setOnbtClick. The caller can use these to react to the add, for example by animating from where
 * the image sits. Rows are recycled through a ViewHolder kept as the view's tag, and every field
 * is rebound on each getView call.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GoodsInfo;
import com.solrodex.open.ScreenTools;

import java.util.List;

public class GoodsXGAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Public and read by position on every bind, so changes the caller makes to this list appear
     * on the next bind.
     */
    public List<GoodsInfo.RecommentItem> recommentItems;
    public GoodsXGAdapter (Context context2, List<GoodsInfo.RecommentItem> recommentItems) {
        context = context2;
        this.recommentItems = recommentItems;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return (recommentItems == null) ? 0 : recommentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder myholder;
        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if(view == null){
            myholder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.goods_xg_item,null);
            myholder.oldprice_rl = (RelativeLayout) view.findViewById(R.id.oldprice_rl);
            myholder.img_iv = (ImageView) view.findViewById(R.id.img_iv);
            myholder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            myholder.oldprice_tv = (TextView)view.findViewById(R.id.oldprice_tv);
            myholder.price_tv = (TextView)view.findViewById(R.id.price_tv);
            myholder.buy_bt = (Button)view.findViewById(R.id.buy_bt);
            view.setTag(myholder);
        }else{
            myholder = (ViewHolder) view.getTag();
        }





        GoodsInfo.RecommentItem recommentItem = recommentItems.get(position);

        myholder.name_tv.setText(recommentItem.getName());

        myholder.oldprice_tv.setText("￥"+recommentItem.getOldprice());
        myholder.price_tv.setText("￥"+recommentItem.getPrice());
        // A fresh listener is set on each bind because a recycled row may now stand for another
        // position. The final position and holder are captured for the tap.
        myholder.buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a registered listener the tap does nothing. onClick runs first, with
                // isAdd always true, then onClickWithPos.
                if(onBt != null){
                    onBt.onClick(position, true);
                    // getLocationInWindow fills the two ints with x then y, in pixels relative to
                    // the window.
                    int[] start_location = new int[2];
                    myholder.img_iv.getLocationInWindow(start_location);
                    Drawable drawable = myholder.img_iv.getDrawable();
                    onBt.onClickWithPos(drawable, start_location);
                }

            }
        });

        // Only the exact strings 0.00 and 0 hide the block; a value such as 0.0 still shows it.
        // getOldprice must not return null here.
        if(recommentItem.getOldprice().equals("0.00") || recommentItem.getOldprice().equals("0")){
            myholder.oldprice_rl.setVisibility(View.GONE);
        } else {
            myholder.oldprice_rl.setVisibility(View.VISIBLE);
        }
        // Loads ROOT plus the image path, resized to a 150 dp square (300 by 300 pixels at density
        // 2.0), caches the source image on disk and cross-fades it in over 500 ms.
        Glide
                .with(context)
                .load(UrlUtil.ROOT + recommentItem.getImg())
                .override(ScreenTools.dp2px(context, 150), ScreenTools.dp2px(context, 150))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(500)
                .into(myholder.img_iv);


        return view;
    }

    static class ViewHolder{
        ImageView img_iv;
        RelativeLayout oldprice_rl;
        TextView name_tv;
        TextView oldprice_tv;
        TextView price_tv;
        Button buy_bt;
    }

    /**
     * The listener field is read at tap time, so it may be set after rows are bound.
     */
    public void setOnbtClick(OnBt ob){
        onBt  = ob;
    }
    OnBt onBt;
    /**
     * Callback for the buy button: onClick gets the position and an add flag, and onClickWithPos
     * gets the image drawable and its window location.
     */
    public interface OnBt{
        public void onClick(int position, boolean isAdd);
        public void onClickWithPos(Drawable drawable,int[] location);
    }
}
