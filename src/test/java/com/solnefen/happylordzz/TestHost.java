package com.solnefen.happylordzz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solnefen.happylordzz.data.MusicService;
import com.solnefen.happylordzz.gfx.GameSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/**
 * What the Android host does for the app under Robolectric: the bound MusicService, the main
 * looper, and drawing a screen.
 */
public final class TestHost {
	private TestHost() {
	}

	/**
	 * Lets every media file play, and bindService reach a created MusicService, as the system
	 * would.
	 */
	public static void install() throws Exception {
		// A fresh process: the settings singleton reads its preferences again.
		java.lang.reflect.Field settings = GameSettings.class.getDeclaredField("context");
		settings.setAccessible(true);
		settings.set(GameSettings.getInstance(), null);
		// Every media source reports a 3000 ms duration and no preparation delay, so any file can
		// be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Application app = RuntimeEnvironment.getApplication();
		MusicService service = Robolectric.buildService(MusicService.class).create().get();
		// bindService on the app receives this service's own binder.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				service.onBind(null));
	}

	/** Idles the main looper until the condition holds or the time runs out. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		// Polls every 50 ms. The condition is checked once more after the deadline, so one that
		// turns true at the end still counts.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return condition.call();
	}

	/** A finger down and up at one point of a view. */
	public static void tap(View view, int x, int y) {
		// Both events carry time 0. Coordinates are in the view's own pixels.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Presses a button of the newest dialog and lets its click run on the main looper. */
	public static void clickDialog(int button) throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		waitFor(() -> false, 20);
	}

	/** The index-th view the activity put on its screen. */
	public static View screen(Activity activity, int index) {
		// The index counts children of the content frame in the order they were added.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	/** Reads a field the program keeps private, such as a panel's fade. */
	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass is
		// not found.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Sets a static field the program keeps for tests only, such as a billing stand-in's answer. */
	public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		java.lang.reflect.Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Draws the activity's window as a person would see it. */
	public static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Measured exactly at 800x480 to match the test qualifiers, whatever the window reports.
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
