/*
 * Builds one shared catalogue of 3G toolkit comprehension TLV entries, created lazily on the first
 * getInstance call. The private constructor first registers a reference that covers the whole set.
 * It then adds each entry by name and a pair of tag values, chaining the specification sections
 * that define it. After the last entry it builds a type-constant set and a reference provider from
 * the finished set, and the two getters return these objects. Outside code can reach the set only
 * through getInstance, because the constructor is private.
 */
package com.cytador.applications.threeg.specifications.toolkit;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.toolkit.ComprehensionTLVSpecificationSet;
import com.cytador.specifications.toolkit.ComprehensionTLVTypeSet;
import com.cytador.specifications.toolkit.GeneratedComprehensionTLVSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedComprehensionTLVTypes;

/**
 * Provides the set of all standard 3G comprehension TLVs.
 */
public class ThreeGComprehensionTLVSet extends ComprehensionTLVSpecificationSet 
{
	/**
	 * Stays null until the first getInstance call; after that it holds the one set built by the
	 * private constructor, since nothing else assigns it.
	 */
	private static ThreeGComprehensionTLVSet INSTANCE = null;
	
	/**
	 * Built from this set at the end of the constructor and never reassigned, so getTypes returns
	 * the same object on every call.
	 */
	private ComprehensionTLVTypeSet types;
	/**
	 * Keyed by Integer and built like types, after the last add; getReferenceProvider returns this
	 * object.
	 */
	private SpecificationReferenceProvider<Integer> referenceProvider;
	
	/**
	 * Returns the unique built-in instance, creating it on first use. 
	 */
	public static synchronized ThreeGComprehensionTLVSet getInstance() 
	{
		// The method is synchronized on the class, so two threads making the first call cannot
		// both see null and build two sets.
		if (INSTANCE == null) {
			INSTANCE = new ThreeGComprehensionTLVSet();
		}
		return INSTANCE;
	}
	
