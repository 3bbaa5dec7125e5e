/*
 * Maps UICC card command types to the clauses in TS_102_221 and TS_102_222 that define them. A
 * single shared instance is built lazily by getInstance, and its constructor adds one reference
 * per UICCCommandType constant to a private TypedSpecificationReferenceProvider tagged as ISO 7816
 * commands. Lookups forward to that delegate unchanged, and each entry carries a clause number
 * plus the command title as the spec writes it.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

/**
 * Collection of specification references for UICC card commands.
 */
public class UICCCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType> {

	private static UICCCommandSpecificationReferences INSTANCE = null;
	private TypedSpecificationReferenceProvider<CommandType> delegate = new TypedSpecificationReferenceProvider<CommandType>(StandardReferenceTypes.ISO_7816_COMMAND);

	/**
	 * Obtain the singleton instance of the UICC card command specification
	 * reference provider.
	 * 
	 * @return the singleton instance.
	 */
	public static synchronized UICCCommandSpecificationReferences getInstance() {
		// Runs under the class lock, so concurrent first calls still build one instance, and every
		// later call returns that same object.
		if (INSTANCE == null) {
			INSTANCE = new UICCCommandSpecificationReferences();
		}
		
		return INSTANCE;
	}

	/**
	 * Create the references.
	 */
	protected UICCCommandSpecificationReferences() {

        // UICC Card Commands

        delegate.add(UICCCommandType.SELECT_FILE, ThreeGSpecVersion.TS_102_221, "11.1.1", "SELECT");
        delegate.add(UICCCommandType.STATUS, ThreeGSpecVersion.TS_102_221, "11.1.2", "STATUS");
        delegate.add(UICCCommandType.READ_BINARY, ThreeGSpecVersion.TS_102_221, "11.1.3", "READ BINARY");
        delegate.add(UICCCommandType.UPDATE_BINARY, ThreeGSpecVersion.TS_102_221, "11.1.4", "UPDATE BINARY");
        delegate.add(UICCCommandType.READ_RECORD, ThreeGSpecVersion.TS_102_221, "11.1.5", "READ RECORD");
        delegate.add(UICCCommandType.UPDATE_RECORD, ThreeGSpecVersion.TS_102_221, "11.1.6", "UPDATE RECORD");
        delegate.add(UICCCommandType.SEARCH_RECORD, ThreeGSpecVersion.TS_102_221, "11.1.7", "SEARCH RECORD");
        delegate.add(UICCCommandType.INCREASE, ThreeGSpecVersion.TS_102_221, "11.1.8", "INCREASE");
        delegate.add(UICCCommandType.VERIFY, ThreeGSpecVersion.TS_102_221, "11.1.9", "VERIFY PIN");
        delegate.add(UICCCommandType.CHANGE_PIN, ThreeGSpecVersion.TS_102_221, "11.1.10", "CHANGE PIN");
        delegate.add(UICCCommandType.DISABLE_PIN, ThreeGSpecVersion.TS_102_221, "11.1.11", "DISABLE PIN");
        delegate.add(UICCCommandType.ENABLE_PIN, ThreeGSpecVersion.TS_102_221, "11.1.12", "ENABLE PIN");
        delegate.add(UICCCommandType.UNBLOCK_PIN, ThreeGSpecVersion.TS_102_221, "11.1.13", "UNBLOCK PIN");
        delegate.add(UICCCommandType.DEACTIVATE_FILE, ThreeGSpecVersion.TS_102_221, "11.1.14", "DEACTIVATE FILE");
        delegate.add(UICCCommandType.ACTIVATE_FILE, ThreeGSpecVersion.TS_102_221, "11.1.15", "ACTIVATE FILE");
        delegate.add(UICCCommandType.AUTHENTICATE_EVEN, ThreeGSpecVersion.TS_102_221, "11.1.16", "AUTHENTICATE");
        // Two constants, AUTHENTICATE_EVEN and AUTHENTICATE_ODD, both point at clause 11.1.16 with
        // the same title. Looking up either key yields that one clause.
        delegate.add(UICCCommandType.AUTHENTICATE_ODD, ThreeGSpecVersion.TS_102_221, "11.1.16", "AUTHENTICATE");
        delegate.add(UICCCommandType.MANAGE_CHANNEL, ThreeGSpecVersion.TS_102_221, "11.1.17", "MANAGE CHANNEL");
        delegate.add(UICCCommandType.GET_CHALLENGE, ThreeGSpecVersion.TS_102_221, "11.1.18", "GET CHALLENGE");
        delegate.add(UICCCommandType.TERMINAL_CAPABILITY, ThreeGSpecVersion.TS_102_221, "11.1.19", "TERMINAL CAPABILITY");
        delegate.add(UICCCommandType.MANAGE_SECURE_CHANNEL, ThreeGSpecVersion.TS_102_221, "11.1.20", "MANAGE SECURE CHANNEL");
        delegate.add(UICCCommandType.TRANSACT_DATA, ThreeGSpecVersion.TS_102_221, "11.1.21", "TRANSACT DATA");
        delegate.add(UICCCommandType.TERMINAL_PROFILE, ThreeGSpecVersion.TS_102_221, "11.2.1", "TERMINAL PROFILE");
        delegate.add(UICCCommandType.ENVELOPE, ThreeGSpecVersion.TS_102_221, "11.2.2", "ENVELOPE");
        delegate.add(UICCCommandType.FETCH, ThreeGSpecVersion.TS_102_221, "11.2.3", "FETCH");
        delegate.add(UICCCommandType.TERMINAL_RESPONSE, ThreeGSpecVersion.TS_102_221, "11.2.4", "TERMINAL RESPONSE");
        delegate.add(UICCCommandType.RETRIEVE_DATA, ThreeGSpecVersion.TS_102_221, "11.3.1", "RETRIEVE DATA");
        delegate.add(UICCCommandType.SET_DATA, ThreeGSpecVersion.TS_102_221, "11.3.2", "SEND DATA");

        // GET RESPONSE lies in clause 12.1.1, outside the 11.x command clauses used by the entries
        // above it.
        delegate.add(UICCCommandType.GET_RESPONSE, ThreeGSpecVersion.TS_102_221, "12.1.1", "GET RESPONSE");

        // The file-management commands that follow come from TS_102_222 rather than TS_102_221, so
        // they use that spec's clause numbers 6.3, 6.4 and 6.10.
        delegate.add(UICCCommandType.CREATE_FILE, ThreeGSpecVersion.TS_102_222, "6.3", "CREATE FILE");
        delegate.add(UICCCommandType.DELETE_FILE, ThreeGSpecVersion.TS_102_222, "6.4", "DELETE FILE");
        delegate.add(UICCCommandType.RESIZE_FILE, ThreeGSpecVersion.TS_102_222, "6.10", "RESIZE FILE");

	}
	
    /**
     * Forwards the lookup unchanged. The result depends only on the entries added in the
     * constructor, since the delegate is private and nothing else here writes to it.
     */
    @Override
    public List<SpecificationReference> getSpecificationReferences(CommandType id) {
        return delegate.getSpecificationReferences(id);
    }
}
