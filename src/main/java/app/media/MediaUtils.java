/*
 * Static helpers for the media screens that build folder names, locate video files, probe
 * connectivity, convert text to Simplified Chinese and read text files from the app's videos
 * directory. The only state is the external storage path, which is read once when the class loads.
 */
package app.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.valrimex.main.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MediaUtils {

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * The id is padded to at least two digits: (3, "Intro") gives "a03-Intro", while id 123 gives
     * "a123-" and then the name, because %02d never truncates.
     */
    public static String seriesFolderName(int seriesId, String seriesName){
        return "a" + String.format("%02d", seriesId) + "-" + seriesName;
    }

    /**
     * Builds the videos path inside the app's internal files dir from the application context; the
     * directory is not created here.
     */
    public static String getVideoDir(){
        return MyApplication.getAppContext().getFilesDir() + File.separator + "videos";
    }

    // Returns the path of the video in the external storage folder, or null if it does not exist
    public static String findLocalVideo(String videoName){
        final File videoFile = new File(externalStoragePath + "/Valrimex/video/" + videoName);
        if (videoFile.exists()){
            return videoFile.getPath();
        }
        return null;
    }

    /**
     * Runs the shell command stored under PING_COMMAND in setting.pref, or the built-in default,
     * and blocks until it exits; only exit code 0 counts as reachable. An IOException or an
     * interruption is printed and reported as false, so a missing binary reads as offline.
     */
    public static boolean isPingable(){
        Runtime runtime = Runtime.getRuntime();
        try{
            Process mIpAddrProcess = runtime.exec(MyApplication.getAppContext().getSharedPreferences("setting.pref", Context.MODE_PRIVATE)
                    .getString("PING_COMMAND", "/system/bin/ping -c 1 8.8.8.8"));
            int mExitValue = mIpAddrProcess.waitFor();
            if (mExitValue == 0){
                return true;
            }else{
                return false;
            }
        }catch (IOException ignore){
            ignore.printStackTrace();
        }catch (InterruptedException ignore){
            ignore.printStackTrace();
        }
        return false;
    }

    /**
     * Check if device is connected to internet
     * @param ctx context
     */
    public static boolean isNetworkAvailable(final Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if (info == null)
            return false;

        // Only Wi-Fi and mobile networks can pass, and both need a CONNECTED or CONNECTING state
        // plus a successful ping; every other type ends at false. Because isPingable waits for the
        // process, this call blocks as well.
        int networkType = info.getType();
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                if ((info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) && isPingable()) {
                    return true;
                }
                break;

            case ConnectivityManager.TYPE_MOBILE:
                if ((info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) && isPingable()) {
                    return true;
                }
        }
        return false;
    }


    /**
     * Zero-pads to a width of three: 7 gives "007", 1234 stays "1234", and -5 gives "-05" because
     * the sign counts toward the width.
     */
    public static String padToThreeDigits(int number){
        return String.format("%03d", number);
    }

    public static String decodeString(String codedStr){
        // Converts Traditional Chinese characters to Simplified ones with opencc4j.
        return ZhConverterUtil.toSimple(codedStr);
    }

    /**
     * 如果必要，将字符串解码。
     */
    public static String decodeIfEnabled(String s){
        return MyApplication.isChinaLocale ? MediaUtils.decodeString(s) : s;
    }

    /**
     * 读取视频目录下文件的文本内容，失败时返回null
     * @param fileName 视频目录下的文件名
     */
    public static String readFileText(String fileName){
        File file = new File(getVideoDir(), fileName);

        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Every line gets a newline appended, so a file holding "a\nb" with no final newline
            // comes back as "a\nb\n", and an empty file gives an empty string rather than null.
            while((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
