package com.solnefen.happylordzz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solnefen.happylordzz.TestHost;
import com.solnefen.happylordzz.activity.LevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RankListTest {
	@Test
	public void listsTheTwentyFiveRanksAndBackReturns() throws Exception {
		TestHost.install();
		LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		GridView list = (GridView) content.getChildAt(1);
		assertEquals(25, list.getAdapter().getCount());
		LevelView view = (LevelView) content.getChildAt(0);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 45, 458, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 45, 458, 0));
		assertTrue(activity.isFinishing());
	}
}
