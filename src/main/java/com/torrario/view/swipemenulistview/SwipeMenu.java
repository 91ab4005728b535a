package com.torrario.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown when a row of a {@link SwipeMenuListView} is swiped to the left. One menu is made
 * per row view, by the list's {@link SwipeMenuCreator}, for the row's adapter view type.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();
	private final int viewType;

	SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
