/*
 * Implements an X509TrustManager whose client and server checks each look up the platform's
 * default X509 trust manager and defer to it. A chain the default manager rejects therefore fails
 * with that manager's CertificateException. The callback given to the constructor is stored in a
 * field.
 */
package com.zy.zy6618.wxapi;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final SslUtil.TrustCallback callback;
	TrustAllManager(SslUtil.TrustCallback callback) {
		this.callback = callback;
	}

	// certificate checks are delegated to the platform's default trust store
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trust anchors.
			factory.init((KeyStore) null);
			// The first X509TrustManager among the returned managers is used, and any others are
			// skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Algorithm or keystore failures are rewrapped so the check methods keep their
			// declared CertificateException type.
			throw new CertificateException(e);
		}
		// Reached when the factory yields no X509TrustManager, so the check fails instead of
		// accepting the chain.
		throw new CertificateException("No default X509TrustManager");
	}
	
	@Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager().checkClientTrusted(chain, authType);
	}

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A fresh default manager is built on every check, since nothing is cached between calls.
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Advertises no accepted issuers, returning an empty array rather than null.
        return new X509Certificate[0];
    }
}
