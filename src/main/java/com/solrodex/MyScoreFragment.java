/*
 * Loads all of the user's score records and shows only those that match this page's type filter.
 * onCreateView reads the filter from the "type" argument set by MyScoreActivity, then calls
 * getMyScore. getMyScore fetches the records through HeigHttpToolNew and sets a new MyScoreAdapter
 * built from the matching subset.
 */
package com.solrodex;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrodex.Util.HeigHttpToolNew;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.MyScoreAdapter;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.MyScoreGson;
import com.solrodex.open.ToastUtils;

import java.util.ArrayList;

/**
 * 我的积分pager
 */
public class MyScoreFragment extends Fragment {
    Context context;
    ListView my_score_lv;
    GlobalParam globalParam;
    /**
     * Default filter, used only until onCreateView replaces it with the argument value.
     */
    String type="013";


    void initView(View v) {
        my_score_lv = (ListView) v.findViewById(R.id.my_score_lv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 界面引入
        context=getActivity();
        View v = inflater.inflate(R.layout.fragment_my_score, container, false);
        globalParam = (GlobalParam) getActivity().getApplication();
        initView(v);
        // Must be read before getMyScore runs so that the filter applies to the results.
        type= getArguments().getString("type");
        getMyScore();
        return v;
    }

    /***
     * 获取我的积分列表
     */
    void getMyScore() {
        Log.i(UrlUtil.TAG, "--getMyScore----");
        HeigHttpToolNew.getMyScore(MyScoreGson.class,context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<MyScoreGson>() {
            @Override
            public void onGetObject(MyScoreGson myScoreGson) {
                Log.i(UrlUtil.TAG, "---getMyScore--" + myScoreGson);
                // A null result, a missing list or an empty list shows a toast and returns without
                // setting an adapter.
                if (myScoreGson == null || myScoreGson.getResponse() == null || myScoreGson.getResponse().size() < 1) {
                    ToastUtils.showToast(context, "暂无数据");
                    return;
                }

                ArrayList<MyScoreGson.Response> responses = new ArrayList<>();

                for (MyScoreGson.Response response : myScoreGson.getResponse()) {
                    // Substring test on text: with type "03", a record of type 3 gives "3" and is
                    // kept, while type 1 is dropped. A multi-digit type such as 13 also matches
                    // "013".
                    if (type.contains(""+response.getType()))
                        responses.add(response);
                }

                // A new adapter is built on every load rather than refilling an existing one.
                my_score_lv.setAdapter(new MyScoreAdapter(context, responses));
            }

            @Override
            public void onFail(int code) {
                ToastUtils.showToast(context, "数据异常！" + code);
            }
        });
    }
}
