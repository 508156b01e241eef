/*
 * Binds a list of YiYuanGoods items to rows built from yiyuan_goods_item. For each row, getView
 * fills in the name and the joined and total counts, and derives a progress value and a percentage
 * label from those two counts. It also starts a Glide image load from UrlUtil.ROOT followed by the
 * item's image path. Rows are recycled through a ViewHolder kept in the view's tag. The public
 * goods list is read again on every call, so whatever a caller stores in it is what later calls
 * show.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrodex.R;
import com.solrodex.Util.UrlUtil;
import com.solrodex.model.YiYuanGoodsGson;
import com.solrodex.open.ScreenTools;

import java.util.List;

public class YiyuanGoodsLvAdapter extends BaseAdapter {
    //定义Context
    Context context;
    //定义LayoutInflater
    LayoutInflater layoutInflater;
    //定义商品列表
    public List<YiYuanGoodsGson.YiYuanGoods> yiYuanGoodsList;



    //定义构造方法，在对象被new时使用传进来的List初始化商品列表
    public YiyuanGoodsLvAdapter(Context context , List<YiYuanGoodsGson.YiYuanGoods> yiYuanGoodsList ){
        this.context = context ;
        this.yiYuanGoodsList = yiYuanGoodsList ;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return yiYuanGoodsList == null ? 0 : yiYuanGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //ViewHolder用于缓存那些可复用的View，避免反复调用findViewById()
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myholder=null;
        if(convertView==null){
            myholder=new ViewHolder();
            //inflate 用来获取在xml中定义的View
            //然后将这个view缓存到convrtView中
            convertView=layoutInflater.inflate(R.layout.yiyuan_goods_item,null);
            //通过convertView获得
            myholder.pg=(ProgressBar) convertView.findViewById(R.id.pg);
            myholder.img_iv=(ImageView) convertView.findViewById(R.id.img_iv);
            myholder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
            myholder.p_tv=(TextView) convertView.findViewById(R.id.p_tv);
            myholder.join_tv=(TextView) convertView.findViewById(R.id.join_tv);
            myholder.total_tv=(TextView) convertView.findViewById(R.id.total_tv);
            //将这些一一对应的关联到ViewHolder里面去，再缓存到converView里面给以后复用
            convertView.setTag(myholder);
        }else{
            myholder=(ViewHolder) convertView.getTag();
        }
        //设置商品的内容
        YiYuanGoodsGson.YiYuanGoods goods = yiYuanGoodsList.get(position);
        myholder.name_tv.setText(goods.getName());
        // Both counts arrive as strings and are parsed here. A null value or one that is not a
        // number makes parseDouble throw, and the row is not built.
        double totalUnits = Double.parseDouble(goods.getTotal_unit());
        double joins = Double.parseDouble(goods.getJoins());
        // Percent of units joined: 37 of 50 gives 74.0. The cast below truncates, so 2 of 3 gives
        // 66.67 and shows 66%. A total of 0 makes the division give Infinity or NaN, which the
        // cast turns into Integer.MAX_VALUE or 0.
        double percent = 100.0 * (joins / totalUnits);
        int p = (int) percent;
        myholder.pg.setProgress(p);
        myholder.p_tv.setText(p+"%");
        myholder.total_tv.setText(""+goods.getTotal_unit());
        myholder.join_tv.setText(""+goods.getJoins());
        myholder.p_tv.setText(p+"%");
        // Glide decodes the image to a square of ScreenTools.dp2px(context, 250) on each side,
        // keeps the original download in its disk cache and fades it in over 500 ms. Calling into
        // on a recycled ImageView replaces the request that view held before.
        Glide.with(context).load(UrlUtil.ROOT+goods.getImg()).override(ScreenTools.dp2px(context,250.0F),ScreenTools.dp2px(context,250.0F)).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade(500).into(myholder.img_iv);

        return convertView;
    }

    static class ViewHolder{
        ProgressBar pg;
        ImageView img_iv;
        TextView name_tv;
        TextView p_tv;
        TextView total_tv;
        TextView join_tv;
    }
}
