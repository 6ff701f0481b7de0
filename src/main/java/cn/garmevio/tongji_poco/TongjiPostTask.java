/*
 * Background task that runs TongjiPost.post once to upload the event file; the upload result is
 * dropped, since doInBackground returns null and onPostExecute does nothing.
 */
package cn.garmevio.tongji_poco;

import android.content.Context;
import android.os.AsyncTask;

public class TongjiPostTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private TongjiPost tongjipost;

    public TongjiPostTask(Context context) {
        this.context = context;
        tongjipost = new TongjiPost(context);
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected Boolean doInBackground(String... params) {

        tongjipost.post(context);

        return null;
    }


    @Override
    protected void onPostExecute(final Boolean success) {

    }


}
