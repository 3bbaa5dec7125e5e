/*
 * Models the DF Name TLV, tag 0x84, whose data is a single hex byte field. Its API view hands out
 * the name bytes only when both the encoded length and the actual value size lie in 1 to 16, and
 * throws FCPException otherwise.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.DfNameTlv;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class DfNameTlvImpl extends FCP_BER_TLV {
	
	public static final int TLV_TAG = 0x84;
	public static final String TLV_NAME = "DF Name";
	
	public DfNameTlvImpl() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static DataItemTemplate template;
	/**
	 * Built once under the class lock and then shared by every DF Name TLV; the one field is built
	 * with an AvailableDataLP.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if ( template == null ) {
			template = new DataItemTemplate();
			ByteFieldDI dfn = new ByteFieldDI(TLV_NAME, NumericCoding.HEX, new AvailableDataLP());
			template.addDataItem(dfn);
		}
		return template;
	}
	
	protected TlvImpl createTlvImpl() {
		return new DfNameImpl();
	}

	/**
	 * Inner class, so getLength and getValue read the enclosing TLV; the superclass constructor
	 * creates it through createTlvImpl.
	 */
	private class DfNameImpl extends TlvImpl implements DfNameTlv {

		private DfNameImpl() {
			super();
		}

		public byte[] getDfName() {
			if ( ! isConsistent() ) {
				throw new FCPException("The DF Name TLV does not contain consistent data.");
			}
			return getValue();
		}
		
		/**
		 * Both checks are needed: a length field of 16 with a 17-byte value still fails, as does a
		 * length of 0.
		 */
		public boolean isConsistent() {
			if ( ( getLength() < 1 ) || ( getLength() > 16 ) ) { 
				return false;
			}
			if ( ( getValue().length < 1 ) || ( getValue().length > 16 ) ) { 
				return false;
			}
			return true;
		}
		
	}

}
