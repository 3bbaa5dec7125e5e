package com.cytador.applications.threeg.filesystem;

import aspects.filesystem.File;

import com.cytador.applications.threeg.fcpimpl.ApplicationMinClockFrequencyTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ApplicationPowerConsumptionTlvImpl;
import com.cytador.applications.threeg.fcpimpl.SecurityTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ShortFileIdTlvImpl;
import com.cytador.utilities.Key;

import java.util.List;

/**
 * Keys of the file properties of 3G files.
 */
public final class ThreeGFileProperties
{
    /**
     * Holds constants and static helpers only; it is never instantiated.
     */
    private ThreeGFileProperties() {}

    /**
     * The Life Cycle Status Integer (LCSI) of this file.
     */
    public final static Key<Integer> LIFE_CYCLE_STATUS_INTEGER =
            new Key<Integer>("Life Cycle Status Integer");

    /**
     * The TLV containing the file specific security attributes for this file.
     */
    public final static Key<SecurityTlvImpl> SECURITY_ATTRIBUTES_TLV =
            new Key<SecurityTlvImpl>("Security Attributes");

    /**
     * The File ID for this file.
     */
    public final static Key<Integer> FILE_ID = new Key<Integer>("File ID");

    /**
     * The key references of all PINs relevant to this DF.
     */
    public final static Key<List<Integer>> DF_PINS = new Key<List<Integer>>("DF Pins");

    /**
     * Whether the file may be shared, set by every setter here.
     */
    public final static Key<Boolean> SHAREABLE = new Key<Boolean>("Shareable");

    public final static Key<List<ApplicationPowerConsumptionTlvImpl>> APP_POWER_CONS_TLVS =
            new Key<List<ApplicationPowerConsumptionTlvImpl>>("Application Power Consumption TLVs");

    public final static Key<List<ApplicationMinClockFrequencyTlvImpl>> APP_CLOCK_FREQ_TLVS =
            new Key<List<ApplicationMinClockFrequencyTlvImpl>>("Clock Frequancy TLVs");

    /**
     * Stored even when sfi is null, since put is called unconditionally.
     */
    public final static Key<ShortFileIdTlvImpl> SFI_TLV = new Key<ShortFileIdTlvImpl>("SFI");

    /**
     * Set only for EFs; a DF or ADF does not carry this key.
     */
    public final static Key<EFFileType> EF_FILE_TYPE = new Key<EFFileType>("EF File Type");

    /**
     * Set the mandatory FCP properties of an EF.
     *
     * @param file
     * @param fileID
     * @param lcsi
     * @param shareable
     * @param type
     * @param sfi
     * @param secTlv
     */
    public static void setEFMandatoryFCPProperties(File file, int fileID, int lcsi,
                                     boolean shareable, EFFileType type,
                                     ShortFileIdTlvImpl sfi, SecurityTlvImpl secTlv)
    {
        // Each put overwrites any earlier value for the same key.
        file.getFileProperties().put(FILE_ID, fileID);
        file.getFileProperties().put(LIFE_CYCLE_STATUS_INTEGER, lcsi);
        file.getFileProperties().put(SHAREABLE, shareable);
        file.getFileProperties().put(EF_FILE_TYPE, type);
        file.getFileProperties().put(SFI_TLV, sfi);
        file.getFileProperties().put(SECURITY_ATTRIBUTES_TLV, secTlv);
    }

    /**
     * Set the mandatory FCP properties of a DF.
     *
     * @param file
     * @param fileID
     * @param lcsi
     * @param shareable
     * @param pins set only if not null
     * @param secTlv
     */
    public static void setDFMandatoryFCPProperties(File file, int fileID, int lcsi,
                                     boolean shareable, List<Integer> pins,
                                     SecurityTlvImpl secTlv)
    {
        file.getFileProperties().put(FILE_ID, fileID);
        file.getFileProperties().put(LIFE_CYCLE_STATUS_INTEGER, lcsi);
        file.getFileProperties().put(SHAREABLE, shareable);
        // When pins is null, any earlier DF_PINS value is kept rather than cleared.
        if (pins != null) file.getFileProperties().put(DF_PINS, pins);
        file.getFileProperties().put(SECURITY_ATTRIBUTES_TLV, secTlv);
    }

    /**
     * Set the mandatory FCP properties of an ADF.
     *
     * @param file
     * @param fileID
     * @param lcsi
     * @param shareable
     * @param pins set only if not null
     * @param secTlv
     * @param appPowerConsTlv
     * @param appClockFreqTlv
     */
    public static void setADFMandatoryFCPProperties(File file, int fileID, int lcsi,
                                     boolean shareable, List<Integer> pins,
                                     SecurityTlvImpl secTlv,
                                     List<ApplicationPowerConsumptionTlvImpl> appPowerConsTlv,
                                     List<ApplicationMinClockFrequencyTlvImpl> appClockFreqTlv)
    {
        // An ADF gets all DF properties plus the two application TLV lists, which are stored as
        // given, even when null.
        setDFMandatoryFCPProperties(file, fileID, lcsi, shareable, pins, secTlv);
        file.getFileProperties().put(APP_POWER_CONS_TLVS, appPowerConsTlv);
        file.getFileProperties().put(APP_CLOCK_FREQ_TLVS, appClockFreqTlv);
    }

    /**
     * Copy the DF file properties from one file to another.
     *
     * @param source
     * @param destination
     */
    public static void copyDFFileProperties(File source, File destination)
    {
        // Only the DF keys are copied, not the ADF TLV lists. Values are shared by reference, so a
        // list copied under DF_PINS is the same object in both files.
        destination.getFileProperties().put
                (FILE_ID, source.getFileProperties().get(FILE_ID));
        destination.getFileProperties().put(LIFE_CYCLE_STATUS_INTEGER,
                source.getFileProperties().get(LIFE_CYCLE_STATUS_INTEGER));
        destination.getFileProperties().put(SHAREABLE,
                source.getFileProperties().get(SHAREABLE));
        // A source with no pins leaves the destination's existing DF_PINS in place.
        if (source.getFileProperties().get(DF_PINS) != null)
            destination.getFileProperties()
                        .put(DF_PINS,
                        source.getFileProperties().get(DF_PINS));
        destination.getFileProperties().put(SECURITY_ATTRIBUTES_TLV,
                source.getFileProperties().get(SECURITY_ATTRIBUTES_TLV));
    }
}
