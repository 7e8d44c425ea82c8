/*
 * Lets the user write a refund reason for a mall order, either creating a new refund request or
 * editing an existing one when the "type" extra is "modify". In edit mode onCreate first fetches
 * the stored refund text through loadRefundDetail and detailHandler, and showRefundDetail puts
 * that text into the input. Pressing submit runs validateContent and, only if it passes,
 * submitRefund sends the text through submitHandler; onSubmitResult then closes the screen with
 * RESULT_OK on success. The isModify flag, set once in onCreate, picks both the request fields and
 * the endpoint for every request.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class MallOrderRefundActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the "id" extra: an order id for a new refund, but sent as refundId whenever isModify
     * is true.
     */
    private String orderId;
    private String productId;
    private String type;
    private boolean isModify = false;

    EditText contentInput;
    TextView contentLimitText;

    @SuppressLint("HandlerLeak")
    Handler detailHandler = new RefundHandler(this);
    @SuppressLint("HandlerLeak")
    Handler submitHandler = new MallRefundHandler(this);

    /**
     * 当Activity被创建时触发
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_refund);

        // 隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent it = getIntent();
        orderId = it.getStringExtra("id");
        productId = it.getStringExtra("productId");
        type = it.getStringExtra("type");
        // Comparing from the literal side turns a missing extra (null) into false, meaning a new
        // refund.
        isModify = "modify".equals(type);

        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_MallOrderRefund);
        findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnTitleBack).setOnClickListener(this);

        findViewById(R.id.btnSubmit).setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.etRefundContent);
        contentInput.addTextChangedListener(new RefundRemarkWatcher(this));

        contentLimitText = (TextView) findViewById(R.id.tvContentLimit);
        // The 30 shown in this hint is the same minimum that validateContent enforces.
        contentLimitText.setText(String.format(
                getResources().getString(R.string.SellerReviewAdd_ContentLimitHint), 30));

        // Only an existing refund has text to prefill; a new refund starts with a blank input.
        if(isModify){
            loadRefundDetail();
        }
    }

    private void loadRefundDetail(){
        JSONObject _jsonData = new JSONObject();
        try {
            _jsonData.put("userId", GlobalConfig.userId);
            _jsonData.put("userPwd", GlobalConfig.userPwd);
            _jsonData.put("refundId", orderId);
        } catch (Exception e) {
        }
        ApiRequest zhHttpRequest = new ApiRequest(detailHandler);
        zhHttpRequest.sendRequest(this, true,
                "https://app.example/api.aspx", "getUserMallRefundDetail", _jsonData.toString());
    }

    /**
     * A missing status stays "0" and so falls into the error branch; success requires exactly the
     * string "1".
     */
    final void showRefundDetail(String result) {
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

            if (_status.equals("1")) {
                // An empty returnData leaves the input as it is.
                if (json.getString("returnData").length() > 0) {
                    HashMap<String, String> _item = new HashMap<>();
                    JSONObject jsonDetail = json.getJSONObject("returnData");
                    // content arrives URL-encoded, matching the UTF-8 URL encoding submitRefund
                    // applies before sending.
                    _item.put("content", URLDecoder.decode(jsonDetail.getString("content"), "UTF-8"));

                    contentInput.setText(_item.get("content"));
                }
            } else {
                // The server message is cut to its first 255 characters, so a 300-character
                // message shows only 255 after the error prefix.
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
                        _statusMsg.substring(0, Math.min(255, _statusMsg.length())), Toast.LENGTH_LONG)
                        .show();
            }

        } catch (Exception e) {
            // Any parse failure, including a missing returnData or content key, ends here with the
            // generic error toast.
            AppUtils.showErrorToast(MallOrderRefundActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * 按钮点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnSubmit:
                // Nothing is sent when validation fails; validateContent itself shows the toast
                // and moves focus.
                if(!validateContent()) break;
                submitRefund();
                break;
            default:
                break;
        }
    }

    private boolean validateContent(){
        // Whitespace is trimmed before counting, so "   " counts as 0, and 29 real characters
        // still fail while 30 pass.
        if (contentInput.getText().toString().trim().length() < 30) {
            Toast.makeText(this,
                    getString(R.string.SellerReviewAdd_NoMinContent),
                    Toast.LENGTH_SHORT)
                    .show();
            contentInput.requestFocus();
            return false;
        }
        return true;
    }

    private void submitRefund(){
        JSONObject _jsonData = new JSONObject();
        try {
            _jsonData.put("userId", GlobalConfig.userId);
            _jsonData.put("userPwd", GlobalConfig.userPwd);
            // An edit request identifies only the refund, while a new request needs both the order
            // and the product.
            if(isModify){
                _jsonData.put("refundId", orderId);
            } else {
                _jsonData.put("orderId", orderId);
                _jsonData.put("productId", productId);
            }
            // The same trimmed text that passed validation is sent, URL-encoded as UTF-8.
            _jsonData.put("content", URLEncoder.encode(contentInput.getText().toString().trim(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest zhHttpRequest = new ApiRequest(submitHandler);

        // The endpoint follows isModify: edtUserMallRefund edits an existing refund and
        // setUserMallRefund creates a new one.
        if(isModify) {
            zhHttpRequest.sendRequest(this, true,
                    "https://app.example/api.aspx", "edtUserMallRefund", _jsonData.toString());
        }else{
            zhHttpRequest.sendRequest(this, true,
                    "https://app.example/api.aspx", "setUserMallRefund", _jsonData.toString());
        }
    }

    final void onSubmitResult(String result) {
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

            if (_status.equals("1")) {
                Toast.makeText(this, getString(R.string.person_zero_product_refund_submit_success),
                                Toast.LENGTH_SHORT).show();

                // The caller receives RESULT_OK only on a "1" status; on failure the screen stays
                // open so the user can submit again.
                setResult(RESULT_OK);

                finish();
            } else {
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
                        _statusMsg.substring(0, Math.min(255, _statusMsg.length())), Toast.LENGTH_LONG)
                        .show();
            }

        } catch (Exception e) {
            AppUtils.showErrorToast(MallOrderRefundActivity.this);
            e.printStackTrace();
        }
    }
}
