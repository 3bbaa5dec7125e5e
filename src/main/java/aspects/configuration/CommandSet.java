package aspects.configuration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to hold descriptions of sets<br>
 * Each class should inherit from this.<br>
 * Take care with the access modifiers.<br>
 * Use '<code>private</code>' for things that you don't want shared.<br>
 * Also, note that you can put multiple commands in the class,
 * if you think that it is the best way of grouping the commands.
 * 
 */
public class CommandSet
{
	/**
	 * Given to every command added later; setApplication also pushes it to commands already held.
	 */
	private Application application;
	
	/** 
	 * This is where {@link CCommandResponse} objects reside.<br>
	 * Note: We have a container for each combination of header values,
	 * looked up from the most to the least specific.
	 * Note: We don't distinguish between Cases, i.e. Case1 through Case 4 are all added
	 * to the same container as they have the same CLA, INS, PI's value
	 */
	public final CommandContainer CLA_INS_P1_P2 = new CLA_INS_P1_P2_CommandContainer();
	public final CommandContainer CLA_INS_P1 = new CLA_INS_P1_CommandContainer();
	public final CommandContainer CLA_INS = new CLA_INS_CommandContainer();
	/**
	 * The order sets lookup precedence in instanceOf(): the most specific key is tried first, and
	 * the first match wins.
	 */
	private final CommandContainer[] containers = 
	{
		CLA_INS_P1_P2, // 1st - most
		CLA_INS_P1,
		CLA_INS // last - least
	};
	
	private String name = "Command Set";
	
	/**
	 * It is recommended that objects of this class are initially created using
	 * the alternative constructor, which gives a more meaningful name for the command set.
	 */
	protected CommandSet()
	{
	}
	

	/**
	 * The normal constructor for this class.
	 * @param name The name of the command set; null keeps the default name.
	 */
	protected CommandSet(String name)
	{
		if(name != null)
		{
			this.name = name;
		}
	}
	
	
	/**
	 * Returns the name to identify the command set. This specifies the name of the command
	 * set, not the class name which implements the command set.
	 * @return The name used to identify the command set.
	 */
	public String name()
	{
		return this.name;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return this.name() + " command set";
	}
	

	/**
	 * Returns the number of commands that are held in the command set.
	 * @return The number of commands in the command set.
	 */
	public int length()
	{
		int length = 0;
		// Sums every container; a command added to more than one container is counted each time.
		for(int i = 0; i < this.containers.length; i++)
		{
			length += this.containers[i].length();
		}
		return length;
	}


	/**
	 * This method should return the static instance of the <code>APDU</code> that
	 * the <code>thisAPDU</code> is capable of duplicating or null if
	 * it is not found.
	 * This currently means matching on CLA, INS, p1, & p2.
	 * @param thisAPDU An APDU to check against those in the <code>CommandSet</code>.
	 * @return An applicable CCommandResponse from the <code>CommandSet</code>.
	 */
	public CCommandResponse instanceOf(CCommandResponse thisAPDU)
	{
		for(int i = 0; i < this.containers.length; i++)
		{
			final CCommandResponse lookedUpAPDU = this.containers[i].instanceOf(thisAPDU);
			if(lookedUpAPDU != null)
			{
				// The stored command is the shared instance, so P1 and P2 are overwritten on it
				// and the change is seen by every later caller.
				lookedUpAPDU.setP1(thisAPDU.getP1());
				lookedUpAPDU.setP2(thisAPDU.getP2());
				return lookedUpAPDU;
			}
		}
		return null;
	}


	/**
	 * Adds a CCommandResponse to the CLA and INS container.
	 * @param thisAPDU The <code>APDU</code> to be added.
	 * @return true if successful, false otherwise.
	 */
	public boolean add(CCommandResponse thisAPDU)
	{
		return this.add(thisAPDU, this.CLA_INS);
	}


  public boolean add(CCommandResponse thisAPDU, CommandContainer container)
  {
  	// The application is set before the add, even when the add fails as a duplicate.
  	thisAPDU.setApplication(this.application);
    return container.add(thisAPDU);
  }
	
	
	/**
	 * Removes a CCommandResponse from the CLA and INS container.
	 * @param thisAPDU The <code>APDU</code> to remove
	 */
	public void remove(CCommandResponse thisAPDU)
	{
		this.remove(thisAPDU, CLA_INS);
	}


	public void remove(CCommandResponse thisAPDU, CommandContainer container)
	{
    container.remove(thisAPDU);
	}

	
	/**
	 * Associates a new application instance with the command set.  An application contains
	 * information about the application-under-test that can influence how the responses of commands
	 * are processed.
	 * @param application The new application instance to work with.
	 */
	public void setApplication(Application application)
	{
		this.application = application;
		
		for(int i = 0; i < this.containers.length; i++)
		{
			this.containers[i].setApplication(application);
		}
	}
	

	/**
	 * This will return an array containing <b>all</b> current commands in the command set.
	 */
	public CCommandResponse[] getCommands()
	{
		Vector allCommands = new Vector();

		for(int i = 0; i < this.containers.length; i++)
		{
			// A command held in several containers appears once per container.
			final CCommandResponse[] commands = this.containers[i].getCommands();
			for(int j = 0; j < commands.length; j++)
			{
				allCommands.addElement(commands[j]);
			}
		}
		CCommandResponse[] allCommandsArray = new CCommandResponse[allCommands.size()];
		allCommands.copyInto(allCommandsArray);
		return allCommandsArray;
	}


