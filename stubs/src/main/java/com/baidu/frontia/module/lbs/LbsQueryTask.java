// Stand-in for the Baidu Frontia SDK's LBS query task (com.baidu.frontia.module.lbs.LbsQueryTask):
// only its result listener is used.
package com.baidu.frontia.module.lbs;

public class LbsQueryTask {
	public interface LbsQueryListener {
		void onSuccess(Object result);

		void onFailure(int code, String message);
	}
}
