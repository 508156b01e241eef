/*
 * Binds the user's posts to list rows and adds an edit mode in which each row shows a checkbox for
 * picking posts. Selection lives in isSelectMap, keyed by post id and shared by getView, the row
 * click listeners and isHaveDataToDel. setEditMode puts a false entry in the map for every post,
 * so it must run before rows are drawn in edit mode or toggled. A row click flips its entry and
 * calls notifyDataSetChanged, and getView then redraws each checkbox from the map.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.MyDiscuzBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyPostAdapter extends BaseAdapter {
    Context context;
    public List<MyDiscuzBean> myDiscuzBeans;

    LayoutInflater layoutInflater;
    /**
     * Formats a date as year, month, day, hour and minute, with Chinese unit labels; every row
     * shares this one instance.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    public boolean isEditMode = false;
    /**
     * Holds one flag per post id, so posts with the same id share an entry and toggle together.
     */
    public HashMap<String, Boolean> isSelectMap = new HashMap<>();
    public MyPostAdapter(Context context, List<MyDiscuzBean> myDiscuzBeans) {
        this.context = context;
        this.myDiscuzBeans = myDiscuzBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myDiscuzBeans==null?0:myDiscuzBeans.size();
    }
    @Override
    public MyDiscuzBean getItem(int location) {
        // A position out of range gets a new empty bean instead of an exception.
        if (location>=0 && location<myDiscuzBeans.size()){
            return myDiscuzBeans.get(location);
        }else {
            return new MyDiscuzBean();
        }
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row inflates the layout once and caches its child views in a ViewHolder tag; a
        // recycled row reuses that holder and skips the lookups.
        if (convertView==null){
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.my_post_item, null);
            vh.p_iv= (ImageView) convertView.findViewById(R.id.p_iv);
            vh.s_cb= (CheckBox) convertView.findViewById(R.id.s_cb);
            vh.create_at_tv= (TextView) convertView.findViewById(R.id.create_at_tv);
            vh.author_tv= (TextView) convertView.findViewById(R.id.author_tv);
            vh.title_tv= (TextView) convertView.findViewById(R.id.title_tv);
            vh.content_tv= (TextView) convertView.findViewById(R.id.content_tv);
            vh.s_rl= (RelativeLayout) convertView.findViewById(R.id.s_rl);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MyDiscuzBean mdb = myDiscuzBeans.get(pos);
        // The listener is set again on every bind because a recycled row may now show another
        // post; mdb is captured so a click toggles the post the row shows at that moment.
        vh.s_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle the selection of this post
                isSelectMap.put(mdb.id,!isSelectMap.get(mdb.id));
                notifyDataSetChanged();
            }
        });
        // Outside edit mode the selection area is removed from the layout, and the checkbox is
        // synced from the map only in edit mode.
        if (isEditMode){
            vh.s_cb.setChecked(isSelectMap.get(mdb.id));
            vh.s_rl.setVisibility(View.VISIBLE);
        }else {
            vh.s_rl.setVisibility(View.GONE);
        }
        // create_at holds seconds since the epoch as text, and times 1000 gives milliseconds:
        // "1500000000" becomes 1500000000000. Text that is not a number makes parseLong throw
        // NumberFormatException.
        Date date = new Date(Long.parseLong(mdb.create_at)*1000);
        vh.title_tv.setText(""+mdb.title);
        vh.content_tv.setText(""+mdb.content);
        vh.author_tv.setText(""+mdb.author);
        vh.create_at_tv.setText(""+format.format(date));
        return convertView;
    }
    class ViewHolder{
        ImageView p_iv;
        CheckBox s_cb;
        TextView title_tv;
        TextView content_tv;
        TextView author_tv;
        TextView create_at_tv;
        RelativeLayout s_rl;
    }

    /**
     * Empties the selection map but keeps the current mode; only setEditMode fills the map again.
     */
    public void initSlelect() {
        isSelectMap.clear();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean selectMode) {
        // Both entering and leaving edit mode reset every post to unselected, so each session
        // starts with nothing picked.
        isSelectMap.clear();
        isEditMode = selectMode;
        for (MyDiscuzBean myDiscuzBean:myDiscuzBeans){
            isSelectMap.put(myDiscuzBean.id,false);
        }
    }
    /**
     * Returns true at the first selected post it finds; an empty list returns false.
     */
    public boolean isHaveDataToDel(){
        boolean isHaveDataToDel = false;
        for (MyDiscuzBean myDiscuzBean:myDiscuzBeans){
            if (isSelectMap.get(myDiscuzBean.id)){
                isHaveDataToDel = true;
                break;
            }
        }
        return isHaveDataToDel;
    }
}
