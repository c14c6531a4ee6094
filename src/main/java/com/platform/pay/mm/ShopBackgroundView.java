/*
 * Draws the fixed backdrop of the shop screen (base image, frame, header and back button) and
 * closes the hosting shop activity when the back button is released. The constructor gathers every
 * bitmap once, preferring images from SolneFenManager and falling back to bundled assets; onDraw
 * only paints those cached bitmaps, and onTouchEvent feeds each event to the same TouchButton that
 * onDraw paints, then asks for a redraw.
 */
package com.platform.pay.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.pay.mm.config.PayConfig;
import com.platform.pay.mm.graphics.AssetImageLoader;
import com.platform.pay.mm.graphics.CanvasDrawer;
import com.platform.pay.mm.graphics.TouchButton;

/*
 * 此处是计费上实现的自定义背景 
 */
public final class ShopBackgroundView extends View {

	/** 上下文，构造对象时必须有Context为参数 */
	private Context context = null;

	/** 头标题 */
	private Bitmap headerImage = null;

	/** 背景 */
	private Bitmap backgroundImage = null;

	/** 商城背景 */
	private Bitmap shopBgDownImage = null;
	/** 商城背景 */
	private Bitmap shopBgUpImage = null;

	/** 返回按钮 正常状态 */
	private Bitmap backUpImage = null;

	/** 返回按钮 按下状态 */
	private Bitmap backDownImage = null;

	/** 触摸按钮 ,返回上一级界面 */
	private TouchButton backButton = null;

	public ShopBackgroundView(Context context) {
		super(context);
		this.context = context;

		this.headerImage = SolneFenManager.getInstance().getShopTitle();

		this.backgroundImage = SolneFenManager.getInstance().getShopBackground();

		// A custom frame image is used for both the upper and lower shop frame. Only when it is
		// absent are the two separate bundled images loaded.
		this.shopBgDownImage = SolneFenManager.getInstance().getFrameBitmap();
		// With a custom frame both fields point at one bitmap, so the narrow layout in onDraw
		// paints that same image twice at the same spot.
		this.shopBgUpImage = this.shopBgDownImage;
		if (this.shopBgDownImage == null) {
			this.shopBgDownImage = AssetImageLoader.getInstance()
					.loadAssetBitmap("solnefen_shop_bg_down.png");
			this.shopBgUpImage = AssetImageLoader.getInstance()
					.loadAssetBitmap("solnefen_shop_bg_up.png");
		}

		// A non-null array is read only at indexes 0 and 1, as normal and pressed images, so it
		// needs at least two entries.
		Bitmap[] customBackBitmaps = SolneFenManager.getInstance()
				.getBackBitmaps();
		if (customBackBitmaps == null) {
			this.backUpImage = AssetImageLoader.getInstance().loadAssetBitmap(
					"solnefen_back_up.png");
			this.backDownImage = AssetImageLoader.getInstance()
					.loadAssetBitmap("solnefen_back_down.png");
		} else {
			this.backUpImage = customBackBitmaps[0];
			this.backDownImage = customBackBitmaps[1];
		}

		// The pressed image is passed twice, filling both of the button's non-normal image slots.
		this.backButton = new TouchButton(this.backUpImage, this.backDownImage,
				this.backDownImage, 5, 437);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// The canvas is cleared before each paint. The wide layout draws only the upper frame, at
		// y 58, while the narrow one draws the upper and lower frames both at y 63. The back
		// button is painted last so it sits on top.
		drawer.clear();

		// 宽屏时
		if (PayConfig.useWideLayout) {
			// 画上背景底图
			drawer.drawBitmap(this.backgroundImage, 0.0f, 0.0f, paint);

			// 画上商城背景上边界
			drawer.drawBitmap(this.shopBgUpImage, 24, 58, paint);

			// 画上头标题
			drawer.drawBitmap(this.headerImage, 342, 6, paint);
		} else {
			// 画上背景底图
			drawer.drawBitmap(this.backgroundImage, 0.0f, 0.0f, paint);

			// 画上商城背景上边界
			drawer.drawBitmap(this.shopBgUpImage, 24, 63, paint);

			// 画上商城背景下边界
			drawer.drawBitmap(this.shopBgDownImage, 24, 63, paint);

			// 画上头标题
			drawer.drawBitmap(this.headerImage, 342, 6, paint);
		}

		// 画上返回按钮
		this.backButton.draw(drawer, paint);

		super.onDraw(canvas);

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 返回按钮按下时
		this.backButton.onTouch(event);

		// Every event, a press included, goes to the button first; only a release is hit-tested,
		// so a press that is lifted outside the button does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (this.backButton.hitTest(x, y)) {
				// A release inside the back button closes the shop, but only when the view is
				// hosted by SolneFenShopActivity.
				if (context != null && context instanceof SolneFenShopActivity) {
					((SolneFenShopActivity) context).finish();
				}
			}
		}

		this.postInvalidate();

		// Returning true for every event, ACTION_DOWN included, is what makes Android keep sending
		// the later move and up events to this view.
		return true;
	}
}
