/*
 * Holds one shared catalogue of card proactive commands, each registered by name and type code
 * together with the paragraphs of the two toolkit specifications that describe it. The private
 * constructor adds every command first, then builds the type set and the reference provider from
 * the finished catalogue. Callers reach it only through getInstance and then ask it for those two
 * views.
 */
package com.cytador.applications.threeg.specifications.toolkit;

import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.TS_102_223;
import static com.cytador.applications.threeg.specifications.ThreeGSpecVersion.TS_31_111;

import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.toolkit.GeneratedProactiveCommandSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedProactiveCommandTypes;
import com.cytador.specifications.toolkit.ProactiveCommandSpecificationSet;
import com.cytador.specifications.toolkit.ProactiveCommandTypeSet;

/**
 * List of :
 * <ul>
 * <li>proactive commands</li>
 * <li>string reasons attributed to their values (for proactive command types)</li>
 * <li>string reasons tagged by their values for a given proactive command type (in general used to decode
 * tags in a TLV structure)</li>
 * <li>references to 3GPP specification paragraphs that described each command, and associated reasons</li>
 * </ul>
 */
public class ThreeGProactiveCommandSpecificationSet extends ProactiveCommandSpecificationSet {
	
	/**
	 * Stays null until the first getInstance call, so the catalogue is built only when it is first
	 * needed.
	 */
	private static ThreeGProactiveCommandSpecificationSet INSTANCE = null;
	
