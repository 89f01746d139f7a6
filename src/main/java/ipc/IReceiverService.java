/*
 * Defines a Binder interface with one call that hands an optional Bundle to the receiving side and
 * gets an int back. Stub.asInterface turns an IBinder into the interface. The Proxy writes the
 * token, a presence flag and the Bundle into a Parcel, and Stub.onTransact reads them back in that
 * order before calling handleBundle. A default implementation, set at most once, takes over when a
 * transaction is not handled.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {
    public int handleBundle(Bundle bundle) throws RemoteException;

    /**
     * Does nothing: handleBundle always returns 0 and asBinder returns null, so it cannot be
     * passed across a Binder.
     */
    class NoOpReceiverService implements IReceiverService {

        @Override
        public int handleBundle(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IReceiverService {
        /**
         * Written by the Proxy and checked by enforceInterface in onTransact; a mismatch makes
         * enforceInterface throw a SecurityException.
         */
        private static final String DESCRIPTOR = "com.facebook.ppml.receiver.IReceiverService";

        static final int TRANSACTION_handle = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it lives in this process, and
         * otherwise a new Proxy.
         */
        public static IReceiverService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof IReceiverService)) {
                return (IReceiverService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static IReceiverService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_handle) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // A nonzero int means a Bundle follows and zero yields null, matching the flag the
            // Proxy writes.
            int result = handleBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        /**
         * Refuses null and any call after the first success, so the first implementation stays in
         * place.
         */
        public static boolean setDefaultImpl(IReceiverService iReceiverServiceImpl) {
            if (Proxy.sDefaultImpl != null || iReceiverServiceImpl == null) {
                return false;
            }
            Proxy.sDefaultImpl = iReceiverServiceImpl;
            return true;
        }

        private static class Proxy implements IReceiverService {
            private IBinder remote;
            public static IReceiverService sDefaultImpl;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public int handleBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When transact reports the code unhandled and a default exists, the call runs
                    // locally instead of reading the reply.
                    if (!this.remote.transact(Stub.TRANSACTION_handle, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().handleBundle(bundle);
                    }
                    // Rethrows any exception the remote side wrote, before the int result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }
}
