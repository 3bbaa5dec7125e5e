/*
 * Maps smart-card command types to the specification clauses that define them, for cards that take
 * both GSM-style commands and RUIM-specific ones. A single shared instance is built lazily by
 * getInstance, and its constructor fills a private TypedSpecificationReferenceProvider with one
 * entry per command and spec version. Each entry gives a clause number and the command's title as
 * written in that spec. GSM commands are mostly added twice, under TS_51_011 and TS_102_221, and
 * RUIMCommandType constants once, under CS0023_C. Lookups only forward to that delegate, so the
 * table is fixed once construction ends.
 */
package com.cytador.applications.threeg.specifications.commands;

import com.cytador.applications.gsm.specifications.GSMCommandType;
import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.applications.ruim.specifications.filesystem.RUIMSpecVersion;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;
import com.cytador.specifications.commands.CommandType;

import java.util.List;

/**
 * Collection of specification references for RUIM card commands.
 */
public class RUIMCommandSpecificationReferences implements SpecificationReferenceProvider<CommandType> {

	/**
	 * Null until the first getInstance call. It is only written inside that static synchronized
	 * method, so concurrent first calls still create a single instance.
	 */
	private static RUIMCommandSpecificationReferences INSTANCE = null;
	/**
	 * Holds every reference this class serves, tagged with the ISO 7816 command reference type.
	 * Field initializers run before the constructor body, so the delegate already exists when the
	 * constructor starts adding to it.
	 */
	private TypedSpecificationReferenceProvider<CommandType> delegate = new TypedSpecificationReferenceProvider<CommandType>(StandardReferenceTypes.ISO_7816_COMMAND);
	
	/**
	 * Obtain the singleton instance of the RUIM card command specification
	 * reference provider.
	 * 
	 * @return The singleton instance.
	 */
	public static synchronized RUIMCommandSpecificationReferences getInstance() {
		// Lazy creation under the class lock: the first caller builds the full table, and every
		// later caller gets that same object back.
		if (INSTANCE == null) {
			INSTANCE = new RUIMCommandSpecificationReferences();
		}
		
		return INSTANCE;
	}
	

