/*
 * Lists the user's mall orders for one order type in a pull-down list, loads them page by page,
 * and lets the user act on each order. loadOrders sends a paged request through ApiRequest with
 * the fragment's handler. parseOrderList turns a response into decoded order maps, appends them to
 * the shared orders list, advances pageIndex and refreshes the adapter, which draws each row and
 * picks its buttons from the order status. A button click finds the order by the id kept in the
 * button's tag and stores its position in selectedPosition before it opens a follow-up screen.
 * onActivityResult later removes that same position, so the list must not be reordered while such
 * a screen is open.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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

import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单列表瓦片
 */
public class MallOrderListFragment extends BaseFragment implements View.OnClickListener {
    PullDownListView pullDownListView;
    private PullDownScroll listView;
    /**
     * Next page to request. It is reset to 1 when the view is built and goes up by one after each
     * page that parses successfully.
     */
    int pageIndex = 1;
    /**
     * Status filter sent to the server, read from the "num" argument. A value of 5 is rewritten to
     * 0 before the first request, and type 0 makes every row show its status label.
     */
    private int orderType = 1;
    /**
     * Total number of orders across all pages as reported by the server. It is compared with the
     * list size to stop auto-loading.
     */
    private int dataCount = 0;
    /**
     * Order rows, each a map of decoded strings. The adapter holds this same list object, so every
     * change must be followed by notifyDataSetChanged.
     */
    ArrayList orders = null;
    private MallOrderAdapter adapter;
    /**
     * Index in orders of the order whose button was last pressed, or -1 when its id was not found.
     * onActivityResult removes the order at this index.
     */
    private int selectedPosition = -1;
    
    /**
     * Loading and error overlay, inflated separately and added on top of the root frame.
     */
    private View loadingView = null;
    LinearLayout loadingLayout = null;
    LinearLayout errorLayout = null;
    LinearLayout contentLayout = null;
    private ImageView loadingImage = null;
    
    /**
     * Given to each ApiRequest so that responses come back on this handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new MallOrderListHandler(this);
    
    // 创建一个新瓦片
    public static MallOrderListFragment newInstance(int num) {
        // The order type is stored under "num" in the arguments, which Android keeps when it
        // recreates the fragment, so onCreate can read it again.
        MallOrderListFragment fragment = new MallOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to order type 1.
        orderType = getArguments() != null ? getArguments().getInt("num") : 1;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // 填充瓦片布局
        View v = inflater.inflate(R.layout.fragment_mall_order_list, null);
        
        // 获取布局控件
        pullDownListView = (PullDownListView) v.findViewById(R.id.lvOrderList);
        // Turns on pull-to-refresh and automatic loading of the next page, and clears the
        // load-complete flag so that paging can start.
        pullDownListView.setPullRefreshEnabled(true, 0);
        pullDownListView.setAutoLoadMore(true);
        pullDownListView.setLoadComplete(false);
        listView = pullDownListView.getListView();
        
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(getResources().getColor( R.color.clListDivider)));
        // Sets the divider to one dp, expressed in pixels through the screen density.
        listView.setDividerHeight((int) getResources().getDisplayMetrics().density);
                
        // 初始化列表
        orders = new ArrayList();
        // Each rebuild of the view starts again from page 1 with an empty list, so earlier pages
        // are not appended twice.
        pageIndex = 1;
        // The adapter is given the orders list itself rather than a copy, so rows appended by
        // parseOrderList show up after notifyDataSetChanged.
        adapter = new MallOrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
        
        // 控件事件
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        pullDownListView.setOnPullDownListener(new OrderListRefreshListener(this));
        
        contentLayout = (LinearLayout) v.findViewById(R.id.layDispAll);
        
        // 查找子控件
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
        FrameLayout layAll = (FrameLayout) v.findViewById(R.id.layAll);
        // Added as the last child of the frame, so it is drawn above the content layout.
        layAll.addView(loadingView);

        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
        loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
        
        Button btnRetry = (Button) loadingView.findViewById(R.id.btnNetRetry);
        // The retry button's listener holds a reference to this fragment.
        btnRetry.setOnClickListener(new RetryClickListener(this));
        
        return v;
    }
    
    /**
     * 开始加载数据
     */
    @Override
    public void loadData() {
        // A refresh always reloads the list and shows the loading indicator.
        loadOrders(true);
    }
    
    /**
     * 加载订单列表
     * 
     * @param clearFlag 重新加载标志
     */
    protected void loadOrders(boolean clearFlag) {
        // 显示和开始动画
        if ( clearFlag ) {
            // For a full reload, the content and error views are hidden and the loading animation
            // starts, which requires the loading image's background to be an AnimationDrawable.
            // Page loads with clearFlag false skip this step, so the list stays on screen.
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);  
            ((AnimationDrawable) loadingImage.getBackground()).start();
        }
        
