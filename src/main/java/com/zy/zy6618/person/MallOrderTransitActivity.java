/*
 * Shows shipment tracking for one order: the product summary comes from intent extras, while the
 * carrier, tracking number and event list come from a server request. onCreate fills the summary,
 * adds a loading/error overlay to the root frame, sets a listener on its retry button and calls
 * loadTransit. loadTransit puts the overlay into its loading state and sends the request through
 * transitHandler. onTransitResult parses the reply and appends one row per tracking event.
 * noDataLayout is shown on an error status, a parse failure or an empty event list.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单物流详情
 */
public class MallOrderTransitActivity extends Activity {
    private String orderId = "";
    /**
     * Only whether this is null matters, because loadTransit uses it to pick the endpoint.
     */
    private String type;
    private LinearLayout noDataLayout = null;
    // 刷新控件
    View loadingView = null;
    LinearLayout loadingLayout = null;
    LinearLayout errorLayout = null;

    /**
     * 显示物流
     */
    @SuppressLint("HandlerLeak")
    Handler transitHandler = new MallTransitHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_transit);

        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_MallOrderTransit);

        ImageButton btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        btnTitleBack.setVisibility(View.VISIBLE);
        btnTitleBack.setOnClickListener(new MallTransitFinishListener(this));

        // 获取传过来的参数
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        String _image = intent.getStringExtra("image");
        String _title = intent.getStringExtra("title");
        String _nums = intent.getStringExtra("nums");
        String _scores = intent.getStringExtra("scores");

        // Image显示图片
        ImageLoader.load("/shop/cache/",
                (ImageView) findViewById(R.id.imgProductPhoto),
                _image,
                (int) getResources().getDimension(R.dimen.score_image_width),
                (int) getResources().getDimension(R.dimen.score_image_height),
                R.drawable.score_default, null);

        // 显示商品的详情
        ((TextView) findViewById(R.id.txtProductTitle)).setText(_title);
        // Without a count, the count label and the unit label are hidden instead of showing an
        // empty value.
        if (_nums.length() > 0) {
            ((TextView) findViewById(R.id.txtProductNums)).setText(_nums);
        } else {
            ((TextView) findViewById(R.id.txtNumsHint1)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtUnitHint)).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.txtProductScore)).setText(_scores + getString(R.string.MallDetail_PriceHint));

        // 界面的设定
        noDataLayout = (LinearLayout) findViewById(R.id.layNoData);

        // 刷新界面
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
        ((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);

        // These two layouts live inside the overlay added to layAll, and loadTransit switches
        // between them.
        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
        errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
        ((Button) loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new MallTransitRetryListener(this));

        loadTransit();
    }

    protected void loadTransit() {
        // Hides the content and error views and shows the loading view, so each call starts from
        // the loading state.
        findViewById(R.id.layDispAll).setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        final View imgLoading = loadingView.findViewById(R.id.imgLoading);
        // Posting to the image queues the runnable on the UI thread instead of running it
        // immediately.
        imgLoading.post(new MallTransitLoadingRunnable(this));

        JSONObject _jsonData = new JSONObject();
        try {
            _jsonData.put("userId", GlobalConfig.userId);
            _jsonData.put("userPwd", GlobalConfig.userPwd);
            // orderType is fixed to "0" for both endpoints.
            _jsonData.put("orderType", "0");
            _jsonData.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest zhHttpRequest = new ApiRequest(transitHandler);
        // A null type uses getMallOrderTransit; any non-null type, even an empty one, uses
        // getUserZeroOrderTransit.
        if(type == null){
            zhHttpRequest.sendRequest(this, false,
                    "https://app.example/api.aspx", "getMallOrderTransit", _jsonData.toString());
        } else {
            zhHttpRequest.sendRequest(this, false,
                    "https://app.example/api.aspx", "getUserZeroOrderTransit", _jsonData.toString());
        }
    }

    protected void onTransitResult(String result) {
        String _status = "0";
        String _statusMsg = "";
        try {
            JSONObject json = new JSONObject(result);

            if (json.has("status")) {
                _status = json.getString("status");
            }
            if (json.has("statusMsg")) {
                _statusMsg = json.getString("statusMsg");
            }

            // The status defaults to "0", so a reply without status takes the error branch.
            if (_status.equals("1")) {
                if (json.getString("returnData").length() > 0) {
                    JSONObject json2 = json.getJSONObject("returnData");
                    // Carrier and tracking number are optional and URL-decoded; an absent key
                    // leaves that text unchanged.
                    if(json2.has("transitUnit")) {
                        ((TextView) findViewById(R.id.txtTransitUnit)).setText(
                                URLDecoder.decode(json2.getString("transitUnit"), "UTF-8"));
                    }
                    if(json2.has("transitNo")) {
                        ((TextView) findViewById(R.id.txtTransitNo)).setText(
                                URLDecoder.decode(json2.getString("transitNo"), "UTF-8"));
                    }

                    // An empty data value shows noDataLayout instead of any rows.
                    if (json2.getString("data").length() > 0) {
                        noDataLayout.setVisibility(View.GONE);

                        // 显示列表
                        LinearLayout orderListLayout = (LinearLayout) findViewById(R.id.layTransitList);
                        LayoutInflater _inflater = LayoutInflater.from(this);

                        // JSON Object 转化为数组
                        JSONArray array = json2.getJSONArray("data");
                        for (int ii = 0; ii < array.length(); ii++) {
                            JSONObject obj1 = (JSONObject) array.opt(ii);

                            View _view = _inflater.inflate(R.layout.layout_mall_order_transit, null);
                            // Rows are appended after whatever the list already holds.
                            orderListLayout.addView(_view);

                            // 日期
                            TextView idxView = (TextView) _view.findViewById(R.id.txtTime);
                            idxView.setText(URLDecoder.decode(obj1.getString("time"), "UTF-8"));

                            idxView = (TextView) _view.findViewById(R.id.txtStatus);
                            // 物流状态
                            idxView.setText(URLDecoder.decode(obj1.getString("context"), "UTF-8"));
                            // The first event in the array is drawn red and every later one black.
                            if (ii == 0) {
                                idxView.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                idxView.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An error status shows the empty state together with the server message cut to
                // 255 characters.
                noDataLayout.setVisibility(View.VISIBLE);

                Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
                        _statusMsg.substring(0, Math.min(255, _statusMsg.length())), Toast.LENGTH_LONG)
                        .show();
            }

        } catch (Exception e) {
            // Parse failures, including a row missing time or context, show the empty state, while
            // rows added before the failure stay in the list.
            noDataLayout.setVisibility(View.VISIBLE);
            AppUtils.showErrorToast(MallOrderTransitActivity.this);
            e.printStackTrace();
        }
    }
}
