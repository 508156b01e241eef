/*
 * Binds a list of address records to rows that show name, phone, address and a default-address
 * checkbox, and forwards row clicks to one OnBt listener. The list is held by reference in the
 * public addrs field, so a caller that changes it must call notifyDataSetChanged. Clicks never
 * edit the data or the checkbox directly; the listener is left to update the record and refresh
 * the list.
 */
package com.solrodex.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodex.R;
import com.solrodex.model.AddrListGson;

import java.util.List;

/**
 * AddrAdapter
 *
 */
public class AddrAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    public List<AddrListGson.Response> addrs;

    public AddrAdapter(Context c, List<AddrListGson.Response> addrs) {
        this.context = c;
        this.addrs = addrs;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return addrs == null ? 0 : addrs.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder myholder;

        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the view tag, so setTag and getTag must stay paired.
        if (convertView == null) {
            myholder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.adpater_addr_item, null);
            myholder.del_ll = (LinearLayout) convertView.findViewById(R.id.del_ll);
            myholder.edit_ll = (LinearLayout) convertView.findViewById(R.id.edit_ll);
            myholder.host_cb = (CheckBox) convertView.findViewById(R.id.host_cb);
            myholder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            myholder.u_telephone_tv = (TextView) convertView.findViewById(R.id.u_telephone_tv);
            myholder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            myholder.host_rl = (RelativeLayout) convertView.findViewById(R.id.host_rl);
            convertView.setTag(myholder);
        } else {
            myholder = (ViewHolder) convertView.getTag();
        }

        AddrListGson.Response addr = addrs.get(position);

        // getHost must be a decimal integer string: 0 means not the default, and any other value
        // means default, so "1" checks the box. A null or non-numeric value throws
        // NumberFormatException during binding.
        int hos = Integer.parseInt(addr.getHost());

        if (hos == 0) {
            myholder.host_cb.setChecked(false);
            myholder.host_cb.setText("设置为默认地址");
        } else {
            myholder.host_cb.setText("默认地址");
            myholder.host_cb.setChecked(true);
        }

        // Listeners are replaced on every bind so a recycled row reports its current position, and
        // the record is read again from addrs when the click happens.
        myholder.del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onDel(position, addrs.get(position));
                }
            }
        });

        myholder.edit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    onBt.onEdit(position, addrs.get(position));
                }
            }
        });

        myholder.host_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBt != null) {
                    // onCheck receives the record's default state before any change, not the new
                    // state: tapping a non-default row sends false.
                    int hos = Integer.parseInt(addrs.get(position).getHost());
                    if (hos == 0) {
                        onBt.onCheck(position, false);
                    } else {
                        onBt.onCheck(position, true);

                    }
                }
            }
        });

        // Concatenating an empty string shows a null field as the text null instead of throwing.
        myholder.address_tv.setText(addr.getAddress() + "");
        myholder.u_telephone_tv.setText(addr.getU_telephone() + "");
        myholder.name_tv.setText(addr.getName() + "");
        return convertView;
    }

    static class ViewHolder {
        LinearLayout del_ll;
        LinearLayout edit_ll;
        CheckBox host_cb;
        TextView address_tv;
        TextView u_telephone_tv;
        TextView name_tv;

        RelativeLayout host_rl;
    }


    /**
     * Single listener, null until setOnbtClick is called; every click is ignored while it is null.
     */
    OnBt onBt;

    public void setOnbtClick(OnBt onbt) {
        this.onBt = onbt;
    }

    public interface OnBt {
        void onDel(int position, AddrListGson.Response addrs);

        void onCheck(int position, boolean isChecked);

        void onEdit(int position, AddrListGson.Response addrs);
    }

}
