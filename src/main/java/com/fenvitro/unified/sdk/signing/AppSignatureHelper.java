/*
 * Computes the SHA-1 fingerprint of the app's signing certificate as colon-separated uppercase
 * hex. getSha1Signature loads the package signatures once and digests each one with
 * digestSignature. It stores the list in a static cache keyed by algorithm name and returns the
 * first entry. On any failure it returns an empty string, and it does not throw.
 */
package com.fenvitro.unified.sdk.signing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class AppSignatureHelper {
    /**
     * A shared static map whose only key here is "SHA1". Entries last as long as the class stays
     * loaded.
     */
    public static HashMap<String, ArrayList<String>> signatureCache = new HashMap<>();

    public static String getSha1Signature(Context context) {
        String sha1 = "";
        String packName = context.getPackageName();
        if (packName != null) {
            ArrayList<String> signatureList = null;
            // After the first call the cached list is reused. This includes an empty list left by
            // a failed lookup, so the lookup is never retried.
            if (signatureCache.get("SHA1") != null) {
                signatureList = signatureCache.get("SHA1");
            } else {
                signatureList = new ArrayList<>();
                Signature[] signatures = null;
                try {
                    signatures = context.getPackageManager().getPackageInfo(
                            packName, PackageManager.GET_SIGNATURES).signatures;
                } catch (Exception e) {
                    LogUtil.e("AppSigning", e.toString());
                }
                try {
                    // If the lookup failed, signatures is null and the loop throws. The exception
                    // is caught and logged, and an empty list is cached.
                    for (Signature signature : signatures) {
                        //add Sha1 format signature
                        signatureList.add(digestSignature(signature, "SHA1"));
                    }
                } catch (Exception e) {
                    LogUtil.e("AppSigning", e.toString());
                }
                signatureCache.put("SHA1", signatureList);
            }

            // An empty list gives "", and otherwise the result is the first signature's digest.
            if (signatureList != null && signatureList.size() != 0) {
                sha1 = signatureList.get(0);
            }
        }
        return sha1;
    }

    public static String digestSignature(Signature signature, String algorithm) {
        byte[] rawCert = signature.toByteArray();
        // This value is returned if the algorithm is unavailable or digesting throws.
        String digestValue = "error!";
        try {
            MessageDigest digestInstance = MessageDigest.getInstance(algorithm);
            if (digestInstance != null) {
                byte[] digest = digestInstance.digest(rawCert);
                StringBuilder signDigest = new StringBuilder();
                for (byte b : digest) {
                    // The OR sets the upper 24 bits, so the hex string is always eight characters
                    // and substring(6) keeps exactly two, leading zero included. For example, byte
                    // 0x0A becomes ffffff0a, then "0a", then "0A".
                    signDigest.append(Integer.toHexString((0x000000FF & b) | 0xFFFFFF00).substring(6).toUpperCase());
                    signDigest.append(":");
                }
                // This drops the trailing colon, giving "AB:CD:...". The digest is never empty, so
                // the length is at least 1.
                digestValue = signDigest.substring(0, signDigest.length() - 1).toString();
            }
        } catch (Exception e) {
            LogUtil.e("AppSigning", e.toString());
        }
        return digestValue;
    }
}
