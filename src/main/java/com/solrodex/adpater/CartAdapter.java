/*
 * Binds cart items to rows with an image, name, price, quantity, a selection checkbox, buttons to
 * add, subtract or delete, and an optional promotion line. Clicks only report the row position to
 * the single OnBt listener. Quantities, selection and removal are left to that listener, which
 * edits the shared shops list and refreshes the adapter. The promotion line appears only when both
 * the item and its activity description are inside their start and end windows, and isInTime
 * compares the device clock against the stored timestamps.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.CartGson;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * CartAdapter
 *
 */
public class CartAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    public List<CartGson.Shop> shops;


    public CartAdapter(Context c, List<CartGson.Shop> shops) {
        this.context = c;
        this.shops = shops;
        layoutInflater = LayoutInflater.from(c);

    }


    /**
     * Takes Unix timestamps in seconds as decimal strings and multiplies them by 1000 for Date's
     * milliseconds. Start "100" and end "200" give true only strictly between 100000 and 200000
     * ms; both bounds are exclusive. Null or non-numeric input throws NumberFormatException, and
     * the end time comes first in the argument order.
     */
    public static boolean isInTime(String endTime, String startTime) {
        Date date = new Date();
        Date end = new Date(Long.parseLong(endTime) * 1000);
        Date start = new Date(Long.parseLong(startTime) * 1000);
        if (date.after(start) && date.before(end)) {
            return true;
        }
        return false;
    }


    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder myholder;

        if (convertView == null) {
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.cart_item, null);
            myholder.cart_rl = (RelativeLayout) convertView.findViewById(R.id.cart_rl);
            myholder.goods_iv = (ImageView) convertView.findViewById(R.id.goods_iv);
            myholder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            myholder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            myholder.jia_bt = (Button) convertView.findViewById(R.id.jia_bt);
            myholder.jian_bt = (Button) convertView.findViewById(R.id.jian_bt);
            myholder.del_bt = (Button) convertView.findViewById(R.id.del_bt);
            myholder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            myholder.cart_cb = (CheckBox) convertView.findViewById(R.id.cart_cb);

            myholder.activity_description_ll = (LinearLayout) convertView.findViewById(R.id.activity_description_ll);
            myholder.activity_description_tv = (TextView) convertView.findViewById(R.id.activity_description_tv);
            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        CartGson.Shop shop = shops.get(pos);
        CartGson.Activity_description activity_description = shop.getActivity_description();
        String pic = shop.getImg();
        // Prefixes ROOT and then strips the _100x100 marker wherever it appears, so
        // up/a_100x100.jpg loads ROOT plus up/a.jpg. Picasso then scales the image to 60 by 60 and
        // crops it to fill.
        pic = (UrlUtil.ROOT + pic).replace("_100x100", "");
        Picasso.with(context)
                .load(pic)
                .resize(60, 60)
                .centerCrop()
                .into(myholder.goods_iv);

        // Hidden first so a recycled row that showed a promotion does not keep it; the block below
        // shows the line again only when a promotion applies.
        myholder.activity_description_ll.setVisibility(View.GONE);
        myholder.num_tv.setText(shop.getNum() + "");
        myholder.name_tv.setText(shop.getName() + "");
        myholder.price_tv.setText(shop.getPrice() + "");

        // onCheck receives the item's selection state before the tap, read when the click happens;
        // the listener decides the new value.
        myholder.cart_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onCheck(pos, shops.get(pos).isSelected());
                }
            }
        });

        myholder.jia_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onJiaClick(pos);
                }
            }
        });

        myholder.jian_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onJianClick(pos);
                }
            }
        });

        myholder.del_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onDelClick(pos);
                }
            }
        });
        // Set from the model on every bind, overwriting whatever a recycled row last showed.
        myholder.cart_cb.setChecked(shop.isSelected());


        // Conditions are evaluated left to right, so the item's own start and end times are parsed
        // before the activity null checks and must be valid even for items with no activity. The
        // current time must fall inside both windows.
        if(isInTime(shop.getEndtime(),shop.getStarttime()) && shop.getActivity()!=null && activity_description != null && isInTime(activity_description.getEndtime(),activity_description.getStarttime()))  {
            // fullcut shows the threshold and the amount taken off, so max 100 and minus 20 give 满
            // 100 减 20. seckill and sale show the description's price, and any other activity
            // hides the line.
            if (shop.getActivity().equals("fullcut")) {
                String des = "满 "+activity_description.getMax()+" 减 "+activity_description.getMinus();
                myholder.activity_description_ll.setVisibility(View.VISIBLE);
                myholder.activity_description_tv.setText(des);
            } else if (shop.getActivity().equals("seckill")) {
                String des = "秒杀价 "+activity_description.getPrice();
                myholder.activity_description_ll.setVisibility(View.VISIBLE);
                myholder.activity_description_tv.setText(des);
            } else if (shop.getActivity().equals("sale")) {
                String des = "折扣价 "+activity_description.getPrice();
                myholder.activity_description_ll.setVisibility(View.VISIBLE);
                myholder.activity_description_tv.setText(des);
            } else {
                myholder.activity_description_ll.setVisibility(View.GONE);

            }
        }else {
            myholder.activity_description_ll.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout cart_rl;
        ImageView goods_iv;
        TextView name_tv;
        TextView price_tv;
        Button jia_bt;
        Button jian_bt;
        Button del_bt;
        TextView num_tv;
        CheckBox cart_cb;

        LinearLayout activity_description_ll;
        TextView activity_description_tv;

    }


    /**
     * Single listener, null until setOnbtClick is called; every click is ignored while it is null.
     */
    OnBt onBt;

    public void setOnbtClick(OnBt onbt) {
        this.onBt = onbt;
    }

    public interface OnBt {
        void onJianClick(int position);

        void onJiaClick(int position);

        void onDelClick(int position);

        void onCheck(int position, boolean isChecked);
    }

}
