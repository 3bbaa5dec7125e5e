/*
 * Open Local Bearer Channel command that reuses the local-link command with its default 0x04
 * bearer and adds an optional frame identifier.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;

public class OpenLocalBearerChannel extends OpenLlChannel {

	public final static String TLV_NAME = "Open Local Bearer Channel";

	public OpenLocalBearerChannel() {
		super( TLV_NAME );
		// Needed because the protected parent constructor does not call initialise().
		initialise();
	}

	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
		return addSimpleTlv( "Buffer Size", new String[] { "Text string", "SIM/ME interface transport level", "UICC/ME interface transport level", "Other Address", "Remote Enitity Address", "Text Attribute" }, frameIdentifier );
    }

	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find( "Frame identifier" );
	}

}
