/*
 * Process-wide mutable static lists, flags and sizes with no synchronisation; ZineAdapter reads
 * isLand each time it binds a cell, so a change shows on the next bind.
 */
package cn.garmevio.interphotohd.subject.bean;

import java.util.ArrayList;
import java.util.List;

public class Cons {
    public static final List<String> lm = new ArrayList<String>();
    public static final List<String> down_int = new ArrayList<String>();
    public static final List<String> down_sp = new ArrayList<String>();
    //下载状态
    public static final List<String> down_state = new ArrayList<String>();
    public static boolean isLand = false;
    public static int w = 0;
    public static int h = 0;
    public static int itemw = 0;
    public static long runtime = 0;
}
