/*
 * A filter bar with three buttons (industry, justice and sort), each opening a full-size drop-down
 * list in a PopupWindow. A click records which filter is open in filterType and shows that
 * filter's popup, which is built on first use and reused afterwards. The industry list draws on
 * items, which setCategoryList fills. The justice and sort lists come from string arrays.
 * FilterAdapter renders all three and highlights the row whose index field matches the open
 * filter.
 */
package com.zy.zy6618.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudBuyHeadButton extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Receives the selected industry, justice and sort ids; setButtonClickListener replaces the
	 * instance set in setup.
	 */
	public interface ButtonClickListener {
		public void onFilterSelected(String industryId, String justiceId,
				String sortId);
	}

	private Context context;
	private RelativeLayout industryBtn;
	private RelativeLayout justiceBtn;
	private RelativeLayout sortBtn;
	TextView industryText;
	TextView justiceText;
	TextView sortText;
	
	private ListView industryList;
	private ListView justiceList;
	private ListView sortList;
	
	PopupWindow industryPopup;
	PopupWindow justicePopup;
	PopupWindow sortPopup;
	
	/**
	 * Selected row for each filter. FilterAdapter compares these with each position to pick the
	 * highlight colour, so with their initial 0 the first row of each list is highlighted.
	 */
	int industryIndex;
	int justiceIndex;
	int sortIndex;
	/**
	 * The popup opened last: 0 is industry, 1 justice, 2 sort. Any other value falls into the sort
	 * branch of FilterAdapter's highlighting.
	 */
	private int filterType;
	String keyword = "";
	ButtonClickListener buttonClickListener;

	String industryId = "0";
	String justiceId = "0";
	
	/**
	 * setCategoryList refills this list in place rather than replacing it.
	 */
	List items = null;
	
	public CloudBuyHeadButton(Context context) {
		super(context);
		setup(context);
	}

	public CloudBuyHeadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setup(context);
	}
	
	private void setup(Context context) {
		
		this.context = context;
		// Inflating against this with attachToRoot false keeps the layout root's parameters;
		// addView at the end of setup attaches it.
		View thisView = LayoutInflater.from(this.context).inflate(R.layout.layout_cloud_buy_header_button, this, false);
		
		industryBtn = (RelativeLayout) thisView.findViewById(R.id.btnFilterIndustry);
		justiceBtn = (RelativeLayout) thisView.findViewById(R.id.btnFilterJustice);
		sortBtn = (RelativeLayout) thisView.findViewById(R.id.btnSort);

		industryBtn.setOnClickListener(this);
		sortBtn.setOnClickListener(this);
		justiceBtn.setOnClickListener(this);

		industryText = (TextView) thisView.findViewById(R.id.txtFilterIndustry);
		justiceText = (TextView) thisView.findViewById(R.id.txtFilterJustice);
		sortText = (TextView) thisView.findViewById(R.id.txtSort);
		
		items = new ArrayList();
		// Starts as a CloudBuyHeadButtonNoOpListener, so a listener exists before
		// setButtonClickListener is called.
		buttonClickListener = new CloudBuyHeadButtonNoOpListener(this);
		
		addView(thisView);
	}
	
	// first entry is the "all" item carrying the sum of all counts
	public void setCategoryList(List items_){
		// showIndustryPopup passes this same list object to its adapter.
		if (items != null){
			items.clear();
		}
		
		// Example: two categories with nums "3" and "5" give a first entry with nums "8", followed
		// by both categories, three entries in all. An empty input gives only the first entry,
		// with "0". Each "nums" value must be a String or null for the cast.
		int goodsCount = 0;
		for (int i=0; i < items_.size(); i++) {
			HashMap item = (HashMap) items_.get(i);
			goodsCount += AppUtils.toIntSafe((String)item.get("nums")); 
		}
		
		HashMap firstItem = new HashMap();
		firstItem.put("id", "");
		firstItem.put("name", getResources().getString(R.string.cloud_buy_head_button_type1));
		firstItem.put("nums", String.valueOf(goodsCount));
		
		items.add(firstItem);
		
		// Input maps are added by reference, so later changes to them also show in this list.
		for (int i=0; i < items_.size(); i++) {
			HashMap item = (HashMap) items_.get(i);
			items.add(item); 
		}
	}

	/**
	 * Enables or disables all three buttons together; the popups themselves are not touched.
	 */
	public void setCategoryEnabled(boolean enabled) {
		industryBtn.setEnabled(enabled);
		justiceBtn.setEnabled(enabled);
		sortBtn.setEnabled(enabled);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnFilterIndustry:
			// filterType must be set before the popup shows, because FilterAdapter reads it while
			// drawing rows to choose which index to highlight.
			filterType = 0;
			showIndustryPopup();
			break;
		case R.id.btnSort:
			filterType = 2;
			showSortPopup();
			break;
		case R.id.btnFilterJustice:
			filterType = 1;
			showJusticePopup();
			break;
		}
	}
	
	private void showIndustryPopup() {
		// Built once on the first click; later clicks reuse the same popup, list and adapter.
		if (industryPopup == null) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_buy_top_filter, null);
			
			industryList = (ListView) contentView.findViewById(R.id.lvFilter);
			industryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			View parenClick = contentView.findViewById(R.id.view1);
			parenClick.setOnClickListener(new CloudBuyHeadDismissListener(this));
			industryPopup.setFocusable(true);
			industryPopup.setOutsideTouchable(true);
			industryPopup.setBackgroundDrawable(new BitmapDrawable());
			// The adapter wraps items, so its rows reflect whatever setCategoryList has put into
			// that list.
			FilterAdapter adapter=new FilterAdapter(context, items);
			industryList.setAdapter(adapter);
			industryList.setOnItemClickListener(new CloudBuyHeadItemClickListener(this));
			industryPopup.setAnimationStyle(0);
		}
		// The vertical offset is the display density truncated to whole pixels, about one dp:
		// density 2.0 gives 2 px and 1.5 gives 1 px.
		industryPopup.showAsDropDown(industryBtn, 0, (int)this.getResources().getDisplayMetrics().density);
	}
	
	private void showJusticePopup() {
		if (justicePopup == null) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_buy_top_filter, null);

			justiceList = (ListView) contentView.findViewById(R.id.lvFilter);
			justicePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			View parenClick = contentView.findViewById(R.id.view1);
			parenClick.setOnClickListener(new CloudBuyHeadCloseListener(this));
			justicePopup.setFocusable(true);
			justicePopup.setOutsideTouchable(true);
			justicePopup.setBackgroundDrawable(new BitmapDrawable());
			// Rows built from the string array carry only "name", so FilterAdapter hides their
			// count view.
			List subItems = new ArrayList();
			for (String s : context.getResources().getStringArray(R.array.cloud_buy_top_filter_iJustice)) {
				HashMap item = new HashMap();
				item.put("name", s);
				subItems.add(item);
			}
			FilterAdapter adapter=new FilterAdapter(context, subItems);
			justiceList.setAdapter(adapter);
			justiceList.setOnItemClickListener(new CloudBuyHeadSortItemClickListener(this, subItems));
			justicePopup.setAnimationStyle(0);
		}
		// Like the other two popups, this one drops down below industryBtn.
		justicePopup.showAsDropDown(industryBtn, 0, (int)this.getResources().getDisplayMetrics().density);
	}
	
	private void showSortPopup() {
		if (sortPopup == null) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cloud_buy_top_filter, null);

			sortList = (ListView) contentView.findViewById(R.id.lvFilter);
			sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			View parenClick = contentView.findViewById(R.id.view1);
			parenClick.setOnClickListener(new CloudBuyHeadCancelListener(this));
			sortPopup.setFocusable(true);
			sortPopup.setOutsideTouchable(true);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			List subItems = new ArrayList();
			for (String s : context.getResources().getStringArray(R.array.cloud_buy_top_filter_sort)) {
				HashMap item = new HashMap();
				item.put("name", s);
				subItems.add(item);
			}
			FilterAdapter adapter=new FilterAdapter(context, subItems);
			sortList.setAdapter(adapter);
			sortList.setOnItemClickListener(new CloudBuyHeadRegionItemClickListener(this, subItems));
			sortPopup.setAnimationStyle(0);
		}
		sortPopup.showAsDropDown(industryBtn, 0, (int)this.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Renders rows from a list of HashMaps and highlights the selected row of the filter named by
	 * filterType.
	 */
	class FilterAdapter extends BaseListAdapter {
		
		public FilterAdapter(Context context, List items) {
			super(context, items);		
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
					R.layout.list_pop_cloud_buy);
			
			TextView title = (TextView) holder.findView(R.id.title);
			TextView nums = (TextView) holder.findView(R.id.nums);
			
			// "name" and "nums" must be CharSequences; setCategoryList also reads "nums" as a String.
			HashMap item = (HashMap) list.get(position);
			CharSequence titleStr = (CharSequence) item.get("name");
			
			title.setText(titleStr);
			
			// highlight the selected entry of the currently open filter
			if (filterType == 0) {
				if (position == industryIndex) {
					title.setTextColor(context.getResources().getColor(R.color.clDetailRedTitle));
				} else {
					title.setTextColor(context.getResources().getColor(R.color.clListMainTitle));
				}
			} else if (filterType == 1) {
				if (position == justiceIndex) {
					title.setTextColor(context.getResources().getColor(R.color.clDetailRedTitle));
				} else {
					title.setTextColor(context.getResources().getColor(R.color.clListMainTitle));
				}
			} else {
				if (position == sortIndex) {
					title.setTextColor(context.getResources().getColor(R.color.clDetailRedTitle));
				} else {
					title.setTextColor(context.getResources().getColor(R.color.clListMainTitle));
				}
			}
			
			// A missing "nums" entry, as in the justice and sort rows, hides the count view.
			if (item.get("nums") == null) {
				nums.setVisibility(View.GONE);
			} else {
				CharSequence numsStr = (CharSequence) item.get("nums");
				nums.setText(numsStr);
			}
			return holder.getRootView();
		}
	}

	public void setButtonClickListener(ButtonClickListener listener) {
		buttonClickListener = listener;
	}
}
