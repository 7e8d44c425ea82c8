/*
 * Shows one order's product photo, title, quantity and total, and confirms that the goods were
 * received. onCreate fills the screen from the launching intent's extras and attaches a
 * ReceiveClickListener to the confirm button. handleReceiveResponse reads the server reply: on
 * status "1" it returns RESULT_OK with the order id and closes, and otherwise it shows an error
 * and stays open.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.AppUtils;
import com.zy.image.ImageLoader;
import com.zy.ui.R;

import org.json.JSONObject;

/**
 * 商城订单确认收货界面
 */
public class MallOrderReceiveActivity extends Activity {
    /**
     * Order id taken from the intent and returned in the result.
     */
    String orderId = "";
    String emptyText = "";
    
    @SuppressLint("HandlerLeak")
    Handler handler = new ReceiveHandler(this);
    
    /**
     * 创建处理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_receive);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 查找布局控件
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);       
        txtTitle.setText(R.string.Title_MallOrderReceive);
        ImageButton btnTitleBack = (ImageButton)findViewById(R.id.btnTitleBack);
        btnTitleBack.setVisibility(View.VISIBLE);
        btnTitleBack.setOnClickListener(new BackClickListener(this));
        
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        String image = intent.getStringExtra("image");
        String title = intent.getStringExtra("title");
        String nums = intent.getStringExtra("nums");
        // The total is moneys plus transit, the same sum the list row shows. For example, "30" and
        // "0" give 30.0.
        double price = AppUtils.toDoubleSafe(intent.getStringExtra("moneys")) + AppUtils.toDoubleSafe(intent.getStringExtra("transit"));
        int score = AppUtils.toIntSafe(intent.getStringExtra("scores"));
        
        String path = "/shopapp/cache/";
        ImageLoader.displayImage(path, (ImageView) findViewById(R.id.imgProductPhoto), image, 
                (int) getResources().getDimension(R.dimen.score_image_width), 
                (int) getResources().getDimension(R.dimen.score_image_height), 
                R.drawable.score_default, null);
        ((TextView) findViewById(R.id.txtProductTitle)).setText(title);
        ((TextView) findViewById(R.id.txtProductNums)).setText(nums);
        ((TextView) findViewById(R.id.txtProductScore)).setText(String.format(getString(R.string.MallList_PriceHint), price, score));
        
        // 提交数据按钮
        Button btnOk = (Button)findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new ReceiveClickListener(this));
    }
    
    /**
     * 处理订单收货数据
     * 
     * @param receiveResponse 请求返回
     */
    protected void handleReceiveResponse(String receiveResponse) {
        // status defaults to "0", so a reply without a status field counts as a failure.
        String error = "0";
        String errorMsg = "";
        try {
            JSONObject responseValues = new JSONObject(receiveResponse);
            if ( responseValues.has("status") ) {
                error = responseValues.getString("status");
            }
            if ( responseValues.has("statusMsg") ) {
                errorMsg = responseValues.getString("statusMsg");
            }

            // 订单收货成功
            if ( error.equals("1") ) {
                Bundle bunde = new Bundle();
                bunde.putString("orderId", orderId);
                // The result reuses the launching intent with orderId added. The list fragment
                // checks only the result code for this request and then removes the order.
                setResult(Activity.RESULT_OK, getIntent().putExtras(bunde)); 
                finish();
                
            } else {
                // On failure the server message is cut to 255 characters and the screen stays open
                // so the user can try again.
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) + errorMsg.substring(0, Math.min(255, errorMsg.length())), Toast.LENGTH_LONG).show();
            }
            
        } catch ( Exception e1 ) {
            // A reply that cannot be parsed shows the generic error toast and keeps the screen
            // open.
            AppUtils.showErrorToast(this);
            e1.printStackTrace();
        }
    }
}
