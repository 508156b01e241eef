/*
 * Lists award records as rows showing a name and a stage number, recycling rows through a
 * ViewHolder kept as the view's tag.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.AwardGson;

import java.util.List;

public class MyAwardAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Read by position on each bind; a null list gives zero rows.
     */
    public List<AwardGson.Response> responses;
    public MyAwardAdapter (Context context2, List<AwardGson.Response>  responses) {
        context = context2;
        this.responses = responses;

        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return (responses == null) ? 0 : responses.size();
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
    public View getView(int pos, View cv, ViewGroup parent) {
        ViewHolder vh;

        // Child views are inflated and cached only for new rows; recycled rows get their holder
        // back from the tag.
        if(cv == null){
            vh = new ViewHolder();
            cv = layoutInflater.inflate(R.layout.my_award_item,null);
            vh.stage_tv = (TextView) cv.findViewById(R.id.stage_tv);
            vh.name_tv = (TextView ) cv.findViewById(R.id.name_tv);
            cv.setTag(vh);
        }else{
            vh = (ViewHolder) cv.getTag();
        }

        AwardGson.Response response = responses.get(pos);

        // The empty-string prefix turns the name field into a String for setText, whatever its
        // type.
        vh.name_tv.setText(""+response.name);
        // The stage sits between two fixed text parts, so stage 3 appears with 3 between them.
        vh.stage_tv.setText("第"+response.stage+"期");


        return cv;
    }

    static class ViewHolder{
        TextView stage_tv;
        TextView name_tv;
    }


}
