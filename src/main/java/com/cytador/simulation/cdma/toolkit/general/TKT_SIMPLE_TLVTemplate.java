/*
 * Makes every SIMPLE-TLV it creates a generic toolkit one, whatever its tag, whose value is parsed
 * and kept as a raw byte field.
 */
package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.ByteFieldTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLV;

/**
 * A template that creates generic toolkit SIMPLE-TLVs whose value is a
 * plain byte field.
 */
public class TKT_SIMPLE_TLVTemplate extends SimpleTLVTemplate {

    static final long serialVersionUID = 8352145757121828194L;

    @Override
	protected TLV createTLV() {
        return new DummyTKT_SIMPLE_TLV();
    }

    private static class DummyTKT_SIMPLE_TLV extends TKT_SIMPLE_TLV {
        
        static final long serialVersionUID = 466461941849604892L;

		/**
		 * One shared ByteFieldTemplate.TEMPLATE serves all instances, so no per-tag structure is
		 * applied.
		 */
		private static DataTemplate template = ByteFieldTemplate.TEMPLATE;

        @Override
        protected DataTemplate createDefaultTemplate() {
            return template;
        }
    }
}
