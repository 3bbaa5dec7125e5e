/*
 * Registers the comprehension TLV tags known for RUIM toolkit use. Each entry has a display name,
 * a pair of tag values and clause references in one or two RUIMSpecVersion documents. getInstance
 * creates a single instance on first use and hands it out. Its private constructor does all the
 * registration through the inherited add, tlv and reference builders. Once every entry is added,
 * the constructor builds a type set and a reference provider from the instance itself, and the two
 * getters return those objects. A reference passed to addCommonReference is recorded before any
 * tag.
 */
package com.cytador.applications.threeg.specifications.toolkit;

import com.cytador.applications.ruim.specifications.filesystem.RUIMSpecVersion;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.toolkit.ComprehensionTLVSpecificationSet;
import com.cytador.specifications.toolkit.ComprehensionTLVTypeSet;
import com.cytador.specifications.toolkit.GeneratedComprehensionTLVSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedComprehensionTLVTypes;

/**
 * The constructor is private, so every caller works with the one object that getInstance returns.
 */
public class RUIMComprehensionTLVSet extends ComprehensionTLVSpecificationSet
{
    /**
     * Not final, because it is filled on the first request. It is read and written only inside the
     * synchronized getInstance.
     */
    private static RUIMComprehensionTLVSet INSTANCE = null;
    /**
     * Both this field and the next are assigned once, as the last steps of the constructor, and
     * are not reassigned anywhere in this class.
     */
    private ComprehensionTLVTypeSet types;
    private SpecificationReferenceProvider<Integer> referenceProvider;
    
    /**
     * Synchronized on the class, so concurrent first calls cannot construct two instances. The
     * lock is still taken on every later call, after the instance exists.
     */
    public synchronized static RUIMComprehensionTLVSet getInstance() 
    {
        if (INSTANCE == null) 
        {
            INSTANCE = new RUIMComprehensionTLVSet();
        }
        
        return INSTANCE;
    }
    
