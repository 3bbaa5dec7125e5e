package com.cytador.applications.threeg.fcpimpl.security;

import aspects.applications.threeg.fcp.ScDoTlv;

import com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV;

/**
 * <p> The abstract base class from which all SC_DO data
 * objects (ScDoTlv) will be derived. </p>
 *
 * <p> Provides access to all of the required Tlv functionality for
 * derived classes. </p>
 * 
 */
public abstract class ScDoTlvImpl extends FCP_BER_TLV {

    /**
     * <p> Create a new ScDoTlvImpl. </p>
     *
     * @param name the name of this TLV.
     * @param tag the tag for this TLV.
     */
	public ScDoTlvImpl(String name, int tag) {
		super(name, tag);
	}

	/**
	 * {@inheritDoc}
	 */
	protected TlvImpl createTlvImpl() {

        // Every SC_DO subclass gets this implementation unless it overrides the method.
        return new ScDoImpl();
	}

    /**
     * <p> An inner class providing the default implementation for an ScDo
     * TLV. </p>
     */
    private class ScDoImpl extends TlvImpl
     implements ScDoTlv {

        /**
         * No length or content rule is enforced for SC_DOs, so any parsed value counts as
         * consistent.
         */
        public boolean isConsistent() {
            return true;
        }
    }
}
