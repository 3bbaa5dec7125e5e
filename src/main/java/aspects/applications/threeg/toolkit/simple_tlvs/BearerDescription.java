/*
 * Models a toolkit simple TLV with tag 53 whose value layout depends on a bearer-type code. Each
 * group of bearer types has its own DataItemTemplate of named data items, built once in static
 * fields and shared by all instances. The bearerType field picks the template in
 * createDefaultTemplate, and initialiseImpl then writes that same code into the "Bearer Type"
 * item, so a template shared by several types still reports the exact one. parseByteArray reads
 * the type from the input before handing over to the parent parse, and setBearerType swaps the
 * template and re-initialises. Typed getters and setters reach each item by its name string, and
 * the nested ByteEnumCoding classes supply the display text for each code.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.DDFRuntime.CodingHex;

/**
 * This command is used when bearer independent protocol is to be used to carry information over the user plane to the terminal.
 */
public class BearerDescription extends TKT_SIMPLE_TLV {

  static final long serialVersionUID = -8865904039381385865L;
  public static final String TLV_NAME = "Bearer Description";
  /**
   * 0x00 + 53 evaluates to 53, which is 0x35.
   */
  public static final int TLV_TAG = 0x00 + 53;

  // Names of the Data Items
  public static final String BEARER_TYPE_STR = "Bearer Type";
  /**
   * These strings are both the labels given to the template items and the keys the accessors below
   * look items up by, so renaming one changes both sides at once.
   */
  public static final String DATA_RATE_STR = "Data Rate";
  public static final String BEARER_SERVICE_STR = "Bearer Service";
  public static final String CONNECTION_ELEMENT_STR = "Connection Element";
  public static final String PRECEDENCE_STR = "Precedence";
  public static final String DELAY_STR = "Delay";
  public static final String RELIABILITY_STR = "Reliability";
  public static final String PEAK_THROUGHPUT_STR = "Peak Throughput";
  public static final String MEAN_THROUGHPUT_STR = "Mean Throughput";
  public static final String PACKET_DATA_PROTOCOL_TYPE_STR = "Packet data protocol type";
  public static final String SERVICE_IDENTIFIER_STR = "Service Identifier";
  public static final String SERVICE_RECORD_STR = "Service Record";

  // Define bearer types
  public static final int CSD_BEARER_TYPE = 1;
  public static final int GPRS_BEARER_TYPE = 2;
  public static final int DEFAULT_BEARER_TYPE = 3;
  public static final int LOCAL_LINK_TECHNOLOGY_INDEPENDENT_TYPE = 4;
  public static final int BLUETOOTH_TYPE = 5;
  public static final int IRDA_TYPE = 6;
  public static final int RS232_TYPE = 7;
  public static final int TIA_EIA_IS_820_PDS_TYPE = 8;
  public static final int UTRAN_TYPE = 9;
  public static final int IWLAN_TYPE = 10;
  public static final int E_UTRAN_MAPPED_UTRAN_TYPE = 11;
  /**
   * The codes jump from 11 to 0x10 (16). Values 12 to 15 are not registered in BearerTypeCoding,
   * so setBearerType rejects them.
   */
  public static final int USB_TYPE = 0x10;

  // Define coding objects required for the Description
  private static final ByteEnumCoding BEARER_TYPE_CODING = new BearerTypeCoding();
  private static final ByteEnumCoding DATA_RATE_CODING = new DataRateCoding();
  private static final ByteEnumCoding BEARER_SERVICE_CODING = new BearerServiceCoding();
  private static final ByteEnumCoding CONNECTION_ELEMENT_CODING = new ConnectionElementCoding();
  private static final ByteEnumCoding PRECEDENCE_CODING = new PrecedenceCoding();
  private static final ByteEnumCoding DELAY_CODING = new DelayCoding();
  private static final ByteEnumCoding RELIABILITY_CODING = new ReliabilityCoding();
  private static final ByteEnumCoding PEAK_THROUGHPUT_CODING = new PeakThroughputCoding();
  private static final ByteEnumCoding MEAN_THROUGHPUT_CODING = new MeanThroughputCoding();
  private static final ByteEnumCoding PACKET_DATA_PROTOCOL_TYPE_CODING = new PacketDataProtocolTypeCoding();
  /**
   * The service identifier coding is the nested class of ServiceRecord, so its codes and texts are
   * defined there, not in this file.
   */
  private static final ByteEnumCoding SERVICE_IDENTIFIER_CODING = new ServiceRecord.ServiceIdentifierCoding();

