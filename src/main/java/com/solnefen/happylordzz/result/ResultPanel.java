/*
 * Shows the end-of-hand result overlay for a GameTable and handles its touches. setResult stores
 * the hand's figures and clears any card use, startFade(0) makes the panel visible, and repeated
 * updateFade calls raise its alpha after a one-second delay. draw renders only while fading is
 * set, and onTouch acts only once alpha reaches 255. A release on back closes the activity, on
 * next starts a new hand, and on a score card opens a dialog whose listeners write
 * extraMultiplier, stored gold and card counts.
 */
package com.solnefen.happylordzz.result;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.game.GameTable;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.DigitSprite;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.platform.pay.mm.SolneFenManager;

/**
 * 结果面板<br>游戏结束后的用于显示结果的界面
 */
public final class ResultPanel {
	/**
	 * Package-private so the card listeners can read it and add a multiple of it to stored gold;
	 * zero counts as a loss, both for the images shown and for card use.
	 */
	int score; //自己的总得分数(正数为赢，负数为输)
	private GameTable owner;
	private long fadeStartTime; //淡入的开始时间
	private ImageRef endImage = null; //底板背景
	private ImageRef winLandlordImage = null; //玩家是地主，且赢了时显示的图片
	private ImageRef winFarmerImage = null; //玩家是农民，且赢了时显示的图片
	private ImageRef loseLandlordImage = null; //玩家是地主，且输了时显示的图片
	private ImageRef loseFarmerImage = null; //玩家是农民，且输了时显示的图片
	private ImageRef landlordWinBadge = null; //标记--地主赢了
	private ImageRef farmerWinBadge = null; //标记--农民赢了
	private ImageRef landlordLoseBadge = null; //标记--地主输了
	private ImageRef farmerLoseBadge = null; //标记--农民输了
	private ImageRef moneyBg = null; // 显示 数字积分等的背景图片
	private Button backButton = null; //返回主菜单按钮
	private Button nextButton = null; //下一关按钮(只有在积分足够时才显示此按钮)
	private Button jifen1Button = null; //2倍积分卡按钮
	private Button jifen2Button = null; //3倍积分卡按钮
	private Button jifen3Button = null; //5倍积分卡按钮
	private DigitSprite numberRenderer = null; //用于渲染数字的渲染器(用于渲染 积分 和 金币)
	private int fadeAlpha = 0; //淡入(fade in)的透明度
	private boolean fading = false; //是否正在fade中
	int seat2Score;
	private ImageRef plusSign = null; // 加 减号
	/**
	 * Base digits drawn first on the score line; this default is replaced by setResult.
	 */
	private int points = 3; // 本局获得的分数
	/**
	 * Left off the score line when 0 or 1.
	 */
	private int multiplier = 0; // 倍数
	private boolean doubled = false; // 是否额外乘2
	int seat1Score;
	// 定义额外使用的倍率（即额外 还应该乘以的倍数） 
	int extraMultiplier = -1;

	/**
	 * 创建结果面板
	 * @param pOwner 所有者(主要用于访问所有者的成员变量和调用方法)
	 */
	public ResultPanel(GameTable pOwner) {
		this.owner = pOwner;
		
		this.endImage = ImageLoader.getInstance().loadImage("end.png", 3);
		//添加两个按钮
		this.backButton = new Button("back_up.png", "back_down.png",
				"back_down.png", 361 + 200, 326, 3);
		this.nextButton = new Button("next_up.png", "next_down.png",
				"next_down.png", 322 + 320, 326, 3);
		
		// The three card buttons sit 120 px apart on one row, and each is given the same image for
		// all three of its states.
		this.jifen1Button = new Button("solnefen_out_jifen1.png",
				"solnefen_out_jifen1.png", "solnefen_out_jifen1.png", 220, 345,
				3);
		this.jifen2Button = new Button("solnefen_out_jifen2.png",
				"solnefen_out_jifen2.png", "solnefen_out_jifen2.png", 340, 345,
				3);
		this.jifen3Button = new Button("solnefen_out_jifen3.png",
				"solnefen_out_jifen3.png", "solnefen_out_jifen3.png", 460, 345,
				3);
		
		this.winLandlordImage = ImageLoader.getInstance().loadImage("dzws.png", 3);
		this.winFarmerImage = ImageLoader.getInstance().loadImage("pmws.png", 3);
		this.loseLandlordImage = ImageLoader.getInstance().loadImage("dzsl.png", 3);
		this.loseFarmerImage = ImageLoader.getInstance().loadImage("pmsl.png", 3);
		
		this.landlordWinBadge = ImageLoader.getInstance().loadImage("dzy.png", 3);
		this.farmerWinBadge = ImageLoader.getInstance().loadImage("nmy.png", 3);
		this.landlordLoseBadge = ImageLoader.getInstance().loadImage("dzs.png", 3);
		this.farmerLoseBadge = ImageLoader.getInstance().loadImage("nms.png", 3);
		this.moneyBg = ImageLoader.getInstance().loadImage("moneybg.png", 3);
		
		//创建渲染器
		this.numberRenderer = new DigitSprite(owner.activity, "num");
		this.plusSign = ImageLoader.getInstance().loadImage("fuhao.png", 3);
		// Starts hidden: draw shows nothing and onTouch ignores input until startFade(0) is
		// called.
		this.fadeAlpha = 0;
		this.fadeStartTime = 0;
		this.fading = false;
	}

