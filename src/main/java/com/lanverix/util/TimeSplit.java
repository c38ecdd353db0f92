/*
 * Splits a total number of seconds into day, hour, minute and second parts, with each getter
 * recomputing its part from the stored total through TimeUnit conversions.
 */
package com.lanverix.util;

import java.util.concurrent.TimeUnit;

public class TimeSplit {
	
	private long seconds = 0;
	
	public TimeSplit(long mSeconds) {
		seconds = mSeconds;
	}

	public int getDay() {
		return (int) TimeUnit.SECONDS.toDays(seconds);
	}
	
	public long getHours() {
		// Worked example: 90061 seconds gives 1 day; hours are 25 - 24 = 1, minutes are 1501 -
		// 1500 = 1, and seconds are 90061 - 90060 = 1.
		return (TimeUnit.SECONDS.toHours(seconds) - (getDay() *24));
	}
	
	public long getMinutes() {
		return (TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.SECONDS.toHours(seconds)*60);
	}
	
	public long getSeconds() {
		return (TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.SECONDS.toMinutes(seconds) *60);
	}
}
