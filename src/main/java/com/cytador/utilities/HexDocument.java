/*
 * A Swing text document that accepts an insertion only when the whole string fits within maxLength
 * and every character, once upper-cased, is a decimal or hex digit or one of the extra allowed
 * characters. Any insertion that fails either test is dropped entirely with a beep, so no part of
 * it is kept.
 */
package com.cytador.utilities;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Only allow entry of decimal and hex digits.
 */
public class HexDocument extends PlainDocument
{
   private int maxLength;
   private List<Character> extraCharsAllowed = null;

   public HexDocument()
   {
      this(Integer.MAX_VALUE);
   }

   public HexDocument(int maxLength)
   {
      this(maxLength, new ArrayList());
   }

   public HexDocument(int maxLength, List<Character> extraCharsAllowed)
   {
      this.maxLength = maxLength;
      // A null list is replaced by an empty one, which allows only digits and A-F.
      if(extraCharsAllowed == null)
      {
         extraCharsAllowed = new ArrayList<Character>();
      }
      this.extraCharsAllowed = extraCharsAllowed;
   }

   public void insertString(int offset, String str, AttributeSet attr)
         throws BadLocationException
   {

      int totalLength = getLength();
      int stringLength = str.length();

      // The test adds the current length to the new text, so with maxLength 4 and 3 characters
      // present, pasting "AB" gives 5 and is rejected whole.
      if (totalLength + stringLength > maxLength)
      {
         Toolkit.getDefaultToolkit().beep();
         return;
      }

      // Capitalize everything
      str = str.toUpperCase();

      for (int i = 0; i < stringLength; i++)
      {
         int temp = str.charAt(i);

         // Digits and A-F pass here directly; any other character, already upper-cased, must equal
         // an entry of extraCharsAllowed.
         if (temp < '0' || temp > '9' && temp < 'A' || temp > 'F' && temp < 'a'
               || temp > 'f')
         {
            boolean allowed = false;
            for(Character character : extraCharsAllowed)
            {
               int j = character;
               if(j == temp)
               {
                  allowed = true;
                  break;
               }
            }
            if(!allowed)
            {
               Toolkit.getDefaultToolkit().beep();
               return;
            }
         }
      }

      super.insertString(offset, str, attr);
   }
}
