/*
 * Measures the wall-clock milliseconds between the latest start() and stop() calls in static
 * fields that every caller shares, and log() prints that span under PF_TAG only when enabled is
 * set.
 */
package com.solnefen.happylordzz.gfx;

import android.util.Log;

//
//绘图速度计量器
//在需要统计绘图耗时的代码段前后插入start()和stop()函数即可统计到start()和stop()之间的代码的执行时间
//使用DrawTimer.log()输出信息
//使用DrawTimer.enabled来控制程序中是否执行统计代码
//
public final class DrawTimer {
	// startTime为开始时间戳， endTime为结束时间戳, elapsed为耗时
	private static long startTime, endTime, elapsed;
	// 用来控制程序中是否执行统计代码
	private static boolean enabled = false;

	public static void start() {
		startTime = System.currentTimeMillis();
	}

	public static void log(String methodName) {
		// 计算差值
		elapsed = endTime - startTime;
		// 如果计时器启用，则输出
		if (enabled) {
			Log.i("PF_TAG", methodName + "绘制时长:" + elapsed);
		}
	}

	public static void stop() {
		// 读取时间戳
		endTime = System.currentTimeMillis();
	}
}
