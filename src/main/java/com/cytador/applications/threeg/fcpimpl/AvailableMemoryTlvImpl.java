package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.AvailableMemoryTlv;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * Implementation class for the Available Memory TLV.
 */
public class AvailableMemoryTlvImpl extends FCP_BER_TLV {

    /**
     * TLV_NAME is also the name of the single value item, which getNumberOfDataBytes looks up.
     */
    public static final String TLV_NAME = "Available Memory";
    public static final int TLV_TAG = 0x83;

    private static DataItemTemplate template;

    /**
     * Constructor method to create an instance of the Available Memory Tlv datatype.
     */

    public AvailableMemoryTlvImpl() {
        super(TLV_NAME, AvailableMemoryTlvImpl.TLV_TAG);
        this.initialise();
    }

    /**
     * This value is only taken from bytes parsed.
     * @return The number of data bytes that were in the original datastream for which this is the TLV.
     */
    public int getNumberOfDataBytes() {
        // The item is found by name within the value. If it is absent, IllegalStateException is
        // thrown.
        ByteFieldDI fs = (ByteFieldDI)Groups.findFlat( this.getValue(), AvailableMemoryTlvImpl.TLV_NAME );
        if( fs == null ) {
            throw new java.lang.IllegalStateException( "Number of Data Bytes DI not found" );
        }
        // Converts the raw value bytes to an int. This is the memory amount, not a byte count.
        return( Conversions.toInt( fs.toByteArray() ) );
    }

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();
            // The item's length comes from AvailableDataLP, so the field takes whatever bytes are
            // available.
            template.addDataItem( new ByteFieldDI(
                    AvailableMemoryTlvImpl.TLV_NAME,
                    NumericCoding.HEX,
                    new AvailableDataLP() ) );
        }
        return template;
    }

    /**
     * Creates an implementation specific to this class.
     * This is required to provide additional methods as we need to check for consistency.
     *
     * @return An instance of <code>AvailableMemoryImpl</code> specific to this class.
     */
    protected TlvImpl createTlvImpl() {
        return new AvailableMemoryImpl();
    }

    private class AvailableMemoryImpl
            extends FCP_BER_TLV.TlvImpl implements AvailableMemoryTlv{

        private AvailableMemoryImpl() {
            super();
        }

        /**
         * @return The length of the 'Amount of available memory' encoded in hex.
         * @throws FCPException if the TLV is not consistent.
         */
        public int getNumberOfDataBytes() {
            if( !this.isConsistent() ) {
                throw new FCPException( "The Amount of Available Memory TLV does not contain consistent data.");
            }
            return AvailableMemoryTlvImpl.this.getNumberOfDataBytes();
        }

        /**
         * We say that the TLV is consistent if the length is at least 1 and the value field has at least 1 byte.
         * @return <code>boolean</code> to show if this attribute is consistent.
         */
        public boolean isConsistent(){
            // Any non-empty value is consistent. No upper bound on the length is checked.
            if( ( this.getLength() < 1 ) || ( this.getValue().length < 1 ) ) {
                return false;
            }
            return true;
        }
    }

}
