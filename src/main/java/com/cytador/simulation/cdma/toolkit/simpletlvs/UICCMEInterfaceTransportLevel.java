/*
 * Models the UICC/ME interface transport level TLV as a one-byte protocol type followed by a
 * two-byte port number. Each setter checks the range before storing, and the port is converted to
 * and from two bytes with ByteUtils, using the same flag in both directions. New instances start
 * as UDP on port 2422. All instances share one lazily built template.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.DDFRuntime.CodingDecimal;
import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

public class UICCMEInterfaceTransportLevel extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 8992725326943233149L;

    public static final String TLV_NAME = "UICC/ME interface transport level";
    public static final int TLV_TAG = 0x3C;
    
    private static DataItemTemplate template;
    
    private static final String TRANSPORT_PROTOCOL_TYPE = "Transport Protocol Type";
    private static final String PORT_NUMBER = "Port Number";
    
    public static final int PROTOCOL_TYPE_UDP = 1;
    public static final int PROTOCOL_TYPE_TCP = 2;
    
    public UICCMEInterfaceTransportLevel()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    public void setTransportProtocolType(int protocolType)
    {
        // Checked against 0 to 0xFF because the item holds one byte; the boolean result of the
        // store is dropped, and types other than 1 and 2 are shown as reserved.
        Preconditions.checkRange("protocolType", protocolType, 0, 0xFF);
        setByteDIValue(TRANSPORT_PROTOCOL_TYPE, protocolType);
    }
    
    public int getTransportProtocolType()
    {
        return getByteDIAsInt(TRANSPORT_PROTOCOL_TYPE);
    }
    
    public void setPortNumber(int portNumber)
    {
        Preconditions.checkRange("portNumber", portNumber, 0, 0xFFFF);
        // Two bytes hold 0 to 0xFFFF; ByteUtils gets the same true flag here and in getPortNumber,
        // so the bytes read back as the value that was written.
        setByteFieldDIValue(PORT_NUMBER, ByteUtils.intToBytes(portNumber, 2, true));
    }
    
    public int getPortNumber()
    {
        return ByteUtils.bytesToInt(getDataItemAsByteArray(PORT_NUMBER), true);
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        
        //
        //  Defaults
        //
        setTransportProtocolType(PROTOCOL_TYPE_UDP);
        // The defaults go through the public setters, so they pass the same range checks as any
        // caller's values.
        setPortNumber(2422);
    }

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            template.addItem(new ByteDI(TRANSPORT_PROTOCOL_TYPE, new TransportProtocolTypeCoding()));
            // Fixed at two bytes, matching the two bytes written by setPortNumber.
            template.addItem(new ByteFieldDI(PORT_NUMBER, CodingDecimal.getInstance(), 2));
        }
        return template;
    }
    
    /**
     *  The Transport Protocol Type coding
     */
    private static class TransportProtocolTypeCoding extends ByteEnumCoding
    {
        private static final long serialVersionUID = -1359027853855698798L;
        
        private TransportProtocolTypeCoding()
        {
            // Any value with no entry is shown as "reserved".
            setUnknownText("reserved");
            
            addEnumItem(PROTOCOL_TYPE_UDP, "UDP");
            addEnumItem(PROTOCOL_TYPE_TCP, "TCP");
            //  Otherwise, reserved
        }
    }
}
