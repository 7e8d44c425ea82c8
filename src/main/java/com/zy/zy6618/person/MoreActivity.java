/*
 * Provides a settings screen. It toggles image loading, shows and clears a cache folder on
 * external storage, and checks the server for a newer build that it can download and install. It
 * also opens the feedback, contact, about and share screens. The image choice lives in photoCheck
 * and GlobalConfig.enabled and is written to preferences in onPause. A version check runs
 * checkVersion, then handleVersionResponse, then showUpdateDialog. showDownloadDialog starts
 * DownloadThread, which reports to downloadHandler with messages 1, 2 and 3. installApk opens the
 * downloaded file only if it passes a package-name and signature check.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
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
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/** 更多功能界面 */
public class MoreActivity extends FragmentActivity implements View.OnClickListener,FragmentShareDialog.ShareCallback {
	private SharedPreferences prefs;
	/**
	 * Selected means images are not loaded; the saved preference and GlobalConfig.enabled hold the
	 * opposite value.
	 */
	private CheckBox photoCheck; // 是否加载图片
	/**
	 * Set on any tap of the checkbox, so onPause writes the preference only when the user changed
	 * it.
	 */
	private boolean photoChanged; // 加载图片是否发生变化
	TextView versionText; // 版本
	/**
	 * Set in initViews to shop/cache/ under external storage; the clear-cache action deletes this
	 * folder.
	 */
	String cacheDir; // 缓存文件夹目录
	TextView cashSizeText; // 缓存文件大小
	String tempPath;

	/**
	 * Set by DownloadThread only when external storage is mounted; installApk builds the file path
	 * from it, so it is null until a download has run.
	 */
	private String downloadDir; // 下载文件夹目录

	private FragmentShareDialog shareDialog = null;

    // 下载APK时提示显示对话框
    private Dialog updateDialog;
    // APK包名
    private String apkFileName = "";
    /**
     * The download loop checks this after each chunk; once it is true, the loop ends without
     * sending the finish message.
     */
    boolean cancelDownload = false;
    // 当前安装版本
    private int currentBuild = 0;
	// 下载的APK版本
	String latestVersion = "1.0";
    // 服务器版本
    private int latestBuild = 0;
    // 强制更新标识
    private boolean mustUpdate  = false;
    // 更新说明
    private String updateLog = "";

    /**
     * A percentage from 0 to 100, written by DownloadThread just before each message 1 to
     * downloadHandler.
     */
    int downloadProgress;
    /**
     * Assigned in showDownloadDialog from the inflated update layout, before DownloadThread
     * starts.
     */
    ProgressBar progressBar;

	// 取得缓存大小事件
	@SuppressLint("HandlerLeak")
	Handler handler = new MoreCacheSizeHandler(this);
	// 检查版本
	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new MoreHandler(this);

