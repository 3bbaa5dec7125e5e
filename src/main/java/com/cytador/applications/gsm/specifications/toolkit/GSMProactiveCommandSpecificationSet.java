/*
 * Builds, once per process, the catalogue of GSM proactive commands, where each entry pairs a
 * command name with its numeric type code and one or two specification references made of a
 * GSMSpecVersion and section strings. The private constructor fills the inherited set through add.
 * Only after that does it create the type set and the reference provider from this instance, so
 * both are built from the populated set. Callers obtain the single shared object through
 * getInstance and then query it with getTypes and getReferenceProvider.
 */
package com.cytador.applications.gsm.specifications.toolkit;

import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.toolkit.GeneratedProactiveCommandSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedProactiveCommandTypes;
import com.cytador.specifications.toolkit.ProactiveCommandSpecificationSet;
import com.cytador.specifications.toolkit.ProactiveCommandTypeSet;

public class GSMProactiveCommandSpecificationSet extends ProactiveCommandSpecificationSet
{
    /**
     * Lazily created singleton, read and written only inside the synchronized getInstance.
     */
    private static GSMProactiveCommandSpecificationSet INSTANCE = null;

    /**
     * Assigned once, at the end of the constructor, and never reassigned in this class.
     */
    private ProactiveCommandTypeSet types;
    /**
     * Built at the same point as types, from the same completed set, and keyed by Integer.
     */
    private SpecificationReferenceProvider<Integer> referenceProvider;

    /**
     * Creates the set on the first call and returns that same object on every later call. Locking
     * on the class makes the null check and the assignment one step, so concurrent first calls
     * cannot build two instances.
     */
    public static synchronized GSMProactiveCommandSpecificationSet getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new GSMProactiveCommandSpecificationSet();
        }
        return INSTANCE;
    }

    private GSMProactiveCommandSpecificationSet()
    {
        // Every entry follows this pattern: command(name, typeCode) starts the entry, and each
        // chained reference adds one specification version with its section strings, here a 6.4.n
        // section followed by a 6.6.n section. The type codes across all 34 entries are distinct.
        this.add(
                command("DISPLAY TEXT",  0x21)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.1", "6.6.1")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.1", "6.6.1")
        );
        this.add(
                command("GET INKEY",     0x22)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.2", "6.6.2")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.2", "6.6.2")
        );
        this.add(
                command("GET INPUT",     0x23)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.3", "6.6.3")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.3", "6.6.3")
        );
        this.add(
                command("MORE TIME",     0x02)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.4", "6.6.4")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.4", "6.6.4")
        );
        this.add(
                command("PLAY TONE",     0x20)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.5", "6.6.5")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.5", "6.6.5")
        );
        this.add(
                command("POLL INTERVAL", 0x03)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.6", "6.6.6")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.6", "6.6.6")
        );
        // REFRESH has only a TS_51_014 reference. Its second section, 6.6.13, does not share the
        // number of its 6.4.7 section, unlike most entries.
        this.add(
                command("REFRESH",       0x01)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.7", "6.6.13")
        );
        this.add(
                command("SET UP MENU",   0x25)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.8", "6.6.7")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.8", "6.6.7")
        );
        this.add(
                command("SELECT ITEM",   0x24)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.9", "6.6.8")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.9", "6.6.8")
        );
        // SEND SHORT MESSAGE, SEND SS and SEND USSD, like PROVIDE LOCAL INFORMATION further down,
        // get a TS_51_014 reference only and no TS_102_223 entry here.
        this.add(
                command("SEND SHORT MESSAGE", 0x13)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.10", "6.6.9")
        );
        this.add(
                command("SEND SS", 0x11)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.11", "6.6.10")
        );
        this.add(
                command("SEND USSD", 0x12)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.12", "6.6.11")
        );
        this.add(
                command("SET UP CALL", 0x10)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.13", "6.6.12")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.13", "6.6.12")
        );
        this.add(
                command("POLLING OFF", 0x04)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.14", "6.6.14")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.14", "6.6.14")
        );
        this.add(
                command("PROVIDE LOCAL INFORMATION", 0x26)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.15", "6.6.15")
        );
        this.add(
                command("SET UP EVENT LIST", 0x05)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.16", "6.6.16")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.16", "6.6.16")
        );
        this.add(
                command("PERFORM CARD APDU", 0x30)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.17", "6.6.17")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.17", "6.6.17")
        );
        this.add(
                command("POWER OFF CARD", 0x32)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.18", "6.6.18")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.18", "6.6.18")
        );
        this.add(
                command("POWER ON CARD", 0x31)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.19", "6.6.19")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.19", "6.6.19")
        );
        this.add(
                command("GET READER STATUS", 0x33)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.20", "6.6.20")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.20", "6.6.20")
        );
        this.add(
                command("TIMER MANAGEMENT", 0x27)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.21", "6.6.21")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.21", "6.6.21")
        );
        this.add(
                command("SET UP IDLE MODE TEXT", 0x28)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.22", "6.6.22")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.22", "6.6.22")
        );
        this.add(
                command("RUN AT COMMAND", 0x34)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.23", "6.6.23")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.23", "6.6.23")
        );
        this.add(
                command("SEND DTMF", 0x14)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.24", "6.6.24")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.24", "6.6.24")
        );
        this.add(
                command("LANGUAGE NOTIFICATION", 0x35)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.25", "6.6.25")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.25", "6.6.25")
        );
        // The TS_102_223 reference for LAUNCH BROWSER passes one section string, while every other
        // reference in this constructor passes two.
        this.add(
                command("LAUNCH BROWSER", 0x15)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.26", "6.6.26")
                        .reference(GSMSpecVersion.TS_102_223, "6.6.26")
        );
        this.add(
                command("OPEN CHANNEL", 0x40)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.27", "6.6.27")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.27", "6.6.27")
        );
        this.add(
                command("CLOSE CHANNEL", 0x41)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.28", "6.6.28")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.28", "6.6.28")
        );
        this.add(
                command("RECEIVE DATA", 0x42)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.29", "6.6.29")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.29", "6.6.29")
        );
        this.add(
                command("SEND DATA", 0x43)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.30", "6.6.30")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.30", "6.6.30")
        );
        this.add(
                command("GET CHANNEL STATUS", 0x44)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.31", "6.6.31")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.31", "6.6.31")
        );
        this.add(
                command("SERVICE SEARCH", 0x45)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.32", "6.6.32")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.32", "6.6.32")
        );
        this.add(
                command("GET SERVICE INFORMATION", 0x46)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.33", "6.6.33")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.33", "6.6.33")
        );
        this.add(
                command("DECLARE SERVICE", 0x47)
                        .reference(GSMSpecVersion.TS_51_014, "6.4.34", "6.6.34")
                        .reference(GSMSpecVersion.TS_102_223, "6.4.34", "6.6.34")
        );

        // Both helpers are constructed last and receive this set. Moving them above the add calls
        // would hand them the set before any command from this constructor is in it.
        types = new GeneratedProactiveCommandTypes(this);
        referenceProvider = new GeneratedProactiveCommandSpecificationReferences(this);
    }

    /**
     * Returns the object built in the constructor, so every call returns the same instance.
     */
    public ProactiveCommandTypeSet getTypes() {
        return types;
    }

    /**
     * Like getTypes, returns the single provider created in the constructor.
     */
    public SpecificationReferenceProvider<Integer> getReferenceProvider() {
        return referenceProvider;
    }
}
