/*
 * Decrypts a Base64 string with DES in ECB mode and PKCS5 padding, keyed by the UTF-8 bytes of a
 * string resource. The result is read as UTF-8, and any failure is thrown to the caller.
 */
package com.gallavik.nxtapp.common;

import android.util.Base64;

import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发的加密串（如视频流地址）的解密：DES/ECB/PKCS5Padding，8 字节密钥 R.string.secretkey，Base64 文本
 */
public class AESSafe {

	public static String desDecrypt(String text) throws Exception {
		String key = NXTAPPApplication.getInstance().getString(R.string.secretkey);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
	}
}