        // Type 5 is sent as 0. Because the field itself changes, the adapter also sees type 0 and
        // shows a status label on each row.
        if ( orderType == 5 ) {
            orderType = 0;
        }
        
        // Every value is sent as a string. The page size is fixed at 15, so page N covers orders
        // 15*(N-1)+1 to 15*N; for example, page 3 returns orders 31 to 45.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", GlobalConfig.userId);
            params.put("userPwd", GlobalConfig.userPwd);
            params.put("orderType", String.valueOf(orderType));
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(15));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action name getMallOrderList selects the server operation, and the reply goes to
        // handler.
        new ApiRequest(handler).send(getActivity(), false, "https://app2.shopapp.example/api.aspx", "getMallOrderList", params.toString());
    }
    
    /**
     * 解析订单列表数据
     * 
     * @param response 数据
     */
    protected void parseOrderList(String response) {
        // status defaults to "0", so a response with no status field is treated as a failure and
        // shows the server message, which is empty by default.
        String error = "0";
        String errorMsg = "";
        try {
            JSONObject responseValues = new JSONObject(response);
            if ( responseValues.has("status") ) {
                error = responseValues.getString("status");
            }
            if ( responseValues.has("statusMsg") ) {
                errorMsg = responseValues.getString("statusMsg");
            }
            // Only a status of "1" counts as success.
            if ( error.equals("1") ) {
                // An empty returnData skips parsing entirely. A non-empty value that is not a JSON
                // object makes getJSONObject throw, which ends in the generic error toast.
                if ( responseValues.getString("returnData").length() > 0 ) {
                    JSONObject jsonData = responseValues.getJSONObject("returnData");
                    // dataCount is the total across all pages. A value that is not a number
                    // throws, and the generic error toast is shown.
                    dataCount = Integer.valueOf(jsonData.getString("dataCount"));
                    if ( dataCount > 0 && jsonData.getString("orderList").length() > 0 ) {
                        JSONArray moneys = jsonData.getJSONArray("orderList");
                        for ( int i = 0; i < moneys.length(); i++ ) {
                            // Each field is URL-decoded as UTF-8. A missing field makes getString
                            // throw, which stops the loop and goes to the catch block.
                            JSONObject obj = (JSONObject) moneys.opt(i);
                            
                            // 填入列表数据
                            HashMap item = new HashMap();
                            item.put("id", URLDecoder.decode(obj.getString("id"), "UTF-8"));
                            item.put("orderNo", URLDecoder.decode(obj.getString("orderNo"), "UTF-8"));
                            item.put("orderTime", URLDecoder.decode(obj.getString("orderTime"), "UTF-8"));
                            item.put("nums", URLDecoder.decode(obj.getString("nums"), "UTF-8"));
                            item.put("moneys", URLDecoder.decode(obj.getString("moneys"), "UTF-8"));
                            item.put("scores", URLDecoder.decode(obj.getString("scores"), "UTF-8"));
                            // transit is not read from the response. It is added to moneys
                            // wherever a total is shown or passed on.
                            item.put("transit", "0");
                            item.put("status", URLDecoder.decode(obj.getString("status"), "UTF-8"));
                            item.put("review", URLDecoder.decode(obj.getString("review"), "UTF-8"));
                            // productList is kept as raw JSON array text and parsed with
                            // parseProductList each time the row is drawn.
                            item.put("productList", URLDecoder.decode(obj.getString("productList"), "UTF-8"));
                            // image and title start empty. The adapter fills them from the first
                            // product when it draws the row, and the close, transit and receive
                            // screens read them from the order map.
                            item.put("image", "");
                            item.put("title", "");
                            orders.add(item);
                        }
                    }
                    
                    // 填入列表
                    if ( isAdded() == true ) {
                        pageIndex = pageIndex + 1;
                        adapter.notifyDataSetChanged();
                        // Auto-loading is marked complete once getCount() minus one reaches
                        // dataCount. For example, with dataCount 40, loading stops when getCount()
                        // is 41 or more.
                        if ( listView.getCount() - 1 >= dataCount )
                            pullDownListView.setLoadComplete(true);
                    }
                }
                if ( dataCount > 0 ) {
                    
                }
            } else {
                if ( isAdded() == true ) {
                    // The server message is cut to at most 255 characters before it is appended to
                    // the error text.
                    Toast.makeText(getActivity(), getString(R.string.Error_Plugin_Err) + errorMsg.substring(0, Math.min(255, errorMsg.length())), Toast.LENGTH_LONG).show();
                }
            }
        } catch ( Exception firstException ) {
            // Any failure while parsing or decoding shows the generic error toast, but only while
            // the fragment is attached.
            if ( isAdded() == true ) {
                AppUtils.showErrorToast(getActivity());
            }
            firstException.printStackTrace();
        }
        
    }
    
    
    /**
     * 解析商品列表
     * 
     * @param productList 商品列表JSON数组
     * @return 包含商品列表的MAP数组
     */
    private ArrayList parseProductList(String productList) {
        // The product list is a bare JSON array, so it is wrapped as {"list": ...} to parse it
        // with JSONObject. If an error occurs, the items parsed up to that point are returned, and
        // a null or unparsable string gives an empty list.
        ArrayList returnValues = new ArrayList();
        
        try {
            String newProductList = "{\"list\":" + productList + "}";
            JSONObject productObject = new JSONObject(newProductList);
            JSONArray products = productObject.getJSONArray("list");
            for ( int i = 0; i < products.length(); i++ ) {
                JSONObject obj = (JSONObject) products.opt(i);
                
                // 填入列表数据
                HashMap item = new HashMap();
                item.put("id", URLDecoder.decode(obj.getString("id"), "UTF-8"));
                item.put("title", URLDecoder.decode(obj.getString("title"), "UTF-8"));
                item.put("image", URLDecoder.decode(obj.getString("image"), "UTF-8"));
                item.put("price", URLDecoder.decode(obj.getString("price"), "UTF-8"));
                returnValues.add(item);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        
        return returnValues;
    }
    
    
    /**
     * 线性适配器类
     */
    private class MallOrderAdapter extends BaseAdapter {
        Context context;
        ArrayList items;
        
        public MallOrderAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is simply the row's position.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;
            
            // 创建列表项视图
            if ( convertView == null ) {
                holder = new OrderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_mall_order, null);
                
                holder.serialText = (TextView) convertView.findViewById(R.id.txtSerial);
                holder.dateText = (TextView) convertView.findViewById(R.id.txtDate);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.imgPhoto);
                holder.statusText = (TextView) convertView.findViewById(R.id.txtOrderStatus);
                holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
                holder.numsText = (TextView) convertView.findViewById(R.id.txtNums);
                holder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
                holder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
                holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.layButton);
                holder.button1 = (Button) convertView.findViewById(R.id.btnButton1);
                holder.button2 = (Button) convertView.findViewById(R.id.btnButton2);
                
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            // 显示流数据详情
            holder.serialText.setText((CharSequence) ((Map) items.get(position)).get("orderNo"));
            holder.dateText.setText((CharSequence) ((Map) items.get(position)).get("orderTime"));
            // The product JSON is parsed again every time the row is drawn, and only the first
            // product supplies the photo and name.
            ArrayList products = parseProductList((String) ((Map) items.get(position)).get("productList"));
            if ( products.size() > 0 ) {
                String path = "/shopapp/cache/";
                ImageLoader.displayImage(path, holder.photoImage, 
                        (String) ((Map) products.get(0)).get("image"), 
                        (int) getResources().getDimension(R.dimen.seller_image_width),
                        (int) getResources().getDimension(R.dimen.seller_image_height),
                        R.drawable.score_default, null);
                holder.nameText.setText((CharSequence) ((Map) products.get(0)).get("title"));
                ((Map) orders.get(position)).put("image", (String) ((Map) products.get(0)).get("image"));
                ((Map) orders.get(position)).put("title", (String) ((Map) products.get(0)).get("title"));
            }
            holder.numsText.setText(String.format(getString(R.string.MallOrderList_NumsHint), 
                    ((Map) items.get(position)).get("nums")));
            // The price shown is moneys plus transit as doubles, together with scores as an int.
            // For example, moneys "12.5" and transit "0" show 12.5.
            holder.priceText.setText(String.format(getString(R.string.MallList_PriceHint), 
                    AppUtils.toDoubleSafe((String) ((Map) items.get(position)).get("moneys")) + AppUtils.toDoubleSafe((String) ((Map) items.get(position)).get("transit")),
                    AppUtils.toIntSafe((String) ((Map) items.get(position)).get("scores"))));
            
            
            // 显示按钮
            String status = (String) ((Map) items.get(position)).get("status");
            // Each row is first reset to a hidden status label and visible buttons, because rows
            // are recycled. The status then decides the buttons: 1 shows pay and close, 2 and 5
            // hide them all, 3 shows receive on button2, and 4 shows review on button2 unless
            // review is "1". Each visible button carries the order id in its tag.
            holder.statusText.setVisibility(View.GONE);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.button1.setOnClickListener(MallOrderListFragment.this);
            holder.button2.setOnClickListener(MallOrderListFragment.this);
            if ( status.equals("1") ) {
                holder.button1.setVisibility(View.VISIBLE);
                holder.button1.setTag(((Map) items.get(position)).get("id"));
                holder.button1.setText(getString(R.string.MallOrderList_ButtonPay));
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setTag(((Map) items.get(position)).get("id"));
                holder.button2.setText(getString(R.string.MallOrderList_ButtonClose));
            }
            if ( status.equals("2") ) {
                holder.buttonLayout.setVisibility(View.GONE);
            }
            if ( status.equals("3") ) {
                holder.button1.setVisibility(View.GONE);
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setTag(((Map) items.get(position)).get("id"));
                // handleOrderButton later compares this label text to choose the action, so the
                // label decides what a click does.
                holder.button2.setText(R.string.MallOrderList_ButtonReceive);
            }
            if ( status.equals("4") ) {
                if ( ((String) ((Map) items.get(position)).get("review")).equals("1") ) {
                    holder.buttonLayout.setVisibility(View.GONE);
                } else {
                    holder.button1.setVisibility(View.GONE);
                    holder.button2.setVisibility(View.VISIBLE);
                    holder.button2.setTag(((Map) items.get(position)).get("id"));
                    holder.button2.setText(R.string.MallOrderList_ButtonScore);
                }
            }
            if ( status.equals("5") )
                holder.buttonLayout.setVisibility(View.GONE);
            
            // In the all-orders view (type 0), the status is clamped to the range 1 to 5 and used
            // as index status-1 into strOrderStatusHint. For example, status 9 is clamped to 5 and
            // shows entry 4.
            if ( orderType == 0 ) {
                holder.statusText.setVisibility(View.VISIBLE);
                int orderStatus = AppUtils.toIntSafe((String) ((Map) items.get(position)).get("status"));
                if ( orderStatus < 1 )
                    orderStatus = 1;
                if ( orderStatus > 5 )
                    orderStatus = 5;
                holder.statusText.setText(getResources().getStringArray(R.array.strOrderStatusHint)[orderStatus - 1]);
            }
            
            return convertView;
        }
    }
    
    /**
     * 列表项布局保存类
     */
    class OrderViewHolder {
        /**
         * Child views of one row, looked up once when the row is inflated.
         */
        TextView serialText;
        TextView dateText;
        ImageView photoImage;
        TextView statusText;
        TextView nameText;
        TextView numsText;
        TextView priceText;
        LinearLayout buttonLayout;
        Button button1;
        Button button2;
    }
    
    /**
     * 查找订单列表项是第几项
     * 
     * @param id 列表项编号
     * @return 列表项序号
     */
    public int findOrderIndex(String id) {
        // Linear search that returns the first order whose id equals the given one, or -1 if none
        // does. Every order must have a non-null id, because equals is called on it.
        for ( int i = 0; i < orders.size(); i++ ) {
            String orderId = (String) ((Map) orders.get(i)).get("id");
            if ( orderId.equals(id) )
                return i;
        }
        return -1;
    }
    
    /**
     * 按钮处理
     */
    private void handleOrderButton(Button sender) {
        // The button's tag holds the order id set in getView. The resulting position is saved for
        // onActivityResult.
        selectedPosition = findOrderIndex(sender.getTag().toString());
        /// 列表项序号不存在
        if ( selectedPosition < 0 )
            return;
        
        /// 支付按钮
        if ( sender.getText().toString().equals(getString(R.string.MallOrderList_ButtonPay)) ) {
            // 显示支付界面
            ArrayList orderList = new ArrayList();
            // Payment receives a one-item list containing the id, the total money (moneys plus
            // transit) and the score, and is started with request code 101.
            HashMap order = new HashMap();
            order.put("id", (String) ((Map) orders.get(selectedPosition)).get("id"));
            order.put("money", String.valueOf(AppUtils.toDoubleSafe((String) ((Map) orders.get(selectedPosition)).get("moneys")) + AppUtils.toDoubleSafe((String) ((Map) orders.get(selectedPosition)).get("transit"))));
            order.put("score", (String) ((Map) orders.get(selectedPosition)).get("scores"));
            orderList.add(order);
            MyApplication.getInstance().finishAll();
            Intent intent = new Intent(getActivity(), OrderPayNewActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("orderList", orderList);
            startActivityForResult(intent, 101);
        }
        
        /// 订单关闭按钮
        if ( sender.getText().toString().equals(getString(R.string.MallOrderList_ButtonClose)) ) {
            // The close screen receives the order's summary fields and returns through request
            // code 102.
            Intent intent = new Intent(getActivity(), MallOrderCloseActivity.class);
            intent.putExtra("id", (String) ((Map) orders.get(selectedPosition)).get("id"));
            intent.putExtra("image", (String) ((Map) orders.get(selectedPosition)).get("image"));
            intent.putExtra("title", (String) ((Map) orders.get(selectedPosition)).get("title"));
            intent.putExtra("nums", (String) ((Map) orders.get(selectedPosition)).get("nums"));
            intent.putExtra("moneys", (String) ((Map) orders.get(selectedPosition)).get("moneys"));
            intent.putExtra("scores", (String) ((Map) orders.get(selectedPosition)).get("scores"));
            intent.putExtra("transit", (String) ((Map) orders.get(selectedPosition)).get("transit"));
            startActivityForResult(intent, 102);
        }
        
        /// 快递查询按钮
        if ( sender.getText().toString().equals(getString(R.string.MallOrderList_ButtonTransit)) ) {
            // Started with startActivity, so no result comes back and the list does not change.
            Intent intent = new Intent(getActivity(), MallOrderTransitActivity.class);
            intent.putExtra("id", (String) ((Map) orders.get(selectedPosition)).get("id"));
            intent.putExtra("image", (String) ((Map) orders.get(selectedPosition)).get("image"));
            intent.putExtra("title", (String) ((Map) orders.get(selectedPosition)).get("title"));
            intent.putExtra("nums", (String) ((Map) orders.get(selectedPosition)).get("nums"));
            intent.putExtra("moneys", (String) ((Map) orders.get(selectedPosition)).get("moneys"));
            intent.putExtra("scores", (String) ((Map) orders.get(selectedPosition)).get("scores"));
            intent.putExtra("transit", (String) ((Map) orders.get(selectedPosition)).get("transit"));
            startActivity(intent);
        }
        
        /// 确认收货按钮
        if ( sender.getText().toString().equals(getString(R.string.MallOrderList_ButtonReceive)) ) {
            // The receive screen returns RESULT_OK after a successful confirmation, through
            // request code 103.
            Intent intent = new Intent(getActivity(), MallOrderReceiveActivity.class);
            intent.putExtra("id", (String) ((Map) orders.get(selectedPosition)).get("id"));
            intent.putExtra("image", (String) ((Map) orders.get(selectedPosition)).get("image"));
            intent.putExtra("title", (String) ((Map) orders.get(selectedPosition)).get("title"));
            intent.putExtra("nums", (String) ((Map) orders.get(selectedPosition)).get("nums"));
            intent.putExtra("moneys", (String) ((Map) orders.get(selectedPosition)).get("moneys"));
            intent.putExtra("scores", (String) ((Map) orders.get(selectedPosition)).get("scores"));
            intent.putExtra("transit", (String) ((Map) orders.get(selectedPosition)).get("transit"));
            startActivityForResult(intent, 103);
        }
        
        /// 订单评价按钮
        if ( sender.getText().toString().equals(getString(R.string.MallOrderList_ButtonScore)) ) {
            // The review screen gets the raw productList JSON instead of the copied image and
            // title, and returns through request code 104.
            Intent intent = new Intent(getActivity(), MallOrderReviewActivity.class);
            intent.putExtra("id", (String) ((Map) orders.get(selectedPosition)).get("id"));
            intent.putExtra("productList", (String) ((Map) orders.get(selectedPosition)).get("productList"));
            startActivityForResult(intent, 104);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the two row buttons are handled; clicks with any other id are ignored.
        switch ( v.getId() ) {
            case R.id.btnButton1:
            case R.id.btnButton2:
                handleOrderButton((Button) v);
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when they are RESULT_OK and the fragment is still attached.
        if ( resultCode == Activity.RESULT_OK ) {
            if ( isAdded() == true ) {
                switch (requestCode) {
                    case 101:
                        // 修改列表
                        Bundle bunde = data.getExtras(); 
                        // The payment screen must return an "orderOk" string. "1" removes the paid
                        // order from this list, and any other value shows an error and keeps the
                        // order.
                        String orderOk = (String) bunde.get("orderOk");
                        if ( orderOk.equals("1") ) {
                            Toast.makeText(getActivity(), getString(R.string.MallOrderPay_OkHint), Toast.LENGTH_LONG).show();
                            orders.remove(selectedPosition);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.get_order_status_err), Toast.LENGTH_LONG).show();
                        }
                        break;
    
                    case 102:
                    case 103:
                    case 104:
                        // 修改列表
                        orders.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
