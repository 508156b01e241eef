/*
 * Lists BaiKe item names and marks one selected row, whose index is held in thePos, with its own
 * background and red text; every other row gets a different background and black text. Callers
 * change thePos directly, and the change shows when rows are bound again, for example after
 * notifyDataSetChanged. getItemId returns the single stored ItemId for every row.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.BaiKe;

import java.util.List;

public class GoodsTypeOneAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    Context context;
    /**
     * Returned by getItemId for all positions; only setItemId changes it.
     */
    int ItemId = 0;

    public List<BaiKe> baiKes;

    /**
     * Starts at 0, so the first row is highlighted until thePos changes; a value outside
     * 0..getCount()-1 highlights no row.
     */
    public int thePos = 0;

    public OnBtListener btListener;

    public void setOnRefundBtListener(OnBtListener listener) {
        this.btListener = listener;
    }

    public interface OnBtListener{
        void onBt(int position);
    }

    public GoodsTypeOneAdapter(Context context, List<BaiKe> baiKes) {
        this.context = context;
        this.baiKes = baiKes;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check here, so baiKes must be non-null before the list is shown.
        return baiKes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The same value for every position, whatever setItemId last stored.
        return ItemId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder myholder;
        if (convertView == null) {
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.baike_one_item, null);
            myholder.baike_name_tv = (TextView) convertView.findViewById(R.id.baike_name_tv);
            myholder.baike2_rl = (RelativeLayout) convertView.findViewById(R.id.baike2_rl);

            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        final BaiKe baiKe = baiKes.get(position);
        myholder.baike_name_tv.setText(baiKe.getName());

        // 选中的Item与其他Item使用不同的背景和文字颜色
        if (position == thePos) {
            myholder.baike2_rl.setBackgroundResource(R.drawable.drawable_common_category_list_s_rect);
            myholder.baike_name_tv.setTextColor(Color.RED);
        } else {
            myholder.baike2_rl.setBackgroundResource(R.drawable.drawable_common_category_list_s_white);
            myholder.baike_name_tv.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    static class ViewHolder {
        TextView baike_name_tv;
        RelativeLayout baike2_rl;
    }
}
