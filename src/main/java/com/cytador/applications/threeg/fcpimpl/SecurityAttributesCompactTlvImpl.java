package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.Bit;
import aspects.applications.threeg.fcp.CompactAccessRule;
import aspects.applications.threeg.fcp.SecurityAttributesCompactTlv;
import aspects.structure.Item;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;

import com.cytador.applications.threeg.fcpimpl.security.CRTValue;
import com.cytador.applications.threeg.fcpimpl.security.ScDoTlvImpl;

import java.util.Vector;

/**
 * TLV with tag 0x8C holding compact access rules: each rule is an AM byte followed by one SC byte
 * per set bit among b1 to b7.
 */
public class SecurityAttributesCompactTlvImpl extends SecurityTlvImpl
{
    public static final String TLV_NAME = "Compact Security Attributes";
    public static final int TLV_TAG = 0x8C;

    /**
     * Bits in descending order, b7 first; getScByte relies on this order to count the SC bytes
     * that come before a given bit.
     */
    private static Bit[] bits = new Bit[] {Bit.B7, Bit.B6, Bit.B5, Bit.B4, Bit.B3, Bit.B2, Bit.B1};

    public SecurityAttributesCompactTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    protected DataTemplate createDefaultTemplate()
    {
        return new SACTemplate();
    }

    /**
     * Collects one byte per AM_SC item that defines a condition for the command, in item order; an
     * empty array when none does.
     */
    private byte[] findSecurityConditions(int commandToCheck)
    {
        TLVValue value = getValue();
        int numItems = value.size();
        byte securityConditions[] = new byte[0];
        // iterate through all the AM_SC structures that are present
        for (int i = 0; i < numItems; i++)
        {
            Item currentItem = value.getItem(i);
            if (currentItem instanceof AM_SC)
            {
                AM_SC currentAM_SC = (AM_SC) currentItem;
                int securityCondition = currentAM_SC.findSecurityCondition(commandToCheck);
                if (securityCondition != -1)
                {
                    // if here, then the security condition for the command is
                    // in this instance of the data item so we need to add this
                    // security condition to the array
                    byte tempConditions[] = new byte[securityConditions.length + 1];
                    // copy the security conditions from the array
                    System.arraycopy(securityConditions, 0, tempConditions, 0, securityConditions.length);
                    // set the array to the new enlarged array
                    securityConditions = tempConditions;
                    // add the newly found security condition
                    securityConditions[securityConditions.length - 1] = (byte) securityCondition;
                }
            }
        }
        return securityConditions;
    }

    /**
     * This method returns all of the security conditions that are to be used for
     * the commandToCheck.
     *
     * @param commandToCheck
     *            the command to search for. This must be one of the static members
     *            of the AM_SC class e.g. AM_SC.DEACTIVATE
     * @return a byte array containing all of the security conditions that were
     *         found.
     */
    public byte[] getSecurityConditions(int commandToCheck)
    {
        return findSecurityConditions(commandToCheck);
    }

    /**
     * This is a convenience method that returns the security conditions for the
     * deactivate command.
     *
     * @return a byte array containting all of the security conditions for
     *         deactivate.
     */
    public byte[] deactivateSCs()
    {
        return findSecurityConditions(AM_SC.DEACTIVATE);
    }

    /**
     * This is a convenience method that returns the security conditions for the
     * activate command.
     *
     * @return a byte array containting all of the security conditions for
     *         activate.
     */
    public byte[] activateSCs()
    {
        return findSecurityConditions(AM_SC.ACTIVATE);
    }

    /**
     * This is a convenience method that returns the security conditions for the
     * update command.
     *
     * @return a byte array containting all of the security conditions for
     *         update.
     */
    public byte[] updateSCs()
    {
        return findSecurityConditions(AM_SC.UPDATE);
    }

    /**
     * This is a convenience method that returns the security conditions for the
     * read command
     *
     * @return a byte array containting all of the security conditions for the
     *         read command.
     */
    public byte[] readSCs()
    {
        return findSecurityConditions(AM_SC.READ);
    }

