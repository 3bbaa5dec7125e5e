package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class Duration extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = -5978484459157952939L;
	public static final String TLV_NAME = "Duration";
	public static final int TLV_TAG = 0x04;

    // data items
    private static final String TU_STR = "Time unit"; 
    private static final String TI_STR = "Time interval";

    /**
     * Unit codes follow a fixed order, and setTimeUnit's range check relies on them being
     * contiguous.
     */
    public static final int MINUTES = 0x0;
    public static final int SECONDS = 0x1;
    public static final int TENTHS_OF_SECONDS = 0x2;
    
    /**
     * Byte enumeration to manage the supported time units
     */
	private static ByteEnumCoding timeUnitTypes = new ByteEnumCoding();
    static
	{
		timeUnitTypes.addEnumItem(MINUTES,"Minutes");
		timeUnitTypes.addEnumItem(SECONDS,"Seconds");
		timeUnitTypes.addEnumItem(TENTHS_OF_SECONDS,"Tenths of seconds");
	}

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	private static synchronized DataTemplate getStaticTemplate()
	{
	
		if (template == null)
		{
			// create it and populate
    		template = new DataItemTemplate();
			
			template.addDataItem(new ByteDI(TU_STR,timeUnitTypes));
			template.addDataItem(new ByteDI(TI_STR,NumericCoding.DECIMAL));

		}
		return template;

	}
	
	
    
    public Duration()
    {
    	super(TLV_NAME,TLV_TAG);
    	initialise();
    }
    
    @Override
    protected void initialiseImpl()
    {
    	// The defaults make a fresh object 30 seconds long.
    	super.initialiseImpl();
    
    	//Set defaults
    	this.setTimeUnit(SECONDS);
    	this.setTimeInterval(30);
    }
    
    
    /**
     * Set the value of the Time Unit parameter.
     * @param unit Time Unit
     * @return boolean - true if successful, else false.
     */
    public boolean setTimeUnit(int unit)
    {
    	boolean ret = false;//variable holds the return value of the method i.e. SUCCESS or FAILURE
    	ByteDI tempTimeUnit = (ByteDI)find(TU_STR);
        if(tempTimeUnit==null)
        {
        	return ret;
        }
        // Codes outside 0..2 are rejected and the stored unit is left unchanged.
        if( unit>=MINUTES && unit <= TENTHS_OF_SECONDS ) //Check for values within the range of valid units 
        {
        	tempTimeUnit.setValue((byte)unit);
            ret = true;
        }
        return ret;
    }

    /**
     * Get the value of the time unit parameter. 
     * @return int 
     */
    public int getTimeUnit()
    {
       return getByteDIAsInt(TU_STR);
    }
    
    /**
     * Set the value of the Time Interval parameter.
     * @param interval Time Interval
     * @return boolean - true if successful, else false.
     */
    public boolean setTimeInterval(int interval)
    {
       // Stored as one byte, so intervals above 255 cannot be represented.
       return setByteDIValue(TI_STR,interval);

    }

    /**
     * Get the value of the time interval parameter. 
     * @return int 
     */
    public int getTimeInterval()
    {
       return getByteDIAsInt(TI_STR);
    }
    
    /**
     * Get the duration in milliseconds.
     * @return -1 if the time unit of the DurationTLV object is not valid
     */
    public long getDurationAsLong()
    {
      // Converts to milliseconds. For example, 30 seconds gives 30*1000 = 30000, and 5 minutes
      // gives 300000.
      long duration = 0;
      int timeInterval = getTimeInterval();
      int timeUnit = getTimeUnit(); 
      switch(timeUnit)
      {
    	case MINUTES:
    		// This uses int arithmetic before widening to long; 10*60*100 = 60000 ms per minute.
    		duration =  (timeInterval*10*60*100);//in milliseconds
    		break;
    	case SECONDS:
    		duration =  (timeInterval*10*100);
    		break;
    	case TENTHS_OF_SECONDS:
        	duration =  (timeInterval*100);
        	break;
        default:
        	// -1 also covers a missing unit item, because getTimeUnit then returns -1.
        	duration = -1;//Not a valid value of the timeUnit
        	break;
      }
      return duration;
    }
    
}
