package com.solnefen.happylordzz.gfx;

import android.graphics.Color;
import android.graphics.Paint;

//
//游戏中通告消息的逻辑类，每次更新时调用step()来更新属性
//调用draw()来绘制
//调用setText()改变绘制文本
//
public final class ScrollText {
	// 文本内容
	private String text;
	// 绘制坐标
	private float x, y;
	// 移动速度
	private float speed;
	// Paint
	private Paint paint;
	// 文本占用的像素宽度
	// 调用Paint.measureText()来计算
	private float textWidth;

	public ScrollText(String aText) {
		this.text = aText;
		// 设置起始绘制坐标 - 靠左靠上
		this.x = 0;
		this.y = 24;
		// 文字滚动速度 (像素/帧)
		this.speed = 2.0F;
		// 创建Paint
		this.paint = new Paint();
		// 抗锯齿
		this.paint.setAntiAlias(true);
		// 粗体
		this.paint.setFakeBoldText(true);
		// 标志位设为抗锯齿
		this.paint.setFlags(this.paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
		// 颜色 - 白
		this.paint.setColor(Color.WHITE);
		// 文字大小
		this.paint.setTextSize(20);
		// 调用Paint.measureText()来计算
		this.textWidth = this.paint.measureText(this.text);
	}

	public final void step() {
		// Moves left by speed logical units per step, before drawing scales it.
		this.x = this.x - speed;
		// Once the text is fully off the left edge, it restarts at 411, which drawing scales.
		if (this.x < -textWidth) {
			this.x = 411F;
		}
	}

	public final void draw(CanvasDrawer canvas) {
		// CanvasDrawer.drawText scales the text size for its own call only, so it stays 20.
		canvas.drawText(text, this.x, this.y, this.paint);
	}

	public final void setText(String aText) {
		this.text = aText;
		// A new text restarts at x = 20 with its own width.
		this.x = 20;
		this.textWidth = this.paint.measureText(this.text);
	}

}
