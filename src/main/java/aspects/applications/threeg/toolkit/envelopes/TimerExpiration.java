package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerValue;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * This class supports Timer Expiration Envelopes <br>
 * 
 */
public class TimerExpiration extends TKT_BER_TLV
{

	/** Serialisation UID for this class **/
	static final long serialVersionUID = -8762759497306262413L;

	/** The name of this BER-TLV **/
	public static final String TLV_NAME = "Timer Expiration";

	/**
	 * Tag
	 */
	public static final int TLV_TAG = 0xd7;

	/**
	 * Lazily built, shared template: device identities, timer identifier and timer value, in that
	 * order.
	 */
	private static SimpleTLVTemplate template;

	/**
	 * Constructor
	 */
	public TimerExpiration()
	{
		super(TLV_NAME, TLV_TAG);

		initialise();

	}

	/**
	 * Constructor. Creates a TimerExpiration using the specified map
	 */
	public TimerExpiration(TLVMap tlvMap)
	{
		this();

		setMap(tlvMap);
		// Repeats initialise after the map is applied, so the source is reset to terminal and the
		// destination to UICC whatever the map held.
		initialise();
	}

	/**
	 * Method for accessing the default template for this class
	 */
	protected DataTemplate createDefaultTemplate()
	{

		return getStaticTemplate();
	}

	/**
	 * This method returns the template for this class to the caller and should
	 * be synchronized
	 * 
	 * @return The static template for this object
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new SimpleTLVTemplate();
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new TimerIdentifier());
			template.addDataItem(new TimerValue());
		}
		return template;
	}

	/**
	 * Initialise the object
	 */
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// source terminal, destination UICC
		getDeviceIdentities()
				.setSource(130);
		// getDeviceIdentities returns null on a lookup failure, so a missing item shows up here as
		// a NullPointerException.
		getDeviceIdentities().setDestination(
				129);
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this Timer Expiration
	 */
	public DeviceIdentities deviceIdentities()
	{
		return (DeviceIdentities) find("Device identities");
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this Timer Expiration
	 */
	public DeviceIdentities getDeviceIdentities()
	{
		try
		{
			return (DeviceIdentities) find("Device identities");
		}
		catch (Exception any)
		{
			return null;
		}
	}

	/**
	 * Returns the Timer Identifier of this TimerExpiration
	 * 
	 * @return TimerIdentifier
	 */
	public TimerIdentifier timerIdentifier()
	{
		return (TimerIdentifier) find("Timer Identifier");
	}

	/**
	 * Returns the Timer Value of this TimerExpiration
	 * 
	 * @return TimerValue
	 */
	public TimerValue timerValue()
	{
		return (TimerValue) find("Timer Value");
	}

}
