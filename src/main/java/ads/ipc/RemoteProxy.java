/*
 * Client side of a Binder interface. obtainParcel returns a request already stamped with the
 * descriptor for subclasses to fill. transactAndRead sends it, rethrows any exception the remote
 * side wrote into the reply, and recycles both parcels.
 */
package ads.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{
	private final IBinder binder;
	private final String descriptor;

	protected RemoteProxy(IBinder binder, String descriptor)
	{
		this.binder     = binder;
		this.descriptor = descriptor;
	}

	protected final Parcel obtainParcel()
	{
		Parcel parcel = Parcel.obtain();

		parcel.writeInterfaceToken(descriptor);

		return parcel;
	}

	protected final void transactAndRead(int transaction, Parcel request) throws RemoteException
	{
		Parcel reply = Parcel.obtain();
		try
		{
			binder.transact(transaction, request, reply, 0);
			reply.readException();
		}
		finally
		{
			// The request is recycled here, so callers must not touch it after this call.
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public IBinder asBinder()
	{
		return binder;
	}
}
