/*
 * Shows one tab of a paged, filterable goods list with live countdowns. onViewCreated wires the
 * filter header, pull-down list, back-to-top and retry views to listeners in this package, then
 * builds GoodsAdapter over the shared goods list. loadData calls loadGoods, which sends the
 * current filters and pageIndex as JSON through an ApiRequest built with hLoad. parseGoodsResponse
 * turns a reply into rows, category and region lists and a server clock offset. It then advances
 * pageIndex and stops load-more once dataCount is reached. The adapter tracks countdown rows, and
 * onDestroyView removes its pending refresh message.
 */
package com.zy.zy6618.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.ListHeaderButton;
import com.zy.zy6618.widget.SelectableItem;
import com.zy.zy6618.widget.ViewHolder;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalBuyFragment extends BaseFragment{
    LinearLayout listLayout;
    PullDownListView pullDownView;
    PullDownScroll listView;
    ImageView backTopButton;
    private GoodsAdapter adapter;
    /**
     * 1 or 2, read from the "num" argument; it defaults to 1 when the fragment has no arguments.
     */
    int type;
    /**
     * These are filled from the reply's categoryList and regionList. While both are empty, every
     * request asks the server to send them again.
     */
    private ArrayList categories;
    private ArrayList regions;
    /**
     * Filter values are put into each request unchanged. Package-visible ones can be set by other
     * classes in this package before a reload.
     */
    String categoryId="";
    String nearbyRange="";
    String regionId="";
    int sortType=0;
    private int goodsType=1;
    String grabType="0";
    private String noBookFilter="0";
    private String moneyMin="0";
    /**
     * Both upper bounds start as "-1" and are sent that way unless changed.
     */
    private String moneyMax="-1";
    private String scoreMin="0";
    private String scoreMax="-1";
    /**
     * The 1-based page that the next request asks for. It is reset to 1 when the view is created
     * and advanced by one after each accepted reply.
     */
    int pageIndex=1;
    /**
     * The total the server reports. Load-more is switched off once the list count minus one
     * reaches it.
     */
    private int dataCount;
    int loadCount =0;
    private ImageView loadingImage;
    private View loadingView=null;
    LinearLayout netLoadingLayout =null;
    LinearLayout netErrorLayout =null;
    List goods=null;
    boolean isLoading =false;
    ListHeaderButton filterHeader=null;
    // server time minus local time, in milliseconds
    long timeOffset;
    @SuppressLint("HandlerLeak")
    Handler hLoad=new LocalBuyDataHandler(
            this);
    
    /**
     * The number is kept in the arguments bundle, so onCreate reads it back even when the system
     * recreates the fragment.
     */
    public static LocalBuyFragment newInstance(int num){
        LocalBuyFragment localDiscountFragment=new LocalBuyFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("num",num);
        localDiscountFragment.setArguments(bundle);
        return localDiscountFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        type=getArguments()!=null?getArguments().getInt("num"):1;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Removes the refresh message that the adapter constructor queued. The adapter is created
        // in onViewCreated, which runs before the view can be destroyed.
        adapter.stopTimers();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // The layout is inflated without a parent, so its root's XML layout params are not
        // applied.
        return inflater.inflate(R.layout.fragment_local_buy,null);
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        listLayout = (LinearLayout) view.findViewById(R.id.layDispAll);
        filterHeader = (ListHeaderButton) view.findViewById(R.id.layoutFilter);
        if (type==1) {
            goodsType=1;
            filterHeader.setListType(2);
        } else if (type==2) {
            goodsType=2;
            filterHeader.setListType(3);
        }
        filterHeader.setOnButonClickListener(new LocalBuyFilterListener(this));
        pullDownView = (PullDownListView) view.findViewById(R.id.lvLocalDiscountList);
        pullDownView.setAutoLoadMore(true, 0);
        pullDownView.setLoadMoreEnabled(true);
        // Load-more starts enabled for a fresh list. parseGoodsResponse sets all-loaded once the
        // list holds dataCount goods.
        pullDownView.setAllLoaded(false);
        listView = pullDownView.getListView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
        // The divider is one density-independent pixel thick: a density of 2.0 gives 2 px, and 1.5
        // is truncated to 1 px.
        listView.setDividerHeight((int) getResources().getDisplayMetrics().density);
        goods = new ArrayList<HashMap>();
        pageIndex=1;
        // The adapter holds this same list object, so rows that parseGoodsResponse adds or clears
        // appear after notifyDataSetChanged.
        adapter = new GoodsAdapter(getActivity(),goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocalBuyItemClickListener(this));
        listView.setOnScrollListener(new LocalBuyScrollListener(this));
        backTopButton = (ImageView) view.findViewById(R.id.ivBackTop);
        backTopButton.setOnClickListener(new LocalBuyTopClickListener(this));
        pullDownView.setOnPullDownListener(new LocalBuyPullListener(this));
        loadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_loading_error, null);
        ((FrameLayout) view.findViewById(R.id.layAll)).addView(loadingView);
        netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
        loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
        Button btnRetry = (Button) loadingView.findViewById(R.id.btnNetRetry);
        btnRetry.setOnClickListener(new LocalBuyRefreshListener(this));
        // loadGoods reads the sizes of these lists, so loading must not start before onViewCreated
        // has run.
        categories=new ArrayList();
        regions=new ArrayList();
    }
    @Override
    public void loadData(){
        loadGoods(true);
    }

    void loadGoods(boolean showLoad){
        if (showLoad){
            // With showLoad set, filter buttons are disabled and the list is hidden behind the
            // loading animation. This method never restores them.
            filterHeader.setButtonsEnabled(false);
            listLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            netLoadingLayout.setVisibility(View.VISIBLE);
            // The loading image's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable rocketAni = (AnimationDrawable) loadingImage.getBackground();
            rocketAni.start();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences settings=getActivity().getSharedPreferences("pref_file_name",0);
            jsonObject.put("pageIndex",String.valueOf(pageIndex));
            // The page size is fixed at 15 rows per request.
            jsonObject.put("pageSize",String.valueOf(15));
            jsonObject.put("cityId",settings.getString("select_city_id",""));
            // A coordinate at or below zero, including the 0 default when nothing is stored, is
            // sent as an empty string. A positive one is sent as a float.
            if (settings.getFloat("location_longitude",0.000f) > 0.000f) {
                jsonObject.put("curLon",settings.getFloat("location_longitude",0.000f));
            } else {
                jsonObject.put("curLon","");
            }
            if (settings.getFloat("location_latitude",0.000f) > 0.000f) {
                jsonObject.put("curLat",settings.getFloat("location_latitude",0.000f));
            } else {
                jsonObject.put("curLat","");
            }
            // "1" asks the server for both lists only while neither is filled, so once one list
            // has entries they are not requested again.
            if (categories.size()==0 && regions.size()==0) {
                jsonObject.put("getCategoryRegion","1");
            } else {
                jsonObject.put("getCategoryRegion","0");
            }
            jsonObject.put("sellerId","");
            jsonObject.put("categoryId",categoryId);
            jsonObject.put("nearbyRange",nearbyRange);
            jsonObject.put("regionId",regionId);
            jsonObject.put("keyInput","");
            jsonObject.put("iSort",String.valueOf(sortType));
            jsonObject.put("iType",String.valueOf(goodsType));
            jsonObject.put("iGrab",grabType);
            jsonObject.put("iConsume","0");
            jsonObject.put("noBook",noBookFilter);
            jsonObject.put("moneyBegin",moneyMin);
            jsonObject.put("moneyEnd",moneyMax);
            jsonObject.put("scoreBegin",scoreMin);
            jsonObject.put("scoreEnd",scoreMax);
        } catch (Exception e){
            e.printStackTrace();
        }
        ApiRequest r=new ApiRequest(hLoad);
        String url="http://app2.example/api.aspx";        
        r.request(getActivity(), false, url, "getGoodsListV2", jsonObject.toString());
    }

    @SuppressLint("SimpleDateFormat")
    final void parseGoodsResponse(String response){
        String status="0";
        String msg="";
        try{
            JSONObject jObj = new JSONObject(response);
            if (jObj.has("status")){
                status = jObj.getString("status");
            }
            if (jObj.has("statusMsg")){
                msg = jObj.getString("statusMsg");
            }
            if (status.equals("1")) {
                // An empty returnData changes nothing: the rows and pageIndex stay as they were.
                if(jObj.getString("returnData").length()>0){
                    // On page 1 the rows and countdown entries are dropped first, so a reload
                    // replaces the list instead of appending to it.
                    if (pageIndex==1){
                        goods.clear();
                        adapter.countdownItems.clear();
                    }
                    // A non-empty returnData that is not a JSON object throws here, and the catch
                    // shows the generic error.
                    JSONObject entityObj = jObj.getJSONObject("returnData");
                    //分类
                    if(entityObj.getString("categoryList").length()>0){
                        JSONArray categoryArray = entityObj.getJSONArray("categoryList");
                        if(categoryArray.length()>0){
                            categories.clear();
                        }
                        for(int n=0;n<categoryArray.length();n++){
                            JSONObject item = categoryArray.getJSONObject(n);
                            HashMap categoryItem=new HashMap();
                            categoryItem.put("id", item.getString("id"));
                            // Names are URL-decoded as UTF-8, so "%20" and "+" both become spaces.
                            categoryItem.put("name", URLDecoder.decode(item.getString("name"), "UTF-8"));
                            categoryItem.put("nums",item.getString("nums"));
                            // The children array's JSON text is wrapped as an object so it can be
                            // parsed later. For example, [1,2] becomes {"children":[1,2]}.
                            categoryItem.put("children", "{\"children\":"+item.getString("children")+"}");
                            categories.add(categoryItem);
                        }
                    }
                    //范围
                    if(entityObj.getString("regionList").length()>0){
                        JSONArray rangeArray = entityObj.getJSONArray("regionList");
                        if(rangeArray.length()>0){
                            // Regions follow the same rule as categories: only a non-empty array
                            // replaces them.
                            regions.clear();
                        }
                        for(int n=0;n<rangeArray.length();n++){                        
                            JSONObject item = rangeArray.getJSONObject(n);
                            HashMap rangeItem=new HashMap();
                            rangeItem.put("id",item.getString("id"));
                            rangeItem.put("name",URLDecoder.decode(item.getString("name"),"UTF-8"));
                            rangeItem.put("nums",item.getString("nums"));
                            rangeItem.put("children","{\"children\":"+item.getString("children")+"}");
                            regions.add(rangeItem);
                        }
                    }
                    // The server time is parsed in the device's default time zone, so any zone
                    // difference between server and device becomes part of the offset.
                    String timeServer=entityObj.getString("timeServer");
                    SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date tempServerTime= format.parse(timeServer);
                    Date tempLocalTime=new Date();
                    // For example, a server clock 90 s ahead of the device gives a timeOffset of
                    // 90000, and one 90 s behind gives -90000.
                    timeOffset=tempServerTime.getTime()-tempLocalTime.getTime();
                    // A non-numeric dataCount throws NumberFormatException, which is handled by
                    // the catch.
                    dataCount=Integer.valueOf(entityObj.getString("dataCount"));
                    // With dataCount 0 nothing is appended. On page 1 the list was already cleared
                    // above, so it ends up empty.
                    if (dataCount>0){
                        if(entityObj.getString("goodsList").length()>0){
                            JSONArray Array = entityObj.getJSONArray("goodsList");
                            if(pageIndex==1){
                                if (goods!=null){
                                    goods.clear();
                                }
                            }
                            // If an item lacks a key, getString throws. Items added before it stay
                            // in goods, but pageIndex is not advanced.
                            for(int n=0;n<Array.length();n++){
                                JSONObject item = Array.getJSONObject(n);
                                HashMap data=new HashMap();
                                data.put("id", item.getString("id"));
                                data.put("title", URLDecoder.decode(item.getString("title"), "UTF-8"));
                                data.put("image", item.getString("image"));
                                data.put("score", item.getString("score"));
                                data.put("price", item.getString("price"));
                                data.put("money", item.getString("money"));
                                data.put("freight", item.getString("freight"));
                                data.put("range", item.getString("range"));
                                data.put("typeGet", item.getString("typeGet"));                             
                                data.put("typeGoods", item.getString("typeGoods"));
                                data.put("timeBegin",item.getString("timeBegin"));
                                data.put("timeEnd",item.getString("timeEnd"));
                                data.put("book", item.getString("book"));
                                data.put("numsLimit",item.getString("numsLimit"));
                                data.put("numsLeave",item.getString("numsLeave"));
                                data.put("numsJoin",item.getString("numsJoin"));
                                goods.add(data);
                            }
                        }
                    }
                    // The filter header is given the lists only on the first page.
                    if(pageIndex==1){
                        filterHeader.setData(categories, regions);
                    }
                    // pageIndex advances even when no goods were added. After page 1, the next
                    // loadGoods asks for page 2.
                    pageIndex++;
                    // If the fragment is detached, the data is still updated but the list and
                    // load-more state are not touched.
                    if(isAdded()){
                        adapter.notifyDataSetChanged();
                        // For example, with dataCount 20, load-more is switched off once
                        // getCount() reaches 21.
                        if ((listView.getCount()-1)>=dataCount) {
                            pullDownView.setAllLoaded(true);
                        }
                        goods.size();
                    }
                }
            }else{
                if (isAdded()){
                    // The server message is cut to at most 255 characters before it is shown.
                    Toast.makeText(getActivity(),getString(R.string.Error_Plugin_Err)+msg.substring(0,Math.min(255, msg.length())),Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            // Any parse failure shows the generic error toast. pageIndex is left unchanged.
            if (isAdded()){
                AppUtils.showErrorToast(getActivity());
            }
            e.printStackTrace();
        }
    }
    /**
     * Adapter over the fragment's goods list. It records countdown rows so a timer can refresh
     * them, and its constructor queues refresh message 1 one second ahead.
     */
    class GoodsAdapter extends BaseAdapter {
        final LocalBuyFragment fragment = LocalBuyFragment.this;
        List goods;
        /**
         * SelectableItem entries: the index is the row position, the id is timeBegin, the value is
         * timeEnd, and each holds the row's countdown TextView.
         */
        List countdownItems=new ArrayList();
        Context context;
        public GoodsAdapter(Context context, List data) {
            this.goods = data;
            this.context=context;
            // refreshHandler is already set here, because field initializers run before the
            // constructor body even though the field is declared below.
            Message m = this.refreshHandler.obtainMessage(1);
            this.refreshHandler.sendMessageDelayed(m, 1000);
        }
        public int getCount() {
            return goods.size();
        }
        public Object getItem(int position) {
            return goods.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        @SuppressLint({ "CutPasteId", "SimpleDateFormat" })
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=ViewHolder.obtain(context, convertView, parent, R.layout.list_goods_new);
            AppUtils.bindGoodsItem(context,holder,(Map)goods.get(position));
            // Only typeGoods "0" or "1" gets a countdown; a missing typeGoods throws on equals.
            if(((String) ((HashMap)goods.get(position)).get("typeGoods")).equals("0") || ((String) ((HashMap)goods.get(position)).get("typeGoods")).equals("1")){
                final TextView tvLimitTime=(TextView)holder.findView(R.id.tvLimitTime);
                tvLimitTime.setVisibility(View.VISIBLE);
                // drop countdown entries whose rows are no longer visible
                for (int i=countdownItems.size()-1; i>=0 ;i--){
                    if (((SelectableItem) countdownItems.get(i)).getIndex() < listView.getFirstVisiblePosition() || ((SelectableItem) countdownItems.get(i)).getIndex() > listView.getLastVisiblePosition()){
                        countdownItems.remove(i);
                    }
                }
                SelectableItem selectableItem=new SelectableItem();
                selectableItem.setIndex(position);
                selectableItem.setTextView(tvLimitTime);
                selectableItem.setId((String) ((HashMap)goods.get(position)).get("timeBegin"));
                selectableItem.setValue((String) ((HashMap)goods.get(position)).get("timeEnd"));
                // An entry is appended on every bind, so a visible row that is bound again gets a
                // second entry.
                countdownItems.add(selectableItem);
                // The countdown text is set now, with timeOffset applied, before any timer
                // refresh.
                AppUtils.showCountDown(getActivity(), timeOffset,tvLimitTime,(String) ((HashMap)goods.get(position)).get("timeBegin"),(String) ((HashMap)goods.get(position)).get("timeEnd"));
            }
            return holder.getRootView();
        }
        /**
         * Removes only pending messages with what 1, the kind the constructor queues.
         */
        public void stopTimers(){
            refreshHandler.removeMessages(1);
        }
        @SuppressLint("HandlerLeak")
        Handler refreshHandler =new LocalBuyImageHandler(this);
    }
}
