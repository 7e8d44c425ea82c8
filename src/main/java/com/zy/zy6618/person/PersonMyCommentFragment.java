/*
 * Lists the user's order items for one review tab, fetching them page by page from
 * getUserReviewGoodsList and appending each page to the comments list shared with
 * CommentListAdapter. The tab number given to newInstance becomes tabType, which picks the status
 * sent with the request and the row button's text. loadData and clearDataLoaded start a page-1
 * request behind the loading view, and parseList appends rows, advances pageIndex and marks the
 * list fully loaded once the rows reach dataCount. parseDeleteResult removes the row at
 * deletePosition after a successful delete. The host activity must implement
 * BaseFragment.Callback, which is used to ask it to refresh a page after an edit returns.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ViewHolder;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.utils.PullDownListView;
import com.zy.utils.PullDownScroll;
import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心:晒单或评价返利列表Fragment
 * 
 */
public class PersonMyCommentFragment extends BaseFragment {

    /** 列表控件 **/
    private PullDownScroll listView;
    /** 下拉分页功能列表 */
    PullDownListView pullDownList;
    /** 晒单返利列表Adapter */
    private CommentListAdapter adapter;
    /** 当前页码 **/
    private int pageIndex = 1;
    /**控制数据显示**/
    private BaseFragment.Callback callback;
    /** 列表对象 */
    private List comments = new ArrayList();
    /** 载入中或者错误用画面 **/
    private View loadingView = null;
    /** 载入中画面 **/
    LinearLayout netLoadingLayout = null;
    /** 没有网络画面 **/
    LinearLayout netErrorLayout = null;
    /** 载入中图片 */
    private ImageView loadingImage;
    /**
     * Content area that requestList hides while the loading view is shown.
     */
    LinearLayout contentLayout;
    /**
     * 1 or 2 from the newInstance argument, defaulting to 1 when there are no arguments; it is
     * sent as the list status and chooses the row button text.
     */
    int tabType;
    /**
     * dataCount from the latest list reply, compared with the list's item count to decide when
     * every row is loaded.
     */
    private int reviewCount;
    /**
     * Index into comments of the row whose delete is pending; parseDeleteResult removes that row
     * on success.
     */
    private int deletePosition;

    /**
     * listHandler is the handler requestList gives to ApiRequest for list replies.
     */
    @SuppressLint("HandlerLeak")
    Handler listHandler = new MyCommentHandler(this);
    @SuppressLint("HandlerLeak")
    Handler deleteHandler = new MyCommentDataHandler(this);

    /**
     * 自定义构造，带序号
     * 
     * @return 定义对象
     */
    public static PersonMyCommentFragment newInstance(int num) {
        // 实例化
        PersonMyCommentFragment f = new PersonMyCommentFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // Stored under "num" and read back in onCreate as tabType.
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabType = (getArguments() != null) ? getArguments().getInt("num") : 1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement BaseFragment.Callback makes attaching fail with a
            // ClassCastException.
            callback = (BaseFragment.Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View localView = inflater.inflate(R.layout.fragment_single_list, null);
        pullDownList = (PullDownListView) localView.findViewById(R.id.list);
        pullDownList.setAutoLoadMore(true, 0);
        // Its pull-to-refresh listener does nothing, so a pull would only leave the header spinning.
        pullDownList.setPullRefreshEnabled(false);
        pullDownList.setShowFooter(true);
        // Starts as not all loaded; parseList sets it to true once the rows reach dataCount.
        pullDownList.setAllLoaded(false);

        listView = pullDownList.getListView();
        // 取消列表点击时背景变黑
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.color.clDetailSubDivider));
        listView.setDividerHeight(1);
        // The adapter is given the same comments list this fragment appends to, so
        // notifyDataSetChanged after parsing shows the new rows.
        adapter = new CommentListAdapter(getActivity(), comments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyCommentItemClickListener(this));
        listView.setOnItemLongClickListener(new MyCommentItemLongClickListener(this));
        pullDownList.setOnPullDownListener(new MyCommentRefreshListener(this));

