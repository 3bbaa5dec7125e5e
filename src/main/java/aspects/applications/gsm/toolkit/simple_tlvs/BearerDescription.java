package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * The <i>Bearer Description</i> TLV object.
 * 
 */
public class BearerDescription extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = 3991090348487921514L;

    /** The name of this TLV. */
    public static final String TLV_NAME = "Bearer Description";

    /** The tag of this TLV. */
    public static final int TLV_TAG = 0x35;

    public static final String BEARER_TYPE_STR = "Bearer Type";
    public static final String DATA_RATE_STR = "Data Rate";
    public static final String BEARER_SERVICE_STR = "Bearer Service";
    public static final String CONNECTION_ELEMENT_STR = "Connection Element";
    public static final String PRECEDENCE_STR = "Precedence";
    public static final String DELAY_STR = "Delay";
    public static final String RELIABILITY_STR = "Reliability";
    public static final String PEAK_THROUGHPUT_STR = "Peak Throughput";
    public static final String MEAN_THROUGHPUT_STR = "Mean Throughput";
    public static final String PACKET_DATA_PROTOCOL_TYPE_STR = "Packet data protocol type";

    /**
     * Shared codings; BEARER_TYPE_CODING also decides which bearer types setBearerType accepts.
     */
    private static final ByteEnumCoding BEARER_TYPE_CODING = new BearerTypeCoding();
    private static final ByteEnumCoding DATA_RATE_CODING = new DataRateCoding();
    private static final ByteEnumCoding BEARER_SERVICE_CODING = new BearerServiceCoding();
    private static final ByteEnumCoding CONNECTION_ELEMENT_CODING =
        new ConnectionElementCoding();
    private static final ByteEnumCoding PRECEDENCE_CODING = new PrecedenceCoding();
    private static final ByteEnumCoding DELAY_CODING = new DelayCoding();
    private static final ByteEnumCoding RELIABILITY_CODING = new ReliabilityCoding();
    private static final ByteEnumCoding PEAK_THROUGHPUT_CODING = new PeakThroughputCoding();
    private static final ByteEnumCoding MEAN_THROUGHPUT_CODING = new MeanThroughputCoding();
    private static final ByteEnumCoding PACKET_DATA_PROTOCOL_TYPE_CODING =
        new PacketDataProtocolTypeCoding();

    /** The templates that describe the structure of the <i>Bearer Description</i> TLV per bearer type. */
    private static DataItemTemplate CSD_TEMPLATE;
    /**
     * Templates are built lazily per bearer type and shared by all instances; creation happens
     * under the class lock in createDefaultTemplate.
     */
    private static DataItemTemplate GPRS_TEMPLATE;
    private static DataItemTemplate DEFAULT_BEARER_TEMPLATE;
    private static DataItemTemplate LOCAL_LINK_TEMPLATE;
    private static DataItemTemplate BLUETOOTH_TEMPLATE;
    private static DataItemTemplate IRDA_TEMPLATE;
    private static DataItemTemplate RS232_TEMPLATE;
    private static DataItemTemplate TIA_EIA_IS_820_TEMPLATE;
    private static DataItemTemplate USB_TEMPLATE;

    /** Bearer types */
    public static final int CSD = 1;
    public static final int GPRS = 2;
    public static final int DEFAULT_BEARER = 3;
    public static final int LOCAL_LINK_TECHNOLOGY_INDEPENDENT = 4;
    public static final int BLUETOOTH = 5;
    public static final int IRDA = 6;
    public static final int RS232 = 7;
    public static final int TIA_EIA_TS_820 = 8;
    public static final int USB = 16;

    /** The type of this bearer description. */
    private int bearerType = CSD;

    /**
     * Constructor
     */
    public BearerDescription()
    {
        this(CSD);
    }

    /**
     * Constructor
     */
    public BearerDescription(int bearerType)
    {
        super(TLV_NAME, TLV_TAG);

        initialise();

        // An unknown type is rejected and leaves the CSD default from the field initialiser in
        // place.
        setBearerType(bearerType);
    }

    /**
     * Returns the template for the current bearer type. Unknown types use the CSD template.
     * 
     * @return the template for this TLV
     */
    protected DataTemplate createDefaultTemplate()
    {
        DataTemplate result;

        // Locks on the class so two instances cannot build the same shared template twice.
        synchronized (BearerDescription.class)
        {
            switch (bearerType)
            {
                case GPRS:
                    {
                        if (GPRS_TEMPLATE == null)
                        {
                            GPRS_TEMPLATE = new DataItemTemplate();

                            // GPRS layout: type, then precedence, delay, reliability, peak and
                            // mean throughput, and packet data protocol type, one byte each in
                            // this order. Defaults are precedence 2, then 1 for the next four, and
                            // protocol type 2.
                            GPRS_TEMPLATE.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING, (byte) GPRS));
                            GPRS_TEMPLATE.addDataItem(new ByteDI(PRECEDENCE_STR, PRECEDENCE_CODING, (byte) 2));
                            GPRS_TEMPLATE.addDataItem(new ByteDI(DELAY_STR, DELAY_CODING, (byte) 1));
                            GPRS_TEMPLATE.addDataItem(new ByteDI(RELIABILITY_STR, RELIABILITY_CODING, (byte) 1));
                            GPRS_TEMPLATE.addDataItem(new ByteDI(PEAK_THROUGHPUT_STR,
                                PEAK_THROUGHPUT_CODING, (byte) 1));
                            GPRS_TEMPLATE.addDataItem(new ByteDI(MEAN_THROUGHPUT_STR,
                                MEAN_THROUGHPUT_CODING, (byte) 1));
                            GPRS_TEMPLATE.addDataItem(new ByteDI(PACKET_DATA_PROTOCOL_TYPE_STR,
                                PACKET_DATA_PROTOCOL_TYPE_CODING, (byte) 2));
                        }
                        result = GPRS_TEMPLATE;
                    }
                    break;
                case DEFAULT_BEARER:

                    if (DEFAULT_BEARER_TEMPLATE == null)
                    {
                        // These bearer types hold only the type byte; further bytes are left to
                        // the parse.
                        DEFAULT_BEARER_TEMPLATE = createBearerSpecificTemplate(DEFAULT_BEARER);
                    }
                    result = DEFAULT_BEARER_TEMPLATE;
                    break;
                case LOCAL_LINK_TECHNOLOGY_INDEPENDENT:

                    if (LOCAL_LINK_TEMPLATE == null)
                    {
                        LOCAL_LINK_TEMPLATE =
                            createBearerSpecificTemplate(LOCAL_LINK_TECHNOLOGY_INDEPENDENT);
                    }
                    result = LOCAL_LINK_TEMPLATE;
                    break;
                case BLUETOOTH:

                    if (BLUETOOTH_TEMPLATE == null)
                    {
                        BLUETOOTH_TEMPLATE = createBearerSpecificTemplate(BLUETOOTH);
                    }
                    result = BLUETOOTH_TEMPLATE;
                    break;
                case IRDA:

                    if (IRDA_TEMPLATE == null)
                    {
                        IRDA_TEMPLATE = createBearerSpecificTemplate(IRDA);
                    }
                    result = IRDA_TEMPLATE;
                    break;
                case RS232:

                    if (RS232_TEMPLATE == null)
                    {
                        RS232_TEMPLATE = createBearerSpecificTemplate(RS232);
                    }
                    result = RS232_TEMPLATE;
                    break;
                case TIA_EIA_TS_820:

                    if (TIA_EIA_IS_820_TEMPLATE == null)
                    {
                        TIA_EIA_IS_820_TEMPLATE = createBearerSpecificTemplate(TIA_EIA_TS_820);
                    }
                    result = TIA_EIA_IS_820_TEMPLATE;
                    break;
                case USB:

                    if (USB_TEMPLATE == null)
                    {
                        USB_TEMPLATE = createBearerSpecificTemplate(USB);
                    }
                    result = USB_TEMPLATE;
                    break;
                // Any type not listed, including CSD, falls back to the CSD template.
                default:
                    {
                        if (CSD_TEMPLATE == null)
                        {
                            CSD_TEMPLATE = new DataItemTemplate();

                            // CSD layout: type, data rate, bearer service and connection element,
                            // all defaulting to 0 apart from the type.
                            CSD_TEMPLATE.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING, (byte) CSD));
                            CSD_TEMPLATE.addDataItem(new ByteDI(DATA_RATE_STR, DATA_RATE_CODING, (byte) 0));
                            CSD_TEMPLATE.addDataItem(new ByteDI(BEARER_SERVICE_STR,
                                BEARER_SERVICE_CODING, (byte) 0));
                            CSD_TEMPLATE.addDataItem(new ByteDI(CONNECTION_ELEMENT_STR,
                                CONNECTION_ELEMENT_CODING, (byte) 0));
                        }
                        result = CSD_TEMPLATE;
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Initialise the <i>Bearer Description</i> TLV object.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();

        // Writes the chosen type into the first item so the value agrees with the selected
        // template.
        setByteDIValue(BEARER_TYPE_STR, bearerType);
    }

    /**
     * Picks the template from the data before parsing, so GPRS data is split into GPRS fields
     * instead of CSD ones.
     */
    public int parseByteArray(byte[] bytes)
    {
        // the bearer type byte selects the template used for parsing
        if ( (bytes != null) && (bytes.length > 2))
        {
            // Index 2 is taken as the first value byte, after a one-byte tag and a one-byte
            // length. Example: 35 02 02 ... gives type 2, GPRS.
            setBearerType(bytes[2] & 0xFF);

            // Clears the template so the next parse builds it for the new type. An unknown type is
            // rejected by setBearerType and leaves the previous type in force.
            getValue().setTemplate(null);
        }

        return super.parseByteArray(bytes);
    }

    /**
     * Sets the bearer type.
     * 
     * @param bearerType the bearer type
     * @return true if the bearer type is acceptable; false if not
     */
    public boolean setBearerType(int bearerType)
    {
        boolean result = false;

        // Only types with an entry in BEARER_TYPE_CODING are accepted; anything else returns false
        // and changes nothing.
        if (BEARER_TYPE_CODING.getText(bearerType) != null)
        {
            this.bearerType = bearerType;

            // set the template to null so that the default template is recreated
            getValue().setTemplate(null);

            // re-initialise the TLV!!
            initialise();

            result = true;
        }

        return result;
    }

    /**
     * Returns the bearer type of this <i>Bearer Description</i>
     * 
     * @return the bearer type
     */
    public int getBearerType()
    {
        // Read from the value, not the field, so after a parse it shows the byte that was actually
        // received.
        return getByteDIAsInt(BEARER_TYPE_STR);
    }

    /**
     * Sets the data rate of this <i>Bearer Description</i>
     * 
     * @param dataRate the data rate
     * @return true if the data rate is acceptable; false if not
     */
    public boolean setDataRate(int dataRate)
    {
        // Setters for fields that the current template lacks depend on setByteDIValue; for
        // example, the data rate only exists in the CSD layout.
        return setByteDIValue(DATA_RATE_STR, dataRate);
    }

    /**
     * Returns the data rate of this <i>Bearer Description</i>
     * 
     * @return the data rate
     */
    public int getDataRate()
    {
        return getByteDIAsInt(DATA_RATE_STR);
    }

    /**
     * Sets the bearer service of this <i>Bearer Description</i>
     * 
     * @param bearerService the bearer service
     * @return true if the bearer service is acceptable; false if not
     */
    public boolean setBearerService(int bearerService)
    {
        return setByteDIValue(BEARER_SERVICE_STR, bearerService);
    }

    /**
     * Returns the bearer service of this <i>Bearer Description</i>
     * 
     * @return the bearer service
     */
    public int getBearerService()
    {
        return getByteDIAsInt(BEARER_SERVICE_STR);
    }

    /**
     * Sets the connection element of this <i>Bearer Description</i>
     * 
     * @param connectionElement the connection element
     * @return true if the connection element is acceptable; false if not
     */
    public boolean setConnectionElement(int connectionElement)
    {
        return setByteDIValue(CONNECTION_ELEMENT_STR, connectionElement);
    }

    /**
     * Returns the connection element of this <i>Bearer Description</i>
     * 
     * @return the connection element
     */
    public int getConnectionElement()
    {
        return getByteDIAsInt(CONNECTION_ELEMENT_STR);
    }

    /**
     * Sets the precedence of this <i>Bearer Description</i>
     * 
     * @param precedence the precedence
     * @return true if the precedence is acceptable; false if not
     */
    public boolean setPrecedence(int precedence)
    {
        // Precedence, delay, reliability, throughputs and protocol type exist only in the GPRS
        // layout.
        return setByteDIValue(PRECEDENCE_STR, precedence);
    }

    /**
     * Returns the precedence of this <i>Bearer Description</i>
     * 
     * @return the precedence
     */
    public int getPrecedence()
    {
        return getByteDIAsInt(PRECEDENCE_STR);
    }

    /**
     * Sets the delay of this <i>Bearer Description</i>
     * 
     * @param delay the delay
     * @return true if the delay is acceptable; false if not
     */
    public boolean setDelay(int delay)
    {
        return setByteDIValue(DELAY_STR, delay);
    }

    /**
     * Returns the delay of this <i>Bearer Description</i>
     * 
     * @return the delay
     */
    public int getDelay()
    {
        return getByteDIAsInt(DELAY_STR);
    }

    /**
     * Sets the reliability of this <i>Bearer Description</i>
     * 
     * @param reliability the reliability
     * @return true if the reliability is acceptable; false if not
     */
    public boolean setReliability(int reliability)
    {
        return setByteDIValue(RELIABILITY_STR, reliability);
    }

    /**
     * Returns the reliability of this <i>Bearer Description</i>
     * 
     * @return the reliability
     */
    public int getReliability()
    {
        return getByteDIAsInt(RELIABILITY_STR);
    }

    /**
     * Sets the peak throughput of this <i>Bearer Description</i>
     * 
     * @param peakThroughput the peak throughput
     * @return true if the peak throughput is acceptable; false if not
     */
    public boolean setPeakThroughput(int peakThroughput)
    {
        return setByteDIValue(PEAK_THROUGHPUT_STR, peakThroughput);
    }

    /**
     * Returns the peak throughput of this <i>Bearer Description</i>
     * 
     * @return the peak throughput
     */
    public int getPeakThroughput()
    {
        return getByteDIAsInt(PEAK_THROUGHPUT_STR);
    }

    /**
     * Sets the mean throughput of this <i>Bearer Description</i>
     * 
     * @param meanThroughput the mean throughput
     * @return true if the mean throughput is acceptable; false if not
     */
    public boolean setMeanThroughput(int meanThroughput)
    {
        return setByteDIValue(MEAN_THROUGHPUT_STR, meanThroughput);
    }

    /**
     * Returns the mean throughput of this <i>Bearer Description</i>
     * 
     * @return the mean throughput
     */
    public int getMeanThroughput()
    {
        return getByteDIAsInt(MEAN_THROUGHPUT_STR);
    }

    /**
     * Sets the packet data protocol type of this <i>Bearer Description</i>
     * 
     * @param packetDataProtocolType the packet data protocol type
     * @return true if the packet data protocol type is acceptable; false if not
     */
    public boolean setPacketDataProtocolType(int packetDataProtocolType)
    {
        return setByteDIValue(PACKET_DATA_PROTOCOL_TYPE_STR, packetDataProtocolType);
    }

    /**
     * Returns the packet data protocol type of this <i>Bearer Description</i>
     * 
     * @return the packet data protocol type
     */
    public int getPacketDataProtocolType()
    {
        return getByteDIAsInt(PACKET_DATA_PROTOCOL_TYPE_STR);
    }

    /**
     * Creates the template for the specified bearer. Basically, only the bearer type is specified
     * and the additional bearer information bytes are left open.
     * 
     * @param bearerType the bearer type
     * @return the new template for this bearer
     */
    private static DataItemTemplate createBearerSpecificTemplate(int bearerType)
    {
        DataItemTemplate template = new DataItemTemplate();

        // add bearer description
        template.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING,
            (byte) bearerType));

        return template;
    }

    // /////////////////////////////
    // Inner classes

    private static class BearerTypeCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 6219465148840611770L;

        BearerTypeCoding()
        {
            addEnumItem(CSD, "CSD");
            addEnumItem(GPRS, "GPRS");
            addEnumItem(DEFAULT_BEARER, "default bearer for requested transport layer");
            addEnumItem(LOCAL_LINK_TECHNOLOGY_INDEPENDENT, "local link technology independent");
            addEnumItem(BLUETOOTH, "Bluetooth");
            addEnumItem(IRDA, "IrDA");
            addEnumItem(RS232, "RS232");
            addEnumItem(TIA_EIA_TS_820, "TIA/IS-820-A packet data service");
            addEnumItem(USB, "USB");
        }
    }

    private static class DataRateCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = -9087949934587977843L;

        DataRateCoding()
        {
            addEnumItem(0x00, "Autobauding");
            addEnumItem(0x01, "300 bps (V.21)");
            addEnumItem(0x02, "1200 bps (V.22)");
            addEnumItem(0x03, "1200/75 bps (V.23)");
            addEnumItem(0x04, "2400 bps (V.22bis)");
            addEnumItem(0x05, "2400 bps (V.26ter)");
            addEnumItem(0x06, "4800 bps (V.32)");
            addEnumItem(0x07, "9600 bps (V.32)");
            addEnumItem(0x0C, "9600 bps (V.34)");
            addEnumItem(0x0E, "14400 bps (V.34)");
            addEnumItem(0x0F, "19200 bps (V.34)");
            addEnumItem(0x10, "28800 bps (V.34)");
            addEnumItem(0x11, "33600 bps (V.34)");
            addEnumItem(0x22, "1200 bps (V.120)");
            addEnumItem(0x24, "2400 bps (V.120)");
            addEnumItem(0x26, "4800 bps (V.120)");
            addEnumItem(0x27, "9600 bps (V.120)");
            addEnumItem(0x2B, "14400 bps (V.120)");
            addEnumItem(0x2F, "19200 bps (V.120)");
            addEnumItem(0x30, "28800 bps (V.120)");
            addEnumItem(0x31, "38400 bps (V.120)");
            addEnumItem(0x32, "48000 bps (V.120)");
            addEnumItem(0x33, "56000 bps (V.120)");
            addEnumItem(0x41, "300 bps (V.110)");
            addEnumItem(0x42, "1200 bps (V.110)");
            addEnumItem(0x44, "2400 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x46, "4800 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x47, "9600 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x4B, "14400 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x4F, "19200 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x50, "28800 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x51, "38400 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x52, "48000 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x53, "56000 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x54, "64000 bps (V.110 or X.31 flag stuffing)");
            addEnumItem(0x73, "56000 bps (bit transparent)");
            addEnumItem(0x74, "64000 bps (bit transparent)");
            addEnumItem(0x78, "32000 bps (PIAFS32k)");
            addEnumItem(0x79, "64000 bps (PIAFS64k)");
            addEnumItem(0x82, "28800 bps (multimedia)");
            addEnumItem(0x83, "32000 bps (multimedia)");
            addEnumItem(0x84, "33600 bps (multimedia)");
            // 0x84 and 0x85 carry the same text.
            addEnumItem(0x85, "33600 bps (multimedia)");
            addEnumItem(0x86, "56000 bps (multimedia)");
            addEnumItem(0x87, "64000 bps (multimedia)");
        }
    }

    private static class BearerServiceCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 8680908919702382899L;

        BearerServiceCoding()
        {
            addEnumItem(0x00, "Data circuit asynchronous (UDI or 3.1 kHz modem)");
            addEnumItem(0x01, "Data circuit synchronous (UDI or 3.1 kHz modem)");
            addEnumItem(0x02, "PAD Access (asynchronous) (UDI)");
            addEnumItem(0x03, "Packet Access (synchronous) (UDI)");
            addEnumItem(0x04, "Data circuit asynchronous (RDI)");
            addEnumItem(0x05, "Data circuit synchronous (RDI)");
            addEnumItem(0x06, "PAD Access (asynchronous) (RDI)");
            addEnumItem(0x07, "Packet Access (synchronous) (RDI)");
        }
    }

    private static class ConnectionElementCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 6941724541346724105L;

        ConnectionElementCoding()
        {
            addEnumItem(0x00, "Transparent");
            addEnumItem(0x01, "Non-transparent");
            addEnumItem(0x02, "Both, transparent preferred");
            addEnumItem(0x03, "Both, non-transparent preferred");
        }
    }

    private static class PrecedenceCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 1959506348756655286L;

        PrecedenceCoding()
        {
            addEnumItem(1, "1 (High priority)");
            addEnumItem(2, "2 (Normal priority)");
            addEnumItem(3, "3 (Low priority)");
        }
    }

    private static class DelayCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 8711820635179754596L;

        DelayCoding()
        {
            addEnumItem(1, "1");
            addEnumItem(2, "2");
            addEnumItem(3, "3");
            addEnumItem(4, "4");
        }
    }

    private static class ReliabilityCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 4971685926486838962L;

        ReliabilityCoding()
        {
            addEnumItem(1, "1");
            addEnumItem(2, "2");
            addEnumItem(3, "3");
            addEnumItem(4, "4");
            addEnumItem(5, "5");
        }
    }

    private static class PeakThroughputCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = -7397164485091308501L;

        PeakThroughputCoding()
        {
            addEnumItem(1, "1 (up to 8 kbit/s)");
            addEnumItem(2, "2 (up to 16 kbit/s)");
            addEnumItem(3, "3 (up to 32 kbit/s)");
            addEnumItem(4, "4 (up to 64 kbit/s)");
            addEnumItem(5, "5 (up to 128 kbit/s)");
            addEnumItem(6, "6 (up to 256 kbit/s)");
            addEnumItem(7, "7 (up to 512 kbit/s)");
            addEnumItem(8, "8 (up to 1024 kbit/s)");
            addEnumItem(9, "9 (up to 2048 kbit/s)");
        }
    }

    private static class MeanThroughputCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 1240474838172129340L;

        MeanThroughputCoding()
        {
            addEnumItem(1, "1 (~0.22 bit/s)");
            addEnumItem(2, "2 (~0.44 bit/s)");
            addEnumItem(3, "3 (~1.11 bit/s)");
            addEnumItem(4, "4 (~2.2 bit/s)");
            addEnumItem(5, "5 (~4.4 bit/s)");
            addEnumItem(6, "6 (~11.1 bit/s)");
            addEnumItem(7, "7 (~22 bit/s)");
            addEnumItem(8, "8 (~44 bit/s)");
            addEnumItem(9, "9 (~111 bit/s)");
            addEnumItem(10, "10 (~0.22 kbit/s)");
            addEnumItem(11, "11 (~0.44 kbit/s)");
            addEnumItem(12, "12 (~1.11 kbit/s)");
            addEnumItem(13, "13 (~2.2 kbit/s)");
            addEnumItem(14, "14 (~4.4 kbit/s)");
            addEnumItem(15, "15 (~11.1 kbit/s)");
            addEnumItem(16, "16 (~22 kbit/s)");
            addEnumItem(17, "17 (~44 kbit/s)");
            addEnumItem(18, "18 (~111 kbit/s)");
            // Values 19 to 30 have no entry; 31 marks best effort.
            addEnumItem(31, "31 (best effort)");
        }
    }

    private static class PacketDataProtocolTypeCoding extends ByteEnumCoding
    {
        static final long serialVersionUID = 3404349009542256447L;

        PacketDataProtocolTypeCoding()
        {
            addEnumItem(2, "IP (Internet Protocol, IETF STD 5)");
        }
    }

}
