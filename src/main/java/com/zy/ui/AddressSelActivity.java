/*
 * Lists the user's delivery addresses, either to pick one (type 0) or to manage them (any other
 * type). The list comes from the "addressList" intent extra when given; otherwise loadAddresses
 * fetches it and onListResult turns each JSON entry into a map that AddressAdapter renders. The
 * adapter, deletion and selection all share addressList. deleteSelected and onDeleteResult both
 * index it with selectedPos, so that index must still point at the same entry when the reply
 * arrives. In pick mode the back key calls returnSelected, which reports the entry whose id
 * matches selectedId.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

public class AddressSelActivity extends Activity {

	/**
	 * Renders each map in the list as one row. It holds the same ArrayList reference as the
	 * activity, so changes to addressList appear after notifyDataSetChanged.
	 */
	private class AddressAdapter extends BaseAdapter {
		ArrayList items;
		LayoutInflater li = LayoutInflater.from(AddressSelActivity.this);

		public AddressAdapter(Context c, ArrayList arrayList) {
			this.items = arrayList;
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
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are reused, and every field is set again below, so no text or color
			// from an earlier position lingers.
			if(convertView == null)
				convertView = li.inflate(R.layout.list_user_address, null);
			
			TextView userName = (TextView)convertView.findViewById(R.id.txtAddrName);
			userName.setText(((String)((Map)items.get(position)).get("name")).toString());
			// The default address shows its name in red and the others in the normal title color.
			// Each map must carry "name", "default", "tel", "regionName" and "street" strings,
			// because a null here throws.
			if (((String)((Map)items.get(position)).get("default")).equals("1"))
				userName.setTextColor(getResources().getColorStateList(R.color.red));
			else
				userName.setTextColor(getResources().getColorStateList(R.color.clListMainTitle));
				
			
			TextView userTel = (TextView)convertView.findViewById(R.id.txtAddrTel);
			userTel.setText(((String)((Map)items.get(position)).get("tel")).toString());
			
			TextView userAddr = (TextView)convertView.findViewById(R.id.txtAddrAddress);
			// The address line is regionName immediately followed by street, with no separator
			// added.
			userAddr.setText(((String)((Map)items.get(position)).get("regionName")).toString() + ((String)((Map)items.get(position)).get("street")).toString());
			
			return convertView;
		}		
	}	
	private AddressAdapter adapter = null;

	
	private ListView listView = null;
	private Button okButton = null;
	
	// 页面模式
	// 0:选择 1:管理
	int mode = 0;

	// 地址列表 
	ArrayList<Map<String, Object>> addressList;
	
	// 选中地址
	int selectedPos = 0;
	/**
	 * Id of the address to report back in pick mode; it is read from the intent only when mode is
	 * 0.
	 */
	private String selectedId = "";
	
	// 进度条
	View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_sel);

		// Start with an empty list so the adapter always has one; it is replaced only when the
		// caller passed addresses.
		addressList = new ArrayList();
		
		// Load address
		Intent intent = this.getIntent();
		mode = intent.getIntExtra("type", 0);
		if (mode == 0)
			selectedId = intent.getStringExtra("id");
		ArrayList tempList = (ArrayList)intent.getSerializableExtra("addressList");
		if (tempList != null)
			addressList = (ArrayList)intent.getSerializableExtra("addressList");
		
		// Setup Page
		TextView title = (TextView) findViewById(R.id.txtTitle);
		if (mode == 0)
			title.setText(getString(R.string.Title_AddressSel));
		else
			title.setText(getString(R.string.AddressSel_BtnManager));
		
		// Setup Top Back Button
		ImageButton leftBtn = (ImageButton) findViewById(R.id.btnTitleBack);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new AddressSelBackListener(AddressSelActivity.this));

		// Setup Screen Button
		okButton = (Button) findViewById(R.id.btnAddrOk);
		if (mode == 0)
			okButton.setText(R.string.AddressSel_BtnManager);
		else
			okButton.setText(R.string.AddressSel_BtnAdd);
		okButton.setOnClickListener(new AddressSelNewListener(AddressSelActivity.this));

		// Setup List
		listView = (ListView) findViewById(R.id.lvAddrReceive);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.clListDivider)));
		// The divider is one density unit thick: density 2.0 gives 2 pixels, and because the cast
		// truncates, density 1.5 gives 1.
		listView.setDividerHeight((int) getResources().getDisplayMetrics().density);
		adapter = new AddressAdapter(AddressSelActivity.this, addressList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressItemClickListener(AddressSelActivity.this));
		listView.setOnItemLongClickListener(new AddressItemLongClickListener(AddressSelActivity.this));

		// 打开进度条
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		FrameLayout layAll = (FrameLayout)this.findViewById(R.id.layAll);
		layAll.addView(loadingView);
		
		// Setup Progress Layout
		loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
		loadingLayout.setVisibility(View.GONE);
		Button reloadButton = (Button) loadingView.findViewById(R.id.btnNetRetry);
		reloadButton.setOnClickListener(new AddressSelClickListener(AddressSelActivity.this));
 
		// Only an empty list triggers a network load, so a caller-supplied list is shown as is.
		if (addressList.size() <= 0)
			loadAddresses();

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mode == 0) {
			// In pick mode the result is set on the back key's down event, before the default
			// handling closes the activity, so the caller receives the chosen address.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				returnSelected();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Clears the list first because onListResult only appends. It then hides the layDispAll
	 * content, shows the loading part of the overlay, and queues the animation starter on the
	 * loading image. The request carries only the global credentials.
	 */
	protected void loadAddresses() {
		addressList.clear();
		adapter.notifyDataSetChanged();
		this.findViewById(R.id.layDispAll).setVisibility(View.GONE);

		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		// Loading Animation
		View loadingImageView = loadingView.findViewById(R.id.imgLoading);
		loadingImageView.post(new LoadingAnimationStarter(this));
		
		// 创建参数
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("userId", GlobalConfig.userId);
			jsonParam.put("userPwd", GlobalConfig.userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 发起服务器请求
		ApiRequest request = new ApiRequest(listHandler);
		request.send(this, false, "https://app.example/api.aspx", "getReceiveAddressV2", jsonParam.toString());
	}

	@SuppressLint("HandlerLeak")
	Handler listHandler = new AddressSelHandler(this);
	/**
	 * On status "1", an empty "returnData" or "addrList" string skips parsing and leaves the list
	 * empty. Otherwise each entry's text fields are URL-decoded as UTF-8, so "A+B" becomes "A B",
	 * while the ids and the default flag are kept raw. A missing key throws and ends in the
	 * generic error toast, keeping any entries added before the failure.
	 */
	protected void onListResult(String result) {
		try {
			JSONObject JSON = new JSONObject(result);
			String status = "0";
			String statusMsg = "";

			// Parse Status
			if (JSON.has("status"))
				status = JSON.getString("status");
			if (JSON.has("statusMsg")) 
				statusMsg = (String)JSON.getString("statusMsg");
			
			// Load ok?
			if (status.equals("1")) {
				// Get Data
				if (JSON.getString("returnData").length() > 0) {
					JSONObject JSON2 = JSON.getJSONObject("returnData");
					
					if (JSON2.getString("addrList").length() > 0) {
						JSONArray items = JSON2.getJSONArray("addrList");
						for (int i=0; i<items.length(); i++) {
							JSONObject item = (JSONObject)items.opt(i);
	
							// Setup List
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", item.getString("id"));
							map.put("name", URLDecoder.decode(item.getString("name"), "UTF-8"));
							map.put("tel", URLDecoder.decode(item.getString("tel"), "UTF-8"));
							map.put("provinceId", item.getString("provinceId"));
							map.put("provinceName", URLDecoder.decode(item.getString("provinceName"), "UTF-8"));
							map.put("cityId", item.getString("cityId"));
							map.put("cityName", URLDecoder.decode(item.getString("cityName"), "UTF-8"));
							map.put("regionId", item.getString("regionId"));
							map.put("regionName", URLDecoder.decode(item.getString("regionName"), "UTF-8"));
							map.put("street", URLDecoder.decode(item.getString("street"), "UTF-8"));
							map.put("zip", URLDecoder.decode(item.getString("zip"), "UTF-8"));
							map.put("default", item.getString("default"));
							addressList.add(map);
						}
					}
				}
				adapter.notifyDataSetChanged();
			} else
				Toast.makeText(AddressSelActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	/**
	 * The caller must set selectedPos to a valid index first, because an out-of-range get throws
	 * here and only JSONException is caught.
	 */
	final void deleteSelected() {
		// 创建参数
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("userId", GlobalConfig.userId);
			jsonParam.put("userPwd", GlobalConfig.userPwd);
			jsonParam.put("id", ((Map<String, Object>)addressList.get(selectedPos)).get("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 发起服务器请求
		ApiRequest request = new ApiRequest(deleteHandler);
		request.send(this, true, "https://app.example/api.aspx", "delReceiveAddress", jsonParam.toString());
	}
	
	@SuppressLint("HandlerLeak")
	Handler deleteHandler = new AddressSelLoadHandler(this);
	/**
	 * On success the entry at selectedPos is removed locally instead of reloading. RESULT_OK is
	 * set without finishing, so the caller learns the list changed while the user stays on this
	 * screen.
	 */
	protected void onDeleteResult(String result) {
		try {
			JSONObject JSON = new JSONObject(result);
			String status = "0";
			String statusMsg = "";

			// Parse Status
			if (JSON.has("status"))
				status = JSON.getString("status");
			if (JSON.has("statusMsg")) 
				statusMsg = (String)JSON.getString("statusMsg");
			
			// Delete ok?
			if (status.equals("1")) {
				// Success, Reload list
				Toast.makeText(AddressSelActivity.this, getString(R.string.AddressSel_DeleteOkHint), Toast.LENGTH_SHORT).show();
				addressList.remove(selectedPos);
				adapter.notifyDataSetChanged();
				AddressSelActivity.this.setResult(Activity.RESULT_OK, null);
			} else
				Toast.makeText(AddressSelActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return for request code 101 reloads the whole list from the server, and in
		// manage mode it also sets this screen's result to RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				loadAddresses();
				if (mode == 1)
					AddressSelActivity.this.setResult(Activity.RESULT_OK, null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Finds the first entry whose id equals selectedId and returns its id, name, tel and
	 * region+street address as RESULT_OK data. If no entry matches, no result is set here. An
	 * empty list returns RESULT_OK with all four fields as empty strings.
	 */
	protected void returnSelected() {
		int selectedAddr = -1;
		if (addressList.size() > 0) {
			for (int i=0; i<addressList.size(); i++) {
				if (((String)((Map)addressList.get(i)).get("id")).equals(selectedId)) {
					selectedAddr = i;
					break;
				}
			}
			
			if (selectedAddr >= 0) {
				Bundle bundle = new Bundle();
				bundle.putString("id", (String)((Map)addressList.get(selectedAddr)).get("id"));
				bundle.putString("name", (String)((Map)addressList.get(selectedAddr)).get("name"));
				bundle.putString("tel", (String)((Map)addressList.get(selectedAddr)).get("tel"));
				bundle.putString("addr", (String)((Map)addressList.get(selectedAddr)).get("regionName") + (String)((Map)addressList.get(selectedAddr)).get("street"));
				// Reuses the launching intent as the result, so its original extras travel back
				// along with these four.
				Intent mIntent = getIntent();
				mIntent.putExtras(bundle);
				this.setResult(Activity.RESULT_OK, mIntent);
			}
		} else {

			Bundle bundle = new Bundle();
			bundle.putString("id", "");
			bundle.putString("name", "");
			bundle.putString("tel", "");
			bundle.putString("addr", "");
			Intent mIntent = getIntent();
			mIntent.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, mIntent);
		}
	}
	
}
