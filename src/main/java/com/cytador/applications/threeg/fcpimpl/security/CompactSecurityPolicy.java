/*
 * Decides whether a command may run on the current EF under a compact security attributes TLV, and
 * throws ISOException 0x6982 when it may not. The constructor takes the TLV, PIN manager, EF, DF
 * and file access policy from a SecurityPolicyVariables bundle and rejects any TLV that is not the
 * compact kind. checkSecurity passes select (0xA4) after the file access policy's select check and
 * passes 0xF2 outright. For any other command it runs the access check, maps the command to an
 * action and scans that action's security condition bytes.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.ISOException;
import aspects.filesystem.SecurityPolicy;
import aspects.simulation.Command;

import com.cytador.applications.threeg.fcpimpl.FileAccessPolicy;
import com.cytador.applications.threeg.fcpimpl.SecurityAttributesCompactTlvImpl;
import com.cytador.applications.threeg.fcpimpl.SecurityTlvImpl;
import com.cytador.applications.threeg.filesystem.GlobalPin;
import com.cytador.applications.threeg.filesystem.Pin;
import com.cytador.applications.threeg.filesystem.PinManager;

public class CompactSecurityPolicy implements SecurityPolicy {
	private SecurityAttributesCompactTlvImpl securityTLV;
	private ElementaryFile currentEf;
	private DedicatedFile currentDf;
	private FileAccessPolicy fileAccessPolicy;
	private PinManager pinManager;
	
    public CompactSecurityPolicy(SecurityPolicyVariables securityVariables) {
        SecurityTlvImpl tlv = securityVariables.getSecurityTLV();
        pinManager = securityVariables.getPinManager();
        currentEf = securityVariables.getEF();
	    currentDf = securityVariables.getDF();
		fileAccessPolicy = securityVariables.getFileAccessPolicy();
		    	
		// Only the TLV and the PIN manager are required to be non-null here.
		if (tlv == null || pinManager == null) {
			throw new IllegalArgumentException("null argument");
		}

		if (!(tlv instanceof SecurityAttributesCompactTlvImpl)) {
			throw new IllegalArgumentException("invalid security TLV");
		}
		securityTLV = (SecurityAttributesCompactTlvImpl) tlv;
	}
	
	public void checkSecurity(Command command) throws ISOException {
		int instruction = command.getInstruction();
		
		if (instruction == 0xA4) {
		    fileAccessPolicy.canSelect(currentDf, currentEf);		   
			return;
		} 
			
		if (instruction == 0xF2) {
			// this is STATUS - which should be allowed on all DF/EFs
			return;
		}
		
		fileAccessPolicy.canAccess(currentEf);
		
		String action  = AMByte.convertCommandToAction(command);
		byte[] securityConditions;
		if ("Read".equals(action)) {
		    securityConditions = securityTLV.readSCs();
		} else if ("Update".equals(action)) {
			securityConditions = securityTLV.updateSCs();
		} else if ("Deactivate".equals(action)) {
			securityConditions = securityTLV.deactivateSCs();
        } else if ("Activate".equals(action)) {
            securityConditions = securityTLV.activateSCs();                
		} else {			
			// An action with no matching list gets no conditions, so the loop below grants nothing
			// and the command is refused with 0x6982.
			securityConditions = new byte[0];
		}
		
		// Bytes are checked in order. 0x00 grants at once, 0xFF is skipped, and a byte without bit
		// 0x10 is skipped. A byte with 0x10 grants only when both PINs allow access. For example,
		// {0xFF, 0x10} skips the first byte and then depends on the PINs. If no byte grants,
		// control falls through to the 0x6982 throw.
		for (int i=0; i < securityConditions.length; i++) {
			if ((securityConditions[i] & 0xFF) == 0)
				return;
			
			if ((securityConditions[i] & 0xFF) == 0xFF)
				continue;
			
			if ((securityConditions[i] & 0x10) != 0x10)
				continue;
			
			if (checkPSTemplateDO())
				return;			
		}
					
		throw new ISOException(0x6982);
	}
	
	/**
	 * Requires both the application PIN and the local PIN to allow access; the calling condition
	 * byte is not consulted.
	 */
	private boolean checkPSTemplateDO() throws ISOException {
	    GlobalPin applicationPin = pinManager.getApplicationPin();
	    Pin localPin = pinManager.getLocalPin();
	    
		return applicationPin.isAccessAllowed() && localPin.isAccessAllowed();
	}
	
	/**
	 * A null policy is ignored and the previous one stays in force.
	 */
	public void setFileAccessPolicy(FileAccessPolicy policy) {
		if (policy != null) {
			fileAccessPolicy = policy;
		}
	}
}
