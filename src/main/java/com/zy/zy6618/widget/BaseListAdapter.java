package com.zy.zy6618.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over one list; subclasses only bind rows in getView. The list is read under the
 * names list, dataList, items and data: all four hold the same reference.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	public Context context;
	public List list;
	public List dataList;
	public List items;
	public List data;

	public BaseListAdapter(Context context, List list) {
		this.context = context;
		this.list = this.dataList = this.items = this.data = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
