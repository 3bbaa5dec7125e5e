/*
 * Models the Open Channel proactive command (type 0x40), sent from source identity 129 to
 * destination identity 130. After the superclass has parsed the bytes, parseByteArray replaces the
 * plain command qualifier with a bit-level container, so the link-establishment, reconnection and
 * background flags show up as named items. Each flag helper reads the qualifier integer from the
 * command details, changes one bit with a mask and writes it back: bit 0 selects immediate or
 * on-demand link establishment, and bit 2 selects background mode. Most accessors look up a child
 * TLV by name through find. getDataDestinationAddress instead locates the Other Address by its
 * position after the transport-level TLV.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.threeg.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.Item;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteArrayVF;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

public abstract class AbstractOpenChannel extends ProactiveCommand {
    static final long serialVersionUID = 2673051113408173115L;

    public static final String TLV_NAME = "Open Channel";

    public static final int CMD_TYPE = 0x40;

    /**
     * Takes the TLV name from the subclass and does not call initialise() itself.
     */
    public AbstractOpenChannel(String tlvName) {
        super(tlvName);
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        // The source and destination device identities are fixed codes written into the inherited
        // device identities.
        setSource(129);
        setDestination(130);
    }

    @Override
    public DataItem createCommandQualifier() {
        // The three flags and five RFU bits fill exactly one byte. The masks used below (0x01 for
        // link establishment, 0x04 for background mode) match the first and third items here, so
        // reordering these items breaks that pairing.
        ReverseBitItemTemplate template = new ReverseBitItemTemplate();
        template.addBitItem(new BitDI("Link Establishment",
                new BooleanEnumCoding("Immediate", "On demand")));
        template.addBitItem(new BitDI("Reconnection",
                new BooleanEnumCoding("Automatic", "No Automatic")));
        template.addBitItem(new BitDI("Background Mode",
                new BooleanEnumCoding("immediate link establishment in background mode (bit 1 is ignored)",
                        "no background mode")));
        template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 5));
        return new BitContainer("Command qualifier", template);
    }

    // Replaces the generic command qualifier with the bit-level one after parsing
    @Override
    public int parseByteArray(byte[] data) {
        // The superclass parses the whole command first, leaving the generic qualifier item inside
        // the command details.
        int amountParsed = super.parseByteArray(data);
        
        CommandDetails commandDetails = getCommandDetails();
        // Index 2 of the command details holds the qualifier. Its second supported field holds the
        // raw qualifier bytes, and those are re-parsed into the bit container that is then added
        // back to the command details.
        Item oldCommandQualifier = commandDetails.getValue().removeItem(2);      
        ByteArrayVF byteArrayVF = (ByteArrayVF) oldCommandQualifier.getField(oldCommandQualifier.getSupportedFields()[1]);
        DataItem newCommandQualifier = createCommandQualifier(); 
        newCommandQualifier.parseByteArray(byteArrayVF.toByteArray());  
        commandDetails.getValue().addDataItem(newCommandQualifier);
              
        // The swap only restructures items that were already parsed, so the count of bytes
        // consumed is the superclass result unchanged.
        return amountParsed;
    }

    @Override
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
        return new DataItem[] { new ChannelStatus(), new BearerDescription(),
                new BufferSize() };
    }

    /**
     * Masking with 0xFE clears bit 0 and keeps the rest of the low byte, so qualifier 0x05 becomes
     * 0x04.
     */
    public void onDemandLinkEstablishment() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // On Demand Link Establishment is 0
        tempCmdQualifier = tempCmdQualifier & 0xFE;
        getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    public boolean isOnDemandLinkEstablishment() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      return ((tempCmdQualifier & 0x01) == 0);
    }
    
    /**
     * OR-ing in 0x01 sets bit 0 and keeps background mode intact, so 0x04 becomes 0x05.
     */
    public void immediateLinkEstablishment() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Immediate is bit 1
      tempCmdQualifier = tempCmdQualifier | 0x01;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    public boolean isImmediateLinkEstablishment() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Comparing with 1 works because masking with 0x01 can only give 0 or 1.
      return ((tempCmdQualifier & 0x01) == 1);
    }
    

    public void setNoBackgroundMode() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Immediate without background giving 0 is bit 3 = 0
      tempCmdQualifier = tempCmdQualifier & 0xFB;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    //Hint: on demand is ignored!!! Only immediate link establishment provided
    public void setImmediateLinkEstablishedInBackgroundMode() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Immediate link establishment + Background is bit 3 = 1
      tempCmdQualifier = tempCmdQualifier | 0x04;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }
    
    public boolean isNoBackgroundMode() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      return ((tempCmdQualifier & 0x04) == 0);
    }
    
    public boolean isImmediateLinkEstablishmentInBackgroundMode() {
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      return ((tempCmdQualifier & 0x04) == 0x04);
    }
    
    public BearerDescription getBearerDescription() {
      return (BearerDescription)find("Bearer Description");
    }

    public BufferSize getBufferSize() {
      return (BufferSize)find("Buffer Size");
    }

    /**
     * Tries the SIM/ME name first and then the UICC/ME name. The result is therefore whichever of
     * the two variants of the transport-level TLV the command holds.
     */
    public SIMMEInterfaceTransportLevel getSIMMEInterfaceTransportLevel() {
      SIMMEInterfaceTransportLevel returnValue = (SIMMEInterfaceTransportLevel) find("SIM/ME interface transport level");
      if(returnValue != null) {
        return returnValue;
      }
      return (SIMMEInterfaceTransportLevel) find("UICC/ME interface transport level");
    }
    
    public UiccMeInterfaceTransportLevel getUiccMeInterfaceTransportLevel() {
      return (UiccMeInterfaceTransportLevel) find("UICC/ME interface transport level");
    }
    
    /**
     * Works on the position of the items inside the command value. With the items [details,
     * identities, bearer, buffer, transport level, other address], the transport level is at index
     * 4 and the item at index 5 is returned, provided it is named Other Address.
     */
    public OtherAddress getDataDestinationAddress() {
      int smitlIndex = Groups.indexOf(this.getValue(), "SIM/ME interface transport level");      
      if(smitlIndex == -1) {
        smitlIndex = Groups.indexOf(this.getValue(), "UICC/ME interface transport level");
      }      
      // Returns null when neither transport-level TLV is present or when it is the last item, so
      // getDataItem is never asked for an index past the end.
      if((smitlIndex==-1) || (smitlIndex==this.getValue().size()-1))
        return null;
      DataItem next = (DataItem) this.getValue().getDataItem(smitlIndex+1);
        return (next.getName().equals("Other Address"))?(OtherAddress)next:null;  
    }

    @Override
    public AlphaIdentifier getAlphaIdentifier() {
      return (AlphaIdentifier)find("Alpha identifier");
    }
    

    public IconIdentifier getIconIdentifier() {
      return (IconIdentifier)find("Icon Identifier");
    }

    public TextAttribute getTextAttribute() {
      return (TextAttribute)find("Text Attribute");
    }
}
