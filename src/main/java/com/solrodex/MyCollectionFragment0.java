/*
 * Loads the user's favourite goods over HTTP and lists them, with a buy action on each row and a
 * detail view on tap. onCreateView stores the context and the GlobalParam application object and
 * then starts the request. On success, bindData installs a new adapter. The adapter's buy callback
 * posts the goods id and then broadcasts REFRESH_CART, and a row tap opens GoodsInfoActivity and
 * closes the host activity. newInstance stores an int in the arguments bundle, and onCreate reads
 * it back.
 */
package com.solrodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.adpater.MyCollectionGoodsAdapter;
import com.solrodex.model.FavListGson;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.pribelix.rcb.utils.IntentSendCast;

import java.util.List;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link MyCollectionFragment0#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyCollectionFragment0 extends Fragment {
    /**
     * This is the key under which newInstance stores the flag and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "TitleMessage_ID";

    /**
     * The value stays -1 when no arguments bundle is attached.
     */
    private int _CollectionStatus = -1;
    ListView my_collection_lv;
    MyCollectionGoodsAdapter mcga;
    Context context;
    GlobalParam globalParam;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collection, container, false);
        // context and globalParam must be set before loadDataToUI, because the request and every
        // callback use both.
        context = getActivity();

        my_collection_lv = (ListView) view.findViewById(R.id.my_collection_lv);
        globalParam = (GlobalParam) getActivity().getApplication();


        // The fetch runs on every onCreateView, so recreating the view sends the request again.
        loadDataToUI();

        return view;
    }

    private void loadDataToUI() {
        getFavList();
    }

    public void getFavList() {
        HeigHttpTools.getFavoriteList(context, globalParam.getToken(), new
                HeigHttpTools.OnGetHeiGObject<FavListGson>() {
                    @Override
                    public void onGetObject(FavListGson fl) {
                        // Each successful response builds a fresh adapter in bindData and does not
                        // merge with the previous list.
                        bindData(fl.getResponse());
                    }

                    @Override
                    public void onFail(int errorcode) {
                        // A failure only shows a toast with the code, and the list keeps whatever
                        // it showed before.
                        ToastUtils.showToast(context, "数据异常！" + errorcode);
                    }
                });
    }

    private void bindData(List<FavListGson.Response> data) {
        mcga = new MyCollectionGoodsAdapter(context, data);
        mcga.setOnbtClick(new MyCollectionGoodsAdapter.OnBt() {
            @Override
            public void onBuyClick(int position, String gid) {
                // Only the token and the gid go to the server; the row position is not sent.
                HeigHttpTools.postGoods(context, globalParam.getToken(), gid,
                        new HeigHttpTools.OnGetHeiGObject<String>() {
                            @Override
                            public void onGetObject(String msg) {
                                ToastUtils.showToast(context, "" + msg);
                                // After a successful post, a REFRESH_CART broadcast lets any
                                // registered receiver reload the cart.
                                IntentSendCast.sendBroadcast(context, "REFRESH_CART");
                            }

                            @Override
                            public void onFail(int errorcode) {
                                ToastUtils.showToast(context, "网络异常！稍后再试");
                            }
                        });
            }
        });
        my_collection_lv.setAdapter(mcga);
        my_collection_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position indexes the adapter's responses list, so that list must keep
                // the order shown on screen. Its pid, not the gid used for buying, is what opens
                // the detail page.
                goGoodsInfo(mcga.responses.get(position).getPid());
            }
        });
    }

    //进入商品详情页后关闭此页面
    public void goGoodsInfo(String pid) {
        Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
        // With SINGLE_TOP, an existing GoodsInfoActivity is reused only when it is already on top
        // of the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//不重启已有的activity
        intent.putExtra("id", pid);
        startActivity(intent);
        // This finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    public static MyCollectionFragment0 newInstance(int flagValue) {
        MyCollectionFragment0 fragment = new MyCollectionFragment0();
        Bundle args = new Bundle();
        // Keeping the flag in the arguments bundle lets it survive when the system recreates the
        // fragment.
        args.putInt(ARG_PARAM1, flagValue);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key yields 0, while a missing bundle leaves -1.
            _CollectionStatus = getArguments().getInt(ARG_PARAM1, 0);
        }
    }
}
