package nl.dalrenor.internal.euicc.simulation.ota;

import aspects.applications.threeg.scp80.SCP80SecurityParameters;

import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;

/**
 * Used to provide optional configuration to IO objects such as OTAChannel.
 * The configuration provided overrides the usual defaults, chiefly the script chaining value,
 * target TAR, and SCP80 security parameters.
 */
public final class OTATransportConfiguration {

    /**
     * A default OTATransportConfiguration, effectively all NULLs.
     */
    public static final OTATransportConfiguration DEFAULT = new OTATransportConfiguration(null, null, null, null);

    /**
     * Every field may be null, meaning not specified; the channel then supplies its own default.
     */
    private final EUICCOTAUtils.ScriptChaining scriptChainingValue;
    private final byte[] targetAID;
    private final byte[] targetTAR;
    /**
     * This field is not final, unlike the others, and is shared by reference with each new
     * instance the builder creates.
     */
    SCP80SecurityParameters scp80SecurityParameters;


    /*
     * Private constructor used by the builder "with..." methods.
     */
    private OTATransportConfiguration(EUICCOTAUtils.ScriptChaining scriptChainingValue, byte[] targetAID, byte[] targetTAR, SCP80SecurityParameters scp80SecurityParameters) {
        // The two byte arrays are cloned on the way in, and the getters clone on the way out, so
        // the caller can never change a stored TAR or AID.
        this.scriptChainingValue = scriptChainingValue;

        // Defensive copies
        this.targetAID = (targetAID != null) ? targetAID.clone() : null;
        this.targetTAR = (targetTAR != null) ? targetTAR.clone() : null;

        this.scp80SecurityParameters = scp80SecurityParameters;
    }


    /**
     * Uses the supplied script chaining value in subsequent command transmissions.
     *
     * @param scriptChainingValue the script chaining value.
     * @return a new OTATransportConfiguration object with the builder advanced.
     */
    public OTATransportConfiguration withScriptChaining(EUICCOTAUtils.ScriptChaining scriptChainingValue) {
        // Each with method returns a new instance and leaves this one, including the shared
        // DEFAULT, unchanged. A null argument is rejected, so a value can be set but never cleared
        // again.
        Preconditions.checkForNull("scriptChainingValue", scriptChainingValue);

        return new OTATransportConfiguration(scriptChainingValue, targetAID, targetTAR, scp80SecurityParameters);
    }


    /**
     * Uses the supplied AID value in subsequent command transmissions.
     *
     * @param targetAID the AID value as a byte array
     * @return a new OTATransportConfiguration object with the builder advanced.
     */
    public OTATransportConfiguration withTargetAID(byte[] targetAID) {
        Preconditions.checkForNull("targetAID", targetAID);

        return new OTATransportConfiguration(scriptChainingValue, targetAID, targetTAR, scp80SecurityParameters);
    }


    /**
     * Uses the supplied TAR value in subsequent command transmissions.
     *
     * @param targetTAR the TAR value as a byte array
     * @return a new OTATransportConfiguration object with the builder advanced.
     */
    public OTATransportConfiguration withTargetTAR(byte[] targetTAR) {
        Preconditions.checkForNull("targetTAR", targetTAR);

        return new OTATransportConfiguration(scriptChainingValue, targetAID, targetTAR, scp80SecurityParameters);
    }


    /**
     * Uses the supplied custom SCP80 security parameters to secure the eUICC command script,
     * overriding the default parameters.
     *
     * @param scp80SecurityParameters the custom SCP80 security parameters.
     * @return a new OTATransportConfiguration object with the builder advanced.
     */
    public OTATransportConfiguration withSCP80Security(SCP80SecurityParameters scp80SecurityParameters) {
        Preconditions.checkForNull("scp80SecurityParameters", scp80SecurityParameters);

        return new OTATransportConfiguration(scriptChainingValue, targetAID, targetTAR, scp80SecurityParameters);
    }


    /**
     * Returns the optional script chaining value to be used, if specified.
     *
     * @return the script chaining value to be used, if specified.
     */
    public EUICCOTAUtils.ScriptChaining getScriptChainingValue() {
        return scriptChainingValue;
    }


    /**
     * Returns the optional AID value to be used, if specified. Defensively copied.
     *
     * @return the AID value to be used, if specified.
     */
    public byte[] getTargetAID() {
        return (targetAID != null) ? targetAID.clone() : null;
    }


    /**
     * Returns the optional TAR value to be used, if specified. Defensively copied.
     *
     * @return the TAR value to be used, if specified.
     */
    public byte[] getTargetTAR() {
        // A fresh copy is made on each call, so callers that call this twice get two separate
        // arrays.
        return (targetTAR != null) ? targetTAR.clone() : null;
    }


    /**
     * Returns the optional SCP80 security parameters to be used, if specified.
     *
     * @return the SCP80 security parameters to be used, if specified.
     */
    public SCP80SecurityParameters getSCP80SecurityParameters() {
        return scp80SecurityParameters;
    }


    @Override
    public String toString() {
        // Only the SPI and the KIc and KID algorithm values are printed from the SCP80 parameters;
        // no key material appears in the text.
        return "OTATransportConfiguration{" +
                "scriptChainingValue=" + scriptChainingValue +
                ", targetAID=" + Arrays.toString(targetAID) +
                ", targetTAR=" + Arrays.toString(targetTAR) +
                (scp80SecurityParameters == null ? ", SCP80SecurityParameters=null" :
                ", SCP80SecurityParameters{" +
                ", spi=" + Arrays.toString(scp80SecurityParameters.getSPI().toByteArray()) +
                ", kicAlgorithm=" + scp80SecurityParameters.getKIc().getKlc() +
                ", kidAlgorithm=" + scp80SecurityParameters.getKID().getKid() + "}") +
                '}';
    }
}
