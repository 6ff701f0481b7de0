/*
 * Collects the shared constants of the download tools: string keys, handler message codes for the
 * subject pages (0 to 5) and for downloads (801 to 806), and a few static values that can be
 * changed.
 */
package cn.garmevio.interphotohd.subject.dwtools;

public class Constant {
	public static final int SHARE_TO_POCO = 0;
	public static final int SHARE_TO_SINA = 1;
	public final static String SUBPAGES_OBJ = "SUBPAGES_OBJ";
	public final static String SCORE = "score";
	public static final String ISBN = "isbn";
	public static final String POCO_ID = "pocoid";
	public static final String SINA_ID = "sinaid";
	public static final String CALLOG_ID = "callog_id";
	public static final String SHARE_TO = "shareto";
	public static final String LOGIN_RESULT = "loginResult";
	public static final String SAVE_SAPCE = "saveSpace";// 保存节省内存的图片
	public static final String SUBPAGES_RES = "subpages_res";
	public final static String SUBPAGES_TAG = "subpages_tag";
	public final static String SUBPAGES_TITLE = "subpages_title";
	public static final String PREFENCES_NAME = "interphoto";
	/**
	 * Holds the same string as ISCHECKEDDONOT, so both names address one key.
	 */
	public static final String ISFIRSTSENDINFOR = "is_checked_do_not";
	public static final String PREFERENCES_NAME_INTERPHOTOHD = "poco_interphotohd_set";
	public static final String GATHER_OBJ = "gather_obj";
	public static final String PGATHER_OBJ = "pgather_obj";
	public static final String SUBJECT_OBJ = "subject_obj";
	
	/**
	 * These fields are not final, so any code may assign them; until then PROGRAMA_TITLE is null,
	 * CURRENTVERSION is empty and the sizes are zero.
	 */
	public static String PROGRAMA_TITLE;
	public static String CURRENTVERSION="";
	public static int DISPLAY_WIDTH=0;
	public static int DISPLAY_HEIGHT = 0;
	public static final int GET_SUBJECT_SUCESS = 0x00;
	public final static int GET_SUBPAGES_SUCESS = 0x01;
	public final static int GET_SUBPAGES_ERROR = 0x02;
	public final static int PRE_SUBPAGES_SUCESS = 0x03;
	public final static int NXT_SUBPAGES_SUCESS = 0x04;
	public final static int LOGIN_SUCESS = 0x05;
	/**
	 * DThreadItem sends these codes: the total count in arg1 with point in arg2, a percent in arg1
	 * with point in arg2 for progress, and point in arg1 for success or failure; GetClassIdTask
	 * sends the failure code as an empty message.
	 */
	public static final int DOWN_GET_DOWNLOAD_DATA_SUCCESS = 801;
	public static final int DOWN_GET_DOWNLOAD_DATA_FAILES = 802;
	public static final int DOWN_PROGRESS = 803;
	public static final int DOWN_LOAD_SUCCESS = 804;
	public static final int DOWN_DELETE_SUCCESS = 805;
	public static final int DOWN_NUM_TOTAL_JIA = 806;
	public static final int URL_LENGTH = 5;
	public static boolean MAZ_STYLE_IS_YUE = true;
	public final static String ISCHECKEDDONOT = "is_checked_do_not";
	public static long LAST_VISIT_TIME = 0;
	public static final String URL_HEAD = "file";
}