        // ////////////////////////////////////
        // 载入中或者错误用画面
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_error, null);
        FrameLayout frm = (FrameLayout) localView.findViewById(R.id.layAll);
        // Stacks the loading/error overlay on the layAll frame above the content.
        frm.addView(loadingView);

        // 载入中画面
        netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        // 没有网络画面 
        netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
        // 载入中图片 
        loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);
        // 内容
        contentLayout = (LinearLayout) localView.findViewById(R.id.layDispAll);
        Button tvReload = (Button) loadingView.findViewById(R.id.btnNetRetry);
        tvReload.setOnClickListener(new MyCommentRetryClickListener(this));

        return localView;
    }

    @Override
    public void loadData() {
        // tabType doubles as the status value sent, so tab 1 requests status 1 and tab 2 requests
        // status 2; any other value sends nothing.
        if (tabType == 1) {
            requestList(true, 1);
        } else if (tabType == 2) {
            requestList(true, 2);
        }
    }

    @Override
    public void clearDataLoaded() {
        super.clearDataLoaded();

        // Starts over from page 1 with an empty list so the reload does not append to old rows.
        pageIndex = 1;
        // This load counts as the view's load, so opening the tab does not ask for page 1 again.
        viewCreated = false;
        comments.clear();
        if (tabType == 1) {
            requestList(true, 1);
        } else if (tabType == 2) {
            requestList(true, 2);
        }
    }

    /**
     * 载入返利晒单评价列表
     * 
     * @param isLoading true 显示loading画面,否则不显示
     */
    final void requestList(boolean isLoading, int isReview) {
        // With true, the content and error views are hidden and the spinner is started; with
        // false, the request is sent and the screen is left as it is.
        if (isLoading) {
            // 隐藏内容
            contentLayout.setVisibility(View.GONE);
            // 没有网络画面
            netErrorLayout.setVisibility(View.GONE);
            // 显示正在载入
            netLoadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable)loadingImage.getBackground()).start();
        }

        // 发送请求
        JSONObject json = new JSONObject();
        // Pages hold 15 rows, and pageIndex is the next page to fetch, advanced only by parseList
        // after a successful reply; a put that throws skips the keys after it, but the request is
        // still sent.
        try {
            // 用户名称
            json.put("userId", GlobalConfig.userId);
            // 密码
            json.put("userPwd", GlobalConfig.userPwd);
            // 页数
            json.put("pageIndex", pageIndex);
            // 页大小
            json.put("pageSize", "15");
            // 当前类别
            json.put("status", String.valueOf(isReview));
        } catch (Exception ex) {
        }

        // 发送请求
        new ApiRequest(listHandler).post(
            getActivity(),
            false,
            "https://app2.shop.example/api.aspx",
            "getUserReviewGoodsList",
            json.toString());
    }

    /**
     * 提取返利晒单评价列表
     * 
     * @param json 返回的JSON字串
     */
    final void parseList(String json) {
        // Any failure, including a non-numeric dataCount or a missing row field, shows the generic
        // error toast if the fragment is still added.
        try {
            String status = "0";
            String statusMsg = "";
            JSONObject object = new JSONObject(json);
            if (object.has("status")) {
                status = object.getString("status");
            }
            if (object.has("statusMsg")) {
                statusMsg = object.getString("statusMsg");
            }
            // Only status "1" is success, and a missing status counts as "0"; a failure toasts
            // Error_Plugin_Err plus at most 255 characters of statusMsg.
            if (status.equals("1")) {
                // 正常情况下
                String returnData = object.getString("returnData");
                if (returnData.length() > 0) {
                    JSONObject newData = object.getJSONObject("returnData");
                    // 取得列表的总数
                    reviewCount = Integer.valueOf(URLDecoder.decode(newData.getString("dataCount"), "UTF-8"));

                    // dataCount is URL-decoded and then parsed as an integer; when it is 0, no
                    // rows are read, but the page index still advances below.
                    if (reviewCount > 0) {
                        // An empty goodsList string adds no rows for this page.
                        if (newData.getString("goodsList").length() > 0) {
                            JSONArray jsonArr = newData.getJSONArray("goodsList");

                            JSONObject jsonObj = null;
                            for (int i = 0; i < jsonArr.length(); i++) {
                                jsonObj = jsonArr.getJSONObject(i);

                                HashMap comment = new HashMap();
                                // 订单编号
                                comment.put("orderId", jsonObj.getString("orderId"));
                                // 商品ID
                                comment.put("itemId", jsonObj.getString("itemId"));
                                // 商品图片
                                comment.put("image", jsonObj.getString("image"));
                                // 商品名称
                                comment.put("title", URLDecoder.decode(jsonObj.getString("title"), "UTF-8"));
                                // status, reviewId and newReplay are stored as raw strings,
                                // without URL decoding.
                                comment.put("status", jsonObj.getString("status"));
                                comment.put("reviewId", jsonObj.getString("reviewId"));

                                comment.put("newReplay", jsonObj.getString("newReplay"));

                                // Rows are appended, so a reload must clear comments first, as
                                // clearDataLoaded and onActivityResult do.
                                comments.add(comment);
                            }
                        }
                    }
                    // When the fragment is no longer added, the parsed rows stay in comments, but
                    // pageIndex is not advanced and the adapter is not notified.
                    if (isAdded()) {
                        // 更新下一页页码
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                        // Example: after a second page of 5 rows there are 20 rows with dataCount
                        // 20; if the list view reports 21 items, 21 - 1 >= 20 and the list is
                        // marked all loaded.
                        if (listView.getCount() - 1 >= reviewCount) {
                            pullDownList.setAllLoaded(true);
                        }
                    }
                }
            } else {
                if (isAdded()) {
                    // 执行操作失败
                    Toast.makeText(
                        getActivity(),
                        getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
                        Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            if (isAdded()) {
                AppUtils.showErrorToast(getActivity());
            }
            ex.printStackTrace();
        }
    }

    final void parseDeleteResult(String json) {
        try {
            String status = "0";
            String statusMsg = "";
            JSONObject object = new JSONObject(json);
            if (object.has("status")) {
                status = object.getString("status");
            }
            if (object.has("statusMsg")) {
                statusMsg = object.getString("statusMsg");
            }
            // The row at deletePosition is removed only on status "1"; otherwise a toast shows at
            // most 255 characters of statusMsg and the list is unchanged.
            if (isAdded()) {
                if (status.equals("1")) {
                    // remove(int) shifts the later rows down by one, so a position saved earlier
                    // for any of them no longer matches afterwards.
                    comments.remove(deletePosition);
                    adapter.notifyDataSetChanged();

                    CommonUtils.showToast(getActivity(), getString(R.string.person_del_comment_success));
                } else {
                    if (isAdded()) {
                        // 执行操作失败
                        Toast.makeText(
                            getActivity(),
                            getString(R.string.Error_Plugin_Err)
                                + statusMsg.substring(0, Math.min(255, statusMsg.length())).substring(
                                    0,
                                    Math.min(255, statusMsg.length())),
                            Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            if (isAdded()) {
                AppUtils.showErrorToast(getActivity());
            }
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and request code 100 marks a returning edit of a
        // list entry.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // 晒单列表修改后画面刷新
                case 100:
                    // Asks the host to refresh pager page 1 (the second tab), then reloads this
                    // fragment's own list with status 1, whatever its tabType.
                    callback.onActionIndex(1);
                    // from page 1 again, without the rows shown so far
                    pageIndex = 1;
                    comments.clear();
                    requestList(true, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 自定义返利晒单评价列表Adapter
     */
    @SuppressLint("CutPasteId")
    class CommentListAdapter extends BaseListAdapter {
        /**
         * Aliases of the enclosing fragment and of its row list.
         */
        final PersonMyCommentFragment owner = PersonMyCommentFragment.this;
        final List comments = PersonMyCommentFragment.this.comments;

        /**
         * 构造
         * 
         * @param context 上下文
         * @param list 数据列表
         */
        public CommentListAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.obtain is given convertView for reuse, so every view below is set again
            // for each position.
            ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_good_commet);

            ImageView goodImage = (ImageView) holder.findView(R.id.ivGood);
            TextView goodTitle = (TextView) holder.findView(R.id.tvGoodTitle);
            Button commentButton = (Button) holder.findView(R.id.btnComment);
            ImageLoader.loadImage(
                "/shopapp/cache/",
                goodImage,
                (String) ((HashMap)dataList.get(position)).get("image"),
                (int) PersonMyCommentFragment.this.getResources().getDimension(R.dimen.zero_image_width),
                (int) PersonMyCommentFragment.this.getResources().getDimension(R.dimen.zero_image_height),
                R.drawable.seller_default,
                null);
            goodTitle.setText((String) ((HashMap)dataList.get(position)).get("title"));

            // The button text follows the tab: person_my_comment_comment on tab 1,
            // person_my_comment_look on tab 2.
            if (tabType == 1) {
                commentButton.setText(PersonMyCommentFragment.this.getString(R.string.person_my_comment_comment));
            } else if (tabType == 2) {
                commentButton.setText(PersonMyCommentFragment.this.getString(R.string.person_my_comment_look));
            }
            // Each bind creates a new open listener carrying this position, so a reused row view
            // does not keep an old position.
            commentButton.setOnClickListener(new MyCommentItemOpenListener(this, position));
            return holder.getRootView();            
        }
    }
}
