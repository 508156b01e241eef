/*
 * Binds a list of category goods to grid rows that show a name, an image, the current price and an
 * optional old price, and routes buy taps to a caller-set OnBt listener. getView recycles rows
 * through a ViewHolder kept in the row's tag and sets every field again on each call. A buy tap
 * first checks the item's "third" and "shop" sale windows, which are counted in half-hour steps.
 * It then either reports the item or shows a toast with the third window's hours. A report calls
 * onClick with the item id and then onClickWithPos with the image drawable and its window
 * position. setOnbtClick must run before taps can be reported, because with a null listener a
 * permitted tap does nothing.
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
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.CateGoodsGson;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.ScreenTools;
import com.solrodex.open.ToastUtils;

import java.util.List;

public class GoodsCateAdapter extends BaseAdapter {

    /**
     * getView reads this list directly; a null list gives a count of zero, so the grid asks for no
     * rows.
     */
    public List<CateGoodsGson.Response> responses;
    LayoutInflater layoutInflater;
    /**
     * Callbacks for a permitted buy tap. onClick receives the item id first, then onClickWithPos
     * receives the row image's drawable and its top-left window coordinates in x, y order.
     */
    public interface OnBt {
        void onClick(String id);
        void onClickWithPos(Drawable drawable, int[] start_location);
    }

    Context context;
    OnBt onBt;
    NoScrollGridView gv;

    public GoodsCateAdapter(NoScrollGridView gv, Context context, List<CateGoodsGson.Response> responses) {
        this.context = context;
        this.gv = gv;
        this.responses = responses;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnbtClick(OnBt onBt) {
        this.onBt = onBt;
    }

    @Override
    public int getCount() {
        return responses == null ? 0 : responses.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row reports a null item and an id of 0, so callers map a tap back to data through
        // the OnBt callbacks or the list, not through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder myholder;
        if (convertView == null) {
            myholder = new ViewHolder();
            // No parent is passed, so the layout root's own layout_ attributes are not applied
            // here.
            convertView = layoutInflater.inflate(R.layout.goods_cate_item, null);
            myholder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
            myholder.oldprice_rl = (RelativeLayout) convertView.findViewById(R.id.oldprice_rl);
            myholder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            myholder.buy_rl = (RelativeLayout) convertView.findViewById(R.id.buy_rl);
            myholder.buy_bt = (Button) convertView.findViewById(R.id.buy_bt);

            myholder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            myholder.oldprice_tv = (TextView) convertView.findViewById(R.id.oldprice_tv);

            convertView.setTag(myholder);
        } else {
            // A recycled row reuses its holder, so every field below is set again; otherwise the
            // row would keep the previous item's values.
            myholder = (ViewHolder) convertView.getTag();
        }

        final CateGoodsGson.Response response = responses.get(pos);

        // ItemView的布局UI显示
        myholder.name_tv.setText("" + response.getName());

        final ViewHolder holder = myholder;

        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position.
        myholder.buy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未设置third时间段时直接购买
                if ( response.getThird_end().equals("0") && response.getThird_start().equals("0") ) {
                    if(null != onBt){
                        onBt.onClick(responses.get(pos).getId());
                        int[] start_location = new int[2];
                        holder.img_iv.getLocationInWindow(start_location);
                        Drawable drawable = holder.img_iv.getDrawable();
                        onBt.onClickWithPos(drawable, start_location);
                    }
                } else {

                    // The current time from HeigTools is cast to int and compared with the window
                    // bounds, which are parsed from strings on every tap. Example with third 16–40
                    // and shop 18–44: now 17 lies in the union 16..44 but not past the later start
                    // 18, so the toast shows 8:00 - 20:00. Now 30 is past 18 and before the
                    // earlier end 40, so the tap is reported. Now 46 lies outside the union and is
                    // also reported. Now 18 or 40 shows the toast, because those comparisons are
                    // inclusive.
                    int now = (int) HeigTools.getnow();

                    // 时间以半小时为单位，比较third与shop两个时间段
                    if (now >= Math.min(Integer.parseInt(response.getThird_start()), Integer.parseInt(response.getShop_start())) &&
                            now <= Math.max(Integer.parseInt(response.getThird_end()), Integer.parseInt(response.getShop_end()))) {
                        // 在两个时间段的并集内但不在交集内时，提示不在售卖时间
                        if (now <= Math.max(Integer.parseInt(response.getThird_start()), Integer.parseInt(response.getShop_start())) ||
                                now >= Math.min(Integer.parseInt(response.getThird_end()), Integer.parseInt(response.getShop_end()))
                                ) {
                            // 奇数表示半点
                            String endTime = "" + Integer.parseInt(response.getThird_end()) / 2;
                            // Example: a third_end of 37 gives 37 / 2 = 18 with remainder 1, so
                            // "18:30"; 36 gives "18:00". The toast names only the third window,
                            // not the shop one.
                            if ((Integer.parseInt(response.getThird_end()) % 2) == 1) {
                                endTime = endTime + ":30";
                            } else {
                                endTime = endTime + ":00";
                            }
                            String startTime = "" + Integer.parseInt(response.getThird_start()) / 2;
                            if ((Integer.parseInt(response.getThird_start()) % 2) == 1) {
                                startTime = startTime + ":30";
                            } else {
                                startTime = startTime + ":00";
                            }
                            ToastUtils.showToast(context, "本商品为合作商家商品不在售卖时间段内！\n" + " 营业时间：" + startTime + " - " + endTime);
                        } else {
                            if (onBt != null) {
                                onBt.onClick(responses.get(pos).getId());
                                int[] start_location = new int[2];
                                holder.img_iv.getLocationInWindow(start_location);
                                Drawable drawable = holder.img_iv.getDrawable();
                                onBt.onClickWithPos(drawable, start_location);
                            }
                        }
                    } else {
                        // A time outside the union of both windows takes the same reporting path
                        // as a time inside their overlap.
                        if (onBt != null) {
                            onBt.onClick(responses.get(pos).getId());
                            int[] start_location = new int[2];
                            holder.img_iv.getLocationInWindow(start_location);
                            Drawable drawable = holder.img_iv.getDrawable();
                            onBt.onClickWithPos(drawable, start_location);
                        }
                    }


                }
            }
        });

        // 判断oldprice显示与否
        if (response.getOldprice().equals("0.00") || response.getOldprice().equals("0")) {
            // Only the exact strings "0.00" and "0" hide the old-price row; any other text, such
            // as "0.0", keeps it visible.
            myholder.oldprice_rl.setVisibility(View.GONE);
        } else {
            myholder.oldprice_rl.setVisibility(View.VISIBLE);
        }

        // 商品的单价显示
        myholder.oldprice_tv.setText("￥" + response.getOldprice());
        myholder.price_tv.setText("￥" + response.getPrice());

        // 有srcprice时优先显示srcprice
        if (response.getSrcprice() != null && !response.getSrcprice().equals("")) {
            // The final price text is srcprice when that is non-null and non-empty, otherwise
            // price, so the text set just above is always written again.
            myholder.price_tv.setText("￥" + response.getSrcprice());
        } else {
            myholder.price_tv.setText("￥" + response.getPrice());
        }

        //  ImageView加载网络图片
        Glide.with(context)
                .load(UrlUtil.ROOT + response.getImg())
                .override(ScreenTools.dp2px(context,150), ScreenTools.dp2px(context,150))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(500)
                .into(myholder.img_iv);

        // Stores the row root in price_tv's tag, the same tag layout that GoodsHotAdapter's height
        // listener reads.
        myholder.price_tv.setTag(convertView);

        return convertView;
    }

    /**
     * Caches the child views found once at inflation. Taps are taken on buy_rl, the layout around
     * the button, not on buy_bt itself.
     */
    class ViewHolder {
        ImageView img_iv;
        RelativeLayout oldprice_rl;
        TextView name_tv;
        Button buy_bt;
        RelativeLayout buy_rl;

        TextView price_tv, oldprice_tv;
    }
}
