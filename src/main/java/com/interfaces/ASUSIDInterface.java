package com.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ASUSIDInterface extends IInterface {
    String getID() ;

    /**
     * Client that calls the remote ID service directly over the given binder.
     */
    final class ASUSID implements ASUSIDInterface {
        private IBinder iBinder;

        public ASUSID(IBinder iBinder) {
            this.iBinder = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return iBinder;
        }

        @Override
        public String getID() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                //interfaceDescriptor 写入描述信息
                data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                //invoke remote method - iBinder实例 invoke
                //函数本质是通过 iBinder 实例进行 invoke 某个函数，所以前面我们获取到 iBinder 实例这里就可以有用了
                //  第一个参数 code 是指需要 invoke 某个函数，比如该类中 getID 函数是 IBinder.FIRST_CALL_TRANSACTION + 2
                //  第二个参数 data 是传递数据的入参
                //  第三个参数 reply 是接受 getID 函数的返回结果
                //  第四个参数 flags 是0
                iBinder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                // Rethrows any exception the remote side wrote; it lands in the catch, so result
                // stays null.
                reply.readException();
                //invoke 结果赋值给 result
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Reached on both success and failure, since the catch does not return.
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
