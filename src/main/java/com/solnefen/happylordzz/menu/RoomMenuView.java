/*
 * Draws and handles the room-selection menu: four room buttons, a back button and a shop button
 * over a background. The screen also shows the player's gold, role name and rank, plus each room's
 * bet amount and VIP threshold. Gold is read from LordDatabase on every draw, and the role name
 * and rank text are placed after the gold digits using fixed per-character widths. Setting dimmed
 * fades most of the scene and draws a loading overlay on top. Touches give press feedback to the
 * back and shop buttons; a release inside a button asks the hosting MenuActivity to close or enter
 * a room, or opens the shop through SolneFenManager.
 */
package com.solnefen.happylordzz.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.solnefen.happylordzz.activity.MenuActivity;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.DigitSprite;
import com.solnefen.happylordzz.gfx.DrawTimer;
import com.solnefen.happylordzz.gfx.FrameAnimation;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.platform.pay.mm.SolneFenManager;

/**
 * 游戏选关界面
 */
public final class RoomMenuView extends View {
	private Context context = null;

	private Button backButton = null;
	private Button beginnerButton = null;
	private Button intermediateButton = null;
	private Button advancedButton = null;
	private Button frenzyButton = null;
	/**
	 * Set from outside; while true, drawing uses alpha 80 and adds the loading overlay.
	 */
	public boolean dimmed = false;
	private Button shopButton = null;
	private ImageRef modeBackground = null;
	private ImageRef moneyBackground = null;
	private ImageRef roleImage = null;
	private ImageRef loadingText = null;
	private ImageRef topBackground = null;
	public DigitSprite numberRenderer = null;
	private FrameAnimation loadingAnimation = null;
	private int[] randomBases = new int[3];

	public RoomMenuView(Context context) {
		super(context);
		this.context = context;
		// Each Button takes three image names, then x and y in design coordinates; the four room
		// buttons sit 197 units apart at y 88.
		this.backButton = new Button("back_up.png", "back_down.png",
				"back_down.png", 8, 438, 2);
		this.beginnerButton = new Button("chuji.png", "chuji.png", "chuji.png",
				10, 88, 2);
		this.intermediateButton = new Button("zhongji.png", "zhongji.png",
				"zhongji.png", 207, 88, 2);
		this.advancedButton = new Button("gaoji.png", "gaoji.png", "gaoji.png",
				404, 88, 2);
		this.frenzyButton = new Button("fengkuang.png", "fengkuang.png",
				"fengkuang.png", 601, 88, 2);
		this.shopButton = new Button("shop_up.png", "shop_down.png",
				"shop_down.png", 690, 5, 2);

		this.modeBackground = ImageLoader.getInstance().loadImage(
				"modebg.jpg", 2);
		this.roleImage = ImageLoader.getInstance().loadImage(
				"role1_left.png", 2);
		this.loadingText = ImageLoader.getInstance().loadImage(
				"loadingtxt.png", 2);
		this.loadingAnimation = new FrameAnimation("loading", "png", 3);
		this.topBackground = ImageLoader.getInstance().loadImage(
				"top_bg.png", 2);
		this.topBackground = ImageLoader.getInstance().scale(this.topBackground, 1.0F, 1.5F);
		this.moneyBackground = ImageLoader.getInstance()
				.loadImage("moneybg.png", 2);
		this.numberRenderer = new DigitSprite(this.context, "num");
		// Math.random() times 1000 truncates to 0–999, so the bases fall in 5000–5999, 3000–3999
		// and 1000–1999.
		this.randomBases[0] = ((int) (Math.random() * 1000.0D) + 5000);
		this.randomBases[1] = ((int) (Math.random() * 1000.0D) + 3000);
		this.randomBases[2] = ((int) (Math.random() * 1000.0D) + 1000);
	}

