package aspects.applications.threeg.scp80;

import com.cytador.utilities.Preconditions;

/**
 * Holds the SCP80 security parameters: SPI, KIc and KID.
 */
public class SCP80SecurityParameters {

    /**
     * The SPI.
     */
    private final SPI spi;

    /**
     * The KIc.
     */
    private final KIc kic;

    /**
     * The KID, of the kind matching the command packet integrity level.
     */
    private final KID kid;

    /**
     * Creates an instance of these security parameters.
     *
     * @param spi the SPI as two bytes.
     * @param kic the KIc value.
     * @param kid the KID value.
     *
     * @throws IllegalArgumentException if spi is not exactly 2 bytes.
     */
    public SCP80SecurityParameters(final byte[] spi,
                                   final int kic,
                                   final int kid) {
        // A null SPI array throws NullPointerException inside SPI. The SPI must be exactly two
        // bytes and kic within 0..255, or construction fails before the main constructor runs.
        this(new SPI(spi), new KIc(kic), new BasicKID(kid));
    }

    /**
     * Creates an instance of these security parameters.
     *
     * @param spi the SPI value.
     * @param kic the KIc value.
     * @param kid the KID value.
     */
    public SCP80SecurityParameters(final int spi,
                                   final int kic,
                                   final int kid) {
        this(new SPI(spi), new KIc(kic), new BasicKID(kid));
    }

    /**
     * Creates an instance of these security parameters.
     * <br> The KID is converted to the kind matching the command packet
     * integrity level of the SPI.
     *
     * @param spi the SPI.
     * @param kic the KIc.
     * @param kid the KID.
     */
    public SCP80SecurityParameters(final SPI spi,
                                   final KIc kic,
                                   final KID kid) {
        // These checks run before spi is dereferenced below and before kid.getKid() is called.
        Preconditions.checkForNull("spi", spi);
        Preconditions.checkForNull("kic", kic);
        Preconditions.checkForNull("kid", kid);

        this.spi = spi;
        this.kic = kic;

        // Only the numeric value of the given KID is kept; its class is replaced to suit the
        // command integrity level. KIDForCC is what calculateCryptographicChecksum expects and
        // KIDForRC is what calculateRedundancyCheck expects. Any other level, including digital
        // signature, gets a BasicKID.
        final IntegrityLevel integrityLevel = spi.getCommandPacketIntegrityLevel();

        if (integrityLevel == IntegrityLevel.CRYPTOGRAPHIC_CHECKSUM) {
            this.kid = new KIDForCC(kid.getKid());
        } else if (integrityLevel == IntegrityLevel.REDUNDANCY_CHECK) {
            this.kid = new KIDForRC(kid.getKid());
        } else {
            this.kid = new BasicKID(kid.getKid());
        }
    }

    /**
     * Retrieves the security parameter indicator value.
     *
     * @return the security parameter indicator value.
     */
    public SPI getSPI() {
        return spi;
    }

    /**
     * Retrieves the KIc value.
     *
     * @return the KIc value.
     */
    public KIc getKIc() {
        return kic;
    }

    /**
     * Retrieves the KID value.
     *
     * @return the KID value.
     */
    public KID getKID() {
        return kid;
    }
}
