/*
 * Closes a mall order with a chosen cause. onCreate reads the order id and product details from
 * the launching intent. It shows the image, title and count, plus the goods amount and transit fee
 * added into one price next to the score, and fills the cause spinner from a string array. The
 * spinner and OK button listeners are given this activity. onCloseResult parses the close reply
 * and, on status "1", returns RESULT_OK with the order id.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.R;
import com.zy.utils.AppUtils;

import org.json.JSONObject;

public class MallOrderCloseActivity extends Activity {
	
	private Spinner causeSpinner = null;
	/**
	 * Starts at 0; it is package-visible so the listener classes given this activity can reach it.
	 */
	int selectedCause = 0;
	
	/**
	 * Set from the "id" extra in onCreate and sent back as "orderId" on success.
	 */
	String orderId = "";
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new MallOrderCloseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_close);
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_MallOrderClose);
		ImageButton btnBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new MallOrderCloseFinishListener(this));
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("id");
		
		String picUrl = intent.getStringExtra("image");
		String productTitle = intent.getStringExtra("title");
		String productNums = intent.getStringExtra("nums");
		double price1 = AppUtils.toDoubleSafe(intent.getStringExtra("moneys"));
		double price2 = AppUtils.toDoubleSafe(intent.getStringExtra("transit"));
		// The two string extras are parsed and added, so "12.5" and "8" give a shown price of
		// 20.5.
		double price = price1 + price2;
		int score = AppUtils.toIntSafe(intent.getStringExtra("scores"));
		
		ImageView image = (ImageView)findViewById(R.id.imgProductPhoto);
        // Loads the product picture into the image view at the score image dimensions, using the
        // "/6618/cache/" folder name.
        ImageLoader.display(
        		"/6618/cache/",
        		image,
        		picUrl,
        		(int)getResources().getDimension(R.dimen.score_image_width),
        		(int)getResources().getDimension(R.dimen.score_image_height),
        		R.drawable.score_default, // 加载不到图片时显示图片
        		null
        		);
        ((TextView) findViewById(R.id.txtProductTitle)).setText(productTitle);
        ((TextView) findViewById(R.id.txtProductNums)).setText(productNums);
        ((TextView) findViewById(R.id.txtProductScore))
        	.setText(String.format(getString(R.string.MallList_PriceHint), price, score));
        
        // Initialize close-cause Spinner
		causeSpinner = (Spinner)findViewById(R.id.spnCauseClose);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.strCauseClose,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		causeSpinner.setAdapter(adapter);
		causeSpinner.setOnItemSelectedListener(new MallOrderCloseSpinnerListener(this));
		
		((Button) findViewById(R.id.btnOk)).setOnClickListener(new MallOrderCloseClickListener(this));
	}
	
	/**
	 * Parses the close reply; a missing status counts as "0". On "1", the launching intent comes
	 * back with an "orderId" extra and RESULT_OK, and the screen closes. Otherwise a toast shows
	 * the error prefix and at most 255 characters of statusMsg. Unparseable JSON shows the generic
	 * error toast.
	 */
	protected void onCloseResult(String val) {

		try {
			JSONObject jsonObject = new JSONObject(val);

			String status = "0", statusMsg = "";
			if (jsonObject.has("status"))
				status = jsonObject.getString("status");
			if (jsonObject.has("statusMsg"))
				statusMsg = jsonObject.getString("statusMsg");

			if (status.equals("1")) {
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				// putExtras adds to the launching intent and returns it, so the caller gets back
				// its original extras plus orderId.
				setResult(RESULT_OK, getIntent().putExtras(bundle));
				finish();

			} else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) +
						statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}
}
