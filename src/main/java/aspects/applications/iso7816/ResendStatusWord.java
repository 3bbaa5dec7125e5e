package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

/**
 * Status word indicating that the command should be resent.
 */
public class ResendStatusWord extends CResponseCode {

	/**
	 * Constructor.
	 */
	public ResendStatusWord() {
		super((byte)0x6C, "iso7816 resend request");
	}
	
	@Override
	public boolean isResendRequest() {
		return true;		
	}
}
