/*
 * Lists coupons with their validity range, a condition text and a value, and offers isInTime to
 * check whether a coupon is valid now. Times arrive as strings of seconds and are turned into
 * milliseconds for Date. The coupon type decides whether the value is shown as an amount or as a
 * discount rate.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.CouponlistGson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCouponsAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Context context;
    public List<CouponlistGson.Coupon> coupons;
    public MyCouponsAdapter (Context context2, List<CouponlistGson.Coupon>  coupons) {
        context = context2;
        this.coupons = coupons;

        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return (coupons == null) ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }



    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder myholder;

        if(convertView == null){
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_coupons_item,null);
            myholder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            myholder.info_tv = (TextView)convertView.findViewById(R.id.info_tv);
            myholder.value_tv = (TextView)convertView.findViewById(R.id.value_tv);
            convertView.setTag(myholder);
        }else{
            myholder = (ViewHolder) convertView.getTag();
        }

        CouponlistGson.Coupon coupon = coupons.get(pos);

        // Start and end are seconds held as strings; multiplying by 1000 gives milliseconds, so
        // 1500000000 becomes 1500000000000. A non-numeric string throws NumberFormatException.
        Date startDate = new Date(Long.parseLong(coupon.getStarttime())*1000);
        Date endDate = new Date(Long.parseLong(coupon.getEndtime())*1000);
        // Formats in the device's default time zone, so the days shown can differ between zones.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        myholder.time_tv.setText(df.format(startDate)+" 至 "+df.format(endDate));

        // Type fixed shows the value as money. Any other type treats the value as a fraction and
        // multiplies it by 10, so 0.8 shows as 8.0. getType must not be null.
        if(coupon.getType().equals("fixed")){
            myholder.info_tv.setText("满" + coupon.getMax() + "减" + coupon.getValue());
            myholder.value_tv.setText("￥"+coupon.getValue());
        } else {
            myholder.info_tv.setText("满" + coupon.getMax() + " 打" + Double.parseDouble(coupon.getValue())*10d + "折");
            myholder.value_tv.setText(Double.parseDouble(coupon.getValue())*10d +"折");
        }


        return convertView;
    }

    static class ViewHolder{
        TextView time_tv;
        TextView info_tv;
        TextView value_tv;
    }

    /**
     * True only when now is strictly after start and strictly before end; exactly at either bound
     * it returns false. Parses the same seconds strings as getView.
     */
    public static boolean isInTime(CouponlistGson.Coupon coupon) {
        Date endDate = new Date(Long.parseLong(coupon.getEndtime()) * 1000);
        Date startDate = new Date(Long.parseLong(coupon.getStarttime()) * 1000);
        Date nowDate = new Date();
        boolean isin;
        if (nowDate.after(startDate) && nowDate.before(endDate)) {
            isin = true;
        } else {
            isin = false;
        }
        return isin;
    }
}
