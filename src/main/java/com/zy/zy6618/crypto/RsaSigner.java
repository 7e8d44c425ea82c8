package com.zy.zy6618.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	/**
	 * 
	 * @param text
	 *            text to be sign
	 * @param privateKey
	 *            base64 string of private key, format PKCS#8
	 * @return a sign string
	 */
	public static String sign(String text, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature sign = Signature.getInstance("SHA1WithRSA");
			sign.initSign(priKey);
			sign.update(text.getBytes("UTF-8"));
			return Base642.encode(sign.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
