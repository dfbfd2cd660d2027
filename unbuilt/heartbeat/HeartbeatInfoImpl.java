/*
 * Decides which heartbeats are due for an SDK tag. It asks the storage from storageProvider, at
 * one shared timestamp, whether the per-tag and the global heartbeat fire, and folds both answers
 * into one result. component() chains calls on w7.d_2 with HeartbeatInfo.class, Context.class,
 * e_2.class and ComponentFactory, whose create builds this class from a container's Context and
 * e_2 set.
 */
package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import w7.q_2;
import w7.t_2;

/**
 * Reports which heartbeats are due for an SDK.
 */
public class HeartbeatInfoImpl implements HeartbeatInfo
{
	/** Executor for background heartbeat work. */
 	private final Executor executor;
	/** Thread factory naming the executor's threads. */
	private static final ThreadFactory threadFactory = HeartbeatThreadFactory.getInstance();
	/** Storage for heartbeat information. */
	private e8.b_2<g_2> storageProvider;


	HeartbeatInfoImpl(Context applicationContext, Set<e_2> usageProviders)
	{
		// The pool holds no idle threads and at most one running, ending it after 30 idle seconds.
		// The unbounded queue makes extra tasks wait rather than be rejected.
		this(
				new t_2(HeartbeatStorageProvider.create(applicationContext)),
				usageProviders,
				new ThreadPoolExecutor(
						0, // Keep no threads in the pool
						1, // Max of 1 thread
						30,
						TimeUnit.SECONDS,
						new LinkedBlockingQueue<>(),
						threadFactory));
	}

	public static w7.d_2<HeartbeatInfo> component()
	{
		return w7.d_2.a(HeartbeatInfo.class)
				.b(q_2.i(Context.class))
				.b(q_2.j(e_2.class))
				.f(ComponentFactory.getInstance())
				.d();
	}

	@Override
	public HeartbeatResult getHeartbeatResult(String heartbeatTag)
	{
		// Both checks use this one timestamp, so they judge the same instant.
		long currentTimeMillis = System.currentTimeMillis();

		boolean sdkHeartbeat    = storageProvider.get().d(heartbeatTag, currentTimeMillis);
		boolean globalHeartbeat = storageProvider.get().c(currentTimeMillis);

		// Example: per-tag true and global false gives SDK (value 1); both true gives COMBINED
		// (3).
		if(sdkHeartbeat && globalHeartbeat)
			return HeartbeatResult.COMBINED;
		else if(globalHeartbeat)
			return HeartbeatResult.GLOBAL;
		else if(sdkHeartbeat)
			return HeartbeatResult.SDK;
		else return HeartbeatResult.NONE;
	}

	HeartbeatInfoImpl(
			e8.b_2<g_2> storage,
			Set<e_2> usageProviders,
			Executor backgroundExecutor) {
		this.storageProvider = storage;
		this.executor = backgroundExecutor;
	}
}
