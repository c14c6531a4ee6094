package com.platform.pay.mm.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.platform.pay.mm.config.PayConfig;

/**
 * Touch Button
 *
 */
public final class TouchButton {

	/**
	 * 0 normal, 1 pressed, 2 hover, 3 disabled; draw() picks the bitmap from this value.
	 */
	private int touchState = 0;
	
	private Bitmap normalBitmap = null;//Normal Bitmap
	private Bitmap pressedBitmap = null;//Pressed Bitmap
	private Bitmap hoverBitmap = null;//Hover Bitmap
	private Bitmap disabledBitmap = null;//Disabled Bitmap
	
	private int x = 0;//X Coordinate
	private int y = 0;//Y Coordinate
	
	private int hitLeft = 0;//Rect of Pointer Response
	private int hitTop= 0;//Pointer Response
	
	private int width = 0;//Button's Width
	private int height = 0;//Button's Height
	
	private boolean focused = false;//Focused
	private boolean disabled = false;//Disabled
	
	
	/**
	 * Constructor 
	 * @param normal - Normal Bitmap 
	 * @param pressed - Pressed Bitmap 
	 * @param hover - Hover Bitmap 
	 * @param x - x coordinate
	 * @param y - y coordinate
	 */
	public TouchButton(Bitmap normal, Bitmap pressed, Bitmap hover, int x, int y){
		this.normalBitmap = normal;
		this.pressedBitmap = pressed;
		this.hoverBitmap = hover;
		this.x = x;
		this.y = y;
		// Uses the same factors as CanvasDrawer.drawBitmap, so the hit area lines up with the
		// drawn image.
		this.hitLeft = (int)(x*PayConfig.scaleY);
		this.hitTop = (int)(y*PayConfig.scaleX);
		// Size is taken from the already-scaled bitmap and is not scaled again.
		this.width = normalBitmap.getWidth();
		this.height = normalBitmap.getHeight();
	}
	
	/**
	 * onTouch Response
	 * @param e -- Touch Pointer Event
	 */
	public final void onTouch(MotionEvent e){
		if(disabled){
			touchState = 3;
			return;
		}
		
		int currentX = (int)e.getX();
		int currentY = (int)e.getY();
		// Both edges are inclusive, so the hit area is width + 1 by height + 1 pixels.
		if(currentX >= hitLeft && currentX <= hitLeft + width 
				&& currentY >= hitTop && currentY <= hitTop + height){
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchState = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				touchState = 2;
				break;
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
			default:
				touchState = 0;
				break;
			}
		}else{
			touchState = 0;
		}
	}
	
	/**
	 * Draw Button's Image Content
	 * @param canvas -- CanvasDrawer
	 * @param paint - Paint Object
	 */
	public final void draw(CanvasDrawer canvas, Paint paint){
		switch (touchState) {
		case 0:
			canvas.drawBitmap(normalBitmap, x, y, paint);
			break;
		case 1:
			canvas.drawBitmap(pressedBitmap, x, y, paint);
			break;
		case 2:
			canvas.drawBitmap(hoverBitmap, x, y, paint);
			break;
		case 3:
			canvas.drawBitmap(disabledBitmap, x, y, paint);
			break;
		default:
			canvas.drawBitmap(normalBitmap, x, y, paint);
			break;
		}
	}
	
	/**
	 * Hit Test
	 * @param x -- Touch Pointer X Coordinate on Screen
	 * @param y -- Touch Pointer Y Coordinate on Screen
	 * @return true - HotPoint is Active
	 */
	public final boolean hitTest(int x, int y){
		// A disabled button never reports a hit, whatever the coordinates.
		if(disabled){
			return false;
		}
		
		boolean b = false;
		if(x >= hitLeft && x <= hitLeft + width && y >= hitTop && y <= hitTop + height){
			b = true;
		}
		return b;
	}
}
