/*
 * Builds and parses secured command packets for SMS or CAT_TP. Both secure methods follow the same
 * steps. They read SPI, KIc and KID from the parameters, size the integrity value, pad the data
 * and compute the length fields. They then compute the integrity value over the header and padded
 * data, and cipher counter, padding counter, integrity value and padded data when the SPI asks for
 * ciphering. parseFromSMS reads that layout in reverse, and a failed decipher leaves the post-TAR
 * fields unset. Every path ends in InternalSecuredCommandPacket, which holds the fields and
 * rebuilds the wire bytes in toByteArray.
 */
package aspects.applications.threeg.scp80;

import aspects.structure.tlv.BER_TLVLength;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Provides methods to produce {@link SecuredCommandPacket} instances.
 */
public final class SecuredCommandPacketFactory
{
    /**
     * Produces a {@link SecuredCommandPacket} instance, which has been secured
     * for delivery via SMS.  The <tt>tar</tt> argument must contain three octets.
     *
     * @param scp80Security The security support to use, must not be <tt>null</tt>.
     * @param parameters The security parameters for the packet.
     * @param data The unsecured data that will be packed.
     * @param tar The TAR value that contains three octets.
     * @param counter The counter value to use in the packet.
     * @return The new {@link SecuredCommandPacket} instance.
     */
    public static SecuredCommandPacket secureForSMS( SCP80Security scp80Security, SCP80SecurityParameters parameters, byte[] data, byte[] tar, byte[] counter )
    {
        // The TAR and counter lengths are fixed because the header length below counts exactly 3
        // TAR bytes and 5 counter bytes.
        Preconditions.checkForNull( "securitySettings", scp80Security );
        Preconditions.check( tar.length == 3, "TAR must contain 3 bytes." );
        Preconditions.check( counter.length == 5, "counter must contain 5 bytes." );

        // The packet and header identifiers are empty for SMS transport.
        final byte[] cpi = new byte[0];
        final byte[] chi = new byte[0];

        final SPI spi = parameters.getSPI();
        final KIc kic = parameters.getKIc();
        final KID kid = parameters.getKID();
        // The SPI's command integrity level decides both the integrity value length and which
        // checksum routine runs below.
        final IntegrityLevel integrityLevel = spi.getCommandPacketIntegrityLevel();

        // Length of the integrity value (CCS) for this level and KID; it feeds the header length
        // and the padding calculation.
        final int ccsLength = scp80Security.getIntegrityDataLength( integrityLevel, kid );

        // The 13 fixed header bytes are SPI 2, KIc 1, KID 1, TAR 3, counter 5 and padding counter
        // 1, which matches the reads in parseFromSMS; with an 8-byte CCS, chl is 21.
        final int chl = 13 + ccsLength;
        final byte[] chlBytes = Bytes.bytes( chl );

        // Counter (5), padding counter (1), CCS and data form the block that may be ciphered, so
        // padding is sized on that length; an 8-byte CCS and 20 data bytes give 34, and the
        // security support returns the padding byte count for this SPI and KIc.
        final int lengthOfDataToEncrypt = 1 + 5 + ccsLength + data.length;
        final int paddingCounter = scp80Security.getPaddingCounter( lengthOfDataToEncrypt, spi, kic );

        // The new array is zero-filled, so the padding appended after the caller data is all zero
        // bytes.
        final byte[] paddedData = Bytes.concatenate( data, new byte[paddingCounter] );

        // The extra 1 is the one-byte CHL field; with chl 21 and 6 padding bytes on 20 data bytes,
        // cpl = 1 + 21 + 26 = 48, and parseFromSMS checks this value against the bytes that follow
        // the two CPL bytes.
        final int cpl = 1 + chl + paddedData.length;
        final byte[] cplBytes = ByteUtils.splitTwoBytes( cpl );

        // Stays empty when the level is NONE, so nothing for it goes into the ciphered block or
        // the plain output.
        byte[] ccs = new byte[0];
        if( !integrityLevel.equals( IntegrityLevel.NONE ) )
        {
            // The checksum input is the packet in wire order without the CCS itself, and the data
            // is already padded, so the padding is covered by the integrity value.
            final ByteArrayBuilder builder = new ByteArrayBuilder();
            builder.add( cplBytes );
            builder.add( chl );
            builder.add( spi.toByteArray() );
            builder.add( kic.toByteArray() );
            builder.add( kid.toByteArray() );
            builder.add( tar );
            builder.add( counter );
            builder.add( paddingCounter );
            builder.add( paddedData );

            final byte[] checksumData = builder.build();
            // Integrity is computed before ciphering, so the CCS covers the plain data and is then
            // ciphered along with it.
            ccs = calculateIntegrityBytes( tar, kid, scp80Security, integrityLevel, checksumData );
        }

        // Remains null when the SPI does not request ciphering; toByteArray then writes counter,
        // padding counter, CCS and data in the clear.
        byte[] cipheredData = null;
        if( spi.isCiphering() )
        {
            // The order here (counter, padding counter, CCS, padded data) is the order
            // parseFromSMS reads back after deciphering.
            final byte[] dataToCipher = Bytes.concatenate( counter, Bytes.bytes( paddingCounter ), ccs, paddedData );
            cipheredData = scp80Security.cipherData( dataToCipher, tar, kic );
        }

        // Built packets are marked deciphered because their plain fields are known; the unpadded
        // caller data is stored as the secured data.
        return new InternalSecuredCommandPacket( cpi, cpl, cplBytes, chi, chl, chlBytes, spi, kic, kid, tar,
                counter, paddingCounter, ccs, data, cipheredData, true );
    }

