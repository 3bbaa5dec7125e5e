/*
 * Decides whether a command may run on the current EF using the access rules of an expanded
 * security attributes TLV, and throws ISOException 0x6982 otherwise. Select and 0xF2 are handled
 * exactly as in the compact policy. Every other command must pass the file access check and a TLV
 * validity check. Each access rule pairs an AM_DO, which says whether the rule applies to the
 * command, with a list of SC_DOs. The command is allowed when some applicable rule has all its
 * SC_DOs satisfied. checkSecurityCondition evaluates SC_DOs recursively, and CRT key references
 * are resolved through the AccessConditionManager.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.ISOException;
import aspects.filesystem.SecurityPolicy;
import aspects.simulation.Command;

import com.cytador.applications.threeg.fcpimpl.ExpandedAccessRule;
import com.cytador.applications.threeg.fcpimpl.FileAccessPolicy;
import com.cytador.applications.threeg.fcpimpl.SecurityAttributesExpandedTlvImpl;
import com.cytador.applications.threeg.fcpimpl.SecurityTlvImpl;

/**
Should only be used with the Expanded TLV.
 */
public class ExpandedSecurityPolicy implements SecurityPolicy {
	private SecurityAttributesExpandedTlvImpl securityTLV;
	private AccessConditionManager accessConditions;
	private ElementaryFile currentEf;
	private DedicatedFile currentDf;
	private FileAccessPolicy fileAccessPolicy;
	
    public ExpandedSecurityPolicy(SecurityPolicyVariables securityVariables) {
        SecurityTlvImpl tlv = securityVariables.getSecurityTLV();
        accessConditions = securityVariables.getAccessConditionManager();
        currentEf = securityVariables.getEF();
	    currentDf = securityVariables.getDF();
		fileAccessPolicy = securityVariables.getFileAccessPolicy();
		    	
		if (tlv == null || accessConditions == null) {
			throw new IllegalArgumentException("null argument");
		}
		
		if (!(tlv instanceof SecurityAttributesExpandedTlvImpl)) {
			throw new IllegalArgumentException("invalid security TLV");
		}
		securityTLV = (SecurityAttributesExpandedTlvImpl) tlv;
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
		
		// An invalid TLV refuses every command other than select and 0xF2.
		assertTrue(securityTLV.isValid(), 0x6982);
		
		int numAccessRules = securityTLV.getAccessRuleCount();
		ExpandedAccessRule currentRule;
		AmDoTlvImpl currentAM_DO;
		int numSCObjects;
		ScDoTlvImpl currentSC_DO;
		// Rules are tried in order, and the first applicable rule whose conditions all hold
		// returns. An applicable rule that fails does not end the search, so a later rule can
		// still grant. An applicable rule with zero SC_DOs grants at once.
		for (int i = 0; i < numAccessRules; i++) {
			currentRule = securityTLV.getAccessRule(i);
			currentAM_DO = currentRule.getAM_DO();
			if (currentAM_DO.isCommandRelevant(command)) {			
				numSCObjects = currentRule.getSC_DOCount();
				// check security conditions
				boolean conditionsMet = true;
				int j = 0;
				// Stops at the first failing SC_DO, so any later conditions in this rule are not
				// evaluated.
				while (conditionsMet && j < numSCObjects) {
					currentSC_DO = currentRule.getSC_DO(j++);
					if (!checkSecurityCondition(currentSC_DO)) {
						conditionsMet = false;
					}
				}
				if (conditionsMet) {
					return;
				}				
			}
		}
		
		throw new ISOException(0x6982);
	}
	
	private boolean checkSecurityCondition(ScDoTlvImpl securityCondition) throws ISOException {
		// never
		if (securityCondition instanceof ScDoNeverTlvImpl) {
			return false;
		}
		
		// always
		if (securityCondition instanceof ScDoAlwaysTlvImpl) {
			return true;
		}
		
		// CRT
		if (securityCondition instanceof CRTValue) {
			// A CRT passes only if it is itself valid and the access condition manager allows its
			// key reference.
			CRTValue crtValue = (CRTValue) securityCondition;
			return crtValue.isValid() &&
				accessConditions.isAccessAllowed(crtValue.getKeyReference().getKeyReference());
		}
		
		// OR Template
		if (securityCondition instanceof OrTemplateTlvImpl) {
			// Returns true at the first satisfied child; if every child fails, the result is the
			// last child's false.
			OrTemplateTlvImpl template = (OrTemplateTlvImpl) securityCondition;
			int numSCConditions = template.getSC_DOCount();
			boolean conditionMet = true;
			ScDoTlvImpl currentSC_DO;
			for (int i = 0; i < numSCConditions; i++) {
				currentSC_DO = template.getSC_DO(i);
				conditionMet = checkSecurityCondition(currentSC_DO);
				if (conditionMet)
					return true;
			}
			return conditionMet;
		}
		
		// AND Template
		if (securityCondition instanceof AndTemplateTlvImpl) {
			// Every child must hold. Evaluation stops at the first failing child, and a template
			// with no children yields true.
			AndTemplateTlvImpl template = (AndTemplateTlvImpl) securityCondition;
			int numSCConditions = template.getSC_DOCount();
			boolean conditionsMet = true;
			ScDoTlvImpl currentSC_DO;
			int i = 0;
			while (conditionsMet && i < numSCConditions) {
				currentSC_DO = template.getSC_DO(i++);
				if (!checkSecurityCondition(currentSC_DO)) {
					conditionsMet = false;
				}
			}
			return conditionsMet;
		}
		
		// This SHOULD be unreachable!!!
		throw new ISOException(0x6982);
	}
	
	/**
	 * Throws the given status word when the assertion is false.
	 */
	private void assertTrue(boolean assertion, int errorSW) throws ISOException {
		if (!assertion) {
			throw new ISOException(errorSW);
		}
	}
	
	/**
	 * Exposes the cast TLV to subclasses.
	 */
	protected SecurityAttributesExpandedTlvImpl getSecurityAttributesExpanded() {
		return securityTLV;
	}
	
	public void setFileAccessPolicy(FileAccessPolicy policy) {
		if (policy != null) {
			fileAccessPolicy = policy;
		}
	}
}
