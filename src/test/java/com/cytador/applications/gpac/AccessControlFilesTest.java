/*
 * Parses and builds the three access-control files, the main file, the rules file and the
 * conditions file, and checks that each round-trips byte for byte. Each test also feeds one
 * malformed input that must be refused. The conditions test also checks how APDU filters and
 * permissions and the NFC permission decide access.
 */
package com.cytador.applications.gpac;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.applications.telecoms.pkcs15.Path;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.simulation.DataFormatException;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** GlobalPlatform Secure Element Access Control, ARF files (EF ACMain, ACRules, ACConditions). */
class AccessControlFilesTest {

    /**
     * Eight-byte refresh tag, used both for parsing and for building.
     */
    private static final byte[] REFRESH = fromHexString("01 02 03 04 05 06 07 08");
    private static final byte[] AID = fromHexString("A0 00 00 01 51 00");

    @Test
    void mainFilePointsToTheRulesFile() throws Exception {
        // A SEQUENCE holding the 8-byte OCTET STRING refresh tag and a path SEQUENCE with file ID
        // 43 00.
        String main = "30 10 04 08 01 02 03 04 05 06 07 08 30 04 04 02 43 00";
        AccessControlMainFile parsed = AccessControlMainFile.parse(fromHexString(main));
        assertArrayEquals(REFRESH, parsed.getRefreshTag());
        assertEquals(0x4300, parsed.getRulesFile().getFileID());
        assertEquals(main, toHexString(new AccessControlMainFile(REFRESH, 0x4300).toByteArray()));
        // The same layout with a 2-byte refresh tag, which the parser refuses.
        assertThrows(ASN1FormatException.class,
            () -> AccessControlMainFile.parse(fromHexString("30 0A 04 02 01 02 30 04 04 02 43 00")));
    }

    @Test
    void rulesFileHoldsAidAndDefaultTargets() throws Exception {
        // Rule 1: AID target (explicit [0] OCTET STRING), rule 2: DEFAULT target (implicit [1] NULL).
        String rules = "30 10 A0 08 04 06 A0 00 00 01 51 00 30 04 04 02 43 10 "
            + "30 08 81 00 30 04 04 02 43 11";
        AccessControlRulesFile parsed = AccessControlRulesFile.parse(fromHexString(rules));
        assertArrayEquals(AID, parsed.getRules().get(0).getTarget().getAID());
        assertFalse(parsed.getRules().get(1).getTarget().hasAID());
        assertEquals(0x4311, parsed.getRules().get(1).getConditionsFile().getFileID());

        AccessControlRulesFile built = new AccessControlRulesFile(Arrays.asList(
            new Rule(new Target(AID), new Path(0x4310)), new Rule(Target.DEFAULT, new Path(0x4311))));
        // Building the two rules must give back the parsed bytes.
        assertEquals(rules, toHexString(built.toByteArray()));
        // Tag 83 is neither target form, so parsing fails.
        assertThrows(ASN1FormatException.class, () -> AccessControlRulesFile.parse(fromHexString("30 02 83 00")));
    }

    @Test
    void conditionsDecideApduAndNfcAccess() {
        // Condition 1: empty. Condition 2: [0] access rules = APDU filter 80 CA xx xx, NFC denied.
        String conditions = "30 00 30 15 A0 13 A0 0C A1 0A 04 08 80 CA 00 00 FF FF 00 00 A1 03 80 01 00";
        AccessControlConditionsFile parsed = AccessControlConditionsFile.parse(fromHexString(conditions));
        assertFalse(parsed.getConditions().get(0).hasAccessRules());
        AccessRules rules = parsed.getConditions().get(1).getAccessRules();
        // Trace: 80 CA 9F 7F masked with FF FF 00 00 gives 80 CA 00 00, equal to the filter.
        assertTrue(rules.isAPDUAllowed(fromHexString("80 CA 9F 7F")));
        // 80 E2 00 00 masked stays 80 E2 00 00, which does not match, so the rules deny it.
        assertFalse(rules.isAPDUAllowed(fromHexString("80 E2 00 00")));
        // The NFC rule carries the value 00, meaning denied.
        assertFalse(rules.isNFCAllowed());

        AccessRules built = new AccessRules(
            new AccessRule(new APDUFilter(fromHexString("80 CA 00 00"), fromHexString("FF FF 00 00"))),
            new AccessRule(new NFCPermission(false)));
        AccessControlConditionsFile file = new AccessControlConditionsFile(
            Arrays.asList(new Condition(), new Condition(built)));
        // Building the same two conditions must give back the parsed bytes.
        assertEquals(conditions, toHexString(file.toByteArray()));

        // First APDU permission decides; no APDU rule at all means allowed.
        assertFalse(new AccessRules(new AccessRule(new APDUPermission(false))).isAPDUAllowed(fromHexString("00 A4 04 00")));
        assertTrue(new AccessRules(new AccessRule(new NFCPermission(true))).isAPDUAllowed(fromHexString("00 A4 04 00")));
        // A bare OCTET STRING in place of a condition SEQUENCE is refused with a
        // DataFormatException, not an ASN1FormatException.
        assertThrows(DataFormatException.class, () -> AccessControlConditionsFile.parse(fromHexString("04 01")));
    }
}
