package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

/**
 * Status word indicating that we should issue a GET RESPONSE command to retrieve the rest of the data.
 */
public class GetResponseStatusWord extends CResponseCode {

	/**
	 * Constructor.
	 */
	public GetResponseStatusWord() {
		// Only SW1 0x61 is given, so any SW2 matches. SW2 states how many bytes remain to fetch.
		super((byte)0x61, "iso7816 getResponse Request");
	}
	
	@Override
	public boolean isGetResponseRequest() {
		return true;		
	}
}
