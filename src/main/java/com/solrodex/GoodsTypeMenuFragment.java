/*
 * Shows a two-level goods category menu inside a GoodsTypesActivity. onCreateView reads the saved
 * positions from its arguments, wires the close area and starts an async GET for the category
 * tree. On a success code, the JSON is parsed into categoryGson, and the left ListView is filled
 * with top-level names. The right LinearLayout is rebuilt with one titled grid per child group of
 * the selected category. Tapping a grid item relaunches GoodsTypesActivity with the chosen cid and
 * positions and finishes the current one. The host must be a GoodsTypesActivity, because closeMenu
 * and initTabsData are reached through a cast.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrodex.Util.HeigTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.GoodsTypeOneAdapter;
import com.solrodex.adpater.GoodsTypeTwoAdapter;
import com.solrodex.model.BaiKe;
import com.solrodex.model.CategoryGson;
import com.solrodex.open.NoScrollGridView;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTypeMenuFragment extends Fragment {


    String TAG = "HeiG";


    ListView baike_lv;
    Context context;
    GoodsTypeOneAdapter goodsTypeOneAdapter;
    LinearLayout viewbox_ll;
    LayoutInflater layoutInflater;

    CategoryGson categoryGson;
    RelativeLayout close_rl;

    boolean isFromMain = false;
    Button close_bt;

    /**
     * Index of the selected top-level category. It seeds the list highlight and the first
     * right-panel build, changes on each left-list tap, and is sent on as the "posInt" extra.
     */
    int posInt = 0;

    /**
     * Comes only from the arguments and is handed to initTabsData on the first build.
     */
    int posInt2 = 0;

    void getCategoryData() {

        // Turns on the loading indicator; both callbacks call sendLodingOk, so it is cleared on
        // success and on failure.
        HeigTools.sendLoding();
        final AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms is a two-minute timeout.
        client.setTimeout(120000);
        client.setMaxConnections(1000);
        RequestParams params = new RequestParams();


        params.put("c", "category");
        params.put("a", "childs");
        params.put("terminal", "client");

        Log.i(TAG, "--getCategoryData url=" + UrlUtil.getHomeBanner() + params.toString());
        Log.i(TAG, "--params=" + params.toString());
        // The callbacks run later. Until a success arrives, categoryGson stays null, and
        // initBaikeLv and intiViews return early.
        client.get(UrlUtil.getHomeBanner(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                HeigTools.sendLodingOk();
                try {
                    String userData = new String(responseBody);
                    JSONObject json = new JSONObject(userData);
                    Log.i(TAG, "-getCategoryData-arg2--" + userData);
                    Gson gson = new Gson();
                    // getInt throws JSONException when "code" is missing or not numeric; that is
                    // caught below and leaves the menu empty. Codes 1 and 10000 both count as
                    // success, and any other code shows the failure toast.
                    int code = json.getInt("code");
                    if (code == 1 || code == 10000) {
                        categoryGson = gson.fromJson(userData, CategoryGson.class);

                        initBaikeLv();

                    } else {
                        ToastUtils.showToast(context, "操作失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, "网络出错！" + statusCode);
                HeigTools.sendLodingOk();
            }
        });

    }

    /**
     * Builds the left list from top-level names only. It returns without touching the ListView
     * when the data is null or empty.
     */
    void initBaikeLv() {

        ArrayList<BaiKe> baikes = new ArrayList<BaiKe>();

        if (categoryGson != null) {
            if (categoryGson.getResponse() == null)
                return;
            if (categoryGson.getResponse().size() == 0)
                return;

            int i = 0;
            for (CategoryGson.Data category : categoryGson.getResponse()) {
                BaiKe baike = new BaiKe();
                baike.setName(category.getName());
                baikes.add(baike);

                i++;
            }

        } else {
            return;
        }
        goodsTypeOneAdapter = new GoodsTypeOneAdapter(getActivity(), baikes);
        // thePos is set before setAdapter so that the first draw highlights the row given by the
        // arguments.
        goodsTypeOneAdapter.thePos = posInt;
        baike_lv.setAdapter(goodsTypeOneAdapter);
        goodsTypeOneAdapter.notifyDataSetChanged();
        baike_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Passing false keeps a tap from calling initTabsData again. posInt changes
                // afterwards, so later grid taps use the new index.
                intiViews(position, false);
                goodsTypeOneAdapter.thePos = position;
                posInt = position;
                goodsTypeOneAdapter.notifyDataSetChanged();


            }
        });


        // The first build, with isFrist true, runs once for each successful load.
        intiViews(posInt, true);


    }

    void initUI(View view) {

        close_rl = (RelativeLayout) view.findViewById(R.id.close_rl);
        // The close area delegates to the host's closeMenu.
        close_rl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((GoodsTypesActivity) getActivity()).closeMenu();
            }
        });


        baike_lv = (ListView) view.findViewById(R.id.baike_lv);


        // The load starts here, after onCreateView has set viewbox_ll and layoutInflater, which
        // the callback path uses.
        getCategoryData();


    }


    /**
     * Clears the right panel first, so the previous category's grids disappear even when the new
     * one has none. pos must be a valid index into the response list, and that includes posInt
     * taken from the arguments.
     */
    void intiViews(int pos, boolean isFrist) {


        viewbox_ll.removeAllViews();


        if (categoryGson != null) {
            if (categoryGson.getResponse() == null)
                return;
            if (categoryGson.getResponse().size() == 0)
                return;

        } else {
            return;
        }

        CategoryGson.Data data = categoryGson.getResponse().get(pos);
        // A null or empty son list returns here, which also skips initTabsData on the first build.
        if (categoryGson.getResponse().get(pos).getSons() == null)
            return;
        if (categoryGson.getResponse().get(pos).getSons().size() == 0)
            return;

        // id is not reset for each group, so it gives a flat index across all groups. For groups
        // of 3 and 2 items, the ids run 0–2 and 3–4, and this flat index is what goes out as
        // "posInt2".
        int id = 0;
        for (CategoryGson.Son son : data.getSons()) {
            View itemView = layoutInflater.inflate(R.layout.goods_type_item_gv, null);
            TextView titleTv = (TextView) itemView.findViewById(R.id.gv_title_tv);
            titleTv.setText("" + son.getName());
            NoScrollGridView noScrollGridView = (NoScrollGridView) itemView.findViewById(R.id.no_gv);

            ArrayList<BaiKe> items = new ArrayList<BaiKe>();
            for (CategoryGson.Gson gson : son.getGsons()) {
                BaiKe item = new BaiKe();
                item.setData(data);
                item.setId(id);
                item.setCid(gson.getId());
                Log.i(UrlUtil.TAG, "---" + gson.getId());
                item.setName("" + gson.getName());
                // The picture URL is UrlUtil.ROOT followed by the item's img value.
                item.setPic(UrlUtil.ROOT + gson.getImg());

                items.add(item);

                id++;
            }

            GoodsTypeTwoAdapter goodsTypeTwoAdapter = new GoodsTypeTwoAdapter(getActivity(), items);
            goodsTypeTwoAdapter.setOnBtListener(new GoodsTypeTwoAdapter.OnBtListener() {
                @Override
                public void onBt(int position, BaiKe baiKe) {
                    // Hands on the item's cid and its flat id.
                    goGoodsType(baiKe.getCid(), position, baiKe.getId());
                }
            });
            noScrollGridView.setAdapter(goodsTypeTwoAdapter);

            viewbox_ll.addView(itemView);
        }

        // Only the first build tells the host which category and tab to start with. Here pos
        // equals posInt.
        if (isFrist) {
            ((GoodsTypesActivity) getActivity()).initTabsData(categoryGson.getResponse().get(posInt), posInt2);
        }
    }

    /**
     * Starts a new GoodsTypesActivity with the cid, the current posInt and the flat item index as
     * posInt2. Finishing the host lets the new activity replace it instead of stacking on it.
     */
    public void goGoodsType(String key, int from, int pos) {

        ////跳到商品类型
        Intent in = new Intent(getActivity(), GoodsTypesActivity.class);
        in.putExtra("cid", key);
        in.putExtra("posInt", posInt);
        in.putExtra("posInt2", pos);
        startActivity(in);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_goods_type_menu, container, false);


        // Without arguments, both positions stay 0, which means the first category.
        if (getArguments() != null) {

            posInt = getArguments().getInt("posInt");
            posInt2 = getArguments().getInt("posInt2");

        }


        context = getActivity();
        // The inflater that intiViews uses to create each group row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = getActivity();
        viewbox_ll = (LinearLayout) view.findViewById(R.id.viewbox_ll);


        initUI(view);


        return view;
    }
}