  // Define the data item templates, one per group of bearer types
  private static DataItemTemplate CSD_TEMPLATE;
  /**
   * All seven templates start null and are filled together by ensureStaticTemplatesCreated.
   * Because they are static, createDefaultTemplate returns the same template object to every
   * instance whose type falls in that group.
   */
  private static DataItemTemplate GPRS_TEMPLATE;
  private static DataItemTemplate DEFAULT_BEARER_TEMPLATE;
  private static DataItemTemplate LOCAL_LINKS_TEMPLATE;
  private static DataItemTemplate UTRAN_PACKET_SERVICE_TEMPLATE;
  private static DataItemTemplate IWLAN_TEMPLATE;
  private static DataItemTemplate E_UTRAN_MAPPED_UTRAN_TEMPLATE;

  // This attribute is used to get the template data-item - it cannot store anything else
  private int bearerType = CSD_BEARER_TYPE;

  /**
   * Default constructor - gives CSD bearer type
   */
  public BearerDescription() {
    // Delegates with type 1, so a default-built object uses the four-item CSD template.
    this(CSD_BEARER_TYPE);
  }

  /**
   * Constructor to set the bearer type
   */
  public BearerDescription(final int bearerType) {
    super(TLV_NAME, TLV_TAG);
    // initialise() runs while the field still holds its initial CSD value. setBearerType then
    // repeats the template reset and initialisation for the requested type, so a valid non-CSD
    // type is set up twice.
    initialise();
    // An unregistered type, such as 12, makes setBearerType return false without changing the
    // object. The constructor turns that into an IllegalArgumentException with no message, so no
    // instance is returned with a bad type.
    if (!setBearerType(bearerType)) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Create static templates if they do not already exist
   */
  private static synchronized void ensureStaticTemplatesCreated() {
    // CSD
    if (CSD_TEMPLATE == null) {
      // Each template is guarded by its own null check, and the method is static synchronized.
      // Concurrent first calls from different instances therefore build each template once, under
      // the class lock.
      CSD_TEMPLATE = new DataItemTemplate();
      // CSD holds bearer type 1 followed by data rate, bearer service and connection element, each
      // defaulting to code 0. Each of those codings registers 0: Autobauding, asynchronous data
      // circuit and Transparent.
      CSD_TEMPLATE.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING, (byte) CSD_BEARER_TYPE));
      CSD_TEMPLATE.addDataItem(new ByteDI(DATA_RATE_STR, DATA_RATE_CODING, (byte) 0));
      CSD_TEMPLATE.addDataItem(new ByteDI(BEARER_SERVICE_STR, BEARER_SERVICE_CODING, (byte) 0));
      CSD_TEMPLATE.addDataItem(new ByteDI(CONNECTION_ELEMENT_STR, CONNECTION_ELEMENT_CODING, (byte) 0));
    }
    // GPRS
    if (GPRS_TEMPLATE == null) {
      GPRS_TEMPLATE = new DataItemTemplate();
      // GPRS defaults are precedence 2, delay 1, reliability 1, peak and mean throughput 1 and
      // protocol type 2, and each is a code its coding registers. None of the precedence, delay,
      // reliability, throughput or protocol codings has an entry for 0.
      GPRS_TEMPLATE.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING, (byte) GPRS_BEARER_TYPE));
      GPRS_TEMPLATE.addDataItem(new ByteDI(PRECEDENCE_STR, PRECEDENCE_CODING, (byte) 2));
      GPRS_TEMPLATE.addDataItem(new ByteDI(DELAY_STR, DELAY_CODING, (byte) 1));
      GPRS_TEMPLATE.addDataItem(new ByteDI(RELIABILITY_STR, RELIABILITY_CODING, (byte) 1));
      GPRS_TEMPLATE.addDataItem(new ByteDI(PEAK_THROUGHPUT_STR, PEAK_THROUGHPUT_CODING, (byte) 1));
      GPRS_TEMPLATE.addDataItem(new ByteDI(MEAN_THROUGHPUT_STR, MEAN_THROUGHPUT_CODING, (byte) 1));
      GPRS_TEMPLATE.addDataItem(new ByteDI(PACKET_DATA_PROTOCOL_TYPE_STR, PACKET_DATA_PROTOCOL_TYPE_CODING, (byte) 2));
    }
    // Default bearer
    if (DEFAULT_BEARER_TEMPLATE == null) {
      DEFAULT_BEARER_TEMPLATE = new DataItemTemplate();
      // The default bearer template carries only the bearer type byte.
      DEFAULT_BEARER_TEMPLATE.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING, (byte) DEFAULT_BEARER_TYPE));
    }
    // Local links: local link technology independent, Bluetooth, IrDA, RS232, USB
    if (LOCAL_LINKS_TEMPLATE == null) {
      LOCAL_LINKS_TEMPLATE = new DataItemTemplate();
      // The preset type byte is 4, but the same template also serves types 5, 6, 7 and 0x10.
      // initialiseImpl overwrites this byte with the instance's actual type.
      LOCAL_LINKS_TEMPLATE.addDataItem(new ByteDI(BEARER_TYPE_STR, BEARER_TYPE_CODING,
          (byte) LOCAL_LINK_TECHNOLOGY_INDEPENDENT_TYPE));
      LOCAL_LINKS_TEMPLATE.addDataItem(new ByteDI(SERVICE_IDENTIFIER_STR, SERVICE_IDENTIFIER_CODING, (byte) 0));
      // The service record is a ByteFieldDI built with an AvailableDataLP and preset to the
      // one-byte array {0}, so the template item starts with a value.
      final ByteFieldDI serviceRecord = new ByteFieldDI(SERVICE_RECORD_STR, NumericCoding.HEX,
          new AvailableDataLP());
      serviceRecord.setValue(new byte[] {0});
      LOCAL_LINKS_TEMPLATE.addDataItem(serviceRecord);
    }
    // UTRAN packet service (FFS)
    if (UTRAN_PACKET_SERVICE_TEMPLATE == null) {
      UTRAN_PACKET_SERVICE_TEMPLATE = new DataItemTemplate();
      // From here on, item names are string literals instead of the *_STR constants. Any accessor
      // must use exactly the same text, as the UTRAN getters and setters below do.
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Bearer Type", BEARER_TYPE_CODING,
          (byte) UTRAN_TYPE));
      // Each UTRAN parameter is a single ByteDI with default 0, shown through CodingHex rather
      // than one of the enum codings in this file.
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Traffic Class",
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Maximum bitrate UL", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Maximum bitrate DL", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Guaranteed bitrate UL", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Guaranteed bitrate DL", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Delivery order", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Maximum SDU size", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("SDU error ratio", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Residual bit error ratio", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Delivery of erroneous SDUs", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Transfer delay", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("Traffic handling priority", 
      		CodingHex.getInstance(), (byte) 0));
      UTRAN_PACKET_SERVICE_TEMPLATE.addDataItem(new ByteDI("PDP_type", 
      		CodingHex.getInstance(), (byte) 0));
    }
    // I-WLAN (FFS)
    if (IWLAN_TEMPLATE == null) {
      IWLAN_TEMPLATE = new DataItemTemplate();
      // Like the default bearer template, I-WLAN carries just the bearer type byte.
      IWLAN_TEMPLATE.addDataItem(new ByteDI("Bearer Type", BEARER_TYPE_CODING,
          (byte) IWLAN_TYPE));
    }
    // E-UTRAN / Mapped UTRAN packet service (FFS)
    if (E_UTRAN_MAPPED_UTRAN_TEMPLATE == null) {
      E_UTRAN_MAPPED_UTRAN_TEMPLATE = new DataItemTemplate();
      E_UTRAN_MAPPED_UTRAN_TEMPLATE.addDataItem(new ByteDI("Bearer Type", BEARER_TYPE_CODING,
          (byte) E_UTRAN_MAPPED_UTRAN_TYPE));
      // The bearer parameters are one ByteFieldDI with an AvailableDataLP. Unlike the service
      // record, it has no preset value.
      E_UTRAN_MAPPED_UTRAN_TEMPLATE.addDataItem(new ByteFieldDI("Bearer Parameters", NumericCoding.HEX,
          new AvailableDataLP()));
    }
  }

  /**
   * Override template creation
   */
  @Override
  protected DataTemplate createDefaultTemplate() {

    // Ensure all templates created
    ensureStaticTemplatesCreated();

    // Return the correct template reference
    DataTemplate template;
    // The field, not the Bearer Type data item, drives the choice. Types 2 and 8 share the GPRS
    // template, and 4, 5, 6, 7 and 0x10 share the local-links one. For example, bearerType 7
    // returns LOCAL_LINKS_TEMPLATE, whose preset type byte is 4.
    switch (bearerType) {
      case CSD_BEARER_TYPE:
        template = CSD_TEMPLATE;
        break;
      case GPRS_BEARER_TYPE:
      case TIA_EIA_IS_820_PDS_TYPE:
        template = GPRS_TEMPLATE;
        break;
      case BLUETOOTH_TYPE:
      case IRDA_TYPE:
      case RS232_TYPE:
      case USB_TYPE:
      case LOCAL_LINK_TECHNOLOGY_INDEPENDENT_TYPE:
        template = LOCAL_LINKS_TEMPLATE;
        break;
      case DEFAULT_BEARER_TYPE:
        template = DEFAULT_BEARER_TEMPLATE;
        break;
      case IWLAN_TYPE:
        template = IWLAN_TEMPLATE;
        break;
      case UTRAN_TYPE:
        template = UTRAN_PACKET_SERVICE_TEMPLATE;
        break;
      case E_UTRAN_MAPPED_UTRAN_TYPE:
        template = E_UTRAN_MAPPED_UTRAN_TEMPLATE;
        break;
      // The field is only assigned codes that BearerTypeCoding registers, and all twelve of them
      // have a case above. Any other value would fall back to the CSD template.
      default:
        template = CSD_TEMPLATE;
        break;
    }
    return template;
  }

  /**
   * Initialise the TLV
   */
  @Override
  protected void initialiseImpl() {
    // The parent initialisation runs first, and the bearer type is written afterwards. This
    // replaces the shared template's preset type byte with the instance's real type, for example 2
    // in the GPRS template becomes 8 for a type-8 bearer.
    super.initialiseImpl();

    setByteDIValue(BEARER_TYPE_STR, bearerType);
  }

  /**
   * parse value into the data items
   */
  @Override
  public int parseByteArray(final byte[] data) {

    // At least three bytes are needed because the bearer type is read from index 2. Null or
    // shorter input goes straight to the parent parse with the current type and template.
    if ((data != null) && (data.length > 2)) {
      // update the bearerType if data is available
      setBearerType(data[2] & 0xFF);
      // The template is cleared here even when setBearerType rejected the type, so the parent
      // parse starts without a template in both cases.
      getValue().setTemplate(null);
    }

    return super.parseByteArray(data);
  }

  /**
   * Set the bearer type
   * 
   * @param bearerType
   * @return true if a valid type
   */
  public boolean setBearerType(final int bearerType) {

    // A code is valid exactly when BearerTypeCoding has text for it. Codes 1 to 11 and 0x10 pass.
    // Codes such as 0 or 12 fail and leave the object unchanged.
    final boolean retVal = BEARER_TYPE_CODING.getText(bearerType) != null;
    if (retVal) {
      // The field is set before the template is cleared and initialise() runs, because
      // createDefaultTemplate reads the field to choose the template.
      this.bearerType = bearerType;
      getValue().setTemplate(null);
      initialise();
    }

    return retVal;
  }

  /**
   * Get the bearer type.
   * 
   * @return value of bearerType
   */
  public int getBearerType() {
    // Reads the Bearer Type data item rather than the field. After setBearerType both hold the
    // same code, since initialiseImpl copies the field into the item.
    return getByteDIAsInt(BEARER_TYPE_STR);
  }

  /**
   * Set the data rate.
   * 
   * @param dataRate
   * @return true if valid data rate
   */
  public boolean setDataRate(final int dataRate) {
    // Only the CSD template has a Data Rate item. The result is whatever setByteDIValue reports
    // for this name under the current template.
    return setByteDIValue(DATA_RATE_STR, dataRate);
  }

  /**
   * Get the data rate.
   * 
   * @return value of dataRate
   */
  public int getDataRate() {
    return getByteDIAsInt(DATA_RATE_STR);
  }

  /**
   * Set the Bearer Service.
   * 
   * @param bearerService
   * @return true if valid service
   */
  public boolean setBearerService(final int bearerService) {
    // Bearer service and connection element, like data rate, exist only in the CSD template used
    // by type 1.
    return setByteDIValue(BEARER_SERVICE_STR, bearerService);
  }

  /**
   * Get the Bearer Service.
   * 
   * @return value of bearerService
   */
  public int getBearerService() {
    return getByteDIAsInt(BEARER_SERVICE_STR);
  }

  /**
   * Set the Connection Element.
   * 
   * @param connectionElement
   * @return true if Connection Element is valid
   */
  public boolean setConnectionElement(final int connectionElement) {
    return setByteDIValue(CONNECTION_ELEMENT_STR, connectionElement);
  }

  /**
   * Get the connection Element.
   * 
   * @return value of connectionElement
   */
  public int getConnectionElement() {
    return getByteDIAsInt(CONNECTION_ELEMENT_STR);
  }

  /**
   * Set the Precedence.
   * 
   * @param precedence
   * @return true if valid precedence
   */
  public boolean setPrecedence(final int precedence) {
    // Precedence, delay, reliability, both throughputs and the protocol type exist only in the
    // GPRS template, which types 2 and 8 use.
    return setByteDIValue(PRECEDENCE_STR, precedence);
  }

  /**
   * Get the Precedence.
   * 
   * @return value of precedence
   */
  public int getPrecedence() {
    return getByteDIAsInt(PRECEDENCE_STR);
  }

  /**
   * Set the delay.
   * 
   * @param delay
   * @return true if valid delay
   */
  public boolean setDelay(final int delay) {
    return setByteDIValue(DELAY_STR, delay);
  }

  /**
   * Get the delay.
   * 
   * @return value of delay
   */
  public int getDelay() {
    return getByteDIAsInt(DELAY_STR);
  }

  /**
   * Set the reliability.
   * 
   * @param reliability
   * @return true if valid reliability
   */
  public boolean setReliability(final int reliability) {
    return setByteDIValue(RELIABILITY_STR, reliability);
  }

  /**
   * Get the reliability.
   * 
   * @return value of reliability
   */
  public int getReliability() {
    return getByteDIAsInt(RELIABILITY_STR);
  }

  /**
   * Set the peak throughput.
   * 
   * @param peakThroughput
   * @return true if valid peak throughput
   */
  public boolean setPeakThroughput(final int peakThroughput) {
    return setByteDIValue(PEAK_THROUGHPUT_STR, peakThroughput);
  }

  /**
   * Get the peak throughput.
   * 
   * @return value of peakThroughput
   */
  public int getPeakThroughput() {
    return getByteDIAsInt(PEAK_THROUGHPUT_STR);
  }

  /**
   * Set the mean Throughput.
   * 
   * @param meanThroughput
   * @return true if valid mean throughput
   */
  public boolean setMeanThroughput(final int meanThroughput) {
    return setByteDIValue(MEAN_THROUGHPUT_STR, meanThroughput);
  }

  /**
   * Get the mean throughput.
   * 
   * @return value of meanThroughput
   */
  public int getMeanThroughput() {
    return getByteDIAsInt(MEAN_THROUGHPUT_STR);
  }

  /**
   * Set the packet data protocol type.
   * 
   * @param packetDataProtocolType
   * @return true if valid data protocol type
   */
  public boolean setPacketDataProtocolType(final int packetDataProtocolType) {
    return setByteDIValue(PACKET_DATA_PROTOCOL_TYPE_STR, packetDataProtocolType);
  }

  /**
   * Get the packet data protocol type.
   * 
   * @return value of packetDataProtocolType
   */
  public int getPacketDataProtocolType() {
    return getByteDIAsInt(PACKET_DATA_PROTOCOL_TYPE_STR);
  }

  /**
   * Set the service identifier.
   * 
   * @param serviceIdentifier
   * @return true if service identifier is valid.
   */
  public boolean setServiceIdentifier(final int serviceIdentifier) {
    // Service identifier and service record exist only in the local-links template, used by types
    // 4, 5, 6, 7 and 0x10.
    return setByteDIValue(SERVICE_IDENTIFIER_STR, serviceIdentifier);
  }

  /**
   * Get the service identifier.
   * 
   * @return value of serviceIdentifier
   */
  public int getServiceIdentifier() {
    return getByteDIAsInt(SERVICE_IDENTIFIER_STR);
  }

  /**
   * Set the service record.
   * 
   * @param serviceRecord
   * @return true if valid service record
   */
  public boolean setServiceRecord(final byte[] serviceRecord) {
    // The service record is a variable-length byte field, so the whole array is passed instead of
    // a single code.
    return setByteFieldDIValue(SERVICE_RECORD_STR, serviceRecord);
  }

  /**
   * Get the service record.
   * 
   * @return value of serviceRecord
   */
  public byte[] getServiceRecord() {
    // Returns null when the current template has no Service Record item, for example for a CSD
    // bearer. Otherwise it returns the item's bytes; the template preset is {0}.
    final ByteFieldDI item = (ByteFieldDI) find(SERVICE_RECORD_STR);
    if (item != null) {
      return item.toByteArray();
    }
    return null;
  }
  
  // FFS functions to get and set UTRAN parameters
  
  
  public boolean setTrafficClass(final byte trafficClass) {
    // Each UTRAN setter wraps its byte in a one-element array and stores it under the literal item
    // name used in UTRAN_PACKET_SERVICE_TEMPLATE.
    return setByteFieldDIValue("Traffic Class", new byte[] {trafficClass});
  }
  
  public byte getTrafficClass() {
    // Each UTRAN getter finds the item by name and returns its first byte, or 0 when the current
    // template lacks the item. A missing item and a stored 0 therefore give the same result.
    final ByteFieldDI item = (ByteFieldDI) find("Traffic Class");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }
  
  public boolean setMaxBitrateUL(final byte bitrate) {
    return setByteFieldDIValue("Maximum bitrate UL", new byte[] {bitrate});
  }
  
  public byte getMaxBitrateUL() {
    final ByteFieldDI item = (ByteFieldDI) find("Maximum bitrate UL");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }
  
  public boolean setMaxBitrateDL(final byte bitrate) {
    return setByteFieldDIValue("Maximum bitrate DL", new byte[] {bitrate});
  }
  
  public byte getMaxBitrateDL() {
    final ByteFieldDI item = (ByteFieldDI) find("Maximum bitrate DL");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }
  
  public boolean setGuaranteedBitrateUL(final byte bitrate) {
    return setByteFieldDIValue("Guaranteed bitrate UL", new byte[] {bitrate});
  }
  
  public byte getGuaranteedBitrateUL() {
    final ByteFieldDI item = (ByteFieldDI) find("Guaranteed bitrate UL");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }
  
  public boolean setGuaranteedBitrateDL(final byte bitrate) {
    return setByteFieldDIValue("Guaranteed bitrate DL", new byte[] {bitrate});
  }
  
  public byte getGuaranteedBitrateDL() {
    final ByteFieldDI item = (ByteFieldDI) find("Guaranteed bitrate DL");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }
  
  public boolean setDeliveryOrder(final byte order) {
    return setByteFieldDIValue("Delivery order", new byte[] {order});
  }
  
  public byte getDeliveryOrder() {
    final ByteFieldDI item = (ByteFieldDI) find("Delivery order");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  /**
   * The value is a single signed byte, so raw values 128 to 255 come back negative from
   * getMaximumSduSize. Callers that need 0 to 255 must mask the result with 0xFF.
   */
  public boolean setMaximumSduSize(final byte size) {
    return setByteFieldDIValue("Maximum SDU size", new byte[] {size});
  }
  
  public byte getMaximumSduSize() {
    final ByteFieldDI item = (ByteFieldDI) find("Maximum SDU size");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  public boolean setSduErrorRatio(final byte ratio) {
    return setByteFieldDIValue("SDU error ratio", new byte[] {ratio});
  }
  
  public byte getSduErrorRatio() {
    final ByteFieldDI item = (ByteFieldDI) find("SDU error ratio");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  public boolean setResidualBitErrorRatio(final byte ratio) {
    return setByteFieldDIValue("Residual bit error ratio", new byte[] {ratio});
  }
  
  public byte getResidualBitErrorRatio() {
    final ByteFieldDI item = (ByteFieldDI) find("Residual bit error ratio");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  public boolean setDeliveryOfErroneousSdus(final byte delivery) {
    return setByteFieldDIValue("Delivery of erroneous SDUs", new byte[] {delivery});
  }
  
  public byte getDeliveryOfErroneousSdus() {
    final ByteFieldDI item = (ByteFieldDI) find("Delivery of erroneous SDUs");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  public boolean setTransferDelay(final byte delay) {
    return setByteFieldDIValue("Transfer delay", new byte[] {delay});
  }
  
  public byte getTransferDelay() {
    final ByteFieldDI item = (ByteFieldDI) find("Transfer delay");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  public boolean setTrafficHandlingPriority(final byte priority) {
    return setByteFieldDIValue("Traffic handling priority", new byte[] {priority});
  }
  
  public byte getTrafficHandlingPriority() {
    final ByteFieldDI item = (ByteFieldDI) find("Traffic handling priority");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  /**
   * Stored under "PDP_type", with an underscore, unlike the spaced names of the other UTRAN items.
   * The getter below uses the same spelling.
   */
  public boolean setPdpType(final byte type) {
    return setByteFieldDIValue("PDP_type", new byte[] {type});
  }
  
  public byte getPdpType() {
    final ByteFieldDI item = (ByteFieldDI) find("PDP_type");
    if (item != null) {
      return item.toByteArray()[0];
    }
    return 0;
  }

  // /////////////////////////////////////////////////////////////////////////////////
  //
  // Classes to be used as a code for the data items.
  //
  // /////////////////////////////////////////////////////////////////////////////////

  private static class BearerTypeCoding extends ByteEnumCoding {

    static final long serialVersionUID = 8973085724125456917L;

    /**
     * Registers the twelve valid bearer codes with their display text. setBearerType treats any
     * code without text here as invalid, so a new bearer type needs an entry here, a template and
     * a case in createDefaultTemplate.
     */
    BearerTypeCoding() {
      addEnumItem(CSD_BEARER_TYPE, "CSD");
      addEnumItem(GPRS_BEARER_TYPE, "GPRS / UTRAN packet service / E-UTRAN");
      addEnumItem(DEFAULT_BEARER_TYPE, "Default bearer");
      addEnumItem(LOCAL_LINK_TECHNOLOGY_INDEPENDENT_TYPE, "local link technology independent");
      addEnumItem(BLUETOOTH_TYPE, "Bluetooth");
      addEnumItem(IRDA_TYPE, "IrDA");
      addEnumItem(RS232_TYPE, "RS232");
      addEnumItem(TIA_EIA_IS_820_PDS_TYPE, "TIA/EIA/IS-820 packet data service");
      addEnumItem(UTRAN_TYPE, "UTRAN packet service with extended parameters / HSDPA / E-UTRAN");
      addEnumItem(IWLAN_TYPE, "I-WLAN");
      addEnumItem(E_UTRAN_MAPPED_UTRAN_TYPE, "E-UTRAN / mapped UTRAN packet service");
      addEnumItem(USB_TYPE, "USB");
    }
  }

  private static class DataRateCoding extends ByteEnumCoding {

    static final long serialVersionUID = -6500649661280814680L;

    /**
     * The codes are sparse: unlisted values, such as 0x08 to 0x0B, get no text from this coding.
     */
    DataRateCoding() {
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
      addEnumItem(0x85, "33600 bps (multimedia)");
      addEnumItem(0x86, "56000 bps (multimedia)");
      addEnumItem(0x87, "64000 bps (multimedia)");
    }
  }

  private static class BearerServiceCoding extends ByteEnumCoding {

    static final long serialVersionUID = -7946681235512596950L;

    BearerServiceCoding() {
      // Codes 0 to 7 are registered; the CSD template default of 0 is the first entry.
      addEnumItem(0x0, "Data circuit asynchronous (UDI or 3.1 kHz modem)");
      addEnumItem(0x1, "Data circuit synchronous (UDI or 3.1 kHz modem)");
      addEnumItem(0x2, "PAD Access (asynchronous) (UDI)");
      addEnumItem(0x3, "Packet Access (synchronous) (UDI)");
      addEnumItem(0x4, "Data circuit asynchronous (RDI)");
      addEnumItem(0x5, "Data circuit synchronous (RDI)");
      addEnumItem(0x6, "PAD Access (asynchronous) (RDI)");
      addEnumItem(0x7, "Packet Access (synchronous) (RDI)");
    }
  }

  private static class ConnectionElementCoding extends ByteEnumCoding {

    static final long serialVersionUID = -81477029337585974L;

    ConnectionElementCoding() {
      // Four codes, 0 to 3, are registered; the CSD template defaults to 0.
      addEnumItem(0x0, "Transparent");
      addEnumItem(0x1, "Non-transparent");
      addEnumItem(0x2, "Both, transparent preferred");
      addEnumItem(0x3, "Both, non-transparent preferred");
    }
  }

  private static class PrecedenceCoding extends ByteEnumCoding {

    static final long serialVersionUID = 6220368202703673970L;

    PrecedenceCoding() {
      // No code 0 is registered; the GPRS template defaults to 2.
      addEnumItem(0x01, "1 (High priority)");
      addEnumItem(0x02, "2 (Normal priority)");
      addEnumItem(0x03, "3 (Low priority)");
    }
  }

  private static class DelayCoding extends ByteEnumCoding {

    static final long serialVersionUID = 3901119198548902731L;

    DelayCoding() {
      // Delay codes 1 to 4 display as the bare number, as do reliability codes 1 to 5 below.
      addEnumItem(0x01, "1");
      addEnumItem(0x02, "2");
      addEnumItem(0x03, "3");
      addEnumItem(0x04, "4");
    }
  }

  private static class ReliabilityCoding extends ByteEnumCoding {

    static final long serialVersionUID = 2327194570590389774L;

    ReliabilityCoding() {
      addEnumItem(0x01, "1");
      addEnumItem(0x02, "2");
      addEnumItem(0x03, "3");
      addEnumItem(0x04, "4");
      addEnumItem(0x05, "5");
    }
  }

  private static class PeakThroughputCoding extends ByteEnumCoding {

    static final long serialVersionUID = 1778000658892244175L;

    PeakThroughputCoding() {
      // Nine classes, 1 to 9, each labelled with its upper rate; the GPRS template default is 1.
      addEnumItem(0x01, "1 (up to 8 kbit/s)");
      addEnumItem(0x02, "2 (up to 16 kbit/s)");
      addEnumItem(0x03, "3 (up to 32 kbit/s)");
      addEnumItem(0x04, "4 (up to 64 kbit/s)");
      addEnumItem(0x05, "5 (up to 128 kbit/s)");
      addEnumItem(0x06, "6 (up to 256 kbit/s)");
      addEnumItem(0x07, "7 (up to 512 kbit/s)");
      addEnumItem(0x08, "8 (up to 1024 kbit/s)");
      addEnumItem(0x09, "9 (up to 2048 kbit/s)");
    }
  }

  private static class MeanThroughputCoding extends ByteEnumCoding {

    static final long serialVersionUID = 4336141647507630195L;

    MeanThroughputCoding() {
      // Only codes 1 to 18 and 31 are registered, so 19 to 30 have no text.
      addEnumItem(0x01, "1 (~0.22 bit/s)");
      addEnumItem(0x02, "2 (~0.44 bit/s)");
      addEnumItem(0x03, "3 (~1.11 bit/s)");
      addEnumItem(0x04, "4 (~2.2 bit/s)");
      addEnumItem(0x05, "5 (~4.4 bit/s)");
      addEnumItem(0x06, "6 (~11.1 bit/s)");
      addEnumItem(0x07, "7 (~22 bit/s)");
      addEnumItem(0x08, "8 (~44 bit/s)");
      addEnumItem(0x09, "9 (~111 bit/s)");
      addEnumItem(0x0A, "10 (~0.22 kbit/s)");
      addEnumItem(0x0B, "11 (~0.44 kbit/s)");
      addEnumItem(0x0C, "12 (~1.11 kbit/s)");
      addEnumItem(0x0D, "13 (~2.2 kbit/s)");
      addEnumItem(0x0E, "14 (~4.4 kbit/s)");
      addEnumItem(0x0F, "15 (~11.1 kbit/s)");
      addEnumItem(0x10, "16 (~22 kbit/s)");
      addEnumItem(0x11, "17 (~44 kbit/s)");
      addEnumItem(0x12, "18 (~111 kbit/s)");
      addEnumItem(0x1F, "31 (best effort)");
    }
  }

  private static class PacketDataProtocolTypeCoding extends ByteEnumCoding {

    static final long serialVersionUID = 2859161520960792631L;

    PacketDataProtocolTypeCoding() {
      // A single code, 2, is registered, which is also the GPRS template default.
      addEnumItem(0x02, "IP (Internet Protocol, IETF STD 5)");
    }
  }
}
