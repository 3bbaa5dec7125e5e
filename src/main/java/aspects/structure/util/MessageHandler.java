package aspects.structure.util;

import aspects.structure.Item;

/**
* Abstract base class for a class that is responsible for ensuring that messages are
* routed in a timely manner between two different parts of the system.
*/

public abstract class MessageHandler implements Runnable
{
	protected DataQueue inQueue;
	protected DataQueue outQueue;

	public MessageHandler(DataQueue inQueue, DataQueue outQueue)
	{
		this.outQueue = outQueue;
		this.inQueue = inQueue;
	}

	public MessageHandler()
	{
	}


	/**
	* Takes messages from the input queue and passes each one to acceptMessage.
	*/
	public void run()
	{
		try
		{
			while (true)
			{
				// Checks size before removing so the thread waits on the queue monitor rather than
				// blocking inside remove.
				if (inQueue.numberOfItems() > 0)
				{
					Item applicationMessage;
					applicationMessage = (Item)inQueue.remove();
					// A message that acceptMessage fails on is reported and dropped, and the loop
					// goes on with the next one.
					try
					{
						acceptMessage(applicationMessage);
					}
					catch (RuntimeException failed){failed.printStackTrace();}
					Thread.yield();
				}
				else
				{
					synchronized (inQueue)
					{
						// Woken by notifyAll in add; an interrupt here ends the loop.
						if (inQueue.numberOfItems() == 0)
							inQueue.wait();
					}
				}
			}
		}
		catch (Exception any){any.printStackTrace();}
	}

    /**
	* This method is called when a message is received from the input queue. It knows how to
	* do something with a message.
	*/
	public abstract void acceptMessage(Item applicationMessage);


    /**
	* This method is called when a message is to be placed onto the output queue.
	*/
	public abstract void sendMessage(Item applicationMessage);

}
