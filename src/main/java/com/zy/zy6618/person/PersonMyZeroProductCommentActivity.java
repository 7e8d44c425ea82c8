/*
 * Collects a review of an ordered item: a 1-5 star score, text of at least 30 characters, and up
 * to four photos. Each photo slot is tracked by index in two arrays. photoStatus becomes 1 when a
 * picture is placed, and photoUrls fills in when the upload reply returns a URL, so status 1 with
 * an empty URL means the slot is still uploading. Picked or captured images arrive in
 * onActivityResult and are passed by slot index to photoHandler or a loader thread. uploadPhoto
 * shows an image and posts it, and handleUploadResult records the URL or clears the slot. Submit
 * runs validateInput first, then sends the score, text and every uploaded URL; handleSubmitResult
 * closes with RESULT_OK on success.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 0元购商品评论
 */
public class PersonMyZeroProductCommentActivity extends Activity implements View.OnClickListener,View.OnLongClickListener {

	private ImageView star1, star2, star3, star4, star5;			//评分五角星
	private TextView scoreSumText;								//评论后的总分
	EditText commentEdit;										//评论框
	TextView contentLimitText;									//"评论不能少于30个字"
	private ImageView photoView1, photoView2, photoView3;		//照片1,2,3
	private ImageView photoView4;								//照片4
	private ProgressBar uploadProgress1,uploadProgress2;		//评论后上传到服务器的进度条
	private ProgressBar uploadProgress3,uploadProgress4;		//评论后上传到服务器的进度条
	private ImageView[] starViews;								//所有五角星集合
	ImageView[] photoViews;										//4张照片
	ProgressBar[] uploadProgressBars;							//上传到服务器的4个进度条集合

	/**
	 * Indexed by photo slot; 1 means the slot holds a picture, whether or not its upload has
	 * finished.
	 */
	int[] photoStatus = {0, 0, 0, 0, 0};	// 0:无图片 1:有图片
	/**
	 * An empty entry means no URL has come back yet; only non-empty entries are sent with the
	 * review.
	 */
	String[] photoUrls = { "", "", "", "", ""};