	/**
	 * 更新淡入
	 */
	public final void updateFade() {
		//如果当前fading设为true
		if (this.fading) {
			//延迟1秒后显示
			if (this.fadeStartTime > 0
					&& System.currentTimeMillis() - this.fadeStartTime > 1000) {
				// Each call after the one-second delay adds 50, so alpha runs 50, 100, 150, 200,
				// 250 and then clamps to 255 on the sixth call; how fast that goes depends on how
				// often the caller updates.
				this.fadeAlpha += 50;
				if (this.fadeAlpha > 255) //设置上界
					this.fadeAlpha = 255;
			}
			// Zeroing the start time stops further increments, and alpha 255 is what onTouch waits
			// for before accepting input.
			if (this.fadeAlpha == 255) //当完全显示时，重置淡入开始时间
				this.fadeStartTime = 0;
		}
	}
	
	/**开始播放fade动画(淡入或淡出)
         * @param pMode 模式 0：淡入 1：淡出
         */
        public final void startFade(int pMode) {
                // Any mode other than 0 is treated as fade out, which hides the panel at once
                // instead of animating.
                if (0 == pMode) //淡入
                {
                        this.fading = true;
                        this.fadeStartTime = System.currentTimeMillis(); //记录此刻时间(毫秒值)
                }
                else //淡出
                {
                        // Clearing fading stops both drawing and touch handling, and the zero
                        // alpha makes the next fade in start from invisible.
                        this.fading = false;
                        this.fadeStartTime = 0;
                        this.fadeAlpha = 0;
                }
        }
	
	/**
	 * 设置结果属性
	 * @param pScore 自己的总得分数(正数为赢，负数为输)
	 */
	public final void setResult(int pScore, int pSeat1Score, int pSeat2Score, int pPoints, int pMult, boolean pDoub) {
		// Call this before startFade(0) so draw shows this hand's figures.
		this.score = pScore;
		this.seat1Score = pSeat1Score;
		this.seat2Score = pSeat2Score;
		this.points = pPoints;
		this.multiplier = pMult;
		this.doubled = pDoub;
		// Resetting to -1 re-enables all three card buttons for the new hand.
		this.extraMultiplier = -1; // 置空，在onTouch方法中使用积分卡时设置
	}
	
