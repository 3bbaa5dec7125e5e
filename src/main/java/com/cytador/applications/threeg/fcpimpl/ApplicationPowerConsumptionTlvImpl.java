package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.AppPowerConsumptionTlv;
import aspects.applications.threeg.fcp.PowerConsumptionVoltageClass;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.SetGetUtil;

import java.util.HashMap;

/**
 * This class serves to implement the TLV for the power consumption for when an
 * application is running.
 */

public class ApplicationPowerConsumptionTlvImpl extends FCP_BER_TLV {

    public static final String TLV_NAME = "Application Power Consumption";
    public static final String SUPPLY_VOLT_MEASURE_STR = "Supply Voltage Measurement";
    public static final String APP_POW_CON_STR = "Application power consumption";
    public static final String POW_CON_REF_FREQ_STR = "Power Consumption Reference Frequency";
    /**
     * FCP TLV 0x81 holding three bytes: voltage class, power consumption and reference frequency.
     */
    public static final int TLV_TAG = 0x81;

    private static DataItemTemplate template;

    /**
     * Maps the raw class byte (1, 2 or 4) to the interface's voltage class constants. Any other
     * byte has no entry.
     */
    private static HashMap VOLTAGE_CLASS_MAP = new HashMap(3);

    private static final int SUPPLY_VOLTAGE_CLASS_A = 0x01;
    private static final int SUPPLY_VOLTAGE_CLASS_B = 0x02;
    private static final int SUPPLY_VOLTAGE_CLASS_C = 0x04;

    static {
        VOLTAGE_CLASS_MAP.put(new Integer(SUPPLY_VOLTAGE_CLASS_A),
                AppPowerConsumptionTlv.SUPPLY_VOLTAGE_CLASS_A);
        VOLTAGE_CLASS_MAP.put(new Integer(SUPPLY_VOLTAGE_CLASS_B),
                AppPowerConsumptionTlv.SUPPLY_VOLTAGE_CLASS_B);
        VOLTAGE_CLASS_MAP.put(new Integer(SUPPLY_VOLTAGE_CLASS_C),
                AppPowerConsumptionTlv.SUPPLY_VOLTAGE_CLASS_C);
    }

    /**
     * Creates a new Application Power Consumption TLV object.
     */

