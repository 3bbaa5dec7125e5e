package com.cytador.utilities;

import java.util.Vector;

/**
 * A generic queue class for use in Producer-Consumer
 * problems.
 */

public class MessageQueue<T>
{
	private Object messages[];
	private int head;
	private int tail;
	private int size;
	private int noElements;
	/**
	 * Producers queue here in arrival order, so they add strictly first come, first served.
	 */
	private Vector waitingThreads = new Vector(2); //Threads waiting to add to the queue, in arrival order

	//Create a MessageQueue of size 10.
	public MessageQueue()
	{
		this(10);
	}

	//create a MessageQueue with [size] elements
	public MessageQueue(int size)
	{
		// The size must be at least 1. With 0, a producer waits on a full queue forever.
		this.size = size;
		messages = new Object[size];
		head = 0;
		tail = 0;
		noElements = 0;
	}

	/**
	 Add an item to the Queue.
	 If the queue is full, wait until
	 an element is removed.
	 */

	public synchronized boolean addMessage(T mess)
	{
		Thread thisThread = Thread.currentThread(); //ID for the current Thread
		waitingThreads.add(thisThread);
		// A producer waits until the queue has room and it is first in line. On an interrupt it
		// leaves the line, restores the interrupt and returns false.
		while ((noElements == size) || (waitingThreads.get(0) != thisThread))
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				System.err.println("MessageQueue: wait in addMessage interrupted");
				waitingThreads.remove(thisThread);
				notifyAll();
				Thread.currentThread().interrupt();
				return false;
			}

		}
		waitingThreads.remove(0);
		// head is moved forward before the store, so it always points at the newest element. With
		// size 10, the first add writes slot 1.
		head++;
		if (head == size)
			head = 0;
		messages[head] = mess;
		noElements++;
		// notifyAll, not notify, is needed because consumers and several producers all wait on
		// this one monitor.
		notifyAll();
		return true;
	}

	/**
	 Remove an item from the Queue.
	 If the queue is empty, wait until
	 an item is added.
	 */

	public synchronized T removeMessage()
	{
		while (noElements == 0)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				System.err.println("MessageQueue: wait in removeMessage was interrupted");
				Thread.currentThread().interrupt();
				return null;
			}
		}
		// tail moves forward the same way as head, so it reaches the oldest unread slot. The slot
		// is not cleared, so the queue keeps a reference to the removed message.
		tail++;
		if (tail == size)
			tail = 0;
		noElements--;
		notifyAll();
		return (T) messages[tail];
	}

	public synchronized int getNoMessages()
	{
		return noElements;
	}

	public synchronized void removeAllItems()
	{
		// Producers already waiting are notified here, since the queue now has room.
		for (int i = 0; i < messages.length; i++)
			messages[i] = null;
		head = 0;
		tail = 0;
		noElements = 0;
		notifyAll();
	}
}
