package cn.garmevio.interphotohd.util;

/**
 * Process-wide values set at start-up and by the cover lists; not synchronized.
 */
public class Constant {
	/**
	 * 0 during the first session, 1 on later launches (set by SplashActivity).
	 */
	public static int FIRST_VISITOR = 0;
	/**
	 * Screen width in pixels (set by SplashActivity).
	 */
	public static int WIN_WIDTH = 0;
	/**
	 * Which list the issue being opened came from, 0 or 1 (set by ImageAdapter and
	 * GridViewAdapter when they open an issue).
	 */
	public static int pocokan = 0;
}
