package aspects.configuration;

import aspects.configuration.errors.CheckingError;
import aspects.configuration.errors.ErrorLevel;
import aspects.configuration.errors.ExecutionError;
import aspects.configuration.errors.NoError;
import aspects.configuration.errors.UnspecifiedError;
import aspects.configuration.errors.Warning;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class acts as dictionary for CResponseCodes.
 * 
 * The dictionary will be <code>Application</code> specific but available for use by
 * any <code>Script</code>
 * This class is careful to ensure its contents are serializable.
 * 
 * @see aspects.configuration.CResponseCode
 */
public class CResponseTable implements Serializable
{
	/** Required for serialization */
	static final long serialVersionUID = 2102236562391461937L;

	/**
	 * Entries whose SW2 is a wild card, keyed by SW1 alone with SW2 taken as zero, so they never
	 * collide with exact entries.
	 */
	private Hashtable wildOnes = new Hashtable(10);
	/**
	 * Entries matched on both SW1 and SW2; get() looks here before falling back to the wild card
	 * table.
	 */
	private Hashtable normalOnes = new Hashtable(20);
	
	private final static byte wild = (byte)0;
	private CResponseCode defaultGoodResponse = new CResponseCode(wild,wild,"No Process complete value defined",normal);
   
   
	/**Set up the types of code*/
	public final static ErrorLevel notSpecified = new UnspecifiedError();
	public final static NoError normal = new NoError();
	public final static Warning warning = new Warning();
	public final static ExecutionError executionError = new ExecutionError();
	public final static CheckingError checkingError = new CheckingError();

	private Integer keyValue(byte sw1, byte sw2)
	{
      // Bytes are signed, so values of 0x80 and above add negatively; for example 0x90,0x00 gives
      // -112*256 + 0 = -28672. Keys stay distinct for each pair, but they are not the unsigned
      // status word.
      return new Integer(sw1*256 + sw2);
   }

	/**
	 *  Adds the status word details to the Dictionary.
	 *  @param SW1 The first Status Word (most significant)
	 *  @param SW2 The second Status Word (least significant)
	 *  @param s String description of SW1 and SW2
	 *  @param e the error level as <code>NoError</code>,<code>Warning</code>,...
	 */
	public CResponseCode put(byte SW1, byte SW2, String s, ErrorLevel e)
	{
		CResponseCode newCode = new CResponseCode(SW1,SW2,s,e);
		Integer key = keyValue(SW1,SW2);
		// A second put with the same SW1 and SW2 replaces the earlier entry without warning.
		normalOnes.put(key,newCode);
		return newCode;
	}

	/**
	 *  Adds a status word whose SW2 value is a wild card to the Dictionary.
	 */
	public CResponseCode put(byte SW1, String s, ErrorLevel e)
	{
		CResponseCode newCode = new CResponseCode(SW1,s,e);
		// Wild card entries always use SW2 zero in the key, so one SW1 holds at most one wild card
		// entry.
		Integer key = keyValue(SW1,(byte)0);
		wildOnes.put(key,newCode);
		return newCode;
	}

	/**
	 * Adds a response code to the table.
	 * @param code A fully populated CResponseCode object
	 * @return The code that was added.
	 */
	public CResponseCode put(CResponseCode code)
	{
		Integer key;
		// The code's own wild card flag picks the table, so a code added here can later be removed
		// by the same rule.
		if(code.valueIndicatedBySW2())
		{
			key = keyValue(code.getSW1(),(byte)0);
			wildOnes.put(key,code);
		}
		else
		{
			key = keyValue(code.getSW1(),code.getSW2());
			normalOnes.put(key,code);
		}
		return code;
	}

	/**
	 *  Adds the status word details to the Dictionary.
	 *
	 *  @param SW1 The first Status Word (most significant)
	 *  @param SW2 The second Status Word (least significant)
	 *  @param s String description of SW1 and SW2
	 *  @param e the error level
	 */
	public CResponseCode put(int SW1, int SW2, String s, ErrorLevel e)
	{
		return this.put((byte)SW1,(byte)SW2,s,e);
	}

	/**
	 *  Adds the status word details to the Dictionary.
	 *
	 *  @param SW1 The first Status Word (most significant)
	 *  @param s String description of SW1 and SW2
	 *  @param e the error level
	 */
	public CResponseCode put(int SW1, String s, ErrorLevel e)
	{
		return this.put((byte)SW1,s,e);
	}

	/**
	 * Gets the Status Word details from the dictionary
	 *
	 * @param SW1 The first Status Word (most significant)
	 * @param SW2 The second Status Word (least significant)
	 * @return The associated response code, or null if none is found
	 */
	public CResponseCode get(byte SW1, byte SW2)
	{
		Integer key;
		CResponseCode x;
		key = keyValue(SW1,SW2);
		x = (CResponseCode) normalOnes.get(key);
		// An exact match wins over a wild card entry for the same SW1.
		if (x!=null) return x;
		key = keyValue(SW1,(byte)0);
		x = (CResponseCode) wildOnes.get(key);
		if (x!=null)
		{
			// The stored wild card entry is shared, so it is copied before SW2 is filled in;
			// setting SW2 on the stored object would change it for every later lookup.
			x = x.copy();
			x.setSW2(SW2);
		}
		return x;
	}

	/**
	 * Returns an array of all of the response codes in the table.
	 * @return An array containing all of the response codes in the table.
	 */
	public CResponseCode[] getAll()
	{
		// Sized from both tables, so the array holds every entry with no trailing nulls; order
		// follows hashtable enumeration, not insertion.
		CResponseCode[] codes = new CResponseCode[wildOnes.size() + normalOnes.size()];
		int count = 0;

		Enumeration enumeration = normalOnes.elements();
		while(enumeration.hasMoreElements())
		{
			codes[count++] = (CResponseCode) enumeration.nextElement();
		}
		enumeration = wildOnes.elements();
		while(enumeration.hasMoreElements())
		{
			codes[count++] = (CResponseCode) enumeration.nextElement();
		}
		return codes;
	}
	
	
	/**
	 * Removes a given response code from the table.  The response code is identified by its SW1
	 * and SW2 bytes.
	 * @param code The response code object to remove from the table.
	 * @return The response code object that was removed, or null if the parameter <em>code</em> was
	 * not found in the table.
	 */
	public CResponseCode remove(CResponseCode code)
	{
		if(code == null)
			return null;
		
		Integer key;
		// Uses the same table choice as put(CResponseCode), so a code is removed from the table it
		// was added to.
		if(code.valueIndicatedBySW2())
		{
			key = keyValue(code.getSW1(),(byte)0);
			return (CResponseCode)wildOnes.remove(key);
		}
		else
		{
			key = keyValue(code.getSW1(),code.getSW2());
			return (CResponseCode)normalOnes.remove(key);
		}
	}

	/**
	 * Sets the default good response code.
	 *
	 * @param statusWord A fully set up <code>CResponseCode</code>
	 */
	public void setDefaultGoodResponse(CResponseCode statusWord)
	{
		// No null check; a null here makes getDefaultGoodResponse() return null.
		defaultGoodResponse = statusWord;
	}

	public CResponseCode getDefaultGoodResponse()
	{
		return defaultGoodResponse;
	}
}
