/*
 * Parses secured response packets received over SMS into InternalSecuredResponsePacket objects.
 * The parser checks the RPL against the remaining input, then reads the header length and TAR. It
 * deciphers the rest only when the caller's SPI requests PoR ciphering; SPI and KIc come from the
 * supplied parameters because the response header carries neither. A failed decipher leaves the
 * inner fields unset but keeps the raw post-TAR bytes, and toByteArray writes these back
 * unchanged.
 */
package aspects.applications.threeg.scp80;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;

/**
 * Provides methods to produce {@link SecuredResponsePacket} instances.
 */
public final class SecuredResponsePacketFactory
{
    /**
     * Parses the supplied data to produce a {@link SecuredResponsePacket} instance.
     * This method assumes that the data is for SMS transport.
     *
     * @param scp80Security The security support to use.
     * @param parameters The security parameters of the packet.
     * @param data The data to parse.
     * @return The new {@link SecuredResponsePacket} instance.
     */
    public static SecuredResponsePacket parseFromSMS( SCP80Security scp80Security, SCP80SecurityParameters parameters,
                                                      byte[] data )
    {
        // Each field is consumed in wire order from one ByteProvider.
        final ByteProvider byteProvider = new ByteProvider( data );

        final byte[] rpiBytes = ByteUtils.EMPTY_BYTE_ARRAY;

        final byte[] rplBytes = byteProvider.consumeByte( 2 );
        final int rpl = ByteUtils.twoBytesToInt( rplBytes[0], rplBytes[1] );

        // The RPL must equal exactly the number of bytes after the RPL field; any other input is
        // rejected with a copy of it attached.
        if( ( byteProvider.availableByteCount() != rpl ) )
        {
            throw new DataFormatException( "Supplied data does not represent a valid SMS Secured Response Packet", data.clone() );
        }

        // The header identifier is empty for SMS transport.
        final byte[] rhiBytes = ByteUtils.EMPTY_BYTE_ARRAY;

        // RHL is one byte, and it sizes the integrity value below.
        final byte[] rhlBytes = byteProvider.consumeByte( 1 );
        final int rhl = ByteUtils.toInt( rhlBytes[0] );
        final byte[] tar = byteProvider.consumeByte( 3 );

        // The raw bytes after the TAR, ciphered when PoR ciphering is on; they are kept for
        // toByteArray and getCipheredData.
        final byte[] postTARBytes = byteProvider.consumeRemainingBytes();

        // We set the following to null in case we don't manage to decipher the data.
        byte[] counter = null;
        byte[] integrityBytes = null;
        byte[] additionalData = null;
        int paddingCounter = 0;
        boolean deciphered = false;
        ResponseStatusCode responseStatusCode = null;

        byte[] uncipheredData;
        // PoR ciphering is read from the caller's parameters, since the response carries no SPI.
        if( parameters.getSPI().isPoRCiphering() )
        {
            try
            {
                // Any exception counts as a failed decipher, which leaves the fields below null
                // and deciphered false.
                uncipheredData = scp80Security.decipherData( postTARBytes, tar, parameters.getKIc() );
            }
            catch( Exception e )
            {
                uncipheredData = null;
            }

            if( uncipheredData != null )
            {
                deciphered = true;
            }
        }
        else
        {
            // Plain responses are parsed directly but still report deciphered as false.
            uncipheredData = postTARBytes;
        }

        if( uncipheredData != null )
        {
            final ByteProvider postTARByteProvider = new ByteProvider( uncipheredData );

            // Reads 5 counter bytes, one padding counter byte, then one status byte that becomes
            // the ResponseStatusCode.
            counter = postTARByteProvider.consumeByte( 5 );
            paddingCounter = postTARByteProvider.consumeByteAsInt();
            responseStatusCode = ResponseStatusCode.getResponseStatusCode(
                    postTARByteProvider.consumeByteAsInt() );

            // RHL 18 leaves 8 integrity bytes, and RHL 10 leaves none.
            final int rcccLength = rhl - 10; // ( TAR + Counter Length + Padding Counter + Response Status Code )
            integrityBytes = postTARByteProvider.consumeByte( rcccLength );
            // The last paddingCounter bytes are padding and are dropped; 12 remaining bytes with a
            // padding counter of 3 leave 9.
            additionalData = postTARByteProvider.consumeByte( postTARByteProvider.availableByteCount() - paddingCounter );
        }

        // The parameters' SPI is stored so later PoR ciphering queries follow it.
        return new InternalSecuredResponsePacket( rpiBytes, rplBytes, rpl, rhiBytes, rhlBytes, rhl, tar, counter,
                paddingCounter, responseStatusCode, integrityBytes, additionalData, postTARBytes, parameters.getSPI(),
                deciphered );
    }

