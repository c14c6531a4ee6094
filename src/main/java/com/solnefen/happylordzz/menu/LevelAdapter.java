package com.solnefen.happylordzz.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.solnefen.happylordzz.data.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies one row per entry in GameConfig.roleNames and keeps each row view cached by its index.
 */
public final class LevelAdapter extends BaseAdapter {

	// all the views(list)
	public Map views = new HashMap();

	private Context context = null;

	public LevelAdapter(Context context) {
		// save the context
		this.context = context;
	}

	/**
	 * Get level count in game
	 */
	@Override
	public final int getCount() {

		// role names' length equals the number of levels
		return GameConfig.roleNames.length;

	}

	/**
	 * Get item
	 */
	@Override
	public final Object getItem(int index) {

		// The item and its id are both just the position, so callers must look up level data by
		// index.
		return index;

	}

	/**
	 * Get item ID
	 */
	@Override
	public final long getItemId(int index) {

		return index;

	}

	/**
	 * Get view at specified index
	 */
	@Override
	public final View getView(int index, View v, ViewGroup vg) {

		// get the view object from map
		LevelItemView levelItemView = (LevelItemView) views.get(index);

		// create a new view and put it into map if not exists
		if (levelItemView == null) {

			// create new object
			levelItemView = new LevelItemView(context, index);

			// set new layout parameter
			levelItemView.setLayoutParams(new AbsListView.LayoutParams((int) (753.0F * GameConfig.scaleX), (int) (48.0F * GameConfig.scaleY)));

			// put view into map
			views.put(index, levelItemView);

		}

		// return the level item view
		return levelItemView;

	}

}
