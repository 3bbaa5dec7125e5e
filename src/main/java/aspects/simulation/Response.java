/*
 * Pairs optional response data with a status word; the constructor taking only a status word
 * leaves the data null rather than empty.
 */
package aspects.simulation;

/**
 * Defines an ISO 7816 response
 *
 */
public class Response
{
    private byte[] responseData;
    private int statusWord;

    public Response(byte[] responseData, int statusWord)
    {
        this.responseData = responseData;
        this.statusWord = statusWord;
    }

    public Response(int statusWord)
    {
        this.statusWord = statusWord;
    }

    public byte[] getResponseData()
    {
        return responseData;
    }

    public int getStatusWord()
    {
        return statusWord;
    }
}
