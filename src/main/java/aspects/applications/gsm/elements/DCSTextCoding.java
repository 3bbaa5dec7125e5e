package aspects.applications.gsm.elements;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;

import com.cytador.textcoding.GSM7BitAlphabetPacked;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.UCS20x80Alphabet;

import java.util.StringTokenizer;

public class DCSTextCoding implements ByteCoding
{
    static final long serialVersionUID = 5738462952293668718L;

    private static final GSM7BitAlphabetUnpacked gsmUn    =
        GSM7BitAlphabetUnpacked.getInstance();

    private static final GSM7BitAlphabetPacked  gsmP       =
        GSM7BitAlphabetPacked.getInstance();

    private static final UCS20x80Alphabet               ucs20x80 =
        UCS20x80Alphabet.getInstance();

    private DCSQuery dcs;

    public static final DCSTextCoding SMS7 =
        new DCSTextCoding (new SMS_DCS (0));
    public static final DCSTextCoding SMS8 =
        new DCSTextCoding (new SMS_DCS (4));

    public DCSTextCoding (DCSQuery dcs)
    {
        this.dcs = dcs;
    }

/** Get the string representation of the supplied byte using the currently
  * selected alphabet. */
    public String toString (byte value)
    {
        // UCS2 characters take two bytes, so a single byte has no text value.
        if (dcs.isUcs2()) // then there is no such thing as one byte!
        {
            return "N/A";
        }

        return gsmUn.toString(value);
    }

/** Get the string representation of the supplied byte array using the
  * currently selected alphabet. */
    public String toString (byte[] value)
    {
        // Empty or null input gives null, so getLineOfText passes null on to
        // StringTokenizer, which throws.
        if ((value == null) || (value.length == 0))
            return null;

        else if (dcs.isUcs2())
            return ucs20x80.toString(value);
        else if (dcs.isPacked())
            return gsmP.toString(value);
        else
            return gsmUn.toString(value);
    }

    public byte[] toByteArray (String value)
    {
        if ((value == null) || (value.length() <= 0))
        {
            return null;
        }
        else
        {
            // UCS2 is checked before packed so the same DCS object decides both questions, in the
            // same order as CB_DCS.isPacked.
            if (dcs.isUcs2())
                return ucs20x80.toByteArray(value);
            else if (dcs.isPacked())
                return gsmP.toByteArray(value);
            else
                return gsmUn.toByteArray(value);
        }
    }

    public boolean setDCS (DCSQuery newdcs)
    {
        dcs = newdcs;
        return true;
    }

    public DCSQuery getDCS()
    {
        return dcs;
    }

/** Inherited method. */
    public int numberOfLinesOfText(byte [] data)
    {

        String dataAsString= toString(data);
        if (dataAsString == null)
            return 0;
        // Runs of CR and LF count as one separator, so blank lines are not counted as lines.
        StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");
        return tokenizer.countTokens();
    }

    public String getLineOfText(byte [] data, int lineNumber)
    throws IndexOutOfBoundsException
    {
        String dataAsString= toString(data);
        StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");


        // Line numbers start at 0.
        if (lineNumber < tokenizer.countTokens())
        {
                // first, skip across the lines to the one we want
            for (int i = 0; i < lineNumber; i++)
            {
                tokenizer.nextToken();
            }

            return tokenizer.nextToken();
        }

        else
        {
            throw new IndexOutOfBoundsException(
                "Requested line " + lineNumber + "but there are only " +
                tokenizer.countTokens()+ " lines.");
        }
    }

    /** Inherited method. Create a byte array from the supplied string.
      * oldValue is irrelevant. */
    public byte[] toByteArray (String data, byte oldValue[])
      throws IllegalArgumentException
    {
      if (data != null)
      {
        byte destArray[] = toByteArray(data);
        return destArray;
      }
      else
      {
        throw new IllegalArgumentException("The supplied string is null");
      }
    }

/** This method returns an editor for this field. */
    public FieldEditor getByteEditor(Field field)
    {
    	return new TextFieldEditor(field);
    }
}
