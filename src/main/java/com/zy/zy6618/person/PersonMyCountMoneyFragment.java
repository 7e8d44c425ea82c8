/*
 * Shows the logged-in user's money balance and a paged history of money entries. onCreateView puts
 * the balance kept in shared preferences into the header. It also hooks a MoneyAdapter that shares
 * the fragment's items list onto the pull-down list, and lays a loading and error view over the
 * screen. loadData calls loadHistory, which asks ApiRequest for the page in pageIndex, 15 rows at
 * a time, and gives it this fragment's handler for the reply. parseMoneyResponse appends the
 * parsed rows to items, moves pageIndex on and switches off further loading once the list holds
 * totalCount rows. Because pageIndex only advances in parseMoneyResponse, a second request sent
 * before a reply is parsed asks for the same page again.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户中心金额账户Fragment
 */
public class PersonMyCountMoneyFragment extends BaseFragment {
    /**
     * The scrolling list inside pullDownList; parseMoneyResponse reads its row count to decide
     * whether more pages exist.
     */
    private PullDownScroll pullDownScroll;
    // 下拉更多
    PullDownListView pullDownList;
    // 适配器对象
    private MoneyAdapter moneyAdapter;
    // 列表默认加载第一页
    private int pageIndex = 1;
    // 列表数据总数
    private int totalCount;
    // 用户金额
    private String money = "";
    // 列表存放数据
    private List items = null;
    // 等待界面逻辑
    private View loadingView = null;
    // 网络异常界面
    LinearLayout errorLayout = null;
    // 充值按钮
    private Button rechargeButton;
    // 动画加载界面
    LinearLayout loadingLayout = null;
    // 动画加载界面logo
    private ImageView loadingImage;
    // 当前金额显示文本
    private String moneyHtml;

