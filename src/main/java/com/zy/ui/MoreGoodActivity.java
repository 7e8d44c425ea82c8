/*
 * Builds the category screen from one API reply. loadCategories posts getSellerCategoryNew through
 * the activity's handler, and parseCategories fills the categories list that CategoryAdapter
 * reads. Each row's GridView is driven by a SubCategoryGridAdapter over that category's children.
 * The adapter holds the very same list object, so parsing changes it in place and then notifies
 * the adapter. A loading and error overlay covers the content while the request runs, and
 * ExpandAnimation grows or shrinks a view's height over 300 ms.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.zy6618.local.GoodsListActivity;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.SelectableItem;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All goods categories: one row per category whose sub-category grid expands on a tap; a
 * sub-category opens the goods list.
 */
public class MoreGoodActivity extends Activity {
	/**
	 * Overlay inflated in onCreate and added to layAll; loadingLayout and errorLayout are its
	 * parts, toggled by loadCategories.
	 */
	View loadingView = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	private ListView categoryListView;
	/**
	 * Rows as maps with id, URL-decoded name and children (a List of SelectableItem);
	 * categoryAdapter holds this same instance, so it is changed in place, never replaced.
	 */
	private ArrayList<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
	private CategoryAdapter categoryAdapter;

	/**
	 * Receives the getSellerCategoryNew reply from ApiRequest, which sends what 1 with the body or
	 * what 2 on failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MoreGoodMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_good);
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.Title_More_Good);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new MoreGoodBackClickListener(this));

		categoryListView = (ListView) findViewById(R.id.lvAllGood);
		categoryAdapter = new CategoryAdapter(this, categories);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new MoreGoodItemExpandListener(this));

		// Inflated without a parent and then added to the FrameLayout, so it is drawn over the
		// content it covers.
		loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading_error, null);
		((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.layNetLoading);
		errorLayout = (LinearLayout) loadingView.findViewById(R.id.layNetError);
		((Button) loadingView.findViewById(R.id.btnNetRetry)).setOnClickListener(new MoreGoodLoadClickListener(this));

		// Runs last because loadCategories(true) uses errorLayout, loadingLayout and loadingView,
		// which must already be set.
		loadCategories(true);
	}

	/** With reload true, hides the content and shows the loading overlay until the reply. */
	void loadCategories(boolean reload) {
		// With reload false only the request is sent, and the current content stays visible
		// meanwhile.
		if (reload) {
			findViewById(R.id.layDisAll).setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			final View loadingImage = loadingView.findViewById(R.id.imgLoading);
			// Posted through the view's queue so start() runs after onCreate has returned and the
			// view is attached.
			loadingImage.post(new Runnable() {
				public void run() {
					((AnimationDrawable) loadingImage.getBackground()).start();
				}
			});
		}
		// No progress dialog, because the overlay already shows the wait; the body is an empty
		// JSON object.
		new ApiRequest(handler).request(this, false, "http://app2.shop.example/api.aspx", "getSellerCategoryNew", "{}");
	}