    /**
     * Produces a {@link SecuredCommandPacket} instance, which has been secured
     * for delivery via CAT_TP.  The <tt>tar</tt> argument contains a value
     * that ensures the resulting data will be correctly processed by the
     * receiving entity.
     *
     * @param scp80Security The security support to use, must not be <tt>null</tt>.
     * @param parameters The security parameters for the packet.
     * @param data The unsecured data that will be packed.
     * @param tar The TAR value that contains three octets.
     * @param counter The counter value to use in the packet.
     * @return The new {@link SecuredCommandPacket} instance.
     */
    public static SecuredCommandPacket secureForCATTP( SCP80Security scp80Security, SCP80SecurityParameters parameters, byte[] data, byte[] tar, byte[] counter )
    {
        // The CAT_TP variant otherwise follows the same steps as secureForSMS.
        Preconditions.check( counter.length == 5, "counter must contain 5 bytes." );

        // The header identifier is empty for CAT_TP transport.
        final byte[] cpi = Bytes.bytes( 0x01 );
        final byte[] chi = new byte[0];

        final SPI spi = parameters.getSPI();
        final KIc kic = parameters.getKIc();
        final KID kid = parameters.getKID();
        final IntegrityLevel integrityLevel = spi.getCommandPacketIntegrityLevel();

        final int ccsLength = scp80Security.getIntegrityDataLength( integrityLevel, kid );

        // Both length fields are BER-TLV encoded here, so their byte count depends on the value;
        // one encoder is reused, first for chl and then for cpl.
        final BER_TLVLength berTlvLength = new BER_TLVLength();
        final int chl = 13 + ccsLength;
        berTlvLength.setEncodedLength( chl );
        final byte[] chlBytes = berTlvLength.toByteArray();

        final int lengthOfDataToEncrypt = 1 + 5 + ccsLength + data.length;
        final int paddingCounter = scp80Security.getPaddingCounter( lengthOfDataToEncrypt, spi, kic );

        final byte[] paddedData = Bytes.concatenate( data, new byte[paddingCounter] );

        // The CHL field is counted at its encoded size rather than a fixed 1; chl 21 fits BER
        // short form in one byte, so cpl = 1 + 21 + paddedData.length.
        final int cpl = chlBytes.length + chl + paddedData.length;
        berTlvLength.setEncodedLength( cpl );
        final byte[] cplBytes = berTlvLength.toByteArray();

        byte[] ccs = new byte[0];
        if( !integrityLevel.equals( IntegrityLevel.NONE ) )
        {
            final ByteArrayBuilder builder = new ByteArrayBuilder();
            // Unlike SMS, the checksum input starts with the packet identifier, followed by the
            // BER-encoded CPL.
            builder.add( cpi );
            builder.add( cplBytes );
            builder.add( chl );
            builder.add( spi.toByteArray() );
            builder.add( kic.toByteArray() );
            builder.add( kid.toByteArray() );
            builder.add( tar );
            builder.add( counter );
            builder.add( paddingCounter );
            builder.add( paddedData );

            final byte[] checksumData = builder.build();
            ccs = calculateIntegrityBytes( tar, kid, scp80Security, integrityLevel, checksumData );
        }

        byte[] cipheredData = null;
        if( spi.isCiphering() )
        {
            final byte[] dataToCipher = Bytes.concatenate( counter, Bytes.bytes( paddingCounter ), ccs, paddedData );
            cipheredData = scp80Security.cipherData( dataToCipher, tar, kic );
        }

        return new InternalSecuredCommandPacket( cpi, cpl, cplBytes, chi, chl, Bytes.bytes( chl ), spi, kic, kid, tar,
                counter, paddingCounter, ccs, data, cipheredData, true );
    }

