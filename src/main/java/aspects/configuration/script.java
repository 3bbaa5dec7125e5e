package aspects.configuration;

import com.cytador.devices.CardReader;
import com.cytador.devices.DeviceControl;
import com.cytador.devices.ParityErrorIndication;
import com.cytador.devices.VoltageClass;
import com.cytador.sessioncontrol.SessionControl;
import com.cytador.simulation.HardwareCommsException;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.SimulationException;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.TnTerminalControl;
import com.cytador.simulation.impl.terminal.iso.t0.T0Terminal;
import com.cytador.simulation.impl.terminal.iso.t0.T0TerminalProvider;
import com.cytador.simulation.terminal.Script;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.Preconditions;

import java.io.IOException;
import java.net.URL;

import static com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys.CARD_READER;
import static com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER;
import static com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys.ISO7816_BYTE_LAYER;
import static com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys.T0_TERMINAL_PROVIDER;
import static com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL;

/**
 * Base class for SmartStation scripts.
 *
 * <p>Subclasses implement {@link #script_body()}, {@link #endSession()} and {@link #name()}.
 * When run against a resource map, the card reader and the ISO7816 layers are obtained
 * from that map.</p>
 */
public abstract
        class script
        implements BasicInfo, Script
{
       protected CommandSet commands;
       protected Application application;

       /**
        * These four values are the set-up bytes accepted by setParityErrorInjection(int), taken
        * from ParityErrorIndication so the constants and the lookup always agree.
        */
       public static final int PARITY_OFF = ParityErrorIndication.OFF.getSetUpByte();
       public static final int PARITY_TX = ParityErrorIndication.ON_TRANSMIT_ONLY.getSetUpByte();
       public static final int PARITY_RX = ParityErrorIndication.ON_RECEIVE_ONLY.getSetUpByte();
       public static final int PARITY_BOTH = ParityErrorIndication.ON_TRANSMIT_AND_RECEIVE.getSetUpByte();

       /**
        * Severity levels in rising order, INFO lowest and FATAL highest.
        */
       public static final byte FATAL = 3;
       public static final byte ERROR = 2;
       public static final byte WARNING = 1;
       public static final byte INFO = 0;

       public static final int NO_TIMEOUT = 0;

       /**
        * The resource map for communicating with the card reader, or null if run outside of a resource map.
        */
       private ResourceMap resourceMap;

       /**
        * Our ISO7816 application layer API, or null if run outside of a resource map.
        */
       private ISO7816ApplicationTerminalLayer ISO7816ApplicationLayer;

       /**
        * Scripts run only through this entry point have a resource map set, so start(), ends() and
        * terminate() throw for them afterwards.
        */
       @Override
       public void run(ResourceMap resourceMap)
       {
              // The map must be stored before initialise() so that overrides of initialise() can
              // already reach the card reader and the ISO7816 layers.
              setResourceMap(resourceMap);

              // Invoke initialisation steps.
              initialise();

              // initialise() runs outside this try, so an exception it throws is passed on
              // unwrapped; only IOException from script_body() is turned into a
              // HardwareCommsException.
              try
              {
                     // Invoke the body of the script.
                     script_body();
              }
              catch(IOException e)
              {
                     // The IOException is kept as the cause, so the underlying I/O error stays
                     // visible to whoever handles the simulation failure.
                     throw new HardwareCommsException("Error communicating with card", e);
              }
       }

       /**
        * Store the resource map for later use.
        *
        * @param resourceMap the resource map to store for later use.
        */
       protected final void setResourceMap(ResourceMap resourceMap)
       {
              // Validate our params
              Preconditions.checkForNull("resourceMap", resourceMap);

              // Cache the ISO7816 application layer.
              ISO7816ApplicationLayer = resourceMap.getResource(ISO7816_APPLICATION_LAYER);

              // Store it for later use.
              this.resourceMap = resourceMap;
       }

       /**
        * Sets the current application and takes its command set.
        *
        * @param app An instance of the application, as part of a cartridge.
        */
       public void setApplication( Application app )
       {
              // app must not be null; the command set is taken once here, so a later change to the
              // application's command set is not picked up until this is called again.
              this.application = app;
              this.commands = app.getCommandSet();
       }

       /**
        * Obtains the current application for which this script works against.
        * @return An instance of the application itself.
        */
       public Application getApplication()
       {
              return this.application;
       }
       
       /**
        * While this may be overridden, it does nothing by default.
        */
       public void initialise() { }

       /** The main body of the script, to be implemented in subclasses. */
       public abstract void script_body() throws IOException;
       
       /**
        * Determines whether a response has completed, according to its looked-up
        * status word. Returns false if the status word is not recognised.
        *
        * @param cr the command response object to test validity of.
        *
        * @return true if the command has completed.
        */
       public boolean completed( CCommandResponse cr )
       {
              // A status word that is not recognised gives null, which is reported as not
              // completed rather than thrown.
              CResponseCode response = cr.lookUpStatusWord();

              if( response == null ) return false;

              return response.completed();
       }
       
       /**
        * Sets whether the response to commands autoGetResponses should
        * be used.
        *
        * @param on enables autoresponses if true, disables otherwise.
        */
       public void setAutoGetResponse( boolean on )
       {
              // Without a resource map this call is silently ignored.
              if (resourceMap != null)
              {
                     T0Terminal t0Terminal = null;

                     // TN_TERMINAL_CONTROL is checked first; the T0 provider is used only when no
                     // terminal control is registered.
                     if (resourceMap.isResourceAvailable(TN_TERMINAL_CONTROL))
                     {
                            TnTerminalControl tnTerminalControl = getResourceMap().getResource(TN_TERMINAL_CONTROL);

                            t0Terminal = tnTerminalControl.getT0Terminal();
                     }
                     else if (resourceMap.isResourceAvailable(T0_TERMINAL_PROVIDER))
                     {
                            T0TerminalProvider t0TerminalProvider = resourceMap.getResource(T0_TERMINAL_PROVIDER);

                            t0Terminal = t0TerminalProvider.getT0Terminal();
                     }

                     // Validate our results
                     if (t0Terminal != null)
                     {
                            // If neither resource yields a T0 terminal, the setting is dropped
                            // without error, so callers cannot tell whether it took effect.
                            t0Terminal.setAutoGetResponse(on);
                     }
              }
       }
       
       /**
        * Determines whether the response to commands will automatic
        * get responses.
        *
        * @return true if autoGetresponses are enabled.
        */
       public boolean isAutoGetResponse()
       {
              // The lookup order matches setAutoGetResponse(), so both methods act on the same T0
              // terminal.
              if (resourceMap != null)
              {
                     T0Terminal t0Terminal = null;

                     if (resourceMap.isResourceAvailable(TN_TERMINAL_CONTROL))
                     {
                            TnTerminalControl tnTerminalControl = getResourceMap().getResource(TN_TERMINAL_CONTROL);

                            t0Terminal = tnTerminalControl.getT0Terminal();
                     }
                     else if (resourceMap.isResourceAvailable(T0_TERMINAL_PROVIDER))
                     {
                            T0TerminalProvider t0TerminalProvider = resourceMap.getResource(T0_TERMINAL_PROVIDER);

                            t0Terminal = t0TerminalProvider.getT0Terminal();
                     }

                     // Validate our results
                     if (t0Terminal != null)
                     {
                            return t0Terminal.isAutoGetResponse();
                     }
              }

              // With no resource map or no T0 terminal this reports false, the same as when auto
              // GET RESPONSE is switched off.
              return false;
       }
       
       /**
        * Ends the session. Not supported when running against a resource map.
        */
       public void terminate()
       {
              // Validate our params.
              resourceMapCheck("terminate()");

              // Invoke general clean up code.
              endSession();
       }

       /**
        * This adds a command to the local representation of the available commands in the dropdown.
        */
       public void localCommand( CCommandResponse cr )
       {
              // The command is tied to the current application before being added;
              // setApplication() must have run first, or commands is still null.
              cr.setApplication( this.application );
              this.commands.add( cr );
       }

       /**
        * This adds a command to the local representation of the available commands in the dropdown.
        */
       public CCommandResponse localCommand( String name, int clazz, int instruction )
       {
              CCommandResponse cr = new CCommandResponse( name, clazz, instruction );
              localCommand( cr );
              return cr;
       }

       /**
        * This adds a command to the local representation of the available commands in the dropdown.
        */
       public CCommandResponse localCommand( String name, int clazz, int instruction, boolean cflag, boolean rflag )
       {
              CCommandResponse cr = new CCommandResponse( name, clazz, instruction, cflag, rflag );
              localCommand( cr );
              return cr;
       }

       /**
        * This is called at the end of execution, for any actions that an
        * end-to-end script may wish to carry.
        */
       protected abstract void endSession();

       /**
        * Returns the unique name of the script, for display in the UI.
        * @return The unique name of this script.
        */
       public abstract String name();

       
       /**
        * Post-process the results of a reset.
        */
       public void onResetDetected()
        {
              // Does nothing by default.
        }

       /**
        * This is called at the start of execution. Not supported when running
        * against a resource map.
        */
       public void start()
       {
              // Throws UnsupportedOperationException once a resource map has been set; otherwise
              // it does nothing.
              resourceMapCheck("start()");
       }       
       
       /**
        * This is called at the end of execution. Not supported when running
        * against a resource map.
        */
       public final void ends()
       {
              resourceMapCheck("ends()");
       }

       //////////////////////////////////////////////////////////////////////////
       //
       // Implementation of the Script interface.
       //

       /**
        * Return a human-readable name for this script.
        */
       @Override
       public String getDisplayName()
       {
              // The fully qualified class name is used, not name().
              return getClass().getName();
       }

       /**
        * Return the default application used by this script, or null if none.
        */
       @Override
       public String getDefaultApplication()
       {
              return null;
       }

       //////////////////////////////////////////////////////////////////////////
       //
       // Implementation of the BasicInfo Interface
       //

       /**
        * Return a description for this script.
        */
       @Override
       public String getDescription()
       {
              return "(no description)";
       }

       /**
        * Return an icon for this script, or null for the default icon.
        */
       @Override
       public URL getIcon()
       {
              return null;
       }

       /**
        * Switches the terminal to the given protocol, if terminal control is available.
        *
        * @return true if the protocol was switched, false otherwise.
        */
       public boolean setProtocol( int protocolIndex )
       {
              // Validate our params
              if (resourceMap != null && resourceMap.isResourceAvailable(TN_TERMINAL_CONTROL))
              {
                     // Retrieve our TnTerminalControl from our resource map.
                     TnTerminalControl terminalControl = resourceMap.getResource(TN_TERMINAL_CONTROL);

                     // Set the protocol
                     terminalControl.switchProtocol(protocolIndex);
                  
                     // true only means the switch was requested on terminal control;
                     // switchProtocol() reports no result here.
                     return true;
              }

              return false;
       }

       /**
        * Configures parity error injection and error signalling from the given set-up byte.
        *
        * @return false if no device control is available or the set-up byte is unknown.
        */
       public boolean setParityErrorInjection( int setUpByte )
       {
              // Retrieve our device control from our resource map.
              DeviceControl deviceControl = getDeviceControl();

              // Validate results.
              if (deviceControl != null)
              {
                     // Look up the parity error type for the set-up byte.
                     ParityErrorIndication errorIndication = ParityErrorIndication.getParityErrorType(setUpByte);

                     // Handle possible bad input and then invoke the parity error injection
                     if (errorIndication == null)
                     {
                            // A set-up byte other than the PARITY_ constants gives no indication
                            // and leaves the device settings unchanged.
                            return false;
                     }
                     else
                     {
                            // Parity injection and error signalling are set separately, both from
                            // the same indication.
                            deviceControl.setParityErrorInjection(errorIndication.isParityInjectionEnabled());
                            deviceControl.setErrorSignalInjection(errorIndication.isErrorSignallingEnabled());

                            return true;
                     }
              }
              else
              {
                     return false;
              }
       }

       /**
        * Returns the session control object of the connected card reader.
        * 
        * @return the session control object.
        * @throws IllegalStateException if no device control is available.
        */
       public SessionControl getSessionControl() throws IllegalStateException
       {
              // Retrieve our device control from our resource map.
              DeviceControl deviceControl = getDeviceControl();

              // Validate our results
              if (deviceControl == null)
              {
                     // Thrown rather than returning null, unlike the other device setters, which
                     // return false.
                     throw new IllegalStateException("A SmartStation3 connection is required for SessionControl.");
              }

              return deviceControl.getSessionControl();
       }

       /**
        * Sets the clock count per elementary time unit (ETU).
        * 
        * @param clockCycles the number of clockcycles
        */
       public boolean setClockCyclesPerETU( int clockCycles )
       {
              CardReader reader = null;

              // Validate our results
              if (getCardReader() != null)
              {
                     // Retrieve the card reader from the resource map.
                     reader = getCardReader();
              }

              if (reader != null)
              {
                     // The card reader is looked up twice above; the second lookup is the one
                     // used.
                     reader.getCardReaderControl().setClockCyclesPerETU(clockCycles);

                     return true;
              }
              else
              {
                     return false;
              }
       }
       
       /**
        * Sets the guard time.
        * 
        * @param guardtime the guard time to set.
        */
       public boolean setGuardTime( int guardtime )
       {
              // Retrieve our device control from our resource map.
              DeviceControl deviceControl = getDeviceControl();

              // Validate our results
              if (deviceControl != null)
              {
                     // Set the guard time.
                     deviceControl.setGuardTime(guardtime);
                     
                     return true;
              }
              else
              {
                     return false;
              }
       }
       
       /**
        * Sets the guard time variance.
        * 
        * @param guardtimeVariance the guard time variance.
        */
       public boolean setGuardTimeVariance( int guardtimeVariance )
       {
              // Retrieve our device control from our resource map.
              DeviceControl deviceControl = getDeviceControl();

              // Validate our results.
              if (deviceControl != null)
              {
                     // Set the guard time variance.
                     deviceControl.setGuardTimeVariance(guardtimeVariance);

                     return true;
              }
              else
              {
                     return false;
              }
       }

       /**
        * Sets the retransmission delay.
        *
        * @param delay the retransmission delay.
        */
       public boolean setRetransmissionDelay( int delay )
       {
              // Validate our params.
              Preconditions.checkLowerRange("retransmission delay", delay, 2);

              // Retrieve our device control from our resource map.
              DeviceControl deviceControl = getDeviceControl();

              // Validate our results.
              if (deviceControl != null)
              {
                     // Set the retransmission delay.
                     deviceControl.setRetransmissionDelay(delay);

                     return true;
              }
              else
              {
                     return false;
              }
       }

       /**
        * Sets the retransmission delay variance.
        * 
        * @param delayVariance the retransmission variance.
        */
       public boolean setRetransmissionDelayVariance( int delayVariance )
       {
              // Retrieve our device control from our resource map.
              DeviceControl deviceControl = getDeviceControl();

              // Validate our results.
              if (deviceControl != null)
              {
                     // Set the retransmission delay variance.
                     deviceControl.setRetransmissionDelayVariance(delayVariance);

                     return true;
              }
              else
              {
                     return false;
              }
       }

       /**
        * Returns the device control of the card reader.
        * 
        * @return the card reader's device control object, or null if no card reader is available.
        */
       private DeviceControl getDeviceControl()
       {
              // Validate our results
              if (getCardReader() != null)
              {
                     // Return the result
                     return getCardReader().getCardReaderControl();
                 }

                 // Null whenever there is no resource map or no card reader registered in it.
                 return null;
       }

       /**
        * Sets the card's voltage class. Returns false if no card reader is
        * available or the voltage is not supported.
        * 
        * @param volts the volts to set (5, 3 or 18 for 1.8V).
        */
       public boolean setVoltage( int volts )
       {
              CardReader reader = null;

              // Validate our results
              if (getCardReader() != null)
              {
                     // Retrieve the card reader from the resource map.
                     reader = getCardReader();
              }

              if (reader != null)
              {
                     // Determine which VoltageClass corresponds to the given voltage.
                     VoltageClass voltageClass;
                     switch( volts )
                     {
                            // 5 selects class A, 3 selects class B and 18, meaning 1.8V, selects
                            // class C; any other value leaves the voltage unchanged and returns
                            // false.
                            case 5:
                                   voltageClass = VoltageClass.CLASS_A;  break;

                            case 3:
                                   voltageClass = VoltageClass.CLASS_B;  break;

                            case 18:
                                   voltageClass = VoltageClass.CLASS_C;  break;

                            default:
                                   voltageClass = null;  break;
                     }

                     // Validate our voltageClass
                     if (voltageClass != null)
                     {
                            reader.getCardReaderControl().setVoltage(voltageClass);

                     // Return true so the caller can distinguish between a voltage set and a failed voltage set.
                     return true;
              }
              else
              {
                            // Return false as the provided volts is not supported.
                            return false;
                     }
              }
              else
              {
                     // Just return false, success could not be confirmed.
                     return false;
              }
        }

       /**
        * Sets a global timeout on the card reader, if available.
        *
        * @param msecs the new timeout in milliseconds
        * @return the provided timeout
        */
       public int setGlobalTimeout( int msecs )
       {
              CardReader reader = null;

              // Validate our results
              if (getCardReader() != null)
              {
                     // Retrieve the card reader from the resource map.
                     reader = getCardReader();
              }

              if (reader != null)
              {
                     // The value is returned unchanged whether or not a card reader was found, so
                     // the return value does not show success.
                     reader.setTimeout(msecs);
              }

              // Return the provided milliseconds.
              return msecs;
       }

       /**
        * This sends raw data directly to the card reader control, without parsing it.
        * 
        * @param data the data to send.
        * 
        * @return true if the data was successfully sent.
        */
       public boolean __control( byte[] data )
       {
              CardReader reader = null;

              // Validate our results
              if (getCardReader() != null)
              {
                     // Retrieve the card reader from the resource map.
                     reader = getCardReader();
              }

              if (reader != null)
              {
                     // Just send the command via the device control
                     return reader.getCardReaderControl().sendAnything(data);
              }
              else
              {
                     // Just return false, no success was made.
                     return false;
              }
       }

       //////////////////////////////////////////////////////////////////////////
       //
       // Convenience methods to assist with getting hold of resources.
       //

       /**
        * Return the resource map in effect for the currently running script.
        *
        * @return the resource map, or <code>null</code> if none has been set.
        */
       protected final ResourceMap getResourceMap()
       {
              return resourceMap;
       }        

       /**
        * Return the ISOByteLevelTerminalLayer from the resource map.
        *
        * @return the ISOByteLevelTerminalLayer resource.
        * @throws SimulationException if no ISOByteLevelTerminalLayer is available at this time.
        */
       protected ISOByteLevelTerminalLayer getISOByteLevelTerminalLayer()
       {
              // Unlike getCardReader(), a missing layer throws SimulationException instead of
              // returning null.
              if ((resourceMap != null) && resourceMap.isResourceAvailable(ISO7816_BYTE_LAYER))
              {
                     return resourceMap.getResource(ISO7816_BYTE_LAYER);
              }
              else
              {
                     throw new SimulationException("The configured protocol stack does not support byte-level read and write access.");
              }
       }

       /**
        * Return the ISO7816 application layer.
        *
        * @return the ISOApplicationLayer resource.
        * @throws SimulationException if no ISOApplicationLayer is available at this time.
        */
       protected ISO7816ApplicationTerminalLayer getISOApplicationTerminalLayer()
       {
             // Prefer the cached layer, otherwise look it up in the resource map.
             if ( ISO7816ApplicationLayer != null )
             {
                     // The layer cached by setResourceMap() is preferred; it can only be null if
                     // the map had no application layer when it was set.
                     return ISO7816ApplicationLayer;
             }
             else if ((resourceMap != null) && resourceMap.isResourceAvailable(ISO7816_APPLICATION_LAYER))
             {
                     return resourceMap.getResource(ISO7816_APPLICATION_LAYER);
              }
              else
              {
                     throw new SimulationException("The configured protocol stack does not support application-level read and write access.");
              }
       }

       /**
        * Returns the card reader from the resource map.
        *
        * @return the CardReader resource, or <code>null</code> if none is available.
        */
       protected CardReader getCardReader()
       {
              if ((resourceMap != null) && resourceMap.isResourceAvailable(CARD_READER))
              {
                     return resourceMap.getResource(CARD_READER);
              }
              else
              {
                     return null;
              }
       }

       /**
        * Throws if running against a resource map, where the given method is not supported.
        */
       private void resourceMapCheck( String method )
       {
              // Validate our params
              if (resourceMap != null)
              {
                     // These methods only apply when running without a resource map.
                     throw new UnsupportedOperationException(method + " is not supported when running against a resource map.");
              }
       }
}
