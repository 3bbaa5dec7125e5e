package aspects.structure.data;

/**
* Groups a number of bit handlers together into a contiguous block.
* The BitContainer is represented on the wire by a byte array.
* Its layout is defined by a BitDataTemplate which specifies in detail exactly
* how a number of bit handlers are packed into a byte array.
*/
public class BitContainer extends BitHandlerGroup implements DataItem
{
	static final long serialVersionUID = 188369469676614001L;

	/**
	* The default rule used when converting the bits of a container
	* to a byte array.
	*/
	public static final BitContainerRule DEFAULT = new FixedLengthBitContainerRule(1,false,true);

	private BitDataTemplate template;

	/**
	* Constructor for a BitContainer.
	* The container will be empty.
	*/
	public BitContainer(String name)
	{
		this(name, null);
	}

	/**
	* Constructor for a bit BitContainer.
	*/
	public BitContainer(String name, BitDataTemplate template)
	{
		super(name, "<Bit Container>");
		this.template = template;
	}
	
	/**
	* Returns the length of the data in the container.
	* The bit length is rounded up to a whole number of bytes.
	* @return Length of the data in the container in bytes.
	*/
	@Override
	public int length()
	{
		int bitLength = bitLength();
		//round up to the next whole number of bytes.
		return ((bitLength - 1) / 8) + 1;
	}

	/**
	* Returns true if any of the items in the container are initialised.
	*/
	@Override
	public boolean isInitialised()
	{
		for (int index = 0; index < size(); index++)
		{
			BitItem item = getBitItem(index);
			if (item.isInitialised())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	* Returns the length of the container in bits.
	* @return The length of the container if the bits are concatenated.
	*/
	private int bitLength()
	{
		int length = 0;
		for (int i = 0; i < size(); i++)
		{
			BitItem item = getBitItem(i);
			length += item.length();
		}
		return length;
	}

	/**
	* Returns the data held in the container as a byte array.
	* This will always be a whole number of bytes.
	* @return The container data represented as a byte array.
	*/
	@Override
	public byte [] toByteArray()
	{
		BitItem[] items = toBitItemArray();		
		return getTemplate().toByteArray(items);
	}
	
	/**
	* Sets the content of the container from a byte array.
	* @param source Byte array from which the container is initialised.
	* @return The number of bytes used by the array.
	*/
	@Override
	public int parseByteArray(byte[] source)
	{
		// Events stay suspended while items are replaced, so listeners do not see the container
		// half rebuilt.
		suspendEventFiring();
		BitItem[] items = getTemplate().parseByteArray(source);
		removeAllItems();
		for (int i = 0; i < items.length; i++)
		{
			addItem(items[i]);
		}
		resumeEventFiring();
		// The return value is recomputed from the parsed items, not from how many bytes of the
		// source were read.
		return length();
	}

	/**
	* Alias for parseByteArray().
	*/
	@Override
	public int fromByteArray(byte[] source)
	{
		return parseByteArray(source);
	}

	/**
	* Clear the container and removes all data items from it.
	*/
	@Override
	public void clear()
	{
		removeAllItems();
	}

	/**
	* Deletes the items in the container.
	*/
	@Override
	public void removeAllItems()
	{
		suspendEventFiring();
		// Items are removed from the end so that the remaining indexes stay valid.
		for (int i = size() - 1; i >= 0; i--)
		{
			removeItemImpl(i);
		}
		resumeEventFiring();
	}

	/**
	* Initialise the container based on its template.
	*/
	@Override
	public final void initialise()
	{
		// initialise is final; subclasses override initialiseImpl instead, so the event suspension
		// always brackets the work.
		suspendEventFiring();
		initialiseImpl();
		resumeEventFiring();
	}
	
	/**
	* Implementation of the business logic for initialise.
	*/
	protected void initialiseImpl()
	{
		clear();
		BitItem[] newItems = getTemplate().createBasicStructure();
		if (newItems != null)
		{
			// Every item is added before any is initialised, so an item's initialise can already
			// see the whole container.
			for (int i = 0; i < newItems.length; i++)
			{
				addItem(newItems[i]);
			}
			for(int i = 0; i < newItems.length; i++)
			{
				newItems[i].initialise();
			}
		}
	}

	/**
	* Returns the template for the container.
	*/
	protected BitDataTemplate getTemplate()
	{
		if (template == null)
		{
			// The default template is created lazily on first use and then kept.
			template = createDefaultTemplate();
		}
		return template;
	}

	/**
	* Creates a Default Template.
	*/
	protected BitDataTemplate createDefaultTemplate()
	{
		return new BitFieldTemplate();
	}

	/**
	* Name of the container.
	* Enables the name of a container to be changed after creation.
	*/
	@Override
	public void setName(String name)
	{
		super.setName(name);
	}
}
