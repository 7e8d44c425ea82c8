/*
 * Loads and shows the detail of one order item's review: the product, the user's rating, text and
 * photos, and the seller's reply. onCreate reads orderId and itemId from the launching Intent,
 * lays the shared loading/error view over the page and calls loadDetail. loadDetail shows the
 * spinner and posts getUserOrderGoodsReviewDetail with the user's credentials and those IDs
 * through an ApiRequest built with requestHandler. parseDetail turns the reply into the detailData
 * map and then calls showDetail, which fills the views from that map, so showDetail depends on
 * detailData having just been set.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.image.ImageLoader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心:返利晒单详情Activity
 * 
 */
public class PersonMyCommentDetailActivity extends Activity {

    /** 载入中或者错误用画面 **/
    private View loadingView = null;
    /** 载入中画面 **/
    LinearLayout netLoadingLayout = null;
    /** 没有网络画面 **/
    LinearLayout netErrorLayout = null;
    /** 载入中图片 */
    private ImageView loadingImage;
    /**
     * Page content; loadDetail hides it while a request is running.
     */
    LinearLayout contentLayout;

    // 订单ID
    private String orderId;
    // 商品ID
    private String itemId;
    // 返利晒单详细信息
    HashMap detailData;

    /**
     * This is the handler loadDetail gives to ApiRequest for the detail request.
     */
    @SuppressLint("HandlerLeak")
    Handler requestHandler = new CommentDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_comment_detail);

        // 传过来的订单ID
        orderId = getIntent().getStringExtra("orderId");
        // 传过来的商品ID
        itemId = getIntent().getStringExtra("itemId");

        // 标题设置
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.title_person_my_comment_detail));

        View imgBack = findViewById(R.id.btnTitleBack);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new CommentDetailCloseClickListener(this));

        // ////////////////////////////////////
        // 载入中或者错误用画面
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
        FrameLayout frm = (FrameLayout) findViewById(R.id.layAll);
        // Added to the layAll frame after its existing children, so the loading/error overlay sits
        // above the content.
        frm.addView(loadingView);

        // 载入中画面
        netLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        // 没有网络画面
        netErrorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
        // 载入中图片
        loadingImage = (ImageView) loadingView.findViewById(R.id.imgLoading);

        // 内容
        contentLayout = (LinearLayout) findViewById(R.id.layDispAll);

        Button tvReload = (Button) loadingView.findViewById(R.id.btnNetRetry);

        tvReload.setOnClickListener(new CommentDetailReloadClickListener(this));
        loadDetail();
    }

    /**
     * 载入返利晒单详细
     */
    final void loadDetail() {
        // 隐藏内容
        contentLayout.setVisibility(View.GONE);
        // 没有网络画面
        netErrorLayout.setVisibility(View.GONE);
        // 显示正在载入
        netLoadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingImage.getBackground()).start();

        // 发送请求
        JSONObject json = new JSONObject();
        // A put that throws skips the keys after it, but the request is still sent with the keys
        // already added; with org.json, a null orderId or itemId extra means that key is simply
        // absent.
        try {
            // 用户名称
            json.put("userId", GlobalConfig.userId);
            // 密码
            json.put("userPwd", GlobalConfig.userPwd);
            // 订单ID
            json.put("orderId", orderId);
            // 商品ID
            json.put("itemId", itemId);
        } catch (Exception ex) {
        }
        // 发送请求
        new ApiRequest(requestHandler).post(
            this,
            false,
            "https://app2.shop.example/api.aspx",
            "getUserOrderGoodsReviewDetail",
            json.toString());
    }

    /**
     * 提取返利晒单详细
     * 
     * @param json 返回的JSON字串
     */
    final void parseDetail(String json) {
        // Any JSON or decoding failure, including a key missing from returnData, lands in the
        // catch below and shows the generic error toast instead of the detail.
        try {
            // status defaults to "0", so a reply without a status key takes the failure branch.
            String status = "0";
            String statusMsg = "";
            JSONObject object = new JSONObject(json);
            if (object.has("status")) {
                status = object.getString("status");
            }
            if (object.has("statusMsg")) {
                statusMsg = object.getString("statusMsg");
            }
            // Only "1" counts as success; any other status shows Error_Plugin_Err followed by at
            // most the first 255 characters of statusMsg.
            if (status.equals("1")) {
                // 正常情况下
                String returnData = object.getString("returnData");
                // An empty returnData string leaves detailData and the views as they were and
                // shows no toast.
                if (returnData.length() > 0) {
                    JSONObject newData = object.getJSONObject("returnData");
                    // 返利晒单详细信息
                    detailData = new HashMap();
                    // getString throws for any absent key, so every field below is required; only
                    // goodsTitle, content and sellerReplay are URL-decoded as UTF-8, the rest are
                    // stored as sent.
                    detailData.put("id", newData.getString("id"));
                    // 商品ID
                    detailData.put("goodsId", newData.getString("goodsId"));
                    // 商品图片
                    detailData.put("goodsImage", newData.getString("goodsImage"));
                    // 商品名称
                    detailData.put("goodsTitle", URLDecoder.decode(newData.getString("goodsTitle"), "utf-8"));
                    // Prices and scores stay strings here; showDetail formats the money and score
                    // and parses score into a number for the stars.
                    detailData.put("goodsPrice", newData.getString("goodsPrice"));
                    detailData.put("goodsMoney", newData.getString("goodsMoney"));
                    detailData.put("goodsScore", newData.getString("goodsScore"));
                    detailData.put("score", newData.getString("score"));
                    // 晒单内容
                    detailData.put("content", URLDecoder.decode(newData.getString("content"), "utf-8"));
                    // 晒单图片信息
                    detailData.put("imgList", newData.getString("imgList"));
                    // 商家回复内容
                    detailData.put("sellerReplay", URLDecoder.decode(newData.getString("sellerReplay"), "utf-8"));
                    // 商家回复时间
                    detailData.put("replayTime", newData.getString("replayTime"));
                    // 晒单时间
                    detailData.put("time", newData.getString("time"));
                    // 显示信息
                    showDetail();
                }
            } else {
                // 执行操作失败
                Toast.makeText(
                    this,
                    getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
                    Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // An exception thrown inside showDetail also ends up here, because showDetail is
            // called within this try.
            AppUtils.showErrorToast(this);
            ex.printStackTrace();
        }
    }

    /**
     * 显示返利晒单详细
     */
    private void showDetail() {
        // /////////////////////////////////////////////////////
        // 商品信息
        // /////////////////////////////////////////////////////
        ImageView imgGood = (ImageView) this.findViewById(R.id.ivGoodImg);
        // Loads the product image into the given cache folder at the zero_image size, with the
        // seller_default drawable passed as the default.
        ImageLoader.loadImage(
            "/shopapp/cache/",
            imgGood,
            (String) detailData.get("goodsImage"),
            (int) getResources().getDimension(R.dimen.zero_image_width),
            (int) getResources().getDimension(R.dimen.zero_image_height),
            R.drawable.seller_default,
            null);

        TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        tvTitle.setText((String) detailData.get("goodsTitle"));

        TextView tvPrice = (TextView) this.findViewById(R.id.tvPrice);
        // The displayed price is built from goodsMoney and goodsScore by CommonUtils.formatPrice;
        // goodsPrice is shown separately below.
        tvPrice.setText(CommonUtils.formatPrice(
            this,
            (String) detailData.get("goodsMoney"),
            (String) detailData.get("goodsScore")));

        TextView tvCost = (TextView) this.findViewById(R.id.tvCost);
        // goodsPrice fills the person_my_comment_cost format string and is then drawn struck
        // through.
        tvCost.setText(String.format(getString(R.string.person_my_comment_cost), detailData.get("goodsPrice")));
        tvCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.layoutGoodDetail).setOnClickListener(new CommentDetailProductClickListener(this));

        // /////////////////////////////////////////////////////
        // 用户评价
        // /////////////////////////////////////////////////////
        TextView tvUserAccount = (TextView) this.findViewById(R.id.tvUserAccount);
        // The name shown is displayName from the private pref_file_name preferences; when it is
        // missing or empty, the user ID is shown instead.
        SharedPreferences sp = this.getSharedPreferences("pref_file_name", Context.MODE_PRIVATE);
        String displayName = sp.getString("displayName", "");
        if (displayName.equals("")) {
            tvUserAccount.setText(GlobalConfig.userId);
        } else {
            tvUserAccount.setText(displayName);
        }

        TextView tvUserTime = (TextView) this.findViewById(R.id.tvUserTime);
        tvUserTime.setText((String) detailData.get("time"));

        ImageView ivStart1 = (ImageView) this.findViewById(R.id.imgStart1);
        ImageView ivStart2 = (ImageView) this.findViewById(R.id.imgStart2);
        ImageView ivStart3 = (ImageView) this.findViewById(R.id.imgStart3);
        ImageView ivStart4 = (ImageView) this.findViewById(R.id.imgStart4);
        ImageView ivStart5 = (ImageView) this.findViewById(R.id.imgStart5);
        AppUtils.setThirdRowStars(ivStart1, ivStart2, ivStart3, ivStart4, ivStart5, AppUtils.toDoubleSafe((String) detailData.get("score")));

        TextView tvComment = (TextView) this.findViewById(R.id.tvComment);
        tvComment.setText((String) detailData.get("content"));

        String imgList = (String) detailData.get("imgList");
        // An empty imgList hides both the divider and the photo row; otherwise it must be a JSON
        // array of objects that carry imgSmall and imgBig.
        if (!imgList.equals("")) {
            ImageView[] photoViews = {
                    (ImageView) this.findViewById(R.id.IvPhoto1),
                    (ImageView) this.findViewById(R.id.IvPhoto2),
                    (ImageView) this.findViewById(R.id.IvPhoto3),
                    (ImageView) this.findViewById(R.id.IvPhoto4)
            };

            List imageList = new ArrayList();
            try {
                // 图片列表
                JSONArray jsonArr = new JSONArray(imgList);
                JSONObject jsonObj = null;
                // Image i goes into the i-th of the four photo views, using imgSmall for the
                // thumbnail, and its imgBig is appended to imageList at the same index i.
                for (int i = 0; i < jsonArr.length(); i++) {
                    jsonObj = jsonArr.getJSONObject(i);
                    photoViews[i].setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(
                        "/shopapp/cache/",
                        photoViews[i],
                        jsonObj.getString("imgSmall"),
                        (int) getResources().getDimension(R.dimen.seller_review_list_image_width),
                        (int) getResources().getDimension(R.dimen.seller_review_list_image_height),
                        R.drawable.seller_default,
                        null);

                    // The position tag matches the photo's index in imageList: the third photo is
                    // tagged 2, and imageList entry 2 holds its imgBig.
                    photoViews[i].setTag(R.id.tag_image_pos, i);
                    // Every photo's listener is given the same imageList object.
                    photoViews[i].setOnClickListener(new CommentImageClickListener(this, imageList));

                    Map photo = new HashMap();
                    photo.put("image", jsonObj.getString("imgBig"));
                    imageList.add(photo);
                }
            } catch (JSONException ex) {
                // A malformed entry stops the loop; photos already set up stay visible, and the
                // seller section below is still filled.
                ex.printStackTrace();
            }
        } else {
            findViewById(R.id.layoutDivider).setVisibility(View.GONE);
            findViewById(R.id.layoutPhoto).setVisibility(View.GONE);
        }

        // /////////////////////////////////////////////////////
        // 商家回复
        // /////////////////////////////////////////////////////

        TextView tvSellerAccount = (TextView) this.findViewById(R.id.tvSellerAccount);
        TextView tvSellerTime = (TextView) this.findViewById(R.id.tvSellerTime);
        tvSellerAccount.setText("卖家账号");
        // The seller section shows replayTime as received and the URL-decoded sellerReplay.
        tvSellerTime.setText((String) detailData.get("replayTime"));

        TextView tvSellerReplay = (TextView) this.findViewById(R.id.tvSellerContent);
        tvSellerReplay.setText((String) detailData.get("sellerReplay"));
    }
}