    /**
     * Each add call receives a builder from tlv(name, tag, tag) with reference calls chained onto
     * it. In every entry the second tag equals the first plus 0x80, for example 0x06 and 0x86 for
     * Address, so keep that pairing when adding entries.
     */
    private RUIMComprehensionTLVSet() 
    {
        // Carries a reference type, a version, a clause and a title. The per-tag reference calls
        // below give only a version and a clause.
        addCommonReference(
                new BasicSpecificationReference(
                        StandardReferenceTypes.TOOLKIT_TLV, RUIMSpecVersion.TS_101_220, 
                        "7.2", "Assigned TLV tag values"));

        // Entries follow the ascending CS0035_A clause numbers, not tag order. Command Details
        // (0x01, clause 8.6) comes after Address (0x06, clause 8.1), and Buffer size (0x39) sits
        // before Channel status (0x38).
        add(tlv("Address", 0x06, 0x86) 
                .reference(RUIMSpecVersion.CS0035_A, "8.1")
                .reference(RUIMSpecVersion.TS_102_223, "8.1"));
        add(tlv("Alpha Identifier", 0x05, 0x85) 
                .reference(RUIMSpecVersion.CS0035_A, "8.2")
                .reference(RUIMSpecVersion.TS_102_223, "8.2"));
        add(tlv("Subaddress", 0x08, 0x88) 
                .reference(RUIMSpecVersion.CS0035_A, "8.3")
                .reference(RUIMSpecVersion.TS_102_223, "8.3"));
        // Has only a CS0035_A reference. Location Information, Network Measurement Results, Cause,
        // Transaction identifier, Call control requested action, the two AT entries and CDMA SMS
        // TPDU likewise have no TS_102_223 clause.
        add(tlv("Capability configuration Parameters", 0x07, 0x87) 
                .reference(RUIMSpecVersion.CS0035_A, "8.4"));
        add(tlv("Command Details", 0x01, 0x81) 
                .reference(RUIMSpecVersion.CS0035_A, "8.6")
                .reference(RUIMSpecVersion.TS_102_223, "8.6"));
        add(tlv("Device Identities", 0x02, 0x82) 
                .reference(RUIMSpecVersion.CS0035_A, "8.7")
                .reference(RUIMSpecVersion.TS_102_223, "8.7"));
        add(tlv("Duration", 0x04, 0x84) 
                .reference(RUIMSpecVersion.CS0035_A, "8.8")
                .reference(RUIMSpecVersion.TS_102_223, "8.8"));
        add(tlv("Item", 0x0F, 0x8F) 
                .reference(RUIMSpecVersion.CS0035_A, "8.9")
                .reference(RUIMSpecVersion.TS_102_223, "8.9"));
        add(tlv("Item Identifier", 0x10, 0x90) 
                .reference(RUIMSpecVersion.CS0035_A, "8.10")
                .reference(RUIMSpecVersion.TS_102_223, "8.10"));
        add(tlv("Response length", 0x11, 0x91) 
                .reference(RUIMSpecVersion.CS0035_A, "8.11")
                .reference(RUIMSpecVersion.TS_102_223, "8.11"));
        add(tlv("Result", 0x03, 0x83) 
                .reference(RUIMSpecVersion.CS0035_A, "8.12")
                .reference(RUIMSpecVersion.TS_102_223, "8.12"));
        add(tlv("Text string", 0x0D, 0x8D) 
                .reference(RUIMSpecVersion.CS0035_A, "8.15")
                .reference(RUIMSpecVersion.TS_102_223, "8.15"));
        add(tlv("Tone", 0x0E, 0x8E) 
                .reference(RUIMSpecVersion.CS0035_A, "8.16")
                .reference(RUIMSpecVersion.TS_102_223, "8.16"));
        add(tlv("File List", 0x12, 0x92) 
                .reference(RUIMSpecVersion.CS0035_A, "8.18")
                .reference(RUIMSpecVersion.TS_102_223, "8.18"));
        add(tlv("Location Information", 0x13, 0x93) 
                .reference(RUIMSpecVersion.CS0035_A, "8.19"));
        add(tlv("Help Request", 0x15, 0x95) 
                .reference(RUIMSpecVersion.CS0035_A, "8.21")
                .reference(RUIMSpecVersion.TS_102_223, "8.21"));
        add(tlv("Network Measurement Results", 0x16, 0x96) 
                .reference(RUIMSpecVersion.CS0035_A, "8.22"));
        add(tlv("Default Text", 0x17, 0x97) 
                .reference(RUIMSpecVersion.CS0035_A, "8.23")
                .reference(RUIMSpecVersion.TS_102_223, "8.23"));
        add(tlv("Items Next Action Indicator", 0x18, 0x98) 
                .reference(RUIMSpecVersion.CS0035_A, "8.24")
                .reference(RUIMSpecVersion.TS_102_223, "8.24"));
        add(tlv("Event list", 0x19, 0x99) 
                .reference(RUIMSpecVersion.CS0035_A, "8.25")
                .reference(RUIMSpecVersion.TS_102_223, "8.25"));
        add(tlv("Cause", 0x1A, 0x9A) 
                .reference(RUIMSpecVersion.CS0035_A, "8.26"));
        add(tlv("Location status", 0x1B, 0x9B) 
                .reference(RUIMSpecVersion.CS0035_A, "8.27")
                .reference(RUIMSpecVersion.TS_102_223, "8.27"));
        add(tlv("Transaction identifier", 0x1C, 0x9C) 
                .reference(RUIMSpecVersion.CS0035_A, "8.28"));
        // Tag 0x27 is registered between 0x1C and 0x1E because it follows clause order (8.30). Tag
        // 0x1D is not registered anywhere in this set.
        add(tlv("Call control requested action", 0x27, 0xA7) 
                .reference(RUIMSpecVersion.CS0035_A, "8.30"));
        add(tlv("Icon identifier", 0x1E, 0x9E) 
                .reference(RUIMSpecVersion.CS0035_A, "8.31")
                .reference(RUIMSpecVersion.TS_102_223, "8.31"));
        add(tlv("Icon identifier list", 0x1F, 0x9F) 
                .reference(RUIMSpecVersion.CS0035_A, "8.32")
                .reference(RUIMSpecVersion.TS_102_223, "8.32"));
        add(tlv("Card reader status", 0x20, 0xA0) 
                .reference(RUIMSpecVersion.CS0035_A, "8.33")
                .reference(RUIMSpecVersion.TS_102_223, "8.33"));
        add(tlv("Card ATR", 0x21, 0xA1) 
                .reference(RUIMSpecVersion.CS0035_A, "8.34")
                .reference(RUIMSpecVersion.TS_102_223, "8.34"));
        add(tlv("C-APDU", 0x22, 0xA2) 
                .reference(RUIMSpecVersion.CS0035_A, "8.35")
                .reference(RUIMSpecVersion.TS_102_223, "8.35"));
        add(tlv("R-APDU", 0x23, 0xA3) 
                .reference(RUIMSpecVersion.CS0035_A, "8.36")
                .reference(RUIMSpecVersion.TS_102_223, "8.36"));
        add(tlv("Timer identifier", 0x24, 0xA4) 
                .reference(RUIMSpecVersion.CS0035_A, "8.37")
                .reference(RUIMSpecVersion.TS_102_223, "8.37"));
        add(tlv("Timer value", 0x25, 0xA5) 
                .reference(RUIMSpecVersion.CS0035_A, "8.38")
                .reference(RUIMSpecVersion.TS_102_223, "8.38"));
        // Uses a full BasicSpecificationReference instead of the version-and-clause shorthand, so
        // the TS_102_223 reference can carry its own title, which differs from the TLV name.
        add(tlv("Date-Time", 0x26, 0xA6) 
                .reference(RUIMSpecVersion.CS0035_A, "8.39")
                .reference(new BasicSpecificationReference(
                        StandardReferenceTypes.TOOLKIT_TLV, RUIMSpecVersion.TS_102_223, 
                        "8.39", "Date-Time and Time zone")));
        add(tlv("AT Command", 0x28, 0xA8) 
                .reference(RUIMSpecVersion.CS0035_A, "8.40"));
        add(tlv("AT Response", 0x29, 0xA9) 
                .reference(RUIMSpecVersion.CS0035_A, "8.41"));
        add(tlv("Immediate response", 0x2B, 0xAB) 
                .reference(RUIMSpecVersion.CS0035_A, "8.43")
                .reference(RUIMSpecVersion.TS_102_223, "8.43"));
        add(tlv("DTMF string", 0x2C, 0xAC) 
                .reference(RUIMSpecVersion.CS0035_A, "8.44")
                .reference(RUIMSpecVersion.TS_102_223, "8.44"));
        add(tlv("Language", 0x2D, 0xAD) 
                .reference(RUIMSpecVersion.CS0035_A, "8.45")
                .reference(RUIMSpecVersion.TS_102_223, "8.45"));
        add(tlv("Browser Identity", 0x30, 0xB0) 
                .reference(RUIMSpecVersion.CS0035_A, "8.47")
                .reference(RUIMSpecVersion.TS_102_223, "8.47"));
        add(tlv("URL", 0x31, 0xB1) 
                .reference(RUIMSpecVersion.CS0035_A, "8.48")
                .reference(RUIMSpecVersion.TS_102_223, "8.48"));
        add(tlv("Bearer", 0x32, 0xB2) 
                .reference(RUIMSpecVersion.CS0035_A, "8.49")
                .reference(RUIMSpecVersion.TS_102_223, "8.49"));
        add(tlv("Provisioning File Reference", 0x33, 0xB3) 
                .reference(RUIMSpecVersion.CS0035_A, "8.50")
                .reference(RUIMSpecVersion.TS_102_223, "8.50"));
        add(tlv("Browser Termination Cause", 0x34, 0xB4) 
                .reference(RUIMSpecVersion.CS0035_A, "8.51")
                .reference(RUIMSpecVersion.TS_102_223, "8.51"));
        add(tlv("Bearer description", 0x35, 0xB5) 
                .reference(RUIMSpecVersion.CS0035_A, "8.52")
                .reference(RUIMSpecVersion.TS_102_223, "8.52"));
        add(tlv("Channel data", 0x36, 0xB6) 
                .reference(RUIMSpecVersion.CS0035_A, "8.53")
                .reference(RUIMSpecVersion.TS_102_223, "8.53"));
        add(tlv("Channel data length", 0x37, 0xB7) 
                .reference(RUIMSpecVersion.CS0035_A, "8.54")
                .reference(RUIMSpecVersion.TS_102_223, "8.54"));
        add(tlv("Buffer size", 0x39, 0xB9) 
                .reference(RUIMSpecVersion.CS0035_A, "8.55")
                .reference(RUIMSpecVersion.TS_102_223, "8.55"));
        add(tlv("Channel status", 0x38, 0xB8) 
                .reference(RUIMSpecVersion.CS0035_A, "8.56")
                .reference(RUIMSpecVersion.TS_102_223, "8.56"));
        add(tlv("Card reader identifier", 0x3A, 0xBA) 
                .reference(RUIMSpecVersion.CS0035_A, "8.57")
                .reference(RUIMSpecVersion.TS_102_223, "8.57"));
        add(tlv("Other Address", 0x3E, 0xBE) 
                .reference(RUIMSpecVersion.CS0035_A, "8.58")
                .reference(RUIMSpecVersion.TS_102_223, "8.58"));
        // Around clauses 8.58 to 8.61 the tags jump between 0x3E, 0x3C, 0x2F and 0x3F. Look a tag
        // up by value, not by its position in this list.
        add(tlv("UICC/ME interface transport level", 0x3C, 0xBC) 
                .reference(RUIMSpecVersion.CS0035_A, "8.59")
                .reference(RUIMSpecVersion.TS_102_223, "8.59"));
        add(tlv("AID", 0x2F, 0xAF) 
                .reference(RUIMSpecVersion.CS0035_A, "8.60")
                .reference(RUIMSpecVersion.TS_102_223, "8.60"));
        add(tlv("Access Technology", 0x3F, 0xBF) 
                .reference(RUIMSpecVersion.CS0035_A, "8.61")
                .reference(RUIMSpecVersion.TS_102_223, "8.61"));
        add(tlv("Display parameters", 0x40, 0xC0) 
                .reference(RUIMSpecVersion.CS0035_A, "8.62")
                .reference(RUIMSpecVersion.TS_102_223, "8.62"));
        add(tlv("Service Record", 0x41, 0xC1) 
                .reference(RUIMSpecVersion.CS0035_A, "8.63")
                .reference(RUIMSpecVersion.TS_102_223, "8.63"));
        add(tlv("Device Filter", 0x42, 0xC2) 
                .reference(RUIMSpecVersion.CS0035_A, "8.64")
                .reference(RUIMSpecVersion.TS_102_223, "8.64"));
        add(tlv("Service Search", 0x43, 0xC3) 
                .reference(RUIMSpecVersion.CS0035_A, "8.65")
                .reference(RUIMSpecVersion.TS_102_223, "8.65"));
        add(tlv("Attribute Information", 0x44, 0xC4) 
                .reference(RUIMSpecVersion.CS0035_A, "8.66")
                .reference(RUIMSpecVersion.TS_102_223, "8.66"));
        add(tlv("Service Availability", 0x45, 0xC5) 
                .reference(RUIMSpecVersion.CS0035_A, "8.67")
                .reference(RUIMSpecVersion.TS_102_223, "8.67"));
        // 0x49 is registered before ESN (0x46) for the same clause-order reason.
        add(tlv("Remote Entity Address", 0x49, 0xC9) 
                .reference(RUIMSpecVersion.CS0035_A, "8.68")
                .reference(RUIMSpecVersion.TS_102_223, "8.68"));
        add(tlv("ESN", 0x46, 0xC6) 
                .reference(RUIMSpecVersion.CS0035_A, "8.69")
                .reference(RUIMSpecVersion.TS_102_223, "8.69"));
        add(tlv("Network access name", 0x47, 0xC7) 
                .reference(RUIMSpecVersion.CS0035_A, "8.70")
                .reference(RUIMSpecVersion.TS_102_223, "8.70"));
        // Another CS0035_A-only entry; it has no TS_102_223 clause.
        add(tlv("CDMA SMS TPDU", 0x48, 0xC8) 
                .reference(RUIMSpecVersion.CS0035_A, "8.71"));
        add(tlv("Text Attribute", 0x50, 0xD0) 
                .reference(RUIMSpecVersion.CS0035_A, "8.72")
                .reference(RUIMSpecVersion.TS_102_223, "8.72"));
        add(tlv("Item Text Attribute List", 0x51, 0xD1) 
                .reference(RUIMSpecVersion.CS0035_A, "8.73")
                .reference(RUIMSpecVersion.TS_102_223, "8.73"));
        // The last three tags appear as 0x65, 0x63, 0x64, again following clauses 8.75 to 8.77.
        add(tlv("Network search mode", 0x65, 0xE5) 
                .reference(RUIMSpecVersion.CS0035_A, "8.75")
                .reference(RUIMSpecVersion.TS_102_223, "8.75"));
        add(tlv("Battery State", 0x63, 0xE3) 
                .reference(RUIMSpecVersion.CS0035_A, "8.76")
                .reference(RUIMSpecVersion.TS_102_223, "8.76"));
        // This is the last add. The type set and reference provider are built next from the set as
        // filled up to here, so new entries belong above them.
        add(tlv("Browsing status", 0x64, 0xE4) 
                .reference(RUIMSpecVersion.CS0035_A, "8.77")
                .reference(RUIMSpecVersion.TS_102_223, "8.77"));
        
        //'generate' the comprehension types from the TLVs added above
        types = new GeneratedComprehensionTLVTypes(this);
        //'generate' the specification references from the TLVs added above
        referenceProvider = new GeneratedComprehensionTLVSpecificationReferences(this);
    }

    /**
     * Returns the type set generated at the end of construction from all the registered TLVs;
     * every call returns the same object.
     */
    public ComprehensionTLVTypeSet getTypes() 
    {
        return types;
    }
    
    /**
     * Returns the provider generated from the same entries and typed by Integer; every call
     * returns the same object.
     */
    public SpecificationReferenceProvider<Integer> getReferenceProvider() 
    {
        return referenceProvider;
    }
}
