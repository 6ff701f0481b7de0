/*
 * Static facade that starts a new background task for each call, so preference, file and network
 * work runs off the calling thread.
 */
package cn.garmevio.tongji_poco;

import android.content.Context;

public class Tongji {
    public static void init(Context context, String SubType , String clientId) {
//执行传入的参数
        new TongjiInitTask(context).execute(SubType, clientId);


    }

    public static void writeStrToFile(Context context, String str) {
        new TongjiAddTask(context).execute(str);
    }

    public static void post(Context context) {
        new TongjiPostTask(context).execute();
    }
}