    public ApplicationPowerConsumptionTlvImpl() {
        super(TLV_NAME, ApplicationPowerConsumptionTlvImpl.TLV_TAG);
        this.initialise();
    }

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();
            // Item order fixes the byte order: voltage class, then power consumption, then
            // reference frequency. The defaults are 0, 1 and 10, so a fresh TLV fails the voltage
            // class check until the class is set.
            template.addDataItem(new ByteDI(SUPPLY_VOLT_MEASURE_STR, CodingVoltage.getInstance(), (byte) 0));
            template.addDataItem(new ByteDI(APP_POW_CON_STR, NumericCoding.DECIMAL, (byte) 1));
            template.addDataItem(new ByteDI(POW_CON_REF_FREQ_STR, NumericCoding.DECIMAL, (byte) 10));
        }
        return template;
    }

    
    /** Gets the value from the Supply Voltage Measurement DI
     *  @return the Supply Voltage Measurement
     */
    public int getSupplyVoltageMeasurement() {
        return SetGetUtil.getByteDIAsInt(this, SUPPLY_VOLT_MEASURE_STR);
    }
    
    /** Gets the value from the Application Power Consumption DI
     *  @return the Application Power Consumption
     */
    public int getAppPowerConsumption() {
        return SetGetUtil.getByteDIAsInt(this, APP_POW_CON_STR);
    }

    /** Gets the value from the Power Consumption Reference Frequency DI
     *  @return the Power Consumption Reference Frequency
     */
    public int getPowerConsumptionRefFrequency() {
        return SetGetUtil.getByteDIAsInt(this, POW_CON_REF_FREQ_STR);
    }

    
    /**
     * Sets Supply Voltage Measurement, in Decimal.
     *
     * @param suppVoltageMeasurement <code>int</code> with the Supply Voltage Measurement.
     */
    public void setSupplyVoltageMeasurement(int suppVoltageMeasurement) {
        SetGetUtil.setByteDIValue(this, SUPPLY_VOLT_MEASURE_STR, suppVoltageMeasurement);
    }

    /**
     * Sets Application Power Consumption.
     *
     * @param appPowConsumption <code>int</code> with the Application Power Consumption.
     */
    public void setAppPowerConsumption(int appPowConsumption) {
        SetGetUtil.setByteDIValue(this, APP_POW_CON_STR, appPowConsumption);
    }

    /**
     * Sets Power Consumption Reference Frequency, in Decimal.
     *
     * @param powerConsumptionRefFreq <code>int</code> with the Power Consumption Reference Frequency.
     */
    public void setPowerConsumptionRefFrequency(int powerConsumptionRefFreq) {
        SetGetUtil.setByteDIValue(this, POW_CON_REF_FREQ_STR, powerConsumptionRefFreq);
    }

    /**
     * Overridden to provide additional methods on top of the standard interface contract.
     * @return An instance of <code>AppPowerConsumptionImpl</code> specific to this class.
     */
    protected TlvImpl createTlvImpl() {
        return new AppPowerConsumptionImpl();
    }

    /** TLV implementation exposing the AppPowerConsumptionTlv interface.
     */
    private class AppPowerConsumptionImpl
            extends FCP_BER_TLV.TlvImpl implements AppPowerConsumptionTlv {

        private AppPowerConsumptionImpl() {
            super();
        }

        /**
         * Retreives Supply Voltage Class.
         *
         * @return Supply Voltage Class, as specified in the {@link AppPowerConsumptionTlv class} constants table.
         * @throws FCPException if there are values out of range within the FCP.
         */
        public PowerConsumptionVoltageClass getSupplyVoltageClass() {
            // Consistency is checked first, so an unmapped class byte is normally rejected there,
            // before the map lookup.
            if (!this.isConsistent())
                throw new FCPException("The Application Power Consumption TLV does not contain consistent data.");
            int voltageClassInteger = getSupplyVoltageMeasurement();
            Object supplyVoltageClass = ApplicationPowerConsumptionTlvImpl.VOLTAGE_CLASS_MAP.get(new Integer(voltageClassInteger));
            if (supplyVoltageClass == null)
                throw new FCPException("The Application Power Consumption TLV contains an unknown voltage class.");
            return (PowerConsumptionVoltageClass) supplyVoltageClass;
        }

        /**
         * Retreives Application Power Consumption.
         *
         * @return Application Power Consumption.
         * @throws FCPException if there are values out of range within the FCP.
         */
        public int getAppPowerConsumption() {
            if (!this.isConsistent())
                throw new FCPException("The Application Power Consumption TLV does not contain consistent data.");
            return ApplicationPowerConsumptionTlvImpl.this.getAppPowerConsumption();
        }
        /**
         * Retreives Power Consumption Reference Frequency, in Decimal.
         *
         * @return Power Consumption Reference Frequency.
         * @throws FCPException if there are values out of range within the FCP.
         */
        public int getPowerConsumptionRefFrequency() {
            if (!this.isConsistent())
                throw new FCPException("The Application Power Consumption TLV does not contain consistent data.");
            return ApplicationPowerConsumptionTlvImpl.this.getPowerConsumptionRefFrequency();
        }

        /**
         * We say that the TLV is consistent if the value is 3 bytes long, the voltage class is A, B or C,
         * the power consumption is between 1 and 60 and the reference frequency is between 10 and 255.
         * @return <code>boolean</code> to show if this attribute is consistent.
         */
        public boolean isConsistent() {
            // Both the declared length and the actual value must be 3 bytes.
            if ((this.getLength() != 3) || (this.getValue().length != 3))
                return false;
            int suppVolt = ApplicationPowerConsumptionTlvImpl.this.getSupplyVoltageMeasurement();
            if ((suppVolt != ApplicationPowerConsumptionTlvImpl.SUPPLY_VOLTAGE_CLASS_A) &&
                    (suppVolt != ApplicationPowerConsumptionTlvImpl.SUPPLY_VOLTAGE_CLASS_B) &&
                    (suppVolt != ApplicationPowerConsumptionTlvImpl.SUPPLY_VOLTAGE_CLASS_C))
                return false;
            int powerCon = ApplicationPowerConsumptionTlvImpl.this.getAppPowerConsumption();
            // Any value with bit 0x40 or 0x80 set, meaning 64 or more, is rejected before the
            // range check.
            int maskedVal = powerCon & 0xC0;
            if (maskedVal > 0x00)
                return false;
            // Valid power consumption is 1 to 60 (0x3C). For example, 0x3D fails here.
            if ((powerCon < 0x1) || (powerCon > 0x3C))
                return false;
            int powerFreq = ApplicationPowerConsumptionTlvImpl.this.getPowerConsumptionRefFrequency();
            // The reference frequency must be 10 to 255, matching the minimum clock frequency
            // TLV's range.
            if ((powerFreq < 0x0A) || (powerFreq > 0xFF))
                return false;
            return true;
        }
    }
}
