/*
 * Builds a table that maps 3G card status words (SW1/SW2) to a description and a level such as
 * normal, warning, execution error or checking error. The constructor fills the inherited table
 * once. It adds special response codes first: the get-response and resend requests, the
 * work-waiting-time reset and several codes from the statuswords package. Then it adds fixed
 * SW1/SW2 pairs and, for some groups, entries keyed on SW1 alone. Many descriptions get a shared
 * qualifier suffix through addQualifiedStatusWord. A static helper builds a separate warning code
 * for the 63Cx verification-failed family, and that code is not added to the table.
 */
package com.cytador.applications.threeg;

import aspects.applications.iso7816.ResetWorkWaitingTime;
import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;
import aspects.configuration.WildCardResponseCode;
import aspects.configuration.errors.ErrorLevel;

import com.cytador.applications.threeg.statuswords.ThreeGAuthenticationErrorStatusWord;
import com.cytador.applications.threeg.statuswords.ThreeGGoodStatusWord;
import com.cytador.applications.threeg.statuswords.ThreeGIncreaseStatusWord;
import com.cytador.applications.threeg.statuswords.ThreeGProactiveCommandStatusWord;

public class ThreeGStatusWordTable extends CResponseTable {
    /**
     * Shared qualifier texts that addQualifiedStatusWord appends in parentheses, so that entries
     * of one SW1 group read alike.
     */
    private static final String POSTPONED_PROCESSING = "Postponed processing";
    private static final String MEMORY_CHANGED = "State of non-volatile memory changed";
    private static final String MEMORY_UNCHANGED = "State of non-volatile memory unchanged";
    private static final String FUNCTIONS_IN_CLA_NOT_SUPPORTED = "Functions in CLA not supported";
    private static final String COMMAND_NOT_ALLOWED = "Command not allowed";
    private static final String WRONG_PARAMETERS = "Wrong parameters";

    /**
     * Matches only status words whose low 16 bits are 63Cx, because the mask keeps SW1 and the
     * high nibble of SW2; the low nibble is the retry counter. For 0x63C2 the result is SW1 0x63,
     * SW2 0xC2 and "Verification failed: 2 retries remaining" at warning level. 0x63C1 uses the
     * singular form and 0x63C0 reads "0 retries remaining". Any other value, 0x63F1 included,
     * gives null, so callers must check for it.
     */
    public static final CResponseCode getVerificationFailedCode(int statusWord) {
        if ((statusWord & 0xFFF0) == 0x63C0) {
            final int attemptsRemaining = statusWord & 0xF;
            final byte sw1 = (byte) 0x63;
            // SW2 keeps the whole low byte, C nibble included, so the code carries the card's
            // actual second byte rather than just the counter.
            final byte sw2 = (byte) (statusWord & 0xFF);
            String description = "Verification failed: ";
            if (attemptsRemaining == 1) {
                description += "1 retry remaining";
            } else {
                description += (attemptsRemaining + " retries remaining");
            }

            return new CResponseCode(sw1, sw2, description, CResponseCode.warning);
        } else
            return null;
    }

