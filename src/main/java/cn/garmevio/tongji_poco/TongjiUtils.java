/*
 * Collects the device and launch values sent with analytics reports. Construction runs init, which
 * fills the public fields and updates launch counters in the app_tongji_poco preferences, so each
 * new instance counts as one more run. getParams turns the fields into a map, which TongjiPost
 * writes as the file header and getPath turns into the GET report URL. The context must be an
 * Activity, because the screen size and memory formatting cast it.
 */
package cn.garmevio.tongji_poco;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

//这里是需要传出去的参数

public class TongjiUtils {
    /**
     * Holds the stored app_start_time, from which run_interval is derived.
     */
    private Long startTime;
    private Long endTime;
    private SharedPreferences setPref;
    public static String PreferencesName = "app_tongji_poco";
    public String tj_ver;
    public String client_id;
    public String client_ver;
    public String uid;
    public String os;
    public String os_ver;
    public String run_num;
    public String run_interval;
    public String sub_type;
    public String phone_type;
    public String screenSize;
    public String memorySize;
    private String url = "http://img.stats.example/tmpfile/phone_tj.php";
    private SharedPreferences.Editor editor;

    private Context context;

    public TongjiUtils(Context context) {
        this.context = context;
        setPref = context.getSharedPreferences(PreferencesName, 0);
        init();
    }

    public String getPath() {
        return UrlUtil.assembly(url, getParams());
    }

    /**
     * Keys match the field names except screen and memory; null values, such as a missing version,
     * are put as they are.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tj_ver", tj_ver);
        params.put("client_id", client_id);
        params.put("client_ver", client_ver);
        params.put("uid", uid);
        params.put("os", os);
        params.put("os_ver", os_ver);
        params.put("run_num", run_num);
        params.put("run_interval", run_interval);
        params.put("sub_type", sub_type);
        params.put("phone_type", phone_type);
        params.put("screen", screenSize);
        params.put("memory", memorySize);
        return params;
    }

    void init() {
        // Default client id; TongjiInitTask replaces it with the caller's id before building the
        // report.
        setClient_id("poco_app");
        setClient_ver();
        setUid();
        setOs();
        setOs_ver();
        setPhone_type();
        setScreenSize();
        setMemorySize();
        setTj_ver("2.0");
        editor = setPref.edit();
        if (!setPref.contains("app_first_start_time")) {
            editor.putLong("app_first_start_time", System.currentTimeMillis());
        }
        // app_start_time is only written when absent, so it stays the first launch time and
        // run_interval grows over the app's lifetime: a stored 1000 ms with the clock at 61000 ms
        // gives "60000".
        if (!setPref.contains("app_start_time")) {
            startTime = System.currentTimeMillis();
            editor.putLong("app_start_time", startTime);
        } else {
            startTime = setPref.getLong("app_start_time", 0);
        }
        // Run count: when absent it starts at 1, and a stored 3 becomes 4.
        if (!setPref.contains("app_run_num")) {
            editor.putInt("app_run_num", 1);
        } else {
            editor.putInt("app_run_num", setPref.getInt("app_run_num", 0) + 1);
        }
        // app_end_time is updated on every init but not read in this class.
        editor.putLong("app_end_time", System.currentTimeMillis());

        editor.commit();
        Long run_interval = System.currentTimeMillis() - startTime;
        setRun_interval(Long.toString(run_interval));
        // Read back after the commit, so it reflects the count just stored.
        setRun_num(Integer.toString(setPref.getInt("app_run_num", 1)));
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setClient_id(String client) {
        this.client_id = client;
    }

    void setTj_ver(String tj_ver) {
        this.tj_ver = tj_ver;
    }

    void setRun_num(String run_num) {
        this.run_num = run_num;
    }

    void setRun_interval(String run_interval) {
        this.run_interval = run_interval;
    }

    /**
     * Leaves client_ver null if the package cannot be found.
     */
    void setClient_ver() {
        String nowVersion = null;
        try {
            nowVersion = String.valueOf(context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.client_ver = nowVersion;
    }

    /**
     * Uses the device's ANDROID_ID setting as the user id.
     */
    void setUid() {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        this.uid = androidId;
    }

    void setOs() {
        this.os = "android";
    }

    void setOs_ver() {
        this.os_ver = android.os.Build.VERSION.RELEASE;
    }

    void setPhone_type() {
        this.phone_type = android.os.Build.MODEL;
    }

    void setScreenSize() {
        // The cast throws ClassCastException unless the context is an Activity; the values are the
        // default display's width and height in pixels, e.g. "1080*1920".
        WindowManager manager = ((Activity) context).getWindowManager();
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        this.screenSize = width + "*" + height;
    }

    void setMemorySize() {
        this.memorySize = getTotalMemory();
    }

    /**
     * Reads the first line of /proc/meminfo, for example "MemTotal: 2048000 kB", and takes the
     * second field as kilobytes. It multiplies by 1024L so the product is a long: 2048000 gives
     * 2097152000 bytes. If the file cannot be read, 0 bytes is formatted.
     */
    private String getTotalMemory() {
        String meminfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long totalBytes = 0;

        try {
            FileReader fileReader = new FileReader(meminfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");
            totalBytes = Integer.valueOf(fields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            reader.close();
        } catch (IOException e) {
        }
        // Formatter chooses the unit, so the result is a readable size string rather than a byte
        // count.
        return Formatter.formatFileSize(((Activity) context).getBaseContext(), totalBytes);// Byte转换为KB或者MB，内存大小规格化
    }
}
