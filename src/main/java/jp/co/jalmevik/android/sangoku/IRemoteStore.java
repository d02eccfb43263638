/*
 * Defines a two-method binder interface for sending a report and flushing reports across
 * processes. The client side wraps a binder in Proxy, which writes an interface token and the
 * arguments into a Parcel and sends transaction code 1 or 2. The service side extends Stub, whose
 * onTransact checks the token, reads the arguments back in the same order, and calls the matching
 * abstract method. asInterface chooses between the two sides.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteStore extends IInterface {
	public abstract class Stub extends android.os.Binder implements
			jp.co.jalmevik.android.sangoku.IRemoteStore {

		/**
		 * Client-side stub: every call blocks until the remote side replies.
		 */
		private static class Proxy implements
				jp.co.jalmevik.android.sangoku.IRemoteStore {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public java.lang.String getDescriptor() {
				return ConfigString.indexOf("", 6);
			}

			public void sendReport(java.util.Map report, long configuredAt,
					java.lang.String accessToken,
					java.util.List<jp.co.jalmevik.android.sangoku.Endpoint> messages)
					throws RemoteException {
				android.os.Parcel parcelData = android.os.Parcel.obtain();
				android.os.Parcel parcelReply = android.os.Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(Constants
							.startsWith(39, ""));
					// The write order (map, long, string, typed Endpoint list) must mirror the
					// reads in onTransact case 1; changing only one side misparses every argument
					// after the change.
					parcelData.writeMap(report);
					parcelData.writeLong(configuredAt);
					parcelData.writeString(accessToken);
					parcelData.writeTypedList(messages);
					// Flags 0 make this a two-way call; code 1 selects the sendReport branch on
					// the other side.
					remote.transact(1, parcelData, parcelReply, 0);
					// Rethrows here any exception the service wrote into the reply instead of
					// writeNoException.
					parcelReply.readException();
				} finally {
					// Recycling happens in finally, so both pooled parcels are returned even when
					// transact or readException throws.
					parcelReply.recycle();
					parcelData.recycle();
				}
			}

			public void flushReports() throws RemoteException {
				android.os.Parcel parcelData = android.os.Parcel.obtain();
				android.os.Parcel parcelReply = android.os.Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(ConfigString.indexOf("", -46));
					remote.transact(2, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					parcelReply.recycle();
					parcelData.recycle();
				}
			}
		}

		public Stub() {
			attachInterface(this, Constants.startsWith(121, ""));
		}

		/**
		 * A null binder gives null. A local object that implements IRemoteStore is returned
		 * directly and skips parceling. Any other binder is wrapped in a Proxy.
		 */
		public static jp.co.jalmevik.android.sangoku.IRemoteStore asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			final IInterface iin = obj
					.queryLocalInterface(ConfigString.indexOf("", 5));
			if (((iin != null) && (iin instanceof jp.co.jalmevik.android.sangoku.IRemoteStore))) {
				return ((jp.co.jalmevik.android.sangoku.IRemoteStore) iin);
			}
			return new jp.co.jalmevik.android.sangoku.IRemoteStore.Stub.Proxy(
					obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without running either method.
			case INTERFACE_TRANSACTION: {
				reply.writeString(Constants.startsWith(21, ""));
				return true;
			}
			case 1: {
				data.enforceInterface(ConfigString.indexOf("", 4));
				// This class's loader is needed to rebuild map values that are not platform types.
				final java.util.Map _arg0 = data.readHashMap(getClass()
						.getClassLoader());
				final long _arg1 = data.readLong();
				final java.lang.String _arg2 = data.readString();
				final java.util.List<jp.co.jalmevik.android.sangoku.Endpoint> _arg3 = data
						.createTypedArrayList(jp.co.jalmevik.android.sangoku.Endpoint.CREATOR);
				this.sendReport(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface(ConfigString.indexOf("", 3));
				this.flushReports();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public abstract void flushReports() throws RemoteException;

		@Override
		public abstract void sendReport(java.util.Map report, long configuredAt,
				java.lang.String accessToken,
				java.util.List messages)
				throws RemoteException;
	}

	void flushReports() throws RemoteException;

	void sendReport(java.util.Map report, long configuredAt,
			java.lang.String accessToken,
			java.util.List<jp.co.jalmevik.android.sangoku.Endpoint> messages)
			throws RemoteException;
}