    /**
     * Walks AM_SC items, skipping over the SC_DO items each one announces; any other type at a
     * rule position makes the value invalid.
     */
    public boolean isValid()
    {
        TLVValue value = getValue();
        int size = value.size();
        int numberOfSC_DOExpected = 0;

        for (int i = 0; i < size; i += numberOfSC_DOExpected, i++)
        {
            DataItem di = value.getDataItem(i);
            if (!(di instanceof AM_SC))
            {
                return false;
            }

            AM_SC amByte = (AM_SC)di;

            // check if previous expected SC_DO's, if any, have been found
            if (i != 0 && value.getDataItem(i - 1) instanceof AM_SC)
            {
                if (getExpectedSC_DOs((AM_SC)value.getDataItem(i - 1)) != 0)
                {
                    return false;
                }
            }

            numberOfSC_DOExpected = getExpectedSC_DOs((AM_SC)di);

            // check number of expected SC bytes
            if (numberOfSC_DOExpected == -1)
            {
                return false;
            }

            // validate SC_DO data items
            for (int j = i + 1; j <= i + numberOfSC_DOExpected; j++)
            {
                DataItem dataItem = value.getDataItem(j);
                if (!(dataItem instanceof ScDoTlvImpl))
                {
                    return false;
                }
                // if CRT Value, reduce the number of total remaining SC_DO's expected by the number of templates in the value
                if (dataItem instanceof CRTValue)
                {
                    CRTValue cValue = (CRTValue)dataItem;
                    int length = cValue.getLength().getLengthAsInt();
                    // A CRT value stands for several SC_DOs, two length bytes each; e.g. length 6
                    // removes 3 from the count and shortens both the loop and the following skip.
                    numberOfSC_DOExpected -= ((length/2));
                }
            }
        }

        return true;
    }

    /**
     * Counts set AM bits by probing 1, 2, 4 up to 64, i.e. b1 to b7; -1 when AM_SC throws
     * ArrayIndexOutOfBoundsException for a bit.
     */
    private int getExpectedSC_DOs(AM_SC amByte)
    {
        int numOfSCBytesSignalled = 0;

        for(int i = 1; i <= 64; i *=2)
        {
            try
            {
                if (amByte.findSecurityCondition(i) == 1)
                {
                    numOfSCBytesSignalled++;
                }
            }
            catch (ArrayIndexOutOfBoundsException exc)
            {
                return -1;
            }
        }

        return numOfSCBytesSignalled;
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new SecurityAttributesCompactImpl();
    }

    private static class SACTemplate extends DynamicDataTemplate
    {
        protected DataItem nextDataItem(int index, byte [] data, CloneManager cloneMgr)
        {
            return new AM_SC();
        }
    }

