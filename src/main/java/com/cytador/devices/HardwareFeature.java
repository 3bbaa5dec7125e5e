package com.cytador.devices;

/**
 * Features which can be provided by a hardware device.
 * 
 * <ul> 
 * <li>** TIMING:			Corresponds to the different type of guard times that have to be assigned/managed on the given hardware device.</li>
 * <li>** PPS:				Corresponds to the detection of a PPS request.</li>
 * <li>** PARITY:			Corresponds to the possibility to produce parity errors.</li>
 * <li>** ELECTRICAL:		Shows if the electrical settings of the card can be modified, including power supply and clock frequency.</li>
 * <li>** SPY_DATA:		Shows if spy data can be gathered.</li>
 * </ul>	 
 *
 */
public enum HardwareFeature {

   //
   // define all features that our device might report here
   //
   TIMING, PPS, PARITY, ELECTRICAL, SPY_DATA;
    
}
