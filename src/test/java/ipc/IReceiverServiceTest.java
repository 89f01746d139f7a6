package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IReceiverServiceTest {

    private final IReceiverService.Stub service = new IReceiverService.Stub() {
        @Override
        public int handleBundle(Bundle bundle) {
            return bundle.getInt("count") * 2;
        }
    };

    @Test
    public void answersALocalCallAndATransaction() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("count", 21);

        IReceiverService local = IReceiverService.Stub.asInterface(service.asBinder());
        assertSame(service, local);
        assertEquals(42, local.handleBundle(bundle));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(service.getInterfaceDescriptor());
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.setDataPosition(0);
        service.transact(IReceiverService.Stub.TRANSACTION_handle, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(42, reply.readInt());
    }
}