    private class SecurityAttributesCompactImpl extends FCP_BER_TLV.TlvImpl
        implements SecurityAttributesCompactTlv
    {
        /**
         * Built lazily by isConsistent; stays null until the value parses, and for a value with no
         * items.
         */
        Vector compactAccessRules = null;

        public int getAccessRuleCount()
        {
            if (!isConsistent())
            {
                throw new FCPException("Security Attributes Compact TLV does not contain consistent data");
            }
            if (compactAccessRules == null)
            {
                return 0;
            }

            return compactAccessRules.size();
        }

        public CompactAccessRule getAccessRule(int index)
        {
            if (!isConsistent())
            {
                throw new FCPException("Security Attributes Compact TLV does not contain consistent data");
            }
            if (index < 0  || index >= getAccessRuleCount())
            {
                throw new IllegalArgumentException("Out of range");
            }

            return (CompactAccessRule)compactAccessRules.get(index);
        }

        /**
         * Returns the SC byte for amBit from each rule that has that bit set, in rule order, sized
         * to the number found.
         */
        public int[] getScBytes(Bit amBit)
        {
            if (!isConsistent())
            {
                throw new FCPException("Security Attributes Compact TLV does not contain consistent data");
            }
            int count = getAccessRuleCount();
            int[] scBytes = new int[count];
            int size = 0;
            for (int i = 0; i < count; i++)
            {
                CompactAccessRule accessRule = getAccessRule(i);
                if (accessRule.isScBytePresent(amBit))
                {
                    scBytes[size++] = accessRule.getScByte(amBit);
                }
            }
            int[] result = new int[size];
            System.arraycopy(scBytes, 0, result, 0, size);
            return result;
        }

        /**
         * Parses every item into a CompactAccessRuleImpl once and caches the list; later calls
         * return true without reparsing.
         */
        public boolean isConsistent()
        {
            if (compactAccessRules != null)
            {
                return true;
            }

            TLVValue value = SecurityAttributesCompactTlvImpl.this.getValue();
            int size = value.size();
            for (int i = 0; i < size; i++)
            {
                DataItem di = value.getDataItem(i);
                if (!(di instanceof AM_SC))
                {
                    compactAccessRules = null;
                    return false;
                }
                byte[] data = di.toByteArray();

                int numberOfSC_DOExpected = 0;

                // Counts set bits among b1 to b7; b8 is not counted. Example: AM 0x05 expects 2 SC
                // bytes, so the item must be 3 bytes long.
                for(int j = 0; j < 7; j++)
                {
                    if ((data[0] & (1 << j))!=0)
                    {
                        numberOfSC_DOExpected ++;
                    }
                }

                // Rules need at least one SC byte, so an AM byte with no bits among b1 to b7 set
                // makes the value inconsistent.
                if (data == null
                        || data.length < 2
                        || data.length != numberOfSC_DOExpected + 1)
                {
                    // A failed parse drops any rules added by earlier items, so the next call
                    // parses again from the start.
                    compactAccessRules = null;
                    return false;
                }

                if (compactAccessRules == null)
                {
                    compactAccessRules = new Vector();
                }
                compactAccessRules.add(new CompactAccessRuleImpl(data));
            }
            return true;
        }
    }

    /**
     * Bytes are stored unsigned, 0 to 255; scs holds the SC bytes in the order they follow the AM
     * byte.
     */
    private class CompactAccessRuleImpl implements CompactAccessRule
    {
        int am = 0;
        int[] scs = null;

        public CompactAccessRuleImpl(byte[] data)
        {
            am = Conversions.toUnsigned(data[0]);
            scs = new int[data.length - 1];
            for (int i = 0; i < scs.length; i++)
            {
                scs[i] = Conversions.toUnsigned(data[i + 1]);
            }
        }
        public int getAmByte()
        {
            return am;
        }

        public int getScByteCount()
        {
            return scs.length;
        }

        /**
         * Indexes by position in the SC bytes, not by AM bit.
         */
        public int getScByte(int index)
        {
            if (index < 0 || index >= scs.length)
            {
                throw new IllegalArgumentException("The specified index is out of range");
            }
            return scs[index];
        }

        public boolean isScBytePresent(Bit amBit)
        {
            if (amBit == null)
            {
                throw new IllegalArgumentException("The argument is null");
            }
            //check if the given AM bit is set
            if ((am & amBit.getMask()) != 0)
                return true;
            else
                return false;
        }

        /**
         * The SC byte's position equals the number of set AM bits above amBit, since SC bytes
         * follow b7 down to b1. Example: AM 0x43 with amBit b1 gives position 2.
         */
        public int getScByte(Bit amBit)
        {
            if (amBit == null)
            {
                throw new IllegalArgumentException("The argument is null");
            }
            if (!isScBytePresent(amBit))
            {
                throw new IllegalStateException("The specified AM bit is not present");
            }

            int pos = 0;
            for (int i = 0; i < bits.length; i++)
            {
                if (bits[i].equals(amBit))
                {
                    break;
                }
                if (isScBytePresent(bits[i]))
                {
                    pos++;
                }
            }
            if (pos >= scs.length)
            {
                throw new IllegalStateException("The data is not consistent");
            }

            return scs[pos];
        }
    }
}
