package com.lanvelor.fnsdk.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprints of an installed package's signing certificates.
 */
public class AppSignUtil {
	/** One upper-case hex fingerprint ("AB:CD:...") per signature, by "MD5", "SHA1" or "SHA256"; empty on failure. */
	public static List<String> getSignInfo(Context context, String packageName, String algorithm) {
		List<String> list = new ArrayList<String>();
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			// Only the two short names are mapped to their JCA names; any other name, "MD5"
			// included, goes to MessageDigest unchanged.
			MessageDigest digest = MessageDigest.getInstance("SHA1".equals(algorithm) ? "SHA-1" : "SHA256".equals(algorithm) ? "SHA-256" : algorithm);
			for (Signature signature : signatures) {
				StringBuilder hex = new StringBuilder();
				// digest() resets the digest, so one instance serves every signature in turn.
				for (byte b : digest.digest(signature.toByteArray())) {
					// A colon goes before every byte but the first: bytes 0xAB and 0x0C give
					// "AB:0C".
					hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
				}
				list.add(hex.toString());
			}
		} catch (Exception e) {
			// On a failure the list holds the fingerprints already made, which is none when the
			// lookup or algorithm fails.
			e.printStackTrace();
		}
		return list;
	}
}
