package aspects.structure.basic;

import aspects.structure.EditorListener;
import aspects.structure.Field;
import aspects.structure.FieldEditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * The TextFieldEditor class follows the FieldEditor design pattern
 * and provides an editor class for a field of text.
 *
 */
public class TextFieldEditor implements FieldEditor
{  
   /**
    * Shared with subclasses, which fill it in from their own getEditorComponent.
    */
   protected Field field;
   private EditorListener listener;

   //Note that this attribute is protected so that subclasses may access it,
   //thus not having to recast every access of it in the superclass as only
   //the text manipulating components are inherited, not all the JAVA ones

   protected JTextComponent textComp;

   public TextFieldEditor(Field field)
   {
      this.field = field;
   }


   public Component getEditorComponent()
   {  
      textComp = new JTextField();

      setUpKeys(textComp);

      //Set the initial value
      //If the value is an object of multiple lines, then
      //just show the first line.
      //use a TextAreaEditor if all lines are wanted
      

      int lines = field.getNumberOfLinesOfText();
      if (lines == 0 )
         textComp.setText("");
      else
         textComp.setText(field.getLineOfText(0));

      return textComp;
   }

   /**
    * Escape cancels and Enter stops editing; subclasses add keys after calling this.
    */
   protected void setUpKeys(JTextComponent tc)
   {
      Keymap map = JTextComponent.addKeymap(null, tc.getKeymap());
      tc.setKeymap(map);

         //Make Escape remove edit mode
         KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
         class CancelEditAction extends AbstractAction
         {
            public void actionPerformed(ActionEvent e)
            {
               editingCancelled();
            }
         }
         map.addActionForKeyStroke(esc, new CancelEditAction());


         //Make Enter remove edit mode
         KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
         class StopEditAction extends AbstractAction
         {
            public void actionPerformed(ActionEvent e)
            {
               editingStopped();
            }
         }
         map.addActionForKeyStroke(enter, new StopEditAction());

   }

   /**
    * getEditorComponent must have been called first, otherwise textComp is still null.
    */
   public void startEditing(EditorListener listener)
   {
      this.listener =  listener;
      Font f = textComp.getFont();
      textComp.setFont(new Font(f.getName(),Font.ITALIC,f.getSize()));
      textComp.requestFocus();
   }


   /**
    * If stopEditing rejects the data, listeners are cancelled and cleared first, so editingStopped
    * is not sent.
    */
   private void editingStopped()
   {
      stopEditing();

      if (listener != null)
         listener.editingStopped();

      listener = null;
   }


   private void editingCancelled()
   {
      if (listener != null)
         listener.editingCancelled();

      listener = null;
   }


   /**
    * On rejected data a warning dialog is shown and editing is cancelled; the field keeps its old
    * value.
    */
   public void stopEditing()
   {
   //Extract the new data from the text field and store the value
   //in the field.
   //If the data is not accepted, display a message dialog with the
   //exception message and the title "Data not accepted", and cancel
   //the editing.

      try
      {
         field.fromString(textComp.getText());
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(null,e.getMessage(),"Data not accepted",JOptionPane.WARNING_MESSAGE);
         editingCancelled();
      }
   }

}
