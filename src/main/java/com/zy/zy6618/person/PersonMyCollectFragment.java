/*
 * Lists one of three kinds of the signed-in user's favorites, chosen by the int given to
 * newInstance: goods (1), sellers (2) or score-mall products (3). loadCollectList posts the saved
 * credentials, the current page number and a page size of 15 to the API and hands listHandler to
 * ApiRequest. Each parse method turns one response into row maps appended to items, with each
 * entry's id appended to itemIds just before, then advances pageIndex and refreshes the adapter.
 * The adapter picks its row layout and binder by the same collectType, so the type has to match
 * the parser that built the maps. handleCancelResult and onActivityResult drop one entry by
 * position from both lists together.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.ViewHolder;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心 -- 我的收藏
 */
public class PersonMyCollectFragment extends BaseFragment {

    /**
     * Set once in onCreate from the "num" argument, falling back to 1 when there are no arguments;
     * it selects both the API action in loadCollectList and the row layout in the adapter, and
     * only 1, 2 and 3 are handled.
     */
    int collectType; //收藏类型
    /**
     * Content container; loadCollectList hides it while the loading pane is shown.
     */
    LinearLayout layDispAll;
    PullDownListView pullDownListView;
    private PullDownScroll listView;
    private PersonMyCollectAdapter adapter;
    /**
     * 1-based page sent with each list request; it advances only after a successful parse while
     * the fragment is attached, so a page that failed is asked for again with the same number.
     */
    private int pageIndex = 1;
    /**
     * dataCount from the latest response, compared with the list's count to stop auto-loading.
     */
    private int totalCount;
    private ImageView loadingImage;

    /**
     * Row maps; the adapter holds this same list, so appending here and calling
     * notifyDataSetChanged is how new rows appear.
     */
    List items = new ArrayList();
    /**
     * Server ids of the favorites, at the same index as the matching map in items; each removal in
     * this class removes the same index from both lists.
     */
    private List itemIds = new ArrayList();

    /**
     * Row index that handleCancelResult removes after a successful cancel.
     */
    int selectedPosition = 0;
    private View loadingErrorView = null;
    LinearLayout netLoadingLayout = null;
    LinearLayout netErrorLayout = null;
    /**
     * Row index removed from both lists when onActivityResult gets RESULT_OK for request code 100.
     */
    int resultPosition = 0;

    /**
     * The value goes into the arguments Bundle under "num", which onCreate reads back as
     * collectType; arguments are restored when the fragment is recreated.
     */
    public static PersonMyCollectFragment newInstance(int content) {
        PersonMyCollectFragment fragment = new PersonMyCollectFragment();

        Bundle args = new Bundle();
        args.putInt("num", content);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the goods list (type 1) is used.
        collectType = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root layout's params are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.fragment_single_list, null);

        layDispAll = (LinearLayout) rootView.findViewById(R.id.layDispAll);

        pullDownListView = (PullDownListView) rootView.findViewById(R.id.list);
        pullDownListView.setAutoLoadMore(true, 0);
        pullDownListView.setAutoLoadMore(true);
        // Its pull-to-refresh listener does nothing, so a pull would only leave the header spinning.
        pullDownListView.setPullRefreshEnabled(false);
        // Auto-loading starts enabled; a parser turns it off once the loaded rows reach dataCount.
        pullDownListView.setNoMoreData(false);

        // Row settings go on the inner list from getListView, while paging flags stay on the
        // wrapper.
        listView = pullDownListView.getListView();
        listView.setCacheColorHint(0);
        // The adapter gets the items list itself, so both see the same entries.
        adapter = new PersonMyCollectAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        // setDivider sets the divider height from the drawable, so the 1-pixel height is set
        // afterwards.
        listView.setDivider(getResources().getDrawable(R.color.clDetailSubDivider));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new MyCollectItemClickListener(this));
        listView.setOnItemLongClickListener(new MyCollectItemLongClickListener(this));

