/*
 * Shows one product row of the shop (icon, name, price, description and a buy button) and starts a
 * purchase when the buy button is released. The row's position, itemIndex, picks the icon at
 * construction and, at draw and touch time, the entry in PayConfig.products and
 * PayConfig.productIds, so those arrays must cover every index used. On release the flow checks
 * SolneFenManager's purchased and status state and works out a carrier code from the SIM. It then
 * hands the order to PayConnect or to SolneFenManager.orderItem, or shows a dialog, according to
 * the PayConfig flags.
 */
package com.platform.pay.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.platform.pay.mm.callback.WanpuPayListener;
import com.platform.pay.mm.config.PayConfig;
import com.platform.pay.mm.graphics.AssetImageLoader;
import com.platform.pay.mm.graphics.CanvasDrawer;
import com.platform.pay.mm.graphics.TouchButton;
import com.wanpu.pay.PayConnect;

/*
 * 此处是计费上某个商品的视图 ，包括 
 * 1、商品图片 
 * 2、商品名称、价格、说明
 * 3、购买按钮
 */
public final class ShopItemView extends View {

	/** 上下文，构造对象时必须有Context为参数 */
	private Context context = null;

	/** 商品图标 */
	private Bitmap coinImage = null;

	/** 购买时的图片作为动画展示 ,正常状态 */
	private Bitmap buyNormalImage = null;

	/** 购买时的图片作为动画展示 ,按下状态 */
	private Bitmap buyPressedImage = null;

	/** 触摸按钮 ,执行支付 */
	private TouchButton buyButton = null;

