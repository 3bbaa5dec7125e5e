/*
 * Models the one-byte UICC characteristics TLV (tag 0x80) as one shared bit template. The byte
 * holds a clock-stop-allowed bit, a two-bit level field, three supply voltage flags and two RFU
 * bits. The public int-based setters and getters read and write those bits by item name through
 * SetGetUtil, and initialiseImpl uses the setters to put in the defaults. createTlvImpl hands out
 * an inner UiccCharacteristicsTlv view that checks isConsistent before each query it defines. That
 * view converts between the int codes and the interface's ClockStopLevel and SupportedVoltageClass
 * constants through two static maps filled once in the static block.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.fcp.ClockStopLevel;
import aspects.applications.threeg.fcp.SupportedVoltageClass;
import aspects.applications.threeg.fcp.UiccCharacteristicsTlv;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.SetGetUtil;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.coding.CodingYesNo;

import java.util.HashMap;

public class UiccCharacteristicsTlvImpl extends FCP_BER_TLV {

    public static final String TLV_NAME = "UICC Characteristics";
    public static final int TLV_TAG = 0x80;
    
    private static DataItemTemplate template = null;

    // public constants
    public static final int SUPPLY_VOLTAGE_CLASS_A = 0;
    public static final int SUPPLY_VOLTAGE_CLASS_B = 1;
    public static final int SUPPLY_VOLTAGE_CLASS_C = 2;

    public static final String SUPPLY_VOLTAGE_CLASS_A_STR = "Supply Voltage A";
    public static final String SUPPLY_VOLTAGE_CLASS_B_STR = "Supply Voltage B";
    public static final String SUPPLY_VOLTAGE_CLASS_C_STR = "Supply Voltage C";
    
    // Following is used for the selective clock stop byte.
    public static final int ALLOWED_NO_PREFERRED_LEVEL = 1;
    /**
     * Clock stop codes pack two fields the way setClockStop splits them: bit value 1 is the
     * allowed flag and value >>> 2 is the two-bit level information. So 5 is allowed with
     * information 1, 8 is not allowed with information 2, and RFU (12) is information 3 with the
     * flag clear.
     */
    public static final int HIGH_LEVEL_PREFERRED = 5;
    public static final int LOW_LEVEL_PREFERRED = 9;
    public static final int NEVER = 0;
    public static final int UNLESS_AT_HIGH_LEVEL = 4;
    public static final int UNLESS_AT_LOW_LEVEL = 8;
    public static final int RFU = 12;
    
    public static final String ALLOWED_NO_PREFERRED_LEVEL_STR = "Allowed, no preferred level";
    public static final String HIGH_LEVEL_PREFERRED_STR = "Allowed, high level preferred";
    public static final String LOW_LEVEL_PREFERRED_STR = "Allowed, low level preferred";
    public static final String NEVER_STR = "Not Allowed";
    public static final String UNLESS_AT_HIGH_LEVEL_STR = "Not Allowed, unless at high level";
    public static final String UNLESS_AT_LOW_LEVEL_STR = "Not Allowed, unless at low level";
    
    public static final String CLOCK_STOP_ALLOWED_STR = "Clock Stop Allowed?";
    public static final String CLOCK_INFO_STR = "Level Information";
    
    public static final boolean CLOCK_STOP_ALLOWED = true;
    public static final boolean CLOCK_STOP_NOT_ALLOWED = false;
    
    /**
     * Keyed by the int clock stop codes above; RFU has no entry, so the inner getClockStopLevel
     * throws IllegalStateException when it meets that code.
     */
    private static HashMap CLOCK_STOP_LEVEL_MAP = new HashMap(6);
    /**
     * Maps the interface's voltage class constants back to the int codes 0 to 2 that
     * setSupplyVoltage and isSupplyVoltageSupported take.
     */
    private static HashMap SUPPORTED_VOLTAGE_CLASS_MAP = new HashMap(3);
    
    static {
        CLOCK_STOP_LEVEL_MAP.put(new Integer(ALLOWED_NO_PREFERRED_LEVEL), UiccCharacteristicsTlv.ALLOWED_NO_PREFERRED_LEVEL);
        CLOCK_STOP_LEVEL_MAP.put(new Integer(HIGH_LEVEL_PREFERRED), UiccCharacteristicsTlv.HIGH_LEVEL_PREFERRED);
        CLOCK_STOP_LEVEL_MAP.put(new Integer(LOW_LEVEL_PREFERRED), UiccCharacteristicsTlv.LOW_LEVEL_PREFERRED);
        CLOCK_STOP_LEVEL_MAP.put(new Integer(NEVER), UiccCharacteristicsTlv.NEVER);
        CLOCK_STOP_LEVEL_MAP.put(new Integer(UNLESS_AT_HIGH_LEVEL), UiccCharacteristicsTlv.UNLESS_AT_HIGH_LEVEL);
        CLOCK_STOP_LEVEL_MAP.put(new Integer(UNLESS_AT_LOW_LEVEL), UiccCharacteristicsTlv.UNLESS_AT_LOW_LEVEL);
        
        SUPPORTED_VOLTAGE_CLASS_MAP.put(UiccCharacteristicsTlv.SUPPLY_VOLTAGE_CLASS_A, new Integer(SUPPLY_VOLTAGE_CLASS_A));
        SUPPORTED_VOLTAGE_CLASS_MAP.put(UiccCharacteristicsTlv.SUPPLY_VOLTAGE_CLASS_B, new Integer(SUPPLY_VOLTAGE_CLASS_B));
        SUPPORTED_VOLTAGE_CLASS_MAP.put(UiccCharacteristicsTlv.SUPPLY_VOLTAGE_CLASS_C, new Integer(SUPPLY_VOLTAGE_CLASS_C));
    }
    
    public UiccCharacteristicsTlvImpl() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    protected void initialiseImpl() {
        super.initialiseImpl();
        
        // Defaults: clock stop allowed with no preferred level, and only voltage class A marked
        // supported.
        setClockStop(ALLOWED_NO_PREFERRED_LEVEL);
        setSupplyVoltage(SUPPLY_VOLTAGE_CLASS_A, true);
        setSupplyVoltage(SUPPLY_VOLTAGE_CLASS_B, false); 
        setSupplyVoltage(SUPPLY_VOLTAGE_CLASS_C, false);
    }
    
    // implements method in super class.
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Builds the template on first use and returns that same instance for every TLV of this class;
     * synchronized so two first calls cannot both build it.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();
            
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate(); // Template with right-to-left bit number
              
            // Items are numbered from the right, so in this order they take bit values 1, 2, 4 and
            // 8 (the level pair), 16, 32, 64 and 128; the 12 and 130 masks in isConsistent depend
            // on these positions.
            bitTemplate.addBitItem(new BitDI(CLOCK_STOP_ALLOWED_STR, CodingClockStop.getInstance()));
            bitTemplate.addBitItem(new BitDI("RFU", NumericCoding.HEX, false));
            bitTemplate.addBitItem(new BitFieldDI(CLOCK_INFO_STR, NumericCoding.HEX, 2));
            bitTemplate.addBitItem(new BitDI(SUPPLY_VOLTAGE_CLASS_A_STR, CodingYesNo.getInstance()));
            bitTemplate.addBitItem(new BitDI(SUPPLY_VOLTAGE_CLASS_B_STR, CodingYesNo.getInstance()));
            bitTemplate.addBitItem(new BitDI(SUPPLY_VOLTAGE_CLASS_C_STR, CodingYesNo.getInstance()));
            bitTemplate.addBitItem(new BitDI("RFU", NumericCoding.HEX, false));
            
            // The container is named TLV_NAME so that getUiccCharacteristicsByte can find it by
            // that name in the value.
            BitContainer bitContainer = new BitContainer(TLV_NAME, bitTemplate);
            template.addDataItem(bitContainer);
        }

        return template;
    }
    
    /**
     * Turns a voltage code into the item name used as the SetGetUtil key; a code outside 0 to 2
     * throws IllegalArgumentException, so both public voltage methods reject it.
     */
    private String getSupplyVoltageAsString(int suppVoltage) {
        switch (suppVoltage) {
            case SUPPLY_VOLTAGE_CLASS_A:
                return SUPPLY_VOLTAGE_CLASS_A_STR;
            case SUPPLY_VOLTAGE_CLASS_B:
                return SUPPLY_VOLTAGE_CLASS_B_STR;
            case SUPPLY_VOLTAGE_CLASS_C:
                return SUPPLY_VOLTAGE_CLASS_C_STR;
            default:
                throw new IllegalArgumentException("Incorrect value for Supply voltage : " + suppVoltage);
        }
    }
    
    public boolean isSupplyVoltageSupported(int suppVoltage) {
        String suppVoltageString = getSupplyVoltageAsString(suppVoltage);
        return SetGetUtil.getBitDIAsBoolean(this, suppVoltageString);
    }

    public void setSupplyVoltage(int suppVoltage, boolean state) {
        String suppVoltageString = getSupplyVoltageAsString(suppVoltage);
        SetGetUtil.setBitDIValue(this, suppVoltageString, state);
    }
    
    /**
     * Splits the code into its two fields: for example 9 gives allowed = true (9 & 1) and
     * information = 2 (9 >>> 2), which goes into the two-bit field.
     */
    public void setClockStop(int value) {
        boolean allowed = ((value & 1) == 1);
        int information = (value >>> 2);
        SetGetUtil.setBitDIValue(this, CLOCK_STOP_ALLOWED_STR, allowed);
        SetGetUtil.setBitFieldDIValue(this, CLOCK_INFO_STR, information, 2); 
    }
    
    public boolean isClockStopAllowed() {
        return SetGetUtil.getBitDIAsBoolean(this, CLOCK_STOP_ALLOWED_STR);
    }
    
    /**
     * Serialises the bit container back to bytes and converts them to an int; throws
     * IllegalStateException if the value no longer holds the container.
     */
    public int getUiccCharacteristicsByte() {
        BitContainer uiccChar = (BitContainer)Groups.findFlat(getValue(), TLV_NAME);
        if (uiccChar == null) {
            throw new IllegalStateException("UICC Characteristics DI not found");
        }
        byte[] value = uiccChar.toByteArray();
        return Conversions.toInt(value);
    }
    
    /**
     * Rebuilds the int code from the two level bits plus the allowed flag, the reverse of
     * setClockStop: a clear/set pair gives 5 when clock stop is allowed and 4 otherwise. Both bits
     * set returns RFU whatever the flag, and a field that is not exactly two bits wide throws
     * IllegalStateException.
     */
    public int getClockStopLevel() {
        BitFieldDI temp = (BitFieldDI)Groups.find(this, CLOCK_INFO_STR);
        boolean[] data = temp.toBitArray();
        if (data.length != 2) {
            throw new IllegalStateException("The UICC Characteristics Byte does not contain valid data.");
        }
        
        if (!data[0] && !data[1]) {
            // (00)
            if(isClockStopAllowed()) {
                return ALLOWED_NO_PREFERRED_LEVEL; 
            }
            return NEVER;
        } else if (!data[0] && data[1]) {
            // (01)
            if (isClockStopAllowed()) {
                return HIGH_LEVEL_PREFERRED;
            }
            return UNLESS_AT_HIGH_LEVEL;
        } else if (data[0] && !data[1]) {
            // (10)
            if (isClockStopAllowed()) {
                return LOW_LEVEL_PREFERRED;
            }
            return UNLESS_AT_LOW_LEVEL;
        } else {
            // (11)
            return RFU;
        }
    }
    
    protected TlvImpl createTlvImpl() {
        return new UiccCharacteristicsImpl();
    }
    
    /**
     * Interface view over the enclosing TLV. Each query first requires isConsistent and otherwise
     * throws FCPException, so it never reads a byte whose level pair is 11 or whose RFU bits are
     * set.
     */
    private class UiccCharacteristicsImpl extends TlvImpl implements UiccCharacteristicsTlv {
        
        private UiccCharacteristicsImpl() { }
        
        public boolean isClockStopAllowed() {
            if (!isConsistent()) {
                throw new FCPException("The UICC Characteristics TLV does not contain consistent data.");
            }
            
            return UiccCharacteristicsTlvImpl.this.isClockStopAllowed();
        }
        
        public ClockStopLevel getClockStopLevel()
        {
            if (!isConsistent()) {
                throw new FCPException("The UICC Characteristics TLV does not contain consistent data.");
            }
            
            int level = UiccCharacteristicsTlvImpl.this.getClockStopLevel();
            ClockStopLevel levelConstant = (ClockStopLevel)CLOCK_STOP_LEVEL_MAP.get(new Integer(level));
            if (levelConstant == null) {
                throw new IllegalStateException("UICC Characteristics TLV contains unknown clock stop level");
            }
            
            return levelConstant;
        }
        
        public boolean isSupplyVoltageClassSupported(SupportedVoltageClass voltageClass) {
            if (!isConsistent()) {
                throw new FCPException("The UICC Characteristics TLV does not contain consistent data.");
            }
            
            // A voltage class that is not in the map, null included, reports unsupported instead
            // of throwing.
            if (SUPPORTED_VOLTAGE_CLASS_MAP.containsKey(voltageClass)) {
                int voltageClassConstant = ((Integer)SUPPORTED_VOLTAGE_CLASS_MAP.get(voltageClass)).intValue();
                
                return UiccCharacteristicsTlvImpl.this.isSupplyVoltageSupported(voltageClassConstant);
                
            }
            return false;
        }
        
        /**
         * Requires exactly one byte before looking at the bits. For example 0x11 passes, 0x1D
         * fails on the level pair (0x1D & 12 == 12) and 0x13 fails on RFU (0x13 & 130 == 2).
         */
        public boolean isConsistent() {
            int uiccCharByte;
            if(getLength() != 1 || getValue().length != 1) {
                return false;
            }
            
            uiccCharByte = UiccCharacteristicsTlvImpl.this.getUiccCharacteristicsByte();
            
            // Level information bits both set (11) is RFU
            int maskedValue = uiccCharByte & 12;
            if (maskedValue == 12) {
                return false;
            }
            // RFU bits must be clear
            maskedValue = (uiccCharByte & 130);
            // 130 is 128 + 2: the top bit and the bit just above the clock stop flag.
            if (maskedValue > 0) {
                return false;
            }
            
            return true;
        }
    }
}
