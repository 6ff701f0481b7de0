/*
 * Keeps a local text file of analytics events and uploads it. A header line from the launch
 * parameters and later event lines are appended to events_tongji.txt in the app's files directory.
 * Post renames that file to a snapshot named by client id and time, sends the snapshot as a
 * multipart POST, and then deletes it or merges it back. The tongji_file_inited preference, shared
 * with TongjiInitTask, records whether the live file already has its header.
 */
package cn.garmevio.tongji_poco;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TongjiPost {
    private SharedPreferences.Editor editor;
    private File file;
    private SharedPreferences setPref;
    private String baseUrl = "http://img.stats.example/tmpfile/phone_tj_post.php";
    private String fileName = "events_tongji";
    private String PreferencesName = "app_tongji_poco";
    private Context context;

    public TongjiPost(Context context) {
        this.context = context;
    }

    /**
     * Appends the header line built by UrlUtil.assemblyFirst with no leading line break, so it is
     * meant as the first line of a new live file.
     */
    public void writeToFile(Context context, HashMap<String, String> params) {
        String str = UrlUtil.assemblyFirst(params);
        Log.i("tongjiji", str);
        File file = new File(getFilePath(context));
        InputStream ins = new ByteArrayInputStream(str.getBytes());
        try {
            FileOutputStream outputStream = new FileOutputStream(file, true);
            int size = ins.available();
            // For a byte array stream available() is the full remaining length, so this buffer
            // takes the whole string in one read.
            byte[] buffer = new byte[size + 100];
            int len = 0;
            while ((len = ins.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            ins.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The separator goes before the event, so the header written by writeToFile stays on its own
     * first line and the file does not end with a line break.
     */
    public void writeStrToFile(Context context, String str) {
        Log.i("tongjiji", str);
        // 每条记录另起一行
        String s = "\r\n" + str;
        File file = new File(getFilePath(context));
        InputStream ins = new ByteArrayInputStream(s.getBytes());
        try {
            FileOutputStream outputStream = new FileOutputStream(file, true);
            int size = ins.available();
            byte[] buffer = new byte[size + 100];
            int len = 0;
            while ((len = ins.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            ins.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the server answered 200; on any failure the events end up back in the
     * live file for the next call.
     */
    public boolean post(Context context) {
        setPref = context.getSharedPreferences(PreferencesName, 0);
        editor = setPref.edit();
        String filePath = getFilePath(context);

        File file = new File(filePath);
        // The snapshot name uses the stored client id, or "id" when none was stored, and the time
        // in whole seconds: client "abc" at 1234567 ms gives events-abc-1234.txt.
        File newFile = new File(this.context.getFilesDir() + "/" + "events-" + setPref.getString("client_id", "id") + "-" + System.currentTimeMillis() / 1000 + ".txt");
        // Renaming first means events appended during the upload go to a new live file instead of
        // the one being sent. The result is not checked: with no live file the snapshot is
        // missing, upload throws when opening it, and the failure branch runs.
        file.renameTo(newFile);

        boolean state = false;

        // One entry, keyed by the snapshot's file name, which upload sends as the part's filename.
        Map<String, File> files = new HashMap<String, File>();
        files.put(newFile.getName(), newFile);
        try {

            state = upload(baseUrl, files);

        } catch (Exception e) {

            e.printStackTrace();

        }
        // On success the snapshot is removed. Events logged during the upload stay in the fresh
        // live file for the next post; only when there is none is the header flag cleared, so the
        // next init starts a new file with a header.
        if (state) {
            newFile.delete();
            editor.putBoolean("tongji_file_inited", file.exists());
            editor.commit();
        } else {
            // On failure events logged during the upload are added after the snapshot's, and the
            // snapshot is moved back to the live name, so its contents are retried on the next post.
            if (file.exists()) {
                try {
                    InputStream ins = new FileInputStream(file);
                    // Opened in append mode, so the newer events go after the snapshot's and their
                    // order is kept.
                    FileOutputStream outputStream = new FileOutputStream(newFile, true);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = ins.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    ins.close();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            newFile.renameTo(file);
            editor.putBoolean("tongji_file_inited", true);
            editor.commit();
        }
        return state;
    }

    /**
     * Writes a hand-built multipart/form-data body with a random UUID boundary, one part per map
     * entry under the field name tongji, and returns true only for HTTP 200. With a null map no
     * body is written and false is returned.
     */
    boolean upload(String actionUrl, Map<String, File> files) throws Exception {
        boolean state = false;
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET = "UTF-8";

        URL uri = new URL(actionUrl);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setReadTimeout(1000 * 60); // 读取超时
        conn.setConnectTimeout(1000 * 60);
        conn.setDoInput(true); // 允许输入
        conn.setDoOutput(true); // 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        //设置Keep-Alive保持持久连接，可以避免建立或者重新建立连接
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                + ";boundary=" + BOUNDARY);

        DataOutputStream outStream = new DataOutputStream(
                conn.getOutputStream());

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                StringBuilder partHeader = new StringBuilder();
                partHeader.append(PREFIX);
                partHeader.append(BOUNDARY);
                partHeader.append(LINEND);
                //filename为上传的文件名
                partHeader.append("Content-Disposition: form-data; name=\"tongji\"; filename=\""
                        + entry.getKey() + "\"" + LINEND);
                partHeader.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
                partHeader.append(LINEND);
                outStream.write(partHeader.toString().getBytes());

                InputStream is = new FileInputStream(entry.getValue());
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies the file in 1 KB chunks; the CRLF written after it ends the part before
                // the next boundary.
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                is.close();
                outStream.write(LINEND.getBytes());
            }
            // 请求结束标志
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            outStream.write(end_data);
            outStream.flush();
            // Reading the status code completes the request and waits for the reply, within the 60
            // s read timeout.
            int res = conn.getResponseCode();
            if (res == 200) {
                // The body is read only for the log; any 200 counts as success whatever it
                // contains.
                InputStream in = conn.getInputStream();
                StringBuilder resultS = new StringBuilder();
                while (true) {
                    int ch = in.read();
                    if (ch == -1) {
                        break;
                    }
                    resultS.append((char) ch);
                }
                state = true;
                Log.i("stone", "resultSS:" + resultS.toString());
            } else {
                Log.i("stone", "resultSS:" + "-------eeeeee");
                state = false;
            }
            outStream.close();
            conn.disconnect();
        }

        return state;
    }

    /**
     * Both branches build the same path, so the result is always filesDir/events_tongji.txt
     * whether or not the file exists, and the file is created by the first append. The path is
     * also kept in the file field.
     */
    public String getFilePath(Context context) {
        file = new File(context.getFilesDir() + "/" + fileName + ".txt");
        if (!file.exists()) {

            file = new File(context.getFilesDir() + "/" + fileName + ".txt");
            return file.getAbsolutePath();
        } else {
            return file.getAbsolutePath();
        }
    }

}
