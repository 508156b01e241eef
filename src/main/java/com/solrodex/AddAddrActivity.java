/*
 * Runs a screen for adding or editing a delivery contact address, and saves the address only if it
 * geocodes inside one of the server's service areas. On start it loads the service-area polygons
 * and draws them on a Baidu map. It fills a region wheel from their province and city, and
 * reverse-geocodes the first location fix or a tapped map point into the address field. Save first
 * validates the form, which also stores name, mobile, address and region in fields, then geocodes
 * the address with Baidu. If Baidu fails or the point falls outside every polygon, it tries AMap,
 * converting AMap's coordinates to Baidu's. A point inside an area leads to postAddAddrData, which
 * posts the form and closes the screen with RESULT_OK on a success code.
 */
package com.solrodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.solrodex.Util.HeigHttpTools;
import com.solrodex.Util.UrlUtil;
import com.solrodex.adpater.AddrGson;
import com.solrodex.adpater.Point;
import com.solrodex.adpater.Response;
import com.solrodex.model.GlobalParam;
import com.solrodex.open.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddrActivity extends Activity {
    static String TAG="HeiG";
    Context context;
    GlobalParam globalParam;
    /**
     * Request code for the contact picker; onActivityResult reads phone and name back only for
     * this code together with RESULT_OK.
     */
    final int GET_PHONE=1010;
    MapView bmapView=null;
    //联系人
    EditText name_et,mobile_et,addr_et;
    Button del_bt,loc_bt;
    CheckBox host_ck,show_ck;
    TextView addr_tv;
    Button save_bt;
    RelativeLayout bmapView_mask;
    /**
     * Region text from addr_tv, captured by isCheckInputAll and prefixed to the address in
     * postAddAddrData when the address does not already contain it.
     */
    String area="";
    AddrDialog addrDialog;
    /**
     * While true, the next location fix is used once, and MyLocationListenner sets it back to
     * false after acting. The locate button sets it again, and edit mode clears it so the passed
     * address is not replaced.
     */
    boolean loc=true;
    /**
     * When true, the next reverse geocode result leaves the address in keyWord as it is.
     */
    boolean keepAddr=false;
    AutoCompleteTextView keyWord;
    private AutoCompleteTextView searchText;
    /**
     * Service-area data from the server; null until getAddrData succeeds, and while it is null
     * isInTheArea returns false for every point.
     */
    AddrGson addrGson;
    String[] addrs;
    Dialog addrListDialog;
    WheelView addr_wv;
    /**
     * Last Baidu geocode point; each lookup resets it to null first and only a successful Baidu
     * result sets it.
     */
    LatLng theLatLng=null;
    boolean showNowPoint=false;
    /**
     * Trimmed form values copied by isCheckInputAll; postAddAddrData and the AMap fallback read
     * these fields rather than the views.
     */
    String name="",mob="",addr="";
    /**
     * City passed to both geocoders and to the input tips; replaced when a region is picked on the
     * wheel or matched in edit mode.
     */
    String city="杭州市";

    List<String > addrStrs=new ArrayList<>();
    List<Response> citys=new ArrayList<>();

    GeoCoder mSearch = null;
    GeocodeSearch geocoderSearch;
    /**
     * Handles Baidu results in both directions: forward lookups come from Save, reverse lookups
     * from the location fix, map taps and moves to a region.
     */
    OnGetGeoCoderResultListener mGeoCoderResultListener =new OnGetGeoCoderResultListener() {
        // Save is re-enabled on every result, whether the lookup succeeded or not, and disabled
        // again while postAddAddrData runs.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            Log.i(TAG,"---------onGetGeoCodeResult---");
            save_bt.setEnabled(true);
            // A failed Baidu lookup hands the trimmed addr field to AMap, and getLatLngGd then
            // makes the rest of the save decision.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR||result.getLocation()==null) {
                //百度没搜到时改用高德查询
                getLatLngGd(addr);
                return;
            }
            theLatLng=result.getLocation();
            Log.i(TAG,"---------onGetGeoCodeResult--getLocation-lat-"+result.getLocation().latitude);
            Log.i(TAG,"---------onGetGeoCodeResult--getLocation-lnt-"+result.getLocation().longitude);
            // Clearing removes every overlay, so the area polygons are redrawn before the new
            // marker is added.
            bmapView.getMap().clear();
            addAddrArea();
            OverlayOptions option = new MarkerOptions()
                    .position(theLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));

            bmapView.getMap().addOverlay(option);

            bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(theLatLng));

            // Only a point inside a polygon is saved; a point outside is retried with AMap, whose
            // candidates may land elsewhere.
            if(isInTheArea(theLatLng)){
                postAddAddrData();
                Log.i(TAG,"--------isInTheArea- true---"+result.getAddress());
            }else{
                Log.i(TAG,"---------isInTheArea- fasle--getLocation-lat-"+result.getLocation().latitude);
                Log.i(TAG,"---------isInTheArea- fasle--getLocation-lnt-"+result.getLocation().longitude);
                getLatLngGd(addr);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // The flag is read and reset before the error check, so it covers exactly one result,
            // including a failed one.
            boolean keep=keepAddr;
            keepAddr=false;
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没搜到
                Toast.makeText(AddAddrActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            bmapView.getMap().clear();
            addAddrArea();
            OverlayOptions option = new MarkerOptions()
                    .position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            bmapView.getMap().addOverlay(option);
            bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            // Without the flag, the first move to a region would overwrite an address that edit
            // mode or the user had already entered.
            if(!keep){
                keyWord.setText(result.getAddress());
            }
        }
    };

    GeocodeSearch mSearchGd = null;
    /**
     * Starts a Baidu forward geocode of addr within city; the outcome arrives in
     * onGetGeoCodeResult, which re-enables Save. Save stays disabled meanwhile, so it cannot be
     * tapped again while the lookup runs.
     */
    void getLatLngBd(String addr){
        Log.i(TAG,"--getLatLng--addr--city="+city+"--addr="+addr);
        save_bt.setEnabled(false);
        theLatLng=null;
        mSearch.geocode(new GeoCodeOption()
                .city(city)
                .address(addr));
    }

    /**
     * AMap geocode of addr within city, used after Baidu fails or lands outside every area; the
     * results are handled in onGeocodeSearched below.
     */
    void getLatLngGd(String addr){
        Log.i(TAG,"--getLatLng--addr--city="+city+"--addr="+addr);
        save_bt.setEnabled(false);
        theLatLng=null;
        GeocodeQuery geocodeQuery = new GeocodeQuery(""+addr, city);
        mSearchGd.getFromLocationNameAsyn(geocodeQuery);
        mSearchGd.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                save_bt.setEnabled(true);
                if(geocodeResult!=null){
                    List<GeocodeAddress> list=geocodeResult.getGeocodeAddressList();
                    if(list!=null){
                        // Candidates are tried in order, and each is converted by reCode before
                        // the polygon test. The first one inside an area is posted and ends the
                        // search.
                        for(GeocodeAddress x:list){
                            double lat=x.getLatLonPoint().getLatitude();
                            double lng=x.getLatLonPoint().getLongitude();
                            Log.i(TAG,"--lat--"+lat);
                            Log.i(TAG,"--lng--"+lng);
                            LatLng ll=new LatLng(lat,lng);
                            if(isInTheArea(reCode(ll))){
                                postAddAddrData();
                                return;
                            }else{
                                // An outside candidate replaces the marker and checks show_ck so
                                // the mask hides and the point can be seen; with several outside
                                // candidates the last one stays shown.
                                bmapView.getMap().clear();
                                addAddrArea();
                                OverlayOptions option = new MarkerOptions()
                                        .position(reCode(ll))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
                                bmapView.getMap().addOverlay(option);
                                bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(reCode(ll)));
                                show_ck.setChecked(true);
                            }
                        }
                        // Reached only when no candidate was inside an area, including when the
                        // list is empty.
                        ToastUtils.showToast(AddAddrActivity.this,"抱歉，不在送货服务区。根据描述获取不到坐标");
                        theLatLng=null;
                    }else{
                        ToastUtils.showToast(AddAddrActivity.this,"抱歉，不在送货服务区。根据描述获取不到坐标");
                        theLatLng=null;
                    }
                }else{
                    ToastUtils.showToast(AddAddrActivity.this,"抱歉，不在送货服务区。根据描述获取不到坐标");
                    theLatLng = null;
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires views and listeners, creates both geocoders, starts Baidu location updates and
        // detects edit mode from the intent. It then requests the service areas, whose arrival
        // builds the region wheel and moves the map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_addr);
        context=this;
        globalParam=(GlobalParam) getApplication();

        // 初始化地理编码查询
        mSearch = GeoCoder.newInstance();
        // One AMap searcher serves every getLatLngGd call; the Baidu geocoder reports through
        // mGeoCoderResultListener.
        mSearchGd=new GeocodeSearch(context);
        mSearch.setOnGetGeoCodeResultListener(mGeoCoderResultListener);

        host_ck=(CheckBox) findViewById(R.id.host_ck);
        show_ck=(CheckBox) findViewById(R.id.show_ck);

        del_bt=(Button) findViewById(R.id.del_bt);
        // The clear button starts hidden; afterTextChanged shows it while keyWord has text and
        // sets it to GONE when the field empties.
        del_bt.setVisibility(View.INVISIBLE);
        bmapView_mask=(RelativeLayout) findViewById(R.id.bmapView_mask);

        save_bt=(Button) findViewById(R.id.save_bt);
        del_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyWord.setText("");
            }
        });

        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCheckInputAll must run first because it fills name, mob, addr and area, which
                // the AMap fallback and the post read.
                if(isCheckInputAll()){
                    getLatLngBd(keyWord.getText().toString());
                }
            }
        });

        // Checking the box hides the mask view over the map; unchecking shows the mask again.
        show_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    bmapView_mask.setVisibility(View.INVISIBLE);
                }else{
                    bmapView_mask.setVisibility(View.VISIBLE);
                }
            }
        });
        loc_bt=(Button) findViewById(R.id.loc_bt);
        loc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arms the location listener so the next fix moves the marker and refills the
                // address.
                loc=true;
            }
        });
        addr_et=(EditText) findViewById(R.id.addr_et);
        bmapView = (MapView) findViewById(R.id.bmapView);
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //地址选
        findViewById(R.id.addr_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after the service areas have loaded, so a tap before that
                // does nothing.
                if(addrListDialog!=null){
                    addrListDialog.show();
                }
            }
        });

        //选择联系人
        findViewById(R.id.select_user_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(AddAddrActivity.this, AddAllyByPhoneActivity.class);
                startActivityForResult(intent2, GET_PHONE);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//动画效果
            }
        });
        //地址dialog
        addrDialog=new AddrDialog(context, new AddrDialog.OnOk() {
            @Override
            public void onAddr(String p,String c,String a) {
                addr_tv.setText(p+" "+c+" "+a);
            }
        });
        // 声明LocationClient类
        mLocClient= new LocationClient(this);
        mLocClient.registerLocationListener( myListener );
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // The client keeps reporting about every second, but the listener acts only while loc is
        // true.
        option.setScanSpan(1000);//设置发起一次定位后的间隔时间

        mLocClient.setLocOption(option);
        //开始定位
        mLocClient.start();
        keyWord=(AutoCompleteTextView) findViewById(R.id.keyWord);
        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change requests AMap input tips for the trimmed text inside the current
                // city, and replaces the dropdown with the names returned.
                String newText = s.toString().trim();
                // 把查询提示信息查询出来
                Inputtips inputTips = new Inputtips(AddAddrActivity.this, new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        if (rCode == 0) {// 正确返回
                            List<String> listString = new ArrayList<String>();
                            for (int i = 0; i < tipList.size(); i++) {
                                listString.add(tipList.get(i).getName());
                            }
                            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>
                                    (
                                            getApplicationContext(),
                                            R.layout.route_inputs, listString);
                            keyWord.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();
                        }

                    }
                });
                try {
                    inputTips.requestInputtips(newText, city);
                } catch (AMapException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG,"-------afterTextChanged--"+keyWord.getText().toString());
                if(keyWord.getText().toString().length()==0){
                    del_bt.setVisibility(View.GONE);
                }else{
                    del_bt.setVisibility(View.VISIBLE);
                }
            }
        });
        bmapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.i(TAG,"---onMapClick---");
                Log.i(TAG,"--latitude--"+latLng.latitude+"--longitude--"+latLng.longitude);
                // A tap moves the marker and reverse-geocodes the point, so the address field is
                // replaced with that point's address.
                setPointCenter(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        addr_tv=(TextView) findViewById(R.id.addr_tv);
        mobile_et=(EditText) findViewById(R.id.mobile_et);
        name_et=(EditText) findViewById(R.id.name_et);
        //传入了完整的地址信息时进入编辑模式
        Intent intent=getIntent();
        // Edit mode needs all four extras; with any one missing the screen adds a new address.
        // Setting loc to false keeps the first location fix from replacing the passed address.
        if(intent!=null){
            id=intent.getStringExtra("id");
            taddr=intent.getStringExtra("addr");
            String name=intent.getStringExtra("name");
            String phone=intent.getStringExtra("phone");
            if(id!=null&&taddr!=null&&name!=null&&phone!=null){
                isEditMode=true;
                keyWord.setText(taddr);                  name_et.setText(name);
                mobile_et.setText(phone);
                loc=false;
            }
        }else{
            isEditMode=false;
        }
        // Runs after edit mode is decided because initAddrlvdata reads isEditMode and taddr when
        // the areas arrive.
        getAddrData();
    }

    /**
     * Fetches the service areas with the session token; success stores them and builds the wheel,
     * while failure only shows the error code.
     */
    void getAddrData() {
        HeigHttpTools.getAddrData(context, globalParam.getToken(), new HeigHttpTools.OnGetHeiGObject<AddrGson>() {

            @Override
            public void onGetObject(AddrGson t) {
                addrGson=t;
                initAddrlvdata();
            }

            @Override
            public void onFail(int code) {
                ToastUtils.showToast(context, "数据异常！" + code);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case GET_PHONE:
                    // Replaces both contact fields with the picked contact's phone and name.
                    String phone=data.getExtras().getString("phone");
                    String name=data.getExtras().getString("name");
                    mobile_et.setText(phone);
                    name_et.setText(name);
                    break;
            }
        }
    }

    /**
     * Uses a location fix only while loc is true and turns loc off at once, so later fixes in the
     * stream are ignored. The marker goes on the fix, and the reverse geocode result then centres
     * the map and fills the address.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {

            if ( location != null&&loc) {
                loc=false;
                Log.i(TAG,"-----location.getAddrStr()----"+location.getAddrStr());
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                OverlayOptions option = new MarkerOptions()
                        .position(ll)
                        .icon(bitmap);
                bmapView.getMap().clear();
                addAddrArea();
                bmapView.getMap().addOverlay(option);

                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ll));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Redraws the areas with a marker at point and reverse-geocodes it; the result centres the map
     * and, unless keepAddr is set, writes the address into keyWord.
     */
    void setPointCenter(LatLng point) {
        Log.i(TAG,"-----setPointCenter----");
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        bmapView.getMap().clear();
        addAddrArea();
        bmapView.getMap().addOverlay(option);

        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point));

    }

    boolean isInTheArea(LatLng point) {
        // Builds one polygon per Response from its string vertices and returns true at the first
        // polygon that contains point. Responses without vertices are skipped, and missing or
        // empty data gives false. Vertex strings go through Double.parseDouble, which throws on
        // non-numeric text.
        Log.i(TAG,"----isInTheArea");
        boolean flag = false;
        if (addrGson != null) {
            List<Response> responses= addrGson.getResponse();
            if(responses!=null&&responses.size()!=0){
                for(Response r:addrGson.getResponse()){
                    List<LatLng> latLngs = new ArrayList<>();
                    if(r.getPoint()!=null&&r.getPoint().size()>0){
                        for(Point p:r.getPoint()){
                            LatLng latLng=new LatLng(Double.parseDouble(p.getLat()),Double.parseDouble(p.getLng()));
                            latLngs.add(latLng);
                        }

                        flag = SpatialRelationUtil.isPolygonContainsPoint(latLngs,point);
                        if(flag){
                            return true;
                        }
                    }

                }
            }

        }
        return flag;
    }

    void moveToTheArea(Response r){
        // Centres on the plain average of a region's vertices; for example (30,120), (30,121),
        // (31,121) and (31,120) average to (30.5,120.5). It then zooms to level 14, and a region
        // without vertices leaves the map unchanged.
        double lat=0;
        double lng=0;
        if(r.getPoint()!=null&&r.getPoint().size()>0){
            int i=0;
            for(Point p:r.getPoint()){
                lat+=Double.parseDouble(p.getLat());
                lng+=Double.parseDouble(p.getLng());
                i++;
            }
            LatLng latLng=new LatLng(lat/i,lng/i);
            setPointCenter(latLng);
            bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng,14));
        }
    }

    void initAddrlvdata() {
        // Turns the loaded areas into the wheel's labels, matches an edit-mode address to its
        // region, draws the areas and moves to the first region.
        Log.i(TAG,"----initAddrlvdata");

        if (addrGson != null&&addrGson.getResponse()!=null&&addrGson.getResponse().size()!=0) {
            for(Response r:addrGson.getResponse()){
                // addrStrs holds each province+city text once for the wheel, and citys the first
                // response of each at the same index.
                if(!addrStrs.contains(r.getProvince()+r.getCity())){
                    addrStrs.add(r.getProvince()+r.getCity());
                    Log.i(TAG,"----"+r.getProvince()+r.getCity());
                    citys.add(r);
                }
            }
            if(addrStrs.size()>0){
                addrs=new String[addrStrs.size()];
                addrStrs.toArray(addrs);
                if(isEditMode){
                    // In edit mode the region is the last label whose spaceless text occurs in the
                    // passed address; for example, label "PC" matches address "PC Road 5". With no
                    // match the first label is used, but city keeps its previous value.
                    taddrPos=0;
                    int count=0;
                    for(String p:addrStrs){
                        count++;
                        p=p.replace(" ","");
                        if(isEditMode&&taddr.contains(p)){
                            taddrPos=count-1;
                            city=citys.get(taddrPos).getCity();
                        }
                    }
                }

                initADDRView();
                addAddrArea();
                // The map always opens on the first region returned. Its centre's address fills
                // the field only while the field is empty.
                keepAddr=keyWord.getText().length()>0;
                moveToTheArea(addrGson.getResponse().get(0));
            }
        }
    }
    void addAddrArea(){
        // Draws every area that has vertices; callers run it after each map clear, since clearing
        // removes the polygons too.
        Log.i(TAG,"----addAddrArea");
        if (addrGson != null&&addrGson.getResponse()!=null&&addrGson.getResponse().size()!=0) {
            for(Response r:addrGson.getResponse()){
                if(r.getPoint()!=null&&r.getPoint().size()>0){
                    addArea(r.getPoint());
                }
            }
        }
    }
    /**
     * 地址选择的dialog
     */
    void initADDRView() {
        // Builds the region wheel over addrs. OK takes the Response at the same index in citys,
        // sets city for later lookups, shows the region in addr_tv and moves the map there.
        Log.i(TAG,"--initADDRView--");
        addrListDialog = new Dialog(this, R.style.dialog);
        addrListDialog.setContentView(R.layout.dialog_addrlv_layout);
        addr_wv = (WheelView) addrListDialog.findViewById(R.id.addr_wv);
        // 设置可见条目数量
        addr_wv.setVisibleItems(6);
        addr_wv.setCyclic(false);
        addr_wv.setViewAdapter(new ArrayWheelAdapter<>(context, addrs));
        // 设置监听
        addr_wv.addChangingListener(new OnWheelChangedListener(){
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        View v = addrListDialog.findViewById(R.id.ok_bt);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(("--ship_wv.getCurrentItem()--"), "");
                Response response= citys.get(addr_wv.getCurrentItem());
                city=response.getCity();
                addr_tv.setText(response.getProvince()+response.getCity());
                moveToTheArea(response);
                addrListDialog.dismiss();
            }
        });
        v = addrListDialog.findViewById(R.id.cancel_bt);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addrListDialog.dismiss();
            }
        });
        // In edit mode the wheel and label start on the region matched in initAddrlvdata.
        if(isEditMode){
            addr_tv.setText(addrStrs.get(taddrPos));
            addr_wv.setCurrentItem(taddrPos);
        }
        addrListDialog.setCanceledOnTouchOutside(true);
        Window window = addrListDialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }

    void addArea(List<Point> ps){
        // Draws a red dot at each vertex and one filled green polygon through the vertices in list
        // order.
        Log.i(TAG,"----addArea");
        List<LatLng> pts=new ArrayList<>();
        for(Point p:ps){
            LatLng pt=new LatLng(Double.parseDouble(p.getLat()),Double.parseDouble(p.getLng()));
            pts.add(pt);
            Log.i(TAG,"----pt--pt.latitude="+pt.latitude+"  pt.longitude="+pt.longitude);

            OverlayOptions ooDot = new DotOptions().center(pt).radius(6)
                    .color(0xFFFF0000);
            bmapView.getMap().addOverlay(ooDot);
        }
        OverlayOptions ooPolygon = new PolygonOptions().points(pts)
                .stroke(new Stroke(5, 0xAA00FF00))
                .fillColor(0x8800D412);
        bmapView.getMap().addOverlay(ooPolygon);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view, the Baidu geocoder and the location client.
        bmapView.onDestroy();
        mSearch.destroy();
        mLocClient.stop();
    }


    @Override
    protected void onPause() {
        // The MapView must follow the activity's pause and resume, as the Baidu map SDK requires.
        super.onPause();
        bmapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    /**
     * Registered with the client in onCreate; field initializers run before onCreate, so
     * myListener already exists there.
     */
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    boolean isCheckInputAll() {
        // Checks the fields in a fixed order and toasts only the first problem: name, then an
        // 11-character mobile (length only, digits not checked), region and address. Storing the
        // trimmed values is a side effect the save path depends on.
        boolean result = false;
        name=name_et.getText().toString().trim();
        mob=mobile_et.getText().toString().trim();
        //地址
        addr=keyWord.getText().toString().trim();
        area=addr_tv.getText().toString().trim();
        if (name == null || name.equals("")) {
            ToastUtils.showToast(context, "请输入名字");
        } else if (mob == null || mob.equals("")|| mob.length()!=11) {
            ToastUtils.showToast(context, "请输入11位手机");
        } else if (area== null || area.equals("")) {
            ToastUtils.showToast(context, "请输选择区域");
        } else if (addr== null || addr.equals("")) {
            ToastUtils.showToast(context, "请输入详细地址");
        } else {
            result = true;
        }
        return result;
    }
    //编辑的地址ID
    String id="";
    /**
     * Address passed in for editing; initAddrlvdata searches it for a region label.
     */
    String taddr="";
    boolean isEditMode=false;
    /**
     * Index in addrStrs and citys of the region matched in edit mode.
     */
    int taddrPos=0;
    void postAddAddrData() {
        // Posts the saved form fields with the session token and a persistent cookie store. Save
        // stays disabled during the request and is re-enabled on network failure, an unexpected
        // code or unparsable JSON.
        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
        RequestParams params = new RequestParams();
        params.put("terminal", "client");
        params.put("token", globalParam.getToken());




        // The region is prefixed unless the address already contains it: region "P C" becomes
        // "PC", so address "Road 5" is sent as "PCRoad 5", while "PCRoad 5" is sent unchanged.
        area=area.replace(" ","");
        if(!addr.contains(area)){
            params.put("address", area+addr);
        }else{
            params.put("address", ""+addr);
        }

        params.put("name", name);
        // The id, of the address being changed, is sent only in edit mode.
        if(isEditMode){
            params.put("id", id);
        }
        params.put("telephone", mob);
        params.put("zcode", "313300");
        // The host checkbox is sent as "1" when checked and "0" otherwise.
        if(host_ck.isChecked()){
            params.put("host", "1");
        }else{
            params.put("host", "0");
        }
        Log.i(TAG, "--getAddAddrUrl url=" + UrlUtil.getAddAddrUrl());
        save_bt.setEnabled(false);
        client.post(UrlUtil.getAddAddrUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                save_bt.setEnabled(true);
                ToastUtils.showToast(context, "网络出错！" + arg0);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String str = new String(arg2);
                    JSONObject jsonObject = new JSONObject(str);
                    Log.i(TAG, "-changeNumCartData-arg2--" + str);
                    Gson gson = new Gson();
                    int code = jsonObject.getInt("code");
                    // Codes 1 and 10000 count as success: the caller receives RESULT_OK and this
                    // screen closes.
                    if(code==1||code==10000){
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        save_bt.setEnabled(true);
                        ToastUtils.showToast(context,"操作失败");
                    }

                } catch (JSONException e) {
                    save_bt.setEnabled(true);
                    e.printStackTrace();
                }
            }
        });
    }

    void gecode(String keyword,String city){

        // Runs an AMap geocode through its own lazily created searcher and uses only the first
        // candidate. It converts that point to Baidu coordinates and hands it to ifInSave, or
        // shows a toast when nothing is found.
        if(geocoderSearch==null){
            geocoderSearch=new GeocodeSearch(this);
        }
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                        geocodeResult.getGeocodeAddressList().size() > 0) {
                    LatLonPoint tllp= geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
                    for(GeocodeAddress s:geocodeResult.getGeocodeAddressList()){
                        LatLonPoint llp= s.getLatLonPoint();
                        Log.i(TAG,"----onGeocodeSearched--llp-"+llp.getLatitude()+"  "+llp.getLongitude());
                    }
                    LatLng latLng=new LatLng(tllp.getLatitude(),tllp.getLongitude());
                    LatLng l=reCode(latLng);
                    ifInSave(l);

                }else{
                    ToastUtils.showToast(context,"哎呦 不在送货区域内，请点开地图确认你的地点。");
                    Log.i(TAG,"----onGeocodeSearched---"+null);
                }

            }
        });

        // 第一个参数表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(keyword, city);
        geocoderSearch.getFromLocationNameAsyn(query);

    }

    // 将高德坐标转换为百度坐标
    LatLng reCode(LatLng ll){
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(ll);
        return converter.convert();
    }

    void ifInSave(LatLng l){
        // Posts when l is inside an area, and otherwise retries getLatLngGd with the saved addr;
        // either way the map is redrawn with a marker at l and centred on it.
        if(isInTheArea(l)){
            postAddAddrData();
            Log.i(TAG,"--------isInTheArea- true---");
        }else{
            getLatLngGd(addr);
        }
        bmapView.getMap().clear();
        addAddrArea();
        OverlayOptions option = new MarkerOptions()
                .position(l)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
        bmapView.getMap().addOverlay(option);
        bmapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(l));

    }
}