	/**
	 * Set by showPhotoPicker before the picker opens, so the image returned in onActivityResult is
	 * tied to the slot that was tapped.
	 */
	int pendingPhotoIndex = 0;	// 待处理的图片索引
	/**
	 * 0 means not rated yet; setScore stores a value from 1 to 5.
	 */
	private int score = 0;		// 评分
	private String orderId;
	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_zero_product_comment);

		//获取orderId,itemId用于获取评论内容
		orderId = getIntent().getStringExtra("orderId");
		// Both ids come straight from the launching intent and are sent unchanged with the review.
		itemId = getIntent().getStringExtra("itemId");

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initViews();
		bindListeners();
	}

	/**
	 * 初始化所有控件
	 */
	private void initViews(){
		//标题
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.title_person_zero_product_comment);
		//返回按钮
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		//初始化评论栏的五角星控件
		star1 = (ImageView) findViewById(R.id.imgStart1);
		star2 = (ImageView) findViewById(R.id.imgStart2);
		star3 = (ImageView) findViewById(R.id.imgStart3);
		star4 = (ImageView) findViewById(R.id.imgStart4);
		star5 = (ImageView) findViewById(R.id.imgStart5);
		scoreSumText = (TextView) findViewById(R.id.tvSumCommet);
		starViews = new ImageView[] { star1, star2, star3, star4, star5 };

		//初始化评论栏的编辑框
		commentEdit = (EditText) findViewById(R.id.etCommentContent);
		// The watcher gets this activity so it can update the views that belong to it.
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));

		//"评论不能少于%d个字"
		contentLimitText = (TextView) findViewById(R.id.tvContentLimit);
		// The 30 shown in the hint matches the minimum length checked in validateInput, so
		// changing one means changing the other.
		contentLimitText.setText(String.format(getResources().getString(R.string.SellerReviewAdd_ContentLimitHint), 30));

		//初始化图片控件
		photoView1 = (ImageView) findViewById(R.id.imgPhoto1);
		photoView2 = (ImageView) findViewById(R.id.imgPhoto2);
		photoView3 = (ImageView) findViewById(R.id.imgPhoto3);
		photoView4 = (ImageView) findViewById(R.id.imgPhoto4);
		photoViews = new ImageView[] { photoView1, photoView2, photoView3, photoView4 };

		//评论添加图片后上传进度
		uploadProgress1 = (ProgressBar) findViewById(R.id.pbUploadPhoto1);
		uploadProgress2 = (ProgressBar) findViewById(R.id.pbUploadPhoto2);
		uploadProgress3 = (ProgressBar) findViewById(R.id.pbUploadPhoto3);
		uploadProgress4 = (ProgressBar) findViewById(R.id.pbUploadPhoto4);
		uploadProgressBars = new ProgressBar[] { uploadProgress1, uploadProgress2, uploadProgress3, uploadProgress4};
	}

	/**
	 * 给所有控件控件添加点击的监听
	 */
	private void bindListeners(){
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		photoView1.setOnClickListener(this);
		photoView2.setOnClickListener(this);
		photoView3.setOnClickListener(this);
		photoView4.setOnClickListener(this);
		photoView1.setOnLongClickListener(this);
		photoView2.setOnLongClickListener(this);
		photoView3.setOnLongClickListener(this);
		photoView4.setOnLongClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btnTitleBack:				//返回按钮
				finish();
				break;
			case R.id.imgStart1:				//评论的5个五角星点击事件
				// Stars pass zero-based positions and setScore adds one, so tapping the third star
				// gives a score of 3.
				setScore(0);
				break;
			case R.id.imgStart2:
				setScore(1);
				break;
			case R.id.imgStart3:
				setScore(2);
				break;
			case R.id.imgStart4:
				setScore(3);
				break;
			case R.id.imgStart5:
				setScore(4);
				break;
			case R.id.imgPhoto1:				//评论添加图片的图像点击事件
				// Each photo view passes its own slot index to the picker.
				showPhotoPicker(0);
				break;
			case R.id.imgPhoto2:
				showPhotoPicker(1);
				break;
			case R.id.imgPhoto3:
				showPhotoPicker(2);
				break;
			case R.id.imgPhoto4:
				showPhotoPicker(3);
				break;
			case R.id.imgPhoto5:
				showPhotoPicker(4);
				break;
			case R.id.btnSubmit:				//点击提交事件
				if(validateInput())
					submitComment();
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()) {
			case R.id.imgPhoto1:
				confirmDeletePhoto(0);
				break;
			case R.id.imgPhoto2:
				confirmDeletePhoto(1);
				break;
			case R.id.imgPhoto3:
				confirmDeletePhoto(2);
				break;
			case R.id.imgPhoto4:
				confirmDeletePhoto(3);
				break;
			case R.id.imgPhoto5:
				confirmDeletePhoto(4);
				break;
		}
		// Returning true consumes the long press, so it is not also reported as a click.
		return true;
	}

	/**
	 * 判断用户是否评分了，输入评论是否符合字符数
	 *@return true 判断通过，否则false
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure: score first, then text length, then
		// pending uploads.
		if(score == 0) {
			Toast.makeText(this, getString(R.string.SellerReviewAdd_NoScrore), Toast.LENGTH_SHORT).show();
			return false;
		}

		// Length is counted after trimming, so surrounding spaces don't count; 29 characters
		// padded with spaces still fails.
		if(commentEdit.getText().toString().trim().length() < 30) {
			Toast.makeText(this, getString(R.string.SellerReviewAdd_NoMinContent), Toast.LENGTH_SHORT).show();
			commentEdit.requestFocus();
			return false;
		}

		int uploadingCount = 0;

		// A slot that is still uploading is counted; two placed photos with one URL back gives
		// uploadingCount 1 and blocks submit.
		for(int ix = 0; ix < photoViews.length; ix++) {
			if((photoStatus[ix] == 1) && (photoUrls[ix].length() == 0)){
				uploadingCount += 1;
			}
		}

		if(uploadingCount > 0) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.Alert_Warnning))
					.setMessage(String.format(getString(R.string.SellerReviewAdd_NoUploadOk), uploadingCount))
					.setPositiveButton(getString(R.string.Alert_Ok), null)
					.setCancelable(false).show();
			return false;
		}

		return true;
	}

	/**
	 * 拍照或选图后的图片处理
	 */
	@SuppressLint("HandlerLeak")
	Handler photoHandler = new CommentImageHandler(this);

	void uploadPhoto(int index, Bitmap imgBmp){
		// The slot is marked filled with an empty URL before the request, which is what
		// validateInput treats as still uploading.
		photoStatus[index] = 1;
		photoUrls[index] = "";

		photoViews[index].setImageBitmap(imgBmp);
		uploadProgressBars[index].setVisibility(View.VISIBLE);

		JSONObject reqObj = new JSONObject();

		try {
			// The image travels as Base64 inside the JSON body; a conversion failure is swallowed.
			reqObj.put("data", AppUtils.bitmapToBase64(imgBmp));
		} catch (Exception ex) { }

		ApiRequest imgPost = new ApiRequest(uploadImageHandler);
		// The slot index goes along with the request so that handleUploadResult can match the
		// reply to its slot.
		imgPost.post(PersonMyZeroProductCommentActivity.this, false, "http://app2.example/api.aspx", "setUploadImage", reqObj.toString(), index);
	}

	private void confirmDeletePhoto(int index) {
		// A long press on an empty slot does nothing; only filled slots ask for confirmation.
		if(photoStatus[index] == 1) {
			new AlertDialog.Builder(PersonMyZeroProductCommentActivity.this)
					.setTitle(getString(R.string.Alert_Question))
					.setMessage(getString(R.string.SellerReviewAdd_DelHint))
					.setPositiveButton(getString(R.string.Alert_Ok), new CommentImageClearListener(this, index))
					.setNeutralButton(getString(R.string.Alert_Cancel), null)
					.setCancelable(false).show();
		}
	}

	/**
	 * 从下到上弹出: 拍照 、从相册选取dialog
	 * @param index 当前操作的是哪个图片布局
	 */
	private void showPhotoPicker(int index) {

		//保存此时哪个图片布局被点击
		pendingPhotoIndex = index;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The choices come from the strPickPicFrom array, and the chosen item is handled by
		// CommentPickImageDialogListener.
		builder.setItems(R.array.strPickPicFrom, new CommentPickImageDialogListener(this));
		builder.create().show();
	}

	/**
	 * 提交评论
	 */
	private void submitComment() {
		JSONObject reqObj = new JSONObject();

		try {
			reqObj.put("userId", GlobalConfig.userId);
			reqObj.put("userPwd", GlobalConfig.userPwd);
			// The score is sent as a string, for example "4".
			reqObj.put("score", Integer.toString(score));	//评分
			reqObj.put("orderId", orderId);
			reqObj.put("itemId", itemId);
			// The trimmed text is URL-encoded as UTF-8 before it goes into the body.
			reqObj.put("content", URLEncoder.encode(commentEdit.getText().toString().trim(), "UTF-8")); //评论

			JSONArray photoList = new JSONArray();

			// Only slots with a URL are sent, so failed or cleared photos are left out.
			for(int ix = 0; ix < photoUrls.length; ix++){
				if(photoUrls[ix].length() > 0){
					JSONObject photoObj = new JSONObject();
					photoObj.put("image", photoUrls[ix]);
					photoList.put(photoObj);
				}
			}

			reqObj.put("imgList", photoList);

		} //end of try
		catch (Exception ex) { }

		ApiRequest req = new ApiRequest(submitHandler);
		req.post(PersonMyZeroProductCommentActivity.this, true, "https://app2.example/api.aspx", "setUserOrderGoodsReview", reqObj.toString());

	}

	@SuppressLint("HandlerLeak")
	Handler uploadImageHandler = new CommentPictureHandler(this);

	/**
	 * 处理上传图片服务器返回的数据
	 * @param index				当前图片布局的位置
	 * @param responseData		返回的结果
	 */
	void handleUploadResult(int index, String responseData) {
		try {
			JSONObject obj = new JSONObject(responseData);

			String status = "0", statusMsg = "";

			if(obj.has("status")) status = obj.getString("status");
			if(obj.has("statusMsg")) statusMsg = obj.getString("statusMsg");

			if(status.equals("1")) {
				//返回的数据
				String json = obj.getString("returnData");

				//保存返回的数据Url地址
				if(json.length() > 0) {
					// On success with an empty returnData the URL stays empty, and validateInput
					// keeps counting that slot as uploading.
					JSONObject returnData = obj.getJSONObject("returnData");
					photoUrls[index] = URLDecoder.decode(returnData.getString("url"), "UTF-8");
				}
			}
			else {
				// A failed upload resets the slot to empty so validateInput no longer waits on it;
				// the bitmap set in uploadPhoto stays on the view.
				photoStatus[index] = 0;
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex) {
			photoStatus[index] = 0;
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak")
	Handler submitHandler = new CommentSubmitHandler(this);

	/**
	 * 评论提交后，处理后台返回的数据
	 * @param responseData		返回的数据
	 */
	void handleSubmitResult(String responseData) {
		try {
			JSONObject obj = new JSONObject(responseData);

			String status = "0", statusMsg = "";

			if(obj.has("status")) status = obj.getString("status");
			if(obj.has("statusMsg")) statusMsg = obj.getString("statusMsg");

			if(status.equals("1")) {
				Toast.makeText(this, getString(R.string.SellerReviewAdd_AddOkHint), Toast.LENGTH_SHORT).show();
				// RESULT_OK tells the calling screen that a review was posted.
				setResult(RESULT_OK);
				finish();
			}
			else {
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex) {
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

	/**
	 * 点击五角星设置评分并更新五角星显示
	 * @param index	被点击的五角星位置
	 */
	private void setScore(int index) {
		// Converts the zero-based star position to a score; index 2 gives 3.
		score = index + 1;

		scoreSumText.setText(String.format(getString(R.string.person_my_comment_star), score));

		// Every star up to and including the tapped one gets the filled icon.
		for(int Ix = 0; Ix <= index; Ix++) {
			starViews[Ix].setImageDrawable(getResources().getDrawable(R.drawable.icon_star1_big));
		}

		// The remaining stars get the other icon; for a score of 5 this loop is skipped.
		if(score < starViews.length) {
			for(int Ix = score; Ix < starViews.length; Ix++) {
				starViews[Ix].setImageDrawable(getResources().getDrawable(R.drawable.icon_star3_big));
			}
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		Uri imgUri;
		Bitmap imgBmp;

		// Cancelled or failed picks are ignored.
		if(resCode == RESULT_OK) {
			switch(reqCode){
				// Request code 100 is the camera result and 101 the gallery result.
				case 100: 	// 拍照
					imgBmp = (Bitmap)data.getExtras().get("data");

					if(imgBmp != null){
						//裁剪拍摄好的照片
						imgBmp = AppUtils.scaleBitmap(imgBmp, 70, 800);

						// The scaled image is only passed on when scaling returns a bitmap.
						if(imgBmp != null){
							// The message's what field carries the target slot index and obj
							// carries the bitmap.
							Message msg = photoHandler.obtainMessage(pendingPhotoIndex, imgBmp);
							photoHandler.sendMessage(msg);
						}
					}
					break;
				case 101: 	// 从相册选取
					imgUri = data.getData();

					if(imgUri != null){
						String imgPath = AppUtils.imagePath(this, imgUri);
						if(imgPath != null) {
							// The chosen file path is handed to a separate thread rather than
							// handled on the UI thread.
							CommentImageLoadThread imgResize = new CommentImageLoadThread(this, imgPath);
							imgResize.start();
						}
					}
					break;
			}
		}
	}
}
