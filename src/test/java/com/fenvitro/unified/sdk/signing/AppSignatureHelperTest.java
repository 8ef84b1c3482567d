/*
 * Sets the package's signatures through Robolectric's package manager shadow and checks that
 * getSha1Signature formats the SHA-1 of the first certificate only, or gives "" when there is
 * none.
 */
package com.fenvitro.unified.sdk.signing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSignatureHelperTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The helper keeps results in a static cache, so clearing it keeps a value from an earlier
        // test from hiding the signatures set here.
        AppSignatureHelper.signatureCache.clear();
    }

    @Test
    public void sha1OfFirstCertificateIsColonSeparatedUpperHex() throws Exception {
        byte[] cert = {0x0A, 0x01, (byte) 0xFF, 0x30};
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature(cert), new Signature(new byte[] {1})};

        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            // Two uppercase hex digits per byte, joined by colons with none before the first:
            // bytes 0x0A, 0xFF give "0A:FF", and a 20-byte SHA-1 digest gives 59 characters.
            expected.append(expected.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertEquals(expected.toString(), AppSignatureHelper.getSha1Signature(app));
    }

    @Test
    public void noCertificateGivesEmptyString() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = null;
        assertEquals("", AppSignatureHelper.getSha1Signature(app));
    }
}
