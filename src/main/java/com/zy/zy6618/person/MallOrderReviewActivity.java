/*
 * Shows each product of a mall order with a five-star score and three text fields, and submits the
 * reviews after validation. loadProducts parses the product list passed in the intent into
 * productList, with one map per product, and builds one inflated row per entry. Star clicks write
 * the score into that product's map and redraw the row's stars through setStarImage; every star
 * and text field carries its product index in its tags. confirmSubmit requires each product to
 * have a positive score and three non-empty texts before asking for confirmation. onReviewResult
 * handles the server reply and returns the order id to the caller on success.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城订单点评
 */
public class MallOrderReviewActivity extends Activity {
    /**
     * Read from the "id" extra and handed back to the caller by onReviewResult on success.
     */
    String orderId = "";
    /**
     * Each entry maps id, title, image, price, score and content1 to content3 to strings; an
     * entry's position is the row index used in that row's view tags.
     */
    ArrayList<HashMap<String, String>> productList = null;
    private LayoutInflater inflater = null;

    /**
     * 显示商品评论结果
     */
    @SuppressLint("HandlerLeak")
    Handler reviewHandler = new MallReviewHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_review);

        // 隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_MallOrderReview);

        ImageButton btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
        btnTitleBack.setVisibility(View.VISIBLE);
        btnTitleBack.setOnClickListener(new MallReviewFinishListener(this));

        inflater = LayoutInflater.from(this);

        productList = new ArrayList();

        // 获取传过来的其它参数
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");

        // 显示列表
        loadProducts(intent.getStringExtra("productList"));

        // 确认提交
        ((Button) findViewById(R.id.btnReviewSubmit)).setOnClickListener(new MallReviewSubmitListener(this));
    }

    /**
     * productStr is JSON array text, and each element must have id, title, image and price.
     */
    private void loadProducts(String productStr) {
        // 显示列表
        LinearLayout productLayout = (LinearLayout) findViewById(R.id.layProductList);
        // Clearing the container first means only the rows built below remain visible.
        productLayout.removeAllViews();

        try {
            // Wrapping the array text in an object lets it be read through
            // JSONObject.getJSONArray.
            String jsonAll = "{\"productList\":" + productStr + "}";
            JSONObject json = new JSONObject(jsonAll);
            // JSON Object 转化为数组
            JSONArray array = json.getJSONArray("productList");

            HashMap<String, String> product;
            for (int ii = 0; ii < array.length(); ii++) {
                json = (JSONObject) array.opt(ii);
                product = new HashMap();
                // Each field is URL-decoded; a missing key throws and stops parsing at that
                // element.
                product.put("id", URLDecoder.decode(json.getString("id"), "UTF-8"));
                product.put("title", URLDecoder.decode(json.getString("title"), "UTF-8"));
                product.put("image", URLDecoder.decode(json.getString("image"), "UTF-8"));
                product.put("price", URLDecoder.decode(json.getString("price"), "UTF-8"));
                // A score of "0" and empty texts are the unfilled state that confirmSubmit
                // rejects.
                product.put("score", "0");
                product.put("content1", "");
                product.put("content2", "");
                product.put("content3", "");
                productList.add(product);
            }

        } catch (Exception e) {
            // A failure stops parsing but keeps the products already added, and the loop below
            // still renders them.
            e.printStackTrace();
        }

        for (int ii = 0; ii < productList.size(); ii++) {
            // Dividers go only between rows, so n products get n-1 dividers.
            if (ii > 0) {
                View viewDividerLine = new View(this);
                viewDividerLine.setBackgroundColor(getResources().getColor(R.color.clListDivider));
                // The divider is one density unit high in pixels with 3 units above and below; at
                // density 2.0 that is 2 px high with 6 px margins.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        (int) getResources().getDisplayMetrics().density);
                layout.setMargins(0, (int) (3 * getResources().getDisplayMetrics().density), 0,
                        (int) (3 * getResources().getDisplayMetrics().density));
                productLayout.addView(viewDividerLine, layout);
            }

            View viewLayout = inflater.inflate(R.layout.layout_mall_order_review, null);
            LinearLayout layDetail = (LinearLayout) viewLayout.findViewById(R.id.layProductInfor);
            // The row carries its product id as its tag.
            layDetail.setTag(((Map) productList.get(ii)).get("id"));
            // 商品的单击查看
            layDetail.setOnClickListener(new MallReviewItemClickListener(this));

            // 标题
            ((TextView) viewLayout.findViewById(R.id.txtTitle)).setText((String) ((Map) productList.get(ii)).get("title"));
            // 积分
            ((TextView) viewLayout.findViewById(R.id.txtPrice)).setText(((String) ((Map) productList.get(ii)).get("price"))
                    + getString(R.string.MallDetail_PriceHint));

            // 评分
            ImageView imgView = (ImageView) viewLayout.findViewById(R.id.imgStart1);
            // Star tags encode row and star as index*10 + star number, so the fourth star of row 2
            // gets 24; this works because all five star numbers fit in one decimal digit.
            imgView.setTag(R.id.tag_idx, ii * 10 + 1);
            // Keeping the parent row lets a click redraw only this product's stars.
            imgView.setTag(R.id.tag_parent_id, viewLayout);
            imgView.setOnClickListener(new ScoreClickListener());
            imgView = (ImageView) viewLayout.findViewById(R.id.imgStart2);
            imgView.setTag(R.id.tag_idx, ii * 10 + 2);
            imgView.setTag(R.id.tag_parent_id, viewLayout);
            imgView.setOnClickListener(new ScoreClickListener());
            imgView = (ImageView) viewLayout.findViewById(R.id.imgStart3);
            imgView.setTag(R.id.tag_idx, ii * 10 + 3);
            imgView.setTag(R.id.tag_parent_id, viewLayout);
            imgView.setOnClickListener(new ScoreClickListener());
            imgView = (ImageView) viewLayout.findViewById(R.id.imgStart4);
            imgView.setTag(R.id.tag_idx, ii * 10 + 4);
            imgView.setTag(R.id.tag_parent_id, viewLayout);
            imgView.setOnClickListener(new ScoreClickListener());
            imgView = (ImageView) viewLayout.findViewById(R.id.imgStart5);
            imgView.setTag(R.id.tag_idx, ii * 10 + 5);
            imgView.setTag(R.id.tag_parent_id, viewLayout);
            imgView.setOnClickListener(new ScoreClickListener());

            // 评论
            EditText editView = (EditText) viewLayout.findViewById(R.id.edtContent1);
            // The tag is this product's index in productList.
            editView.setTag(ii);
            editView.addTextChangedListener(new ReviewAdvantageWatcher(this, editView));

            editView = (EditText) viewLayout.findViewById(R.id.edtContent2);
            editView.setTag(ii);
            editView.addTextChangedListener(new ReviewTipsWatcher(this, editView));

            editView = (EditText) viewLayout.findViewById(R.id.edtContent3);
            editView.setTag(ii);
            // The watcher on the third field also receives the first field of the same row.
            editView.addTextChangedListener(new ReviewDefectWatcher(this, (EditText) viewLayout
                    .findViewById(R.id.edtContent1), editView));

            // 加入到界面
            productLayout.addView(viewLayout);
        }
    }

    // 评分点击的单击监听器
    private class ScoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Decodes the tag: for 24, listIdx is 24/10 = 2 and the score is 24 % 10 = 4.
            int clickIdx = Integer.parseInt(v.getTag(R.id.tag_idx).toString());
            int listIdx = (int) Math.floor((int) clickIdx / 10);
            ((Map) productList.get(listIdx)).put("score", String.valueOf(clickIdx % 10));

            // Stars up to the clicked one get flag 1, so a click on 24 fills stars 21 to 24.
            for (int ii = 1; ii <= clickIdx % 10; ii++) {
                setStarImage((View) v.getTag(R.id.tag_parent_id), listIdx * 10 + ii, 1);
            }

            // The remaining stars, such as 25, get flag 0, so a click lower than the current score
            // clears the higher stars.
            for (int ii = clickIdx % 10 + 1; ii <= 5; ii++) {
                setStarImage((View) v.getTag(R.id.tag_parent_id), listIdx * 10 + ii, 0);
            }
        }
    }

    // 评分显示
    private void setStarImage(View viewItem, int starId, int flag) {
        // flag indexes this array: 0 selects icon_star3_big and 1 selects icon_star1_big.
        int[] imageIdx = {R.drawable.icon_star3_big, R.drawable.icon_star1_big};
        LinearLayout layout = (LinearLayout) viewItem.findViewById(R.id.layScoreWhole);

        // Only direct ImageView children of layScoreWhole are scanned, and each is matched by the
        // string form of its tag_idx.
        for (int ii = 0; ii < layout.getChildCount(); ii++) {
            View idxView = layout.getChildAt(ii);
            if (idxView instanceof ImageView) {
                ImageView imgStar = (ImageView) idxView;
                if (imgStar.getTag(R.id.tag_idx).toString().equals(String.valueOf(starId))) {
                    imgStar.setImageResource(imageIdx[flag]);
                }
            }
        }
    }

    // 提交前验证
    protected void confirmSubmit() {
        // Products are checked in list order, and the first failing product stops the check with a
        // single toast.
        for (int ii = 0; ii < productList.size(); ii++) {
            // The score is checked before the texts, so a product missing both reports only the
            // score hint.
            if (AppUtils.toIntSafe(((String) ((Map) productList.get(ii)).get("score"))) <= 0) {
                Toast.makeText(this, getString(R.string.MallOrderReview_NoScoreHint),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // All three texts are required; a single empty one fails the check.
            if (((String) ((Map) productList.get(ii)).get("content1")).length() <= 0
                    || ((String) ((Map) productList.get(ii)).get("content2")).length() <= 0
                    || ((String) ((Map) productList.get(ii)).get("content3")).length() <= 0) {
                Toast.makeText(this, getString(R.string.MallOrderReview_NoContentHint),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Sending happens only from the positive button's listener; the neutral button has no
        // listener and just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.Alert_Question))
                .setMessage(getString(R.string.MallOrderReview_ReviewConfirm))
                .setPositiveButton(getString(R.string.Alert_Ok),
                        new ReviewSubmitDialogListener(this))
                .setNeutralButton(getString(R.string.Alert_Cancel), null)
                .show();
    }

    // 处理评论提交结果
    protected void onReviewResult(String result) {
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
                // The launching intent is reused as the result data with orderId added, so the
                // caller learns which order was reviewed.
                Bundle bundleData = new Bundle();
                bundleData.putString("orderId", orderId);
                setResult(RESULT_OK, getIntent().putExtras(bundleData));

                Toast.makeText(this, getString(R.string.MallOrderReview_OkHint), Toast.LENGTH_SHORT)
                        .show();

                finish();
            } else {
                // Only the first 255 characters of the server message are shown, and the screen
                // stays open.
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
                        _statusMsg.substring(0, Math.min(255, _statusMsg.length())), Toast.LENGTH_LONG)
                        .show();
            }

        } catch (Exception e) {
            // Malformed JSON ends here with the generic error toast, and the screen stays open.
            AppUtils.showErrorToast(MallOrderReviewActivity.this);
            e.printStackTrace();
        }
    }
}
