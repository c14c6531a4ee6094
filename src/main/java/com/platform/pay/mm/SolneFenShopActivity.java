/*
 * Builds the full-screen landscape shop screen: a ShopBackgroundView as content, with a
 * single-column GridView of product rows laid over it, both sized from PayConfig scale factors.
 * The entry mode stored in SolneFenManager chooses the first selected row. The manager's purchase
 * callback is given this activity as its context. Three non-cancelable dialogs tell the player
 * about an owned item, an owned bundle or a slow product query.
 */
package com.platform.pay.mm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.platform.pay.mm.config.PayConfig;
import com.platform.pay.mm.graphics.AssetImageLoader;
import com.wanpu.pay.PayConnect;

/**
 * 商城界面
 */
public class SolneFenShopActivity extends Activity {

	private ShopBackgroundView shopView = null;
	private GridView gridView = null;
	private ShopAdapter adapter = null;

	/**
	 * 显示已购买该商品的对话框
	 */
	public final void showAlreadyOwnedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		// Because the dialog is not cancelable, back or an outside tap won't close it; only the
		// confirm button does. The same holds for the other two dialogs.
		builder.setCancelable(false);
		builder.setMessage("亲，您已经购买该商品，请选购其余商品。");
		builder.setPositiveButton("确定",new AlreadyOwnedListener(this));
		builder.show();
	}

	/**
	 * 显示已购买过该商品对应的套包的对话框
	 */
	public final void showBundleOwnedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setCancelable(false);
		builder.setMessage("亲，您已购买包含该商品的套包，不需要再购买此商品了哦.");
		builder.setPositiveButton("确定",new BundleOwnedListener(this));
		builder.show();
	}

	/**
	 * 显示网络慢的对话框
	 */
	public final void showSlowQueryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setCancelable(false);
		builder.setMessage("亲，当前网络速度较慢，商品信息正在查询中，请5秒后再进来购买哦.");
		builder.setPositiveButton("确定",new SlowQueryListener(this));
		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The grid size and margins below assume landscape metrics.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置屏幕横屏
		// The window feature and flags are set before setContentView, since requesting a feature
		// after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏

		// 产生适配用的缩放比例
		PayConfig.initScreenMetrics(this);

		// Scale factors from initScreenMetrics are ready before any view below is sized, and the
		// asset loader points at this activity before the background view is built.
		AssetImageLoader.getInstance().setContext(this);

		this.shopView = new ShopBackgroundView(this);
		this.setContentView(this.shopView);

		// 初始化商品适配器
		adapter = new ShopAdapter(this);

		// Item的GridView
		gridView = new GridView(this);
		gridView.setNumColumns(1);
		gridView.setAdapter(adapter);
		// entryMode is 0 from startShop and 6 from startShopFromMenu; -1, when neither ran, leaves
		// the default selection.
		int selection = SolneFenManager.getInstance().getEntryMode();
		if (selection >= 0) {
			gridView.setSelection(selection);
		}
		// GridView所在的FrameLayout
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
				(int) (753 * PayConfig.scaleY),
				(int) (365 * PayConfig.scaleX));
		// Width uses scaleY and height uses scaleX, as in ShopAdapter's rows; with scaleX 1.5 the
		// grid is 547 high (365 × 1.5 = 547.5, truncated).
		gridParams.leftMargin = (int) (24 * PayConfig.scaleY);
		// useWideLayout is set when SolneFenManager loads the default background asset, and it
		// gives a 63 rather than 68 top margin.
		if (PayConfig.useWideLayout) {
			gridParams.topMargin = (int) (63 * PayConfig.scaleX);// 上边距
		} else {
			gridParams.topMargin = (int) (68 * PayConfig.scaleX);// 上边距
		}
		gridParams.gravity = Gravity.LEFT | Gravity.TOP;
		// addContentView lays the grid over the background view at the given margins.
		addContentView(gridView, gridParams);

		// Skipped when initialize has not yet created the callback; otherwise the callback gets
		// this activity as its context.
		if (SolneFenManager.getInstance().getCallback() != null) {
			SolneFenManager.getInstance().getCallback().setContext(this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The PayConnect instance is fetched here only to close it when the shop screen is
		// destroyed.
		PayConnect.getInstance(this).close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes only the shop screen and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
}
