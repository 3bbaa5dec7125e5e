/*
 * Models the FCP TLV tagged 0x8A, whose value is one byte that defaults to 0 (no information). The
 * outer class reads the raw byte and sets it, accepting only the six listed codes. The inner
 * LifeCycleStatusIntegerImpl maps the byte to a LifeCycleStatus constant by exact match and bit
 * masking, treating a byte that maps to nothing as inconsistent. The mapping reads more codes than
 * setState can write.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.LifeCycleStatus;
import aspects.applications.threeg.fcp.LifeCycleStatusIntegerTlv;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.SetGetUtil;
import aspects.structure.util.Groups;

public class LifeCycleStatusIntegerTlvImpl extends FCP_BER_TLV
{
    public static final String TLV_NAME = "Life Cycle Status Integer";
    public static final int TLV_TAG = 0x8A;

    private static DataItemTemplate template;
    
    public static final String NO_INFO_GIVEN_STR = "No Information Given";
    public static final String CREATION_STATE_STR = "Creation State";
    public static final String INITIALISATION_STATE_STR = "Initialisation State";
    public static final String OPERATIONAL_STATE_ACTIVATED_STR = "Operational State - Activated";
    public static final String OPERATIONAL_STATE_DEACTIVATED_STR = "Operational State - Deactivated";
    public static final String TERMINATION_STATE_STR = "Termination State";
    public static final String PROPRIETARY_STR = "Proprietary";

    public static final byte NO_INFO_GIVEN = 0;
    public static final byte CREATION_STATE = 1;
    public static final byte INITIALISATION_STATE = 3;
    public static final byte OPERATIONAL_STATE_ACTIVATED = 5;
    public static final byte OPERATIONAL_STATE_DEACTIVATED = 4;
    public static final byte TERMINATION_STATE = 12;
    
    public LifeCycleStatusIntegerTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public byte getState()
    {
        ByteDI value = (ByteDI) Groups.findFlat(getValue(), TLV_NAME);
        if (value == null)
        {
            throw new IllegalStateException("Unable to get value of " + TLV_NAME);
        }
        return value.toByte();
    }

    /**
     * getState returns a signed byte, so a stored byte such as 0xF0 matches only the int -16, not
     * 240.
     */
    public boolean isState(int state)
    {
        byte currentState = getState();
        return (currentState == state);
    }

    /**
     * Values outside the six listed constants throw IllegalArgumentException, so proprietary codes
     * cannot be written through this method.
     */
    public void setState(int newState)
    {
        switch(newState)
        {
            case NO_INFO_GIVEN:
            case CREATION_STATE:
            case INITIALISATION_STATE:
            case OPERATIONAL_STATE_ACTIVATED:
            case OPERATIONAL_STATE_DEACTIVATED:
            case TERMINATION_STATE:
                SetGetUtil.setByteDIValue(this, TLV_NAME, newState);
                break;
            default:
                throw new IllegalArgumentException("Unknown Life Cycle Status Value");
        }

    }

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // The field defaults to NO_INFO_GIVEN, so a new TLV holds byte 0.
            template.addDataItem(new ByteDI(TLV_NAME, CodingLifeCycle.getInstance(), NO_INFO_GIVEN));
        }
        return template;
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new LifeCycleStatusIntegerImpl();
    }

    private class LifeCycleStatusIntegerImpl extends FCP_BER_TLV.TlvImpl implements LifeCycleStatusIntegerTlv
    {
        public LifeCycleStatus getLifeCycleStatusInteger()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The Life Cycle Status Integer TLV does not contain consistent data.");
            }
            byte state = getState();
            return getLifeCycleStatusIntegerSetting(state);
        }

        public boolean isConsistent()
        {
            // The value must be exactly one byte and must map to a status; for example, 2 maps to
            // nothing.
            if (getLength() != 1)
            {
                return false;
            }
            byte state = getState();
            if (getLifeCycleStatusIntegerSetting(state) == null)
            {
                return false;
            }
            return true;
        }

        /**
         * 0, 1 and 3 must match exactly. The masks then clear bit 1 (5 or 7 means activated, 4 or
         * 6 means deactivated), then bit 0 (12 to 15 means terminated), then bits 2 and 3 (0xF0 to
         * 0xFF means proprietary). For example, 2 clears to 0 but has already missed the exact
         * check for 0, so it returns null.
         */
        private LifeCycleStatus getLifeCycleStatusIntegerSetting(int lcsi)
        {
            if (lcsi == NO_INFO_GIVEN)
            {
                return NO_INFORMATION_GIVEN;
            }
            // Qualified because inside this class the bare CREATION_STATE names the inherited
            // LifeCycleStatus constant returned below, not the byte.
            if (lcsi == LifeCycleStatusIntegerTlvImpl.CREATION_STATE)
            {
                return CREATION_STATE;
            }
            if (lcsi == INITIALISATION_STATE)
            {
                return INITIALIZATION_STATE;
            }
            // Masking with 0xFD also drops the sign extension of a negative byte, so 0xF0, passed
            // in as -16, becomes 0xF0 here and can match later.
            lcsi &= 0xFD;
            if (lcsi == LifeCycleStatusIntegerTlvImpl.OPERATIONAL_STATE_ACTIVATED)
            {
                return OPERATIONAL_STATE_ACTIVATED;
            }
            if (lcsi == LifeCycleStatusIntegerTlvImpl.OPERATIONAL_STATE_DEACTIVATED)
            {
                return OPERATIONAL_STATE_DEACTIVATED;
            }
            lcsi &= 0xFE;
            if (lcsi == LifeCycleStatusIntegerTlvImpl.TERMINATION_STATE)
            {
                return TERMINATION_STATE;
            }
            lcsi &= 0xF3;
            if (lcsi == 0xF0)
            {
                return PROPRIETARY;
            }
            return null;
        }
    }
}
