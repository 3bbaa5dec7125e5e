package com.cytador.applications.telecoms.codings;

import aspects.structure.data.BitArrayVF;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.NumericCoding;

/**
 * Coding for the Channel Identifier.
 */
public class ChannelIdentifierCoding extends BitFieldDI {

	private static final long serialVersionUID = 5704729012546356251L;

	/**
	 * @param name required for this interface.
	 */
	public ChannelIdentifierCoding( String name ) {
		// The 3 is passed straight to BitFieldDI; its meaning is defined there.
		super( name, NumericCoding.DECIMAL, 3 );
	}

	/**
	 * Channel Identifier has a special coding that does not apply to the other bit fields. 
	 * Override toString to provide a special text representation.
	 */
	@Override
	public String toString() {
		// Field 1 is taken to be the value bits; if none of them is set, the text below replaces
		// the normal decimal rendering.
		BitArrayVF valueField = (BitArrayVF) super.getSupportedField( 1 );
		for (boolean b: valueField.toBitArray()) {
			if (b) {
				return super.toString();
			}
		}
		return "No channel available" ;
	}

}