        pullDownListView.setOnPullDownListener(new MyCollectRefreshListener(this));

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The loading/error overlay is inflated on its own and added as the last child of the
        // FrameLayout, so it draws above the content; loadCollectList toggles its loading and
        // error panes.
        loadingErrorView = layoutInflater.inflate(R.layout.layout_loading_error, null);
        FrameLayout layAll = (FrameLayout) rootView.findViewById(R.id.layAll);
        layAll.addView(loadingErrorView);

        netLoadingLayout = (LinearLayout) loadingErrorView.findViewById(R.id.layNetLoading);
        netErrorLayout = (LinearLayout) loadingErrorView.findViewById(R.id.layNetError);
        Button btnNetRetry = (Button) loadingErrorView.findViewById(R.id.btnNetRetry);
        loadingImage = (ImageView) loadingErrorView.findViewById(R.id.imgLoading);
        btnNetRetry.setOnClickListener(new MyCollectLoadMoreClickListener(this));

        return rootView;
    }

    @Override
    public void loadData() {
        // Always shows the full-screen loading pane; the page requested is whatever pageIndex
        // holds, and this method does not reset it.
        loadCollectList(true);
    }

    @SuppressLint("HandlerLeak")
	Handler listHandler = new MyCollectHandler(this);

    /**
     * With displayLoading true the content and error panes are hidden and the animated loading
     * pane is shown before the request; with false the screen is left as it is.
     */
    void loadCollectList(boolean displayLoading) {
        if (displayLoading) {
            layDispAll.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.GONE);
            netLoadingLayout.setVisibility(View.VISIBLE);
            // The loading image's background has to be an AnimationDrawable, otherwise this cast
            // throws ClassCastException before any request is sent.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.start();
        }

        JSONObject postData = new JSONObject();
        // Holds the last saved location; a missing key falls back to 0.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref_file_name", Context.MODE_PRIVATE);
        // A failure while filling the body is swallowed and the request still goes out with
        // whatever fields were set.
        try {
            postData.put("userId", GlobalConfig.userId);
            postData.put("userPwd", GlobalConfig.userPwd);
            // Paging fields are sent as strings: on the second page pageIndex 2 becomes "2", with
            // 15 rows asked for each time.
            postData.put("pageIndex", "" + pageIndex);
            postData.put("pageSize", "15");
            // Goods and seller rows show a range, and only those two requests carry the current
            // position; a missing value is sent as "0.0".
            if (collectType == 1 || collectType == 2) {
                postData.put("curLon", String.valueOf(sharedPreferences.getFloat("location_longitude", 0)));
                postData.put("curLat", String.valueOf(sharedPreferences.getFloat("location_latitude", 0)));
            }
        } catch (Exception e) {
        }

        // A new ApiRequest per call, all sharing listHandler.
        ApiRequest apiRequest = new ApiRequest(listHandler);
        // Each type maps to one action at the same endpoint; any other collectType sends nothing,
        // so with displayLoading the loading pane stays up.
        switch (collectType) {
            case 1:
                apiRequest.request(getActivity(), false, "https://app2.store.example/api.aspx", "getMyGoodsFavorite", postData.toString());
                break;
            case 2:
                apiRequest.request(getActivity(), false, "https://app2.store.example/api.aspx", "getMySellerFavorite", postData.toString());
                break;
            case 3:
                apiRequest.request(getActivity(), false, "https://app2.store.example/api.aspx", "getUserScoreProductFavorite", postData.toString());
                break;
        }
    }

    /**
     * Reads one page of goods favorites. A status other than "1" shows statusMsg after the
     * plugin-error text, while any exception, such as a missing field or a non-numeric dataCount,
     * ends in the generic error toast; both toasts appear only while attached.
     */
    protected void parseGoodsList(String responseText) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject json = new JSONObject(responseText);
            // A missing status keeps "0", which falls into the failure branch with an empty
            // message.
            if (json.has("status")) status = json.getString("status");
            if (json.has("statusMsg")) statusMsg = json.getString("statusMsg");

            if (status.equals("1")) {
                // An empty-string returnData skips the page with no message; a missing key throws
                // into the catch.
                if (json.getString("returnData").length() > 0) {
                    JSONObject returnData = json.getJSONObject("returnData");
                    // dataCount is URL-decoded and then parsed, e.g. "42" gives 42; a non-numeric
                    // value throws NumberFormatException before any row of this page is added.
                    totalCount = Integer.valueOf(URLDecoder.decode(returnData.getString("dataCount"), "UTF-8"));

                    // The list is read only when the total is positive and the field is not an
                    // empty string.
                    if (totalCount > 0 && returnData.getString("goodsList").length() > 0) {
                        JSONArray goodsList = returnData.getJSONArray("goodsList");
                        for (int i = 0; i < goodsList.length(); i++) {
                            JSONObject item = goodsList.getJSONObject(i);
                            // A plain Map suffices here because the adapter casts goods rows to
                            // Map, while seller and product rows are cast to HashMap.
                            Map map = new HashMap();
                            itemIds.add(URLDecoder.decode(item.getString("id"), "UTF-8"));
                            map.put("goodsId", item.getString("goodsId"));
                            map.put("image", item.getString("image"));
                            // Only the title is URL-decoded among the goods fields; the others are
                            // stored as received.
                            map.put("title", URLDecoder.decode(item.getString("title"), "UTF-8"));
                            map.put("price", item.getString("price"));
                            map.put("money", item.getString("money"));
                            map.put("score", item.getString("score"));

                            map.put("freight", item.getString("freight"));
                            map.put("range", item.getString("range"));
                            map.put("type", item.getString("type"));
                            map.put("typeGet", item.getString("typeGet"));
                            map.put("book", item.getString("book"));
                            map.put("nums", item.getString("nums"));

                            map.put("time", item.getString("time"));
                            items.add(map);
                        }
                    }

                    // This page's rows are already in items; the page counter and the adapter
                    // refresh happen only while attached, so a reply after detaching leaves
                    // pageIndex unchanged.
                    if (isAdded()) {
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                    }

                    //控制下拉页面。
                    if (listView.getCount() - 1 >= totalCount) {
                        // Auto-loading stops once the list's count minus one reaches dataCount:
                        // with 30 favorites, a count of 31 turns it off.
                        pullDownListView.setNoMoreData(true);    //已加载完毕
                    }
                }
            } else if (isAdded()) {
                // Long messages are cut, e.g. a 300-character statusMsg shows only its first 255
                // characters.
                Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // The stack trace is printed even when detached; only the toast needs an attached
            // activity.
            if (isAdded()) AppUtils.showErrorToast(getActivity());
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as parseGoodsList for seller favorites read from sellerList; postion and favour
     * are URL-decoded along with title, and a blank favour is later drawn as a gray placeholder.
     */
    final void parseSellerList(String responseText) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject json = new JSONObject(responseText);
            if (json.has("status")) status = json.getString("status");
            if (json.has("statusMsg")) statusMsg = json.getString("statusMsg");

            if (status.equals("1")) {
                if (json.getString("returnData").length() > 0) {
                    JSONObject returnData = json.getJSONObject("returnData");
                    totalCount = Integer.valueOf(URLDecoder.decode(returnData.getString("dataCount"), "UTF-8"));

                    if (totalCount > 0 && returnData.getString("sellerList").length() > 0) {
                        JSONArray sellerList = returnData.getJSONArray("sellerList");
                        for (int i = 0; i < sellerList.length(); i++) {
                            JSONObject item = sellerList.getJSONObject(i);
                            // A HashMap is needed here because the adapter casts seller rows to
                            // HashMap.
                            HashMap map = new HashMap();
                            itemIds.add(URLDecoder.decode(item.getString("id"), "UTF-8"));
                            map.put("sellerId", item.getString("sellerId"));
                            map.put("image", item.getString("image"));
                            map.put("title", URLDecoder.decode(item.getString("title"), "UTF-8"));
                            map.put("price", item.getString("price"));
                            map.put("score", item.getString("score"));
                            map.put("postion", URLDecoder.decode(item.getString("postion"), "UTF-8"));
                            map.put("range", item.getString("range"));
                            map.put("favour", URLDecoder.decode(item.getString("favour"), "UTF-8"));
                            map.put("nums", item.getString("nums"));

                            map.put("time", item.getString("time"));
                            items.add(map);
                        }
                    }

                    if (isAdded()) {
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                    }

                    //控制下拉页面。
                    if (listView.getCount() - 1 >= totalCount) {
                        pullDownListView.setNoMoreData(true);    //已加载完毕
                    }
                }
            } else if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            if (isAdded()) AppUtils.showErrorToast(getActivity());
            ex.printStackTrace();
        }
    }

    /**
     * Score-mall products read from favoriteList; unlike the other two parsers every field is
     * URL-decoded, including productImage, which the adapter passes to ImageLoader as stored.
     */
    final void parseFavoriteList(String responseText) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject json = new JSONObject(responseText);
            if (json.has("status")) status = json.getString("status");
            if (json.has("statusMsg")) statusMsg = json.getString("statusMsg");

            if (status.equals("1")) {
                if (json.getString("returnData").length() > 0) {
                    JSONObject returnData = json.getJSONObject("returnData");
                    totalCount = Integer.valueOf(URLDecoder.decode(returnData.getString("dataCount"), "UTF-8"));

                    if (totalCount > 0 && returnData.getString("favoriteList").length() > 0) {
                        JSONArray favoriteList = returnData.getJSONArray("favoriteList");
                        for (int i = 0; i < favoriteList.length(); i++) {
                            JSONObject item = favoriteList.getJSONObject(i);
                            // Product rows are cast to HashMap in the adapter.
                            HashMap map = new HashMap();
                            itemIds.add(URLDecoder.decode(item.getString("id"), "UTF-8"));
                            map.put("productId", URLDecoder.decode(item.getString("productId"), "UTF-8"));
                            map.put("productName", URLDecoder.decode(item.getString("productName"), "UTF-8"));
                            map.put("productImage", URLDecoder.decode(item.getString("productImage"), "UTF-8"));
                            map.put("money", URLDecoder.decode(item.getString("money"), "UTF-8"));
                            map.put("score", URLDecoder.decode(item.getString("score"), "UTF-8"));
                            map.put("time", URLDecoder.decode(item.getString("time"), "UTF-8"));
                            map.put("nums", URLDecoder.decode(item.getString("nums"), "UTF-8"));
                            items.add(map);
                        }
                    }

                    if (isAdded()) {
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                    }

                    //控制下拉页面。
                    if (listView.getCount() - 1 >= totalCount) {
                        pullDownListView.setNoMoreData(true);    //已加载完毕
                    }
                }
            } else if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            if (isAdded()) AppUtils.showErrorToast(getActivity());
            ex.printStackTrace();
        }
    }

    /**
     * Handles the reply to a cancel action: on status "1" while attached it removes
     * selectedPosition from both lists and refreshes, so selectedPosition has to still point at
     * the row the cancel was sent for; an index out of range throws IndexOutOfBoundsException,
     * which lands in the catch and shows the error toast.
     */
    protected void handleCancelResult(String responseText) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject json = new JSONObject(responseText);
            if (json.has("status")) status = json.getString("status");
            if (json.has("statusMsg")) statusMsg = json.getString("statusMsg");

            if (status.equals("1")) {
                if (isAdded()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.person_my_collect_cancle_success));
                    // Both lists drop the same index so ids stay aligned with rows; removing from
                    // items alone would make later actions pick the wrong id.
                    itemIds.remove(selectedPosition);
                    items.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            } else if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            if (isAdded()) AppUtils.showErrorToast(getActivity());
            ex.printStackTrace();
        }
    }

    /**
     * Inner adapter over the fragment's items list that reads the outer collectType for each row,
     * so layout and binder follow the list type; as an inner class it also uses the fragment's
     * getResources.
     */
    class PersonMyCollectAdapter extends BaseAdapter {
        // 上下文
        private Context context;
        private List items;

        PersonMyCollectAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            return items.size();// 返回数组的长度
        }

        public Object getItem(int position) {
            return items.get(position);
        }
        
        public long getItemId(int position) {
            // Positions double as ids, so they shift whenever an entry is removed.
            return position;
        }

        @SuppressLint("CutPasteId")
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            switch (collectType) {
                case 1:
                    holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_goods_new);
                    bindGoodsItem(context, holder, (Map) items.get(position));
                    break;
                case 2:
                    holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_seller_new);
                    bindSellerItem(context, holder, (HashMap) items.get(position));
                    break;
                case 3:
                    holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_my_collect_mallgood);
                    ImageView ivMallGoodIcon = (ImageView) holder.findView(R.id.ivMallGoodIcon);
                    TextView tvName = (TextView) holder.findView(R.id.tvName);
                    TextView tvScore = (TextView) holder.findView(R.id.tvScore);

                    // The image is loaded at the score-image size with score_default as the
                    // placeholder.
                    ImageLoader.loadImage("/appdata/cache/", ivMallGoodIcon, (String) ((HashMap) items.get(position)).get("productImage"), (int) context.getResources().getDimension(R.dimen.score_image_width), (int) context.getResources().getDimension(R.dimen.score_image_height), R.drawable.score_default, null);
                    tvName.setText((String) ((HashMap) items.get(position)).get("productName"));
                    tvScore.setText(String.format(getResources().getString(R.string.MallList_PriceHint), AppUtils.toDoubleSafe((String) ((HashMap) items.get(position)).get("money")), AppUtils.toIntSafe((String) ((HashMap) items.get(position)).get("score"))));
                    break;
            }
            return holder.getRootView();
        }
    }

    /**
     * Fills one goods row; each view is shown or hidden in every branch so nothing set for an
     * earlier item survives on a reused row view, and type and typeGet decide which price, fee and
     * icon views appear.
     */
    private void bindGoodsItem(Context context, ViewHolder holder, Map map) {
        TextView tvGoodsName = (TextView) holder.findView(R.id.tvGoodsName);
        ImageView ivGoodsImg = (ImageView) holder.findView(R.id.ivGoodsImg);
        ImageView ivLimitImg = (ImageView) holder.findView(R.id.ivLimitImg);
        TextView tvDistance = (TextView) holder.findView(R.id.tvDistance);

        TextView tvPrice = (TextView) holder.findView(R.id.tvPrice);
        ImageView ivCoinZuoyou = (ImageView) holder.findView(R.id.ivCoinZuoyou);
        TextView tvCostPrice = (TextView) holder.findView(R.id.tvCostPrice);
        TextView tvTransitFee = (TextView) holder.findView(R.id.tvTransitFee);

        TextView tvLimitTime = (TextView) holder.findView(R.id.tvLimitTime);
        TextView tvCostPrice2 = (TextView) holder.findView(R.id.tvCostPrice2);
        TextView tvTransitFee2 = (TextView) holder.findView(R.id.tvTransitFee2);
        ImageView ivTypeResume = (ImageView) holder.findView(R.id.ivTypeResume);

        ImageView ivTypeBook = (ImageView) holder.findView(R.id.ivTypeBook);
        TextView tvJoinNum = (TextView) holder.findView(R.id.tvJoinNum);

        tvGoodsName.setText((String) map.get("title"));
        ImageLoader.loadImage("/appdata/cache/", ivGoodsImg, (String) map.get("image"), (int) context.getResources().getDimension(R.dimen.seller_image_width), (int) context.getResources().getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);

        // Only the exact string "1" shows the limit icon; null or any other value hides it.
        if ("1".equals((String) map.get("numsLimit"))) {
            ivLimitImg.setImageResource(R.drawable.icon_limit_buy_one);
            ivLimitImg.setVisibility(View.VISIBLE);
        } else {
            ivLimitImg.setVisibility(View.GONE);
        }

        // An empty range hides the distance; otherwise the range is read as an int and passed to
        // formatDistance.
        if (((String) map.get("range")).toString().length() > 0) {
            String distance = AppUtils.formatDistance(AppUtils.toIntSafe(((String) map.get("range")).toString()));
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(distance);
        } else {
            tvDistance.setVisibility(View.GONE);
        }

        //积分的赋值
        if (((String) map.get("type")).equals("0")) {
            // type "0" shows the score alone as the price.
            tvPrice.setText(((String) map.get("score")));
        } else {
            // Other types show money and score combined through formatPrice.
            tvPrice.setText(CommonUtils.formatPrice(context, (String) map.get("money"), (String) map.get("score")));
        }

        // INVISIBLE rather than GONE keeps the coin's space, so the layout does not shift when
        // score is 0.
        if (AppUtils.toIntSafe((String) map.get("score")) > 0) {
            ivCoinZuoyou.setVisibility(View.VISIBLE);
        } else {
            ivCoinZuoyou.setVisibility(View.INVISIBLE);
        }

        // type "0" rows show the struck-through original price plus a delivery note chosen by
        // typeGet: "0" hides it, "2" shows the receive text, and any other value shows the fee
        // text when freight is above 0 or the no-fee text, e.g. freight "8" fills the fee string
        // and "0" gives the no-fee text.
        if (((String) map.get("type")).equals("0")) {
            tvCostPrice.setVisibility(View.VISIBLE);
            tvCostPrice.setText(String.format(context.getResources().getString(R.string.zero_product_Rmb), map.get("price")));
            tvCostPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (((String) map.get("typeGet")).equals("0")) {
                tvTransitFee.setVisibility(View.GONE);
            } else {
                String freight = (String) map.get("freight");
                tvTransitFee.setVisibility(View.VISIBLE);
                if (((String) map.get("typeGet")).equals("2")) {
                    tvTransitFee.setText(context.getString(R.string.Home_hot_buy_transit_receive));
                } else {
                    if (AppUtils.toDoubleSafe(freight) > 0) {
                        tvTransitFee.setText(String.format(context.getString(R.string.Home_hot_buy_transit), freight));
                    } else {
                        tvTransitFee.setText(context.getString(R.string.Home_hot_buy_no_transit));
                    }
                }
            }
        } else {
            tvCostPrice.setVisibility(View.GONE);
            tvTransitFee.setVisibility(View.GONE);
        }

        // Types other than "0" and "1" use the second price line instead; the time view is hidden
        // in both branches.
        if (((String) map.get("type")).equals("0") || ((String) map.get("type")).equals("1")) {
            tvLimitTime.setVisibility(View.GONE);
            tvCostPrice2.setVisibility(View.GONE);
            tvTransitFee2.setVisibility(View.GONE);
        } else {
            tvCostPrice2.setVisibility(View.VISIBLE);
            tvCostPrice2.setText(String.format(context.getResources().getString(R.string.zero_product_Rmb), map.get("price")));
            tvCostPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            tvLimitTime.setVisibility(View.GONE);
            // Here only typeGet "1" shows a fee line, with the same freight rule as the first
            // line.
            if (((String) map.get("typeGet")).equals("1")) {
                String freight = (String) map.get("freight");
                tvTransitFee2.setVisibility(View.VISIBLE);
                if (AppUtils.toDoubleSafe(freight) > 0) {
                    tvTransitFee2.setText(String.format(context.getString(R.string.Home_hot_buy_transit), freight));
                } else {
                    tvTransitFee2.setText(context.getString(R.string.Home_hot_buy_no_transit));
                }
            } else {
                tvTransitFee2.setVisibility(View.GONE);
            }
        }

        // typeGet "0" and "1" pick the offline and online icons; any other value, such as "2",
        // hides the icon.
        if (((String) map.get("typeGet")).equals("0")) {
            ivTypeResume.setImageResource(R.drawable.icon_resume_offline);
            ivTypeResume.setVisibility(View.VISIBLE);
        } else if (((String) map.get("typeGet")).equals("1")) {
            ivTypeResume.setImageResource(R.drawable.icon_resume_online);
            ivTypeResume.setVisibility(View.VISIBLE);
        } else {
            ivTypeResume.setVisibility(View.GONE);
        }

        // book "0" shows the booking icon; any other value hides it.
        if (((String) map.get("book")).equals("0")) {
            ivTypeBook.setVisibility(View.VISIBLE);
        } else {
            ivTypeBook.setVisibility(View.GONE);
        }
        // The join count is hidden for every row in this list.
        tvJoinNum.setVisibility(View.GONE);
    }

    /**
     * Fills one seller row from the map built by parseSellerList, setting each view that depends
     * on the data in both branches.
     */
    private void bindSellerItem(Context context, ViewHolder holder, HashMap map) {
        ImageView ivSellerImg = (ImageView) holder.findView(R.id.ivSellerImg);
        TextView tvSellerName = (TextView) holder.findView(R.id.tvSellerName);
        TextView tvSellerRange = (TextView) holder.findView(R.id.tvSellerRange);

        ImageView imgStart1 = (ImageView) holder.findView(R.id.imgStart1);
        ImageView imgStart2 = (ImageView) holder.findView(R.id.imgStart2);
        ImageView imgStart3 = (ImageView) holder.findView(R.id.imgStart3);
        ImageView imgStart4 = (ImageView) holder.findView(R.id.imgStart4);
        ImageView imgStart5 = (ImageView) holder.findView(R.id.imgStart5);
        TextView tvSellerPrice = (TextView) holder.findView(R.id.tvSellerPrice);
        TextView tvSellerPostion = (TextView) holder.findView(R.id.tvSellerPostion);
        TextView tvSellerFavour = (TextView) holder.findView(R.id.tvSellerFavour);

        ImageLoader.loadImage("/appdata/cache/", ivSellerImg, (String) map.get("image"), (int) getResources().getDimension(R.dimen.seller_image_width), (int) getResources().getDimension(R.dimen.seller_image_height), R.drawable.seller_default, null);
        tvSellerName.setText((String) map.get("title"));
        // range is read as an int before formatting; this row has no empty check, unlike the goods
        // row.
        tvSellerRange.setText(AppUtils.formatDistance(AppUtils.toIntSafe(((String) map.get("range")).toString())));

        // The score, read as a double, decides the five star images.
        AppUtils.setFirstRowStars(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5, AppUtils.toDoubleSafe((String) map.get("score")));

        // A price of 0 or less hides the per-person price with INVISIBLE, keeping its space; e.g.
        // "45" gives 45.0 to the SearchResult_SellerPrice format.
        double price = AppUtils.toDoubleSafe((String) map.get("price"));
        //开始给人均消费赋值
        if (price > 0) {
            tvSellerPrice.setVisibility(View.VISIBLE);
            tvSellerPrice.setText(String.format(getResources().getString(R.string.SearchResult_SellerPrice), price));
        } else {
            tvSellerPrice.setVisibility(View.INVISIBLE);
        }

        tvSellerPostion.setText((String) map.get("postion"));

        // The favour text is trimmed, so a value of only spaces counts as empty and gets the gray
        // badge with the no-favour text.
        if (((String) map.get("favour")).trim().length() > 0) {
            tvSellerFavour.setBackgroundResource(R.drawable.bg_seller_favour);
            tvSellerFavour.setText(((String) map.get("favour")).trim());
        } else {
            tvSellerFavour.setBackgroundResource(R.drawable.bg_seller_favour_gray);
            tvSellerFavour.setText(getString(R.string.SellerDetail_NoFavour));
        }
    }

    /**
     * Sends one action with the saved credentials plus a single key/value pair; it hands
     * actionHandler to ApiRequest, not the listHandler used by the list requests.
     */
    void postApiRequest(String key, String value, String action) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("userId", GlobalConfig.userId);
            postData.put("userPwd", GlobalConfig.userPwd);
            postData.put(key, value);
        } catch (Exception e) {
        }

        new ApiRequest(actionHandler).request(getActivity(), true, "https://app2.store.example/api.aspx", action, postData.toString());
    }

    @SuppressLint("HandlerLeak")
    Handler actionHandler = new MyCollectDataHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 100 removes the entry at resultPosition from both
        // lists; any other result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            itemIds.remove(resultPosition);
            items.remove(resultPosition);
            adapter.notifyDataSetChanged();
        }
    }
}
