package heartbeat;

import android.content.Context;

import w7.h_2;

/**
 * Creates the heartbeat info component from a component container.
 */
final class ComponentFactory implements h_2
{
	private static final ComponentFactory instance = new ComponentFactory();

	private ComponentFactory() {}

	public static h_2 getInstance()
	{
		return instance;
	}

	@Override
	public Object create(w7.e_2 container)
	{
		// Context comes from container.a and the e_2 set from container.d, matching the
		// dependencies declared in component().
		return new HeartbeatInfoImpl(container.a(Context.class), container.d(e_2.class));
	}
}