	public final void draw(CanvasDrawer pScreen) {
		// Once startFade(0) has run the panel is drawn every frame, but it stays invisible for the
		// first second because alpha is still 0.
		if (fading) {
			int numberX, len;
			// A new Paint each frame carries the fade alpha to every sprite and button drawn
			// below.
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(this.fadeAlpha);
			if (fadeAlpha > 0) {
				// The dark translucent backdrop is skipped while alpha is 0, so the table is not
				// dimmed during the delay.
				pScreen.drawColor(0xb0000000);
			}
			pScreen.drawSprite(endImage, 101, 165, paint);
			// A score of zero falls into the lose images here.
			if (this.owner.players[0].role == 2) { // 玩家是地主
				if (score > 0) {
					pScreen.drawSprite(winLandlordImage, 292, 184, paint);
					pScreen.drawSprite(landlordWinBadge, 0, 122, paint);
				} else {
					pScreen.drawSprite(loseLandlordImage, 292, 184, paint);
					pScreen.drawSprite(landlordLoseBadge, 0, 122, paint);
				}
			} else {
				if (score > 0) {
					pScreen.drawSprite(winFarmerImage, 292, 184, paint);
					pScreen.drawSprite(farmerWinBadge, 0, 122, paint);
				} else {
					pScreen.drawSprite(loseFarmerImage, 292, 184, paint);
					pScreen.drawSprite(farmerLoseBadge, 0, 122, paint);
				}
			}
			
			jifen1Button.draw(pScreen, paint);
			jifen2Button.draw(pScreen, paint);
			jifen3Button.draw(pScreen, paint);
				
			//显示两个按钮
			this.backButton.draw(pScreen, paint);
			// This is the same coin threshold test as in onTouch, so the next button is drawn only
			// when it can also be pressed.
			if (LordDatabase.getGold(0) >= GameConfig.coinThresholds[owner.activity.roomIndex]){
				this.nextButton.draw(pScreen, paint);
			}
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setFakeBoldText(true);

			//绘制显示 ”本局得分“
			paint.setTextSize(22);
			pScreen.drawTextAt("本局得分:", 264, 275, paint);
			
			//显示金币背景
			pScreen.drawSprite(moneyBg, 369, 253, paint);
			paint.setTextSize(22);
            pScreen.drawTextAt("总  成  绩:", 264, 320, paint);
            pScreen.drawSprite(moneyBg, 369, 300, paint);
            
			//判断显示的积分是否是负数
			int gold = LordDatabase.getGold(0);
			// Score line layout: an optional sign sprite, then the base points, then one X and
			// factor pair for each multiplier, with every character taken as 27 px wide.
			numberX = 425;
			// A negative score only adds the sign sprite and shifts the digits 30 px right; the
			// digits drawn are points, not score.
			if (this.score < 0) {
				pScreen.drawSprite(plusSign, 425, 254, paint);
				numberX = 425 + 30;
			}
			this.numberRenderer.drawNumber(pScreen, paint, points, numberX, 246);
			// 已绘制的数字串，用于计算后续乘号的位置
			String bb = String.valueOf(points);
			if (multiplier > 1) { // 渲染乘号
				paint.setTextSize(25);
				len = bb.length();
				bb += "X" + multiplier;
				pScreen.drawTextAt("X", numberX + len * 27 + 5, 246 + 26, paint);
				this.numberRenderer.drawNumber(pScreen, paint, multiplier, numberX + len * 27 + 27, 246);
			}
			if (this.doubled) { // 渲染乘2
				paint.setTextSize(25);
				len = bb.length();
				bb += "X2";
				pScreen.drawTextAt("X", numberX + len * 27 + 5, 246 + 26, paint);
				this.numberRenderer.drawNumber(pScreen, paint, 2, numberX + len
						* 27 + 27, 246);
			}
			// 渲染额外的倍率
			if (this.extraMultiplier >= 0) { // 渲染乘号
				// Shown only after a card listener has set extraMultiplier; the -1 from setResult
				// keeps it hidden.
				paint.setTextSize(25);
				len = bb.length();
				bb += "X" + this.extraMultiplier;
				pScreen.drawTextAt("X", numberX + len * 27 + 5, 246 + 26, paint);
				this.numberRenderer.drawNumber(pScreen, paint,
						this.extraMultiplier, numberX + len * 27 + 27, 246);
			}
			//绘制显示 可用积分
			this.numberRenderer.drawNumber(pScreen, paint, gold, 425, 295);
		}
	}

