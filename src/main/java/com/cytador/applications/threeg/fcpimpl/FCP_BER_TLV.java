/*
 * Base for FCP TLVs that pairs each BER_TLV node with an inner API view implementing
 * ConsistencyTlv. The view reads tag, length, value and children straight from the enclosing node,
 * and a child's view is reached by casting the child item to FCP_BER_TLV. Subclasses supply the
 * view through createTlvImpl and use the standard FCP map by default.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.Tlv;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.BER_TLVTag;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public abstract class FCP_BER_TLV extends BER_TLV {
	
	private TlvImpl tlvImpl;

	protected FCP_BER_TLV(String name, int tag) {
		super(name, tag);
		// Runs inside the superclass constructor, before any subclass constructor body, so
		// createTlvImpl must not rely on subclass instance fields.
		tlvImpl = createTlvImpl();
	}
	
	protected TLVMap getDefaultMap() {
		return FCPTLVMap.getStandardTLVMap();
	}
	
	protected final Tlv getApiTlv() {
		return tlvImpl;
	}
	
	protected abstract TlvImpl createTlvImpl();
	protected abstract class TlvImpl implements ConsistencyTlv {
		
		public int getTag() { return ((BER_TLV)FCP_BER_TLV.this).getTag().getTagAsInt(); }
		public int getLength() { return ((BER_TLV)FCP_BER_TLV.this).getLength().getLengthAsInt(); }
		public byte[] getValue() { return ((BER_TLV)FCP_BER_TLV.this).getValue().toByteArray(); }
		
		public int getTlvCount() {
			if ( isConstructed() ) {
				return getTLVValue().size();
			} else {
				return 0;
			}
		}
		private TLVValue getTLVValue() { return ((BER_TLV)FCP_BER_TLV.this).getValue(); };
		protected boolean isConstructed() { return ((BER_TLVTag)((BER_TLV)FCP_BER_TLV.this).getTag()).isConstructed(); }
		/**
		 * Assumes every child of a constructed TLV is an FCP_BER_TLV; a primitive TLV throws
		 * instead of returning.
		 */
		public Tlv getTlv(int index) {
			if ( isConstructed() ) {
				FCP_BER_TLV child = (FCP_BER_TLV) getTLVValue().getDataItem(index);
				return child.getApiTlv();
			} else {
				throw new ArrayIndexOutOfBoundsException("This TLV contains no child TLVs.");
			}
		}
		
		public byte[] toByteArray() {
			return FCP_BER_TLV.this.toByteArray();
		}
		
		public boolean isFullyConsistent() {
			return FullConsistencyCheck.isFullyConsistent(this);
		}
		
	}
	
	/**
	 * The copy gets its own new view, so that view reads the copy's tag, length and value rather
	 * than the original's.
	 */
	public Copyable createCopy(CloneManager manager) {
		FCP_BER_TLV copy = (FCP_BER_TLV)super.createCopy(manager);
		copy.tlvImpl = copy.createTlvImpl();
		return copy;
	}

}