	/**
	 * Checks if there are any commands with this class value in the command set.
	 * @param value The class byte to check.
	 * @return true if the value is class of any commands in the command set,
	 * false otherwise.
	 */
	public boolean checkValidClass(int value)
	{
		CCommandResponse[] tempSet = getCommands();
		for (int i=0;i<tempSet.length;i++)
		{
			if (tempSet[i].get_Class()==value)
				return true;
		}
		return false;
	}

	/**
	 * return an array of all the command containers.
	 */
	protected CommandContainer[] getCommandContainers()
	{
		return this.containers;
	}
	
	
	/**
	 * This class is used to hold commands in sub-containers.<br>
	 * It collects together common code
	 */
	protected static abstract class CommandContainer
	{
		private Hashtable theCommands = new Hashtable();

		/**
		 * Look up a given CCommandResponse in the hashtable and return it.
		 * @param thisAPDU an element to search for
		 * @return The <code>APDU</code> it is an instance of.
		 * <b>null</b> if none currently in the container.
		 */
		public CCommandResponse instanceOf(CCommandResponse thisAPDU)
		{
			Integer lookUp = this.getAPDUKey(thisAPDU);
			return (CCommandResponse) theCommands.get(lookUp);
		}


		/**
		 * Attempts to add a new CCommandResponse object to the container.  If that
		 * object already exists then the add fails.
		 * @param thisAPDU The CCommandResponse object to add to the container.
		 * @return true if the addition was successful, false if the object to add
		 * already existed in the container.
		 */
		boolean add(CCommandResponse thisAPDU)
		{
			Integer newKey = this.getAPDUKey(thisAPDU);
			// Duplicates are refused, not replaced, so the first command for a key stays.
			if(theCommands.containsKey(newKey))
			{
				return false;
			}
			else
			{
				theCommands.put(newKey,thisAPDU);
				return true;
			}
		}
		void remove(CCommandResponse thisAPDU)
		{
			Integer existingKey = this.getAPDUKey(thisAPDU);
			theCommands.remove(existingKey);
		}

		/**
		 * This will return an array containing <b>all</b> current commands in the command container.
		 */
		CCommandResponse[] getCommands()
		{
			Enumeration enumeration = theCommands.elements();
			CCommandResponse[] array = new CCommandResponse[theCommands.size()];
			// Sized from the table, so it reads exactly size() elements.
			for(int i = 0; i < array.length; i++)
			{
				array[i] = (CCommandResponse) enumeration.nextElement();
			}
			return array;
		}
		
		
		void setApplication(Application application)
		{
			Enumeration e = this.theCommands.elements();
			while(e.hasMoreElements())
			{
				CCommandResponse apdu = (CCommandResponse)e.nextElement();
				apdu.setApplication(application);				
			}
		}

		/**
		 * return the number of elements in this container
		 */
		int length()
		{
			return theCommands.size();
		}

		/**
		 * Build up the key - for the hashtables.
		 * @param thisAPDU the <code>APDU</code> to model the key on.
		 */
		private Integer getAPDUKey(CCommandResponse thisAPDU)
		{
			return new Integer(getAPDUKeyInt(thisAPDU));
		}

		/**
		 * Overridden to build up the int key
		 * @param thisAPDU the <code>APDU</code> to model the key on.
		 */
		abstract int getAPDUKeyInt(CCommandResponse thisAPDU);
	}

	/**
	 * Used to hold CCommandResponses by CLA and INS.
	 */
	private static class CLA_INS_CommandContainer extends CommandContainer
	{
		@Override
		int getAPDUKeyInt(CCommandResponse thisAPDU)
		{
			// For example CLA 0x80, INS 0xCA gives 0x80CA, if the getters return values from 0 to
			// 255.
			return (thisAPDU.get_Class()<<8) | (thisAPDU.getInstruction());
		}
	}


	/**
	 * Used to hold CCommandResponses with CLA, INS, P1.
	 */
	private static class CLA_INS_P1_CommandContainer extends CLA_INS_CommandContainer
	{
		@Override
		int getAPDUKeyInt(CCommandResponse thisAPDU)
		{
			// Shifts the CLA/INS key up a byte before P1 is added; for example 0x80CA with P1 0x01
			// gives 0x80CA01.
			return (super.getAPDUKeyInt(thisAPDU)<<8) | (thisAPDU.getP1());
		}
	}


	/**
	 * Used to hold CCommandResponses with CLA, INS, P1 & P2.
	 */
	private static class CLA_INS_P1_P2_CommandContainer extends CLA_INS_P1_CommandContainer
	{
		@Override
		int getAPDUKeyInt(CCommandResponse thisAPDU)
		{
			// A fourth byte is shifted in, so a CLA of 0x80 or above pushes the top bit into the
			// int sign; keys stay distinct but are negative.
			return (super.getAPDUKeyInt(thisAPDU)<<8) | (thisAPDU.getP2());
		}
	}
}
