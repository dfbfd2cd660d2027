/*
 * Holds a context and returns g_2.a(context) on each get(). Nothing is cached, so every call
 * repeats it.
 */
package heartbeat;

import android.content.Context;

/** Supplies the heartbeat storage for a context. */
final class HeartbeatStorageProvider implements e8.b_2
{
	private final Context context;

	private HeartbeatStorageProvider(Context context)
	{
		this.context = context;
	}

	public static e8.b_2 create(Context context)
	{
		return new HeartbeatStorageProvider(context);
	}

	@Override
	public Object get()
	{
		return g_2.a(context);
	}
}
