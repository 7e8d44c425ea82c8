/*
 * Builds the search screen: it reads up to 20 saved search terms for the current search type from
 * the "history" preferences, shows them in a list view, and posts a request for hot keywords whose
 * JSON reply showHotWords lays out as rows of words. The integer type from the launching intent
 * picks the input hint, the preference key prefix and where startSearch sends the query.
 * saveHistory moves a chosen term to the top of the list, rewrites the stored keys and then starts
 * the search. Hot-word clicks call startSearch directly, and results returned under request code
 * 101 either open a web address or fill the input box.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.zy6618.mall.MallListActivity;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	// 搜索类型
	int type = 0;
	
	// 显示输入的历史记录
	ArrayList<Map<String, String>> historyList;
	// 输入框
	EditText inputEdit = null;
	// 清除输入记录按钮
	LinearLayout clearHistoryButton = null;
	// 历史记录显示适配器
	SimpleAdapter historyAdapter = null;
	// 历史记录显示列表
	private ListView historyListView = null;
	// 热门搜索关键字显示控件
	private LinearLayout hotWordLayout = null;
	// 布局加载器
	private LayoutInflater inflater = null;
	// 消息处理器
	@SuppressLint("HandlerLeak")
	Handler handler = new SearchMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);		
		
		inflater = LayoutInflater.from(this);
		historyList = new ArrayList();
		historyListView = (ListView)findViewById(R.id.lstHistory);
		clearHistoryButton = (LinearLayout)findViewById(R.id.btnClearHis);
		hotWordLayout = (LinearLayout)findViewById(R.id.layHotWord);
		Intent i = this.getIntent();
		// Defaults to 0 when the extra is absent; the same value is reused for the hint, the
		// history keys and the search routing.
		type = i.getIntExtra("type", 0);
		TextView titleView = (TextView)this.findViewById(R.id.txtTitle);
		titleView.setVisibility(View.GONE);
		ImageButton btnTitleBack = (ImageButton)this.findViewById(R.id.btnTitleBack);
		btnTitleBack.setVisibility(View.VISIBLE);		
		inputEdit = (EditText)this.findViewById(R.id.edtTitleInput);
		inputEdit.setVisibility(View.VISIBLE);
		TextView btnSearch = (TextView)this.findViewById(R.id.btnTitleNearby);
		btnSearch.setText(R.string.Search_btnSearch);
		btnSearch.setVisibility(View.VISIBLE);
		btnTitleBack.setOnClickListener(new SearchBackClickListener(this));
		
		// type indexes this array directly, so the array needs an entry for every type this screen
		// is started with.
		String editHint[] = this.getResources().getStringArray(R.array.strSearchEditHint);
		inputEdit.setHint(editHint[type]);
		
		// 读取历史记录
		SharedPreferences history = this.getSharedPreferences("history", 0);
		// Keys are "history" + type + a slot number from 1 to 20; for example, type 1 slot 3 reads
		// "history13". Empty values are skipped, so only stored terms are listed, and id keeps the
		// slot index 0-19.
		for (int i1 = 0; i1 < 20; i1++) {
			String h = history.getString("history" + String.valueOf(type) 
					+ String.valueOf(i1 + 1), "");
			if (h.length() > 0) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("id", String.valueOf(i1));
				item.put("title", h);
				historyList.add(item);
			}
		}
		// Only each map's "title" value is bound to a row view; the id value is not displayed.
		historyAdapter = new SimpleAdapter(this, historyList,
				R.layout.list_input_history,
				new String[] { "title" }, new int[] { R.id.title });
		historyListView.setAdapter(historyAdapter);
		AppUtils.setListViewHeightBasedOnChildren(historyListView);
		historyListView.setOnItemClickListener(new SearchItemClickListener(this));
		clearHistoryButton.setOnClickListener(new SearchClearClickListener(this));
		btnSearch.setOnLongClickListener(new SearchScanLongClickListener(this));
		btnSearch.setOnClickListener(new SearchButtonListener(this));
		
		loadHotWords();
	}
		
	/**
	 * 加载热门关键字
	 */
	private void loadHotWords() {
		// The layout stays hidden until a reply has been laid out, because showHotWords makes it
		// visible only after adding rows.
		hotWordLayout.setVisibility(View.GONE);
		ApiRequest air = new ApiRequest(handler);
		// The hot-word call sends an empty JSON object as its payload.
		String postData = "{}";
		air.post(this,false,
				"http://app2.mall.example/api.aspx", "getSearchHotWord", postData);
	}
	
	/**
	 * 根据API调用的返回结果(json)显示热门关键字
	 * @param result  json格式的搜索热门关键字
	 */
	protected void showHotWords(String result){
		try{
			JSONObject json = new JSONObject(result);
			String status = "0";
			String statusMsg = "";
			// A missing status stays "0" and leads to the error toast; only status "1" is treated
			// as success.
			if (json.has("status"))
				status = json.getString("status");
			if (json.has("statusMsg"))
				statusMsg = json.getString("statusMsg");
			if (status.equals("1")) {
				if (json.getString("returnData").length() > 0) {
					JSONObject returnData = json.getJSONObject("returnData");
					if (returnData.getString("hotList").length() > 0) {
						JSONArray hotlist = returnData.getJSONArray("hotList");
						if (hotlist.length()>0){
							ArrayList<String> hotWords = new ArrayList<String>();
							// 最多显示15个热门关键字
							for (int i = 0; i < hotlist.length(); i++) {
								// Each title is URL-decoded as UTF-8, and the loop stops after
								// index 14, so at most 15 words are kept.
								hotWords.add(URLDecoder.decode(((JSONObject)hotlist.opt(i)).getString("title"),"UTF-8"));
								if (i >= 14)
									break;
							}
							
							// 组合热门关键字布局
							View layoutLine;
							TextView btnHotWord;
							// The first row uses a three-slot layout. Slot 1 always shows word 0,
							// while slots 2 and 3 start invisible and are revealed only when words
							// 1 and 2 exist, so the row keeps its spacing when fewer than three
							// words arrive.
							layoutLine = inflater.inflate(R.layout.layout_search_hot_word_1, null);
							btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot1);
							btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot2);
							btnHotWord.setVisibility(View.INVISIBLE);
							btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot3);
							btnHotWord.setVisibility(View.INVISIBLE);
							btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot1);
							btnHotWord.setText(hotWords.get(0).toString());
							if (hotWords.size()>1){
								btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot2);
								btnHotWord.setText(hotWords.get(1).toString());
								btnHotWord.setVisibility(View.VISIBLE);
							}
							if (hotWords.size()>2){
								btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot3);
								btnHotWord.setText(hotWords.get(2).toString());
								btnHotWord.setVisibility(View.VISIBLE);
							}
							hotWordLayout.addView(layoutLine);
							if (hotWords.size()>3){
								// The remaining words fill four-slot rows, ceil((n-3)/4) of them.
								// With 15 words that is ceil(12/4)=3 rows; with 5 words it is one
								// row showing words 3 and 4, with slots 3 and 4 left hidden.
								for (int i = 0;i < Math.ceil((hotWords.size()-3)/4F);i++){
									layoutLine = inflater.inflate(R.layout.layout_search_hot_word_2, null);
									btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot1);
									// Row i starts at word i*4+3. The other three slots are hidden
									// first and then revealed only when their index (i*4+4 to
									// i*4+6) is below the word count.
									btnHotWord.setText(hotWords.get(i*4+3).toString());
									btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot2);
									btnHotWord.setVisibility(View.INVISIBLE);
									btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot3);
									btnHotWord.setVisibility(View.INVISIBLE);
									btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot4);
									btnHotWord.setVisibility(View.INVISIBLE);

									if (hotWords.size()>i*4+4){
										btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot2);
										btnHotWord.setText(hotWords.get(i*4+4).toString());
										btnHotWord.setVisibility(View.VISIBLE);
									}
									if (hotWords.size()>i*4+5){
										btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot3);
										btnHotWord.setText(hotWords.get(i*4+5).toString());
										btnHotWord.setVisibility(View.VISIBLE);
									}
									if (hotWords.size()>i*4+6){
										btnHotWord = (TextView)layoutLine.findViewById(R.id.txtHot4);
										btnHotWord.setText(hotWords.get(i*4+6).toString());
										btnHotWord.setVisibility(View.VISIBLE);
									}
									
									hotWordLayout.addView(layoutLine);
								}
							}
							
							hotWordLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// A non-success reply shows the error prefix followed by the server's statusMsg,
				// cut to at most 255 characters.
				Toast.makeText(this,
						getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), 
						Toast.LENGTH_LONG).show();
			}
		} catch(Exception err) {
			// Any parse or decode failure, including a missing returnData or hotList key, ends
			// here with a generic error toast. The hot-word layout then stays hidden, since it is
			// made visible only at the end of the success path.
			AppUtils.showErrorToast(this);
			err.printStackTrace();
		}
	}

	/**
	 * 保存搜索名到输入记录历史，然后开始搜索
	 * @param inputIndex 移到输入记录历史首位的位置，小于0时不保存记录
	 * @param input 搜索名
	 */
	final void saveHistory(int inputIndex, String input) {
		// 保存输入
		if (inputIndex >= 0) {
			// Shifts entries 0 to inputIndex-1 down one place, overwriting the entry at
			// inputIndex, then puts input at the top; for example, [a,b,c] with inputIndex 2 and
			// input c becomes [c,a,b]. The list size never changes, so inputIndex must be an
			// existing position.
			for (int i = inputIndex; i > 0; i--) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("id", String.valueOf(i));
				item.put("title", ((Map) historyList.get(i - 1)).get("title").toString());
				historyList.set(i, item);
			}
			Map<String, String> item = new HashMap<String, String>();
			item.put("id", "0");
			item.put("title", input);
			historyList.set(0, item);

			historyAdapter.notifyDataSetChanged();
			AppUtils.setListViewHeightBasedOnChildren(historyListView);
			if (historyList.size()<=0)
				clearHistoryButton.setVisibility(View.INVISIBLE);
			else
				clearHistoryButton.setVisibility(View.VISIBLE);

			// 保存输入
			SharedPreferences history = this.getSharedPreferences("history", 0);
			SharedPreferences.Editor editor = history.edit();
			// Rewrites every slot for this type from the reordered list, using the same key scheme
			// as onCreate, so the saved order matches the displayed one.
			for (int i = 0; i < historyList.size(); i++) {
				editor.putString("history" + String.valueOf(type) + String.valueOf(i+1), ((Map) historyList
						.get(i)).get("title").toString());
			}
			editor.commit();
		}
		// Runs even when inputIndex is negative, so a search can start without touching the
		// history.
		startSearch(input);
	}
	
	/**
	 * 开始搜索
	 * @param input 搜索名
	 */
	private void startSearch(String input){
		// Type 2 opens the mall list. Other types open the result screen with a remapped type: 0
		// becomes 1, 1 becomes 0, and any other value t becomes t-1 (for example, 3 becomes 2).
		if (type == 2) {
			Intent intent = new Intent(this, MallListActivity.class);
			intent.putExtra("input", input);
			this.startActivity(intent);
		} else {
			Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("input", input);
			if (type == 0)
				intent.putExtra("type", 1);
			else if (type == 1)
				intent.putExtra("type", 0);
			else
				intent.putExtra("type", type - 1);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 101 with RESULT_OK is handled. A returned "code" extra that starts
		// with http: or https:, checked case-insensitively, is opened with ACTION_VIEW; any other
		// text goes into the input box in lowercase.
		if (resultCode == RESULT_OK && requestCode == 101) {
			String code = data.getExtras().getString("code");
			if (code.length() > 0) {
				String s = code.toLowerCase(Locale.getDefault());
				if (s.startsWith("http:") || s.startsWith("https:")) {
					Uri uri = Uri.parse(code);   
					Intent it = new Intent(Intent.ACTION_VIEW, uri);   
					startActivity(it);
				} else {
					this.inputEdit.setText(s);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 当前活动的响应代码
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtHot1:
		case R.id.txtHot2:			
		case R.id.txtHot3:
		case R.id.txtHot4:
			// A tapped hot word starts the search without passing through saveHistory, so it is
			// not added to the history.
			startSearch(((TextView)v).getText().toString());
			break;
		}		
	}

}
