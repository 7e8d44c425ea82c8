/*
 * A fragment base that holds back loadData until the fragment is both created and marked visible
 * to the user. onCreateView arms viewCreated, and onResume or a true visible hint calls lazyLoad,
 * which disarms it so each created view loads once. Subclasses override loadData, onUserVisible
 * and onUserHidden.
 */
package com.zy.zy6618.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
	public interface Callback {
		void onActionIndex(int index);
		void onAction();
	}

	public boolean viewCreated;
	private boolean dataLoaded;

	public void onUserVisible() {
	}

	public void onUserHidden() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewCreated = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			lazyLoad();
		}
	}

	public void markDataLoaded() {
		this.dataLoaded = true;
	}

	public void markDataLoadedWith(String data) {
		this.dataLoaded = true;
	}

	@Override
	public void onDestroyView() {
		// A rebuilt view starts with dataLoaded cleared, and so does becoming visible again.
		this.dataLoaded = false;
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A visible hint that arrives before onCreateView finds viewCreated false and loads
		// nothing; the later onResume does the load instead.
		if (isVisibleToUser) {
			lazyLoad();
			if (this.dataLoaded){
				clearDataLoaded();
			}
			onUserVisible();
		} else {
			onUserHidden();
		}
	}

	// loads data only once, after the view has been created
	public void lazyLoad(){
        if (viewCreated){
        	viewCreated=false;
        	loadData();
        }
	}

	public void clearDataLoaded() {
		this.dataLoaded = false;
	}

	public void loadData(){
		
	}
}