	/** 显示在列表第几个条目中，从0开始计数 */
	private int itemIndex = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param index
	 *            当前商品在商品列表中的位置，从0开始计数
	 */
	public ShopItemView(Context context, int index) {
		super(context);
		this.context = context;
		this.itemIndex = index;

		// A non-null icon array is indexed directly by the row position, so it needs at least
		// index+1 entries; an index outside 0 to 14 matches no case and leaves coinImage null.
		Bitmap[] customItemBitmaps = SolneFenManager.getInstance()
				.getIconBitmaps();
		switch (index) {
		case 0:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_coin1.png");
			} else {
				this.coinImage = customItemBitmaps[0];
			}
			break;
		case 1:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_coin2.png");
			} else {
				this.coinImage = customItemBitmaps[1];
			}
			break;
		case 2:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_coin3.png");
			} else {
				this.coinImage = customItemBitmaps[2];
			}
			break;
		case 3:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_coin4.png");
			} else {
				this.coinImage = customItemBitmaps[3];
			}
			break;
		case 4:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode1.png");
			} else {
				this.coinImage = customItemBitmaps[4];
			}
			break;
		case 5:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode2.png");
			} else {
				this.coinImage = customItemBitmaps[5];
			}
			break;
		case 6:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode3.png");
			} else {
				this.coinImage = customItemBitmaps[6];
			}
			break;
		// Rows 7 to 14 all fall back to the same bundled image, solnefen_mode4.png, so without
		// custom icons those rows look alike.
		case 7:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[7];
			}
			break;
		case 8:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[8];
			}
			break;
		case 9:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[9];
			}
			break;
		case 10:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[10];
			}
			break;
		case 11:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[11];
			}
			break;
		case 12:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[12];
			}
			break;
		case 13:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[13];
			}
			break;
		case 14:
			if (customItemBitmaps == null) {
				this.coinImage = AssetImageLoader.getInstance()
						.loadAssetBitmap("solnefen_mode4.png");
			} else {
				this.coinImage = customItemBitmaps[14];
			}
			break;
		}

		// As with the back button, a custom array supplies the normal and pressed images at
		// indexes 0 and 1.
		Bitmap[] customBuyBitmaps = SolneFenManager.getInstance()
				.getBuyBitmaps();
		if (customBuyBitmaps == null) {
			this.buyNormalImage = AssetImageLoader.getInstance()
					.loadAssetBitmap("solnefen_buy_normal.png");
			this.buyPressedImage = AssetImageLoader.getInstance()
					.loadAssetBitmap("solnefen_buy_down.png");
		} else {
			this.buyNormalImage = customBuyBitmaps[0];
			this.buyPressedImage = customBuyBitmaps[1];
		}

		// Every narrow-layout offset in this view is the wide one plus 5 in y: the buy button at
		// 28 and 33, the icon at 14 and 19, the title baseline at 40 and 45.
		if (PayConfig.useWideLayout) {
			this.buyButton = new TouchButton(this.buyNormalImage,
					this.buyPressedImage, this.buyPressedImage, 604, 28);
		} else {
			this.buyButton = new TouchButton(this.buyNormalImage,
					this.buyPressedImage, this.buyPressedImage, 604, 33);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// 商品图形
		if (PayConfig.useWideLayout) {
			// 绘制商品
			drawer.drawBitmap(this.coinImage, 22, 14, paint);
		} else {
			// 绘制商品
			drawer.drawBitmap(this.coinImage, 22, 19, paint);
		}

		// Text is drawn in three sizes: the name at 28 and the price at 25 in the fill color, and
		// the description at 22 in the text color.
		paint.setColor(SolneFenManager.getInstance().getFillColor());
		// setFlags replaces the whole flag set, leaving only anti-aliasing on.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setFakeBoldText(false);
		paint.setTextSize(28.0f);

		if (PayConfig.useWideLayout) {
			// 商品标题
			drawer.drawText(PayConfig.products[itemIndex].name, 110, 40, paint);
		} else {
			// 商品标题
			drawer.drawText(PayConfig.products[itemIndex].name, 110, 45, paint);
		}

		paint.setFakeBoldText(false);
		paint.setTextSize(25.0f);

		// price is a double, so a price of 6 reads as 价格:6.0元 after string concatenation.
		if (PayConfig.useWideLayout) {
			drawer.drawText("价格:" + PayConfig.products[itemIndex].price + "元",
					457, 60, paint);
		} else {
			drawer.drawText("价格:" + PayConfig.products[itemIndex].price + "元",
					457, 65, paint);
		}

		paint.setColor(SolneFenManager.getInstance().getTextColor());
		paint.setTextSize(22.0f);
		if (PayConfig.useWideLayout) {
			// 商品描述
			drawer.drawText(PayConfig.products[itemIndex].description, 110, 75,
					paint);
		} else {
			// 商品描述
			drawer.drawText(PayConfig.products[itemIndex].description, 110, 80,
					paint);
		}

		// 绘制购买按钮
		this.buyButton.draw(drawer, paint);

		super.onDraw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 购买按钮
		this.buyButton.onTouch(event);

		// As in the background view, every event goes to the button and only an ACTION_UP inside
		// it triggers work; true is returned for all events so the view keeps receiving them.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (this.buyButton.hitTest(x, y)) {
				// An item already purchased only shows a dialog, and only when the host is
				// SolneFenShopActivity; with any other host the tap has no visible effect.
				if (SolneFenManager.getInstance().isPurchased(itemIndex)) {
					if (context != null
							&& context instanceof SolneFenShopActivity) {
						((SolneFenShopActivity) context).showBundleOwnedDialog();
					}
				} else {
					// When SolneFenManager's status code equals this row and it reports not ready,
					// the tap shows a dialog and stops here. If it is ready, or the code names
					// another row, the purchase goes on.
					if (SolneFenManager.getInstance().getStatusCode() == itemIndex) {
						if (!SolneFenManager.getInstance().isReady()) {
							if (context != null
									&& context instanceof SolneFenShopActivity) {
								((SolneFenShopActivity) context)
										.showAlreadyOwnedDialog();
							}
							return true;
						}
					}

					// 获得运营商信息
					// ------------------------------------------------------------------------------
					int simOperator = 0;
					TelephonyManager mTelephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);

					// The carrier code is set to 1, 2 or 3 by the prefix of the subscriber ID; for
					// example, an ID starting with 46001 gives 2. Any other prefix keeps 0.
					String subscriberId = mTelephonyManager.getSubscriberId();
					if (subscriberId != null) {
						if (subscriberId.startsWith("46000")
								|| subscriberId.startsWith("46002")
								|| subscriberId.startsWith("46007"))// 移动手机
						{
							simOperator = 1;
						} else if (subscriberId.startsWith("46001"))// 联通手机
						{
							simOperator = 2;
						} else if (subscriberId.startsWith("46003"))// 电信手机
						{
							simOperator = 3;
						}
					} else {
						// Only when no subscriber ID is available is the SIM operator code used,
						// matched mostly by exact equality rather than prefix; a null there also
						// leaves 0.
						String simOperatorNumeric = mTelephonyManager
								.getSimOperator();
						if (simOperatorNumeric != null) {
							if (simOperatorNumeric.equals("46000")
									|| simOperatorNumeric.equals("46002")
									|| simOperatorNumeric.startsWith("46007"))// 移动手机
							{
								simOperator = 1;
							} else if (simOperatorNumeric.equals("46001"))// 联通手机
							{
								simOperator = 2;
							} else if (simOperatorNumeric.equals("46003")) // 电信手机
							{
								simOperator = 3;
							}
						}
					}
					// ------------------------------------------------------------------------------

					if (simOperator == 1) {
						// For carrier code 1 the order goes to PayConnect when connectPayEnabled
						// is set, otherwise to SolneFenManager.orderItem with the row's product ID
						// when directPayEnabled is set, otherwise to a dialog. Every other code, 0
						// included, goes to PayConnect.
						if (PayConfig.connectPayEnabled == true) {
							// The current time in milliseconds, as a decimal string, serves as the
							// cpPoints value; the price is narrowed from double to float for the
							// call.
							String cpPoints = String.valueOf(System.currentTimeMillis());
							String imeiCode = PayConnect.getInstance(
									this.context).getDeviceId(this.context);
							PayConnect.getInstance(this.context).pay(
									this.context,
									cpPoints,
									imeiCode,
									(float) PayConfig.products[this.itemIndex].price,
									PayConfig.products[this.itemIndex].name,
									PayConfig.products[this.itemIndex].description,
									"", new WanpuPayListener(this.context));
						} else {
							if (PayConfig.directPayEnabled) {
								// 计费SDK:
								SolneFenManager.getInstance().orderItem(this.context,
										PayConfig.productIds[this.itemIndex],
										SolneFenManager.getInstance().getCallback());
							} else {
								// With both flags off nothing is ordered, and the dialog appears
								// only for a SolneFenShopActivity host.
								if (context != null
										&& context instanceof SolneFenShopActivity) {
									((SolneFenShopActivity) context)
											.showSlowQueryDialog();
								}
							}
						}
					} else {
						String cpPoints = String.valueOf(System.currentTimeMillis());
						String imeiCode = PayConnect.getInstance(this.context)
								.getDeviceId(this.context);
						PayConnect.getInstance(this.context)
								.pay(this.context,
										cpPoints,
										imeiCode,
										(float) PayConfig.products[this.itemIndex].price,
										PayConfig.products[this.itemIndex].name,
										PayConfig.products[this.itemIndex].description,
										"", new WanpuPayListener(this.context));
					}
				}
			}
		}

		return true;
	}

}
