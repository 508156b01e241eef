/*
 * Lists the posts of one category, whose id comes from the "cateid" argument that
 * FindCateAllActivity sets. onCreateView inflates and binds the list and takes the activity and
 * its GlobalParam application. It then requests the post list with the token and that id. A
 * non-empty reply fills the list, and tapping a row opens PostInfoActivity with that post's id.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrodex.Util.HeigHttpTools;
import com.solrodex.adpater.FindLastHotAdapter;
import com.solrodex.model.GlobalParam;
import com.solrodex.model.PostListGson;
import com.solrodex.open.ToastUtils;

public class FindCatePerFragment extends Fragment {
    Context context;
    GlobalParam globalParam;
    FindLastHotAdapter findLastHotAdapter;
    @Bind(R.id.cate_lv)
    ListView cate_lv;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_cate_per, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        globalParam = (GlobalParam) getActivity().getApplication();
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws.
        String cateid = bundle.getString("cateid");
        getHotData(cateid);
        return view;
    }

    void getHotData(String cate_id) {
        HeigHttpTools.getPostListData(context, globalParam.getToken(), cate_id, new HeigHttpTools.OnGetHeiGObject<PostListGson>() {

            @Override
            public void onGetObject(PostListGson myObject) {

                // A null or empty reply leaves the list without an adapter and shows no message.
                if (myObject != null && myObject.getResponse() != null && myObject.getResponse().size() > 0) {
                    findLastHotAdapter = new FindLastHotAdapter(context, myObject.getResponse());
                    cate_lv.setAdapter(findLastHotAdapter);
                    cate_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {

                            // arg2 is the tapped row's position and is used directly as an index
                            // into the adapter's responses.
                            goPostInfo(findLastHotAdapter.responses.get(arg2).getId());
                        }
                    });
                }
            }

            @Override
            public void onFail(int code) {

                ToastUtils.showToast(context, "数据异常！");
            }
        });

    }
    public void goPostInfo(String id) {
        Intent intent = new Intent(getActivity(), PostInfoActivity.class);
        intent.putExtra("id", id);

        // This is the fragment's startActivityForResult, so any result is routed back to this
        // fragment under code 192.
        startActivityForResult(intent, 192);
    }
}
