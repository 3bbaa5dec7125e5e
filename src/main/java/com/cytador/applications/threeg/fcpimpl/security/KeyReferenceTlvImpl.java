/*
 * BER-TLV with tag 0x83 whose value is a single key reference byte. The value is laid out by one
 * shared DataItemTemplate holding a ByteDI named KEY_REFERENCE_VALUE; its enum coding labels
 * global references (0x01 to 0x1E) and local ones (0x81 to 0x9E). The setter and getter find that
 * item by name in the value. The inner KeyReferenceImpl gives a read-only KeyReferenceTlv view
 * that refuses to read unless the value is exactly one byte long.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.applications.threeg.fcp.KeyReferenceTlv;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV;
import com.cytador.utilities.HexStrings;

public class KeyReferenceTlvImpl extends FCP_BER_TLV {
	public static final String TLV_NAME = "Key Reference";
	public static final int TLV_TAG = 0x83;
	
	public static final String KEY_REFERENCE_VALUE = "Key Reference Value";
	
	private static DataItemTemplate template;
	
	public KeyReferenceTlvImpl() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public KeyReferenceTlvImpl(int keyReference) {
		this();
		setKeyReference(keyReference);
	}

	public void setKeyReference(int keyReference) {
		ByteDI di = (ByteDI) Groups.findFlat(getValue(), KEY_REFERENCE_VALUE);
		// The int is cast to a byte, so only its low 8 bits are stored; for example, 0x183 is
		// stored as 0x83.
		di.setValue((byte) keyReference);
	}
	
	public int getKeyReference() {
		ByteDI di = (ByteDI) Groups.findFlat(getValue(), KEY_REFERENCE_VALUE);
		// Masking with 0xff keeps references above 0x7F positive; for example, byte 0x8A returns
		// 138 rather than -118.
		return di.toByte() & 0xff;
	}
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Built once under the class lock and shared by every instance, so changes to it affect them
	 * all.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			ByteEnumCoding coding = new ByteEnumCoding("RFU");
			coding.addEnumItem(0x01, "PIN Appl 1 (01)");
			coding.addEnumItem(0x02, "PIN Appl 2 (02)");
			coding.addEnumItem(0x03, "PIN Appl 3 (03)");
			coding.addEnumItem(0x04, "PIN Appl 4 (04)");
			coding.addEnumItem(0x05, "PIN Appl 5 (05)");
			coding.addEnumItem(0x06, "PIN Appl 6 (06)");
			coding.addEnumItem(0x07, "PIN Appl 7 (07)");
			coding.addEnumItem(0x08, "PIN Appl 8 (08)");
			coding.addEnumItem(0x09, "RFU (09)");
			coding.addEnumItem(0x0A, "ADM1 (0A)");
			coding.addEnumItem(0x0B, "ADM2 (0B)");
			coding.addEnumItem(0x0C, "ADM3 (0C)");
			coding.addEnumItem(0x0D, "ADM4 (0D)");
			coding.addEnumItem(0x0E, "ADM5 (0E)");
			coding.addEnumItem(0x11, "PIN Universal PIN (11)");
			// The upper bound is exclusive, so this labels 0x12 through 0x1E.
			for (int i = 0x12; i < 0x1F; i++) {
				coding.addEnumItem(i, "RFU (Global) (" + HexStrings.toHexWord(i, 1) + ")");
			}
			// Local Security Environment --- 
			coding.addEnumItem(0x81, "Second PIN Appl 1 (81)");
			coding.addEnumItem(0x82, "Second PIN Appl 2 (82)");
			coding.addEnumItem(0x83, "Second PIN Appl 3 (83)");
			coding.addEnumItem(0x84, "Second PIN Appl 4 (84)");
			coding.addEnumItem(0x85, "Second PIN Appl 5 (85)");
			coding.addEnumItem(0x86, "Second PIN Appl 6 (86)");
			coding.addEnumItem(0x87, "Second PIN Appl 7 (87)");
			coding.addEnumItem(0x88, "Second PIN Appl 8 (88)");
			coding.addEnumItem(0x89, "RFU (89)");
			coding.addEnumItem(0x8A, "ADM6 (8A)");
			coding.addEnumItem(0x8B, "ADM7 (8B)");
			coding.addEnumItem(0x8C, "ADM8 (8C)");
			coding.addEnumItem(0x8D, "ADM9 (8D)");
			coding.addEnumItem(0x8E, "ADM10 (8E)");
			// Likewise labels 0x90 through 0x9E.
			for (int i = 0x90; i < 0x9F; i++) {
				coding.addEnumItem(i, "RFU (Local) (" + HexStrings.toHexWord(i, 1) + ")");
			}
						
			template.addDataItem(new ByteDI(KEY_REFERENCE_VALUE, coding));
		}
		return template;
	}
	
	protected TlvImpl createTlvImpl() {
		return new KeyReferenceImpl();
	}
	
	private class KeyReferenceImpl extends FCP_BER_TLV.TlvImpl implements KeyReferenceTlv {
		public int getKeyReference() {
			// Reading a value whose length is not one byte throws IllegalStateException rather
			// than returning a partial byte.
			if (!isConsistent()) {
				throw new IllegalStateException("The Key Reference TLV does not contain consistent data.");
			}
			return KeyReferenceTlvImpl.this.getKeyReference();
		}
		
		public boolean isConsistent() {
			// Consistent exactly when the value is one byte long.
			return getLength() == 1;
		}
	}
}