	/**
	 * Private, so getInstance is the only way to obtain an instance and the table is built once
	 * per class load. Entries are added in clause order within each spec; nothing is added after
	 * this body finishes.
	 */
	private RUIMCommandSpecificationReferences() {
	    
        // GSM Commands
        delegate.add(GSMCommandType.SELECT, GSMSpecVersion.TS_51_011, "9.2.1", "SELECT");
        // Each GSM command appears once per spec version in consecutive pairs. For example, SELECT
        // is added as clause 9.2.1 under TS_51_011 and again as 11.1.1 under TS_102_221, giving
        // two separate entries for the same key.
        delegate.add(GSMCommandType.SELECT, GSMSpecVersion.TS_102_221, "11.1.1", "SELECT");
        delegate.add(GSMCommandType.STATUS, GSMSpecVersion.TS_51_011, "9.2.2", "STATUS");
        delegate.add(GSMCommandType.STATUS, GSMSpecVersion.TS_102_221, "11.1.2", "STATUS");
        delegate.add(GSMCommandType.READ_BINARY, GSMSpecVersion.TS_51_011, "9.2.3", "READ BINARY");
        delegate.add(GSMCommandType.READ_BINARY, GSMSpecVersion.TS_102_221, "11.1.3", "READ BINARY");
        delegate.add(GSMCommandType.UPDATE_BINARY, GSMSpecVersion.TS_51_011, "9.2.4", "UPDATE BINARY");
        delegate.add(GSMCommandType.UPDATE_BINARY, GSMSpecVersion.TS_102_221, "11.1.4", "UPDATE BINARY");
        delegate.add(GSMCommandType.READ_RECORD, GSMSpecVersion.TS_51_011, "9.2.5", "READ RECORD");
        delegate.add(GSMCommandType.READ_RECORD, GSMSpecVersion.TS_102_221, "11.1.5", "READ RECORD");
        delegate.add(GSMCommandType.UPDATE_RECORD, GSMSpecVersion.TS_51_011, "9.2.6", "UPDATE RECORD");
        delegate.add(GSMCommandType.UPDATE_RECORD, GSMSpecVersion.TS_102_221, "11.1.6", "UPDATE RECORD");
        delegate.add(GSMCommandType.SEEK, GSMSpecVersion.TS_51_011, "9.2.7", "SEEK");
        // The title follows the naming used by each spec, so one command type can carry two
        // different titles. SEEK becomes SEARCH RECORD under TS_102_221, as CHV commands become
        // PIN commands and INVALIDATE/REHABILITATE become DEACTIVATE/ACTIVATE FILE below.
        delegate.add(GSMCommandType.SEEK, GSMSpecVersion.TS_102_221, "11.1.7", "SEARCH RECORD");
        delegate.add(GSMCommandType.INCREASE, GSMSpecVersion.TS_51_011, "9.2.8", "INCREASE");
        delegate.add(GSMCommandType.INCREASE, GSMSpecVersion.TS_102_221, "11.1.8", "INCREASE");
        delegate.add(GSMCommandType.VERIFY_CHV, GSMSpecVersion.TS_51_011, "9.2.9", "VERIFY CHV");
        delegate.add(GSMCommandType.VERIFY_CHV, GSMSpecVersion.TS_102_221, "11.1.9", "VERIFY PIN");

        delegate.add(GSMCommandType.CHANGE_CHV, GSMSpecVersion.TS_51_011, "9.2.10", "CHANGE CHV");
        delegate.add(GSMCommandType.CHANGE_CHV, GSMSpecVersion.TS_102_221, "11.1.10", "CHANGE PIN");

        delegate.add(GSMCommandType.DISABLE_CHV, GSMSpecVersion.TS_51_011, "9.2.11", "DISABLE CHV");

        delegate.add(GSMCommandType.DISABLE_CHV, GSMSpecVersion.TS_102_221, "11.1.11", "DISABLE PIN");

        delegate.add(GSMCommandType.ENABLE_CHV, GSMSpecVersion.TS_51_011, "9.2.12", "ENABLE CHV");
        delegate.add(GSMCommandType.ENABLE_CHV, GSMSpecVersion.TS_102_221, "11.1.12", "ENABLE PIN");

        delegate.add(GSMCommandType.UNBLOCK_CHV, GSMSpecVersion.TS_51_011, "9.2.13", "UNBLOCK CHV");
        delegate.add(GSMCommandType.UNBLOCK_CHV, GSMSpecVersion.TS_102_221, "11.1.13", "UNBLOCK PIN");

        delegate.add(GSMCommandType.INVALIDATE, GSMSpecVersion.TS_51_011, "9.2.14", "INVALIDATE");
        delegate.add(GSMCommandType.INVALIDATE, GSMSpecVersion.TS_102_221, "11.1.14", "DEACTIVATE FILE");

        delegate.add(GSMCommandType.REHABILITATE, GSMSpecVersion.TS_51_011, "9.2.15", "REHABILITATE");
        delegate.add(GSMCommandType.REHABILITATE, GSMSpecVersion.TS_102_221, "11.1.15", "ACTIVATE FILE");

        // SLEEP is added only under TS_51_011, with no TS_102_221 entry, so it is the one GSM
        // command here with a single reference.
        delegate.add(GSMCommandType.SLEEP, GSMSpecVersion.TS_51_011, "9.2.17", "SLEEP");
        delegate.add(GSMCommandType.GET_RESPONSE, GSMSpecVersion.TS_51_011, "9.2.18", "GET RESPONSE");
        // Under TS_102_221 GET RESPONSE is placed in clause 12.1.1 rather than in the 11.x command
        // clauses used by the other entries.
        delegate.add(GSMCommandType.GET_RESPONSE, GSMSpecVersion.TS_102_221, "12.1.1", "GET RESPONSE");

        delegate.add(GSMCommandType.TERMINAL_PROFILE, GSMSpecVersion.TS_51_011, "9.2.19", "TERMINAL PROFILE");
        delegate.add(GSMCommandType.TERMINAL_PROFILE, GSMSpecVersion.TS_102_221, "11.2.1", "TERMINAL PROFILE");

        delegate.add(GSMCommandType.ENVELOPE, GSMSpecVersion.TS_51_011, "9.2.20", "ENVELOPE");
        delegate.add(GSMCommandType.ENVELOPE, GSMSpecVersion.TS_102_221, "11.2.2", "ENVELOPE");

        delegate.add(GSMCommandType.FETCH, GSMSpecVersion.TS_51_011, "9.2.21", "FETCH");
        delegate.add(GSMCommandType.FETCH, GSMSpecVersion.TS_102_221, "11.2.3", "FETCH");

        delegate.add(GSMCommandType.TERMINAL_RESPONSE, GSMSpecVersion.TS_51_011, "9.2.22", "TERMINAL RESPONSE");
        delegate.add(GSMCommandType.TERMINAL_RESPONSE, GSMSpecVersion.TS_102_221, "11.2.4", "TERMINAL RESPONSE");
        
        // RUIM Card Commands

        delegate.add(RUIMCommandType.UPDATE_SSD, RUIMSpecVersion.CS0023_C, "4.4.1", "Update SSD");
        // The card-specific commands are keyed by RUIMCommandType rather than GSMCommandType. Each
        // is added exactly once, under CS0023_C only, with clause numbers grouped by section:
        // 4.4.x, 4.5.x, then single clauses in 4.6, 4.8, 4.10 and 4.12.
        delegate.add(RUIMCommandType.BASE_STATION_CHALLENGE, RUIMSpecVersion.CS0023_C, "4.4.2", "Base Station Challenge");
        delegate.add(RUIMCommandType.CONFIRM_SSD, RUIMSpecVersion.CS0023_C, "4.4.3", "Confirm SSD");
        delegate.add(RUIMCommandType.AUTHENTICATE, RUIMSpecVersion.CS0023_C, "4.4.4", "Authenticate");
        delegate.add(RUIMCommandType.GENERATE_KEY_VPM, RUIMSpecVersion.CS0023_C, "4.4.5", "Generate Key/VPM");

        // The title comes from the spec, not the constant name. Here GENERATE_PUBLIC_KEY is listed
        // under the title MS Key Request.
        delegate.add(RUIMCommandType.GENERATE_PUBLIC_KEY, RUIMSpecVersion.CS0023_C, "4.5.1", "MS Key Request");
        delegate.add(RUIMCommandType.KEY_GENERATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.2", "Key Generation Request");
        delegate.add(RUIMCommandType.COMMIT, RUIMSpecVersion.CS0023_C, "4.5.3", "Commit");
        delegate.add(RUIMCommandType.VALIDATE, RUIMSpecVersion.CS0023_C, "4.5.4", "Validate");
        delegate.add(RUIMCommandType.CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.5", "Configuration Request");
        delegate.add(RUIMCommandType.DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.6", "Download Request");
        delegate.add(RUIMCommandType.SSPR_CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.7", "SSPR Configuration Request");
        delegate.add(RUIMCommandType.SSPR_DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.8", "SSPR Download Request");
        delegate.add(RUIMCommandType.OTAPA_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.9", "OTAPA Request");
        delegate.add(RUIMCommandType.PUZL_CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.10", "PUZL Configuration Request");
        delegate.add(RUIMCommandType.PUZL_DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.11", "PUZL Download Request");
        delegate.add(RUIMCommandType.THREEGPD_CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.12", "3GPD Configuration Request");
        delegate.add(RUIMCommandType.THREEGPD_DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.13", "3GPD Download Request");
        delegate.add(RUIMCommandType.SECURE_MODE, RUIMSpecVersion.CS0023_C, "4.5.14", "Secure Mode");
        delegate.add(RUIMCommandType.FRESH, RUIMSpecVersion.CS0023_C, "4.5.15", "FRESH");
        delegate.add(RUIMCommandType.SERVICE_KEY_GENERATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.16", "Service Key Generation Request");
        delegate.add(RUIMCommandType.MMD_CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.17", "MMD Configuration Request");
        delegate.add(RUIMCommandType.MMD_DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.18", "MMD Download Request");
        delegate.add(RUIMCommandType.MMS_CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.19", "MMS Configuration Request");
        delegate.add(RUIMCommandType.MMS_DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.20", "MMS Download Request");
        delegate.add(RUIMCommandType.SYSTEM_TAG_CONFIGURATION_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.21", "System Tag Configuration Request");
        delegate.add(RUIMCommandType.SYSTEM_TAG_DOWNLOAD_REQUEST, RUIMSpecVersion.CS0023_C, "4.5.22", "System Tag Download Request");

        delegate.add(RUIMCommandType.STORE_ESN_MEID_ME, RUIMSpecVersion.CS0023_C, "4.6.1", "Store ESN_MEID_ME");

        delegate.add(RUIMCommandType.COMPUTE_IP_AUTHENTICATION, RUIMSpecVersion.CS0023_C, "4.8.1", "Compute IP Authentication");

        // BCMCS points at the whole clause 4.9 rather than a numbered subclause, so its title
        // names the section that describes those commands.
        delegate.add(RUIMCommandType.BCMCS, RUIMSpecVersion.CS0023_C, "4.9", "Description of BCMCS Commands");

        delegate.add(RUIMCommandType.APPLICATION_AUTHENTICATION, RUIMSpecVersion.CS0023_C, "4.10.1", "Application Authentication Command");

        delegate.add(RUIMCommandType.UMAC_GENERATION, RUIMSpecVersion.CS0023_C, "4.12.1", "UMAC Generation");
        delegate.add(RUIMCommandType.CONFIRM_KEYS, RUIMSpecVersion.CS0023_C, "4.12.2", "CONFIRM_KEYS");

	}
	
    /**
     * Forwards the lookup unchanged. The answer depends only on the entries added in the
     * constructor, since the delegate is private and nothing else here writes to it.
     */
    @Override
    public List<SpecificationReference> getSpecificationReferences(CommandType id) {
        return delegate.getSpecificationReferences(id);
    }
}
