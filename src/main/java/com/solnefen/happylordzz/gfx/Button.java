/*
 * A touchable image button with normal, hover and pressed images, plus a fourth image that only
 * the toggle constructor sets. Positions are given in design units and drawn as they are through
 * CanvasDrawer, while touches are compared against copies scaled by the GameConfig factors and the
 * bitmap's size. onTouch moves state between 0 normal, 1 hover and 2 pressed, and setChecked
 * forces state 3. A checked button reports no hit in contains and stays in state 3 in onTouch.
 */
package com.solnefen.happylordzz.gfx;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.solnefen.happylordzz.data.GameConfig;

public final class Button {
    private int state = 0;
    private ImageRef normalImage = null;
    private ImageRef hoverImage = null;
    private ImageRef pressedImage = null;
    private ImageRef disabledImage = null;
    private int originX = 0;
    private int originY = 0;
    private int scaledX = 0;
    private int scaledY = 0;
    private int width = 0;
    private int height = 0;
    private boolean toggleable = false;
    public boolean checked = false;
    /**
     * While true, state 3 draws the disabled image as it is; when false, the image is drawn with
     * alpha 150 on the given paint.
     */
    private boolean useNormalImage = true;
    /**
     * @param normalKey
     * @param hoverKey
     * @param pressedKey
     * @param x
     * @param y
     * @param cacheType
     */
    public Button(String normalKey, String hoverKey, String pressedKey, int x, int y, int cacheType) {
        // cacheType selects which ImageRef cache holds the three bitmaps.
        normalImage = ImageLoader.getInstance().getImageRef(normalKey, cacheType);
        hoverImage = ImageLoader.getInstance().getImageRef(hoverKey, cacheType);
        pressedImage = ImageLoader.getInstance().getImageRef(pressedKey, cacheType);

        originX = x;
        originY = y;
        scaledX = (int) (originX * GameConfig.scaleX);
        scaledY = (int) (originY * GameConfig.scaleY);

        // Width and height come from the bitmap, which ImageLoader has already scaled to the
        // screen, so the hit area matches what is drawn.
        width = normalImage.getBitmap().getWidth();
        height = normalImage.getBitmap().getHeight();
    }
    
    /**
     * toggle button at a fixed height
     * @param normalKey
     * @param hoverKey
     * @param pressedKey
     * @param disabledKey
     * @param x
     */
    public Button(String normalKey, String hoverKey, String pressedKey, String disabledKey, int x) {
        // Toggle buttons always use cache type 3 and sit at design y 285.
        normalImage = ImageLoader.getInstance().getImageRef(normalKey, 3);
        hoverImage = ImageLoader.getInstance().getImageRef(hoverKey, 3);
        pressedImage = ImageLoader.getInstance().getImageRef(pressedKey, 3);
        disabledImage = ImageLoader.getInstance().getImageRef(disabledKey, 3);
        toggleable = true;
        originX = x;
        originY = 285;
        scaledX = (int) (originX * GameConfig.scaleX);
        scaledY = (int) (originY * GameConfig.scaleY);
        width = normalImage.getBitmap().getWidth();
        height = normalImage.getBitmap().getHeight();
    }

    public final int getScaledX() {
        return scaledX;
    }

    /**
     * Down presses, up releases and move hovers; a touch outside the bounds resets to normal.
     */
    public final void onTouch(MotionEvent event) {
        // Once checked, every touch sets state 3 again until setChecked(false) clears the flag.
        if (checked) {
            state = 3;
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Edges count as inside: with scaledX 100 and width 50, any x from 100 to 150 hits.
            if (x >= scaledX && x <= scaledX + width && y >= scaledY && y <= scaledY + height) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        state = 2;
                        return;
                    case MotionEvent.ACTION_UP:
                        state = 0;
                        return;
                    case MotionEvent.ACTION_MOVE:
                        state = 1;
                        return;
                    // Any other action inside the bounds, such as a cancel, returns the button to
                    // normal.
                    default:
                        state = 0;
                        return;
                }
            } else {
                state = 0;
            }
        }
    }
    
    /**
     * toggle button
     * @param checked
     */

    public final void setChecked(boolean checked) {
        // Non-toggle buttons ignore this call.
        if (toggleable) {
            this.checked = checked;
            if(this.checked) {
                state = 3;
            } else {
                state = 0;
            }
        }
    }

    public final void draw(CanvasDrawer drawer, Paint paint) {
        switch (state) {
            case 0:
                drawer.drawSprite(normalImage, originX, originY, paint);
                break;
            case 1:
                drawer.drawSprite(hoverImage, originX, originY, paint);
                break;
            case 2:
                drawer.drawSprite(pressedImage, originX, originY, paint);
                break;
            case 3:
                if (useNormalImage)
                    drawer.drawSprite(disabledImage, originX, originY, paint);
                else {
                    // The alpha change stays on the caller's paint after drawing.
                    if (paint != null)
                        paint.setAlpha(150);
                    drawer.drawSprite(disabledImage, originX, originY, paint);
                }
                break;
            default:
                drawer.drawSprite(normalImage, originX, originY, paint);
        }
    }

    /**
     * Uses the same inclusive bounds as onTouch, but a checked button never reports a hit.
     */
    public final boolean contains(int x, int y) {
        if (checked)
            return false;
        else
            return x >= scaledX && x <= scaledX + width && y >= scaledY && y <= scaledY + height;
    }

    public final int getScaledY() {
        return scaledY;
    }
    
    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Clears only the visual state; checked keeps its value.
     */
    public final void reset() {
        state = 0;
    }
}
