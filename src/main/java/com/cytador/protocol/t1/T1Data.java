/*
 * Holds T=1 state shared by protocol and block manager: the card or terminal role, one-bit send
 * and receive sequence numbers, both information field sizes and the buffer size, which together
 * with the outgoing size bounds each outgoing segment.
 */
package com.cytador.protocol.t1;

class T1Data
{
    private boolean isCard;
    private boolean nextSequenceOut = false;
    private boolean nextSequenceIn = false;
    private int ifsIn = 32;
    private int ifsOut = 32;
    private int bufferSize = 254;

    public T1Data(boolean isCard)
    {
        this.isCard = isCard;
    }

    public boolean isCard()
    {
        return isCard;
    }

    /**
     * Sequence numbers and both field sizes return to their start values, but the buffer size is
     * kept.
     */
    public void resetProtocol()
    {
        nextSequenceIn = false;
        nextSequenceOut = false;
        ifsIn = 32;
        ifsOut = 32;
    }

    public int getIfsIn()
    {
        return ifsIn;
    }

    public void setIfsIn(int ifsIn)
    {
        this.ifsIn = ifsIn;
    }

    public void setIfsOut(int ifsOut)
    {
        this.ifsOut = ifsOut;
    }

    public int getMaximumOutgoingLength()
    {
        // With ifsOut 32 and a buffer size of 20, each outgoing segment is at most 20 bytes.
        return Math.min(ifsOut, bufferSize);
    }


    public void setBufferSize(int bufferSize)
    {
        if (bufferSize < 1 || bufferSize > 254)
        {
            throw new IllegalArgumentException("Invalid buffer size "
                                               + bufferSize);
        }

        this.bufferSize = bufferSize;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public boolean getNextSequenceOut()
    {
        return nextSequenceOut;
    }

    public void incrementNextSequenceOut()
    {
        // Sequence numbers count modulo 2, so flipping the flag is the increment.
        nextSequenceOut = !nextSequenceOut;
    }

    public boolean getNextSequenceIn()
    {
        return nextSequenceIn;
    }

    public void incrementNextSequenceIn()
    {
        nextSequenceIn = !nextSequenceIn;
    }
}
