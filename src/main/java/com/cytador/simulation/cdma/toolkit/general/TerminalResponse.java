package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.MapProvider;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

import com.cytador.simulation.cdma.toolkit.simpletlvs.ATResponse;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BatteryState;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BufferSize;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CallControlRequestedAction;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardAtr;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelData;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelDataLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CommandDetails;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DateTimeTimezone;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Language;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationInformation;
import com.cytador.simulation.cdma.toolkit.simpletlvs.NetworkMeasurementResults;
import com.cytador.simulation.cdma.toolkit.simpletlvs.RAPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Result;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Terminal Response Counterpart of a ProactiveCommand 
 */
public class TerminalResponse extends DataGroup
implements MapProvider
{
   /**
    * Serialisation version identifier.
    */
   private static final long serialVersionUID = -8419330116423954502L;

   /**
    * The map used to look up DataItems.
    */
   private ToolkitTLVMap tlvMap;

   /**
    * Reference to the ProactiveCommand this is responsible for. Needed to 
    * provide a context within which to initialise the TerminalResponse 
    */
   private ProactiveCommand tempProactiveCommand = null;

    /**
     * Accessor for Terminal Response message template
     */
    private static TKT_SIMPLE_TLVTemplate getTRTemplate()
    {
        // A new template is built for each TerminalResponse, so that each response binds its own
        // map provider. Every response starts from Command details, Device identities and Result,
        // in that order.
        TKT_SIMPLE_TLVTemplate template = new TKT_SIMPLE_TLVTemplate();

        // Command details
        template.addDataItem(new CommandDetails());

        // Device identities
        template.addDataItem(new DeviceIdentities());

        // result
        template.addDataItem(new Result());

        return template;
    }

    /**
     * Constructor using the standard Map to decide on DataItems
     */
    public TerminalResponse ()
    {
       this((ToolkitTLVMap)null);
    }
    
    /**
     * Constructor taking the Map used to decide on DataItems
     */
    public TerminalResponse (ToolkitTLVMap inTlvMap)
    {
        this(inTlvMap, getTRTemplate());
    }

    private TerminalResponse (ToolkitTLVMap inTlvMap, TKT_SIMPLE_TLVTemplate template)
    {
        super("Terminal response", template);

        // Set the reference from the template to this class in order to retrieve
        // the corresponding tlvMap. The getToolkitTLVMap can be called by the super
        // class
        template.setMapProvider(this);

        // A null map falls back to the standard toolkit map, so this field is never null after
        // construction.
        if(inTlvMap == null)
        {
           inTlvMap = TKT_BER_TLV.getStandardTLVMap();
        }
        this.tlvMap = inTlvMap;

        // Initialise the terminal response
        initialise();
    }

    /*
     * C O N S T R U C T O R
     */
    /**
     * Constructor
     *
     * @param proCommand the corresponding proactive command
     *
     */
    public TerminalResponse (ProactiveCommand proCommand)
    {
       // The cast assumes the command's map is a ToolkitTLVMap; any other TLVMap throws
       // ClassCastException here.
       this(proCommand, (ToolkitTLVMap)proCommand.getMap());
    }

    /**
     * Constructor
     *
     * @param proCommand the corresponding proactive command
     *
     */
    public TerminalResponse (ProactiveCommand proCommand, ToolkitTLVMap inTlvMap)
    {
       // The delegated constructor runs initialise(), which sets default details. The values
       // copied below then overwrite those defaults.
       this(inTlvMap);

       // Set the command number, type of command and command qualifier
       this.getCommandDetails().setCommandNumber(proCommand.getCommandDetails().getCommandNumber());
       this.getCommandDetails().setTypeOfCommand(proCommand.getCommandDetails().getTypeOfCommand());
       // The type and qualifier must be in place before addOptionalMembers, because they select
       // which optional items are added.
       this.getCommandDetails().setCommandQualifier(proCommand.getCommandDetails().getCommandQualifier());

       //Set the temp reference
       this.tempProactiveCommand = proCommand;

       // Check the DataItems from the integer-indexed map
       addOptionalMembers();
    }

    /**
     * Overrides the initialiseImpl method so that we may change the default Source and Destination
     * values since we know we are terminal response objects
     */
    @Override
    protected void initialiseImpl()
    {
       // The default command qualifier and device identities are set only after the parent has
       // built the template members these lookups return.
       super.initialiseImpl();
       // Existing method in CommandDetails creates DataItem
       getCommandDetails().getValue().addDataItem(CommandDetails.createDefaultCommandQualifier());

       // Default source (terminal) and destination (card) ids
       getDeviceIdentities().setSource(130);
       // The source is 130 and the destination is 129, replacing whatever defaults the template
       // items carry.
       getDeviceIdentities().setDestination(129);
    }

    /**
     * This adds the optional data items for the current command type and qualifier. Calling it
     * again appends the same items a second time.
     */
    public void addOptionalMembers()
    {
      /* Check the DataItems from the integer-indexed map
                     * NB getDataItems needs a command type and qualifier */
       CommandDetails cmdDetails = getCommandDetails();

       if (cmdDetails != null)
       {
          int type = cmdDetails.getTypeOfCommand();
          int qualifier = cmdDetails.getCommandQualifier();

          DataItem[] items = null;

          // For command type 64 the proactive command itself supplies the items
          if(type != 64)
          {
             // This returns items looked up in the map by type and qualifier. A null result adds
             // nothing.
             items = tlvMap.getTerminalResponseDIs(type, qualifier);
          }
          else if(tempProactiveCommand != null)
          {
             // Command type 64 with no proactive command, for example after the one-argument
             // constructor, adds no optional items.
             items = tempProactiveCommand.createTerminalResponseDIs(qualifier);
          }

          if (items != null)
          {
             for (int i = 0; i < items.length; i++)
                this.addDataItem(items[i]);
          }
       }

    }
    /**
     * @see aspects.structure.tlv.MapProvider#getMap()
     */
    @Override
    public TLVMap getMap ()
    {
        return tlvMap;
    }

    /*
     * D A T A   A C C E S S
     */

    /** Returns this group's 'Command details' DataItem.
        @return the corresponding DataItem. */
    public CommandDetails getCommandDetails ()
    {
        // Lookups go by name fragment, so each string must match the item's name as the map
        // defines it; a mismatch returns null rather than throwing.
        return (CommandDetails)find("Command details");
    }
    
    /** Returns this group's 'Device identities' DataItem.
        @return the corresponding DataItem. */
    public DeviceIdentities getDeviceIdentities ()
    {
        return (DeviceIdentities)find("Device identities");
    }

    /** Returns this group's 'Result' DataItem.
        @return the corresponding DataItem. */
    public Result getResult ()
    {
        return (Result)find("Result");
    }

    /** Returns this group's 'Duration' DataItem.
        @return the corresponding DataItem. */
    public Duration getDuration ()
    {
        return (Duration)find("Duration");
    }
    
    /** Returns this group's 'Text String' DataItem.
        @return the corresponding DataItem. */
    public TextString getTextString ()
    {
        return (TextString)find("Text string");
    }
    
    /** Returns this group's 'Item Identifier' DataItem.
        @return the corresponding DataItem. */
    public ItemIdentifier getItem ()
    {
        return (ItemIdentifier)find("Item identifier");
    }

    /**
     * Returns this group's 'Location Information' DataItem.
     *
     * @return The corresponding DataItem
     */
    public LocationInformation getLocationInformation()
    {
        return (LocationInformation)find("Location Information");
    }

    /**
     * Returns this group's 'Network Measurement Results' DataItem.
     * @return the corresponding dataItem
     */
    public NetworkMeasurementResults getNetworkMeasurementResults()
    {
       return (NetworkMeasurementResults)find("Network Measurement Results");
    }


   /**
    * Returns the 'Date-Time and Time zone' DataItem.
    *
    * @return The corresponding DataItem
    */
   public DateTimeTimezone getDateTimeTimezone()
   {
      return (DateTimeTimezone)find("Date-Time and Time zone");
   }

   /**
    * Returns language information item.
    * @return the corresponding data item.
    */
   public Language getLanguage()
   {
      return (Language)find("Language");
   }

   /**
    * Returns Call Control Requested Action item.
    * @return the corresponding data item.
    */
   public CallControlRequestedAction getCallControlRequestedAction()
   {
      return (CallControlRequestedAction)find("Call Control Requested Action");
   }


   /**
    * Returns a second Result dataItem, if present, otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present.
    */
   public Result getResult2()
   {
      // The second Result is the first one found at or after the position just past the first
      // Result. If there is only one Result, this returns null.
      final int pos1 = Groups.indexOf(this, "Result", 0);
      if (pos1 != -1)
         return (Result)find("Result", pos1+1);
      return null;
   }



   /**
    * Returns the Card Reader Status data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public CardReaderStatus getCardReaderStatus()
   {
      return (CardReaderStatus)find("Card Reader Status");
   }

   /**
    * Returns the Card Reader Identifier data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public CardReaderIdentifier getCardReaderIdentifier()
   {
      return (CardReaderIdentifier)find("Card Reader Identifier");
   }

   /**
    * Returns the Card ATR data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public CardAtr getCardATR()
   {
      return (CardAtr)find("Card ATR");
   }


   /**
    * Returns the R-APDU data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public RAPDU getRAPDU()
   {
      return (RAPDU)find("R-APDU");
   }


   /**
    * Returns the TimerIdentifier data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public TimerIdentifier getTimerIdentifier()
   {
      return (TimerIdentifier) find("Timer Identifier");
   }

   /**
    * Returns the TimerValue data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public TimerValue getTimerValue()
   {
      return (TimerValue)find("Timer Value");
   }

   /**
    * Returns the ATResponse data item if present,
    * otherwise null.
    *
    * @return the corresponding dataItem if present, else null if not present
    */
   public ATResponse getATResponse()
   {
      return (ATResponse)find("AT Response");
   }

   /**
    * Returns ChannelData data item if present, otherwise null
    * @return the corresponding dataItem if present, else null if not present
    */
   public ChannelData getChannelData()
   {
      return (ChannelData)find("Channel Data");
   }

   /**
    * Returns ChannelStatus data item if present, otherwise null
    * @return the corresponding dataItem if present, else null if not present
    */
   public ChannelStatus getChannelStatus()
   {
      return (ChannelStatus)find("Channel Status");
   }

   /**
    * Returns ALL ChannelStatus data items if present.
    * @return the corresponding dataItems in order of position if present, else null if not present.
    */
   public ChannelStatus[] getAllChannelStatusObjects() 
   {
      
      List<ChannelStatus> statusObjects = new ArrayList<ChannelStatus>();
      
      // This collects every Channel Status in position order by searching again from just past
      // each match.
      int index = Groups.indexOf(this, "Channel Status", 0);
      
      while (index!=-1)
      {
         
         ChannelStatus nextChannelStatus = (ChannelStatus)getItem(index);
         
         statusObjects.add(nextChannelStatus);
         
         // The search stops at the end of the group, so the lookup is never asked to start past
         // the last index.
         if ((index + 1)<size())
            index = Groups.indexOf(this, "Channel Status", index+1);
         else
            break;
      }
      
      // This returns null rather than an empty array when no Channel Status is present.
      return statusObjects.isEmpty() ? null : (statusObjects.toArray(new ChannelStatus[statusObjects.size()]));
   }
   
   /**
    * Returns BatteryState data item if present, otherwise null
    * @return the corresponding dataItem if present, else null if not present
    */
   public BatteryState getBatteryState()
   {
      return (BatteryState)find("Battery State");
   }

   /**
    * Returns ChannelDataLength data item if present, otherwise null
    * @return the corresponding dataItem if present, else null if not present
    */
   public ChannelDataLength getChannelDataLength()
   {
      return (ChannelDataLength)find("Channel Data Length");
   }

   /**
    * Returns BearerDescription data item if present, otherwise null
    * @return the corresponding dataItem if present, else null if not present
    */
   public BearerDescription getBearerDescription()
   {
      return (BearerDescription)find("Bearer Description");
   }

   /**
    * Returns BufferSize data item if present, otherwise null
    * @return the corresponding dataItem if present, else null if not present
    */
   public BufferSize getBufferSize()
   {
      return (BufferSize)find("Buffer Size");
   }

   /**
    * Utility to query whether this is a TR for the specified command type.
    * @param commandType commandType bits (i.e. without comprehension bit set)
    * @return true if this TR.
    */
   public boolean isCommandType(int commandType)
   {
      CommandDetails cd = this.getCommandDetails();
      // A missing Command details item gives false instead of throwing.
      return(cd!=null && cd.getTypeOfCommand()==commandType);
   }

    
    /*
     * H E L P E R S
     */

    private DataItem find(String nameFragment)
    {
        return (DataItem) Groups.find(this, nameFragment);
    }
    /**
     * Find a DataItem with specified name fragment, using the given index.
     * @param nameFragment substring which DataItem must contain
     * @param n index passed on to the lookup
     * @return the item if found, else null if not found
     */
    private DataItem find(String nameFragment, int n)
    {
        // The n value is passed straight to Groups.find; getResult2 uses it as the start position.
        return (DataItem) Groups.find(this, nameFragment, n);
    }


}
