/*
 * ListHeaderButton filter callback that ignores every value it receives, so selecting a filter
 * causes no further work.
 */
package com.zy.zy6618.widget;

class ListHeaderSelectionListener implements ListHeaderButton.OnFilterSelectedListener {
	final ListHeaderButton button;

	ListHeaderSelectionListener(ListHeaderButton button) {
		this.button = button;
	}

	@Override
	public void onFilterSelected(String keyword, String position,
                                 String nearby, int typeIndex, int sortIndex) {
	}

}
