/*
 * A TextView that scrolls a notice over a background image: a worker thread from startScrolling
 * keeps requesting a redraw, waiting 33 ms and advancing the ScrollText, while onDraw on the UI
 * thread paints the background and then the text at its current position.
 */
package com.solnefen.happylordzz.gfx;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

//
//系统内显示滚动通告的组件
//使用Thread线程在后台运行
//
public final class MarqueeView extends TextView implements Runnable {
	// 通告文本逻辑类
	public ScrollText scroller;
	// 背景图像
	private ImageRef background;
	// 刷新线程是否继续运行
	volatile boolean running = true;
	// 刷新线程
	Thread thread;

	public MarqueeView(Context context, String text) {
		super(context);
		scroller = new ScrollText(text);
		background = new ImageRef("gundong_bg.png", 1);
	}

	public final void startScrolling() {
		thread = new Thread(this);
		thread.start();
	}

	public final void stopScrolling() {
		// The loop exits after its current sleep.
		running = false;
	}

	// 系统要求绘制，进入绘制函数中
	@Override
	protected final void onDraw(Canvas canvas) {
		// 创建CanvasDrawer绘图类对象，以方便调用
		CanvasDrawer g = new CanvasDrawer(canvas);
		// 绘制背景
		g.drawSprite(background, 0, 0, null);
		// 绘制文本
		scroller.draw(g);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every touch is reported as handled.
		return true;
	}

	@Override
	public final void run() {
		try {
		while (running) {
			// 通知系统要求绘制
			postInvalidate();
			// 休眠33毫秒
			Thread.sleep(33);
			scroller.step();
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
