/*
 * Lists favourited goods with an old price, name, current price, thumbnail and a buy icon. Tapping
 * the icon passes the row position and the item's pid to the listener set through setOnbtClick.
 * Thumbnails are loaded with Picasso. Rows are recycled through a ViewHolder kept as the view's
 * tag, and every field is rebound on each call.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.FavListGson;
import com.solrodex.open.ScreenTools;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCollectionGoodsAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Public and read by position on every bind; a null list gives zero rows.
     */
    public List<FavListGson.Response> responses;
    public MyCollectionGoodsAdapter (Context context2, List<FavListGson.Response> responses) {
        context = context2;
        this.responses = responses;

        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return (responses == null) ? 0 : responses.size();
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if(convertView == null){
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_collection_goods_item,null);
            vh.price_r_tv = (TextView) convertView.findViewById(R.id.price_r_tv);
            vh.name_tv = (TextView ) convertView.findViewById(R.id.name_tv);
            vh.price_tv = (TextView ) convertView.findViewById(R.id.price_tv);
            vh.g_iv = (ImageView  ) convertView.findViewById(R.id.g_iv);
            vh.buy_iv = (ImageView ) convertView.findViewById(R.id.buy_iv);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can capture this bind's item; a recycled row gets a
        // new listener with its new item.
        final FavListGson.Response response = responses.get(pos);

        vh.price_r_tv.setText("￥"+response.getOldprice());
        vh.name_tv.setText(""+response.getName());
        vh.price_tv.setText("￥"+response.getPrice());

        vh.buy_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener field is read at tap time, so it may be set after rows are bound;
                // without one the tap does nothing.
                if(onBt!=null){
                    onBt.onBuyClick(pos,response.getPid());
                }
            }
        });

        // The thumbnail is ROOT plus the image path, resized to a 100 dp square and
        // center-cropped. It is decoded as RGB_565, which uses two bytes per pixel instead of
        // four. The tag groups these requests so they can be paused, resumed or cancelled
        // together.
        Picasso.with(context)
                .load(UrlUtil.ROOT + response.getImg())
                .resize(ScreenTools.dp2px(context, 100),
                        ScreenTools.dp2px(context, 100))
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .tag("GoodsCateAdapter")
                .into(vh.g_iv);

        return convertView;
    }

    static class ViewHolder{
        TextView price_r_tv;
        TextView name_tv;
        TextView price_tv;
        ImageView g_iv;
        ImageView buy_iv;
    }

    /**
     * Replaces any earlier listener; rows already bound see the new one on their next tap.
     */
    public void setOnbtClick(OnBt ob){
        onBt  = ob;
    }
    OnBt onBt;
    /**
     * The second argument carries the item's getPid().
     */
    public interface OnBt{
        public void onBuyClick(int position, String pid);
    }

}
