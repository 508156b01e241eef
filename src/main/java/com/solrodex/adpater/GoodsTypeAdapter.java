/*
 * Shows up to eight product types as tiles with an image, a name and a description, and reports
 * tile taps through OnBtListener with the position and the item. The count is capped at eight. The
 * eighth tile, position 7, keeps its own image but shows fixed labels offering more goods. Images
 * load from UrlUtil.ROOT plus the item's path with "_500x500" removed, scaled to 150 dp square.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.GoodsType;
import com.solrodex.open.ScreenTools;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {

    /**
     * Must hold at least as many items as getCount reports, since getView reads it by position.
     */
    List<GoodsType.GoodsTypedata> goodsTypedatas;
    LayoutInflater layoutInflater;
    Context context;

    public void setOnBtListener(OnBtListener listener) {
        this.btListener = listener;
    }

    OnBtListener btListener;

    public GoodsTypeAdapter(Context context, List<GoodsType.GoodsTypedata> goodsTypedatas) {
        this.context = context;
        this.goodsTypedatas = goodsTypedatas;
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnBtListener {
        void onBt(int position, GoodsType.GoodsTypedata goodsTypedata);
    }

    @Override
    public int getCount() {
        // Example: 12 types give 8 tiles, 5 types give 5, and a null list gives 0.
        return goodsTypedatas == null ? 0 : goodsTypedatas.size() < 8 ? goodsTypedatas.size() : 8;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder myholder;
        if (convertView == null) {
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.goods_type_item, null);
            myholder.type_ll = (LinearLayout) convertView.findViewById(R.id.type_ll);
            myholder.img = (ImageView) convertView.findViewById(R.id.img);
            myholder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            myholder.description_tv = (TextView) convertView.findViewById(R.id.description_tv);

            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        final GoodsType.GoodsTypedata goodsTypedata = goodsTypedatas.get(position);

        // Set again on each bind so a recycled tile reports its current position. The item is read
        // from the list at tap time, so at position 7 it is the eighth item, and a listener tells
        // the "more" tile apart only by its position.
        myholder.type_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btListener != null) {
                    btListener.onBt(position, goodsTypedatas.get(position));
                }
            }
        });

        // ItemView 根据不同的数据UI显示
        myholder.name_tv.setText("" + goodsTypedata.getName());
        myholder.description_tv.setText("" + goodsTypedata.getDescription());
        // ItemView的第八行
        if (position == 7) {
            // This must follow the assignments above; in the other order the eighth tile would
            // show the item's own name and description.
            myholder.name_tv.setText("更多商品...");
            myholder.description_tv.setText("查看更多商品");
        }

        // Removes the "_500x500" part of the path before the root prefix is added; for example,
        // "a_500x500.jpg" becomes "a.jpg".
        String pic = goodsTypedata.getImg().replace("_500x500", "");
        Glide.with(context)
                .load(UrlUtil.ROOT + pic)
                .override(ScreenTools.dp2px(context,150), ScreenTools.dp2px(context,150))
                .crossFade(500)
                .into(myholder.img);

        // Logs the full image URL on every bind.
        Log.i("HeiG","--GoodsTypeAdapter--img ="+UrlUtil.ROOT + pic+"--end");

        return convertView;
    }

    static class ViewHolder {
        LinearLayout type_ll;
        ImageView img;
        TextView name_tv, description_tv;
    }
}