    /**
     * An implementation of the {@link SecuredResponsePacket} interface.
     */
    private static final class InternalSecuredResponsePacket implements SecuredResponsePacket
    {
        /**
         * The identifier fields are empty for SMS-parsed packets.
         */
        private final byte[] rhiBytes;
        private final byte[] rplBytes;
        private final byte[] rpiBytes;
        private final int rpl;
        private final byte[] rhlBytes;
        private final int rhl;
        private final byte[] tar;
        private final byte[] counter;
        private final int paddingCounter;
        private final ResponseStatusCode responseStatusCode;
        private final byte[] integrityBytes;
        private final byte[] additionalData;
        /**
         * The post-TAR bytes as received; serialisation and ciphered-data access are based on
         * them.
         */
        private final byte[] postTarBytes;
        /**
         * The caller's SPI, used only to answer PoR ciphering queries.
         */
        private final SPI spi;
        private final boolean deciphered;

        private InternalSecuredResponsePacket( byte[] rhiBytes, byte[] rplBytes, int rpl, byte[] rpiBytes, byte[] rhlBytes,
                                               int rhl, byte[] tar, byte[] counter, int paddingCounter,
                                               ResponseStatusCode responseStatusCode, byte[] integrityBytes,
                                               byte[] additionalData, byte[] postTarBytes, SPI spi,
                                               boolean deciphered )
        {
            this.rhiBytes = rhiBytes;
            this.rplBytes = rplBytes;
            this.rpiBytes = rpiBytes;
            this.rpl = rpl;
            this.rhlBytes = rhlBytes;
            this.rhl = rhl;
            this.tar = tar;
            this.counter = counter;
            this.paddingCounter = paddingCounter;
            this.responseStatusCode = responseStatusCode;
            this.integrityBytes = integrityBytes;
            this.additionalData = additionalData;
            this.postTarBytes = postTarBytes;
            this.spi = spi;
            this.deciphered = deciphered;
        }

        @Override
        public int getRPL()
        {
            return rpl;
        }

        @Override
        public int getRHL()
        {
            return rhl;
        }

        @Override
        public byte[] getTAR()
        {
            return tar.clone();
        }

        @Override
        public byte[] getCounter()
        {
            // The counter is null after a failed decipher, so the clone is guarded.
            return ( counter != null ) ? counter.clone() : null;
        }

        @Override
        public int getPaddingCounter()
        {
            return paddingCounter;
        }

        @Override
        public ResponseStatusCode getResponseStatusCode()
        {
            return responseStatusCode;
        }

        @Override
        public byte[] getIntegrityBytes()
        {
            return ( integrityBytes != null ) ? integrityBytes.clone() : null;
        }

        @Override
        public byte[] getAdditionalData()
        {
            return ( additionalData != null ) ? additionalData.clone() : null;
        }

        @Override
        public byte[] getCipheredData()
        {
            // Returns the raw post-TAR bytes only when the SPI requests PoR ciphering.
            return spi.isPoRCiphering() ? postTarBytes : null;
        }

        @Override
        public boolean isPoRCiphered()
        {
            return spi.isPoRCiphering();
        }

        @Override
        public byte[] getPostTARBytes()
        {
            return postTarBytes.clone();
        }

        @Override
        public boolean isDeciphered()
        {
            return deciphered;
        }

        @Override
        public byte[] toByteArray()
        {
            // Serialises from the raw parsed fields, so the output matches the received bytes
            // whether or not deciphering succeeded.
            final ByteArrayBuilder builder = new ByteArrayBuilder();
            builder.add( rpiBytes );
            builder.add( rplBytes );
            builder.add( rhiBytes );
            builder.add( rhlBytes );
            builder.add( tar );
            builder.add( postTarBytes );

            return builder.build();
        }
    }
}
