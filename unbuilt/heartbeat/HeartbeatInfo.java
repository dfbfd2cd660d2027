package heartbeat;

public interface HeartbeatInfo
{
	/** Result code for the global heartbeat and per-sdk heartbeat. */
	enum HeartbeatResult
	{
		/** Heartbeats have not been triggered. */
		NONE(0),

		/** Per-sdk heartbeat was triggered, but global heartbeat was not. */
		SDK(1),

		/** Global heartbeat was triggered, but per-sdk was not. */
		GLOBAL(2),

		/** Both global and per-sdk heartbeat were triggered. */
		COMBINED(3);

		/**
		 * Bit 0 marks the SDK heartbeat and bit 1 the global one, so SDK plus GLOBAL gives
		 * COMBINED, 1 + 2 = 3.
		 */
		private final int value;

		HeartbeatResult(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	HeartbeatResult getHeartbeatResult(String sdkName);
}
