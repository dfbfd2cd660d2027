/*
 * Server side of a Binder interface that registers itself under the descriptor and routes incoming
 * calls to onCustomTransact for subclasses.
 */
package ads.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface
{
	protected RemoteStub(String descriptor)
	{
		super();

		attachInterface(this, descriptor);
	}

	@Override
	public boolean onTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException
	{
		boolean handled = false;
		// Codes above 0xFFFFFF lie past Binder's user call range and are offered to the base class
		// first; user codes must carry the matching interface token.
		if (code > 0xFFFFFF)
			handled = super.onTransact(code, request, reply, flags);
		else
			request.enforceInterface(getInterfaceDescriptor());

		if (handled)
			return true;

		return onCustomTransact(code, request, reply, flags);
	}

	protected boolean onCustomTransact(int code, Parcel request, Parcel reply, int flags)
	{
		throw null;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}
}