    public ThreeGStatusWordTable() {
        put(new GetResponseRequest());
        put(new ResendRequest());
        put(new ResetWorkWaitingTime());
        // All good conditions
        put(new ThreeGGoodStatusWord());
        // Proactive command pending
        put(new ThreeGProactiveCommandStatusWord());
        // SWI 9300 - SAT busy
        addQualifiedStatusWord(0x93, 0, "SIM Application Toolkit busy", POSTPONED_PROCESSING, CResponseTable.warning);
        put(new ThreeGAuthenticationErrorStatusWord());
        put(new ThreeGIncreaseStatusWord());
        // All authentication failure conditions
        put(0x98, 0x62, "Authentication Error, incorrect MAC", CResponseTable.checkingError);
        put(0x98, 0x64, "Authentication error, security context not supported", CResponseTable.checkingError);
        put(0x98, 0x65, "Key freshness failure", CResponseTable.checkingError);
        put(0x98, 0x66, "Authentication error, no memory space available", CResponseTable.checkingError);
        put(0x98, 0x67, "Authentication error, no memory space available in EF(MUK)", CResponseTable.checkingError);

        // All warning conditions
        addQualifiedStatusWord(0x62, 0, "No information given", MEMORY_UNCHANGED, warning);
        addQualifiedStatusWord(0x62, 0x81, "Part of returned data may be corrupted", MEMORY_UNCHANGED, warning);
        addQualifiedStatusWord(0x62, 0x82, "End of file/record reached before reading Le bytes", MEMORY_UNCHANGED,
                warning);
        addQualifiedStatusWord(0x62, 0x83, "Selected file invalidated", MEMORY_UNCHANGED, warning);
        addQualifiedStatusWord(0x62, 0x85, "Selected file in termination state", MEMORY_UNCHANGED, warning);
        addQualifiedStatusWord(0x62, 0xF1, "More data available", MEMORY_UNCHANGED, warning);
        addQualifiedStatusWord(0x62, 0xF2, "More data available and proactive command pending", MEMORY_UNCHANGED,
                warning);
        addQualifiedStatusWord(0x62, 0xF3, "Response data available", MEMORY_UNCHANGED, warning);
        // SW1-only form whose text is just the shared qualifier, while the 62xx pairs above keep
        // their own descriptions. The same pattern follows for 0x63, 0x64 and 0x65.
        put(0x62, MEMORY_UNCHANGED, warning);
        addQualifiedStatusWord(0x63, 0xF1, "More data expected", MEMORY_CHANGED, warning);
        addQualifiedStatusWord(0x63, 0xF2, "More data expected and proactive command pending", MEMORY_CHANGED, warning);
        put(0x63, MEMORY_CHANGED, warning);

        // All execution error conditions
        addQualifiedStatusWord(0x64, 0, "No information given", MEMORY_UNCHANGED, executionError);
        put(0x64, MEMORY_UNCHANGED, executionError);
        addQualifiedStatusWord(0x65, 0, "No information given", MEMORY_CHANGED, executionError);
        addQualifiedStatusWord(0x65, 0x81, "Memory problem", MEMORY_CHANGED, executionError);
        put(0x65, MEMORY_CHANGED, executionError);
        // All checking error conditions
        put(0x67, "Wrong length", checkingError);
        put(0x6B, 0, WRONG_PARAMETERS, checkingError);
        put(0x6D, 0, "Instruction code not supported or invalid", checkingError);
        put(0x6E, 0, "Class not supported", checkingError);
        put(0x6F, "Technical problem, no precise diagnosis", checkingError);
        // 68 groups
        addQualifiedStatusWord(0x68, 0, "Function in CLA not supported (No information)", FUNCTIONS_IN_CLA_NOT_SUPPORTED,
                checkingError);
        addQualifiedStatusWord(0x68, 0x81, "Logical channel not supported", FUNCTIONS_IN_CLA_NOT_SUPPORTED,
                checkingError);
        addQualifiedStatusWord(0x68, 0x82, "Secure messaging not supported", FUNCTIONS_IN_CLA_NOT_SUPPORTED,
                checkingError);
        // 69 groups
        addQualifiedStatusWord(0x69, 0, "No information", COMMAND_NOT_ALLOWED, checkingError);
        addQualifiedStatusWord(0x69, 0x81, "Command incompatible with file structure", COMMAND_NOT_ALLOWED,
                checkingError);
        addQualifiedStatusWord(0x69, 0x82, "Security status not satisfied", COMMAND_NOT_ALLOWED, checkingError);
        addQualifiedStatusWord(0x69, 0x83, "Authentication method blocked", COMMAND_NOT_ALLOWED, checkingError);
        addQualifiedStatusWord(0x69, 0x84, "Referenced data invalidated", COMMAND_NOT_ALLOWED, checkingError);
        addQualifiedStatusWord(0x69, 0x85, "Conditions of use not satisfied", COMMAND_NOT_ALLOWED, checkingError);
        addQualifiedStatusWord(0x69, 0x86, "No current EF", COMMAND_NOT_ALLOWED, checkingError);
        // 6A groups
        addQualifiedStatusWord(0x6A, 0, "No information", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x80, "Incorrect parameters in the data field", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x81, "Function not supported", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x82, "File not found", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x83, "Record not found", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x84, "Not enough memory space in file", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x86, "Incorrect parameters p1, p2", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x87, "Lc inconsistant with p1, p2", WRONG_PARAMETERS, checkingError);
        addQualifiedStatusWord(0x6A, 0x88, "Referenced data not found", WRONG_PARAMETERS, checkingError);
    }

    /**
     * Formats the text as the description, a space, then the qualifier in parentheses, and hands
     * it to put. For example, 0x65, 0x81 becomes "Memory problem (State of non-volatile memory
     * changed)".
     */
    private void addQualifiedStatusWord(int sw1, int sw2, String description, String qualifier, ErrorLevel errorType) {
        put(sw1, sw2, description + " (" + qualifier + ')', errorType);
    }

    /**
     * Wildcard code for SW1 0x6C at checking-error level, where SW2 is the length the card asks
     * for; isResendRequest flags it as a resend request.
     */
    private static class ResendRequest extends CResponseCode implements WildCardResponseCode {
        ResendRequest() {
            super((byte) 0x6C, "Resend request", // $NON-NLS-1$
                    checkingError);
        }

        @Override
        public boolean isResendRequest() {
            return true;
        }

        @Override
        public String decode(int sw1, int sw2) {
            StringBuffer buffer = new StringBuffer(name());
            if (sw2 == 0) {
                sw2 = 256;
            }
            buffer.append(", ").append(sw2).append("d bytes required");
            return buffer.toString();
        }
    }

    /**
     * Wildcard code for SW1 0x61 at normal level, where SW2 is the number of response bytes
     * waiting; isGetResponseRequest flags it as such.
     */
    private static class GetResponseRequest extends CResponseCode implements WildCardResponseCode {
        public GetResponseRequest() {
            super((byte) 0x61, "Get Response request", normal); // $NON-NLS-1$
        }

        @Override
        public boolean isGetResponseRequest() {
            return true;
        }

        @Override
        public String decode(int sw1, int sw2) {
            StringBuffer buffer = new StringBuffer(name());
            if (sw2 == 0) {
                sw2 = 256;
            }
            buffer.append(", ").append(sw2).append("d bytes available");
            return buffer.toString();
        }
    }

}
