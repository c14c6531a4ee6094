package com.solnefen.happylordzz.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solnefen.happylordzz.activity.MainActivity;
import com.solnefen.happylordzz.gfx.Button;
import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;
import com.solnefen.happylordzz.gfx.LordDatabase;

/**
 * Activation Code View class
 */
public final class ActivationView extends View {

	private Context context = null;

	// background image
	private ImageRef background = null;
	private ImageRef topBackground = null;
	private ImageRef transparentBackground = null;

	// back button
	private Button backButton = null;

	// exchange button
	private Button exchangeButton = null;

	// Toast object for displaying messages
	private Toast toast = null;

	public ActivationView(Context context) {		
		super(context);
		
		this.context = context;
		
		background = ImageLoader.getInstance().loadImage("mainbg_jihuoma.jpg", 1);

		topBackground = ImageLoader.getInstance().loadImage("duihuan_top_bg.png", 1);
		
		transparentBackground = ImageLoader.getInstance().loadImage("duihuan_touming_bg.png", 1);
		
		backButton = new Button("duihuan_button_back_normal.png", "duihuan_button_back_down.png", "duihuan_button_back_down.png", 32, 13, 1);
		
		exchangeButton = new Button("duihuan_button_duihuan_normal.png", "duihuan_button_duihuan_down.png", "duihuan_button_duihuan_down.png", 352, 295, 1);
		
		
	}
	
	public final void resetButtons() {
		
		backButton.reset();
		exchangeButton.reset();
		
	}

	/**
	 * Draw activation menu view
	 */
	@Override
	protected final void onDraw(Canvas g) {

		CanvasDrawer drawer = new CanvasDrawer(g);

		// create paint object
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// draw background
		drawer.drawColor(Color.BLACK);
		drawer.drawSprite(background, 0, 0, null);

		// draw top background
		drawer.drawSprite(topBackground, 0, 0, null);
		
		// draw transparent background
		drawer.drawSprite(transparentBackground, 22, 98, null);

		// draw the exchange button
		exchangeButton.draw(drawer, paint);

		// draw text
		paint.setColor(Color.rgb(255, 227, 153));
		paint.setTextSize(40);
		drawer.drawTextAt("请输入激活码", 288, 188, paint);

		// draw back button
		backButton.draw(drawer, paint);

		super.onDraw(g);

	}

	/**
	 * Handle touch events
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		// The pressed state is refreshed on every event inside the button, and only the button's
		// scaled rectangle is redrawn.
		if (backButton.contains(x, y)) {

			// show back button down display
			backButton.onTouch(event);
			postInvalidate(backButton.getScaledX(), backButton.getScaledY(), backButton.getScaledX() + backButton.getWidth(), backButton.getScaledY() + backButton.getHeight());

		}

		// Release is what activates: a press that starts on a button but lifts elsewhere does
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (backButton.contains(x, y)) {

				// show main view
				((MainActivity)context).showMainView();

			} else if (exchangeButton.contains(x, y)) {

				// Whatever text is in the activity's code input field is taken as the code; it
				// must match one entry of DeviceUtils.tokens exactly, with no trimming or case
				// folding.
				String code = ((MainActivity)context).codeInput.getText().toString();
				boolean isCodeCorrect = false;
				// check the code is correct or not
				for(int i=0; i<=DeviceUtils.tokens.length - 1; i++) {
					if(code.equals(DeviceUtils.tokens[i])) {
						isCodeCorrect = true;
						break;
					}
				}
				
				// The activated check runs after the token search, so once activated every press
				// reports the same message whatever was typed, and gold is only ever granted once.
				if(GameSettings.getInstance().isActivated()){
					if(toast == null) {
						toast = Toast.makeText(context, "您已经兑换过了。", Toast.LENGTH_SHORT);
					} else {
						toast.setText("您已经兑换过了。");
					}
					toast.show();
					// the game has been activated already, cannot do it again
					return true;
				}
				
				// activate successfully, add 7000 to the user's gold
				if(isCodeCorrect) {
					
					if(toast == null) {
						toast = Toast.makeText(context, "兑换成功。", Toast.LENGTH_SHORT);
					} else {
						toast.setText("兑换成功。");
					}
					toast.show();

					// The activated flag is set before the gold is written, so the second press is
					// refused even if the database write changes nothing.
					GameSettings.getInstance().activate();

					// Reads the current gold for slot 0 and writes it back 7000 higher; for
					// example, 1200 becomes 8200.
					LordDatabase.getInstance().recordResult(
							LordDatabase.getInstance().getGold(0) + 7000, 0,
							2);

				} else {

				// A newly made toast gets the short error text, while a reused one gets the longer
				// text.
				if(toast == null) {
					toast = Toast.makeText(context, "激活码错误。", Toast.LENGTH_SHORT);
				} else {
					toast.setText("激活码错误，兑换失败。");
				}
				toast.show();
				
				}
			
			}

		}

		// Every event is consumed, so later events in the same gesture keep coming here.
		return true;

	}

}
