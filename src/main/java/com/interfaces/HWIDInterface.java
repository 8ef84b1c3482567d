/*
 * Client-side binder wrapper in which each call writes the interface token, transacts with the
 * wrapped binder, checks the reply's exception header and reads one value. Any failure is caught
 * and printed, so getIDs then returns null and getBoos returns false.
 */
package com.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface HWIDInterface extends IInterface {
    String getIDs();

    boolean getBoos();
    /**
     * getIDs sends FIRST_CALL_TRANSACTION + 0 and getBoos FIRST_CALL_TRANSACTION + 1, with the same
     * token.
     */
    final class HWID implements HWIDInterface{
        private IBinder iBinder ;
        public HWID (IBinder iBinder){
            this.iBinder= iBinder ;
        }

        @Override
        public IBinder asBinder() {
            return iBinder;
        }

        @Override
        public String getIDs() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                iBinder.transact(IBinder.FIRST_CALL_TRANSACTION + 0,data,reply,0);
                // readException rethrows an exception the service reported, and the catch then
                // turns it into a null result.
                reply.readException();
                result = reply.readString();
            }catch (Throwable e){
                e.printStackTrace();
            }
            // Both parcels are recycled after the catch, so they are released whether or not the
            // call failed.
            data.recycle();
            reply.recycle();
            return  result;
        }

        @Override
        public boolean getBoos() {
            Parcel data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                this.iBinder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, _reply, 0);
                _reply.readException();
                // A reply of 0 yields true, and any other value, such as 1, yields false.
                _result = 0 == _reply.readInt() ?true:false;
            } catch (Throwable e) {
                data.recycle();
                _reply.recycle();
                _result = false;
                return _result;
            }

            data.recycle();
            _reply.recycle();
            return _result;
        }
    }
}
