package aspects.structure;

/**
 * An interface to allow an enum broadcasting method to feed an object that will receive individual events.
 */
public interface ListenerList {
	/**
	 * Receives one listener per call while listeners are broadcast.
	 */
	public void addListener(ItemChangeListener itemChangeListener);

}
