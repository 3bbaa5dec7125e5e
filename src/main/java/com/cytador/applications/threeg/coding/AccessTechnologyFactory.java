/*
 * Builds a 16-bit data item for an access technology identifier. It fills a ReverseBitItemTemplate
 * with reserved bit fields and single-bit flags, then wraps the template in a BitContainer.
 */
package com.cytador.applications.threeg.coding;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

public final class AccessTechnologyFactory {
    public static DataItem createAccessTechnologyIdentifier() {
        final ReverseBitItemTemplate template = new ReverseBitItemTemplate();
        final BitEnumCoding atiCoding = new BooleanEnumCoding("Selected", "Not Selected");

	// Field widths add up to 16 bits: 6 RFU bits, two flags, 4 RFU bits and four flags. All six
	// flags share one Selected/Not Selected coding instance.
	template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));

        template.addBitItem(new BitDI("E-UTRAN", atiCoding));
        template.addBitItem(new BitDI("UTRAN", atiCoding));
	template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 4));

	template.addBitItem(new BitDI("CDMA2000 1xRTT", atiCoding));
        template.addBitItem(new BitDI("CDMA2000 HRPD", atiCoding));
	template.addBitItem(new BitDI("GSM COMPACT", atiCoding));
	template.addBitItem(new BitDI("GSM", atiCoding));

        return new BitContainer("Access Technology Identifier", template);
    }
}
