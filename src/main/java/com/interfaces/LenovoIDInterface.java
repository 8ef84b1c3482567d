/*
 * Binder protocol for five remote calls, each keyed by a transaction code from 1 to 5 under one
 * interface token. Stub is the service half: it checks the token and turns each code into a call
 * on its abstract methods, writing a no-exception header and then the result. Proxy is the client
 * half: it writes the token and any string argument, transacts, and reads the header and then the
 * value back in that order. getHelper picks between a local implementation and a Proxy for a given
 * binder.
 */
package com.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LenovoIDInterface extends IInterface {

    String getOaid();

    String getVaid();

    String getAaid(String appid);

    String getVaidForPackage(String packageName);

    boolean isSupported();

    /**
     * Service side: dispatches codes 1 to 5 to the abstract methods; Proxy is the matching
     * client.
     */
    public abstract static class Stub extends Binder implements LenovoIDInterface {
        public Stub() {
        }

        @Override
        protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is a descriptor query, so it is answered with the token string
            // instead of a method result.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                String result;
                switch (code) {
                    case 1:
                        // enforceInterface rejects a parcel whose leading token does not match,
                        // before any argument is read.
                        data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                        result = this.getOaid();
                        // The header must come before the value because the Proxy calls
                        // readException before readString.
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    case 2:
                        data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                        result = this.getVaid();
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    case 3:
                        data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                        boolean supported = this.isSupported();
                        reply.writeNoException();
                        // The boolean travels as an int, 1 for true and 0 for false, which
                        // Proxy.isSupported reads as nonzero meaning true.
                        reply.writeInt(supported ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                        // The string argument follows the token, in the same order that
                        // Proxy.getAaid writes them.
                        result = this.getAaid(data.readString());
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    case 5:
                        data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                        result = this.getVaidForPackage(data.readString());
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling, which returns
                        // false for codes it does not know.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                return true;
            }
        }

        /**
         * A null binder gives null; an in-process implementation is used directly, otherwise a
         * Proxy wraps the binder.
         */
        public static LenovoIDInterface getHelper(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface in = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
                return in != null && in instanceof LenovoIDInterface ? (LenovoIDInterface) in : new Proxy(binder);
            }
        }

        public static class Proxy implements LenovoIDInterface {
            /**
             * The binder that every Proxy call transacts on; it is set once in the constructor.
             */
            private IBinder iBinder;

            public Proxy(IBinder iBinder) {
                this.iBinder = iBinder;
            }

            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;

                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 1 equals IBinder.FIRST_CALL_TRANSACTION; the Proxy uses plain numbers
                    // that must match the Stub's cases.
                    this.iBinder.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block releases both parcels on success and on failure; result
                    // stays null if the call threw.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;

                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.iBinder.transact(2, data, reply, 0);
                    reply.readException();
                    // A null from readString, or any caught exception, leaves getVaid returning
                    // null.
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.iBinder.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as supported; if the call throws, result keeps its
                    // default of false.
                    result = 0 != reply.readInt();
                    // With no finally block here, the parcels are recycled separately in the try
                    // and in the catch.
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getAaid(String appid) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;

                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // The appid is written after the token, so Stub case 4 reads it with
                    // readString after enforceInterface.
                    data.writeString(appid);
                    this.iBinder.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getVaidForPackage(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;

                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    data.writeString(packageName);
                    // Code 5 pairs with Stub case 5, which passes the package name on to
                    // getVaidForPackage.
                    this.iBinder.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
