/*
 * Runs the launch step in the background. It fills a TongjiUtils parameter set with the given
 * client id and stores that id in preferences. It writes the parameters once as the event file's
 * header, then reports them by GET.
 */
package cn.garmevio.tongji_poco;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

public class TongjiInitTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private TongjiPost tongjipost;
    private TongjiUtils tongji;

    private SharedPreferences setPref;
    private String PreferencesName = "app_tongji_poco";
    private String fileName = "events_tongji";
    private SharedPreferences.Editor editor;

    public TongjiInitTask(Context context) {
        this.context = context;
        tongjipost = new TongjiPost(context);
        tongji = new TongjiUtils(context);
        setPref = context.getSharedPreferences(PreferencesName, 0);
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected Boolean doInBackground(String... params) {

        tongji.setSub_type(params[0]);
        tongji.setClient_id(params[1]);

        tongji.setSub_type("use");//code目前都是use
//传一个client_id过来
        editor = setPref.edit();
        // The stored id names the upload snapshot in TongjiPost.post.
        editor.putString("client_id", params[1]);
        editor.commit();

        // The flag keeps the header to one per live file; TongjiPost.post clears it once the file
        // has been uploaded and no new one exists.
        if (!setPref.getBoolean("tongji_file_inited", false)) {

//写进文件
            tongjipost.writeToFile(context, tongji.getParams());
            editor.putBoolean("tongji_file_inited", true);
            editor.commit();
        }

        // A failed report is only printed, so the task still ends normally.
        try {
//发送的参数
            TongjiGet.requestByGet(tongji.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void onPostExecute(final Boolean success) {

    }


}
