/*
 * Binds hot goods to grid rows that show a name, an image, the price and an optional old price. A
 * tap on the buy button is reported through OnBt by id first and then by image drawable and window
 * position, with no sale-window check. Each bind stores the position in name_tv's tag and the row
 * root in price_tv's tag. ViewHolder.update registers one global-layout listener per holder that
 * reads those tags on every layout pass. The listener evens out neighbouring rows in pairs
 * (positions 0 and 1, 2 and 3, ...) by giving both rows of a pair the taller height, which is why
 * the adapter keeps the grid gv.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.HotGoods;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.ScreenTools;

import java.util.List;

public class GoodsHotAdapter extends BaseAdapter {
    public List<HotGoods.HotGoodsData> hotGoodsDatas;
    LayoutInflater layoutInflater;
    public interface OnBt {
        void onClick(String id);
        void onClickWithPos(Drawable drawable, int[] start_location);
    }

    Context context;
    OnBt onBt;
    /**
     * Read only by the layout listener, which looks up the partner row with getChildAt.
     */
    NoScrollGridView gv;

    public GoodsHotAdapter(NoScrollGridView gv, Context context, List<HotGoods.HotGoodsData> hotGoodsDatas) {
        this.context = context;
        this.gv = gv;
        this.hotGoodsDatas = hotGoodsDatas;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnbtClick(OnBt onBt) {
        this.onBt = onBt;
    }

    @Override
    public int getCount() {
        return hotGoodsDatas == null ? 0 : hotGoodsDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows report a null item and an id of 0; callers identify taps through OnBt.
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
            convertView = layoutInflater.inflate(R.layout.goods_hot_item, null);
            myholder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
            myholder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            myholder.buy_bt = (Button) convertView.findViewById(R.id.buy_bt);

            myholder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            myholder.oldprice_rl = (RelativeLayout) convertView.findViewById(R.id.oldprice_rl);
            myholder.oldprice_tv = (TextView) convertView.findViewById(R.id.oldprice_tv);

            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        final HotGoods.HotGoodsData hotGoodsData = hotGoodsDatas.get(pos);

        myholder.name_tv.setText("" + hotGoodsData.getName());
        // The listener reads this tag on every pass, so it is set again on each bind before
        // update; a recycled row then pairs against its new position.
        myholder.name_tv.setTag(pos);
        final ViewHolder holder = myholder;
        // Replaced on every bind so a recycled row reports its current item; the id is read from
        // the list at tap time.
        myholder.buy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onClick(hotGoodsDatas.get(pos).getId());
                    int[] start_location = new int[2];
                    holder.img_iv.getLocationInWindow(start_location);
                    Drawable drawable = holder.img_iv.getDrawable();
                    onBt.onClickWithPos(drawable, start_location);
                }
            }
        });

        // 判断oldprice是否显示
        if (hotGoodsData.getOldprice().equals("0.00") || hotGoodsData.getOldprice().equals("0")) {
            // Only the exact strings "0.00" and "0" hide the old-price row.
            myholder.oldprice_rl.setVisibility(View.GONE);
        } else {
            myholder.oldprice_rl.setVisibility(View.VISIBLE);
        }
        myholder.oldprice_tv.setText("￥" + hotGoodsData.getOldprice());
        myholder.price_tv.setText("￥" + hotGoodsData.getPrice());

        // 使用Glide图片加载框架加载网络图片
        Glide.with(context)
                .load(UrlUtil.ROOT + hotGoodsData.getImg())
                .override(ScreenTools.dp2px(context,150), ScreenTools.dp2px(context,150))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(500)
                .into(myholder.img_iv);

        // The row root that the listener measures; for example, position 3 compares this view's
        // height with child 2 of gv.
        myholder.price_tv.setTag(convertView);

        // Called on every bind, but the listening flag keeps a single listener per holder, so
        // recycling does not stack listeners.
        myholder.update();

        return convertView;
    }

    class ViewHolder {
        ImageView img_iv;
        RelativeLayout oldprice_rl;
        TextView name_tv;
        Button buy_bt;

        TextView price_tv, oldprice_tv;

        /**
         * On each layout pass, an odd position compares its row with child position - 1 and gives
         * the shorter one the taller height. Example: 420 px against 380 px sets the earlier row
         * to 420. A width of -1 is MATCH_PARENT. position - 1 is used as a child index of gv, so
         * it lines up with the adapter position only while gv's children start at item 0. The
         * listener reads the tags on each pass, so a recycled row keeps the one it has.
         */
        boolean listening;

        public void update() {
            if (listening) {
                return;
            }
            // Set before registering, so any later update call on this holder returns early.
            listening = true;
            name_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The Integer cast needs name_tv's tag to hold the position, which getView
                    // sets before calling update.
                    int position = (Integer) name_tv.getTag();
                    // Only odd positions act, so each pair is adjusted once from its second row;
                    // an even row changes only when its partner resizes it.
                    if (position > 0 && position % 2 == 1) {
                        View v = (View) price_tv.getTag();
                        int height = v.getHeight();
                        View view = gv.getChildAt(position - 1);
                        int lastheight = view.getHeight();
                        if (height > lastheight) {
                            // Setting new layout parameters requests another layout, which runs
                            // this listener again; by then both heights match and neither branch
                            // runs.
                            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        } else if (height < lastheight) {
                            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastheight));
                        }
                    }
                }
            });
        }
    }
}
