package aspects.structure.util;

/**
* This class holds Data in a thread-safe manner. Adding blocks while the queue
* is full and removing blocks while it is empty; the size of the data hosted is
* fixed at creation of the instance.
*/
public class DataQueue
{
	/**
	 * Capacity fixed at construction; head, tail and noOfElements index a circular buffer of this
	 * length.
	 */
	private int size;
	private Object[] theObjects;
	private int head = 0;
	private int tail = 0;
	private int noOfElements = 0;
	private boolean verbose = false;

	public DataQueue()
	{
		this("<DataQueue>", 10);
	}

	public DataQueue(int size)
	{
		this("<DataQueue>", size);
	}

	public DataQueue(String aName)
	{
		this(aName, 10);
	}

	/**
	 * The name is accepted but not stored, so every constructor behaves the same apart from
	 * capacity.
	 */
	public DataQueue(String aName, int size)
	{
		this.size = size;
		theObjects = new Object[size];
	}


	public int numberOfItems()
	{
		return noOfElements;
	}

	public int maxNumberOfElements()
	{
		return size;
	}

	public boolean isFull()
	{
		return (noOfElements == size);
	}

	public boolean isEmpty()
	{
		return noOfElements == 0;
	}

	/**
	 * Blocks while full, always returns true; an interrupt is swallowed and the wait resumes.
	 */
	public synchronized boolean add(Object aObject) throws IllegalStateException
	{
		//Wait till queue frees up
		while(noOfElements == size)
		{
			try
			{
				wait();
			}
			catch(InterruptedException e)
			{
			}
		}

		theObjects[tail] = aObject;
		noOfElements++;
		tail++;
		//Make it circular
		if (tail == size)
			tail = 0;

		// notifyAll rather than notify, since producers and consumers wait on the same monitor.
		notifyAll();

		return true;
	}

	public synchronized Object remove() throws IllegalStateException
	{
		Object tempGroup;

		//Hang around for something to arrive
		while(noOfElements == 0)
		{
			try
			{
				wait();
			}
			catch(InterruptedException e)
			{
			}
		}

		
		tempGroup = theObjects[head];
		// Clearing the slot drops the queue's reference so the removed object can be collected.
		theObjects[head] = null;
		noOfElements--;
		head++;
		//Make it circular
		if (head == size)
			head = 0;

		notifyAll();

		//Return the group to the caller
		return tempGroup;
	}
}
