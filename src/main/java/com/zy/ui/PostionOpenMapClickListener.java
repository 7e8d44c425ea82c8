/*
 * On click, shows the destination in a map app, with fallbacks. If the com.baidu.BaiduMap package
 * is found, it starts a bdapp intent carrying the destination's coordinates, name and address.
 * Otherwise it shows a toast and tries a market search for that package; if no market app handles
 * it, it opens a browser search page instead. Each failed step toasts its own error string, and a
 * browser failure is only logged.
 */
package com.zy.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zy.utils.AppUtils;

class PostionOpenMapClickListener implements View.OnClickListener {
	final PostionActivity postionActivity;
	
	PostionOpenMapClickListener(PostionActivity activity){
		postionActivity = activity;
	}
	
	//onClick 百度地图
	public void onClick(View v) {
	
		if(AppUtils.isInternalFileExists("com.baidu.BaiduMap")){
			
			try {
				// Name and address are URI-encoded; a parse failure or an unstartable intent
				// lands in the catch and shows the error toast.
				Intent intent = Intent.getIntent("intent://map/marker?location="+postionActivity.destLat+","+postionActivity.destLon+"&title="+Uri.encode(postionActivity.destName)+"&content="+Uri.encode(postionActivity.destAddress)+"&src=yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				postionActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(postionActivity.getApplicationContext(), postionActivity.getString(R.string.Postion_ErrBaiduMap), Toast.LENGTH_SHORT).show();
			}
		}
		else{
			Toast.makeText(postionActivity.getApplicationContext(), postionActivity.getString(R.string.Postion_NoBaiduMap), Toast.LENGTH_SHORT).show();
			
			// The market: scheme needs an installed store app. Without one, startActivity throws
			// and the catch falls back to the browser.
			Uri uri = Uri.parse("market://search?q=pname:com.baidu.BaiduMap");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			try { 
				postionActivity.startActivity(intent); 
			} 
			catch ( Exception e ) { 
				e.printStackTrace();
				Toast.makeText(postionActivity.getApplicationContext(), postionActivity.getString(R.string.Postion_ErrMarket), Toast.LENGTH_LONG).show();
				
				Uri uri2 = Uri.parse("http://www.baidu.com/s?wd=%E7%99%BE%E5%BA%A6%E5%9C%B0%E5%9B%BE+apk");
				Intent intent2 = new Intent(Intent.ACTION_VIEW,uri2);
				try { 
					postionActivity.startActivity(intent2); 
				} 
				catch ( Exception e2 ) { 
					// 打开浏览器失败，忽略不作处理
					e2.printStackTrace();
				} 
			} 
		}
	}
}
