/*
 * Builds one shared catalogue of the comprehension TLV tags from the GSM/UICC toolkit
 * specifications. Each tag pair gets a name and its sections in TS 51.014 and, where given, TS 102
 * 223. The private constructor registers every entry through the inherited add and tlv helpers,
 * then wraps the filled set in generated type and reference views that the getters hand out.
 * Callers reach it only through getInstance, which creates it lazily once.
 */
package com.cytador.applications.gsm.specifications.toolkit;

import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.toolkit.ComprehensionTLVSpecificationSet;
import com.cytador.specifications.toolkit.ComprehensionTLVTypeSet;
import com.cytador.specifications.toolkit.GeneratedComprehensionTLVSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedComprehensionTLVTypes;

public class GSMComprehensionTLVSet extends ComprehensionTLVSpecificationSet {
	// this violates the general rules of using singletons (inheritance is ignored)
	private static GSMComprehensionTLVSet INSTANCE = null; 
	
	/**
	 * Synchronized so that two threads making the first call at the same time cannot each build a
	 * set; the second caller sees the non-null instance and returns it.
	 */
	public static synchronized GSMComprehensionTLVSet getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new GSMComprehensionTLVSet();
		}
		
		return INSTANCE;
	}
	
	/**
	 * Type view over this set, assigned once at the end of the constructor and never replaced.
	 */
	private ComprehensionTLVTypeSet types;
	
	/**
	 * Reference view keyed by Integer, assigned once at the end of the constructor together with
	 * types.
	 */
	private SpecificationReferenceProvider<Integer> referenceProvider;
	
	/**
	 * Private so getInstance is the only way in. The body must finish every add before the two
	 * generated views are built at the end.
	 */
	private GSMComprehensionTLVSet() {
		// Attached once for the whole set instead of being repeated on each entry. It points every
		// tag at the TS 101 220 table of assigned tag values.
		addCommonReference(new BasicSpecificationReference(StandardReferenceTypes.TOOLKIT_TLV, GSMSpecVersion.TS_101_220, "7.2", "Assigned TLV tag values"));

		// Each tlv call takes a name and two tags, and in every entry here the second tag equals
		// the first plus 0x80 (0x06 + 0x80 = 0x86). In comprehension-TLV coding, bit 0x80 of the
		// tag is the comprehension-required flag.
		add(tlv("Address", 0x06, 0x86)
				.reference(GSMSpecVersion.TS_51_014, "12.1")
				.reference(GSMSpecVersion.TS_102_223, "8.1"));

		add(tlv("Alpha Identifier", 0x05, 0x85)
				.reference(GSMSpecVersion.TS_51_014, "12.2")
				.reference(GSMSpecVersion.TS_102_223, "8.2"));

		add(tlv("Subaddress", 0x08, 0x88)
				.reference(GSMSpecVersion.TS_51_014, "12.3")
				.reference(GSMSpecVersion.TS_102_223, "8.3"));

		// Entries with a single reference, like this one, name only a TS 51.014 section and carry
		// no TS 102 223 section.
		add(tlv("Capability configuration Parameters", 0x07, 0x87)
				.reference(GSMSpecVersion.TS_51_014, "12.4"));

		add(tlv("Cell Broadcast Page", 0x0c, 0x8c)
				.reference(GSMSpecVersion.TS_51_014, "12.5"));

		add(tlv("Command Details", 0x01, 0x81)
				.reference(GSMSpecVersion.TS_51_014, "12.6")
				.reference(GSMSpecVersion.TS_102_223, "8.6"));

		add(tlv("Device Identities", 0x02, 0x82)
				.reference(GSMSpecVersion.TS_51_014, "12.7")
				.reference(GSMSpecVersion.TS_102_223, "8.7"));

		add(tlv("Duration", 0x04, 0x84)
				.reference(GSMSpecVersion.TS_51_014, "12.8")
				.reference(GSMSpecVersion.TS_102_223, "8.8"));

		add(tlv("Item", 0x0f, 0x8f)
				.reference(GSMSpecVersion.TS_51_014, "12.9")
				.reference(GSMSpecVersion.TS_102_223, "8.9"));

		add(tlv("Item Identifier", 0x10, 0x90)
				.reference(GSMSpecVersion.TS_51_014, "12.10")
				.reference(GSMSpecVersion.TS_102_223, "8.10"));

		add(tlv("Response length", 0x11, 0x91)
				.reference(GSMSpecVersion.TS_51_014, "12.11")
				.reference(GSMSpecVersion.TS_102_223, "8.11"));

		add(tlv("Result", 0x03, 0x83)
				.reference(GSMSpecVersion.TS_51_014, "12.12")
				.reference(GSMSpecVersion.TS_102_223, "8.12"));

		add(tlv("SMS TPDU", 0x0b, 0x8b)
				.reference(GSMSpecVersion.TS_51_014, "12.13"));

		add(tlv("SS string", 0x09, 0x89)
				.reference(GSMSpecVersion.TS_51_014, "12.14"));

		add(tlv("Text string", 0x0d, 0x8d)
				.reference(GSMSpecVersion.TS_51_014, "12.15")
				.reference(GSMSpecVersion.TS_102_223, "8.15"));

		add(tlv("Tone", 0x0e, 0x8e)
				.reference(GSMSpecVersion.TS_51_014, "12.16")
				.reference(GSMSpecVersion.TS_102_223, "8.16"));

		add(tlv("USSD string", 0x0a, 0x8a)
				.reference(GSMSpecVersion.TS_51_014, "12.17"));

		add(tlv("File List", 0x12, 0x92)
				.reference(GSMSpecVersion.TS_51_014, "12.18"));
		
		add(tlv("Location Information", 0x13, 0x93)
				.reference(GSMSpecVersion.TS_51_014, "12.19"));
		
		add(tlv("IMEI", 0x14, 0x94)
				.reference(GSMSpecVersion.TS_51_014, "12.20")
				.reference(GSMSpecVersion.TS_102_223, "8.20"));
		
		add(tlv("Help Request", 0x15, 0x95)
				.reference(GSMSpecVersion.TS_51_014, "12.21")
				.reference(GSMSpecVersion.TS_102_223, "8.21"));
		
		add(tlv("Network Measurement Results", 0x16, 0x96)
				.reference(GSMSpecVersion.TS_51_014, "12.22"));
		
		add(tlv("Default Text", 0x17, 0x97)
				.reference(GSMSpecVersion.TS_51_014, "12.23")
				.reference(GSMSpecVersion.TS_102_223, "8.23"));
		
		// Registered with both tag values, like the other entries, so 0x18 and 0x98 are listed for
		// it here.
		add(tlv("Items Next Action Indicator", 0x18, 0x98)
				.reference(GSMSpecVersion.TS_51_014, "12.24")
				.reference(GSMSpecVersion.TS_102_223, "8.24"));
		
		add(tlv("Event list", 0x19, 0x99)
				.reference(GSMSpecVersion.TS_51_014, "12.25")
				.reference(GSMSpecVersion.TS_102_223, "8.25"));
		
		add(tlv("Cause", 0x1a, 0x9a)
				.reference(GSMSpecVersion.TS_51_014, "12.26"));
		
		add(tlv("Location status", 0x1b, 0x9b)
				.reference(GSMSpecVersion.TS_51_014, "12.27")
				.reference(GSMSpecVersion.TS_102_223, "8.27"));
		
		add(tlv("Transaction identifier", 0x1c, 0x9c)
				.reference(GSMSpecVersion.TS_51_014, "12.28"));
		
		add(tlv("BCCH channel list", 0x1d, 0x9d)
				.reference(GSMSpecVersion.TS_51_014, "12.29"));
		
		// Entries follow ascending TS 51.014 section numbers (12.1, 12.2, …), not tag order. That
		// is why 0x27 comes between 0x1d and 0x1e, and 0x39 comes before 0x38 further down.
		add(tlv("Call control requested action", 0x27, 0xa7)
				.reference(GSMSpecVersion.TS_51_014, "12.30")
				.reference(GSMSpecVersion.TS_102_223, "8.30"));
		
		add(tlv("Icon identifier", 0x1e, 0x9e)
				.reference(GSMSpecVersion.TS_51_014, "12.31")
				.reference(GSMSpecVersion.TS_102_223, "8.31"));
		
		add(tlv("Icon identifier list", 0x1f, 0x9f)
				.reference(GSMSpecVersion.TS_51_014, "12.32")
				.reference(GSMSpecVersion.TS_102_223, "8.32"));
		
		add(tlv("Card reader status", 0x20, 0xa0)
				.reference(GSMSpecVersion.TS_51_014, "12.33")
				.reference(GSMSpecVersion.TS_102_223, "8.33"));
		
		add(tlv("Card ATR", 0x21, 0xa1)
				.reference(GSMSpecVersion.TS_51_014, "12.34")
				.reference(GSMSpecVersion.TS_102_223, "8.34"));
		
		add(tlv("C-APDU", 0x22, 0xa2)
				.reference(GSMSpecVersion.TS_51_014, "12.35")
				.reference(GSMSpecVersion.TS_102_223, "8.35"));
		
		add(tlv("R-APDU", 0x23, 0xa3)
				.reference(GSMSpecVersion.TS_51_014, "12.36")
				.reference(GSMSpecVersion.TS_102_223, "8.36"));
		
		add(tlv("Timer identifier", 0x24, 0xa4)
				.reference(GSMSpecVersion.TS_51_014, "12.37")
				.reference(GSMSpecVersion.TS_102_223, "8.37"));
		
		add(tlv("Timer value", 0x25, 0xa5)
				.reference(GSMSpecVersion.TS_51_014, "12.38")
				.reference(GSMSpecVersion.TS_102_223, "8.38"));
		
		add(tlv("Date-Time and Time zone", 0x26, 0xa6)
				.reference(GSMSpecVersion.TS_51_014, "12.39")
				.reference(GSMSpecVersion.TS_102_223, "8.39"));
		
		add(tlv("AT Command", 0x28, 0xa8)
				.reference(GSMSpecVersion.TS_51_014, "12.40"));
		
		add(tlv("AT Response", 0x29, 0xa9)
				.reference(GSMSpecVersion.TS_51_014, "12.41"));
		
		add(tlv("BC Repeat indicator", 0x2a, 0xaa)
				.reference(GSMSpecVersion.TS_51_014, "12.42"));
		
		add(tlv("Immediate response", 0x2b, 0xab)
				.reference(GSMSpecVersion.TS_51_014, "12.43")
				.reference(GSMSpecVersion.TS_102_223, "8.43"));
		
		add(tlv("DTMF string", 0x2c, 0xac)
				.reference(GSMSpecVersion.TS_51_014, "12.44")
				.reference(GSMSpecVersion.TS_102_223, "8.44"));
		
		add(tlv("Language", 0x2d, 0xad)
				.reference(GSMSpecVersion.TS_51_014, "12.45")
				.reference(GSMSpecVersion.TS_102_223, "8.45"));
		
		add(tlv("Timing Advance", 0x2e, 0xae)
				.reference(GSMSpecVersion.TS_51_014, "12.46"));
		
		add(tlv("Browser Identity", 0x30, 0xb0)
				.reference(GSMSpecVersion.TS_51_014, "12.47")
				.reference(GSMSpecVersion.TS_102_223, "8.47"));
		
		add(tlv("URL", 0x31, 0xb1)
				.reference(GSMSpecVersion.TS_51_014, "12.48")
				.reference(GSMSpecVersion.TS_102_223, "8.48"));
		
		add(tlv("Bearer", 0x32, 0xb2)
				.reference(GSMSpecVersion.TS_51_014, "12.49"));
		
		add(tlv("Provisioning File Reference", 0x33, 0xb3)
				.reference(GSMSpecVersion.TS_51_014, "12.50")
				.reference(GSMSpecVersion.TS_102_223, "8.50"));
		
		add(tlv("Browser Termination Cause", 0x34, 0xb4)
				.reference(GSMSpecVersion.TS_51_014, "12.51")
				.reference(GSMSpecVersion.TS_102_223, "8.51"));
		
		add(tlv("Bearer description", 0x35, 0xb5)
				.reference(GSMSpecVersion.TS_51_014, "12.52")
				.reference(GSMSpecVersion.TS_102_223, "8.52"));
		
		add(tlv("Channel data", 0x36, 0xb6)
				.reference(GSMSpecVersion.TS_51_014, "12.53")
				.reference(GSMSpecVersion.TS_102_223, "8.53"));
		
		add(tlv("Channel data length", 0x37, 0xb7)
				.reference(GSMSpecVersion.TS_51_014, "12.54")
				.reference(GSMSpecVersion.TS_102_223, "8.54"));
		
		add(tlv("Buffer size", 0x39, 0xb9)
				.reference(GSMSpecVersion.TS_51_014, "12.55")
				.reference(GSMSpecVersion.TS_102_223, "8.55"));
		
		add(tlv("Channel status", 0x38, 0xb8)
				.reference(GSMSpecVersion.TS_51_014, "12.56")
				.reference(GSMSpecVersion.TS_102_223, "8.56"));
		
		add(tlv("Card reader identifier", 0x3a, 0xba)
				.reference(GSMSpecVersion.TS_51_014, "12.57")
				.reference(GSMSpecVersion.TS_102_223, "8.57"));
		
		add(tlv("Other Address", 0x3e, 0xbe)
				.reference(GSMSpecVersion.TS_51_014, "12.58")
				.reference(GSMSpecVersion.TS_102_223, "8.58"));
		
		// Uses a full BasicSpecificationReference for TS 102 223 so that this reference carries
		// its own title, "UICC/ME interface transport level". The entry itself is named with the
		// SIM/ME wording.
		add(tlv("SIM/ME interface transport level", 0x3c, 0xbc)
				.reference(GSMSpecVersion.TS_51_014, "12.59")
				.reference(new BasicSpecificationReference(StandardReferenceTypes.TOOLKIT_TLV, GSMSpecVersion.TS_102_223, "8.59", "UICC/ME interface transport level")));
		
		add(tlv("Network Access Name", 0x47, 0xc7)
				.reference(GSMSpecVersion.TS_51_014, "12.61"));
		
		// From here on, the two specifications' section numbers stop moving in step (12.62 pairs
		// with 8.63, and 12.68 with 8.61 below). Each pair must be copied from both documents
		// rather than worked out from the other number.
		add(tlv("Service Record", 0x41, 0xc1)
				.reference(GSMSpecVersion.TS_51_014, "12.62")
				.reference(GSMSpecVersion.TS_102_223, "8.63"));
		
		add(tlv("Device Filter", 0x42, 0xc2)
				.reference(GSMSpecVersion.TS_51_014, "12.63")
				.reference(GSMSpecVersion.TS_102_223, "8.64"));
		
		add(tlv("Service Search", 0x43, 0xc3)
				.reference(GSMSpecVersion.TS_51_014, "12.64")
				.reference(GSMSpecVersion.TS_102_223, "8.65"));
		
		add(tlv("Attribute Information", 0x44, 0xc4)
				.reference(GSMSpecVersion.TS_51_014, "12.65")
				.reference(GSMSpecVersion.TS_102_223, "8.66"));
		
		add(tlv("Service Availability", 0x45, 0xc5)
				.reference(GSMSpecVersion.TS_51_014, "12.66")
				.reference(GSMSpecVersion.TS_102_223, "8.67"));
		
		add(tlv("Remote Entity Address", 0x49, 0xc9)
				.reference(GSMSpecVersion.TS_51_014, "12.67")
				.reference(GSMSpecVersion.TS_102_223, "8.68"));
		
		add(tlv("Access Technology", 0x3f, 0xbf)
				.reference(GSMSpecVersion.TS_51_014, "12.68")
				.reference(GSMSpecVersion.TS_102_223, "8.61"));
		
		add(tlv("Display parameters", 0x40, 0xc0)
				.reference(GSMSpecVersion.TS_51_014, "12.69")
				.reference(GSMSpecVersion.TS_102_223, "8.62"));

		// Both views receive this set only after the last add. Whatever they read from it while
		// being built therefore already includes every entry.
		types = new GeneratedComprehensionTLVTypes(this);
		referenceProvider = new GeneratedComprehensionTLVSpecificationReferences(this);
	}

	/**
	 * Returns the view built at the end of the constructor, so it is never null once getInstance
	 * has returned.
	 */
	public ComprehensionTLVTypeSet getTypes() {
		return types;
	}
	
	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		return referenceProvider;
	}
}
