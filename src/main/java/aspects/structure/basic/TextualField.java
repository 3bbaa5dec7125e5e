package aspects.structure.basic;

import aspects.structure.FieldEditor;
import aspects.structure.TextProperties;

/**
 * A TextualField is the concrete implementation for a piece of
 * textual data.  The implementation does not wrap the text but does
 * allow the multiple lines of text to be displayed.
 *
 */
public class TextualField extends AbstractField
{
   static final long serialVersionUID = 8993290234515789265L;

   /**
    * The string used to represent the system specific line separator.
    */
   private static final String LINE_SEPARATOR = System.getProperty("line.separator");

   /**
    * The length of the line separator string.
    */
   private static final int LINE_SEPARATOR_LENGTH = LINE_SEPARATOR.length();

   /**
    * The text stored by the field.
    */
   private String text;

   /**
    * The default value for the text in the field to be used if no text
    * is specified.
    */
   private String defaultText = "";

   /**
    * The indices into the text of the start of each line.
    * The lineNumbers array holds at each index the location in the text
    * that the corresponding line starts.
    * Calculations in relation to the lineNumbers space exclude the line
    * separator at the end of each line.
    * This is null until it is needed, which also marks whether it needs
    * calculating.
    * Note that this array is transient and is not serialized.
    */
   private transient int[] lineNumbers;

   public TextualField(FieldListener listener, String text)
   throws IllegalArgumentException
   {
      this(listener,text,null);
   }
 
   public TextualField(FieldListener listener, String text, String defaultText)
   throws IllegalArgumentException
   {
      super(listener);

      // A null default becomes "", and a null text takes the default, so text is never null.
      this.defaultText = (defaultText != null ? defaultText : "");
      this.text = (text != null ? text : this.defaultText);
   }

   public void fromString(String value)
   throws Exception
   {
      setText(value);
   }

   public String getText()
   {
      return text;
   }

   public void setText(String text)
   {
      this.text = (text != null ? text : defaultText);
      // Clearing the cached line starts forces getNumberOfLinesOfText to recompute them for the
      // new text.
      lineNumbers = null;
      listener.fieldChanged();
   }

   public String toString()
   {
      return getText();
   }

   public void setTextProperties(TextProperties textProperties)
   {
   }

   /**
    * Lines are split on the platform line separator and their start offsets are cached until the
    * text changes.
    */
   public int getNumberOfLinesOfText()
   {
      if (lineNumbers == null)  //Calculate the line number indices into the text.
      {
         int count = 0;
         // Starting one separator length before 0 makes the first search begin at offset 0.
         int index = -LINE_SEPARATOR_LENGTH; //Pretend existence of line separator at index 0.

         //Get the number of lines of text
         do
         {
            // Text with no separator, including empty text, counts as one line; "a\nb\n" with a
            // one-character separator gives three lines, the last one empty.
            count++;
            index = text.indexOf(LINE_SEPARATOR,index+LINE_SEPARATOR_LENGTH);
         } while ( index != -1 );

         //Get the indices to each of the lines
         lineNumbers = new int[count]; //Note that at least one line will always be returned. 
         lineNumbers[0] = 0;
         index = 0;
         for ( int i=1 ; i<lineNumbers.length  ; i++ )
         {
            // Each line starts just after the separator that ends the previous line; for "a\nb"
            // the starts are 0 and 2.
            index = text.indexOf(LINE_SEPARATOR,index) + LINE_SEPARATOR_LENGTH;
            lineNumbers[i] = index;
         }
      }

      return lineNumbers.length;
   }

   public String getLineOfText(int lineNumber)
   throws IndexOutOfBoundsException
   {
      int lines = getNumberOfLinesOfText();

      // Valid line numbers run from 0 to the line count minus one.
      if ( (lineNumber<0) | (lineNumber>=lines) )
         throw new IndexOutOfBoundsException("The line requested not "+
                                             "in range of the number of lines "+
                                             "of text.");

      //Get the two end point indices of the required line.
      //Note that the end of the line is not the index of the
      //location of the line separator as this is not part
      //of the real data of the text.
      //The exception is the last line which always finishes at
      //the end of the real text.

      int startIndex = lineNumbers[lineNumber];
      int endIndex;
      // The last line runs to the end of the text; other lines stop just before their separator.
      if ( lineNumber == lines - 1 )
         endIndex   = text.length();
      else
         endIndex   = lineNumbers[lineNumber+1] - LINE_SEPARATOR_LENGTH;

      return text.substring(startIndex,endIndex);
   }

   public FieldEditor getEditor()
   {
      return new TextFieldEditor(this);
   }
}
