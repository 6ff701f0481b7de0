/*
 * Background task that appends one event string, its first parameter, to the local event file by
 * way of TongjiPost; it returns null and does nothing before or after.
 */
package cn.garmevio.tongji_poco;

import android.content.Context;
import android.os.AsyncTask;

public class TongjiAddTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private TongjiPost tongjipost;

    public TongjiAddTask(Context context) {
        this.context = context;
        tongjipost = new TongjiPost(context);
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected Boolean doInBackground(String... params) {

//把数据添加到临时文件里
        tongjipost.writeStrToFile(context, params[0]);

        return null;
    }


    @Override
    protected void onPostExecute(final Boolean success) {

    }


}
