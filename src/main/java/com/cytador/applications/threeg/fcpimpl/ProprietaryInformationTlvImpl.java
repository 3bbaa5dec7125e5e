/*
 * Exposes the children of the Proprietary Information FCP template (tag 0xA5) in two layers. The
 * outer class finds children by name in its parsed value. Children that occur once are found with
 * Groups.findFlat, and children that may repeat are found with an index through
 * getRepeatedTlvAtIndex. The inner ProprietaryInformationImpl is the API view built by
 * createTlvImpl. Each of its getters runs checkConsistent, asks the matching outer getter for the
 * child, and returns that child's getApiTlv view, or null when the child is absent. Lookups match
 * on the child's name, so these strings must agree with the names the child classes carry.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.AppMinClockFrequencyTlv;
import aspects.applications.threeg.fcp.AppPowerConsumptionTlv;
import aspects.applications.threeg.fcp.AvailableMemoryTlv;
import aspects.applications.threeg.fcp.FileDetailsTlv;
import aspects.applications.threeg.fcp.MaximumFileSizeTlv;
import aspects.applications.threeg.fcp.PrivateTlv;
import aspects.applications.threeg.fcp.ProprietaryInformationTlv;
import aspects.applications.threeg.fcp.ReservedFileSizeTlv;
import aspects.applications.threeg.fcp.SpecificUiccEnvironmentalConditionsTlv;
import aspects.applications.threeg.fcp.SupportedSystemCommandsTlv;
import aspects.applications.threeg.fcp.Tlv;
import aspects.applications.threeg.fcp.UiccCharacteristicsTlv;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

public class ProprietaryInformationTlvImpl extends FCP_BER_TLV
{
    public static final String TLV_NAME = "Proprietary Information";
    public static final int TLV_TAG = 0xA5;

    public ProprietaryInformationTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Returns null when no child has this name. A child found under the name but of another class
     * fails the cast with ClassCastException.
     */
    public UiccCharacteristicsTlvImpl getUiccCharacteristicsTlv()
    {
        return (UiccCharacteristicsTlvImpl)Groups.findFlat(getValue(), "UICC Characteristics");
    }

    /**
     * The index counts from the first child named Application Power Consumption;
     * getRepeatedTlvAtIndex describes the rule.
     */
    public ApplicationPowerConsumptionTlvImpl getAppPowerConsumptionTlv(int index)
    {
        return (ApplicationPowerConsumptionTlvImpl)getRepeatedTlvAtIndex(
            "Application Power Consumption", index);
    }

    public ApplicationMinClockFrequencyTlvImpl getAppMinClockFrequencyTlv(int index)
    {
        return (ApplicationMinClockFrequencyTlvImpl)getRepeatedTlvAtIndex(
            "Application Minimum Clock Frequency", index);
    }

    public AvailableMemoryTlvImpl getAvailableMemoryTlv()
    {
        return (AvailableMemoryTlvImpl)Groups.findFlat(getValue(), "Available Memory");
    }

    public FileDetailsTlvImpl getFileDetailsTlv()
    {
        return (FileDetailsTlvImpl)Groups.findFlat(getValue(), "File Details");
    }

    public MaximumFileSizeTlvImpl getMaximumFileSizeTlv()
    {
        return (MaximumFileSizeTlvImpl)Groups.findFlat(getValue(), "Maximum File Size");
    }

    public ReservedFileSizeTlvImpl getReservedFileSizeTlv()
    {
        return (ReservedFileSizeTlvImpl)Groups.findFlat(getValue(), ReservedFileSizeTlvImpl.TLV_NAME);
    }

    public PrivateTlvImpl getPrivateTlv(int index)
    {
        return (PrivateTlvImpl)getRepeatedTlvAtIndex(
            "Private TLV", index);
    }

    public SupportedSystemCommandsTlvImpl getSupportedSystemCommandsTlv()
    {
        return (SupportedSystemCommandsTlvImpl)Groups.findFlat(getValue(), "Supported System Commands");
    }
    
    public SpecificUICCEnvironmentalConditionsTLVImpl getSpecificUICCEnvironmentalConditionsTLV()
    {
        return (SpecificUICCEnvironmentalConditionsTLVImpl)Groups.findFlat(getValue(), 
                "Specific UICC environmental conditions");
    }

    /**
     * Repeated children must sit next to each other. The result is the child at (first position of
     * tlvName) + index, and it is kept only if it still carries tlvName. For example, if Private
     * TLV first appears at position 3, index 2 inspects position 5 and returns null if that
     * position is past the end or holds another TLV.
     */
    private FCP_BER_TLV getRepeatedTlvAtIndex(String tlvName, int index)
    {
        int location = Groups.indexOf(getValue(), tlvName);
        if (location == -1)
        {
            return null;
        }

        location += index;
        // This bound check keeps getDataItem from being called past the last child.
        if (location >= getValue().size())
        {
            return null;
        }
        FCP_BER_TLV child = (FCP_BER_TLV)getValue().getDataItem(location);
        // A different name at the offset means there are fewer than index + 1 contiguous copies,
        // so the method returns null rather than an unrelated child.
        if (!tlvName.equals(child.getName()))
        {
            return null;
        }
        return child;
    }

    /**
     * Returns the standard map from ProprietaryInfoTLVMap for this TLV's contents;
     * createDefaultTemplate below returns no template at all.
     */
    protected TLVMap getDefaultMap()
    {
        return ProprietaryInfoTLVMap.getStandardTLVMap();
    }

    protected DataTemplate createDefaultTemplate()
    {
        return null;
    }

    /**
     * Each getter here mirrors an outer getter, so a new child type needs both an outer lookup and
     * a wrapper in this class.
     */
    public class ProprietaryInformationImpl extends FCP_BER_TLV.TlvImpl
        implements ProprietaryInformationTlv
    {
        public UiccCharacteristicsTlv getUiccCharacteristicsTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getUiccCharacteristicsTlv();
            if (temp == null)
            {
                return null;
            }
            return (UiccCharacteristicsTlv)temp.getApiTlv();
        }

        /**
         * Performs the same lookup as getUiccCharacteristicsTlv, but skips checkConsistent.
         */
        public UiccCharacteristicsTlv getUiccCharacteristicsTlvNoConsistentyCheck()
        {
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getUiccCharacteristicsTlv();
            if (temp == null)
            {
                return null;
            }
            return (UiccCharacteristicsTlv)temp.getApiTlv();
        }

        /**
         * Counts the contiguous Application Power Consumption children. The new instance only
         * supplies the name and API class that getTlvCount needs.
         */
        public int getAppPowerConsumptionCount()
        {
            checkConsistent();
            return getTlvCount(new ApplicationPowerConsumptionTlvImpl());
        }

        public AppPowerConsumptionTlv getAppPowerConsumptionTlv(int index)
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getAppPowerConsumptionTlv(index);
            if (temp == null)
            {
                return null;
            }
            return (AppPowerConsumptionTlv)temp.getApiTlv();
        }

        public int getAppMinClockFrequencyCount()
        {
            checkConsistent();
            return getTlvCount(new ApplicationMinClockFrequencyTlvImpl());
        }

        public AppMinClockFrequencyTlv getAppMinClockFrequencyTlv(int index)
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getAppMinClockFrequencyTlv(index);
            if (temp == null)
            {
                return null;
            }
            return (AppMinClockFrequencyTlv)temp.getApiTlv();
        }

        public AvailableMemoryTlv getAvailableMemoryTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getAvailableMemoryTlv();
            if (temp == null)
            {
                return null;
            }
            return (AvailableMemoryTlv)temp.getApiTlv();
        }

        public FileDetailsTlv getFileDetailsTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getFileDetailsTlv();
            if (temp == null)
            {
                return null;
            }
            return (FileDetailsTlv)temp.getApiTlv();
        }

        public MaximumFileSizeTlv getMaximumFileSizeTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getMaximumFileSizeTlv();
            if (temp == null)
            {
                return null;
            }
            return (MaximumFileSizeTlv)temp.getApiTlv();
        }

        public ReservedFileSizeTlv getReservedFileSizeTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getReservedFileSizeTlv();
            if (temp == null)
            {
                return null;
            }
            return (ReservedFileSizeTlv)temp.getApiTlv();
        }

        public int getPrivateTlvCount()
        {
            checkConsistent();
            return getTlvCount(new PrivateTlvImpl());
        }

        public PrivateTlv getPrivateTlv(int index)
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getPrivateTlv(index);
            if (temp == null)
            {
                return null;
            }
            return (PrivateTlv)temp.getApiTlv();
        }

        /**
         * Always returns true, so checkConsistent, as written, lets every getter through.
         */
        public boolean isConsistent()
        {
            return true;
        }

        public SupportedSystemCommandsTlv getSupportedSystemCommandsTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                getSupportedSystemCommandsTlv();
            if (temp == null)
            {
                return null;
            }
            return (SupportedSystemCommandsTlv)temp.getApiTlv();
        }

        public SpecificUiccEnvironmentalConditionsTlv getSpecificUiccEnvironmentalConditionsTlv()
        {
            checkConsistent();
            FCP_BER_TLV temp = ProprietaryInformationTlvImpl.this.
                                    getSpecificUICCEnvironmentalConditionsTLV();
            if (temp == null)
            {
                return null;
            }
            return (SpecificUiccEnvironmentalConditionsTlv)temp.getApiTlv();           
        }
        
        private void checkConsistent()
        {
            if (!isConsistent())
            {
                throw new FCPException("Proprietary Information TLV is not consistent.");
            }
        }

        /**
         * Returns true only when index is below the TlvImpl's own child count and the child at
         * that index is an instance of tlvClass. The bound check keeps getTlv from being called
         * past the end.
         */
        private boolean isPresent(int index, Class tlvClass)
        {
            if (index >= getTlvCount())
            {
                return false;
            }

            Tlv tlv = getTlv(index);
            return tlvClass.isInstance(tlv);
        }

        /**
         * Counts the run of children that starts at the first child named like tlv. For example,
         * children [UICC Characteristics, Private TLV, Private TLV, File Details] give indexOf 1
         * and count 1. Position 2 then matches (count 2) and position 3 does not, so the method
         * returns 2. Copies after a gap are not counted.
         */
        private int getTlvCount(FCP_BER_TLV tlv)
        {
            int count = 0;
            // The start is found by name in the outer value, while the loop below tests each later
            // position through getTlv by API class.
            int index =  Groups.indexOf(ProprietaryInformationTlvImpl.this.getValue(), tlv.getName());
            if (index == -1)
            {
                return 0;
            }
            count++;
            index++;

            while (isPresent(index, tlv.getApiTlv().getClass()))
            {
                count++;
                index++;
            }
            return count;
        }

    }

    /**
     * Supplies the inner API view that the getApiTlv calls above return for this TLV.
     */
    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new ProprietaryInformationImpl();
    }

}
