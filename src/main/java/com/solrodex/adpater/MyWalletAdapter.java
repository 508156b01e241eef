/*
 * Shows the user's money flow as list rows, one for each response record, each labelled as income
 * or expense and showing its amount and time.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.CaseFlowGson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyWalletAdapter extends BaseAdapter {
    Context context;
    List<CaseFlowGson.Response> responses;
    LayoutInflater layoutInflater;
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    public MyWalletAdapter(Context context,List<CaseFlowGson.Response> responses) {
        this.context = context;
        this.responses = responses;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return responses==null?0:responses.size();
    }
    @Override
    public Object getItem(int position) {
        // Rows expose no item object; getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // This holder is used only when a row is inflated; for a recycled row it is replaced by
        // the holder stored in the view's tag.
        ViewHolder vh = new ViewHolder();
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.my_wallet_item, null);
            vh.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            vh.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        CaseFlowGson.Response response = responses.get(pos);
        // Only type "0" counts as income, and every other code shows the expense label.
        if (response.getType().equals("0")){
            vh.type_tv.setText("收入");
        }else {
            vh.type_tv.setText("支出");
        }
        // The amount gets the same currency sign whatever the type, so money 12.5 shows ￥12.5.
        vh.money_tv.setText("￥"+response.getMoney());
        // time is in seconds since the epoch, and times 1000 gives the milliseconds Date expects.
        Date date = new Date(Long.parseLong(response.getTime())*1000);
        vh.time_tv.setText(""+format.format(date));
        return convertView;
    }
    static class ViewHolder{
        TextView time_tv;
        TextView type_tv;
        TextView money_tv;
    }
}
