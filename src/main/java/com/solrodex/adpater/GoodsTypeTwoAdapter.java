/*
 * Lists BaiKe items as rows with a small image and a name, and reports row taps with the position
 * and the item through OnBtListener. Picasso fetches each image from the item's pic string with
 * "_500x500" removed. Like the first-level adapter, it returns a caller-set ItemId for every row.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.BaiKe;
import com.solrodex.open.ScreenTools;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsTypeTwoAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    Context context;
    /**
     * Returned by getItemId for all positions; only setItemId changes it.
     */
    int ItemId = 0;
    public List<BaiKe> baiKes;
    public int thePos = 0;
    public OnBtListener btListener;

    public GoodsTypeTwoAdapter(Context context, List<BaiKe> baiKes) {
        this.context = context;
        this.baiKes = baiKes;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnBtListener(OnBtListener listener) {
        this.btListener = listener;
    }

    public interface OnBtListener{
        void onBt(int position,BaiKe baiKe);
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
        return ItemId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder myholder;
        if (convertView == null) {
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.baike_two_item, null);
            myholder.baike_name_tv = (TextView) convertView.findViewById(R.id.baike_name_tv);
            myholder.baike2_rl = (RelativeLayout) convertView.findViewById(R.id.baike2_rl);
            myholder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);

            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        // Unlike GoodsTypeAdapter, pic gets no UrlUtil.ROOT prefix, so it must already be a
        // loadable address. The image is resized to 60 dp square and center-cropped. RGB_565
        // stores 2 bytes per pixel instead of 4 and drops alpha.
        final BaiKe baiKe = baiKes.get(position);

        // Item的显示
        String pic = baiKe.getPic().replace("_500x500", "");

        // 使用Picasso图片加载库加载图片
        Picasso.with(context)
                .load(pic)
                 .resize(ScreenTools.dp2px(context, 60), ScreenTools.dp2px(context, 60))
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(myholder.img_iv);
        myholder.baike_name_tv.setText(baiKe.getName());

        // Item的点击事件
        myholder.baike2_rl.setOnClickListener(new View.OnClickListener() {
            // Replaced on every bind so a recycled row reports its current position; the item is
            // looked up in the list at tap time.
            @Override
            public void onClick(View v) {
                if (btListener != null) {
                    btListener.onBt(position, baiKes.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Sets the single id that getItemId returns for every row.
     */
    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    static class ViewHolder {
        TextView baike_name_tv;
        RelativeLayout baike2_rl;
        ImageView img_iv;
    }
}
