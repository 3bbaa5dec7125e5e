/*
 * Base for the Open Channel proactive command (type 0x40). It gives the command qualifier named
 * bits and provides helpers that set or test those bits. parseByteArray first runs the generic
 * parse. It then replaces the generic qualifier in the command details with one built by
 * createCommandQualifier, so the same qualifier bytes are read through the named bits. Each helper
 * reads the qualifier integer from the command details, applies one mask and writes the value
 * back, so it works on whatever value parsing or earlier calls left there.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.Item;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteArrayVF;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AlphaIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CommandDetails;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.OtherAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.UICCMEInterfaceTransportLevel;

public abstract class AbstractOpenChannel extends ProactiveCommand{

	private static final long serialVersionUID = -841010922901763596L;

	public static final String TLV_NAME  = "Open Channel";
	public static final int CMD_TYPE = 0x40;	
	
	public AbstractOpenChannel(String tlvName){
		super(tlvName);
	}
	
	/**
	 * Runs the base initialisation first, then sets the command type and the source and
	 * destination identities, so these values replace whatever the base set.
	 */
	protected void initialiseImpl(){
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(0x81);
		setDestination(0x82);		
	}
	

	/**
	 * Create a command qualifier.
	 * @return  The command qualifier data item.
	 */
	 public DataItem createCommandQualifier()
	 	{		 	
		 // The masks used by the helpers below assume the first item added is the lowest bit: Link
		 // Establishment 0x01, Reconnection 0x02, Background Mode 0x04, and five RFU bits from
		 // 0x08 to 0x80, eight bits in all.
		 ReverseBitItemTemplate template = new ReverseBitItemTemplate();		 
		 
		 // The helpers match the first label with a set bit: immediateLinkEstablishment sets 0x01
		 // and onDemandLinkEstablishment clears it.
		 template.addBitItem(new BitDI("Link Establishment", new BooleanEnumCoding("Immediate","On demand")));
		 template.addBitItem(new BitDI("Reconnection", new BooleanEnumCoding("Automatic","No Automatic")));
		 template.addBitItem(new BitDI("Background Mode", new BooleanEnumCoding("immediate link establishment in background mode (bit 1 is ignored)" ,"no background mode")));
		 template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 5));
		 		 
		 return new BitContainer("Command qualifier", template);
	 }
	 
	 
		public int parseByteArray(byte[] source) {
			// The base parse fills every TLV, including a generic command qualifier, before it is
			// replaced below.
			int amountParsed = super.parseByteArray(source); //normal parsing 
			
			//replace the generic command qualifier with one using this command's bit layout
			CommandDetails commandDetails = getCommandDetails();
			
			// Assumes the generic qualifier is the item at index 2 of the command details and that
			// its second supported field is a ByteArrayVF holding the raw qualifier bytes; any
			// other layout makes the cast fail with a ClassCastException.
			Item oldCommandQualifier = commandDetails.getValue().removeItem(2);
			
			//Get the ByteArrayVF that makes up the command qualifier
	 		ByteArrayVF byteArrayVF = (ByteArrayVF)oldCommandQualifier.getField(oldCommandQualifier.getSupportedFields()[1]);
			
	 		//create new command qualifier DataItem and parse byte array into this 
	 		DataItem newCommandQualifier = createCommandQualifier();	 		
	 		newCommandQualifier.parseByteArray(byteArrayVF.toByteArray());
	 		
			// The replacement is appended to the command details rather than put back at index 2.
			commandDetails.getValue().addDataItem(newCommandQualifier);
			
			// Returns only the count from the base parse, because rebuilding the qualifier reads
			// no further input.
			return amountParsed;
			}

	 /**
		 * Create a DataItem to hold the result.
		 * The DataItems returned are returned in the TERMINAL RESPONSE.
		 * @param commandQualifier  The Command Qualifier set on the 
		 * command details of this ProactiveCommand.
		 */
		 public DataItem[] createTerminalResponseDIs(int commandQualifier)
		 	{
		 	// The qualifier argument is not used; every Open Channel response gets a channel
		 	// status, a bearer description and a buffer size, in that order.
		 	return new DataItem[]{
		 		new ChannelStatus(),
		 		new BearerDescription(),
		 		new BufferSize()
			};
		 	} 

	 public void onDemandLinkEstablishment(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			// Clears only bit 0x01; for example 0x05 becomes 0x04.
			tempCmdQualifier = tempCmdQualifier & 0xFE;
			getCommandDetails().setCommandQualifier(tempCmdQualifier);			
		}
	 
	 public boolean isOnDemandLinkEstablishment(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			return ((tempCmdQualifier & 0x01) == 0) ? true : false;
		}
	 
	 public void immediateLinkEstablishment(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			// Sets only bit 0x01; for example 0x04 becomes 0x05.
			tempCmdQualifier = tempCmdQualifier | 0x01;
			getCommandDetails().setCommandQualifier(tempCmdQualifier);			
		}
	 
	 public boolean isImmediateLinkEstablishment(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			return ((tempCmdQualifier & 0x01) == 0x01) ? true : false;
		}
	 
	 public void setNoBackgroundMode(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			// Clears only bit 0x04; for example 0x05 becomes 0x01.
			tempCmdQualifier = tempCmdQualifier & 0xFB;
			getCommandDetails().setCommandQualifier(tempCmdQualifier);			
		}
	 
	 public void setImmediateLinkEstablishedInBackgroundMode(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			// Sets bit 0x04 and leaves bit 0x01 as it was; for example 0x00 becomes 0x04.
			tempCmdQualifier = tempCmdQualifier | 0x04;
			getCommandDetails().setCommandQualifier(tempCmdQualifier);			
		}
	 public boolean isNoBackgroundMode(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			return ((tempCmdQualifier & 0x04) == 0) ? true : false;
		}
	 public boolean isImmediateLinkEstablishmentInBackgroundMode(){
			int tempCmdQualifier = getCommandDetails().getCommandQualifier();
			return ((tempCmdQualifier & 0x04) == 0x04) ? true : false;
		}
		
	 public BearerDescription getBearerDescription(){
			return (BearerDescription)find("Bearer Description");			
		}  
		 
	 public BufferSize getBufferSize(){
			return (BufferSize)find("Buffer Size");			
		}
	 public UICCMEInterfaceTransportLevel getUICCMeInterfaceTransportLevel(){
			return (UICCMEInterfaceTransportLevel)find("UICC/ME interface transport level");			
		}
		/**
		 * Returns the data destination address for this command, or 
		 * <code>null</code> if it has not been set.
		 */
		 public OtherAddress getDataDestinationAddress()
		 	{
		 	int smitlIndex = Groups.indexOf(getValue(), "UICC/ME interface transport level"); 
		 	// Returns null when the transport level TLV is absent or is the last child, because
		 	// then no item can follow it.
		 	if (smitlIndex == -1 || smitlIndex == getValue().size() - 1) {return null;}
		 	DataItem next = getValue().getDataItem(smitlIndex + 1);
		 	// Only an Other Address directly after the transport level counts. For example, with
		 	// the transport level at index 4, the item at index 5 is returned if it is named Other
		 	// Address. An Other Address at any other position is never returned.
		 	return next.getName().equals("Other Address")
		 		? (OtherAddress)next : null;	 
		 	}
	 
	 	
		public AlphaIdentifier getAlphaIdentifier(){
			return (AlphaIdentifier)find("Alpha identifier");	
		}
		
		public IconIdentifier getIconIdentifier(){
			return (IconIdentifier)find("Icon Identifier");	
		}
		
		public TextAttribute getTextAttribute(){
			return (TextAttribute)find("Text Attribute");	
		}


}
