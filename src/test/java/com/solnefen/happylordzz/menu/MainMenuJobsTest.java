/*
 * Starts MainActivity with the bound MusicService and checks what the menu's buttons and the back
 * key do: music and sound toggles saved to preferences, a quit dialog, activation codes, opening
 * the room menu and the shop, analytics session times, and coins kept in preferences moving into
 * the database. Screen 0 of the content view swaps between MenuView and ActivationView, so tests
 * fetch it anew through menu() instead of keeping it.
 */
package com.solnefen.happylordzz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.platform.pay.mm.SolneFenShopActivity;
import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.MainActivity;
import com.solnefen.happylordzz.activity.MenuActivity;
import com.solnefen.happylordzz.data.GameConfig;
import com.solnefen.happylordzz.gfx.DeviceUtils;
import com.solnefen.happylordzz.gfx.GameSettings;
import com.solnefen.happylordzz.gfx.LordDatabase;
import com.umeng.config.ConfigStore;
import com.umeng.config.MobclickConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The main menu's jobs past the logo (MainMenuTest covers the logo itself). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuJobsTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		TestHost.install();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Frame 6 puts the menu past its logo, so taps reach its buttons.
		menu().frame = 6;
	}

	private MenuView menu() {
		return (MenuView) TestHost.screen(activity, 0);
	}

	private MediaPlayer beginMusic() throws Exception {
		// The service keeps its players in a private map; "begin music" is the menu's track.
		return (MediaPlayer) ((Map<?, ?>) TestHost.field(activity.musicPlayer.service, "players")).get("begin music");
	}

	@Test
	public void musicButtonTurnsMusicAndSoundOffAndOnAndSavesThem() throws Exception {
		assertTrue(beginMusic().isPlaying());
		// (720, 408) switches music and sound together; the preference reads default to true, so a
		// false proves a stored false.
		TestHost.tap(menu(), 720, 408);
		assertFalse(GameSettings.getInstance().isMusicOn());
		assertFalse(GameSettings.getInstance().isSoundOn());
		assertFalse(activity.getSharedPreferences("HappyLord", Context.MODE_PRIVATE).getBoolean("open_music", true));
		assertFalse(activity.getSharedPreferences("HappyLord", Context.MODE_PRIVATE).getBoolean("open_sound", true));
		assertFalse(beginMusic().isPlaying());
		TestHost.tap(menu(), 720, 408);
		assertTrue(GameSettings.getInstance().isMusicOn());
		assertTrue(GameSettings.getInstance().isSoundOn());
		assertTrue(beginMusic().isPlaying());
	}

	@Test
	public void backButtonAndBackKeyAskBeforeClosing() throws Exception {
		// The back key is consumed and asks first; the negative button keeps the menu.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		TestHost.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		// (45, 458) is the on-screen back button, and confirming finishes the activity.
		TestHost.tap(menu(), 45, 458);
		TestHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void activationCodeFromTheListAddsCoinsOnceAndAWrongOneIsRefused() throws Exception {
		// (720, 348) replaces the menu with the activation view; (412, 320) submits the text in
		// codeInput.
		TestHost.tap(menu(), 720, 348);
		ActivationView view = (ActivationView) TestHost.screen(activity, 0);
		int gold = LordDatabase.getGold(0);
		activity.codeInput.setText("not-a-code");
		TestHost.tap(view, 412, 320);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("激活码错误"));
		assertEquals(gold, LordDatabase.getGold(0));
		// The code at index 3 of DeviceUtils.tokens adds 7000 coins once; redeeming it again only
		// shows a toast.
		activity.codeInput.setText(DeviceUtils.tokens[3]);
		TestHost.tap(view, 412, 320);
		assertEquals(gold + 7000, LordDatabase.getGold(0));
		TestHost.tap(view, 412, 320);
		assertEquals("您已经兑换过了。", ShadowToast.getTextOfLatestToast());
		assertEquals(gold + 7000, LordDatabase.getGold(0));
		// (80, 33) goes back to the menu.
		TestHost.tap(view, 80, 33);
		assertTrue(TestHost.screen(activity, 0) instanceof MenuView);
	}

	@Test
	public void codeInputLiesInsideTheLandscapeScreen() {
		TestHost.tap(menu(), 720, 348);
		ViewGroup layer = (ViewGroup) activity.codeInput.getParent();
		// codeInput sits in an AbsoluteLayout, so its right edge is its x plus its width, which
		// must fit within the layer.
		int right = ((android.widget.AbsoluteLayout.LayoutParams) activity.codeInput.getLayoutParams()).x
				+ activity.codeInput.getLayoutParams().width;
		assertTrue(right <= layer.getLayoutParams().width);
		assertTrue(layer.getLayoutParams().width > layer.getLayoutParams().height);
	}

	@Test
	public void playAndShopButtonsOpenTheRoomMenuAndTheShop() {
		TestHost.tap(menu(), 570, 346);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		TestHost.tap(menu(), 700, 288);
		next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SolneFenShopActivity.class.getName(), next.getComponent().getClassName());
		// A RESULT_OK from the started activity puts the menu view back as screen 0.
		Shadows.shadowOf(activity).receiveResult(new Intent(activity, MenuActivity.class), MainActivity.RESULT_OK, null);
		assertTrue(TestHost.screen(activity, 0) instanceof MenuView);
	}

	@Test
	public void everyResumeAndPauseRecordsTheAnalyticsSession() throws Exception {
		// The analytics store is a private static field of MobclickConfig.
		java.lang.reflect.Field field = MobclickConfig.class.getDeclaredField("store");
		field.setAccessible(true);
		ConfigStore store = (ConfigStore) field.get(null);
		assertTrue(TestHost.waitFor(() -> store.getSessionStart() > 0, 2000));
		controller.pause();
		assertTrue(TestHost.waitFor(() -> store.getSessionEnd() >= store.getSessionStart(), 2000));
		long ended = store.getSessionEnd();
		// Sleeping 5 ms makes the next session start strictly later than the recorded end.
		Thread.sleep(5);
		controller.resume();
		assertTrue(TestHost.waitFor(() -> store.getSessionStart() > ended, 2000));
		// Both the q360_pay config value and MainActivity.payFlag read empty in this setup.
		assertEquals("", MobclickConfig.getConfigValue(activity, "q360_pay"));
		assertEquals("", MainActivity.payFlag);
	}

	@Test
	public void coinsAnOlderVersionSavedInPreferencesCountFromTheFirstRun() throws Exception {
		// Deleting the database and writing the preference keys leaves coins only in preferences;
		// a new MainActivity carries 4321 coins, 7 wins and 2 losses over.
		activity.deleteDatabase("happylord.db");
		activity.getSharedPreferences("HappyLord", Context.MODE_PRIVATE).edit().putInt("player_gold_0", 4321)
				.putInt("player_win_0", 7).putInt("player_lose_0", 2).commit();
		// a fresh process: nothing read yet
		GameConfig.presetPlayers[0].coins = 0;
		GameConfig.presetPlayers[0].wins = 0;
		GameConfig.presetPlayers[0].losses = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(4321, LordDatabase.getGold(0));
		assertEquals(7, GameConfig.presetPlayers[0].wins);
		assertEquals(2, GameConfig.presetPlayers[0].losses);
	}
}