	/**
	 * Synchronized so that threads racing on the first call cannot each build their own catalogue;
	 * every caller gets the same instance.
	 */
	public static synchronized ThreeGProactiveCommandSpecificationSet getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new ThreeGProactiveCommandSpecificationSet();
		}
		return INSTANCE;
	}
	
	/**
	 * Set once, at the end of the constructor, after every command has been added.
	 */
	private ProactiveCommandTypeSet types;
	private SpecificationReferenceProvider<Integer> referenceProvider;
	
	/**
	 * Each entry pairs a command name with its type code and lists, for each specification,
	 * paragraph numbers in the order they are passed; an entry may cite one specification or both.
	 * Calls are not ordered by code, for example MORE TIME (0x02) follows GET INPUT (0x23).
	 */
	private ThreeGProactiveCommandSpecificationSet() {
		add(command("DISPLAY TEXT", 0x21)
				.reference(TS_31_111, "6.4.1", "6.6.1") 
				.reference(TS_102_223, "6.4.1", "6.6.1"));
		add(command("GET INKEY", 0x22)
				.reference(TS_31_111, "6.4.2", "6.6.2") 
				.reference(TS_102_223, "6.4.2", "6.6.2"));
		add(command("GET INPUT", 0x23)
				.reference(TS_31_111, "6.4.3", "6.6.3")
				.reference(TS_102_223, "6.4.3", "6.6.3"));
		add(command("MORE TIME", 0x02)
				.reference(TS_31_111, "6.4.4", "6.6.4")
				.reference(TS_102_223, "6.4.4", "6.6.4"));
		add(command("PLAY TONE", 0x20)
				.reference(TS_31_111, "6.4.5", "6.6.5")
				.reference(TS_102_223, "6.4.5", "6.6.5"));
		add(command("POLL INTERVAL", 0x03)
				.reference(TS_31_111, "6.4.6", "6.6.6")
				.reference(TS_102_223, "6.4.6", "6.6.6"));
		// The second paragraph here is 6.6.13 and not 6.6.7, so this entry does not follow the
		// numbering pattern of its neighbours.
		add(command("REFRESH", 0x01)
				.reference(TS_31_111, "6.4.7", "6.6.13")
				.reference(TS_102_223, "6.4.7", "6.6.13"));
		add(command("SET UP MENU", 0x25)
				.reference(TS_31_111, "6.4.8", "6.6.7")
				.reference(TS_102_223, "6.4.8", "6.6.7"));
		add(command("SELECT ITEM", 0x24)
				.reference(TS_31_111, "6.4.9", "6.6.8")
				.reference(TS_102_223, "6.4.9", "6.6.8"));
		// Only one paragraph is given for TS_102_223, unlike the two given for TS_31_111.
		add(command("SEND SHORT MESSAGE", 0x13)
				.reference(TS_31_111, "6.4.10", "6.6.9")
				.reference(TS_102_223, "6.4.10"));
		// SEND SS, SEND USSD, PROVIDE LOCAL INFORMATION and GEOGRAPHIC LOCATION REQUEST cite
		// TS_31_111 only.
		add(command("SEND SS", 0x11)
				.reference(TS_31_111, "6.4.11", "6.6.10"));
		add(command("SEND USSD", 0x12)
				.reference(TS_31_111, "6.4.12", "6.6.11"));
		add(command("SET UP CALL", 0x10)
				.reference(TS_31_111, "6.4.13", "6.6.12")
				.reference(TS_102_223, "6.4.13", "6.6.12"));
		add(command("POLLING OFF", 0x04)
				.reference(TS_31_111, "6.4.14", "6.6.14")
				.reference(TS_102_223, "6.4.14", "6.6.14"));
		add(command("PROVIDE LOCAL INFORMATION", 0x26)
				.reference(TS_31_111, "6.4.15", "6.6.15"));
		add(command("SET UP EVENT LIST", 0x05)
				.reference(TS_31_111, "6.4.16", "6.6.16")
				.reference(TS_102_223, "6.4.16", "6.6.16"));
		add(command("PERFORM CARD APDU", 0x30)
				.reference(TS_31_111, "6.4.17", "6.6.17")
				.reference(TS_102_223, "6.4.17", "6.6.17"));
		add(command("POWER OFF CARD", 0x32)
				.reference(TS_31_111, "6.4.18", "6.6.18")
				.reference(TS_102_223, "6.4.18", "6.6.18"));
		add(command("POWER ON CARD", 0x31)
				.reference(TS_31_111, "6.4.19", "6.6.19")
				.reference(TS_102_223, "6.4.19", "6.6.19"));
		add(command("GET READER STATUS", 0x33)
				.reference(TS_31_111, "6.4.20", "6.6.20")
				.reference(TS_102_223, "6.4.20", "6.6.20"));
		add(command("TIMER MANAGEMENT", 0x27)
				.reference(TS_31_111, "6.4.21", "6.6.21")
				.reference(TS_102_223, "6.4.21", "6.6.21"));
		add(command("SET UP IDLE MODE TEXT", 0x28)
				.reference(TS_31_111, "6.4.22", "6.6.22")
				.reference(TS_102_223, "6.4.22", "6.6.22"));
		add(command("RUN AT COMMAND", 0x34)
				.reference(TS_31_111, "6.4.23", "6.6.23")
				.reference(TS_102_223, "6.4.23", "6.6.23"));
		add(command("SEND DTMF", 0x14)
				.reference(TS_31_111, "6.4.24", "6.6.24")
				.reference(TS_102_223, "6.4.24", "6.6.24"));
		add(command("LANGUAGE NOTIFICATION", 0x35)
				.reference(TS_31_111, "6.4.25", "6.6.25")
				.reference(TS_102_223, "6.4.25", "6.6.25"));
		add(command("LAUNCH BROWSER", 0x15)
				.reference(TS_31_111, "6.4.26", "6.6.26")
				.reference(TS_102_223, "6.4.26", "6.6.26"));
		add(command("OPEN CHANNEL", 0x40)
				.reference(TS_31_111, "6.4.27", "6.6.27")
				.reference(TS_102_223, "6.4.27", "6.6.27"));
		add(command("CLOSE CHANNEL", 0x41)
				.reference(TS_31_111, "6.4.28", "6.6.28")
				.reference(TS_102_223, "6.4.28", "6.6.28"));
		add(command("RECEIVE DATA", 0x42)
				.reference(TS_31_111, "6.4.29", "6.6.29")
				.reference(TS_102_223, "6.4.29", "6.6.29"));
		add(command("SEND DATA", 0x43)
				.reference(TS_31_111, "6.4.30", "6.6.30")
				.reference(TS_102_223, "6.4.30", "6.6.30"));
		add(command("GET CHANNEL STATUS", 0x44)
				.reference(TS_31_111, "6.4.31", "6.6.31")
				.reference(TS_102_223, "6.4.31", "6.6.31"));
		add(command("SERVICE SEARCH", 0x45)
				.reference(TS_31_111, "6.4.32", "6.6.32")
				.reference(TS_102_223, "6.4.32", "6.6.32"));
		add(command("GET SERVICE INFORMATION", 0x46)
				.reference(TS_31_111, "6.4.33", "6.6.33")
				.reference(TS_102_223, "6.4.33", "6.6.33"));
		add(command("DECLARE SERVICE", 0x47)
				.reference(TS_31_111, "6.4.34", "6.6.34")
				.reference(TS_102_223, "6.4.34", "6.6.34"));
		
		// From here the two specifications number the same command differently, for example
		// RETRIEVE MULTIMEDIA MESSAGE is 6.4.35 in TS_31_111 but 6.4.37 in TS_102_223, so each
		// pair must be kept per specification.
		add(command("RETRIEVE MULTIMEDIA MESSAGE", 0x60)
				.reference(TS_31_111, "6.4.35", "6.6.35")
				.reference(TS_102_223, "6.4.37", "6.6.37"));
		add(command("SUBMIT MULTIMEDIA MESSAGE", 0x61)
				.reference(TS_31_111, "6.4.36", "6.6.36")
				.reference(TS_102_223, "6.4.38", "6.6.38"));
		add(command("DISPLAY MULTIMEDIA MESSAGE", 0x62)
				.reference(TS_31_111, "6.4.37", "6.6.37")
				.reference(TS_102_223, "6.4.39", "6.6.39"));
		
		// The frame commands are swapped the other way: SET FRAMES is 6.4.38 in TS_31_111 but
		// 6.4.35 in TS_102_223.
		add(command("SET FRAMES", 0x50)
				.reference(TS_31_111, "6.4.38", "6.6.38")
				.reference(TS_102_223, "6.4.35", "6.6.35"));
		add(command("GET FRAME STATUS", 0x51)
				.reference(TS_31_111, "6.4.39", "6.6.39")
				.reference(TS_102_223, "6.4.36", "6.6.36"));
		
		add(command("GEOGRAPHIC LOCATION REQUEST", 0x16)
				.reference(TS_31_111, "6.4.40", "6.6.40"));
		// These last four commands cite TS_102_223 only.
		add(command("ACTIVATE", 0x70)
				.reference(TS_102_223, "6.4.40", "6.6.40"));
		add(command("CONTACTLESS STATE CHANGED", 0x71)
				.reference(TS_102_223, "6.4.41", "6.6.41"));
		add(command("COMMAND CONTAINER", 0x72)
				.reference(TS_102_223, "6.4.42", "6.6.42"));
		add(command("ENCAPSULATED SESSION CONTROL", 0x73)
				.reference(TS_102_223, "6.4.43", "6.6.43"));
		
		// Both views are built only after the last add call, with this catalogue passed in, so
		// anything they take from it while being built covers every command above; moving a
		// command below these lines would risk leaving it out.
		types = new GeneratedProactiveCommandTypes(this);
		referenceProvider = new GeneratedProactiveCommandSpecificationReferences(this);
	}

	/**
	 * Never null for callers, since getInstance hands out only fully built instances.
	 */
	public ProactiveCommandTypeSet getTypes() {
		return types;
	}

	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		return referenceProvider;
	}
}