	private ThreeGComprehensionTLVSet() 
	{		
		// This reference belongs to the set as a whole, unlike the per-entry reference calls
		// below; it is typed TOOLKIT_TLV and points to TS 101 220 section 7.2.
		addCommonReference(										
			new BasicSpecificationReference(
				StandardReferenceTypes.TOOLKIT_TLV, 
				ThreeGSpecVersion.TS_101_220, 
				"7.2", 
				"Assigned TLV tag values"));
		
		// Each entry passes a name and two tags, and in every entry the second tag is the first
		// plus 0x80: here 0x06 + 0x80 = 0x86. Every first tag lies between 0x01 and 0x7E, so the
		// second stays within one byte (0x81 to 0xFE). No two entries share a tag, so a new entry
		// should keep the same pairing and use an unused tag.
		add(tlv("Address", 0x06, 0x86)
			.reference(ThreeGSpecVersion.TS_31_111, "8.1")
			.reference(ThreeGSpecVersion.TS_102_223, "8.1"));

		add(tlv("Alpha Identifier", 0x05, 0x85)
			.reference(ThreeGSpecVersion.TS_31_111, "8.2")
			.reference(ThreeGSpecVersion.TS_102_223, "8.2"));

		add(tlv("Subaddress", 0x08, 0x88)
			.reference(ThreeGSpecVersion.TS_31_111, "8.3")
			.reference(ThreeGSpecVersion.TS_102_223, "8.3"));

		// Entries with one reference, like this one, cite only TS_31_111; an entry need not carry
		// a TS_102_223 section.
		add(tlv("Capability configuration Parameters", 0x07, 0x87)
			.reference(ThreeGSpecVersion.TS_31_111, "8.4"));

		add(tlv("Cell Broadcast Page", 0x0C, 0x8C)
			.reference(ThreeGSpecVersion.TS_31_111, "8.5"));

		add(tlv("Command Details", 0x01, 0x81)
			.reference(ThreeGSpecVersion.TS_31_111, "8.6")
			.reference(ThreeGSpecVersion.TS_102_223, "8.6"));

		add(tlv("Device Identities", 0x02, 0x82)
			.reference(ThreeGSpecVersion.TS_31_111, "8.7")
			.reference(ThreeGSpecVersion.TS_102_223, "8.7"));

		add(tlv("Duration", 0x04, 0x84)
			.reference(ThreeGSpecVersion.TS_31_111, "8.8")
			.reference(ThreeGSpecVersion.TS_102_223, "8.8"));

		add(tlv("Item", 0x0F, 0x8F)
			.reference(ThreeGSpecVersion.TS_31_111, "8.9")	
			.reference(ThreeGSpecVersion.TS_102_223, "8.9"));

		add(tlv("Item Identifier", 0x10, 0x90)
			.reference(ThreeGSpecVersion.TS_31_111, "8.10")
			.reference(ThreeGSpecVersion.TS_102_223, "8.10"));

		add(tlv("Response length", 0x11, 0x91)
			.reference(ThreeGSpecVersion.TS_31_111, "8.11")
			.reference(ThreeGSpecVersion.TS_102_223, "8.11"));

		add(tlv("Result", 0x03, 0x83)
			.reference(ThreeGSpecVersion.TS_31_111, "8.12")
			.reference(ThreeGSpecVersion.TS_102_223, "8.12"));

		add(tlv("SMS TPDU", 0x0B, 0x8B)
			.reference(ThreeGSpecVersion.TS_31_111, "8.13"));

		add(tlv("SS string", 0x09, 0x89)
			.reference(ThreeGSpecVersion.TS_31_111, "8.14"));

		add(tlv("Text string", 0x0D, 0x8D)
			.reference(ThreeGSpecVersion.TS_31_111, "8.15")
			.reference(ThreeGSpecVersion.TS_102_223, "8.15"));

		add(tlv("Tone", 0x0E, 0x8E)
			.reference(ThreeGSpecVersion.TS_31_111, "8.16")
			.reference(ThreeGSpecVersion.TS_102_223, "8.16"));

		add(tlv("USSD string", 0x0A, 0x8A)
			.reference(ThreeGSpecVersion.TS_31_111, "8.17"));

		add(tlv("File List", 0x12, 0x92)
			.reference(ThreeGSpecVersion.TS_31_111, "8.18")
			.reference(ThreeGSpecVersion.TS_102_223, "8.18"));

		add(tlv("Location Information", 0x13, 0x93)
			.reference(ThreeGSpecVersion.TS_31_111, "8.19"));

		add(tlv("IMEI", 0x14, 0x94)
			.reference(ThreeGSpecVersion.TS_31_111, "8.20")
			.reference(ThreeGSpecVersion.TS_102_223, "8.20"));

		add(tlv("Help Request", 0x15, 0x95)
			.reference(ThreeGSpecVersion.TS_31_111, "8.21")
			.reference(ThreeGSpecVersion.TS_102_223, "8.21"));

		add(tlv("Network Measurement Results", 0x16, 0x96)
			.reference(ThreeGSpecVersion.TS_31_111, "8.22"));

		add(tlv("Default Text", 0x17, 0x97)
			.reference(ThreeGSpecVersion.TS_31_111, "8.23")
			.reference(ThreeGSpecVersion.TS_102_223, "8.23"));

		add(tlv("Items Next Action Indicator", 0x18, 0x98)
			.reference(ThreeGSpecVersion.TS_31_111, "8.24")
			.reference(ThreeGSpecVersion.TS_102_223, "8.24"));

		add(tlv("Event list", 0x19, 0x99)
			.reference(ThreeGSpecVersion.TS_31_111, "8.25")
			.reference(ThreeGSpecVersion.TS_102_223, "8.25"));

		add(tlv("Cause", 0x1A, 0x9A)
			.reference(ThreeGSpecVersion.TS_31_111, "8.26"));

		add(tlv("Location status", 0x1B, 0x9B)
			.reference(ThreeGSpecVersion.TS_31_111, "8.27")
			.reference(ThreeGSpecVersion.TS_102_223, "8.27"));

		add(tlv("Transaction identifier", 0x1C, 0x9C)
			.reference(ThreeGSpecVersion.TS_31_111, "8.28"));

		add(tlv("BCCH channel list", 0x1D, 0x9D)
			.reference(ThreeGSpecVersion.TS_31_111, "8.29"));

		// Entries follow TS_31_111 section order rather than tag order, which is why tag 0x27 at
		// 8.30 sits between 0x1D and 0x1E; each TS_31_111 section from 8.1 to 8.103 appears
		// exactly once.
		add(tlv("Call control requested action", 0x27, 0xA7)
			.reference(ThreeGSpecVersion.TS_31_111, "8.30"));

		add(tlv("Icon identifier", 0x1E, 0x9E)
			.reference(ThreeGSpecVersion.TS_31_111, "8.31")
			.reference(ThreeGSpecVersion.TS_102_223, "8.31"));

		add(tlv("Icon identifier list", 0x1F, 0x9F)
			.reference(ThreeGSpecVersion.TS_31_111, "8.32")
			.reference(ThreeGSpecVersion.TS_102_223, "8.32"));

		add(tlv("Card reader status", 0x20, 0xA0)
			.reference(ThreeGSpecVersion.TS_31_111, "8.33")
			.reference(ThreeGSpecVersion.TS_102_223, "8.33"));

		add(tlv("Card ATR", 0x21, 0xA1)
			.reference(ThreeGSpecVersion.TS_31_111, "8.34")
			.reference(ThreeGSpecVersion.TS_102_223, "8.34"));

		add(tlv("C-APDU", 0x22, 0xA2)
			.reference(ThreeGSpecVersion.TS_31_111, "8.35")
			.reference(ThreeGSpecVersion.TS_102_223, "8.35"));

		add(tlv("R-APDU", 0x23, 0xA3)
			.reference(ThreeGSpecVersion.TS_31_111, "8.36")
			.reference(ThreeGSpecVersion.TS_102_223, "8.36"));

		add(tlv("Timer identifier", 0x24, 0xA4)
			.reference(ThreeGSpecVersion.TS_31_111, "8.37")
			.reference(ThreeGSpecVersion.TS_102_223, "8.37"));

		add(tlv("Timer value", 0x25, 0xA5)
			.reference(ThreeGSpecVersion.TS_31_111, "8.38")
			.reference(ThreeGSpecVersion.TS_102_223, "8.38"));

		add(tlv("Date-Time and Time zone", 0x26, 0xA6)
			.reference(ThreeGSpecVersion.TS_31_111, "8.39")
			.reference(ThreeGSpecVersion.TS_102_223, "8.39"));

		add(tlv("AT Command", 0x28, 0xA8)
			.reference(ThreeGSpecVersion.TS_31_111, "8.40"));

		add(tlv("AT Response", 0x29, 0xA9)
			.reference(ThreeGSpecVersion.TS_31_111, "8.41"));

		add(tlv("BC Repeat indicator", 0x2A, 0xAA)
			.reference(ThreeGSpecVersion.TS_31_111, "8.42"));

		add(tlv("Immediate response", 0x2B, 0xAB)
			.reference(ThreeGSpecVersion.TS_31_111, "8.43")	
			.reference(ThreeGSpecVersion.TS_102_223, "8.43"));

		add(tlv("DTMF string", 0x2C, 0xAC)
			.reference(ThreeGSpecVersion.TS_31_111, "8.44")
			.reference(ThreeGSpecVersion.TS_102_223, "8.44"));

		add(tlv("Language", 0x2D, 0xAD)	
			.reference(ThreeGSpecVersion.TS_31_111, "8.45")
			.reference(ThreeGSpecVersion.TS_102_223, "8.45"));

		add(tlv("Timing Advance", 0x2E, 0xAE)
			.reference(ThreeGSpecVersion.TS_31_111, "8.46"));

		add(tlv("Browser Identity", 0x30, 0xB0)	
			.reference(ThreeGSpecVersion.TS_31_111, "8.47")
			.reference(ThreeGSpecVersion.TS_102_223, "8.47"));

		add(tlv("URL", 0x31, 0xB1)
			.reference(ThreeGSpecVersion.TS_31_111, "8.48")	
			.reference(ThreeGSpecVersion.TS_102_223, "8.48"));

		add(tlv("Bearer", 0x32, 0xB2)
			.reference(ThreeGSpecVersion.TS_31_111, "8.49"));
		
		add(tlv("Provisioning File Reference", 0x33, 0xB3)
			.reference(ThreeGSpecVersion.TS_31_111, "8.50")
			.reference(ThreeGSpecVersion.TS_102_223, "8.50"));

		add(tlv("Browser Termination Cause", 0x34, 0xB4)
			.reference(ThreeGSpecVersion.TS_31_111, "8.51")
			.reference(ThreeGSpecVersion.TS_102_223, "8.51"));

		add(tlv("Bearer description", 0x35, 0xB5)
			.reference(ThreeGSpecVersion.TS_31_111, "8.52")
			.reference(ThreeGSpecVersion.TS_102_223, "8.52"));

		add(tlv("Channel data", 0x36, 0xB6)
			.reference(ThreeGSpecVersion.TS_31_111, "8.53")
			.reference(ThreeGSpecVersion.TS_102_223, "8.53"));

		add(tlv("Channel data length", 0x37, 0xB7)
			.reference(ThreeGSpecVersion.TS_31_111, "8.54")
			.reference(ThreeGSpecVersion.TS_102_223, "8.54"));
		
		// The same ordering rule applies here: Buffer size at 8.55 has tag 0x39 and comes before
		// Channel status at 8.56 with tag 0x38.
		add(tlv("Buffer size", 0x39, 0xB9)
			.reference(ThreeGSpecVersion.TS_31_111, "8.55")
			.reference(ThreeGSpecVersion.TS_102_223, "8.55"));

		add(tlv("Channel status", 0x38, 0xB8)
			.reference(ThreeGSpecVersion.TS_31_111, "8.56")
			.reference(ThreeGSpecVersion.TS_102_223, "8.56"));

		add(tlv("Card reader identifier", 0x3A, 0xBA)
			.reference(ThreeGSpecVersion.TS_31_111, "8.57")
			.reference(ThreeGSpecVersion.TS_102_223, "8.57"));
		
		add(tlv("Other Address", 0x3E, 0xBE)
			.reference(ThreeGSpecVersion.TS_31_111, "8.58")
			.reference(ThreeGSpecVersion.TS_102_223, "8.58"));
		
		add(tlv("UICC/ME interface transport level", 0x3C, 0xBC)
			.reference(ThreeGSpecVersion.TS_31_111, "8.59")
			.reference(ThreeGSpecVersion.TS_102_223, "8.59"));
		
		add(tlv("AID", 0x2F, 0xAF)
			.reference(ThreeGSpecVersion.TS_31_111, "8.60")
			.reference(ThreeGSpecVersion.TS_102_223, "8.60"));
		
		// This entry cites no TS_102_223 section. From the next entry on, the TS_102_223 numbers
		// no longer match the TS_31_111 ones, so each pair must be copied as written rather than
		// derived from the other.
		add(tlv("Network Access Name", 0x47, 0xC7)
			.reference(ThreeGSpecVersion.TS_31_111, "8.61"));
		
		// Here TS_31_111 8.62 pairs with TS_102_223 8.61, one lower, and the gap widens further
		// down, for example 8.70 against 8.72 at Text Attribute.
		add(tlv("Access Technology", 0x3F, 0xBF)
			.reference(ThreeGSpecVersion.TS_31_111, "8.62")
			.reference(ThreeGSpecVersion.TS_102_223, "8.61"));
		
		add(tlv("Display parameters", 0x40, 0xC0)
			.reference(ThreeGSpecVersion.TS_31_111, "8.63")
			.reference(ThreeGSpecVersion.TS_102_223, "8.62"));
		
		add(tlv("Service Record", 0x41, 0xC1)
			.reference(ThreeGSpecVersion.TS_31_111, "8.64")
			.reference(ThreeGSpecVersion.TS_102_223, "8.63"));
		
		add(tlv("Device Filter", 0x42, 0xC2)
			.reference(ThreeGSpecVersion.TS_31_111, "8.65")
			.reference(ThreeGSpecVersion.TS_102_223, "8.64"));
		
		add(tlv("Service Search", 0x43, 0xC3)
			.reference(ThreeGSpecVersion.TS_31_111, "8.66")
			.reference(ThreeGSpecVersion.TS_102_223, "8.65"));
		
		add(tlv("Attribute Information", 0x44, 0xC4)
			.reference(ThreeGSpecVersion.TS_31_111, "8.67")
			.reference(ThreeGSpecVersion.TS_102_223, "8.66"));
		
		add(tlv("Service Availability", 0x45, 0xC5)
			.reference(ThreeGSpecVersion.TS_31_111, "8.68")
			.reference(ThreeGSpecVersion.TS_102_223, "8.67"));
		
		add(tlv("Remote Entity Address", 0x49, 0xC9)
			.reference(ThreeGSpecVersion.TS_31_111, "8.69")
			.reference(ThreeGSpecVersion.TS_102_223, "8.68"));
		
		add(tlv("Text Attribute", 0x50, 0xD0)
			.reference(ThreeGSpecVersion.TS_31_111, "8.70")
			.reference(ThreeGSpecVersion.TS_102_223, "8.72"));
		
		add(tlv("Item Text Attribute List", 0x51, 0xD1)
			.reference(ThreeGSpecVersion.TS_31_111, "8.71")
			.reference(ThreeGSpecVersion.TS_102_223, "8.73"));
		
		add(tlv("PDP context Activation parameters", 0x52, 0xD2)
			.reference(ThreeGSpecVersion.TS_31_111, "8.72"));
		
		add(tlv("UTRAN Measurement Qualifier", 0x69, 0xE9)
			.reference(ThreeGSpecVersion.TS_31_111, "8.73"));
		
		add(tlv("Multimedia Message Reference", 0x6A, 0xEA)
			.reference(ThreeGSpecVersion.TS_31_111, "8.74")
			.reference(ThreeGSpecVersion.TS_102_223, "8.82"));
		
		add(tlv("Multimedia Message Identifier", 0x6B, 0xEB)
			.reference(ThreeGSpecVersion.TS_31_111, "8.75")
			.reference(ThreeGSpecVersion.TS_102_223, "8.83"));
		
		add(tlv("Multimedia Message Transfer status", 0x6C, 0xEC)
			.reference(ThreeGSpecVersion.TS_31_111, "8.76")
			.reference(ThreeGSpecVersion.TS_102_223, "8.84"));
		
		add(tlv("MM Content Identifier", 0x6E, 0xEE)
			.reference(ThreeGSpecVersion.TS_31_111, "8.77")
			.reference(ThreeGSpecVersion.TS_102_223, "8.85"));
		
		add(tlv("Multimedia Message Notification", 0x6F, 0xEF)
			.reference(ThreeGSpecVersion.TS_31_111, "8.78")
			.reference(ThreeGSpecVersion.TS_102_223, "8.86"));
		
		add(tlv("Last Envelope", 0x70, 0xF0)
			.reference(ThreeGSpecVersion.TS_31_111, "8.79")
			.reference(ThreeGSpecVersion.TS_102_223, "8.87"));

		// TS_102_223 8.78 here is lower than the 8.87 of the entry just above, because the list is
		// ordered by the TS_31_111 column only.
		add(tlv("Frame Layout", 0x66, 0xE6)
			.reference(ThreeGSpecVersion.TS_31_111, "8.80")
			.reference(ThreeGSpecVersion.TS_102_223, "8.78"));
		
		add(tlv("Frames Information", 0x67, 0xE7)
			.reference(ThreeGSpecVersion.TS_31_111, "8.81")
			.reference(ThreeGSpecVersion.TS_102_223, "8.79"));
		
		add(tlv("Frame identifier", 0x68, 0xE8)
			.reference(ThreeGSpecVersion.TS_31_111, "8.82")
			.reference(ThreeGSpecVersion.TS_102_223, "8.80"));
		
		add(tlv("I-WLAN Identifier", 0x4A, 0xCA)
			.reference(ThreeGSpecVersion.TS_31_111, "8.83"));
		
		add(tlv("I-WLAN Access Status", 0x4B, 0xCB)
			.reference(ThreeGSpecVersion.TS_31_111, "8.84"));

		add(tlv("IMEISV", 0x62, 0xE2)
			.reference(ThreeGSpecVersion.TS_31_111, "8.85")	
			.reference(ThreeGSpecVersion.TS_102_223, "8.74"));
		
		add(tlv("Network search mode", 0x65, 0xE5)
			.reference(ThreeGSpecVersion.TS_31_111, "8.86")
			.reference(ThreeGSpecVersion.TS_102_223, "8.75"));
		
		add(tlv("Battery State", 0x63, 0xE3)
			.reference(ThreeGSpecVersion.TS_31_111, "8.87")
			.reference(ThreeGSpecVersion.TS_102_223, "8.76"));
		
		add(tlv("Browsing status", 0x64, 0xE4)
			.reference(ThreeGSpecVersion.TS_31_111, "8.88")
			.reference(ThreeGSpecVersion.TS_102_223, "8.77"));
		
		add(tlv("Registry application data", 0x71, 0xF1)
			.reference(ThreeGSpecVersion.TS_31_111, "8.89")
			.reference(ThreeGSpecVersion.TS_102_223, "8.88"));

		add(tlv("PLMNwAcT List", 0x72, 0xF2)
			.reference(ThreeGSpecVersion.TS_31_111, "8.90"));

		add(tlv("Routing Area Identification", 0x73, 0xF3)
			.reference(ThreeGSpecVersion.TS_31_111, "8.91"));

		add(tlv("Update/Attach Type", 0x74, 0xF4)
			.reference(ThreeGSpecVersion.TS_31_111, "8.92"));

		add(tlv("Rejection Cause Code", 0x75, 0xF5)
			.reference(ThreeGSpecVersion.TS_31_111, "8.93"));
		
		add(tlv("Geographical Location Parameters", 0x76, 0xF6)
			.reference(ThreeGSpecVersion.TS_31_111, "8.94"));

		add(tlv("GAD shapes", 0x77, 0xF7)
			.reference(ThreeGSpecVersion.TS_31_111, "8.95"));

		add(tlv("NMEA sentence", 0x78, 0xF8)
			.reference(ThreeGSpecVersion.TS_31_111, "8.96"));

		add(tlv("PLMN List", 0x79, 0xF9)
			.reference(ThreeGSpecVersion.TS_31_111, "8.97"));
		
		
		// This is the only entry with no TS_31_111 reference. It cites TS_102_223 alone and sits
		// between the entries for TS_31_111 8.97 and 8.98.
		add(tlv("Activate Descriptor", 0x7B, 0xFB)
			.reference(ThreeGSpecVersion.TS_102_223, "8.89"));
		
		add(tlv("EPS PDN connection activation parameters", 0x7C, 0xFC)
			.reference(ThreeGSpecVersion.TS_31_111, "8.98"));
		
		add(tlv("Tracking Area Identification", 0x7D, 0xFD)
			.reference(ThreeGSpecVersion.TS_31_111, "8.99"));
		
		add(tlv("CSG ID list identifier", 0x7E, 0xFE)
			.reference(ThreeGSpecVersion.TS_31_111, "8.100"));
		
		// The last three entries use tags 0x55 to 0x57, well below the 0x7E just above, again
		// because order follows the TS_31_111 sections.
		add(tlv("CSG cell selection status", 0x55, 0xD5)
			.reference(ThreeGSpecVersion.TS_31_111, "8.101"));
		
		add(tlv("CSG ID", 0x56, 0xD6)
			.reference(ThreeGSpecVersion.TS_31_111, "8.102"));

		
		add(tlv("HNB name", 0x57, 0xD7)
			.reference(ThreeGSpecVersion.TS_31_111, "8.103"));


		// Both objects receive this set only after the last add, so anything they read from it
		// while being constructed already includes every entry. An add placed after these two
		// lines would register its entry after both objects were built.
		types = new GeneratedComprehensionTLVTypes(this);
		referenceProvider = new GeneratedComprehensionTLVSpecificationReferences(this);	
	}

	/** 
	 * Returns the comprehension TLV type constants generated from this set.
	 */
	public ComprehensionTLVTypeSet getTypes() {
		// Returns the object built once in the constructor, so every call yields the same
		// instance.
		return types;
	}
	
	/**
	 * Returns the specification references generated from this set.
	 */
	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		// Returns the provider built once in the constructor, after every entry was added.
		return referenceProvider;
	}		
}
