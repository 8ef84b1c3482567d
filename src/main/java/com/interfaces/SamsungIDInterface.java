/*
 * Binder client for a single call that returns a string. Stub registers itself under the interface
 * token so that asInterface can hand back a local instance directly; for any other binder it
 * returns a Proxy, whose getID writes the token, sends FIRST_CALL_TRANSACTION and reads the string
 * reply.
 */
package com.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface SamsungIDInterface extends IInterface {
    String getID() ;
    abstract class Stub extends Binder implements SamsungIDInterface{
       public Stub (){
            // Attaching this object under the token is what makes queryLocalInterface in
            // asInterface return it in-process.
            this.attachInterface(this,"com.samsung.android.deviceidservice.IDeviceIdService");
        }
        public static SamsungIDInterface asInterface(IBinder ibinder){
           if(ibinder == null){
              return null;
           }
           IInterface iin = ibinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
           return  null != iin&&iin instanceof SamsungIDInterface ?(SamsungIDInterface) iin: new SamsungIDInterface.Proxy(ibinder);
        }
    }

class Proxy implements SamsungIDInterface{
       private IBinder mIBinder;
       public Proxy (IBinder ibinder){
           this.mIBinder = ibinder;
       }

    @Override
    public IBinder asBinder() {
        return mIBinder;
    }

    @Override
    public String getID() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result = null ;
        try{
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            this.mIBinder.transact(IBinder.FIRST_CALL_TRANSACTION,data,reply,0);
            reply.readException();
            result = reply.readString();
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Recycling after the catch releases both parcels on every path; a failed call returns
        // null.
        reply.recycle();
        data.recycle();
        return  result;
    }
}
}