    /**
     * Parses the supplied data to produce a {@link SecuredCommandPacket} instance.
     * This method assumes that the data is for SMS transport.
     *
     * @param scp80Security The security support to use.
     * @param data The data to parse.
     * @return The new {@link SecuredCommandPacket} instance.
     */
    public static SecuredCommandPacket parseFromSMS( SCP80Security scp80Security, byte[] data )
    {
        // Each field is consumed in wire order from one ByteProvider.
        final ByteProvider byteProvider = new ByteProvider( data );

        // SMS packets carry no packet identifier field.
        final byte[] cpiBytes = ByteUtils.EMPTY_BYTE_ARRAY;

        final byte[] cplBytes = byteProvider.consumeByte( 2 );
        final int cpl = ByteUtils.twoBytesToInt( cplBytes[0], cplBytes[1] );

        // The CPL must equal exactly the number of bytes left after it, and any other input is
        // rejected with a copy of it attached; a 50-byte input with CPL 48 passes.
        if( ( byteProvider.availableByteCount() != cpl ) )
        {
            throw new DataFormatException( "Supplied data does not represent a valid SMS Secured Command Packet", data.clone() );
        }

        // The header identifier is empty for SMS transport.
        final byte[] chiBytes = ByteUtils.EMPTY_BYTE_ARRAY;

        // CHL is stored as read; the CCS length used below comes from the SPI and KID, not from
        // CHL.
        final byte[] chlBytes = byteProvider.consumeByte( 1 );
        final int chl = ByteUtils.toInt( chlBytes[0] );
        final byte[] spiBytes = byteProvider.consumeByte( 2 );
        final SPI spi = new SPI( spiBytes );
        final byte[] kicBytes = byteProvider.consumeByte( 1 );
        final KIc kic = new KIc( kicBytes );
        final byte[] kidBytes = byteProvider.consumeByte( 1 );

        // The KID type follows the SPI integrity level: redundancy check and cryptographic
        // checksum get their own KID types, and every other level keeps the BasicKID.
        KID kid = new BasicKID( ByteUtils.toInt( kidBytes[0] ) );
        switch( spi.getCommandPacketIntegrityLevel() )
        {
        case REDUNDANCY_CHECK:
            kid = new KIDForRC( kidBytes );
            break;
        case CRYPTOGRAPHIC_CHECKSUM:
            kid = new KIDForCC( kidBytes );
            break;
        }

        final byte[] tar = byteProvider.consumeByte( 3 );

        // Everything after the TAR is kept raw; it is the ciphered block when the SPI requests
        // ciphering.
        final byte[] postTARBytes = byteProvider.consumeRemainingBytes();

        // We set the following to null in case we don't manage to decipher the data.
        byte[] counter = null;
        byte[] integrityBytes = null;
        byte[] additionalData = null;
        int paddingCounter = 0;

        // Set only after a successful decipher; a plain packet is still parsed, but this stays
        // false.
        boolean deciphered = false;
        byte[] uncipheredData = null;
        if( spi.isCiphering() )
        {
            try
            {
                // Any exception from deciphering counts as a failed decipher, so parsing still
                // returns a packet that holds the raw post-TAR bytes.
                uncipheredData = scp80Security.decipherData( postTARBytes, tar, kic );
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
            uncipheredData = postTARBytes;
        }

        if( uncipheredData != null )
        {
            final ByteProvider postTARByteProvider = new ByteProvider( uncipheredData );

            // These reads mirror the secure methods: 5 counter bytes, one padding counter byte,
            // then the CCS, whose length is recomputed from the SPI level and KID.
            counter = postTARByteProvider.consumeByte( 5 );
            paddingCounter = postTARByteProvider.consumeByteAsInt();
            integrityBytes = postTARByteProvider.consumeByte( scp80Security.getIntegrityDataLength(
                    spi.getCommandPacketIntegrityLevel(), kid ) );
            // Trailing padding is dropped; 30 bytes left after the CCS with a padding counter of 4
            // leave 26 bytes of additional data.
            additionalData = postTARByteProvider.consumeByte( postTARByteProvider.availableByteCount() - paddingCounter );
        }

        // The raw post-TAR bytes are passed as the ciphered data for both ciphered and plain
        // packets.
        return new InternalSecuredCommandPacket( cpiBytes, cpl, cplBytes, chiBytes, chl, chlBytes, spi, kic, kid,
                tar, counter, paddingCounter, integrityBytes, additionalData, postTARBytes, deciphered );
    }

    /**
     * A composite method that calculates the integrity value for the supplied data.
     */
    private static byte[] calculateIntegrityBytes( byte[] tar, KID kid, SCP80Security scp80Security,
                                                   IntegrityLevel integrityLevel,
                                                   byte[] checksumData )
    {
        byte[] ccs;
        // For redundancy check and cryptographic checksum, the KID's raw value is rewrapped in the
        // matching KID type, so the routine gets the type for that level whatever type the caller
        // built.
        switch( integrityLevel )
        {
        case REDUNDANCY_CHECK:
            ccs = scp80Security.calculateRedundancyCheck( checksumData, tar, new KIDForRC( kid.getKid() ) );
            break;
        case CRYPTOGRAPHIC_CHECKSUM:
            ccs = scp80Security.calculateCryptographicChecksum( checksumData, tar, new KIDForCC( kid.getKid() ) );
            break;
        case DIGITAL_SIGNATURE:
            // Digital signatures receive the KID unchanged.
            ccs = scp80Security.calculateDigitalSignature( checksumData, tar, kid );
            break;
        default:
            // Any other level, including NONE, yields an empty value.
            ccs = new byte[0];
        }
        return ccs;
    }

    /**
     * An implementation of the {@link SecuredCommandPacket} interface.
     */
    private static class InternalSecuredCommandPacket implements SecuredCommandPacket
    {
        /**
         * Packet identifier: one 0x01 byte for CAT_TP packets, empty for SMS.
         */
        private final byte[] cpi;
        private final int cpl;
        /**
         * cplBytes and chlBytes hold the length fields exactly as toByteArray writes them, while
         * cpl and chl hold their numeric values.
         */
        private final byte[] cplBytes;
        private final byte[] chi;
        private final int chl;
        private final byte[] chlBytes;
        private final SPI spi;
        private final KIc kic;
        private final KID kid;
        private final byte[] tar;
        private final byte[] counter;
        private final int paddingCounter;
        private final byte[] integrityBytes;
        /**
         * For built packets, the unpadded caller data; for parsed packets, the data after the CCS
         * with padding removed, or null if deciphering failed.
         */
        private final byte[] securedData;
        /**
         * For built packets, null unless the SPI requests ciphering; for parsed packets, the raw
         * post-TAR bytes.
         */
        private final byte[] cipheredData;
        /**
         * True for built packets; for parsed ones, true only after a successful decipher.
         */
        private final boolean deciphered;

        public InternalSecuredCommandPacket( byte[] cpi, int cpl, byte[] cplBytes, byte[] chi, int chl, byte[] chlBytes,
                                             SPI spi, KIc kic, KID kid, byte[] tar, byte[] counter, int paddingCounter,
                                             byte[] integrityBytes, byte[] securedData, byte[] cipheredData, boolean deciphered )
        {
            this.cpi = cpi;
            this.cpl = cpl;
            this.cplBytes = cplBytes;
            this.chi = chi;
            this.chl = chl;
            this.chlBytes = chlBytes;
            this.spi = spi;
            this.kic = kic;
            this.kid = kid;
            this.tar = tar;
            this.counter = counter;
            this.paddingCounter = paddingCounter;
            this.integrityBytes = integrityBytes;
            this.securedData = securedData;
            this.cipheredData = cipheredData;
            this.deciphered = deciphered;
        }

        @Override
        public int getCpl()
        {
            return cpl;
        }

        @Override
        public int getChl()
        {
            return chl;
        }

        @Override
        public SPI getSpi()
        {
            return spi;
        }

        @Override
        public KIc getKIc()
        {
            return kic;
        }

        @Override
        public KID getKid()
        {
            return kid;
        }

        @Override
        public byte[] getTar()
        {
            // The TAR is cloned so callers cannot change the stored value.
            return tar.clone();
        }

        @Override
        public byte[] getCipheredData()
        {
            return ByteUtils.safeCopy( cipheredData );
        }

        @Override
        public byte[] getCounter()
        {
            return ByteUtils.safeCopy( counter );
        }

        @Override
        public int getPaddingCounter()
        {
            return this.paddingCounter;
        }

        @Override
        public byte[] getIntegrityBytes()
        {
            return ByteUtils.safeCopy( integrityBytes );
        }

        @Override
        public byte[] getSecuredData()
        {
            return ByteUtils.safeCopy( securedData );
        }

        @Override
        public byte[] toByteArray()
        {
            // Rebuilds the wire form from the stored fields: identifier, CPL, header identifier
            // and CHL come first, then SPI, KIc, KID and TAR.
            final ByteArrayBuilder builder = new ByteArrayBuilder();
            builder.add( cpi );
            builder.add( cplBytes );
            builder.add( chi );
            builder.add( chlBytes );
            builder.add( spi.toByteArray() );
            builder.add( kic.toByteArray() );
            builder.add( kid.toByteArray() );
            builder.add( tar );
            // Ciphering is decided by the SPI, not by whether cipheredData is set; when ciphering,
            // the ciphered block replaces counter, padding counter, CCS and data.
            if( spi.isCiphering() )
            {
                builder.add( cipheredData );
            }
            else
            {
                builder.add( counter );
                builder.add( paddingCounter );
                builder.add( integrityBytes );
                builder.add( securedData );
            }

            return builder.build();
        }

        @Override
        public boolean isCiphered()
        {
            // Reports what the SPI requests, not whether ciphered bytes are present.
            return spi.isCiphering();
        }

        @Override
        public boolean isDeciphered()
        {
            return deciphered;
        }
    }
}
