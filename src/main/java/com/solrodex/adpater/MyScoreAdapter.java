/*
 * Shows the user's points history as list rows, one for each response record, with a cached
 * ViewHolder for each row view. A row's label and sign come from the record's type code, and its
 * time comes from a timestamp in seconds.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.MyScoreGson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyScoreAdapter extends BaseAdapter {
    Context context;
    List<MyScoreGson.Response> responses;
    LayoutInflater layoutInflater;
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    public MyScoreAdapter(Context context,List<MyScoreGson.Response> responses) {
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
        // Rows expose no item object, so getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated once and its three text views are cached in the tag; a recycled
        // row reuses them.
        if (convertView==null){
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_score_item, null);
            vh.score_tv = (TextView) convertView.findViewById(R.id.score_tv);
            vh.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            vh.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        MyScoreGson.Response response = responses.get(pos);
        // Type "0" shows the income label with a plus sign, "1" shows the expense label with a
        // minus sign, and any other code shows the top-up label with a plus sign. For example,
        // type "1" with score 20 shows -20.
        if (response.getType().equals("0")){
            vh.type_tv.setText("收入");
            vh.score_tv.setText("+"+response.getScore());
        }else if(response.getType().equals("1")){
            vh.type_tv.setText("支出");
            vh.score_tv.setText("-"+response.getScore());
        }else {
            vh.type_tv.setText("充值获得积分");
            vh.score_tv.setText("+"+response.getScore());
        }
        // create_at is in seconds and is scaled to the milliseconds Date expects; text that is not
        // a number makes parseLong throw.
        Date date = new Date(Long.parseLong(response.getCreate_at())*1000);
        vh.time_tv.setText(""+format.format(date));
        return convertView;
    }
    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder{
        TextView time_tv;
        TextView type_tv;
        TextView score_tv;
    }
}
