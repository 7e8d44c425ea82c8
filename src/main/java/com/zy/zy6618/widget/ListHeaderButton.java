/*
 * Draws a filter bar with four buttons (category, position, sort and type) and opens a drop-down
 * PopupWindow under the button that was clicked. Category and position share one popup holding a
 * main list and a sub list, rebuilt on every click from the data passed to setData. Sort and type
 * each have their own popup with a single list filled from string arrays. The package-level int
 * fields record which popup is open (filterMode), which rows were chosen and how far the lists
 * were scrolled, so a popup reopens with its highlight and scroll position restored. setFilter or
 * setListType should run before setData, because setData matches categories against the id that
 * setFilter stored.
 */
package com.zy.zy6618.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListHeaderButton extends LinearLayout {
	/**
	 * Starts as the constructor's default callback and is replaced through
	 * setOnButonClickListener.
	 */
	public interface OnFilterSelectedListener {
		public abstract void onFilterSelected(String s, String s1, String s2,
				int i, int j);
	}

	/**
	 * Feeds the main list of the category/position popup; each row is a map with keys id, name,
	 * nums and children, where children holds a JSON object string read by countChildren.
	 */
	class MainListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		ArrayList<Map<String, String>> items;
		public MainListAdapter(Context context,ArrayList<Map<String, String>> items) {
			this.items = items;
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
			MainViewHolder holder;
			// Rows are recycled through the holder stored in the tag, so every visual property
			// below is set again on each call rather than left from the previous row.
			if (convertView == null) {
				holder = new MainViewHolder();
				convertView = inflater.inflate(R.layout.list_filter_main, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.iconMain);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.nums = (TextView) convertView.findViewById(R.id.nums);
				holder.moreIcon = (ImageView) convertView.findViewById(R.id.iconMore);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layCategoryMain);
				convertView.setTag(holder);
			} else {
				holder = (MainViewHolder) convertView.getTag();
			}
			//选中状态的当前颜色
			if (position == selectedMainIndex) {
				// Only the row equal to selectedMainIndex is grayed; the white branch is needed
				// because a recycled row may have been the gray one.
				holder.layout.setBackgroundColor(getResources().getColor(R.color.clActivityBackgroundGray));
			} else {
				holder.layout.setBackgroundColor(Color.WHITE);
			}
			// Icons appear only in category mode; the other modes hide the icon view.
			if (filterMode == 0) {//分类
				//分类顺序列表id
				int iconId[] = {
						R.drawable.icon_filter_category_all,
						0,
						R.drawable.icon_filter_category_food,
						R.drawable.icon_filter_category_hotel,
						R.drawable.icon_filter_category_life,
						R.drawable.icon_filter_category_shop,
						R.drawable.icon_filter_category_leisure,
						R.drawable.icon_filter_category_health
				};
				int maginalIconId[] = {
						R.drawable.icon_filter_category_all,
						R.drawable.icon_filter_category_life,
						0,
						R.drawable.icon_filter_category_hotel,
						R.drawable.icon_filter_category_food,
						R.drawable.icon_filter_category_leisure,
						R.drawable.icon_filter_category_health,
						R.drawable.icon_filter_category_shop
				};
				int currentId = AppUtils.toIntSafe(items.get(position).get("id"));//当前id
				// The id's ten-thousands part picks the icon: id "40000" gives index 4, which is
				// the food icon when listType is 0 and the life icon otherwise. An index outside
				// the table leaves the icon as it was.
				int currentIndex = currentId / 10000;//当前第几个
				if (listType == 0) {
					if (currentIndex >= 0 && currentIndex < maginalIconId.length) {
						holder.icon.setImageResource(maginalIconId[currentIndex]);
					}
				} else {
					if (currentIndex >= 0 && currentIndex < iconId.length) {
						holder.icon.setImageResource(iconId[currentIndex]);
					}
				}
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			//分类 分类下的总数
			holder.title.setText(items.get(position).get("name"));
			holder.nums.setText(items.get(position).get("nums"));
			//分类 带有更多子分类
			if (filterMode == 0) {
				// In category mode the first row (the synthetic "all" entry) never shows the
				// arrow; other rows show it only when their children JSON holds a non-empty
				// "children" array.
				if(position != 0&&countChildren((String)items.get(position).get("children"))!=0){ //显示更多图标
					holder.moreIcon.setVisibility(View.VISIBLE);
				}else{
					holder.moreIcon.setVisibility(View.INVISIBLE);
				}
			}
			if (filterMode == 1) { //位置
				// In position mode the first row always shows the arrow, matching the distance
				// list that loadSubItems returns for main row 0.
				if (position == 0 || countChildren(items.get(position).get("children").toString()) > 0) { //显示更多图标
					holder.moreIcon.setVisibility(View.VISIBLE);//附近显示更多，具体地址显示图标
				} else{
					holder.moreIcon.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

	}

	class MainViewHolder {
		LinearLayout layout;
		ImageView icon;
		TextView title;
		TextView nums;
		ImageView moreIcon;
	}

	/**
	 * Serves three lists: the popup's sub list, the sort list and the type list. Which stored
	 * index decides the highlighted row depends on filterMode.
	 */
	class SubListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		ArrayList<Map<String, String>> items;

		public SubListAdapter(Context context,ArrayList<Map<String, String>> items) {
			this.items = items;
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
			SubViewHolder holder;
			if (convertView == null) {
				holder = new SubViewHolder();
				convertView = inflater.inflate(R.layout.list_filter_sub, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.nums = (TextView) convertView.findViewById(R.id.nums);
				convertView.setTag(holder);
			} else {
				holder = (SubViewHolder) convertView.getTag();
			}
			if (filterMode == 0) {
				// The stored sub selection is highlighted only while the main row on screen is the
				// one it belongs to, so browsing another main row shows no highlighted sub row.
				if (selectedMainIndex == categorySelected && position == categorySubSelected) {
					holder.title.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
					holder.nums.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
				} else {
					holder.title.setTextColor(getResources().getColor(R.color.clListMainTitle));
					holder.nums.setTextColor(getResources().getColor(R.color.clListMainTitle));
				}
			}
			if (filterMode == 1) {
				if (selectedMainIndex == positionSelected&& position == positionSubSelected) {
					holder.title.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
					holder.nums.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
				} else {
					holder.title.setTextColor(getResources().getColor(R.color.clListMainTitle));
					holder.nums.setTextColor(getResources().getColor(R.color.clListMainTitle));
				}
			}
			if (filterMode == 2) {
				// Sort and type lists are flat, so the row index is compared directly with the
				// stored sortIndex or typeIndex.
				if (position == sortIndex) {
					holder.title.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
					holder.nums.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
				} else {
					holder.title.setTextColor(getResources().getColor(R.color.clListMainTitle));
					holder.nums.setTextColor(getResources().getColor(R.color.clListMainTitle));
				}
			}
			if (filterMode == 3) {
				if (position == typeIndex) {
					holder.title.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
					holder.nums.setTextColor(getResources().getColor(R.color.clTitleBarBackground));
				} else {
					holder.title.setTextColor(getResources().getColor(R.color.clListMainTitle));
					holder.nums.setTextColor(getResources().getColor(R.color.clListMainTitle));
				}
			}
			holder.title.setText(items.get(position).get("name"));
			// A count of zero, or one that does not parse, leaves the count blank.
			if (AppUtils.toIntSafe(items.get(position).get("nums")) > 0) {
				holder.nums.setText((String) items.get(position).get("nums"));
			} else {
				holder.nums.setText("");
			}
			return convertView;
		}

	}

	class SubViewHolder {
		TextView title;
		TextView nums;
	}

	/**
	 * Attached separately to the category and the position button; both instances write to the
	 * same popup and list fields, and the button passed to onClick decides which data is shown.
	 */
	class FilterClickListener implements android.view.View.OnClickListener {
		final ListHeaderButton listHeaderButton = ListHeaderButton.this;

		public void onClick(View view) {
			// The popup and its two lists are inflated once, on the first click of either button,
			// then reused on every later click.
			if (filterPopup == null) {
				View view1 = inflater.inflate(R.layout.dialog_seller_list_filter, null);
				mainList = (ListView) view1.findViewById(R.id.lstFilterMain);
				subList = (ListView) view1.findViewById(R.id.lstFilterSub);
				// -1 is MATCH_PARENT for both width and height; the last argument makes the window
				// focusable.
				filterPopup = new PopupWindow(view1, -1, -1, true);
				view1.findViewById(R.id.view1).setOnClickListener(new RegionPanelCloseListener(this));
			}
			//listType为4时，分类filter下隐藏二级列表
			if (listType == 4 &&view == categoryButton) {
				subList.setVisibility(View.GONE);
			} else {
				subList.setVisibility(View.VISIBLE);
			}
			filterPopup.setFocusable(true);
			filterPopup.setOutsideTouchable(true);
			// On older platform versions a PopupWindow reacts to outside touches and the back key
			// only when it has a background, hence the empty BitmapDrawable.
			filterPopup.setBackgroundDrawable(new BitmapDrawable());
			ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();//当前 一级列表数据
			ArrayList<Map<String, String>> currentRegions = new ArrayList<Map<String, String>>();//二级列表数据
			if (view == categoryButton) { //分类 一级数据
				filterMode = 0;
				// Sums every category's count for the "all" row; counts "3" and "5" give "8", and
				// a count that does not parse adds whatever toIntSafe returns for it.
				int allCount = 0;
				for (int i = 0; i < categories.size(); i++) {
					allCount += AppUtils.toIntSafe(categories.get(i).get("nums"));
				}
				// This synthetic row sits at index 0, so category i appears at index i + 1; that
				// offset is why setData stores index + 1 and why categorySelected - 1 is used
				// below.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "");
				map.put("name", getResources().getString(R.string.SellerList_AllCategoryHint));//所有分类
				map.put("nums", String.valueOf(allCount));//全部分类下的总数
				map.put("children", "");
				items.add(map);
				for (int i = 0; i < categories.size(); i++) {
					HashMap<String, String> map1 = new HashMap<String, String>();//当前 一级数据
					map1.put("id", (String) categories.get(i).get("id"));
					map1.put("name", (String) categories.get(i).get("name"));
					map1.put("nums", (String) categories.get(i).get("nums"));
					map1.put("children",(String) categories.get(i).get("children"));
					items.add(map1);
				}
			}
			if (view == positionButton) {
				filterMode = 1;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "");
				map.put("name", getResources().getString(R.string.SellerList_NearbyHint));
				map.put("nums", "");
				map.put("children", "");
				items.add(map);
				for (int i = 0; i < positions.size(); i++) {
					HashMap<String, String> map1;
					// Positions whose count parses to zero or less are dropped, so an index in
					// items need not match the same index in positions; the sub list lookup below
					// therefore reads from items.
					if (AppUtils.toIntSafe((String) positions.get(i).get("nums")) > 0) {
						map1  = new HashMap<String, String>();
						map1.put("id", (String) positions.get(i).get("id"));
						map1.put("name", (String) positions.get(i).get("name"));
						map1.put("nums", (String) positions.get(i).get("nums"));
						map1.put("children",(String) positions.get(i).get("children"));
						items.add(map1);
					}
				}
			}
			mainList.setAdapter(new MainListAdapter(context,items));//当前 一级数据
			// currentRegions is handed both to this listener and to the sub list's adapter, so
			// both work on one shared list.
			mainList.setOnItemClickListener(new RegionItemClickListener(this,currentRegions));
			mainList.setOnScrollListener(new PrimaryListScrollListener(this));
			subList.setAdapter(new SubListAdapter(context,currentRegions));
			subList.setOnItemClickListener(new RegionItemSelectedListener(this));
			subList.setOnScrollListener(new SecondaryListScrollListener(this));
			// The sub adapter was set before currentRegions was filled, so notifyDataSetChanged is
			// needed for the restored rows to appear. With categorySelected at 0, loadSubItems(0,
			// 0, null) returns an empty list, leaving the sub list blank for "all".
			if (filterMode == 0) {
				selectedMainIndex = categorySelected;
				mainList.setSelection( categoryMainScroll);
				if (categorySelected == 0) {
					currentRegions.addAll(loadSubItems(0, categorySelected, null));//当前 二级数据
				} else if (categories.size() > 0) {
					currentRegions.addAll(loadSubItems(0, categorySelected,
							categories.get(categorySelected - 1)));
				}
				((SubListAdapter) subList.getAdapter()).notifyDataSetChanged();
				subList.setSelection(categorySubScroll);
			}
			if (filterMode == 1) {
				selectedMainIndex = positionSelected;
				mainList.setSelection(positionMainScroll);
				// Main row 0 is the "nearby" entry, for which loadSubItems returns the distance
				// options.
				if (positionSelected == 0) {
					currentRegions.addAll(loadSubItems(1, positionSelected, null));
				} else if (items.size() > positionSelected) {
					currentRegions.addAll(loadSubItems(1, positionSelected,
							items.get(positionSelected)));
				}
				((SubListAdapter) subList.getAdapter()).notifyDataSetChanged();
				subList.setSelection(positionSubScroll);
			}
			filterPopup.setAnimationStyle(0);
			// The popup drops 1 dp below the button, converted to pixels and truncated: density
			// 1.5 gives 1 px, density 3 gives 3 px.
			filterPopup.showAsDropDown(view, 0, (int) (1 * getResources().getDisplayMetrics().density));
		}

		private FilterClickListener() {
			super();
		}
	}

	

	/**
	 * Builds the sort popup once and fills its single list from a string array each time it opens.
	 */
	class SortClickListener implements android.view.View.OnClickListener {
		final ListHeaderButton listHeaderButton = ListHeaderButton.this;
		public void onClick(View view) {
			if (sortPopup == null) {
				View sortView = inflater.inflate(R.layout.dialog_seller_list_sort, null);
				sortList = (ListView) sortView.findViewById(R.id.lstSort);
				sortPopup = new PopupWindow(sortView, -1, -1, true);
				sortView.findViewById(R.id.view1).setOnClickListener(new DistancePanelCloseListener(this));
			}
			sortPopup.setFocusable(true);
			sortPopup.setOutsideTouchable(true);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
			if (view == sortButton) {
				filterMode = 2;
				String sorts[];
				// listType 0 takes the seller sort labels; every other type takes the goods sort
				// labels.
				if (listType == 0) {
					sorts = getResources().getStringArray( R.array.strSellerSortFlag);
				} else {
					sorts = getResources().getStringArray( R.array.strGoodsSortFlag);
				}

				for (int index = 0; index < sorts.length; index++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", sorts[index]);
					items.add(map);
				}
			}
			// Rows carry only a "name" key; the highlight comes from sortIndex because filterMode
			// is 2.
			sortList.setAdapter(new SubListAdapter(context,items));
			sortList.setOnItemClickListener(new DistanceItemClickListener(this));
			sortPopup.setAnimationStyle(0);
			sortPopup.showAsDropDown(view, 0, (int) (1 * getResources().getDisplayMetrics().density));
		}

		private SortClickListener() {
			super();
		}
	}

	/**
	 * Same pattern as the sort popup, reusing its layout, with the highlight taken from typeIndex.
	 */
	class TypeClickListener implements android.view.View.OnClickListener {
		final ListHeaderButton listHeaderButton = ListHeaderButton.this;
		public void onClick(View view) {
			if (typePopup == null) {
				View sortView = inflater.inflate(R.layout.dialog_seller_list_sort, null);
				typeList = (ListView) sortView.findViewById(R.id.lstSort);
				typePopup = new PopupWindow(sortView, -1, -1, true);
				sortView.findViewById(R.id.view1).setOnClickListener(new TypePanelCloseListener(this));
			}
			typePopup.setFocusable(true);
			typePopup.setOutsideTouchable(true);
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
			if (view == typeButton) {
				filterMode = 3;
				String sorts[];
				// listType 1 shows goods types; any other type that reaches this button shows
				// grab-status types.
				if (listType == 1) {
					sorts = getResources().getStringArray(R.array.strGoodsTypeFlag);
				}else{
					sorts = getResources().getStringArray(R.array.strGrabStatusTypeFlag);
				}
				for (int index = 0; index < sorts.length; ++index) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", sorts[index]);
					items.add(map);
				}
			}
			typeList.setAdapter(new SubListAdapter(context,items));
			typeList.setOnItemClickListener(new TypeItemClickListener(this));
			typePopup.setAnimationStyle(0);
			typePopup.showAsDropDown(view, 0, (int) (1 * getResources().getDisplayMetrics().density));
		}

		private TypeClickListener() {
			super();
		}
	}

	/**
	 * Every field is reset, then the header layout is inflated into this view and the four buttons
	 * are wired to their listeners. The empty category and position lists created here are the
	 * ones setData later clears and refills.
	 */
	public ListHeaderButton(Context context, AttributeSet attrset) {
		super(context, attrset);
		this.context = null;
		inflater = null;
		categoryButton = null;
		positionButton = null;
		sortButton = null;
		typeButton = null;
		categoryText = null;
		positionText = null;
		sortText = null;
		typeText = null;
		filterPopup = null;
		sortPopup = null;
		typePopup = null;
		mainList = null;
		subList = null;
		sortList = null;
		typeList = null;
		filterMode = 0;
		selectedMainIndex = 0;
		categorySelected = 0;
		categorySubSelected = 0;
		positionSelected = 0;
		// By default the position popup highlights row 4 of the sub list belonging to main row 0.
		positionSubSelected = 4;
		categoryMainScroll = 0;
		categorySubScroll = 0;
		positionMainScroll = 0;
		positionSubScroll = 0;
		categoryName = "";
		categories = null;
		positions = null;
		listType = 0;
		filterId = "";
		selectedCategoryId = "";
		positionName = "";
		typeName = "";
		sortIndex = 0;
		typeIndex = 0;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.layout_list_header_button, this, true);
		categoryButton = (RelativeLayout) findViewById(R.id.btnFilterCategory);
		positionButton = (RelativeLayout) findViewById(R.id.btnFilterPostion);
		sortButton = (RelativeLayout) findViewById(R.id.btnSort);
		typeButton = (RelativeLayout) findViewById(R.id.btnType);
		categoryText = (TextView) findViewById(R.id.txtFilterCategory);
		positionText = (TextView) findViewById(R.id.txtFilterPostion);
		sortText = (TextView) findViewById(R.id.txtSort);
		typeText = (TextView) findViewById(R.id.txtType);
		categoryButton.setOnClickListener(new FilterClickListener());
		positionButton.setOnClickListener(new FilterClickListener());
		sortButton.setOnClickListener(new SortClickListener());
		typeButton.setOnClickListener(new TypeClickListener());
		categories = new ArrayList<Map<String, String>>();
		positions = new ArrayList<Map<String, String>>();
		// This default stays in place until setOnButonClickListener replaces it.
		callback = new ListHeaderSelectionListener(this);
	}

	/**
	 * Sets the list type, stores the category id used by setData and sets the sort label and
	 * index. The type button and its divider appear only for types 1, 2 and 3.
	 */
	public void setFilter(int type, String id, int sort) {
		listType = type;
		filterId = id;
		if (listType == 1 || listType == 2 || listType == 3) {
			((View)findViewById(R.id.viewType)).setVisibility(View.VISIBLE);
			if(listType==1){//类型
				typeText.setText(R.string.SearchResult_TypeHint);
			}else{
				typeText.setText(R.string.SearchResult_TypeZyHint);
			}
			((View)findViewById(R.id.viewType)).setVisibility(View.VISIBLE);
			typeButton.setVisibility(View.VISIBLE);
		} else {
			((View)findViewById(R.id.viewType)).setVisibility(View.GONE);
			typeButton.setVisibility(View.GONE);
		}
		//分类 选中的分类名
		if(filterId.length()>0){
			int currentId = AppUtils.toIntSafe(filterId);//当前id
			// The category label comes from the id's ten-thousands part minus one: "30000" gives
			// index 2 in strGoodsCategoryName. The id must map inside that array.
			int currentIndex = currentId / 10000-1;//当前第几个
			categoryText.setText(getResources().getStringArray(R.array.strGoodsCategoryName)[currentIndex]);
		}
		// The label is read from strGoodsSortFlag at index sort, so sort must lie within that
		// array; sortIndex drives the sort popup's highlight.
		sortText.setText(getResources().getStringArray(
				R.array.strGoodsSortFlag)[sort]);
		sortIndex = sort;
	}

	public void setListType(int type) {
		// Clears the stored category id and resets the sort to index 0; with an empty id the
		// category label is left unchanged.
		setFilter(type, "", 0);
	}

	/**
	 * The incoming lists are copied into this widget's own lists, so later changes to the caller's
	 * lists are not seen, though the map objects themselves are shared.
	 */
	public void setData(ArrayList<Map<String, String>> categories,
			ArrayList<Map<String, String>> positions) {
		this.categories.clear();
		this.categories.addAll(categories);
		this.positions.clear();
		this.positions.addAll(positions);
		for (int index = 0; index < this.categories.size(); index++) {
			// Looks for the category whose id equals the id stored by setFilter; with several
			// matches the last one wins, and with none the earlier selection is kept.
			if (filterId.length() > 0
					&& ((String) this.categories.get(index).get("id"))
							.equals(filterId)) {
				// Stored as index + 1 because main row 0 is the synthetic "all" row.
				categorySelected = index + 1;//当前选中的一级分类 一级不算总分类
				categorySubSelected = 0;//当前选中的二级分类
				categoryName = (String) this.categories.get(index).get("name");//当前选中的一级分类名称
				selectedCategoryId = (String) this.categories.get(index).get("id");//当前选中的一级分类id
			}
		}

	}

	/**
	 * Enables or disables all four buttons, hidden type button included.
	 */
	public void setButtonsEnabled(boolean enabled) {
		categoryButton.setEnabled(enabled);
		positionButton.setEnabled(enabled);
		sortButton.setEnabled(enabled);
		typeButton.setEnabled(enabled);
	}

	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout categoryButton;
	private RelativeLayout positionButton;
	private RelativeLayout sortButton;
	private RelativeLayout typeButton;
	TextView categoryText;
	TextView positionText;
	TextView sortText;
	TextView typeText;
	PopupWindow filterPopup;
	PopupWindow sortPopup;
	PopupWindow typePopup;
	ListView mainList;
	ListView subList;
	private ListView sortList;
	private ListView typeList;
	/**
	 * 0 category, 1 position, 2 sort, 3 type; set by the click listeners and read by both
	 * adapters.
	 */
	int filterMode;
	/**
	 * The main row currently highlighted in the popup, which can differ from the stored
	 * categorySelected or positionSelected while the user browses.
	 */
	int selectedMainIndex;
	int categorySelected;
	int categorySubSelected;
	int positionSelected;
	int positionSubSelected;
	/**
	 * Scroll positions passed to setSelection each time the category or position popup reopens.
	 */
	int categoryMainScroll;
	int categorySubScroll;
	int positionMainScroll;
	int positionSubScroll;
	String categoryName;
	private ArrayList<Map<String, String>> categories;
	private ArrayList<Map<String, String>> positions;
	private int listType;
	String filterId;
	String selectedCategoryId;
	String positionName;
	String typeName;
	int sortIndex;
	int typeIndex;
	OnFilterSelectedListener callback;

	/**
	 * Parses the string as a JSON object and returns the length of its "children" array. An empty
	 * string gives 0, and a parse error or a missing array is logged and also gives 0.
	 */
	int countChildren(String json){
		int num = 0;
		if (json.length() > 0) {
			try {
				JSONObject categoryInfo = new JSONObject((String) json);
				num = categoryInfo.getJSONArray("children").length();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return num;
	}
	
	/**
	 * Builds sub list rows. Mode 1 with main row 0 gives the distance options; any main row above
	 * 0 whose children hold entries gives an "all" row followed by the children. Every other case,
	 * mode 0 with row 0 included, returns an empty list.
	 */
	protected ArrayList<Map<String, String>> loadSubItems(int modeNum, int position,
			Map<String, String> info) {
		ArrayList<Map<String, String>> subList = new ArrayList<Map<String, String>>();

		if (modeNum == 1 && position == 0) {// 距离
			String distances[] = getResources().getStringArray(
					R.array.strNerbyDistance);
			for (int i = 0; i < distances.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "");
				// Every distance except the last gets the unit appended; with four entries the
				// first three are suffixed and the fourth is used as it stands.
				if (i < distances.length - 1) {
					map.put("name",
							distances[i]
									+ getResources().getString(
											R.string.SellerList_DistanceUnit));
				} else {
					map.put("name", distances[i]);
				}
				map.put("nums", "");
				map.put("children", "");
				subList.add(map);
			}
		}
		// info is read here whenever position is above 0, so callers must pass a non-null map in
		// that case.
		if (position > 0 && countChildren(info.get("children")) > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The "all" row reuses the parent's id; its count is "0" for listType 0, which the sub
			// adapter shows as blank, and the parent's count otherwise.
			map.put("id", info.get("id").toString());
			map.put("name",
					context.getResources().getString(R.string.SellerList_AllHint));
			if (listType == 0) {
				map.put("nums", "0");
			} else {
				map.put("nums", info.get("nums").toString());
			}
			map.put("children", "");
			subList.add(map);
			String countString = info.get("children").toString();
			if (countString.length() > 0) {
				try {
					JSONObject categoryInfo = new JSONObject(
							(String) countString);
					JSONArray children = categoryInfo
							.getJSONArray("children");
					for (int childIndex = 0; childIndex < children.length(); childIndex++) {
						JSONObject jsonObject = (JSONObject) children
								.opt(childIndex);
						// listType 0 keeps every child; other types keep only children whose count
						// parses above zero. Child rows have no "children" key.
						if (listType == 0
								|| AppUtils.toIntSafe(jsonObject
										.getString("nums")) > 0) {
							HashMap<String, String> map1 = new HashMap<String, String>();
							map1.put("id", jsonObject.getString("id"));
							// Child names arrive URL-encoded and are decoded as UTF-8 before
							// display.
							map1.put("name", URLDecoder.decode(jsonObject.getString("name"),"UTF-8"));
							map1.put("nums", jsonObject.getString("nums"));
							subList.add(map1);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return subList;
	}

	/**
	 * Replaces the callback, including the default set in the constructor.
	 */
	public void setOnButonClickListener(OnFilterSelectedListener onFilterSelectedListener) {
		callback = onFilterSelectedListener;
	}
}
