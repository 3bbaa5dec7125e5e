package aspects.applications.threeg.toolkit.simple_tlvs;

/**
 * A small enumeration modelling TCP states.
 *
 *
 */
public enum TCPState
{
	/**
	 * UNKNOWN covers any state that is not one of the three named ones.
	 */
	CLOSED, LISTEN, ESTABLISHED, UNKNOWN
}
