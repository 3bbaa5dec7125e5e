/*
 * Circular queue of up to 300 bytes: put appends at tail, get removes from head, and both indexes
 * wrap to 0 at the end of the array. Overflow, underflow and over-flushing only print an error and
 * are never thrown: the byte is dropped or 0 is returned.
 */
package com.cytador.protocol.t1.legacy;

class BufferForBytes {
    private byte[] buffer;
    private int head;
    private int tail;
    private int numberOfEntries;
    private int bufferSize = 300;

    public BufferForBytes() {
        buffer = new byte[bufferSize];
        // Resetting head, tail and count here means a new buffer starts empty.
        this.flush();
    }

    public void put(byte item) {
        if (numberOfEntries == bufferSize)
            System.out.println("ERROR: Circular queue has overflowed");
        else {
            buffer[tail++] = item;
            if (tail == bufferSize)
                tail = 0;
            numberOfEntries++;
        }
    }

    public byte get() {
        byte value = 0;
        // On underflow 0 is returned, the same value as a stored zero byte, so callers should
        // check size() first.
        if(numberOfEntries == 0)
            System.out.println("ERROR: Circular queue has underflowed");
        else {
            value = buffer[head++];
            if(head == bufferSize)
                head = 0;
            numberOfEntries--;
        }
        return value;
    }
    
	public void flush() {
		this.numberOfEntries = 0;
		this.head = 0;
		this.tail = 0;
	}
    
    // Discards the given number of most recently added entries
	public void flush(int numberToFlush) {
		if (numberToFlush > this.numberOfEntries) {
			System.out.println("ERROR: Circular queue was overflushed");
		} else {
			// Flushing walks tail backwards because the newest entries sit just before tail.
			if (tail >= numberToFlush) {
				tail = tail - numberToFlush;
			} else {
				// Wrap-around case: with bufferSize 300, tail 2 and numberToFlush 5, tail becomes
				// 300 - (5 - 2) = 297.
				tail = bufferSize - (numberToFlush - tail);
			}
			this.numberOfEntries -= numberToFlush;
		}
	}

    public int size() {
        return this.numberOfEntries;
    }
}
