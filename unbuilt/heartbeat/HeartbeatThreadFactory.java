/*
 * One shared ThreadFactory that names every thread it creates "heartbeat-information-executor", so
 * threads of the heartbeat executor can be told apart from others in thread listings.
 */
package heartbeat;

import java.util.concurrent.ThreadFactory;

/** Creates the threads of the heartbeat executor. */
final class HeartbeatThreadFactory implements ThreadFactory
{

	private static final HeartbeatThreadFactory instance = new HeartbeatThreadFactory();

	private HeartbeatThreadFactory() {}

	public static ThreadFactory getInstance()
	{
		return instance;
	}

	@Override
	public Thread newThread(Runnable runnable)
	{
		return new Thread(runnable, "heartbeat-information-executor");
	}
}
