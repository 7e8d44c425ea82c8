/*
 * Lets the user pick a round (stage) of one cloud item from a grid and opens that round's detail.
 * onCreate builds one map per stage, counting from newStage down to 1, so the newest round comes
 * first. StageAdapter labels each cell and highlights the one equal to curStage. Choosing a cell
 * starts CloudMyHistroyDetailActivity with cloudId and the chosen stage and closes this screen.
 */
package com.zy.zy6618.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.zy.utils.AppUtils;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudSelectStageActivity extends Activity {

	private List stages;
	private StageAdapter stageAdapter;
	String cloudId;
	private String curStage;
	private String newStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_stage);
		cloudId = this.getIntent().getStringExtra("cloudId");
		curStage = this.getIntent().getStringExtra("curStage");
		newStage = this.getIntent().getStringExtra("newStage");

		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.title_cloud_select_stage));
		
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		stages = new ArrayList();
		// Counts down from newStage, e.g. "3" gives stages 3, 2, 1; if toIntSafe yields 0 or less,
		// the grid is empty.
		for (int i = AppUtils.toIntSafe(newStage); i > 0; i--) {
			HashMap<String, String> stageMap = new HashMap<String, String>();
			stageMap.put("stage", String.valueOf(i));
			stages.add(stageMap);
		}

		GridView gridStage = (GridView) findViewById(R.id.gridStage);
		stageAdapter = new StageAdapter(this, stages);
		gridStage.setAdapter(stageAdapter);
		gridStage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CloudSelectStageActivity.this,
						CloudMyHistroyDetailActivity.class);
				intent.putExtra("id", cloudId);
				// Stage values are kept as strings, so they are passed to the detail screen in the
				// same form as the list rows pass them.
				intent.putExtra("stage", ((HashMap<String, String>) stages
						.get(position)).get("stage"));
				startActivity(intent);
				// Because this screen finishes, back from the detail screen does not return to the
				// picker.
				finish();
			}

		});
	}

	class StageAdapter extends BaseListAdapter {

		/**
		 * Taken from the first cell bound, then used to reset recycled cells that were highlighted
		 * before.
		 */
		private ColorStateList defaultTextColors;

		public StageAdapter(Context context, List List) {
			super(context, List);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
					R.layout.grid_cloud_histroy);
			TextView tv = (TextView) holder.findView(R.id.tv);
			if (defaultTextColors == null) {
				defaultTextColors = tv.getTextColors();
			}
			tv.setText(String.format(
					getString(R.string.cloud_buy_history_stage),
					((HashMap<String, String>) dataList.get(position)).get("stage")));
			
			if (position == 0) {
				tv.setText(String.format(
						getString(R.string.cloud_buy_history_stage),
						((HashMap<String, String>) dataList.get(position))
								.get("stage")));
			}
			
			// Stages are compared with curStage as text; the match gets the price color, and every
			// other cell gets the default colors back, since a recycled view may still carry the
			// highlight.
			if (((HashMap<String, String>) dataList.get(position)).get("stage")
					.equals(curStage)) {
				tv.setTextColor(context.getResources().getColor(
						R.color.clSellerProductPrice));
			} else {
				tv.setTextColor(defaultTextColors);
			}

			return holder.getRootView();
		}
	}
}