    // 不同状态设置
    RelativeLayout contentLayout;
    // 显示金额的布局指定
    private TextView limitText;
    // 获取后台参数传入hander
    @SuppressLint("HandlerLeak")
    Handler handler = new MyCountMoneyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_person_my_count, null);
        // 初始化布局
        contentLayout = (RelativeLayout) view.findViewById(R.id.layDispAll);
        // Starts hidden, and loadHistory(true) hides it again each time a loading pass begins.
        contentLayout.setVisibility(View.GONE);
        limitText = (TextView) view.findViewById(R.id.tvCurLimit);
        rechargeButton = (Button) view.findViewById(R.id.btnRechange);
        rechargeButton.setText(getResources().getString(R.string.Person_bind_account));
        rechargeButton.setOnClickListener(new BindAnhuitongClickListener(this));
        // The button gets the bind-account caption and a click listener but starts hidden.
        rechargeButton.setVisibility(View.GONE);
        // 取得用户的金额信息
        money = getActivity().getSharedPreferences("pref_file_name", Context.MODE_PRIVATE).getString("money", "");
        // An empty stored value means no balance is known, so the header shows the unset message
        // instead of the label, currency sign and amount; a stored "12.50" gives the current-money
        // label followed by the currency sign and 12.50 inside the coloured font.
        if (!money.equals("")) {
            moneyHtml = getResources().getString(R.string.person_my_count_current_money) + "<font color='#e84c3d'>"
                    + getResources().getString(R.string.Person_Rmb_flag) + money + "</font>";
        } else {
            moneyHtml = "<font color='#e84c3d'>" + getString(R.string.person_unset_anhuitong) + "</font>";
        }
        // Html.fromHtml turns the font tag into a coloured span, so the built string has to stay
        // simple valid HTML.
        limitText.setText(Html.fromHtml(moneyHtml));
        // 列表初始化
        pullDownList = (PullDownListView) view.findViewById(R.id.lvMyCountList);
        pullDownList.setPullLoadEnabled(true, 0);
        // Its pull-to-refresh listener does nothing, so a pull would only leave the header spinning.
        pullDownList.setPullRefreshEnabled(false);
        pullDownList.setAutoLoadEnabled(true);
        // The list starts as not exhausted; parseMoneyResponse sets the no-more-data state once
        // enough rows are shown.
        pullDownList.setNoMoreData(false);
        pullDownScroll = pullDownList.getListView();
        pullDownScroll.setCacheColorHint(0);
        pullDownScroll.setDivider(new ColorDrawable(getResources().getColor(R.color.clDetailSubDivider)));
        pullDownScroll.setDividerHeight(1);
        // This same list object is handed to MoneyAdapter, so rows added or cleared in
        // parseMoneyResponse reach the screen once notifyDataSetChanged is called.
        items = new ArrayList();
        // Recreating the view restarts paging at the first page.
        pageIndex = 1;
        moneyAdapter = new MoneyAdapter(getActivity(), items);
        pullDownScroll.setAdapter(moneyAdapter);
        pullDownScroll.setOnItemClickListener(new MyCountMoneyItemClickListener(this));
        pullDownList.setOnPullDownListener(new MyCountMoneyRefreshListener(this));

        // 等待界面逻辑
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
        // The loading and error overlay is added last to the FrameLayout, so it draws above the
        // content already in it.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layAll);
        frameLayout.addView(loadingView);
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
        loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
        Button loadingButton = (Button) loadingView.findViewById(R.id.btnNetRetry);
        // The retry button of the error layout uses MyCountMoneyLoadMoreClickListener.
        loadingButton.setOnClickListener(new MyCountMoneyLoadMoreClickListener(this));
        return view;
    }

    @Override
    public void loadData() {
        // Each loadData call shows the loading overlay before requesting the page in pageIndex.
        loadHistory(true);
    }

    /**
     * 获取历史记录
     */
    protected void loadHistory(boolean fromCacheFirst) {
        // With true the content and error layouts are hidden, the loading layout is shown and its
        // frame animation started; with false the request goes out without touching the screen.
        if (fromCacheFirst) {
            // 隐藏主界面其他细节以准备加载
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // 开始动画
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            // imgLoading's background must be an AnimationDrawable, or the cast above throws
            // ClassCastException.
            animationDrawable.start();
        }
        // The request body carries the user id, password, current pageIndex and page size, all as
        // strings.
        JSONObject temp = new JSONObject();
        try {
            temp.put("userId", GlobalConfig.userId);
            temp.put("userPwd", GlobalConfig.userPwd);
            temp.put("pageIndex", pageIndex + "");
            temp.put("pageSize", "15");
        } catch (Exception e) {
        }
        // A new ApiRequest is made for every call, each reporting to the same handler field.
        ApiRequest apiRequest = new ApiRequest(handler);
        apiRequest.request(getActivity(), false, "https://app.service.example/api.aspx", "getUserMoneyHistory",
                temp.toString());
    }

    /**
     * 解析金额数据列表
     *
     * @param response 返回数据
     */
    final void parseMoneyResponse(String response) {
        // Starting from "0" means a reply with no status field counts as a failure and ends in the
        // error toast.
        String status = "0";    // 成功失败标识符
        String statusMsg = "";  // 错误信息代码
        try {
            JSONObject ret = new JSONObject(response);
            // 状态值为1表示成功
            if (ret.has("status")) {
                status = ret.getString("status");
            }
            // 返回错误信息
            if (ret.has("statusMsg")) {
                statusMsg = ret.getString("statusMsg");
            }
            if (status.equals("1")) {
                // getString gives the JSON text of returnData; when that text is empty the reply
                // is ignored and pageIndex stays put.
                if (ret.getString("returnData").length() > 0) {
                    JSONObject returnData = ret.getJSONObject("returnData");
                    // dataCount is the server's total row count across all pages; a non-numeric
                    // value throws NumberFormatException and lands in the generic error toast.
                    totalCount = Integer.valueOf(returnData.getString("dataCount"));
                    if (totalCount > 0) {
                        // 加载第一页时先清空列表
                        if (pageIndex == 1 && items != null) {
                            // Only a first-page reply with a positive count replaces the existing
                            // rows; later pages append.
                            items.clear();
                        }
                        if (returnData.getString("moneyList").length() > 0) {
                            JSONArray jsonTopicList = returnData.getJSONArray("moneyList");
                            for (int i = 0; i < jsonTopicList.length(); i++) {
                                JSONObject topicObj = jsonTopicList.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Each field is URL-decoded as UTF-8, so "+" and "%20" both become
                                // spaces; a malformed escape throws and lands in the catch block.
                                map.put("time", URLDecoder.decode(topicObj.getString("time"), "UTF-8"));
                                map.put("type", URLDecoder.decode(topicObj.getString("type"), "UTF-8"));
                                map.put("value", URLDecoder.decode(topicObj.getString("value"), "UTF-8"));
                                items.add(map);
                            }
                        }
                    }
                    // pageIndex advances after any successful reply carrying returnData, even one
                    // with no rows, so the next loadHistory asks for the following page; after the
                    // first reply it is 2.
                    pageIndex += 1;
                    // isAdded keeps UI work from running when the reply arrives after the fragment
                    // has left its activity.
                    if (this.isAdded()) {
                        moneyAdapter.notifyDataSetChanged();
                    }
                    // 如果已加载的数量达到总数，则说明到底了，设置为不允许更多状态
                    if ((pullDownScroll.getCount() - 1) >= totalCount) {
                        // The list's count minus one is compared with totalCount: with totalCount
                        // 20, a count of 21 or more stops further loading, while a count of 20
                        // still allows one more request.
                        pullDownList.setNoMoreData(true);
                    }
                }
            } else {
                if (this.isAdded()) {
                    // statusMsg is cut to its first 255 characters, so a 300-character message
                    // shows only its first 255 after the plugin-error prefix.
                    Toast
                            .makeText(getActivity(), getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG)
                            .show();
                }
            }
        } catch (Exception e) {
            // JSON, number and decoding failures all reach here and show a generic error toast
            // while the fragment is attached.
            if (this.isAdded()) {
                AppUtils.showErrorToast(getActivity());
            }
            e.printStackTrace();
        }
    }

    // 显示金额信息的适配器
    class MoneyAdapter extends BaseAdapter {
        /**
         * Refers to the fragment's own items list, not a copy.
         */
        List items;
        Context context;

        public MoneyAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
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
            // Row ids are positions, so they shift whenever the list is cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoneyViewHolder holder;
            // A recycled row view already carries its MoneyViewHolder in its tag, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                holder = new MoneyViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.list_person_mycount, null);
                // 对ListView的内容变量进行初始化
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.infoView1 = (TextView) convertView.findViewById(R.id.tvInfo1);
                holder.infoView2 = (TextView) convertView.findViewById(R.id.tvInfo2);
                convertView.setTag(holder);
            } else {
                holder = (MoneyViewHolder) convertView
                        .getTag();
            }
            // 绑定值
            holder.nameView.setText(((HashMap<String, String>) items.get(position)).get("type"));
            // Each row is a HashMap built in parseMoneyResponse: type goes to the name view, value
            // to the first info view and time to the second.
            holder.infoView1.setText(((HashMap<String, String>) items.get(position)).get("value"));
            holder.infoView2.setText(((HashMap<String, String>) items.get(position)).get("time"));
            return convertView;
        }
    }

    // 金额列表布局
    class MoneyViewHolder {
        /**
         * Cached child views of one row, stored as the row view's tag by getView.
         */
        TextView nameView;
        TextView infoView1;
        TextView infoView2;
    }
}
