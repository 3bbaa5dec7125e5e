package aspects.applications.threeg.procedures;

import aspects.applications.threeg.toolkit.envelopes.TimerExpiration;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements a manager for multiple timers, each identified by a timer
 * identifier. Expired timers are reported through
 * {@link #checkForTimerExpiration()}; the timer granularity is that of the
 * underlying clock.
 */
public class TimerManager {
	/**
	 * Map timer IDs to timer info
	 */
	private final Map<Integer, Timer> timerInfoMap;

	/**
	 * Create a new <code>TimerManager</code>.
	 */
	public TimerManager() {
		// Keyed by timer ID, so adding an existing ID replaces the running timer.
		timerInfoMap = new HashMap<Integer, Timer>(8);
	}

	/**
	 * Check if there is a timer expiration.
	 * 
	 * @return the <code>TimerExpiration</code> object, or <code>null</code> if
	 *         there aren't any expired timers.
	 */
	public TimerExpiration checkForTimerExpiration() {
		// Only the last expired timer found is reported and removed; others stay for later calls,
		// one per call.
		Integer expiredTimer = null;
		TimerExpiration timerExpiration = null;

		for (Map.Entry<Integer, Timer> timerInfoEntry : timerInfoMap.entrySet()) {
			if (timerInfoEntry.getValue().isExpired()) {
				timerExpiration = new TimerExpiration();

				Integer timerID = timerInfoEntry.getKey();

				timerExpiration.timerIdentifier().setID(timerID);

				// Reports the timer's full starting value, not the time elapsed since expiry.
				TimerValue difference = timerInfoEntry.getValue()
						.getExpiryTime();

				timerExpiration.timerValue().setHours(difference.getHours());
				timerExpiration.timerValue().setMinutes(
						difference.getMinutes());
				timerExpiration.timerValue().setSeconds(
						difference.getSeconds());

				expiredTimer = timerID;
			}
		}

		// Remove the expired timer, if there was one!
		if (expiredTimer != null)
			timerInfoMap.remove(expiredTimer);

		return timerExpiration;
	}

	/**
	 * Adds a new timer to be managed.
	 * 
	 * @param timerID -
	 *            the Timer Identifier ID.
	 * @param timerValue -
	 *            the Timer Value.
	 */
	public void addTimer(int timerID, TimerValue timerValue) {
		// The timer starts counting when it is added.
		timerInfoMap.put(timerID, new Timer(timerValue));
	}

	/**
	 * Used to de-activate the specified timer.
	 * 
	 * @param timerID the Timer identifier or ID.
	 * @return the remaining timer value, or <code>null</code> if the specified timer doesn't exist in this manager.
	 */
	public TimerValue deactivate(int timerID) {
		// Removing stops the timer, so it will never be reported as expired.
		Timer timer = timerInfoMap.remove(timerID);

		if (timer != null)
			return timer.getRemaining();

		return null;
	}
	
	/**
	 * Gets remaining time of the specified timer
	 * 
	 * @param timerID the Timer identifier.
	 * @return the remaining timer value, or <code>null</code> if the specified timer doesn't exist in this manager.
	 */
	public TimerValue getRemaining(int timerID) {
		Timer timer = timerInfoMap.get(timerID);

		if (timer != null)
			return timer.getRemaining();

		return null;
	}
	
	/**
	 * A Timer used in the manager. Note that accuracy depends on the
	 * startup time of the timer and the granularity of the
	 * <code>System.currentTimeMillis()</code> method.
	 * 
	 */
	private static class Timer {

		/**
		 * Unit sizes in milliseconds, used to convert between TimerValue fields and clock time.
		 */
		private static final int SECONDS = 1000;
		private static final int MINUTES = SECONDS * 60;
		private static final int HOURS = MINUTES * 60;

		/**
		 * The time that the start of the timer was stored
		 */
		private final long initialTime;

		/**
		 * The time that the timer will expire
		 */
		private final long expiryTime;

		/**
		 * Construct a new timer and record the start time.
		 * 
		 * @param timerValue
		 *            - the timer initialisation value.
		 */
		public Timer(TimerValue timerValue) {
			this.initialTime = System.currentTimeMillis();

			// For 1 hour, 2 minutes and 3 seconds the expiry is 3,723,000 ms after the start time.
			this.expiryTime = initialTime
					+ (timerValue.getSeconds() * SECONDS)
					+ (timerValue.getMinutes() * MINUTES)
					+ (timerValue.getHours() * HOURS);
		}

		/**
		 * Determine if the timer has expired - in response to which the
		 * timer management logic must generate the Timer Expiration envelope
		 * 
		 * @return <code>true</code> if the <code>Timer</code> should expire,
		 *         otherwise <code>false</code>.
		 */
		public boolean isExpired() {
			return System.currentTimeMillis() >= expiryTime;
		}

		/**
		 * Get the remaining time on the Timer.
		 * 
		 * @return the remaining timer value.
		 */
		public TimerValue getRemaining() {
			TimerValue timerValue = new TimerValue();
			// Negative once the timer has passed its expiry and is not yet reported, which gives
			// negative fields.
			long remaining = (expiryTime - System.currentTimeMillis());

			updateTimerValue(timerValue, remaining);

			return timerValue;
		}

		/**
		 * Retrieve the Timer expiry value, only used to update the caller's
		 * TimerValue parameter in Timer Expiration
		 * 
		 * @return the Expiry Timer Value.
		 */
		public TimerValue getExpiryTime() {
			TimerValue timerValue = new TimerValue();
			long remaining = (expiryTime - initialTime);

			updateTimerValue(timerValue, remaining);

			return timerValue;
		}

		/**
		 * Update the TimerValue from the supplied time.
		 * 
		 * @param timerValue -
		 *            the TimerValue object to update.
		 * @param duration -
		 *            the timer duration, in milliseconds.
		 */
		private static void updateTimerValue(TimerValue timerValue, long duration) {
			// Each field takes the whole units and passes the rest down; 3,723,500 ms gives 1 h, 2
			// min, 3 s and drops the 500 ms.
			int hours = (int) (duration / HOURS);
			duration = duration - (HOURS * hours);
			int minutes = (int) (duration / MINUTES);
			duration = duration - (MINUTES * minutes);
			int seconds = (int) (duration / SECONDS);

			timerValue.setHours(hours);
			timerValue.setMinutes(minutes);
			timerValue.setSeconds(seconds);
		}

	} // Timer class

} // TimerManager class
