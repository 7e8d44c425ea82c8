/*
 * Shows the user's score-shop cart as a list, fetched from the server, where rows can be ticked,
 * the ticked rows deleted, and one row's quantity edited in a dialog. Each row is a string map in
 * cartItems, and ProductAdapter holds that same list. The "check" key ("1" or "0") marks a ticked
 * row, and each change to it is followed by notifyDataSetChanged and refreshSummary, which
 * recompute the totals and the select-all box. Each request sends its reply to a handler object
 * built with this fragment, and the parse methods apply that reply's JSON to cartItems.
 * editingNumsText remembers the quantity view last tapped, and its tag holds the row index that
 * parseSetNumsResult writes back to.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCartScoreFragment extends BaseFragment {
	/**
	 * One map per cart row, all values strings. It is null until onViewCreated creates it, which
	 * is why updateCheckedState checks for null.
	 */
	ArrayList<Map<String, String>> cartItems = null;
	
	private ProductAdapter adapter = null;
	private ListView listView = null;
	private Button deleteButton = null;
	private CheckBox selectAllBox = null;
	private TextView totalPriceText = null;
	/**
	 * Set by EditNumsClickListener to the tapped quantity view; its tag is the row index in
	 * cartItems.
	 */
	TextView editingNumsText = null;
	private LinearLayout bottomBar = null;
	
	View loadingView = null;
	LinearLayout contentLayout = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	
	public static MyShopCartScoreFragment newInstance(int index) {
		MyShopCartScoreFragment scoreFragment = new MyShopCartScoreFragment();
		Bundle args = new Bundle();
		scoreFragment.setArguments(args);
		return scoreFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_my_shop_cart_score, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Created before the adapter so that the adapter and this fragment share one list object.
		cartItems = new ArrayList();
		
		selectAllBox = (CheckBox)view.findViewById(R.id.chkSelAll);
		selectAllBox.setOnClickListener(new CheckAllListener());
		totalPriceText = (TextView)view.findViewById(R.id.txtMnyAll);
		bottomBar = (LinearLayout)view.findViewById(R.id.layButton);
		
		deleteButton = (Button)view.findViewById(R.id.btnAddrOk);
		deleteButton.setOnClickListener(new MyShopCartScoreCheckoutListener(this));
		
		listView = (ListView)view.findViewById(R.id.lvProduct);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// One density-independent pixel converted to pixels, truncated by the cast: density 2.0
		// gives 2 px and 1.5 gives 1 px.
		listView.setDividerHeight((int)(getResources().getDisplayMetrics().density));
		
		adapter = new ProductAdapter(getActivity(), cartItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyShopCartScoreItemClickListener(this));
		
		contentLayout = (LinearLayout)view.findViewById(R.id.layDispAll);
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The loading/error overlay is inflated separately and stacked on the FrameLayout, while
		// the real content starts hidden.
		loadingView = inflater.inflate(R.layout.layout_loading_error, null);
		
		FrameLayout layout = (FrameLayout)view.findViewById(R.id.layAll);
		layout.addView(loadingView);
		
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		
		view.findViewById(R.id.layDispAll).setVisibility(View.GONE);
		
		View imgLoading = loadingView.findViewById(R.id.imgLoading);
		// post() queues the runnable on the view's message queue, so it runs after the current
		// layout pass rather than inside onViewCreated.
		imgLoading.post(new MyShopCartScoreLoadingRunnable(this));
		
		Button btnRetry = (Button)loadingView.findViewById(R.id.btnNetRetry);
		btnRetry.setOnClickListener(new MyShopCartScoreRefreshListener(this));
	}
	
	@Override
	public void loadData() {
		requestCartList();
	}
	
	/**
	 * The list is emptied before sending so that parseCartList appends a complete fresh set of
	 * rows rather than adding to old ones.
	 */
	protected void requestCartList() {
		cartItems.clear();
		ApiRequest request = new ApiRequest(listHandler);
		
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.sendRequest(getActivity(), false, "https://app2.shop.example/api.aspx", "getScoreShopCart", param.toString());
	}
	
	/**
	 * A missing "status" stays "0" and counts as failure, and the server message is cut to at most
	 * 255 characters for the toast. On success each item's fields are URL-decoded into a new map,
	 * and numsBuy is clamped to numsAll (numsBuy 5 with numsAll 3 stores 3). Every row starts
	 * unticked. If returnData or itemList is empty, the list stays empty and refreshSummary hides
	 * the bottom bar. A missing field throws, which leads to the catch block, an error toast and a
	 * hidden bottom bar.
	 */
	protected void parseCartList(String json){
    	try{
    		JSONObject person = new JSONObject(json);
    		
			String status = "0";
			String statusMsg = "";
			
			if(person.has("status")){
				status = person.getString("status");
			}
			if(person.has("statusMsg")){
				statusMsg = person.getString("statusMsg");
			}
    		
    		if(status.equals("1")){
    			if(person.getString("returnData").length() > 0){
    				JSONObject returnData = person.getJSONObject("returnData");
    				
    				if(returnData.getString("itemList").length() > 0){
    					JSONArray itemList = returnData.getJSONArray("itemList");
        				for(int i = 0; i < itemList.length(); ++i){
        					JSONObject item = (JSONObject)itemList.opt(i);
        					Map<String, String> addItem = new HashMap<String, String>();
        					addItem.put("id", URLDecoder.decode(item.getString("id"), "UTF-8"));
        					addItem.put("productId", URLDecoder.decode(item.getString("productId"), "UTF-8"));
        					addItem.put("productName", URLDecoder.decode(item.getString("productName"), "UTF-8"));
        					addItem.put("productImage", URLDecoder.decode(item.getString("productImage"), "UTF-8"));
        					addItem.put("productMoney", URLDecoder.decode(item.getString("productMoney"), "UTF-8"));
        					addItem.put("productPrice", URLDecoder.decode(item.getString("productPrice"), "UTF-8"));
        					addItem.put("productColorId", URLDecoder.decode(item.getString("productColorId"), "UTF-8"));
        					addItem.put("productColorName", URLDecoder.decode(item.getString("productColorName"), "UTF-8"));
        					addItem.put("productSizeId", URLDecoder.decode(item.getString("productSizeId"), "UTF-8"));
        					addItem.put("productSizeName", URLDecoder.decode(item.getString("productSizeName"), "UTF-8"));
        					
        					int numsBuy = AppUtils.toIntSafe(URLDecoder.decode(item.getString("numsBuy"), "UTF-8"));
        					int numsAll = AppUtils.toIntSafe(URLDecoder.decode(item.getString("numsAll"), "UTF-8"));
        					if(numsBuy > numsAll){
        						numsBuy = numsAll;
        					}
        					addItem.put("numsBuy", String.valueOf(numsBuy));
        					addItem.put("numsAll", String.valueOf(numsAll));
        					
        					addItem.put("check", "0");
        					cartItems.add(addItem);
        				}
    				}
    			}
    			adapter.notifyDataSetChanged();
    			refreshSummary();
    		} else{
    			if(isAdded()){
		    		Toast.makeText(getActivity(),
		    				getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
		    				Toast.LENGTH_LONG).show();
    			}
    		}
    	} catch(Exception e){
    		if(isAdded()){
    			AppUtils.showErrorToast(getActivity());
    		}
    		bottomBar.setVisibility(View.GONE);
    		e.printStackTrace();
    	}
    }
	
	@SuppressLint("HandlerLeak") Handler listHandler = new MyShopCartScoreUpdateHandler(this);
	
	@SuppressLint("HandlerLeak") Handler deleteHandler = new MyShopCartScoreDataHandler(this);
	
	/**
	 * Sends the "id" of each ticked row as {"itemId": id} inside itemList. Rows are not removed
	 * here; that waits for a successful reply in parseDeleteResult.
	 */
	final void requestDelete(){
		ApiRequest request = new ApiRequest(deleteHandler);
		
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			JSONArray arrItems = new JSONArray();
			for(int i = 0; i < cartItems.size(); ++i){
				boolean select = ((String)((Map) cartItems.get(i)).get("check")).equals("1");
				if(select){
					JSONObject item = new JSONObject();
					item.put("itemId", ((Map) cartItems.get(i)).get("id"));
					arrItems.put(item);
				}
			}
			param.put("itemList", arrItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.sendRequest(getActivity(), true, "https://app2.shop.example/api.aspx", "delScoreShopCart", param.toString());
	}
	
	/**
	 * On success, removes the rows still ticked, walking from the end so that each removal does
	 * not shift rows not yet visited. With rows 1 and 2 of 3 ticked, row 2 goes first, then row 1,
	 * leaving row 0.
	 */
	protected void parseDeleteResult(String json){
    	try{
    		JSONObject person = new JSONObject(json);
    		
			String status = "0";
			String statusMsg = "";
			
			if(person.has("status")){
				status = person.getString("status");
			}
			if(person.has("statusMsg")){
				statusMsg = person.getString("statusMsg");
			}
			
			if(status.equals("1")){
				for(int i = cartItems.size() - 1; i >= 0; --i){
					boolean select = ((String)((Map) cartItems.get(i)).get("check")).equals("1");
					if(select){
						cartItems.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
				refreshSummary();
			} else{
	    		Toast.makeText(getActivity(),
	    				getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
	    				Toast.LENGTH_LONG).show();
    		}
    	} catch(Exception e){
    		AppUtils.showErrorToast(getActivity());
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Counts the ticked rows and shows the activity's delete button only when at least one is
	 * ticked; the button is reached through a static method on MyShopCartActivity.
	 */
	public void updateCheckedState() {
		if(cartItems == null){
			return;
		}
		
		int checkNum = 0;
		for(int i = 0; i < cartItems.size(); ++i){
			if(((String)((Map) cartItems.get(i)).get("check")).equals("1")){
				checkNum += 1;
			}
		}
		
		if(checkNum > 0){
			MyShopCartActivity.setDelButtonVisible(true);
		} else{
			MyShopCartActivity.setDelButtonVisible(false);
		}
	}
	
	/**
	 * For each ticked row, money adds productMoney times numsBuy and score adds productPrice times
	 * numsBuy. For example, productMoney "2.5", productPrice "100" and numsBuy "3" add 7.5 and
	 * 300. The select-all box is ticked only when every row is ticked. An empty list hides the
	 * bottom bar and shows the no-data toast instead.
	 */
	private void refreshSummary(){
		updateCheckedState();
		
		if(cartItems.size() > 0){
			bottomBar.setVisibility(View.VISIBLE);
			int selectNum = 0;
			float selectMoney = 0.0f;
			int selectScore = 0;
			
			for(int i = 0; i < cartItems.size(); ++i){
				boolean select = ((String)((Map) cartItems.get(i)).get("check")).equals("1");
				if(select){
					selectMoney += AppUtils.toDoubleSafe((String)((Map) cartItems.get(i)).get("productMoney")) 
							* AppUtils.toIntSafe((String)((Map) cartItems.get(i)).get("numsBuy"));
					int productScore = AppUtils.toIntSafe((String)((Map) cartItems.get(i)).get("productPrice"));
					selectScore += AppUtils.toIntSafe((String)((Map) cartItems.get(i)).get("numsBuy")) * productScore;
					selectNum += 1;
				}
			}
			
			if(selectNum == cartItems.size()){
				selectAllBox.setChecked(true);
			} else{
				selectAllBox.setChecked(false);
			}
			
			totalPriceText.setText(String.format(getString(R.string.MallList_PriceHint), selectMoney, selectScore));
		} else{
			bottomBar.setVisibility(View.GONE);
			Toast.makeText(getActivity(), getString(R.string.MyShopCart_NoData), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends one row's new quantity as a string; the reply goes to setNumsHandler.
	 */
	protected void requestSetNums(String itemId, int nums) {
		ApiRequest request = new ApiRequest(setNumsHandler);
		
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GlobalConfig.userId);
			param.put("userPwd", GlobalConfig.userPwd);
			param.put("itemId", itemId);
			param.put("nums", String.valueOf(nums));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request.sendRequest(getActivity(), true, "https://app2.shop.example/api.aspx", "setScoreShopCartNums", param.toString());
	}
	
	@SuppressLint("HandlerLeak") Handler setNumsHandler = new MyShopCartScoreErrorHandler(this);
	
	/**
	 * Success only shows a toast, and the row maps are left unchanged here. On failure with
	 * non-empty returnData, a "nums" value from the server overwrites both the tapped quantity
	 * view and that row's numsBuy, and the failure toast then shows. Both paths end by rebinding
	 * the list and recomputing the totals.
	 */
	protected void parseSetNumsResult(String json){
    	try{
    		JSONObject person = new JSONObject(json);
    		
			String status = "0";
			String statusMsg = "";
			
			if(person.has("status")){
				status = person.getString("status");
			}
			if(person.has("statusMsg")){
				statusMsg = person.getString("statusMsg");
			}
			
			if(status.equals("1")){
				Toast.makeText(getActivity(), getString(R.string.MyShopCart_ModiNumsOkHint), Toast.LENGTH_SHORT).show();
			} else{
				if(person.getString("returnData").length() > 0){
    				JSONObject returnData = person.getJSONObject("returnData");
    				
    				if(returnData.has("nums")){
    					String numsAll = URLDecoder.decode(returnData.getString("nums").toString(), "UTF-8");
    					int nums = AppUtils.toIntSafe(numsAll);
						if(editingNumsText != null){
							editingNumsText.setText(String.valueOf(nums));
							int itemIndex = Integer.parseInt(editingNumsText.getTag().toString());
							((Map) cartItems.get(itemIndex)).put("numsBuy", String.valueOf(nums));
						}
    				}
				
					Toast.makeText(getActivity(), 
							String.format(getString(R.string.MyShopCart_ModiNumsFailHint), statusMsg),
							Toast.LENGTH_LONG).show();
    			}
    		}
    		
    		adapter.notifyDataSetChanged();
    		refreshSummary();
    	} catch(Exception e){
    		AppUtils.showErrorToast(getActivity());
    		e.printStackTrace();
    	}
    }
	
	/**
	 * The neutral button has no listener, so it only closes the dialog; only the positive button
	 * runs MyShopCartScoreDialogListener.
	 */
	public void showDeleteConfirm(){
		new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.Alert_Question))
		.setMessage(getString(R.string.MyShopCart_DelHint))
		.setPositiveButton(getString(R.string.Alert_Ok), new MyShopCartScoreDialogListener(this))
		.setNeutralButton(getString(R.string.Alert_Cancel), null)
		.show();
	}
	
	/**
	 * The row index comes from the tag set in getView. A click listener is used because setChecked
	 * during binding does not fire it, so rebinding cannot loop back into this code.
	 */
	private class ItemCheckListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int itemIdex = Integer.parseInt(((CheckBox)v).getTag().toString());
			boolean check = ((CheckBox)v).isChecked();
			((Map) cartItems.get(itemIdex)).put("check", check ? "1" : "0");
			adapter.notifyDataSetChanged();
			refreshSummary();
		}
	}
	
	private class CheckAllListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// On a click the box has already toggled, so isChecked is the new state, and it is
			// applied to every row.
			boolean check = ((CheckBox)v).isChecked();
			for(int i = 0; i < cartItems.size(); ++i){
				((Map) cartItems.get(i)).put("check", check ? "1" : "0");
			}
			adapter.notifyDataSetChanged();
			refreshSummary();
		}
	}
	
	/**
	 * The adapter's items are the same list object as cartItems, so rows added or removed by the
	 * fragment show up after notifyDataSetChanged.
	 */
	private class ProductAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		ArrayList items;
		public ProductAdapter(Context context, ArrayList arr) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(getActivity());
            this.items = arr;
        }
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			// The row position serves as the id, so ids shift when rows are removed.
			return arg0;
		}
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_shopping_cart, null);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.chkSelProduct);
				holder.productImage = (ImageView)convertView.findViewById(R.id.imgProduct);
				holder.titleText = (TextView)convertView.findViewById(R.id.txtProductTitle);
				holder.attribText = (TextView)convertView.findViewById(R.id.txtProductAttrib);
				holder.priceText = (TextView)convertView.findViewById(R.id.txtProductPrice);
				holder.numsText = (TextView)convertView.findViewById(R.id.txtNumsBuy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			boolean check = ((String)((Map) items.get(index)).get("check")).equals("1");
			holder.checkBox.setTag(index);
			holder.checkBox.setOnClickListener(new ItemCheckListener());
			holder.checkBox.setChecked(check);
			
			String imageLink = ((String)((Map) items.get(index)).get("productImage")).toString();
			// The default drawable is passed for display while the image loads or when it cannot
			// be shown; the size comes from the score image dimensions.
			ImageLoader.loadImage("/6618/cache/", holder.productImage, imageLink, 
					(int)getResources().getDimension(R.dimen.score_image_width), 
					(int)getResources().getDimension(R.dimen.score_image_height),
					R.drawable.score_default, null);
			holder.titleText.setText(((String)((Map) items.get(index)).get("productName")).toString());
			holder.attribText.setText(String.format(getString(R.string.MyShopCart_AttribHint), 
					((Map) items.get(index)).get("productColorName"),
					((Map) items.get(index)).get("productSizeName")));
			holder.priceText.setText(String.format(getString(R.string.MallList_PriceHint), 
					AppUtils.toDoubleSafe((String)((Map) items.get(index)).get("productMoney")),
					AppUtils.toIntSafe((String)((Map) items.get(index)).get("productPrice"))));
			holder.numsText.setText((CharSequence)((Map) items.get(index)).get("numsBuy"));
			holder.numsText.setTag(index);
			holder.numsText.setOnClickListener(new EditNumsClickListener());
			return convertView;
		}
	}
	
	class ViewHolder {
		CheckBox checkBox;
		ImageView productImage;
		TextView titleText;
		TextView attribText;
		TextView priceText;
		TextView numsText;
	}
	
	/**
	 * Opens the quantity dialog for one row. The limit is that row's numsAll, and the starting
	 * value is the text currently shown.
	 */
	class EditNumsClickListener implements View.OnClickListener {
		/**
		 * Explicit reference to the enclosing fragment, available to the listener objects that
		 * receive this listener.
		 */
		final MyShopCartScoreFragment fragment = MyShopCartScoreFragment.this;
		private EditNumsClickListener(){
			
		}

		@Override
		public void onClick(View v) {
			editingNumsText = (TextView)v;
			
			int itemIndex = Integer.parseInt(editingNumsText.getTag().toString());
			final int maxNum = AppUtils.toIntSafe((String)((Map) cartItems.get(itemIndex)).get("numsAll"));
			final int selNum = AppUtils.toIntSafe(editingNumsText.getText().toString());
			
			final int finalIndex = itemIndex;
			
			View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_product_count, null);
			final EditText editNums = (EditText)dialogView.findViewById(R.id.edtBuyNums);
			final ImageButton btnAddNum = (ImageButton)dialogView.findViewById(R.id.btnAddNum);
			final ImageButton btnDecNum = (ImageButton)dialogView.findViewById(R.id.btnDecNum);
			
			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
	        dialog.setView(dialogView);
	        
	        Button btnOk = (Button)dialogView.findViewById(R.id.btnOk);
	        btnOk.setOnClickListener(new MyShopCartQuantityConfirmListener(this, dialog, editNums, selNum,maxNum, finalIndex));
			
	        Button btnCancel = (Button)dialogView.findViewById(R.id.btnCancel);
	        btnCancel.setOnClickListener(new MyShopCartQuantityCancelListener(this, dialog));

			btnAddNum.setOnClickListener(new MyShopCartQuantityIncreaseListener(this, editNums, maxNum, btnAddNum, btnDecNum));

			btnDecNum.setOnClickListener(new MyShopCartQuantityDecreaseListener(this, editNums, btnDecNum, btnAddNum));

			// The watcher is attached before setText so that it also runs for the initial value.
			editNums.addTextChangedListener(new MyShopCartQuantityTextWatcher(this, maxNum, btnDecNum, btnAddNum, editNums));

			editNums.setText(String.valueOf(selNum));
			// Puts the cursor after the last digit so typing continues from the end.
			editNums.setSelection(editNums.length());
			
			dialog.setCanceledOnTouchOutside(false);//点击其他区域不隐藏
			dialog.show();
		}
	}
}
