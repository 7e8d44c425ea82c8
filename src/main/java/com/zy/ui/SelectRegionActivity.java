/*
 * Lets the user drill down a province, city and region hierarchy fetched from the server. Each
 * level is requested through an ApiRequest whose reply goes to its own Handler; the matching parse
 * method fills a list of id/name maps and binds it to the one ListView with a new SimpleAdapter
 * and item-click listener. viewLevel records which list is showing, so the back key and the header
 * rows with ids 100 and 101 can step up a level, reusing cached lists when the loaded flags are
 * set. When started with a preset province and city, it loads that city's regions directly.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

public class SelectRegionActivity extends Activity implements View.OnClickListener {
    /**
     * Province rows, each a map holding "id" and a URL-decoded "name". The list is bound directly
     * as the province adapter's data, and parseProvinces appends to it.
     */
    List<Map<String, String>> provinces = new ArrayList();
    /**
     * City rows for the chosen province, each holding "id", "name" and "nums". parseCities
     * replaces them when a reply carries a cityList value.
     */
    List<Map<String, String>> cities = new ArrayList();
    /**
     * Region rows for the chosen city, refilled by parseRegions and displayed by showRegions.
     */
    List<Map<String, String>> regions = new ArrayList();
    /**
     * The province and city chosen so far. They are set from the intent extras when a city is
     * preset, and they are package-private, so other classes in this package can reach them.
     */
    String selectedProvinceId = "";
    String selectedProvinceName = "";
    String selectedCityId = "";
    String selectedCityName = "";
    /**
     * True while the header row for a city passed in the intent (id 101) is present. showProvinces
     * removes that row only when this flag is set, and showCities clears the flag.
     */
    boolean cityPreset = false;
    /**
     * Set once a province reply with status "1" and a non-empty returnData has been parsed. The
     * header row and the back key then show the cached list instead of fetching it again.
     */
    private boolean provincesLoaded = false;
    /**
     * Province and city extras from the launching intent; each is null when that extra is absent.
     * provinceId and provinceName are used to fetch the cities again when they were never loaded.
     */
    private String provinceId = "";
    private String provinceName = "";
    /**
     * Set after a successful city reply; decides between showCities and loadCities when stepping
     * back from the region list.
     */
    private boolean citiesLoaded = false;
    private String cityId = "";
    private String cityName = "";
    /**
     * One list reused for all three levels. Each load method makes it INVISIBLE when its request
     * starts.
     */
    ListView regionList;
    /**
     * Container that receives the header rows built by addHeaderRow.
     */
    private LinearLayout regionLayout;
    private SimpleAdapter adapter;
    // 0 = province list, 1 = city list, 2 = region list
    private int viewLevel;

    /**
     * Reply handlers, one per level; each is passed to the ApiRequest of the matching load method.
     */
    @SuppressLint("HandlerLeak")
    Handler provinceHandler = new ProvinceListHandler(this);

    @SuppressLint("HandlerLeak")
    Handler cityHandler = new ProvinceCityHandler(this);

    @SuppressLint("HandlerLeak")
    Handler regionHandler = new CityRegionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        initViews();
    }

    /**
     * Sets up the title bar and reads the optional extras. With a provinceId extra, both header
     * rows are appended (province first, so it sits above the city) and the regions of cityId are
     * requested directly. Without it, the province list is fetched.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_select_region);
        findViewById(R.id.btnTitleBack).setOnClickListener(this);
        findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
        regionLayout = (LinearLayout) findViewById(R.id.layoutRegion);
        regionList = (ListView) findViewById(R.id.listRegion);
        Intent it = getIntent();
        provinceId = it.getStringExtra("provinceId");
        provinceName = it.getStringExtra("provinceName");
        cityId = it.getStringExtra("cityId");
        cityName = it.getStringExtra("cityName");
        if (provinceId != null) {
            addHeaderRow(this, provinceName, 100);
            selectedProvinceId = provinceId;
            selectedProvinceName = provinceName;
            addHeaderRow(this, cityName, 101);
            // Marks the city header as preset, so a later showProvinces also removes it.
            cityPreset = true;
            selectedCityId = cityId;
            selectedCityName = cityName;
            loadRegions(cityId);
            return;
        }
        loadProvinces();
    }

    /**
     * Sends getCountryProvinceList with an empty JSON body; the reply reaches provinceHandler. The
     * list stays hidden while the request runs.
     */
    private void loadProvinces() {
        JSONObject json = new JSONObject();
        ApiRequest request = new ApiRequest(this.provinceHandler);
        this.regionList.setVisibility(View.INVISIBLE);
        request.send(this, true, "http://app2.store.example/api.aspx", "getCountryProvinceList", json.toString());
    }

    /**
     * Requests the cities of province id; the reply goes to cityHandler. Any exception is printed,
     * and the request is not sent.
     */
    final void loadCities(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("provinceId", id);
            ApiRequest request = new ApiRequest(this.cityHandler);
            this.regionList.setVisibility(View.INVISIBLE);
            request.send(this, true, "http://app2.store.example/api.aspx", "getProvinceCityList", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the regions of city id; the reply goes to regionHandler. Any exception is printed,
     * and the request is not sent.
     */
    final void loadRegions(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("cityId", id);
            this.regionList.setVisibility(View.INVISIBLE);
            new ApiRequest(this.regionHandler).send(this, true, "http://app2.store.example/api.aspx", "getCityRegionList", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a reply shaped as status, statusMsg and returnData.provinceList[{id,name}]. Status
     * "1" with a non-empty returnData appends each province, decodes its name as UTF-8 and sets
     * provincesLoaded. Any other status shows a toast with the server message; a parse failure
     * shows the generic error toast. showProvinces runs in every case and rebinds whatever list is
     * cached.
     */
    final void parseProvinces(String response) {
        String status = "0";
        String msg = "";
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                status = json.getString("status");
            }
            if (json.has("statusMsg")) {
                msg = json.getString("statusMsg");
            }
            // status defaults to "0", so a reply without a status field is treated as a failure
            // whose message is empty.
            if (status.equals("1")) {
                // getString returns an object's JSON text, so "{}" has length 2 and passes this
                // check. Only an empty string value is skipped here; a missing key throws and
                // lands in the catch.
                if (json.getString("returnData").length() > 0) {
                    JSONObject returnData = json.getJSONObject("returnData");
                    if (returnData.getString("provinceList").length() > 0) {
                        JSONArray provinceArray = returnData.getJSONArray("provinceList");
                        for (int i = 0; i < provinceArray.length(); i++) {
                            JSONObject obj = provinceArray.getJSONObject(i);
                            Map<String, String> map = new HashMap();
                            map.put("id", obj.getString("id"));
                            map.put("name", URLDecoder.decode(obj.getString("name"), "UTF-8"));
                            this.provinces.add(map);
                        }
                    }
                    this.provincesLoaded = true;
                }
            } else {
                // The message is cut to at most 255 characters: a 300-character statusMsg shows
                // its first 255, while a 40-character one is shown whole.
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) + msg.substring(0, Math.min(255, msg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
        showProvinces();
    }

    /**
     * Same reply format as parseProvinces, with cityList entries that also carry "nums". It then
     * switches to level 1 and shows the cities whether or not parsing succeeded.
     */
    final void parseCities(String response) {
        String status = "0";
        String msg = "";
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                status = json.getString("status");
            }
            if (json.has("statusMsg")) {
                msg = json.getString("statusMsg");
            }
            if (status.equals("1")) {
                if (json.getString("returnData").length() > 0) {
                    JSONObject returnData = json.getJSONObject("returnData");
                    // An empty JSON array still has the text "[]" of length 2, so it clears the
                    // old rows and adds none. Only an empty string value leaves the previous
                    // cities in place.
                    if (returnData.getString("cityList").length() > 0) {
                        if (this.cities != null) {
                            this.cities.clear();
                        }
                        JSONArray cityArray = returnData.getJSONArray("cityList");
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject obj = cityArray.getJSONObject(i);
                            Map<String, String> map = new HashMap();
                            map.put("id", obj.getString("id"));
                            map.put("name", URLDecoder.decode(obj.getString("name"), "UTF-8"));
                            map.put("nums", obj.getString("nums"));
                            this.cities.add(map);
                        }
                    }
                    this.citiesLoaded = true;
                }
            } else {
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) + msg.substring(0, Math.min(255, msg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
        // Set here before showCities, which sets the same value again.
        this.viewLevel = 1;
        showCities();
    }

    /**
     * Same reply format with regionList entries. No loaded flag is kept for regions, so every
     * visit fetches them again. viewLevel is set to 2 here, because showRegions does not set it.
     */
    final void parseRegions(String response) {
        String status = "0";
        String msg = "";
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                status = json.getString("status");
            }
            if (json.has("statusMsg")) {
                msg = json.getString("statusMsg");
            }
            if (status.equals("1")) {
                if (json.getString("returnData").length() > 0) {
                    JSONObject returnData = json.getJSONObject("returnData");
                    // The old regions are cleared only inside this branch, so an empty string
                    // value keeps the rows from the previous city.
                    if (returnData.getString("regionList").length() > 0) {
                        JSONArray regionArray = returnData.getJSONArray("regionList");
                        if (this.regions != null) {
                            this.regions.clear();
                        }
                        for (int i = 0; i < regionArray.length(); i++) {
                            JSONObject obj = regionArray.getJSONObject(i);
                            Map<String, String> map = new HashMap();
                            map.put("id", obj.getString("id"));
                            map.put("name", URLDecoder.decode(obj.getString("name"), "UTF-8"));
                            this.regions.add(map);
                        }
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) + msg.substring(0, Math.min(255, msg.length())), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
        this.viewLevel = 2;
        showRegions();
    }

    /**
     * Removes the province header row and, when the city came preset, the city header row too. It
     * then binds the province list with ProvinceItemClickListener and marks level 0.
     */
    private void showProvinces() {
        this.regionLayout.removeView(findViewById(100));
        if (this.cityPreset) {
            this.regionLayout.removeView(findViewById(101));
        }
        this.adapter = new SimpleAdapter(this, this.provinces, R.layout.list_single_textview, new String[]{"name"}, new int[]{R.id.tv});
        this.regionList.setAdapter(this.adapter);
        this.regionList.setOnItemClickListener(new ProvinceItemClickListener(this));
        this.viewLevel = 0;
    }

    /**
     * Removes the city header row and clears cityPreset, so showProvinces does not look for that
     * row again. It then binds the cities with CityItemClickListener.
     */
    private void showCities() {
        this.regionLayout.removeView(findViewById(101));
        this.cityPreset = false;
        this.adapter = new SimpleAdapter(this, this.cities, R.layout.list_single_textview, new String[]{"name"}, new int[]{R.id.tv});
        this.regionList.setAdapter(this.adapter);
        this.regionList.setOnItemClickListener(new CityItemClickListener(this));
        this.viewLevel = 1;
    }

    /**
     * Binds the region list with RegionItemClickListener; the caller is responsible for setting
     * viewLevel.
     */
    private void showRegions() {
        this.adapter = new SimpleAdapter(this, this.regions, R.layout.list_single_textview, new String[]{"name"}, new int[]{R.id.tv});
        this.regionList.setAdapter(this.adapter);
        this.regionList.setOnItemClickListener(new RegionItemClickListener(this));
    }

    /**
     * Builds a clickable header row and appends it to regionLayout. The row is MATCH_PARENT wide
     * (-1) and WRAP_CONTENT high (-2), with vertical orientation and the selected background. It
     * holds an 18sp name text with 10dp margins on each side and a 1dp divider below. The given id
     * (100 or 101) is what onClick switches on and what the show methods use to find and remove
     * the row.
     */
    final void addHeaderRow(Context context, String name, int id) {
        LinearLayout headerLayout = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
        headerLayout.setOrientation(1);
        headerLayout.setLayoutParams(params);
        headerLayout.setId(id);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.clListSelectedBackground));
        headerLayout.setOnClickListener(this);
        TextView nameView = new TextView(context);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
        nameParams.leftMargin = CommonUtils.dpToPx(context, 10.0f);
        nameParams.rightMargin = CommonUtils.dpToPx(context, 10.0f);
        nameParams.topMargin = CommonUtils.dpToPx(context, 10.0f);
        nameParams.bottomMargin = CommonUtils.dpToPx(context, 10.0f);
        nameView.setLayoutParams(nameParams);
        nameView.setText(name);
        nameView.setTextColor(getResources().getColor(R.color.clDetailMainTitle));
        nameView.setTextSize(18.0f);
        headerLayout.addView(nameView);
        View divView = new View(context);
        divView.setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx(context, 1.0f)));
        divView.setBackgroundColor(getResources().getColor(R.color.clDetailMainDivider));
        headerLayout.addView(divView);
        this.regionLayout.addView(headerLayout);
    }

    /**
     * Header 100 returns to the province list and header 101 to the city list. Each uses the
     * cached list when it is loaded and fetches it otherwise. The title back button closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 100:
                if (this.provincesLoaded) {
                    showProvinces();
                    return;
                } else {
                    loadProvinces();
                    return;
                }
            case 101:
                if (this.citiesLoaded) {
                    showCities();
                    return;
                } else {
                    // Fetching again uses the intent's province, and selectedProvinceName is reset
                    // to the intent's name to match.
                    this.selectedProvinceName = this.provinceName;
                    loadCities(this.provinceId);
                    return;
                }
            case R.id.btnTitleBack:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * The back key moves up one level: level 0 closes the screen, level 1 goes to the provinces
     * and level 2 goes to the cities, each fetching when the list is not cached. Returning true
     * consumes the key so the activity is not finished by default. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.viewLevel == 0) {
                finish();
            } else if (this.viewLevel == 1) {
                if (this.provincesLoaded) {
                    showProvinces();
                } else {
                    loadProvinces();
                }
            } else if (this.viewLevel == 2) {
                if (this.citiesLoaded) {
                    showCities();
                } else {
                    this.selectedProvinceName = this.provinceName;
                    loadCities(this.provinceId);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
