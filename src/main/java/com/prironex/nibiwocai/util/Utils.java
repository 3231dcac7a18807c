/*
 * Formats a second count as zero-padded minutes and seconds, e.g. 75 gives "01:15".
 */
package com.prironex.nibiwocai.util;

public class Utils {
	public final static String appKey = "YOUR_APP_KEY";
	
	public static String getTimeBySeconds(int time) { //将秒数格式化为 mm:ss
		 int min = time / 60;
		 int sec = time % 60;
		 return (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
	}
}