	//下载处理
	@SuppressLint("HandlerLeak")
	Handler downloadHandler = new SoftUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		// The cache size is recomputed on every resume, on a new thread, so it reflects any
		// clearing done since the last visit.
		super.onResume();
		// 取得缓存文件大小
		new Thread(new CacheSizeLoader(this)).start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// 设置加载图片
		if (photoChanged) {
			// Stores the inverse of the checkbox: an unselected box means images load, so true is
			// saved.
			SharedPreferences prefs = getSharedPreferences("pref_file_name",
					MODE_PRIVATE);
			prefs.edit()
					.putBoolean("edit_key_photo", !photoCheck.isSelected())
					.commit();
		}
	}
	
	/***
	 * 初始化控件及变量
	 */
	private void initViews() {
		// 设置标题
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_person_more);

		// 标题返回事件
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		// 是否加载图片控件句柄
		photoCheck = (CheckBox) findViewById(R.id.chkPhoto);
		photoCheck.setOnClickListener(this);
		// 缓存文件夹目录
		cacheDir = Environment.getExternalStorageDirectory() + "/shop/cache/";
		// 默认是否加载图片
		prefs = getSharedPreferences("pref_file_name", MODE_PRIVATE);
		// The default is true, so with no saved value images load and the box starts unselected.
		if (prefs.getBoolean("edit_key_photo", true)) {
			photoCheck.setSelected(false);
		} else {
			photoCheck.setSelected(true);
		}
		// 本地辅助数据大小
		cashSizeText = (TextView) findViewById(R.id.tvCashFileSize);
		// 版本更新文本
		versionText = (TextView) findViewById(R.id.tvVersion);

		// 事件
		findViewById(R.id.layoutSettingPhoto).setOnClickListener(this);
		findViewById(R.id.layoutCleanCash).setOnClickListener(this);
		findViewById(R.id.layoutAboutZuoyou).setOnClickListener(this);
		findViewById(R.id.layoutContactUs).setOnClickListener(this);
		findViewById(R.id.layoutVersionUpdate).setOnClickListener(this);
		findViewById(R.id.layoutShowWithFriend).setOnClickListener(this);
		findViewById(R.id.layoutFeedBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder;
		switch (v.getId()) {
		// 标题返回按钮事件
		case R.id.btnTitleBack:
			finish();
			break;
		// 加载图片复选按钮事件
		case R.id.chkPhoto:
			// Flips the selection by hand and mirrors it into GlobalConfig.enabled at once; the
			// preference itself is written only in onPause.
			if (photoCheck.isSelected()) {
				photoCheck.setSelected(false);
				// 加载图片
				GlobalConfig.enabled = true;
			} else {
				photoCheck.setSelected(true);
				// 不加载图片
				GlobalConfig.enabled = false;
			}
			photoChanged = true;
			break;
		// 清除缓存
		case R.id.layoutCleanCash:
			// Nothing happens when the folder is missing; otherwise deletion waits for the confirm
			// button's listener.
			File cacheFile = new File(cacheDir);
			// 缓存目录存在
			if (cacheFile.exists()) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(
						R.string.Alert_Information));
				builder.setMessage(getResources().getString(
						R.string.person_sysytem_set_clean_alert_info));
				// 确定
				builder.setPositiveButton(getResources().getString(
						R.string.Alert_Ok), new ClearCacheClickListener(this));
				// 取消
				builder.setNeutralButton(getString(R.string.Alert_Cancel), null);
				builder.setCancelable(true);
				builder.show();
			}
			break;
		// 意见反馈
		case R.id.layoutFeedBack:
			CommonUtils.openActivity(this, PersonMyFeedBackActivity.class);
			break;
		// 版本更新
		case R.id.layoutVersionUpdate:
            checkVersion();
			break;
		// 推荐给好友
		case R.id.layoutShowWithFriend:
			// The share dialog is built once and reused on later taps.
			if (shareDialog == null) {
				shareDialog = FragmentShareDialog.newInstance("",
						getString(R.string.Share_SoftwareInforHint1), "",
						getString(R.string.Share_SoftwareInforHint2));
			}
			shareDialog.show(getSupportFragmentManager(), "shareDialog");
			break;
		case R.id.layoutContactUs:
			CommonUtils.openActivity(this, ContactUsActivity.class);
			break;
		// 关于我们
		case R.id.layoutAboutZuoyou:
			CommonUtils.openActivity(this, AboutActivity.class);
			break;
		default:
			break;
		}
	}

	/** 供外部回调递归删除缓存文件 */
	static void clearCache(MoreActivity activity, File file) {
		// Static entry so a listener that holds only an activity reference can start the recursive
		// delete.
		activity.deleteRecursively(file);
	}

	/** 递归删除一个目录及其所有文件  */
	void deleteRecursively(File file) {
		// Deletes depth-first: files go first, then each directory once its children are handled.
		// A null listFiles result is treated like an empty folder. Delete results are not checked,
		// so a file that cannot be removed leaves its parent directories in place.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if ((files == null) || (files.length == 0)) {
					file.delete();
				} else {
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]);
					}
					file.delete();
				}
			}
		}
	}

	/** 检查版本 */
	private void checkVersion() {
        // apkFileName becomes the package name plus ".apk", so package a.b gives a.b.apk.
        // currentBuild is read now so the reply can be compared with the installed build.
        apkFileName = getAppPackage(this) + ".apk";
        currentBuild = getVersionCode(this);

		// The request body is an empty JSON object; the reply is parsed by handleVersionResponse.
		new ApiRequest(versionHandler).request(this, true,
				"http://app2.shop.example/api.aspx",
				"getVersionInfor", new JSONObject().toString());
	}

	/** 供处理器转交版本应答数据 */
	static void onVersionResponse(MoreActivity activity, String response) {
		// Static entry for passing the raw version reply into handleVersionResponse.
		activity.handleVersionResponse(response);
	}

	/** 解析获取到的应答数据 */
	void handleVersionResponse(String response){
		String status = "0";
		String errInfor = "";
		try{
			// build stays -1 when the status is not "1" or returnData is empty, which leads to the
			// branch that only shows latestVersion.
			int build=-1;
			JSONObject jsObj = new JSONObject(response);
			if (jsObj.has("status"))
				status = jsObj.getString("status");
			if (jsObj.has("statusMsg"))
				errInfor = jsObj.getString("statusMsg");
			if (status.equals("1")) {
				// getString returns returnData as text, so any non-empty value passes and the
				// nested object is then read.
				if (jsObj.getString("returnData").length() > 0) {
					jsObj = jsObj.getJSONObject("returnData");
					latestVersion = jsObj.getString("version");
					// A non-numeric build or mustMinBuild throws NumberFormatException, which the
					// catch turns into the error toast. mustUpdate is true when the installed
					// build is below mustMinBuild: installed 12 with minimum 13 gives true, and
					// installed 13 gives false.
					build = Integer.valueOf(jsObj.getString("build"));
                    // 此值为true时强制更新(不然用户不升级就无法使用)
                    mustUpdate = (currentBuild < Integer.parseInt(jsObj.getString("mustMinBuild")));
                    // 更新说明
                    updateLog = jsObj.getString("log");
				}
            } else {
                errInfor = getString(R.string.Error_Plugin_Err)
                        + errInfor.substring(0, Math.min(255, errInfor.length()));
                Toast.makeText(this, errInfor, Toast.LENGTH_LONG).show();
            }
            // latestBuild keeps the server build, or -1 when none was read, for the update dialog
            // text.
            latestBuild = build;     // 服务器版本
            if (build < 0) { // 获取不到最新版本
                versionText.setText( latestVersion );
            } else { // 已获取到最新版本
                // For example, installed build 12 and server build 15 hide the version text, show
                // the new-version mark and open the update dialog. A server build of 12 or lower
                // shows the version and a no-update toast.
                if (build > currentBuild) { // 需要更新
                    versionText.setVisibility(View.GONE);
                    findViewById(R.id.ivNewVersion)
                            .setVisibility(View.VISIBLE);
                    showUpdateDialog();
                } else { // 已是最新版本
                    versionText.setText( latestVersion );
                    Toast.makeText(MoreActivity.this,
                            getString(R.string.soft_update_no), Toast.LENGTH_SHORT)
                            .show();
                }
            }
		}
		catch(Exception ex){
			AppUtils.showErrorToast(this);
			ex.printStackTrace();
		}
	}

    private void showUpdateDialog() {
        // The message starts with the formatted version and build, followed by the server log.
        // When mustUpdate is set, the negative button text changes and an extra notice is
        // appended.
        String btnText = getString(R.string.soft_update_later);
        String logText = String.format(getString(R.string.soft_update_info), latestVersion, latestBuild) + updateLog;
        if (mustUpdate) {
            btnText = getString(R.string.soft_update_must);
            logText = logText + "\n\n" + getString(R.string.soft_update_must_info);
        }

        AlertDialog.Builder ab = new AlertDialog.Builder(MoreActivity.this);
        ab.setTitle(String.format(getString(R.string.soft_update_title), latestVersion));
        ab.setMessage( logText );
        // Not cancelable, so the dialog closes only through one of its two buttons.
        ab.setCancelable(false);
        ab.setPositiveButton(R.string.soft_update_updatebtn,
                new MoreConfirmDialogListener(this));
        ab.setNegativeButton( btnText, new DismissDialogListener(this) );
        ab.create().show();
    }

    /**
     * 显示下载对话框
     */
    final void showDownloadDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.soft_updating);

        View v = LayoutInflater.from(this).inflate(R.layout.activity_update, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // Not cancelable; the negative button is the only way to close it by hand.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.soft_update_cancel, new ExitDialogListener(this));

        updateDialog = builder.create();
        updateDialog.show();

        // 开始下载
        new DownloadThread().start();
    }

    /** 安装APK */
    final void installApk() {
        // APK新文件
        File apkfile = new File(downloadDir, apkFileName);
        // Returns silently if the file is missing or fails isSignedLikeThisApp, so nothing is
        // installed.
        if (!apkfile.exists() || !isSignedLikeThisApp(apkfile)) {
			return;
		}
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The file URI is built from the path under downloadDir and apkFileName.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
		// Ends this app's process right after starting the installer.
		System.exit(0);
    }

    /** 校验APK文件的包名及签名与当前应用一致 */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(
                apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must parse and carry this app's own package name.
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Both signature arrays must exist and the archive's must be non-empty; Arrays.equals
            // then requires the same signatures in the same order.
            return installed.signatures != null && archiveInfo.signatures != null
                    && archiveInfo.signatures.length > 0
                    && Arrays.equals(installed.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found, the check fails.
            e.printStackTrace();
            return false;
        }
    }

    //下载新版APK文件
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
				// Without mounted external storage, nothing is downloaded and the dialog is simply
				// dismissed.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 下载文件夹名称
					downloadDir = Environment.getExternalStorageDirectory() + "/Download/";
					File file = new File(downloadDir);
					if (!file.exists()) {
						// 创建文件夹
						file.mkdirs();
					}
					URL url = new URL("http://www.shop.example/app/download/shop_android.apk");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					conn.connect();
					// Used for the percentage: with length 2,000,000 and count 500,000,
					// downloadProgress is 25.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					File ApkFile = new File(downloadDir, apkFileName);
					fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					// Reads 1024-byte chunks and sends message 1 after each read. When read
					// returns 0 or less, it sends message 2 and exits. The loop also ends after a
					// chunk once cancelDownload is true.
					do {
						int numread = is.read(buf);
						count += numread;
						// 当前进度
						downloadProgress = (int) (((float) count / length) * 100);
						// 更新进度
						downloadHandler.sendEmptyMessage(1);
						if (numread <= 0) {
							// 下载完成
							downloadHandler.sendEmptyMessage(2);
							break;
						} else { // 写入文件
							fos.write(buf, 0, numread);
						}
					} while (!cancelDownload);// 点击取消就停止下载
					// Streams are closed here on the normal path; the finally block closes them
					// quietly on every path and disconnects.
					fos.close();
					is.close();
					} finally {
						AppUtils.closeQuietly(fos);
						AppUtils.closeQuietly(is);
						conn.disconnect();
					}
				}
            } catch (MalformedURLException e) {
                e.printStackTrace();
				// Errors send message 3 to downloadHandler; MalformedURLException is also an
				// IOException, so both branches do the same.
				downloadHandler.sendEmptyMessage(3);
            } catch (IOException e) {
                e.printStackTrace();
				downloadHandler.sendEmptyMessage(3);
            }
            // 取消下载对话框显示
			updateDialog.dismiss();
        }
	}

	/** 获取应用包名 */
	private String getAppPackage(Context context) {
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// 取得当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to "1.0" when the lookup fails, which would make apkFileName "1.0.apk".
		return "1.0";
	}

    /** 获取应用版本号 */
    private int getVersionCode(Context context) {
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// 取得当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to 1 when the lookup fails.
		return 1;
	}

	@Override
	public void onShareMessage(String message) {
		// ShareCallback method; shows the given message to the user.
		CommonUtils.showMessage(this, message);
	}
}
