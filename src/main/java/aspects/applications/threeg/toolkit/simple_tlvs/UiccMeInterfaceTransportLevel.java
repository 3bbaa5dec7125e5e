/*
 * Defines the UICC/ME interface transport level tlv, which takes its structure from its parent
 * under its own name. It also holds protocol type code constants and a byte coding that gives each
 * code a readable label.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.structure.data.ByteEnumCoding;

public class UiccMeInterfaceTransportLevel extends SIMMEInterfaceTransportLevel
{
	/**
	 * Protocol type codes 0x01 to 0x06; each has one label in TransportProtocolTypeCoding.
	 */
	public static final int UDP_UICC_IN_CLIENT_MODE_REMOTE_CONNECTION = 0x01;
	public static final int TCP_UICC_IN_CLIENT_MODE_REMOTE_CONNECTION = 0x02;
	public static final int TCP_UICC_IN_SERVER_MODE = 0x03;
	public static final int UDP_UICC_IN_CLIENT_MODE_LOCAL_CONNECTION = 0x04;
	public static final int TCP_UICC_IN_CLIENT_MODE_LOCAL_CONNECTION = 0x05;
	public static final int DIRECT_COMMUNICATION_CHANNEL = 0x06;
	
	/**
	 * A second naming of some codes: 0x01, 0x02, 0x04 and 0x05 equal constants above, so either
	 * name gives the same byte; the coding uses these two names for 0x01 and 0x02.
	 */
	public static final int UDP_UICC_IN_CLIENT_MODE = 0x01;
	public static final int TCP_UICC_IN_CLIENT_MODE = 0x02;
	public static final int UDP_TERMINAL_IN_SERVER_MODE = 0x04;
	public static final int TCP_TERMINAL_IN_SERVER_MODE = 0x05;
  
  
  public static final String TLV_NAME = "UICC/ME interface transport level";
  
  public static class TransportProtocolTypeCoding extends ByteEnumCoding
  {
    static final long serialVersionUID = -5048421341568657595L;
    TransportProtocolTypeCoding()
    {
      // Any byte with no added item, such as 0x00 or 0x07, is shown as "reserved".
      setUnknownText("reserved");
      addEnumItem(UDP_UICC_IN_CLIENT_MODE, "UDP, UICC in client mode, remote connection");
      addEnumItem(TCP_UICC_IN_CLIENT_MODE, "TCP, UICC in client mode, remote connection");
      addEnumItem(TCP_UICC_IN_SERVER_MODE, "TCP, UICC in server mode");
      addEnumItem(UDP_UICC_IN_CLIENT_MODE_LOCAL_CONNECTION, "UDP, UICC in client mode, local connection");
      addEnumItem(TCP_UICC_IN_CLIENT_MODE_LOCAL_CONNECTION, "TCP, UICC in client mode, local connection");
      addEnumItem(DIRECT_COMMUNICATION_CHANNEL, "Direct communication channel");
    }
  }

  /** Creates an empty UICC/ME interface transport level tlv*/
  public UiccMeInterfaceTransportLevel()
  {
    // Only the name is passed on; initialise() then builds the data items from the template.
    super(TLV_NAME);
    initialise();
  }
}
