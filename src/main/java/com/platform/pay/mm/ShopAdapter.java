/*
 * Supplies one ShopItemView per product to the shop's single-column grid, and takes the row count
 * from PayConfig.products. Each position's view is built once, sized from the PayConfig scale
 * factors, and kept in itemViews. Later getView calls for that position return the cached view.
 */
package com.platform.pay.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.platform.pay.mm.config.PayConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品GridView的适配器
 * 
 */
public final class ShopAdapter extends BaseAdapter {

	/**
	 * 所有视图Map
	 */
	public Map itemViews = new HashMap();

	/**
	 * Activity上下文
	 */
	private Context context = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ShopAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 返回购买项数目
	 */
	@Override
	public int getCount() {
		// A null product array gives an empty grid rather than an exception.
		return PayConfig.products == null ? 0 : PayConfig.products.length;
	}

	/**
	 * 获取给定位置上的数据记录
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, as getItemId does, so no product object is handed out.
		return position;
	}

	/**
	 * 返回给定项的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 创建视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because views are cached per position in itemViews, so each row
		// keeps the same view object across scrolling.
		ShopItemView view = (ShopItemView) itemViews.get(position);
		if (view == null) {
			view = new ShopItemView(this.context, position);
			// Width scales 753 by scaleY and height scales 102 by scaleX; with scaleY 1.0 and
			// scaleX 1.5, a row is 753 by 153 pixels.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					(int) (753 * PayConfig.scaleY),
					(int) (102 * PayConfig.scaleX));
			view.setLayoutParams(params);
			itemViews.put(position, view);
		}
		return view;
	}

}
