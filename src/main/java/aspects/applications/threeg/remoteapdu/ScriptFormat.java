package aspects.applications.threeg.remoteapdu;

/**
 * The format used for a Remote Apdu Script.
 * 
 */
public enum ScriptFormat {

	/**
	 * Only applicable for scripting Responses in a Compact Remote.
	 * Apdu command
	 */
	COMPACT,

	/**
	 * Ber-TLV Commands use one byte per length component.
	 * For values larger than the Ber-TLV max of 127 bytes, only the length can be extended,
	 * the tag will still be one byte. Value fields can have lengths up to 2^15 -1.
	 */
	EXTENDED_DEFINITE_LENGTH,

	/**
	 * This is a not defined O/S specific encoding. It may fit in better with the existing
	 * Remote Apdu implementations as it has the same TLV structure as Compact Remote Apdu Commands.
	 */
	EXTENDED_INDEFINITE_LENGTH;

}
