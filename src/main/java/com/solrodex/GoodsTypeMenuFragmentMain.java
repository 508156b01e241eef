/*
 * Shows the goods category menu as a standalone screen, with search and city entries that open
 * SearchActivity and SelectCityActivity. The category tree is fetched with an async GET, and on a
 * success code it is parsed into categoryGson. The left ListView lists top-level names, and the
 * right LinearLayout inside scrollView1 gets one titled grid per child group of the selected
 * category. Tapping a grid item opens GoodsTypesActivity for a result and leaves this screen in
 * place. posInt is shared by the list tap handler, the grid listeners and goGoodsType, and it
 * always starts at 0 because no arguments are read.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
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

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTypeMenuFragmentMain extends Fragment {


    String TAG = "HeiG";


    ListView baike_lv;
    Context context;
    GoodsTypeOneAdapter goodsTypeOneAdapter;
    LayoutInflater layoutInflater;
    ScrollView scrollView1;

    CategoryGson categoryGson;

    /**
     * Index of the selected top-level category. It drives the list highlight and the right panel,
     * and it is sent as the "posInt" extra.
     */
    int posInt = 0;

    LinearLayout viewbox_ll;

    /**
     * Sends the category request and fills both panels when the response arrives. No loading
     * indicator is shown.
     */
    void getCategoryData() {

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        client.setMaxConnections(1000);
        RequestParams params = new RequestParams();


        params.put("c", "category");
        params.put("a", "childs");
        params.put("terminal", "client");

        Log.i(TAG, "--getCategoryData url=" + UrlUtil.getHomeBanner() + params.toString());
        Log.i(TAG, "--params=" + params.toString());
        // categoryGson stays null until a success callback, so the build methods do nothing before
        // then.
        client.get(UrlUtil.getHomeBanner(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String userData = new String(responseBody);
                    JSONObject json = new JSONObject(userData);
                    Log.i(TAG, "-getCategoryData-arg2--" + userData);
                    Gson gson = new Gson();
                    // A missing or non-numeric "code" throws JSONException, which is caught below
                    // and leaves the screen empty. Codes 1 and 10000 are accepted, and any other
                    // code shows the failure toast.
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

            }
        });

    }

    /**
     * Fills the left list with top-level names. It returns before setting an adapter when the data
     * is null or empty.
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
        // The highlight is set before setAdapter so the first draw marks posInt.
        goodsTypeOneAdapter.thePos = posInt;
        baike_lv.setAdapter(goodsTypeOneAdapter);
        goodsTypeOneAdapter.notifyDataSetChanged();
        baike_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The panel is rebuilt before posInt changes. The grid listeners read posInt only
                // when tapped, so they still send the new index.
                intiViews(position);
                posInt = position;
                goodsTypeOneAdapter.thePos = position;
                goodsTypeOneAdapter.notifyDataSetChanged();


            }
        });


        // The first build shows the category at posInt, which is 0 on a fresh fragment.
        intiViews(posInt);


    }

    void initUI(View view) {

        baike_lv = (ListView) view.findViewById(R.id.baike_lv);


        getCategoryData();


    }


    /**
     * Clears the right panel and rebuilds it for pos, which must be a valid index into the
     * response list. An empty or null son list skips only the grid build, so the over-scroll setup
     * below still runs. Missing category data returns before it.
     */
    void intiViews(int pos) {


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
        if (categoryGson.getResponse().get(pos).getSons() != null
                && categoryGson.getResponse().get(pos).getSons().size() != 0) {

            // A running counter across all groups, not reset per group. For groups of 2 and 4
            // items, the ids are 0–1 and 2–5, and this flat index is sent as "posInt2".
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
                    // The image URL is UrlUtil.ROOT joined with the item's img path.
                    item.setPic(UrlUtil.ROOT + gson.getImg());

                    items.add(item);

                    id++;
                }

                GoodsTypeTwoAdapter goodsTypeTwoAdapter = new GoodsTypeTwoAdapter(getActivity(), items);
                goodsTypeTwoAdapter.setOnBtListener(new GoodsTypeTwoAdapter.OnBtListener() {
                    @Override
                    public void onBt(int position, BaiKe baiKe) {
                        // posInt is read when the item is tapped, so it reflects the category
                        // selected at that time.
                        goGoodsType(baiKe.getCid(), posInt, baiKe.getId());
                    }
                });

                noScrollGridView.setAdapter(goodsTypeTwoAdapter);

                viewbox_ll.addView(itemView);
            }
        }


        // Attaches the over-scroll bounce effect to the scroll view that holds the grids.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView1);
    }

    /**
     * Opens GoodsTypesActivity with the cid, the current posInt and the flat item index, and keeps
     * this screen on the stack. goCity and goSearch use the same request code, 9390.
     */
    public void goGoodsType(String key, int from, int pos) {

        ////跳到商品类型
        Intent in = new Intent(getActivity(), GoodsTypesActivity.class);
        in.putExtra("cid", key);
        in.putExtra("posInt", posInt);
        in.putExtra("posInt2", pos);
        startActivityForResult(in, 9390);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The search area and the city area get their click handlers right after inflation.
        View view = inflater.inflate(R.layout.fragment_goods_type_menu_main, container, false);

        view.findViewById(R.id.s_rl).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goSearch();
            }
        });

        view.findViewById(R.id.city_ll).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goCity();
            }
        });

        // context and the inflater must be set before initUI, because the response callback and
        // intiViews use them.
        context = getActivity();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = getActivity();
        viewbox_ll = (LinearLayout) view.findViewById(R.id.viewbox_ll);
        // scrollView1 has to be found before the first intiViews, which hands it to the
        // over-scroll helper.
        scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        initUI(view);


        return view;
    }

    /**
     * Opens city selection for a result.
     */
    public void goCity() {
        ////选择城市
        Intent in = new Intent(getActivity(), SelectCityActivity.class);
        startActivityForResult(in, 9390);
    }

    /**
     * Opens the search screen for a result.
     */
    public void goSearch() {
        ////跳到搜索页面
        Intent in = new Intent(getActivity(), SearchActivity.class);
        startActivityForResult(in, 9390);
    }


}
