package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.SfiTlv;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/** FCP template TLV for short file identifier (SFI)
  */
public class ShortFileIdTlvImpl extends FCP_BER_TLV
{
	public static final String TLV_NAME = "Short File Identifier";
	public static final int TLV_TAG = 0x88;

	private static final String SHORT_FILE_IDENTIFIER = "Short File Identifier";

	private static DataItemTemplate template;

	/** Create the TLV
	 */
	public ShortFileIdTlvImpl()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/** Create the default data item template for the TLV
	 */
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Shared one-byte template; synchronized so lazy creation runs only once.
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if ( template == null )
		{
			template = new DataItemTemplate();
			ByteDI sfiField = new ByteDI( SHORT_FILE_IDENTIFIER, CodingSfi.getInstance() );
			template.addDataItem( sfiField );
		}
		return template;
	}

    /** 
      * Get the SFI value
      */
	public int getShortFileIdentifierValue()
	{
		// KEEP three low order bits for RFU
        ByteFieldDI fs = (ByteFieldDI)Groups.findFlat(getValue(), SHORT_FILE_IDENTIFIER);
        if ( fs == null )
            throw new IllegalStateException( "Short File Identifer DI not found" );
    	// The raw byte holds the SFI in bits 8 to 4, and the low three bits are RFU.
    	return Conversions.toInt( fs.toByteArray() );
    }

    /** Return the 5 high order bit identifying the SFI in bits 8-4, 3-1 are "000" so shift right by 3 
      */
    public int getShortFileIdentifierValueShifted()
    {
    	// For example, 0x08 gives SFI 1 and 0xF0 gives SFI 0x1E.
    	return ((getShortFileIdentifierValue() & 0xF8) >> 3);
    }

    protected TlvImpl createTlvImpl()
    {
    	return new SfiImpl();
    }

    /** API implementation for SfiTlv
      */
    private class SfiImpl extends TlvImpl implements SfiTlv
    {
        /** Constructor */
        private SfiImpl()
        {
            super();
        }

        /* (non-Javadoc)
         * @see aspects.applications.threeg.fcp.SfiTlv#isSfiSupported()
         */
        public boolean isSfiSupported()
        {
            if (!isConsistent())
                throw new FCPException( "The Short File Identifier TLV is not consistent." );
            // 0 length means SFI is not supported
            if ( getLength() == 0 )
                return false;
            
            return true;
        }

        /* (non-Javadoc)
         * @see aspects.applications.threeg.fcp.SfiTlv#getSfi()
         */
        public int getSfi()
        {
            if (!isConsistent())
                throw new FCPException( "The Short File Identifier TLV is not consistent." );
            // low order bits are known to be zero, so the SFI is the value shifted right by 3
            int sfi = getShortFileIdentifierValue();
            sfi >>= 3;
            return sfi;
        }
        
        /* (non-Javadoc)
         * @see aspects.applications.threeg.fcp.SfiTlv#isConsistent()
         */
        public boolean isConsistent()
        {
            // Valid SFI values are 01h to 1Eh, held in the 5 high order bits
            if ( getLength() != 0 && getLength() != 1 )
                return false;
            if ( getLength() == 0 )
                return true;
            
            int sfi;
            try
            {
                sfi = getShortFileIdentifierValue();
            }
            catch( IllegalStateException e )
            {
                // A missing data item counts as inconsistent and is not reported as an error.
                return false;
            }
            // Non-zero low bits are rejected, so getSfi() can shift without masking.
            int rfu = (sfi & 0x07);
            if ( rfu != 0 )
                return false;
            
            sfi >>= 3;
            // 0 and 0x1F are rejected, leaving a range of 01h to 1Eh.
            if ( sfi < 0x01 || sfi > 0x1E )
                return false;
            return true;
        }
    }
}