	public final boolean onTouch(MotionEvent pEvent) {
		// Input is ignored until the fade has fully finished.
		if (this.fading && this.fadeAlpha >= 255) {
						
			// Every button sees every event first so it can track its own pressed state; actions
			// are decided only on ACTION_UP below.
			jifen1Button.onTouch(pEvent);
			jifen2Button.onTouch(pEvent);
			jifen3Button.onTouch(pEvent);
				
			//添加两个按钮点击事件
			this.backButton.onTouch(pEvent);
			this.nextButton.onTouch(pEvent);
			
			// 触摸弹起事件
			if (pEvent.getAction() == MotionEvent.ACTION_UP) {
				int x1 = (int) pEvent.getX();
				int y1 = (int) pEvent.getY();

				// 点返回键
				if (this.backButton.contains(x1, y1)) {
					// Back is tested first, so it wins over any other button it overlaps, and it
					// closes the hosting activity.
					this.owner.activity.finish();
				} else {
					// Next responds only when the player's gold meets this room's threshold,
					// matching draw.
					if (LordDatabase.getGold(0) >= GameConfig.coinThresholds[owner.activity.roomIndex]
							&& this.nextButton.contains(x1, y1)) {
						// Hiding the panel before starting a new hand stops it from drawing or
						// taking touches over the new deal.
						this.startFade(1);
						this.owner.startGame();
					} else if(this.jifen1Button.contains(x1, y1)){
						// 积分卡按钮响应事件代码
						if (GameSettings.getInstance().getPoints(2) > 0) {
							// All three cards follow the same flow, each keyed on its own count:
							// with no cards the shop opens; a score that is not positive gets a
							// notice; a card already used this hand gets a once-per-hand notice;
							// only otherwise is the confirm dialog shown.
							if (this.score > 0) {// 赢了，执行
								if (this.extraMultiplier >= 0) { // 之前用过了
									// extraMultiplier is shared by all three cards, so applying
									// any one card also blocks the other two for the rest of this
									// hand.
									new AlertDialog.Builder(owner.activity)
												.setTitle(2131230720)
												.setMessage("每局只可使用一次积分卡哦，亲，下次再用吧。")
												.setPositiveButton("确定", new OnceOnlyX2AckListener(this)).show();
								} else {
									// Only the confirm button changes state; cancelling leaves
									// extraMultiplier at -1 so a card can still be used.
									new AlertDialog.Builder(owner.activity)
										.setTitle(2131230720)
										.setMessage(
												"使用[2倍积分卡]可以让你本局得分翻倍，您目前共有"
														+ GameSettings.getInstance().getPoints(2) + "张[2倍积分卡],确定使用一张[2倍积分卡]吗？")
										.setNegativeButton("取消",
											new CancelX2Listener(this))
										.setPositiveButton("确定",
											new ApplyX2Listener(this)).show();
								}
							} else {
								new AlertDialog.Builder(owner.activity)
										.setTitle(2131230720)
										.setMessage(
												"使用[2倍积分卡]可以让你本局得分翻倍，您本局得分为负，不可使用积分卡哦。")
										.setPositiveButton("确定",
											new NegativeScoreX2AckListener(this)).show();
							}
						} else {
							// With no 2x cards left, the button opens the purchase shop instead of
							// a dialog.
							SolneFenManager.getInstance().startShopFromMenu(
									owner.activity);
						}
					} else if(this.jifen2Button.contains(x1, y1)){
						// Same flow as the 2x card, using the 3x count and the 3x listeners.
						if (GameSettings.getInstance().getPoints(3) > 0) {
							if (this.score > 0) {// 赢了，执行
								if (this.extraMultiplier >= 0) { // 之前用过了
									new AlertDialog.Builder(owner.activity)
											.setTitle(2131230720)
											.setMessage("每局只可使用一次积分卡哦，亲，下次再用吧。")
											.setPositiveButton("确定", new OnceOnlyX3AckListener(this)).show();
								} else {
									new AlertDialog.Builder(owner.activity)
											.setTitle(2131230720)
											.setMessage(
													"使用[3倍积分卡]可以让你本局得分翻倍，您目前共有"
															+ GameSettings.getInstance().getPoints(3) + "张[3倍积分卡],确定使用一张[3倍积分卡]吗？")
											.setNegativeButton("取消",
												new CancelX3Listener(this))
											.setPositiveButton("确定",
												new ApplyX3Listener(this)).show();
								}
							} else {
								new AlertDialog.Builder(owner.activity)
										.setTitle(2131230720)
										.setMessage(
												"使用[3倍积分卡]可以让你本局得分翻倍，您本局得分为负，不可使用积分卡哦。")
										.setPositiveButton("确定",
											new NegativeScoreX3AckListener(this)).show();
							}
						} else {
							SolneFenManager.getInstance().startShopFromMenu(
									owner.activity);
						}
					} else if(this.jifen3Button.contains(x1, y1)){
						// Same flow as the 2x card, using the 5x count and the 5x listeners.
						if (GameSettings.getInstance().getPoints(5) > 0) {
							if (this.score > 0) {// 赢了，执行
								if (this.extraMultiplier >= 0) { // 之前用过了
									new AlertDialog.Builder(owner.activity)
											.setTitle(2131230720)
											.setMessage("每局只可使用一次积分卡哦，亲，下次再用吧。")
											.setPositiveButton("确定", new OnceOnlyX5AckListener(this)).show();
								} else {
									new AlertDialog.Builder(owner.activity)
											.setTitle(2131230720)
											.setMessage(
													"使用[5倍积分卡]可以让你本局得分翻倍，您目前共有"
															+ GameSettings.getInstance().getPoints(5) + "张[5倍积分卡],确定使用一张[5倍积分卡]吗？")
											.setNegativeButton("取消",
												new CancelX5Listener(this))
											.setPositiveButton("确定",
												new ApplyX5Listener(this)).show();
								}
							} else {
								new AlertDialog.Builder(owner.activity)
										.setTitle(2131230720)
										.setMessage(
												"使用[5倍积分卡]可以让你本局得分翻倍，您本局得分为负，不可使用积分卡哦。")
										.setPositiveButton("确定",
											new NegativeScoreX5AckListener(this)).show();
							}
						} else {
							SolneFenManager.getInstance().startShopFromMenu(
									owner.activity);
						}
					}
				}
			}
		}
		// Returns true in every case, whether or not the panel acted on the event.
		return true;
	}


	/**
	 * Returns the back and next buttons to their initial state between hands.
	 */
	public final void recycle() {
                //重置按钮的状态
                this.backButton.reset();
                this.nextButton.reset();
        }
}
