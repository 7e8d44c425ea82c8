/*
 * Startup screen that loads the saved login state into GlobalConfig, asks the server for version
 * information, and then either offers an update or moves on. The version reply reaches
 * handleVersionResult through versionHandler. A newer build opens the update dialog; otherwise
 * navigateNext logs in again with stored credentials or schedules navigation after 200 ms.
 * DownloadThread writes the APK to the Download folder and sends message 1 for progress, 2 at end
 * of stream and 3 on an I/O failure to downloadHandler. installApk launches the installer once the
 * file's package name and signatures match this app.
 */
package com.zy.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;

import org.json.JSONObject;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

public class SplashActivity extends Activity {
    SharedPreferences prefs;
    /**
     * Set by DownloadThread to the external Download path and read by installApk; it is null until
     * a download has run with storage mounted.
     */
    private String downloadDir;
    /**
     * Percent of the content length received so far, written by the download thread before each
     * message 1.
     */
    int downloadProgress;
    AlertDialog updateDialog;
    ProgressBar updateProgressBar;
    /**
     * The same object as updateDialog; the download thread dismisses it when it ends.
     */
    private Dialog progressDialog;
    /**
     * The package name plus ".apk", set in checkUpdate and used as the download file name.
     */
    private String apkFileName = "";
    /**
     * Checked by the download loop after each chunk is written; once it is set, the loop stops
     * without sending message 2.
     */
    boolean downloadCancelled = false;
    /**
     * The installed versionCode, compared with the server's build and mustMinBuild.
     */
    private int currentBuild = 0;
    private String latestVersion = "1.0";
    /**
     * Stays -1 when the reply had no usable build, which leads to navigateNext instead of the
     * dialog.
     */
    private int latestBuild = 0;
    /**
     * True when the installed build is below the server's mustMinBuild; switches the dialog to its
     * mandatory-update texts.
     */
    boolean mustUpdate = false;
    private String updateLog = "";

    @SuppressLint("HandlerLeak")
    Handler loginHandler = new LoginHandler(this);

    @SuppressLint("HandlerLeak")
    private Handler versionHandler = new VersionHandler(this);

    @SuppressLint("HandlerLeak")
    Handler downloadHandler = new DownloadProgressHandler(this);

