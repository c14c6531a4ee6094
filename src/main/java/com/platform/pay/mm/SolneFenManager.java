/*
 * Holds the shop's shared state as an eagerly created singleton: billing setup, product queries,
 * purchase ordering, shop artwork and the entry mode the shop screen opens with. initialize must
 * run first, since it fills the PayConfig statics, stores the context and creates the Purchase
 * instance and PurchaseListener that orderItem, queryNext and getCallback rely on. queryNext walks
 * productIds from the selected item onward, one query per call. startShop and startShopFromMenu
 * record an entry mode and then launch SolneFenShopActivity, which reads that mode back to pick
 * its grid selection. reset drops the context, billing objects and bitmaps.
 */
package com.platform.pay.mm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.platform.pay.mm.callback.PurchaseHandler;
import com.platform.pay.mm.callback.PurchaseListener;
import com.platform.pay.mm.callback.ResultCallback;
import com.platform.pay.mm.config.PayConfig;
import com.platform.pay.mm.config.Product;
import com.platform.pay.mm.graphics.AssetImageLoader;
import com.wanpu.pay.PayConnect;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class SolneFenManager {

	private SolneFenManager() {
	}

	private static SolneFenManager instance = new SolneFenManager();

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static SolneFenManager getInstance() {
		return instance;
	}

	/**
	 * 全局上下文
	 */
	private Context context = null;

	/**
	 * 购买系统回调
	 */
	private PurchaseListener callback = null;

	/**
	 * 移动统一计费的入口
	 */
	private Purchase purchase = null;

	/**
	 * 回调通知
	 */
	private ResultCallback listener = null;

	/**
	 * 道具信息查询的起始位置
	 */
	private int queryIndex = -1;

	/**
	 * 道具类型--购买状态
	 */
	private List purchasedFlags = new ArrayList();

	/***
	 * 初始化是否完成
	 */
	private boolean ready = true;

	/**
	 * 状态码
	 */
	private int statusCode = -1;

	/**
	 * 入口类型
	 */
	private int entryMode = -1;

	/**
	 * Shop artwork comes from setBitmaps; the background and title are loaded lazily from assets
	 * when still null.
	 */
	private Bitmap shopBackground = null;
	private Bitmap shopTitle = null;
	private Bitmap frameBitmap = null;
	private Bitmap[] backBitmaps = null;
	private Bitmap[] buyBitmaps = null;
	private Bitmap[] iconBitmaps = null;
	/**
	 * Both colours start as Color.WHITE, whose int value is -1; the colour getters treat -1 as
	 * unset.
	 */
	private int fillColor = Color.WHITE;
	private int textColor = Color.WHITE;

	public static void preload() {
	}

	/**
	 * 设置文字颜色，默认黄色(Color.YELLOW)
	 * 
	 * @param color
	 */
	public final void setTextColor(int color) {
		// Any call, whatever colour is passed, also forces the fill colour to black.
		this.fillColor = Color.BLACK;
		this.textColor = color;
	}

	/**
	 * 启动商城界面
	 * 
	 * @param context
	 */
	public final void startShop(Context context) {
		// The shop activity later reads entry mode 0 as the grid position to select.
		this.entryMode = 0;
		Intent intent = new Intent();
		intent.setClass(context, SolneFenShopActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化支付系统
	 * 
	 * @param context
	 * @param appId
	 *            applicationId
	 * @param appKey
	 *            应用key
	 * @param productids
	 *            短代码
	 * @param products
	 *            商品清单
	 */
	public final void initialize(Context context, String appId, String appKey,
			String[] productids, Product[] products) {

		// The credentials, product ids and products go into PayConfig statics, which ShopAdapter
		// and the shop activity also read.
		this.context = context;
		PayConfig.appId = appId;
		PayConfig.appKey = appKey;
		PayConfig.productIds = productids;
		PayConfig.products = products;
		// 选中的道具
		PayConfig.selectedItem = 8;
		// Queries start at the selected item, index 8, so productIds needs more than eight entries
		// before queryNext queries anything.
		queryIndex = PayConfig.selectedItem;
		AssetImageLoader.getInstance().setContext(this.context);

		// The same PurchaseListener is passed to init and to every query, so the results of both
		// arrive through this handler.
		PurchaseHandler handler = new PurchaseHandler();
		callback = new PurchaseListener(handler);
		purchase = Purchase.getInstance();

		// setAppInfo and init sit in separate try blocks, so a failure in the first still lets
		// init be attempted; both failures are only printed.
		try {
			purchase.setAppInfo(PayConfig.appId, PayConfig.appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			purchase.init(this.context, this.callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 购买道具
	 * 
	 * @param sku
	 */
	public final void orderItem(Context context, String sku,
			OnPurchaseListener listener) {
		// purchase is set by initialize; any exception from order, including the one a null
		// purchase gives before initialize or after reset, is printed and swallowed, so the caller
		// sees no error.
		try {
			purchase.order(context, sku, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置背景图片
	 * 
	 * @param background
	 * @param title
	 * @param frame
	 * @param backButtons
	 * @param buyButtons
	 * @param icons
	 */
	public final void setBitmaps(Bitmap background, Bitmap title,
			Bitmap frame, Bitmap[] backButtons, Bitmap[] buyButtons, Bitmap[] icons) {

		this.shopBackground = background;
		this.shopTitle = title;
		this.frameBitmap = frame;
		this.backBitmaps = backButtons;
		this.buyBitmaps = buyButtons;
		this.iconBitmaps = icons;
	}

	/**
	 * 设置回调接口
	 * 
	 * @param listener
	 */
	public final void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	// 设置万普服务器连接信息
	public final void initPayConnect(String payCode, String userId) {
		// Uses the context stored by initialize, so call this after initialize.
		PayConnect.getInstance(payCode, userId, this.context);
	}

	/**
	 * 启动商城界面
	 */
	public final void startShopFromMenu(Context context) {
		this.entryMode = 6;
		Intent intent = new Intent();
		intent.setClass(context, SolneFenShopActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 重置商城数据
	 */
	public final void reset() {
		// entryMode, ready, statusCode, the colours and the PayConfig statics are left as they
		// are; initialize must run again before ordering or querying.
		this.context = null;
		this.callback = null;
		this.purchase = null;
		this.listener = null;
		this.shopBackground = null;
		this.shopTitle = null;
		this.frameBitmap = null;
		this.backBitmaps = null;
		this.buyBitmaps = null;
		this.iconBitmaps = null;
		this.queryIndex = -1;
		this.purchasedFlags = new ArrayList();
	}

	/**
	 * 当前商品是否已经购买，true:已经购买
	 * 
	 * @param index
	 * @return
	 */
	public final boolean isPurchased(int index) {
		// Indexes past the end of the flags list read as not purchased instead of throwing.
		if (this.purchasedFlags.size() <= index) {
			return false;
		}
		Boolean temp = (Boolean) this.purchasedFlags.get(index);
		return temp.booleanValue();
	}

	/**
	 * 获取购买回调类
	 * 
	 * @return
	 */
	public final PurchaseListener getCallback() {
		return callback;
	}

	/**
	 * 查询下一条商品信息
	 */
	public final void queryNext() {
		try {
			Log.i("SolneFenShop", "begin query<<<");
			// Example with 10 product ids and selectedItem 8: the first two calls query ids 8 and
			// 9, and the third only resets queryIndex to 8 without querying, so the cycle repeats.
			// Any exception, such as productIds still null, is printed and swallowed.
			if (queryIndex >= PayConfig.productIds.length) {
				queryIndex = PayConfig.selectedItem;
			} else {
				purchase.query(context, PayConfig.productIds[queryIndex], null,
						callback);
				queryIndex++;
				Log.i("SolneFenShop", "end query<<<");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取回调接口
	 * 
	 * @return
	 */
	public final ResultCallback getListener() {
		return listener;
	}

	/**
	 * 初始化是否完成
	 * 
	 * @return
	 */
	public final boolean isReady() {
		return ready;
	}

	/**
	 * 获取状态码
	 * 
	 * @return
	 */
	public final int getStatusCode() {
		return statusCode;
	}

	/**
	 * 加载商城背景图
	 * 
	 * @return
	 */
	public final Bitmap getShopBackground() {
		// The first call loads the asset and sets PayConfig.useWideLayout, which makes the shop
		// activity use a top margin of 63 rather than 68 units.
		if (this.shopBackground == null) {
			shopBackground = AssetImageLoader.getInstance().loadAssetBitmap(
					"solnefen_shopbg.png");

			PayConfig.useWideLayout = true;
		}
		return shopBackground;
	}

	/**
	 * 加载商城标题图片
	 * 
	 * @return
	 */
	public final Bitmap getShopTitle() {
		// Loaded once from assets and cached until reset clears it.
		if (this.shopTitle == null) {
			this.shopTitle = AssetImageLoader.getInstance().loadAssetBitmap(
					"solnefen_shop_txt.png");
		}
		return shopTitle;
	}

	/**
	 * 获取底部图
	 * 
	 * @return
	 */
	public final Bitmap getFrameBitmap() {
		return frameBitmap;
	}

	/**
	 * 获取item背景图
	 * 
	 * @return
	 */
	public final Bitmap[] getBackBitmaps() {
		return backBitmaps;
	}

	/**
	 * 获取item背景图
	 * 
	 * @return
	 */
	public final Bitmap[] getBuyBitmaps() {
		return buyBitmaps;
	}

	/**
	 * 获取item背景图
	 * 
	 * @return
	 */
	public final Bitmap[] getIconBitmaps() {
		return iconBitmaps;
	}

	/**
	 * 文字填充色
	 * 
	 * @return
	 */
	public final int getFillColor() {
		// Because Color.WHITE is -1, this check maps white to white; black from setTextColor
		// passes through unchanged.
		if (this.fillColor == -1) {
			this.fillColor = Color.WHITE;
		}
		return fillColor;
	}

	/**
	 * 文字默认颜色，默认为黄色(Color.YELLOW)
	 * 
	 * @return
	 */
	public final int getTextColor() {
		// -1 equals Color.WHITE, the field default, so yellow is returned without a setTextColor
		// call or after setting white; other colours pass through.
		if (this.textColor == -1) {
			this.textColor = Color.YELLOW;
		}
		return textColor;
	}

	/**
	 * 入口类型
	 * 
	 * @return
	 */
	public final int getEntryMode() {
		// The value is 0 after startShop, 6 after startShopFromMenu and -1 if neither has been
		// called.
		return this.entryMode;
	}
}
