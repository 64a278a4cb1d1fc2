/*
 * Lets tests wait for asynchronous work. On each pass it runs every pending main-looper task,
 * checks the condition, and otherwise sleeps 20 ms. It fails after about 20 seconds.
 */
package com.valletra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds, while background tasks do their work. */
public final class Wait {

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling comes first so results that background threads have posted are delivered
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