    /**
     * Downloads the APK on a background thread into downloadDir/apkFileName. When external storage
     * is not mounted, it skips the download and only dismisses the dialog.
     */
    class DownloadThread extends Thread {
        DownloadThread() {
        }

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals("mounted")) {
                    SplashActivity.this.downloadDir = Environment.getExternalStorageDirectory() + "/Download/";
                    File file = new File(SplashActivity.this.downloadDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    HttpURLConnection cn = (HttpURLConnection) new URL("http://www.store.example/app/download/store_android.apk").openConnection();
                    cn.connect();
                    // The content length is -1 when the server does not send one, which makes the
                    // computed percentage negative.
                    int len = cn.getContentLength();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = cn.getInputStream();
                        fos = new FileOutputStream(new File(SplashActivity.this.downloadDir, SplashActivity.this.apkFileName));
                        byte[] bytes = new byte[1024];
                        int total = 0;
                        do {
                            int count = is.read(bytes);
                            // read returns -1 at end of stream, so Math.max keeps the total
                            // unchanged on the last call.
                            total += Math.max(count, 0);
                            // Example: with len 2048, after the first 1024-byte read the total is
                            // 1024 and the progress is 1024/2048*100 = 50.
                            SplashActivity.this.downloadProgress = (int) ((((float) total) / ((float) len)) * 100.0f);
                            SplashActivity.this.downloadHandler.sendEmptyMessage(1);
                            // At end of stream, message 2 follows the final progress message and
                            // the loop ends.
                            if (count <= 0) {
                                SplashActivity.this.downloadHandler.sendEmptyMessage(2);
                                break;
                            } else {
                                fos.write(bytes, 0, count);
                            }
                        } while (!SplashActivity.this.downloadCancelled);
                    } finally {
                        // The finally block closes both streams and disconnects after success,
                        // cancellation or an exception.
                        AppUtils.closeQuietly(fos);
                        AppUtils.closeQuietly(is);
                        cn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both failure types are reported to downloadHandler as message 3.
                SplashActivity.this.downloadHandler.sendEmptyMessage(3);
            } catch (IOException e2) {
                e2.printStackTrace();
                SplashActivity.this.downloadHandler.sendEmptyMessage(3);
            }
            // Runs after completion, cancellation, failure or unmounted storage.
            SplashActivity.this.progressDialog.dismiss();
        }
    }

    /**
     * GlobalConfig.enabled is false only when no network is available and the "edit_key_photo"
     * preference (default true) is false. The stored credentials are then copied into GlobalConfig
     * before the update check starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (CommonUtils.isNetworkAvailable(this)) {
            GlobalConfig.enabled = true;
        } else if (getSharedPreferences("pref_file_name", 0).getBoolean("edit_key_photo", true)) {
            GlobalConfig.enabled = true;
        } else {
            GlobalConfig.enabled = false;
        }
        this.prefs = getSharedPreferences("pref_file_name", 0);
        GlobalConfig.userId = this.prefs.getString("user", "");
        GlobalConfig.userPwd = this.prefs.getString("pwd", "");
        GlobalConfig.loggedIn = this.prefs.getBoolean("loginok", false);
        checkUpdate();
    }

    /**
     * Users marked as logged in are re-authenticated with their stored credentials; everyone else
     * continues after 200 ms.
     */
    final void navigateNext() {
        if (GlobalConfig.loggedIn) {
            requestLogin();
        } else {
            navigateLater(200);
        }
    }

    /**
     * Clears loggedIn first, so it stays false unless handleLoginResult sees a successful reply.
     * The stored id and password are sent over HTTPS to getUserLogin, and the reply goes to
     * loginHandler.
     */
    private void requestLogin() {
        GlobalConfig.loggedIn = false;
        JSONObject json = new JSONObject();
        try {
            json.put("userId", GlobalConfig.userId);
            json.put("userPwd", GlobalConfig.userPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ApiRequest(this.loginHandler).send(this, false, "https://app2.store.example/api.aspx", "getUserLogin", json.toString());
    }

    /**
     * On status "1" with a non-empty returnData, saves the URL-decoded nick, image and mobile
     * under displayName, image and phone, then sets loggedIn. Any other status leaves loggedIn
     * false without a message; an exception shows the generic error toast.
     */
    final void handleLoginResult(String response) {
        String status = "0";
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                status = json.getString("status");
            }
            if (json.has("statusMsg")) {
                json.getString("statusMsg");
            }
            if (status.equals("1") && json.getString("returnData").length() > 0) {
                JSONObject data = json.getJSONObject("returnData");
                String nick = URLDecoder.decode(data.getString("nick"), "UTF-8");
                SharedPreferences.Editor editor = getSharedPreferences("pref_file_name", 0).edit();
                editor.putString("displayName", nick);
                editor.putString("image", URLDecoder.decode(data.getString("image"), "UTF-8"));
                editor.putString("phone", URLDecoder.decode(data.getString("mobile"), "UTF-8"));
                editor.commit();
                GlobalConfig.loggedIn = true;
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }

    /**
     * Posts DelayedNavigateTask after delayMillis on a new Handler bound to the calling thread's
     * Looper.
     */
    void navigateLater(int delayMillis) {
        new Handler().postDelayed(new DelayedNavigateTask(this), (long) delayMillis);
    }

    /**
     * Records the APK file name and the installed build before the request, because
     * handleVersionResult and DownloadThread read them. getVersionInfor is sent with an empty JSON
     * body, and the reply goes to versionHandler.
     */
    public void checkUpdate() {
        this.apkFileName = String.valueOf(readPackageName(this)) + ".apk";
        this.currentBuild = readVersionCode(this);
        new ApiRequest(this.versionHandler).send(this, false, "http://app2.store.example/api.aspx", "getVersionInfor", new JSONObject().toString());
    }

    /**
     * Returns the package name reported by PackageManager, or "" when the lookup throws.
     */
    private String readPackageName(Context ctx) {
        String pkgName = "";
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return pkgName;
        }
    }

    /**
     * Returns the installed versionCode, or 1 when the lookup throws.
     */
    private int readVersionCode(Context ctx) {
        int versionCode = 1;
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
    }

    /**
     * Example: with an installed build of 5, a reply with build 7 and mustMinBuild 6 sets
     * mustUpdate and shows the dialog. A reply with build 5 goes to navigateNext. A non-numeric
     * build lands in the catch, which also calls navigateNext.
     */
    final void handleVersionResult(String response) {
        String status = "0";
        String msg = "";
        int build = -1;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status")) {
                status = json.getString("status");
            }
            if (json.has("statusMsg")) {
                msg = json.getString("statusMsg");
            }
            if (status.equals("1")) {
                if (json.getString("returnData").length() > 0) {
                    JSONObject data = json.getJSONObject("returnData");
                    this.latestVersion = data.getString("version");
                    build = Integer.valueOf(data.getString("build")).intValue();
                    this.mustUpdate = this.currentBuild < Integer.parseInt(data.getString("mustMinBuild"));
                    this.updateLog = URLDecoder.decode(data.getString("log"), "UTF-8");
                }
            } else {
                Toast.makeText(this, getString(R.string.Error_Plugin_Err) + msg.substring(0, Math.min(255, msg.length())), Toast.LENGTH_LONG).show();
            }
            // build is still -1 unless status "1" came with returnData, so a failed status ends in
            // navigateNext after the toast.
            this.latestBuild = build;
            if (this.latestBuild < 0) {
                navigateNext();
            } else if (this.latestBuild > this.currentBuild) {
                showUpdateDialog();
            } else {
                navigateNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            navigateNext();
        }
    }

    /**
     * Inflates the update dialog with the title, build and log filled in, and keeps the progress
     * area hidden. Both layouts are passed to UpdateClickListener. The dialog cannot be cancelled
     * by the back key or by touching outside it.
     */
    private void showUpdateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_soft_update, null);
        Button btnLater = (Button) view.findViewById(R.id.btnExit);
        Button btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        LinearLayout layButton = (LinearLayout) view.findViewById(R.id.layButton);
        LinearLayout layProgress = (LinearLayout) view.findViewById(R.id.layProgress);
        layProgress.setVisibility(View.GONE);
        this.updateProgressBar = (ProgressBar) view.findViewById(R.id.pbUpdate);
        this.updateDialog = new AlertDialog.Builder(this).create();
        this.progressDialog = this.updateDialog;
        this.updateDialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(String.format(getString(R.string.soft_update_title), this.latestVersion));
        ((TextView) view.findViewById(R.id.tvBuild)).setText(String.format(getString(R.string.soft_update_build), Integer.valueOf(this.latestBuild)));
        ((TextView) view.findViewById(R.id.tvUpdateLog)).setText(this.updateLog);
        TextView tvMustHint = (TextView) view.findViewById(R.id.tvMustHint);
        if (this.mustUpdate) {
            tvMustHint.setVisibility(View.VISIBLE);
            btnLater.setText(getString(R.string.soft_update_must));
        } else {
            tvMustHint.setVisibility(View.GONE);
            btnLater.setText(getString(R.string.soft_update_later));
        }
        btnLater.setOnClickListener(new ExitClickListener(this));
        btnUpdate.setOnClickListener(new UpdateClickListener(this, layButton, layProgress));
        btnCancel.setOnClickListener(new CancelUpdateClickListener(this));
        this.updateDialog.setCancelable(false);
        this.updateDialog.show();
        // The window is the screen width minus 60dp wide and 225dp high; for example, a 1080px
        // screen at density 3 gives 900 by 675 px.
        this.updateDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels - ((int) (60.0f * getResources().getDisplayMetrics().density)), (int) (225.0f * getResources().getDisplayMetrics().density));
        // The view is set after show(), so it replaces the layout that AlertDialog installs when
        // it is first shown.
        this.updateDialog.getWindow().setContentView(view);
    }

    final void installApk() {
        File file = new File(this.downloadDir, this.apkFileName);
        if (file.exists() && hasSameSigner(file)) {
            Intent it = new Intent("android.intent.action.VIEW");
            it.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(it);
            System.exit(0);
        } else {
            // Not a package this app can be updated with: reported like a failed download.
            this.downloadHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or names a different
     * package. Otherwise it compares the installed and archived signature arrays in order with
     * Arrays.equals; a failed lookup of the installed package also returns false.
     */
    private boolean hasSameSigner(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
