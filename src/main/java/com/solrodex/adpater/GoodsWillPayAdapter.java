/*
 * Lists the shops of a cart as rows for a pending payment, each with a name, count and price, plus
 * an activity line shown only for three activity kinds. getView reuses recycled rows through a
 * ViewHolder stored as the view's tag and rebinds every field on each call. The list passed to the
 * constructor is kept as is and read by position, so the caller and the adapter share it.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.CartGson;

import java.util.List;

public class GoodsWillPayAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Context context;

    /**
     * Read by position in getView; a null list makes getCount report zero rows.
     */
    List<CartGson.Shop> shops;

    public GoodsWillPayAdapter (Context context, List<CartGson.Shop> shop_items) {
        this.context = context;
        shops = shop_items;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (shops == null) ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must take row data from the list, not from
        // the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder myholder = null;

        // A new row is inflated only when no recycled view arrives; its child views are looked up
        // once and kept in the holder set as the tag, which the else branch reads back.
        if(view == null){
            myholder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            view = layoutInflater.inflate(R.layout.goods_willpay_item,null);
            myholder.goods_name_tv = (TextView) view.findViewById(R.id.goods_name_tv);
            myholder.price_tv = (TextView)view.findViewById(R.id.price_tv);
            myholder.num_tv = (TextView) view.findViewById(R.id.num_tv);
            myholder.activity_description_ll = (LinearLayout) view.findViewById(R.id.activity_description_ll);
            myholder.activity_description_tv = (TextView) view.findViewById(R.id.activity_description_tv);
            view.setTag(myholder);
        }else{
            myholder = (ViewHolder)view.getTag();
        }


        CartGson.Shop shop = shops.get(pos);
        CartGson.Activity_description activity_description = shop.getActivity_description();
        // The activity line is hidden before binding so a recycled row never keeps the line of the
        // shop it showed before.
        myholder.activity_description_ll.setVisibility(View.GONE);
        myholder.goods_name_tv.setText(shop.getName());
        myholder.num_tv.setText(" x "+shop.getNum());
        myholder.price_tv.setText("￥"+shop.getPrice());
        myholder.activity_description_ll.setVisibility(View.GONE);
        // Both the activity kind and its description must be present, otherwise the line stays
        // hidden.
        if(shop.getActivity() == null || activity_description == null){
            myholder.activity_description_ll.setVisibility(View.GONE);
        } else {
            // Only fullcut, seckill and sale show the line: fullcut builds its text from max then
            // minus, and the other two from the description's price. Any other kind hides it. For
            // fullcut with max 100 and minus 20, the label shows 100 first, then 20.
            if(shop.getActivity().equals("fullcut")){
                String act = "满 "+activity_description.getMax()+" 减 "+activity_description.getMinus();
                myholder.activity_description_ll.setVisibility(View.VISIBLE);
                myholder.activity_description_tv.setText(act);
            } else if(shop.getActivity().equals("seckill")){
                String act = "秒杀价 "+activity_description.getPrice();
                myholder.activity_description_ll.setVisibility(View.VISIBLE);
                myholder.activity_description_tv.setText(act);
            } else if(shop.getActivity().equals("sale")){
                String act = "折扣价 "+activity_description.getPrice();
                myholder.activity_description_ll.setVisibility(View.VISIBLE);
                myholder.activity_description_tv.setText(act);
            } else {
                myholder.activity_description_ll.setVisibility(View.GONE);
            }
        }


        return view;
    }

    static class ViewHolder{
        TextView goods_name_tv;
        TextView price_tv;
        TextView num_tv;
        TextView activity_description_tv;
        LinearLayout activity_description_ll;
    }

}
