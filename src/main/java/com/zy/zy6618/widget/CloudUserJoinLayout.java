/*
 * Shows a join count, set in orange inside a sentence built from two string resources, followed by
 * a list of times, each with a grid of its serial codes. times and groups are parallel lists:
 * entry i of groups is the list of serial maps for time i. The list starts collapsed to one time,
 * and the expanded flag, read by TimeAdapter.getCount, decides whether all of them are listed.
 * setData shows the divider and the more row when there are two or more times.
 */
package com.zy.zy6618.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudUserJoinLayout extends LinearLayout {

	ListView listView;
	List times;
	List groups;
	private TextView joinNumText;
	private String joinNum;
	Context context;
	View divider;
	RelativeLayout moreLayout;
	/**
	 * Read by TimeAdapter.getCount; while false, the list stays at its first entry.
	 */
	boolean expanded = false;
	TimeAdapter adapter;
	
	public CloudUserJoinLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CloudUserJoinLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void setData(List times, List groups, String joinNum) {
		this.times = times;
		this.groups = groups;
		this.joinNum = joinNum;
		
		// Example: joinNum "5" becomes the first string, then 5 wrapped in an orange font tag,
		// then the second string, which Html.fromHtml turns into styled text.
		String str = context.getResources().getString(R.string.cloud_win_detail_transit_nums_1)
				+ "<font color='#ff9900'>" + joinNum + "</font>"
				+ context.getResources().getString(R.string.cloud_win_detail_transit_nums_2);
		joinNumText.setText(Html.fromHtml(str));
		
		// With one time or none, the divider and more row keep whatever visibility they already
		// had.
		if (this.times.size() > 1){
			divider.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
		}
		
		// Each call builds a new adapter over the new lists. groups.get is called for every shown
		// position, so groups needs an entry for each time that can be listed.
		adapter = new TimeAdapter(context, groups, times);
		listView.setAdapter(adapter);
	}


	@SuppressLint("InflateParams")
	private void init() {
		View thisView = LayoutInflater.from(context).inflate(R.layout.layout_cloud_user_join,
				null);

		listView = (ListView) thisView.findViewById(R.id.list);
		
		times = new ArrayList();
		groups = new ArrayList();
		
		joinNumText = (TextView) thisView.findViewById(R.id.tvJoinNum);
		// joinNum is still null at this point; setData replaces this text.
		joinNumText.setText(joinNum);
		
		divider = (View) thisView.findViewById(R.id.vDivider);
		
		moreLayout = (RelativeLayout) thisView.findViewById(R.id.layoutMore);
		moreLayout.setOnClickListener(new CloudUserJoinShowListener(this));
		
		addView(thisView);
	}
	
	class SerialAdapter extends BaseListAdapter {

		public SerialAdapter(Context context, List items) {
			super(context, items);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
					R.layout.grid_list_cloud_user_join);
			
			TextView code = (TextView) holder.findView(R.id.tvCode);
			HashMap serial = (HashMap) list.get(position);
			
			code.setText((CharSequence) serial.get("serial"));
			return holder.getRootView();
		}
	}
	
	class TimeAdapter extends BaseAdapter {

		private Context context;
		private List groups;
		private List times;
		
		public TimeAdapter(Context context, List groups, List times) {
			this.groups = groups;
			this.times = times;
			this.context = context;
		}

		// shows only the first entry until the layout is expanded
		@Override
		public int getCount() {
			// Example: three times show 1 row collapsed and 3 expanded; an empty list shows none
			// either way.
			int num = times.size() > 1 ? 1 : times.size();
			return expanded ? times.size() : num;
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings({ "deprecation", "unchecked" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.list_cloud_user_join);
			
			TextView time = (TextView) holder.findView(R.id.tvTime);
			GridView gridView = (GridView) holder.findView(R.id.gridView);
			
			// A transparent selector keeps tapped serial cells from being highlighted.
			gridView.setSelector(new ColorDrawable(0));

			time.setText((CharSequence) times.get(position));
			gridView.setAdapter(new SerialAdapter(context, (List) groups.get(position)));
			
			return holder.getRootView();
		}

	}

}
