/*
 * Builds one shared lookup from each GSM command type to the sections that define it in TS 51.011
 * and, for all but SLEEP, in TS 102 221, filed under the ISO 7816 command reference type.
 * getInstance creates the single object on first call, and its private constructor fills the
 * delegate. getSpecificationReferences then only reads through the delegate. Each entry pairs a
 * document with a section number and the command's title in that document, and the title can
 * differ between the two documents.
 */
package com.cytador.applications.gsm.specifications.commands;

import com.cytador.applications.gsm.specifications.GSMCommandType;
import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

public class GSMCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType> {

	private static GSMCommandSpecificationReferences INSTANCE = null;	
	/**
	 * Holds every registered reference. All registration happens in the constructor, so the
	 * entries are complete before getInstance returns the object.
	 */
	private TypedSpecificationReferenceProvider<CommandType> delegate = new TypedSpecificationReferenceProvider<CommandType>( StandardReferenceTypes.ISO_7816_COMMAND );
	
	/**
	 * Synchronized on the class so concurrent first callers cannot each build an instance. Later
	 * calls return the same object with its already filled delegate.
	 */
	public synchronized static GSMCommandSpecificationReferences getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new GSMCommandSpecificationReferences();
		}
		return INSTANCE;
	}

	/**
	 * Registers each command against TS 51.011 first and TS 102 221 second, giving the section
	 * number and title as each document names the command.
	 */
	private GSMCommandSpecificationReferences() {
		delegate.add( GSMCommandType.SELECT, GSMSpecVersion.TS_51_011, "9.2.1", "SELECT" );
		delegate.add( GSMCommandType.SELECT, GSMSpecVersion.TS_102_221, "11.1.1", "SELECT" );
		
		delegate.add( GSMCommandType.STATUS, GSMSpecVersion.TS_51_011, "9.2.2", "STATUS" );
		delegate.add( GSMCommandType.STATUS, GSMSpecVersion.TS_102_221, "11.1.2", "STATUS" );
		
		delegate.add( GSMCommandType.READ_BINARY, GSMSpecVersion.TS_51_011, "9.2.3", "READ BINARY" );
		delegate.add( GSMCommandType.READ_BINARY, GSMSpecVersion.TS_102_221, "11.1.3", "READ BINARY" );

		delegate.add( GSMCommandType.UPDATE_BINARY, GSMSpecVersion.TS_51_011, "9.2.4", "UPDATE BINARY" );
		delegate.add( GSMCommandType.UPDATE_BINARY, GSMSpecVersion.TS_102_221, "11.1.4", "UPDATE BINARY" );
		
		delegate.add( GSMCommandType.READ_RECORD, GSMSpecVersion.TS_51_011, "9.2.5", "READ RECORD" );
		delegate.add( GSMCommandType.READ_RECORD, GSMSpecVersion.TS_102_221, "11.1.5", "READ RECORD" );
		
		delegate.add( GSMCommandType.UPDATE_RECORD, GSMSpecVersion.TS_51_011, "9.2.6", "UPDATE RECORD" );
		delegate.add( GSMCommandType.UPDATE_RECORD, GSMSpecVersion.TS_102_221, "11.1.6", "UPDATE RECORD" );
		
		delegate.add( GSMCommandType.SEEK, GSMSpecVersion.TS_51_011, "9.2.7", "SEEK" );
		// The TS 102 221 titles differ for the same INS value: SEEK is listed as SEARCH RECORD. In
		// the same way, CHV commands below become PIN commands and INVALIDATE becomes DEACTIVATE
		// FILE.
		delegate.add( GSMCommandType.SEEK, GSMSpecVersion.TS_102_221, "11.1.7", "SEARCH RECORD" );
		
		delegate.add( GSMCommandType.INCREASE, GSMSpecVersion.TS_51_011, "9.2.8", "INCREASE" );
		delegate.add( GSMCommandType.INCREASE, GSMSpecVersion.TS_102_221, "11.1.8", "INCREASE" );
		
		delegate.add( GSMCommandType.VERIFY_CHV, GSMSpecVersion.TS_51_011, "9.2.9", "VERIFY CHV" );
		delegate.add( GSMCommandType.VERIFY_CHV, GSMSpecVersion.TS_102_221, "11.1.9", "VERIFY PIN" );
		
		delegate.add( GSMCommandType.CHANGE_CHV, GSMSpecVersion.TS_51_011, "9.2.10", "CHANGE CHV" );
		delegate.add( GSMCommandType.CHANGE_CHV, GSMSpecVersion.TS_102_221, "11.1.10", "CHANGE PIN" );
		
		delegate.add( GSMCommandType.DISABLE_CHV, GSMSpecVersion.TS_51_011, "9.2.11", "DISABLE CHV" );
		delegate.add( GSMCommandType.DISABLE_CHV, GSMSpecVersion.TS_102_221, "11.1.11", "DISABLE PIN" );
		
		delegate.add( GSMCommandType.ENABLE_CHV, GSMSpecVersion.TS_51_011, "9.2.12", "ENABLE CHV" );
		delegate.add( GSMCommandType.ENABLE_CHV, GSMSpecVersion.TS_102_221, "11.1.12", "ENABLE PIN" );
		
		delegate.add( GSMCommandType.UNBLOCK_CHV, GSMSpecVersion.TS_51_011, "9.2.13", "UNBLOCK CHV" );
		delegate.add( GSMCommandType.UNBLOCK_CHV, GSMSpecVersion.TS_102_221, "11.1.13", "UNBLOCK PIN" );
		
		delegate.add( GSMCommandType.INVALIDATE, GSMSpecVersion.TS_51_011, "9.2.14", "INVALIDATE" );
		delegate.add( GSMCommandType.INVALIDATE, GSMSpecVersion.TS_102_221, "11.1.14", "DEACTIVATE FILE" );
		
		delegate.add( GSMCommandType.REHABILITATE, GSMSpecVersion.TS_51_011, "9.2.15", "REHABILITATE" );
		delegate.add( GSMCommandType.REHABILITATE, GSMSpecVersion.TS_102_221, "11.1.15", "ACTIVATE FILE" ); 
		
		delegate.add( GSMCommandType.RUN_GSM_ALGORITHM, GSMSpecVersion.TS_51_011, "9.2.16", "RUN GSM ALGORITHM" );
		delegate.add( GSMCommandType.RUN_GSM_ALGORITHM, GSMSpecVersion.TS_102_221, "11.1.16", "AUTHENTICATE" ); 
		
		// SLEEP is the one command registered with TS 51.011 alone; no TS 102 221 section is added
		// for it.
		delegate.add( GSMCommandType.SLEEP, GSMSpecVersion.TS_51_011, "9.2.17", "SLEEP" );
		
		delegate.add( GSMCommandType.GET_RESPONSE, GSMSpecVersion.TS_51_011, "9.2.18", "GET RESPONSE" );
		// GET RESPONSE sits under section 12.1.1 in TS 102 221, while the four commands that
		// follow use sections 11.2.1 to 11.2.4.
		delegate.add( GSMCommandType.GET_RESPONSE, GSMSpecVersion.TS_102_221, "12.1.1", "GET RESPONSE" );
		
		delegate.add( GSMCommandType.TERMINAL_PROFILE, GSMSpecVersion.TS_51_011, "9.2.19", "TERMINAL PROFILE" );
		delegate.add( GSMCommandType.TERMINAL_PROFILE, GSMSpecVersion.TS_102_221, "11.2.1", "TERMINAL PROFILE" );
		
		delegate.add( GSMCommandType.ENVELOPE, GSMSpecVersion.TS_51_011, "9.2.20", "ENVELOPE" );
		delegate.add( GSMCommandType.ENVELOPE, GSMSpecVersion.TS_102_221, "11.2.2", "ENVELOPE" );
		
		delegate.add( GSMCommandType.FETCH, GSMSpecVersion.TS_51_011, "9.2.21", "FETCH" );
		delegate.add( GSMCommandType.FETCH, GSMSpecVersion.TS_102_221, "11.2.3", "FETCH" );
		
		delegate.add( GSMCommandType.TERMINAL_RESPONSE, GSMSpecVersion.TS_51_011, "9.2.22", "TERMINAL RESPONSE" );
		delegate.add( GSMCommandType.TERMINAL_RESPONSE, GSMSpecVersion.TS_102_221, "11.2.4", "TERMINAL RESPONSE" );
	}
	
	/**
	 * Forwards the lookup unchanged to the delegate. A command type never registered in the
	 * constructor gets whatever the delegate returns for an unknown key.
	 */
	public List<SpecificationReference> getSpecificationReferences(CommandType id) {
		return delegate.getSpecificationReferences(id);
	} 
	
}
