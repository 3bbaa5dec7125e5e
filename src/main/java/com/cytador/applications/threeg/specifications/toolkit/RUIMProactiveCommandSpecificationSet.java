/*
 * Builds one shared registry of 32 R-UIM proactive commands, each pairing a name and a type byte
 * with section references into CS0035_A and, for most of them, TS_102_223. getInstance creates the
 * registry on first use; the private constructor adds every command and then builds a command type
 * set and a reference provider from the filled set, which the getters return. Entries go in by
 * section number, not by type value.
 */
package com.cytador.applications.threeg.specifications.toolkit;

import com.cytador.applications.ruim.specifications.filesystem.RUIMSpecVersion;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.toolkit.GeneratedProactiveCommandSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedProactiveCommandTypes;
import com.cytador.specifications.toolkit.ProactiveCommandSpecificationSet;
import com.cytador.specifications.toolkit.ProactiveCommandTypeSet;

/**
 * R-UIM proactive command set (CS0035_A)
 */
public class RUIMProactiveCommandSpecificationSet  extends ProactiveCommandSpecificationSet {

	/**
	 * Stays null until the first getInstance call, and is never reassigned after that.
	 */
	private static RUIMProactiveCommandSpecificationSet INSTANCE = null;

	/**
	 * Every call takes the class lock, so two threads calling this at the same time cannot each
	 * build a registry.
	 */
	public static synchronized RUIMProactiveCommandSpecificationSet getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RUIMProactiveCommandSpecificationSet();
		}
		return INSTANCE;
	}

	/**
	 * Set once, at the end of the constructor, and returned as is by getTypes.
	 */
	private ProactiveCommandTypeSet types;
	private SpecificationReferenceProvider<Integer> referenceProvider;

	/**R-UIM Proactive Command Specification Set*/
	private RUIMProactiveCommandSpecificationSet() {
		
		// proactive commands			
		
		add( command("DISPLAY TEXT", 0x21).reference(RUIMSpecVersion.CS0035_A,"6.4.1","6.6.1").reference(RUIMSpecVersion.TS_102_223, "6.4.1","6.6.1"));

		// Each reference call passes two CS0035_A sections, a 6.4.x and a 6.6.x, and most entries
		// then repeat the same pair for TS_102_223.
		add( command("GET INKEY", 0x22).reference(RUIMSpecVersion.CS0035_A,"6.4.2","6.6.2").reference(RUIMSpecVersion.TS_102_223, "6.4.2","6.6.2"));

		add( command("GET INPUT", 0x23).reference(RUIMSpecVersion.CS0035_A,"6.4.3","6.6.3").reference(RUIMSpecVersion.TS_102_223, "6.4.3","6.6.3"));

		// The type byte 0x02 follows 0x23 because the order comes from the section numbers, not
		// from the type values.
		add( command("MORE TIME", 0x02).reference(RUIMSpecVersion.CS0035_A,"6.4.4","6.6.4").reference(RUIMSpecVersion.TS_102_223, "6.4.4","6.6.4"));

		add( command("PLAY TONE", 0x20).reference(RUIMSpecVersion.CS0035_A,"6.4.5","6.6.5").reference(RUIMSpecVersion.TS_102_223, "6.4.5","6.6.5"));

		add( command("POLL INTERVAL", 0x03).reference(RUIMSpecVersion.CS0035_A,"6.4.6","6.6.6").reference(RUIMSpecVersion.TS_102_223, "6.4.6","6.6.6"));

		// The pairing of sections breaks here: 6.4.7 goes with 6.6.13, not 6.6.7, so the second
		// number cannot be derived from the first.
		add( command("REFRESH", 0x01).reference(RUIMSpecVersion.CS0035_A,"6.4.7","6.6.13").reference(RUIMSpecVersion.TS_102_223, "6.4.7","6.6.13"));

		// From here through SEND SHORT MESSAGE the 6.6 section is one below the 6.4 section, for
		// example 6.4.8 with 6.6.7.
		add( command("SET UP MENU", 0x25).reference(RUIMSpecVersion.CS0035_A,"6.4.8","6.6.7").reference(RUIMSpecVersion.TS_102_223, "6.4.8","6.6.7"));

		add( command("SELECT ITEM", 0x24).reference(RUIMSpecVersion.CS0035_A,"6.4.9","6.6.8").reference(RUIMSpecVersion.TS_102_223, "6.4.9","6.6.8"));

		// The TS_102_223 reference gives only the 6.6.9 section, while CS0035_A gives both.
		add( command("SEND SHORT MESSAGE", 0x13).reference(RUIMSpecVersion.CS0035_A,"6.4.10","6.6.9").reference(RUIMSpecVersion.TS_102_223, "6.6.9"));
		
		// Only a CS0035_A reference is given, and the 6.4 numbering jumps from 6.4.10 to 6.4.13.
		add( command("SET UP CALL", 0x10).reference(RUIMSpecVersion.CS0035_A,"6.4.13","6.6.12"));

		// From here on, each entry pairs 6.4.n with 6.6.n for the same n.
		add( command("POLLING OFF", 0x04).reference(RUIMSpecVersion.CS0035_A,"6.4.14","6.6.14").reference(RUIMSpecVersion.TS_102_223, "6.4.14","6.6.14"));

		// Only a CS0035_A reference is given, as with SET UP CALL.
		add( command("PROVIDE LOCAL INFORMATION", 0x26).reference(RUIMSpecVersion.CS0035_A,"6.4.15","6.6.15"));

		add( command("SET UP EVENT LIST", 0x05).reference(RUIMSpecVersion.CS0035_A,"6.4.16","6.6.16").reference(RUIMSpecVersion.TS_102_223, "6.4.16","6.6.16"));
		
		add( command("PERFORM CARD APDU", 0x30).reference(RUIMSpecVersion.CS0035_A,"6.4.17","6.6.17").reference(RUIMSpecVersion.TS_102_223, "6.4.17","6.6.17") );
		
		add( command("POWER OFF CARD", 0x32).reference(RUIMSpecVersion.CS0035_A,"6.4.18","6.6.18").reference(RUIMSpecVersion.TS_102_223, "6.4.18","6.6.18"));
		
		add( command("POWER ON CARD", 0x31).reference(RUIMSpecVersion.CS0035_A,"6.4.19","6.6.19").reference(RUIMSpecVersion.TS_102_223, "6.4.19","6.6.19"));
		
		add( command("GET READER STATUS", 0x33).reference(RUIMSpecVersion.CS0035_A,"6.4.20","6.6.20").reference(RUIMSpecVersion.TS_102_223, "6.4.20","6.6.20"));
		
		add( command("TIMER MANAGEMENT", 0x27).reference(RUIMSpecVersion.CS0035_A,"6.4.21","6.6.21").reference(RUIMSpecVersion.TS_102_223, "6.4.21","6.6.21"));
		
		add( command("SET UP IDLE MODE TEXT", 0x28).reference(RUIMSpecVersion.CS0035_A,"6.4.22","6.6.22").reference(RUIMSpecVersion.TS_102_223, "6.4.22","6.6.22"));
		
		add( command("RUN AT COMMAND", 0x34).reference(RUIMSpecVersion.CS0035_A,"6.4.23","6.6.23").reference(RUIMSpecVersion.TS_102_223, "6.4.23","6.6.23"));
		
		add( command("SEND DTMF", 0x14).reference(RUIMSpecVersion.CS0035_A,"6.4.24","6.6.24").reference(RUIMSpecVersion.TS_102_223, "6.4.24","6.6.24"));
		
		add( command("LANGUAGE NOTIFICATION", 0x35).reference(RUIMSpecVersion.CS0035_A,"6.4.25","6.6.25").reference(RUIMSpecVersion.TS_102_223, "6.4.25","6.6.25"));
		
		add( command("LAUNCH BROWSER", 0x15).reference(RUIMSpecVersion.CS0035_A,"6.4.26","6.6.26").reference(RUIMSpecVersion.TS_102_223, "6.4.26","6.6.26"));

		add( command("OPEN CHANNEL", 0x40).reference(RUIMSpecVersion.CS0035_A,"6.4.27","6.6.27").reference(RUIMSpecVersion.TS_102_223, "6.4.27","6.6.27"));

		add( command("CLOSE CHANNEL", 0x41).reference(RUIMSpecVersion.CS0035_A,"6.4.28","6.6.28").reference(RUIMSpecVersion.TS_102_223, "6.4.28","6.6.28"));

		add( command("RECEIVE DATA", 0x42).reference(RUIMSpecVersion.CS0035_A,"6.4.29","6.6.29").reference(RUIMSpecVersion.TS_102_223, "6.4.29","6.6.29"));

		add( command("SEND DATA", 0x43).reference(RUIMSpecVersion.CS0035_A,"6.4.30","6.6.30").reference(RUIMSpecVersion.TS_102_223, "6.4.30","6.6.30"));

		add( command("GET CHANNEL STATUS", 0x44).reference(RUIMSpecVersion.CS0035_A,"6.4.31","6.6.31").reference(RUIMSpecVersion.TS_102_223, "6.4.31","6.6.31"));
		
		add( command("SERVICE SEARCH", 0x45).reference(RUIMSpecVersion.CS0035_A,"6.4.32","6.6.32").reference(RUIMSpecVersion.TS_102_223, "6.4.32","6.6.32"));
		
		add( command("GET SERVICE INFORMATION", 0x46).reference(RUIMSpecVersion.CS0035_A,"6.4.33","6.6.33").reference(RUIMSpecVersion.TS_102_223, "6.4.33","6.6.33"));
		
		add( command("DECLARE SERVICE", 0x47).reference(RUIMSpecVersion.CS0035_A,"6.4.34","6.6.34").reference(RUIMSpecVersion.TS_102_223, "6.4.34","6.6.34"));

		// Both helpers are built only after the last add, so whatever they read from this set
		// already holds all 32 commands.
		this.types = new GeneratedProactiveCommandTypes( this );
		this.referenceProvider = new GeneratedProactiveCommandSpecificationReferences( this );
	}
	
	/**
	 * @return the RUIM <code>ProactiveCommandTypeSet</code> associated with this set of proactive commands
	 */
	public ProactiveCommandTypeSet getTypes() {
			// Returns the object built in the constructor, so it is set on any instance that
			// getInstance returns.
			return this.types;
	}

	/**
	 * @return the RUIM <code>SpecificationReferenceProvider</code> associated with this set of proactive commands
	 */
	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		// Returns the provider built in the constructor from the full command list.
		return this.referenceProvider;
	}

}
