/*
 * Fills a response table with GSM status words. It adds prebuilt status-word objects plus entries
 * given by SW1 alone or by SW1 and SW2, each with a description and a category such as
 * checkingError, normal, warning or executionError.
 */
package com.cytador.applications.gsm;

import aspects.applications.iso7816.ResetWorkWaitingTime;
import aspects.configuration.CResponseTable;

import com.cytador.applications.gsm.statuswords.GSMErrorGetResponseStatusWord;
import com.cytador.applications.gsm.statuswords.GSMGetResponseStatusWord;
import com.cytador.applications.gsm.statuswords.GSMGoodStatusWord;
import com.cytador.applications.gsm.statuswords.GSMResendStatusWord;

public class GSMStatusWordTable extends CResponseTable {

    public GSMStatusWordTable() {

        put(new ResetWorkWaitingTime());
        put(new GSMResendStatusWord());
        put(0x6B, 0x00, "Incorrect parameter P1 or P2", checkingError);
        put(0x6D, 0x00, "Unknown instruction code given in the command", checkingError);
        put(0x6E, 0x00, "Wrong instruction class given in the command", checkingError);
        // This overload of put takes SW1 with no SW2, as also used for 0x91 and 0x92, unlike the
        // SW1/SW2 pairs around it.
        put(0x6F, "Technical problem with no diagnostic given", checkingError);
        put(new GSMGoodStatusWord());
        put(0x91, "Normal ending, proactive command waiting", normal);
        put(new GSMErrorGetResponseStatusWord());
        put(new GSMGetResponseStatusWord());
        put(0x93, 0x00, "SIM Application Toolkit busy", warning);
        // 0x92 appears twice: as the exact pair 92 40, an execution error, and on the next line as
        // SW1 alone with the warning category.
        put(0x92, 0x40, "Memory problem", executionError);
        put(0x92, "Command successful after internal update retry routine", warning);
        put(0x94, 0x00, "No EF selected", executionError);
        put(0x94, 0x02, "Out of range (invalid address)", executionError);
        put(0x94, 0x04, "File ID or pattern not found", executionError);
        put(0x94, 0x08, "File is inconsistent with the command", executionError);
        // The 0x98 group covers CHV and access failures, each with its own SW2: 02, 04, 08, 10, 40
        // and 50.
        put(0x98, 0x02, "No CHV initialized", executionError);
        put(0x98, 0x04, "Access condition not fulfilled", executionError);
        put(0x98, 0x08, "In contradiction with CHV status", executionError);
        put(0x98, 0x10, "In contradiction with invalidation status", executionError);
        put(0x98, 0x40, "Unsuccessful validation, no attempts left", executionError);
        put(0x98, 0x50, "Increase cannot be performed, maximum value reached", executionError);
    }
}
