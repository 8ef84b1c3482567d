/*
 * Checks the binder clients of several device-ID interfaces against in-process binders: a Stub
 * implemented in the test for the local path, and service() binders that answer raw transactions
 * for the proxy path. Each client is expected to return the service's value on success, and null
 * or false when the service answers with an exception.
 */
package com.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorIdClientsTest {

    /** A binder that answers as a vendor's ID service would: a value for one code, else an error. */
    static Binder service(final int code, final String descriptor, final Object value) {
        return new Binder() {
            @Override
            protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) {
                // Throws when the caller wrote a different interface token, so a client using the
                // wrong descriptor fails here.
                data.enforceInterface(descriptor);
                // Any other code, or a null value, gets a SecurityException written into the
                // reply, which the clients are expected to turn into null or false; returning true
                // marks each code as handled.
                if (c != code || value == null) {
                    reply.writeException(new SecurityException("no id"));
                } else if (value instanceof Integer) {
                    reply.writeNoException();
                    reply.writeInt((Integer) value);
                } else {
                    reply.writeNoException();
                    reply.writeString((String) value);
                }
                return true;
            }
        };
    }

    @Test
    public void lenovoClientReadsEachValueFromTheProjectsOwnService() {
        LenovoIDInterface.Stub stub = new LenovoIDInterface.Stub() {
            public String getOaid() { return "oaid-1"; }
            public String getVaid() { return "vaid-1"; }
            public String getAaid(String appid) { return "aaid-" + appid; }
            public String getVaidForPackage(String pkg) { return "vaid-" + pkg; }
            public boolean isSupported() { return true; }
            public IBinder asBinder() { return this; }
        };
        // The calls below reach the stub's own methods, and getHelper(null) is expected to give
        // null.
        LenovoIDInterface client = LenovoIDInterface.Stub.getHelper(stub);
        assertEquals("oaid-1", client.getOaid());
        assertEquals("vaid-1", client.getVaid());
        assertEquals("aaid-app", client.getAaid("app"));
        assertEquals("vaid-com.x", client.getVaidForPackage("com.x"));
        assertTrue(client.isSupported());
        assertNull(LenovoIDInterface.Stub.getHelper(null));

        // Code 99 matches no method and the value is null, so every call gets the exception reply.
        LenovoIDInterface failing = new LenovoIDInterface.Stub.Proxy(service(99, "com.zui.deviceidservice.IDeviceidInterface", null));
        assertNull(failing.getOaid());
        assertFalse(failing.isSupported());
    }

    @Test
    public void samsungStubIsUsedLocallyAndProxyReadsTheRemoteId() {
        SamsungIDInterface.Stub stub = new SamsungIDInterface.Stub() {
            public String getID() { return "sam-1"; }
            public IBinder asBinder() { return this; }
        };
        // On the stub, getID reaches its local method; on a service binder, code 1 under
        // descriptor d carries the id back.
        assertEquals("sam-1", SamsungIDInterface.Stub.asInterface(stub).getID());
        String d = "com.samsung.android.deviceidservice.IDeviceIdService";
        assertEquals("sam-2", SamsungIDInterface.Stub.asInterface(service(1, d, "sam-2")).getID());
        assertNull(new SamsungIDInterface.Proxy(service(1, d, null)).getID());
    }

    @Test
    public void huaweiAndAsusClientsReadTheIdAndGiveNullOrFalseOnFailure() {
        String hw = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
        assertEquals("hw-1", new HWIDInterface.HWID(service(IBinder.FIRST_CALL_TRANSACTION, hw, "hw-1")).getIDs());
        // getBoos uses the code after getIDs and reads an int: 0 gives true and 1 gives false.
        assertTrue(new HWIDInterface.HWID(service(IBinder.FIRST_CALL_TRANSACTION + 1, hw, 0)).getBoos());
        assertFalse(new HWIDInterface.HWID(service(IBinder.FIRST_CALL_TRANSACTION + 1, hw, 1)).getBoos());
        assertNull(new HWIDInterface.HWID(service(IBinder.FIRST_CALL_TRANSACTION, hw, null)).getIDs());
        // A null value fails every code, so getBoos gives false here as well.
        assertFalse(new HWIDInterface.HWID(service(IBinder.FIRST_CALL_TRANSACTION, hw, null)).getBoos());

        String asus = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
        assertEquals("asus-1", new ASUSIDInterface.ASUSID(service(IBinder.FIRST_CALL_TRANSACTION + 2, asus, "asus-1")).getID());
        // getID uses FIRST_CALL_TRANSACTION + 2, so a service answering only the first code gives
        // null.
        assertNull(new ASUSIDInterface.ASUSID(service(IBinder.FIRST_CALL_TRANSACTION, asus, "x")).getID());
    }
}
