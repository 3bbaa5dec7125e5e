package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
* Used for the Runtime Representation of the CAT command Service search
*/
public class AttributeInformation extends TKT_SIMPLE_TLV
{
  private static final long serialVersionUID = 8401151671590938661L;

  /**
   * The name of this TLV:
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final String TLV_NAME = "Attribute Information";

  /**
   * The integer tag of this TLV.
   * 
   * <tt>{@value}</tt>
   * 
   */
  public static final byte TLV_TAG = 0x44;

  // ////////////////////////////////////
  // Data Item Names
  private static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";

  private static final String ATTRIBUTE_INFORMATION_STR = "Attribute Information";

  // Codings
  private static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING = new LocalBearerTechnologyIdentifierCoding();

  private static DataItemTemplate template = null;

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      // Wire order is one identifier byte followed by the attribute bytes, which take the rest of
      // the value.
      template = new DataItemTemplate();
      // * Local Bearer Technology Identifer - 1 byte
      // * Attribute Information
      template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
        LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING, (byte) 0));
      // Each byte is interpreted according to its coding on the device. This is
      // specified by the local bearer technology identifer. 
      template.addDataItem(new ByteFieldDI(ATTRIBUTE_INFORMATION_STR, NumericCoding.HEX, new AvailableDataLP()));
    }
    return template;
  }

  /**
   * Constructor
   */
  public AttributeInformation()
  {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * Set the local bearer technology identifier.
   * 
   * @param localBearerTechnologyIdentifier
   * @return <b>true</b> if the value was set; otherwise, <b>false</b>
   */
  public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier)
  {
    ByteDI temp = ((ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR));
    if (temp != null)
    {
      // Only the low 8 bits are kept. For example, 0x1FF is stored as 0xFF and read back as 255.
      temp.setValue((byte)localBearerTechnologyIdentifier);
      return true;
    }
    return false;
  }

  /**
   * Return the local bearer technology identifier.
   * 
   * @return The local bearer technology identifier or -1 if the data item was not set.
   */
  public int getLocalBearerTechnologyIdentfier()
  {
    ByteDI temp = ((ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR));
    if (temp != null)
    {
      // Return an unsigned byte value
      return Conversions.toUnsigned(temp.toByte());
    }
    return -1; // not set
  }

  public boolean setAttributeInformation(byte[] attributeInformation)
  {
    ByteFieldDI item = (ByteFieldDI)find(ATTRIBUTE_INFORMATION_STR);
    if (item != null)
    {
      // Stored without a length check; the item takes whatever is supplied.
      item.setValue(attributeInformation);
      return true;
    }
    return false;
  }

  /**
   * Return the attribute information.
   * 
   * @return The attribute information if the data item was set; otherwise
   *         <b>null</b>.
   */
  public byte[] getAttributeInformation()
  {
    ByteFieldDI item = (ByteFieldDI)find(ATTRIBUTE_INFORMATION_STR);
    if (item != null)
    {
      return item.toByteArray();
    }
    return null;
  }

}
