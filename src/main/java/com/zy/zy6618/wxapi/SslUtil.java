package com.zy.zy6618.wxapi;

/**
 * SSL helpers of the WeChat pay package: TrustAllManager keeps a TrustCallback.
 */
class SslUtil {
	interface TrustCallback {
	}
}