	void parseCategories(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A missing status counts as "0", so such a reply goes to the error toast branch.
			String status = json.has("status") ? json.getString("status") : "0";
			String statusMsg = json.has("statusMsg") ? json.getString("statusMsg") : "";
			if (status.equals("1")) {
				// Cleared only after a success status, so a failed reply leaves the previous rows
				// on screen.
				categories.clear();
				// An empty returnData string skips parsing, so the notify below shows an empty
				// list.
				if (json.getString("returnData").length() > 0) {
					JSONArray categoryList = json.getJSONObject("returnData").getJSONArray("categoryList");
					for (int i = 0; i < categoryList.length(); i++) {
						JSONObject category = categoryList.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", category.getString("id"));
						// Names arrive URL-encoded as UTF-8; decoding turns %XX sequences back
						// into characters and + into a space.
						map.put("name", URLDecoder.decode(category.getString("name"), "UTF-8"));
						List<SelectableItem> children = new ArrayList<SelectableItem>();
						// With children absent, optJSONArray gives null and the loop adds nothing,
						// so every row still gets a non-null list for getView.
						JSONArray childList = category.optJSONArray("children");
						for (int j = 0; childList != null && j < childList.length(); j++) {
							SelectableItem child = new SelectableItem();
							child.setId(childList.getJSONObject(j).getString("id"));
							child.setValue(URLDecoder.decode(childList.getJSONObject(j).getString("name"), "UTF-8"));
							children.add(child);
						}
						map.put("children", children);
						categories.add(map);
					}
				}
				categoryAdapter.notifyDataSetChanged();
			} else {
				// The server's message is cut to at most 255 characters; a 300-character statusMsg
				// shows its first 255.
				Toast.makeText(this, getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Covers malformed JSON, missing id or name keys and decoding errors alike.
			AppUtils.showErrorToast(this);
			e.printStackTrace();
		}
	}

	void openGoodsList(String id) {
		Intent intent = new Intent(this, GoodsListActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/** Category rows: name, arrow and the hidden footer holding the sub-category grid. */
	class CategoryAdapter extends BaseListAdapter {
		CategoryAdapter(Context context, List list) {
			super(context, list);
		}

		/**
		 * A new row is inflated on each call, and the category map is read from the shared list;
		 * the grid gets a fresh SubCategoryGridAdapter over that category's children.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(context).inflate(R.layout.list_more_good_all, null);
			Map<String, Object> category = (Map<String, Object>) list.get(position);
			((TextView) row.findViewById(R.id.tv)).setText((String) category.get("name"));
			List<SelectableItem> children = (List<SelectableItem>) category.get("children");
			GridView grid = (GridView) row.findViewById(R.id.list_item_grid);
			SubCategoryGridAdapter gridAdapter = new SubCategoryGridAdapter(children);
			grid.setAdapter(gridAdapter);
			// the grid sits in a list row, so it gets the height of all its rows (3 columns)
			if (children.size() > 0) {
				// The first cell is built and measured with unspecified specs (0) to get one row's
				// height, and every row is taken to be that tall.
				View cell = gridAdapter.getView(0, null, grid);
				cell.measure(0, 0);
				// The number of rows is the child count divided by 3, rounded up: 7 children give
				// (7 + 2) / 3 = 3 rows and 3 give 1; with no children the inflated height stays.
				grid.getLayoutParams().height = (children.size() + 2) / 3 * cell.getMeasuredHeight();
			}
			return row;
		}
	}

	class SubCategoryGridAdapter extends BaseAdapter {
		/**
		 * The enclosing activity, kept as a field of the adapter that each cell's click listener
		 * receives.
		 */
		final MoreGoodActivity moreGoodActivity = MoreGoodActivity.this;
		final List<SelectableItem> goods;

		SubCategoryGridAdapter(List<SelectableItem> goods) {
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused, so both its text and its listener are set again for the
			// new position.
			TextView cell = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(MoreGoodActivity.this).inflate(R.layout.grid_item_more_good, parent, false));
			cell.setText(goods.get(position).getValue());
			cell.setOnClickListener(new MoreGoodItemClickListener(this, position));
			return cell;
		}
	}

	/** Opens a hidden view by growing its height, or closes a shown one by shrinking it. */
	class ExpandAnimation extends Animation {
		private final View view;
		private final boolean expand;
		private final int height;

		ExpandAnimation(View view) {
			this.view = view;
			// The direction is fixed at construction: a view that is not VISIBLE expands and a
			// visible one collapses.
			expand = view.getVisibility() != View.VISIBLE;
			// Measured at the parent's exact width with an unspecified height to get its full
			// content height; the parent must already be laid out.
			view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), 0);
			height = view.getMeasuredHeight();
			setDuration(300);
			if (expand) {
				// The height is set to 0 before the view is shown, so the expand starts from
				// nothing instead of appearing at full size.
				view.getLayoutParams().height = 0;
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			if (interpolatedTime < 1.0f) {
				// The height changes linearly: with a height of 300, at 0.25 an expanding view is
				// 75 px tall and a collapsing one 225 px.
				view.getLayoutParams().height = (int) (height * (expand ? interpolatedTime : 1.0f - interpolatedTime));
			} else {
				// The last frame restores WRAP_CONTENT; a collapsed view then becomes GONE so it
				// takes no space.
				view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.setVisibility(expand ? View.VISIBLE : View.GONE);
			}
			view.requestLayout();
		}
	}
}
