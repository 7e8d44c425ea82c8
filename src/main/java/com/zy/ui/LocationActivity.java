/*
 * Lets the user pick a city, either the one reported by the Baidu location client or one from hot
 * and full city lists fetched from the server. onCreate shows a waiting placeholder in the GPS
 * list, starts a location fix through LocationReceiver and calls loadCityList, which overlays a
 * loading view and sends a getCityList request built with this activity's handler. parseCityList
 * fills hotCityList and allCityList from the JSON reply, and refreshCityLists binds them. A tap
 * goes through CityItemClickListener, which stores the chosen name and id in shared preferences
 * and then either returns a result or opens MainActivity, depending on fromHome.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationActivity extends Activity
{
	private LocationClient locationClient = null;
    /**
     * True when the HomeEnter extra is "1". It decides both whether the back button shows and how
     * a chosen city is handed on.
     */
    private boolean fromHome = true;
	private SharedPreferences prefs;
	private LocationReceiver locationReceiver = null;
	private String currentCity = "";
	private ListView gpsCityListView = null;
	private ListView hotCityListView = null;
	private ListView allCityListView = null;
	View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	
	/**
	 * Each list holds maps with "id" and "name" keys. GPS rows use an empty id, which is how the
	 * click handler tells them apart from server rows.
	 */
	private ArrayList gpsCityList;
	private ArrayList hotCityList;
	private ArrayList allCityList;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new LocationMessageHandler(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        prefs = getSharedPreferences("pref_file_name", 0);
        // The caller must supply the HomeEnter extra, since equals is called on it directly; any
        // value other than "1" counts as a normal entry.
        fromHome = getIntent().getStringExtra("HomeEnter").equals("1");
        
        ((TextView)findViewById(R.id.txtTitle)).setText(R.string.Title_Location);

        if(fromHome) {
            ImageButton titleLeftImgButton = (ImageButton)findViewById(R.id.btnTitleBack);
            titleLeftImgButton.setVisibility(View.VISIBLE);
            titleLeftImgButton.setOnClickListener(new LocationBackClickListener(this));
        }
        
        gpsCityList = new ArrayList();
    	hotCityList = new ArrayList();
    	allCityList = new ArrayList();
    	
        gpsCityListView = (ListView)findViewById(R.id.lvGpsCity);
    	hotCityListView = (ListView)findViewById(R.id.lvHotCity);
    	allCityListView = (ListView)findViewById(R.id.lvAllCity);

    	// A placeholder row keeps the GPS list from being empty while locating; no click listener
    	// is attached to it until showGpsCity runs.
    	Map map = new HashMap();
        map.put("id", "");
        map.put("name", getString(R.string.Location_LocWaiting));
        gpsCityList.add(map);
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				gpsCityList, 
				R.layout.list_city,
				new String[] { "name" },
				new int[] { R.id.title }
        );

		gpsCityListView.setAdapter(adapter);

		// currentCity starts empty, so this path registers LocationReceiver on the client held by
		// the application and requests a fix.
		if(currentCity.length() <= 0) {	
	        locationClient = ((MyApplication)getApplication()).locationClient;
            if(locationClient != null) {
            	locationReceiver = new LocationReceiver();
        		locationClient.registerLocationListener(locationReceiver);
        		locationClient.start();
        		locationClient.requestLocation();
            }
        } 
		else {
			showGpsCity(currentCity);
		}
		
        LayoutInflater lf = LayoutInflater.from(this);
        // The loading/error view is added on top of layAll and is shared by loadCityList and the
        // retry button.
        loadingView = lf.inflate(R.layout.layout_loading_error, null);
        FrameLayout layContent = (FrameLayout)findViewById(R.id.layAll);
        layContent.addView(loadingView);
        loadingLayout = (LinearLayout)loadingView.findViewById(R.id.layNetLoading);
        errorLayout = (LinearLayout)loadingView.findViewById(R.id.layNetError);
        Button btnRetry = (Button)loadingView.findViewById(R.id.btnNetRetry);
        btnRetry.setOnClickListener(new LocationRefreshClickListener(this));
        
        loadCityList();
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregisters only when onCreate actually registered a receiver on the application's
        // client.
        if(locationClient != null && locationReceiver != null)
            locationClient.unRegisterLocationListener(locationReceiver);
        super.onDestroy();
    }
    
    protected void loadCityList()
    {
    	findViewById(R.id.layDispAll).setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.imgLoading).post(new LocationLoadingAnimationRunner(this));
    
    	// Clearing before each request keeps a retry from appending a second copy of the cities.
    	hotCityList.clear();
    	allCityList.clear();
    	
        ApiRequest req = new ApiRequest(handler);
        String apiServer = "http://api.example/api.aspx";
        String apiMethod = "getCityList";
        String parameters = "{}";
        req.request(this, false, apiServer, apiMethod, parameters);
    }
    
    protected void parseCityList(String ret) {
    	try {
            JSONObject retObj = new JSONObject(ret);
            String status = "0";
            String statusMsg = "";
            // A reply without a status keeps "0" and is treated as a failure.
            if(retObj.has("status"))
            	status = retObj.getString("status");
            if(retObj.has("statusMsg"))
            	statusMsg = retObj.getString("statusMsg");
            
            if(status.equals("1")) {
	            // returnData must be a non-empty value; it is then read as an object holding
	            // optional hotList and allList arrays.
	            if(retObj.getString("returnData").length() > 0) {
	            	JSONObject innerRetObj = retObj.getJSONObject("returnData");
	            	
	                if(innerRetObj.has("hotList")) {
	                	if(innerRetObj.getString("hotList").length() > 0) {
		                	JSONArray hotArray = innerRetObj.getJSONArray("hotList");
		                	for(int i=0;i<hotArray.length();i++) {
		                		JSONObject rowObj=(JSONObject)hotArray.opt(i);
		        
		                		Map map = new HashMap();
		                        // Fields are URL-decoded as UTF-8, so a value such as "A%20B" or
		                        // "A+B" becomes "A B".
		                        map.put("id", URLDecoder.decode(rowObj.getString("id"),"UTF-8"));
		                        map.put("name", URLDecoder.decode(rowObj.getString("name"),"UTF-8"));
		                        hotCityList.add(map);
		                	}
	                	}
	                }
	                
	                if(innerRetObj.has("allList")) {
	                	if(innerRetObj.getString("allList").length() > 0) {
		                	JSONArray allArray = innerRetObj.getJSONArray("allList");
		                	for(int i=0;i<allArray.length();i++) {
		                		JSONObject rowObj=(JSONObject)allArray.opt(i);
		        
		                		Map map = new HashMap();
		                		String cityName = URLDecoder.decode(rowObj.getString("name"),"UTF-8");
		                        map.put("id", URLDecoder.decode(rowObj.getString("id"),"UTF-8"));
		                        map.put("name", cityName);
		                        allCityList.add(map);
		                	}
	                	}
	                }
	                
	                // Reached only on status "1" with non-empty returnData; otherwise the lists
	                // stay as cleared.
	                refreshCityLists();
	            }
            } else {
            	// The server message is cut to 255 characters, so a 300-character message shows
            	// only its first 255.
            	Toast.makeText(LocationActivity.this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
            }
    	}
        catch (Exception e) {
        	// Any parse or decode error lands here; rows added before the error stay in the lists
        	// but are not bound.
        	AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }
    
    private void refreshCityLists() {
    	LinearLayout layHotCity = (LinearLayout)findViewById(R.id.layHotCity);
		// The hot section is hidden when it is empty, while the full list is always rebound even
		// if it has no rows.
		if(hotCityList.size() > 0) {
			layHotCity.setVisibility(View.VISIBLE);
			SimpleAdapter adapter = new SimpleAdapter(
					this, 
					hotCityList, 
					R.layout.list_city,
					new String[] { "name" },
					new int[] { R.id.title }
	        );

			hotCityListView.setAdapter(adapter);
			hotCityListView.setOnItemClickListener(new CityItemClickListener());
			// Called after setAdapter so it works on the newly bound rows.
			AppUtils.setListViewHeightBasedOnChildren(hotCityListView);
		} else {
			layHotCity.setVisibility(View.GONE);
		}
		
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				allCityList, 
				R.layout.list_city,
				new String[] { "name" },
				new int[] { R.id.title }
        );

		allCityListView.setAdapter(adapter);
		allCityListView.setOnItemClickListener(new CityItemClickListener());
		AppUtils.setListViewHeightBasedOnChildren(allCityListView);
    }
    
    private class CityItemClickListener implements AdapterView.OnItemClickListener {
    	@Override
    	public void onItemClick(AdapterView parent, View view, int position, long id) {
    		try {
        		String cityName = "", cityId = "";
        		HashMap map = (HashMap) parent.getItemAtPosition(position);
        		cityName = map.get("name").toString();
        		// An empty id marks the GPS row. Its id is found by an exact match of currentCity
        		// against the names in allCityList.
        		if(map.get("id").toString().length() <= 0) {
        			for(int i=0;i<allCityList.size();i++) {
        				if(((String)((Map)allCityList.get(i)).get("name")).equals(currentCity)) {
        					cityId = (String)((Map)allCityList.get(i)).get("id");
        					break;
        				}
        			}
        			// Example: a located city "X" that is absent from allCityList, with a hot list
        			// starting with "Y", selects "Y" and shows a hint toast. With no hot cities
        			// nothing is saved and the screen stays open. Tapping the waiting placeholder
        			// follows the same path, because currentCity is still empty.
        			if(cityId.length() <= 0) {
        				// 取位置信息失败，或者没有对应城市，使用本地区域的第一个默认热门城市
        				if(hotCityList.size() > 0) {
        					cityName = (String)((Map)hotCityList.get(0)).get("name");
        					cityId = (String)((Map)hotCityList.get(0)).get("id");
        					Toast.makeText(LocationActivity.this, getString(R.string.Location_LocationErrHint), Toast.LENGTH_LONG).show();
        				} else {
        					Toast.makeText(LocationActivity.this, getString(R.string.Location_NoCityErrHint), Toast.LENGTH_LONG).show();
        				}
        			}
        		} else {
        			cityId = map.get("id").toString();
        		}
        		if(cityId.length() > 0) {
        			SharedPreferences.Editor editor = prefs.edit();
        			// The located city is saved alongside the chosen one, even when a fallback
        			// city was picked.
        			editor.putString("select_city_name", cityName).commit();
        			editor.putString("select_city_id", cityId).commit();
        			editor.putString("last_location_city", currentCity).commit();
        			// From home the caller gets RESULT_OK; otherwise MainActivity is started
        			// before this screen finishes.
        			if(fromHome)
                        setResult(RESULT_OK, null);
        			else {
        				Intent it = new Intent(LocationActivity.this, MainActivity.class);
        				startActivity(it);
        			}
        			finish();
        		}
    		} catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实现定位回调
     */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// A null city becomes an empty string, which later sends a tap on the GPS row down
				// the fallback path.
				currentCity = location.getCity() == null ? "" : location.getCity();
				showGpsCity(currentCity);
				// Stopping after the first non-null result makes this a single fix.
				locationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private void showGpsCity(String city) {
		// The GPS list always holds exactly one row. This replaces the placeholder with the
		// located city and makes the row respond to taps.
		gpsCityList.clear();
		
		HashMap map = new HashMap();
        map.put("id", "");
        map.put("name", city);
        gpsCityList.add(map);
        
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				gpsCityList, 
				R.layout.list_city,
				new String[] { "name" },
				new int[] { R.id.title }
        );

		gpsCityListView.setAdapter(adapter);
		gpsCityListView.setOnItemClickListener(new CityItemClickListener());
	}
}