	public final void recycle() {
		this.backButton.reset();
		this.beginnerButton.reset();
		this.intermediateButton.reset();
		this.advancedButton.reset();
		this.frenzyButton.reset();
		this.shopButton.reset();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// The frame is timed from here to the stop call at the end, then logged under MenuView.
		DrawTimer.start();
		CanvasDrawer drawer = new CanvasDrawer(canvas);
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(Color.BLACK);
		// Alpha 80 of 255 leaves dimmed layers about a third opaque; paint1 is shared by the
		// background, the top bar and the room and back buttons.
		if (this.dimmed)
			paint1.setAlpha(80);
		drawer.drawColor(Color.BLACK);
		drawer.drawBitmap(this.modeBackground.getBitmap(), 0.0F, 0.0F, paint1);
		drawer.drawSprite(this.topBackground, 0, 0, paint1);
		// Drawn with a null paint, so the money panel, unlike the layers above, never dims.
		drawer.drawBitmap(this.moneyBackground.getBitmap(), 10.0F, 20.0F, null);
		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setColor(Color.WHITE);
		paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.numberRenderer.drawNumber(drawer, paint2, LordDatabase.getGold(0), 60, 11);
		paint2.setTextSize(26.0F);
		String[] names = GameConfig.roleNames;
		// levelFor must return a value from 1 to roleNames.length, since the result minus one
		// indexes the names.
		String roleName = names[GameConfig
				.levelFor(LordDatabase.getGold(0)) - 1];
		int j = DeviceUtils.digitCount(LordDatabase.getGold(0));
		// The role name's x follows the gold digits at 27 units each: 12345 gold has 5 digits, so
		// x = 100 + 135 = 235.
		drawer.drawTextAt(roleName, 100 + j * 27, 40, paint2);
		paint2.setTextSize(26.0F);
		String rankText = "排行榜：第"
				+ DeviceUtils
						.calcLevelScore(LordDatabase.getInstance().getGold(0))
				+ "位";
		int k = DeviceUtils.digitCount(LordDatabase.getGold(0));
		// The rank text also skips past the role name at 26 units per character: 5 gold digits and
		// a 2-character name give 140 + 135 + 52 = 327.
		drawer.drawTextAt(rankText, 140 + k * 27 + names[GameConfig
				.levelFor(LordDatabase.getGold(0)) - 1].length()
				* 26, 40, paint2);
		this.backButton.draw(drawer, paint1);
		this.beginnerButton.draw(drawer, paint1);
		this.intermediateButton.draw(drawer, paint1);
		this.advancedButton.draw(drawer, paint1);
		this.frenzyButton.draw(drawer, paint1);
		// A null paint keeps the shop button at full opacity even when dimmed.
		this.shopButton.draw(drawer, null);
		paint1.setAntiAlias(true);
		// paint1 is reused for the room labels; setColor also sets alpha, so the dimmed alpha has
		// to be applied again below.
		paint1.setColor(Color.WHITE);
		if (this.dimmed)
			paint1.setAlpha(80);

		paint1.setTextSize(21.0F);
		// Bet amounts go at y 313 and VIP thresholds at y 348 under each room; the bet x values
		// step by 197, matching the button spacing.
		drawer.drawTextAt(String.valueOf(GameConfig.betAmounts[0]), 75, 313, paint1);

		paint1.setTextSize(21.0F);
		
		drawer.drawTextAt(String.valueOf(GameConfig.vipThresholds[0]), 130, 348, paint1);
		
		paint1.setTextSize(21.0F);
		drawer.drawTextAt(String.valueOf(GameConfig.betAmounts[1]), 272, 313, paint1);
		
		paint1.setTextSize(21.0F);
		drawer.drawTextAt(String.valueOf(GameConfig.vipThresholds[1]), 327, 348, paint1);
		
		paint1.setTextSize(21.0F);
		drawer.drawTextAt(String.valueOf(GameConfig.betAmounts[2]), 469, 313, paint1);

		paint1.setTextSize(21.0F);
		drawer.drawTextAt(String.valueOf(GameConfig.vipThresholds[2]), 519, 348, paint1);

		paint1.setTextSize(21.0F);
		drawer.drawTextAt(String.valueOf(GameConfig.betAmounts[3]), 666, 313, paint1);

		paint1.setTextSize(21.0F);
		drawer.drawTextAt(String.valueOf(GameConfig.vipThresholds[3]), 716, 348, paint1);
		
		GameSettings.getInstance().isUnlocked(2);
		GameSettings.getInstance().isUnlocked(3);
		GameSettings.getInstance().isUnlocked(4);

		// Alpha returns to 255 so the loading overlay stays fully visible over the dimmed scene.
		if (this.dimmed) {
			paint1.setAlpha(255);
			drawer.drawBitmap(this.roleImage.getBitmap(), 200.0F, 116.0F,
					paint1);
			drawer.drawBitmap(this.loadingAnimation.getCurrentFrame(80),
					194.0F, 203.0F, paint1);
			drawer.drawBitmap(this.loadingText.getBitmap(), 292.0F, 250.0F,
					paint1);
		}
		super.onDraw(canvas);
		DrawTimer.stop();
		DrawTimer.log("MenuView");
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are truncated to ints for the buttons' hit tests.
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only the back and shop buttons get press feedback, and only their own rectangle is
		// redrawn; the room buttons react on release alone.
		if (this.backButton.contains(x, y)) {
			this.backButton.onTouch(event);
			// The redrawn rectangle runs from the button's scaled position to that position plus
			// its width and height.
			postInvalidate(this.backButton.getScaledX(),
					this.backButton.getScaledY(), this.backButton.getScaledX()
							+ this.backButton.getWidth(),
					this.backButton.getScaledY()
							+ this.backButton.getHeight());
		} else if (this.shopButton.contains(x, y)) {
			this.shopButton.onTouch(event);
			postInvalidate(this.shopButton.getScaledX(),
					this.shopButton.getScaledY(), this.shopButton.getScaledX()
							+ this.shopButton.getWidth(), this.shopButton
							.getScaledY()
							+ this.shopButton.getHeight());
		}

		// Navigation fires on release, and only if the finger is still inside a button.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The context must be a MenuActivity, or these casts throw; room indices 0 to 3 run
			// from beginner to frenzy.
			if (this.backButton.contains(x, y)) {
				((MenuActivity) this.context).closeMenu();
			}
			else if (this.beginnerButton.contains(x, y)) {
				((MenuActivity) this.context).enterLevel(0);
			}
			else if (this.intermediateButton.contains(x, y)) {
				((MenuActivity) this.context).enterLevel(1);
			}
			else if (this.advancedButton.contains(x, y)) {
				((MenuActivity) this.context).enterLevel(2);
			} else if (this.frenzyButton.contains(x, y)) {
				((MenuActivity) this.context).enterLevel(3);
			} else if (this.shopButton.contains(x, y)) {
				// startShop records entry mode 0 before launching the shop activity.
				SolneFenManager.getInstance().startShop(this.context);
			}

		}

		// Every event is consumed, so this view keeps getting the MOVE and UP events of each
		// gesture that started on it.
		return true;
	}
}
