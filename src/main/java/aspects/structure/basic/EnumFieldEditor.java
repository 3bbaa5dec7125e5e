/*
 * Lets a user choose a field's value from a fixed list of strings in a combo box. The constructors
 * fill the box. startEditing then selects the entry equal to the field's current text, or shows
 * that text as editable when it is not listed, and attaches the item listener. A later selection
 * change writes the chosen string back through fromString and notifies the editor listener once.
 * stopEditing writes the value without notifying anyone.
 */
package aspects.structure.basic;

import aspects.structure.EditorListener;
import aspects.structure.Field;
import aspects.structure.FieldEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EnumFieldEditor implements FieldEditor
{
  private Field field;
  private EditorListener listener;
  private SteppedComboBox comboBox = new SteppedComboBox();
  /**
   * One shared instance, so startEditing can detach it while it sets the selection and reattach it
   * afterwards; otherwise that setup would itself fire editingStopped.
   */
  private final ItemListener itemListener = new ItemListener()
  {
      public void itemStateChanged(ItemEvent e)
      {
      	editingStopped();
      }
  };
  private String unknownText;

  public EnumFieldEditor(Field aField, String[] values, String unknownData)
  {
    initialise(aField,values);
    unknownText = unknownData;
  }

  public EnumFieldEditor(Field aField, String[] values)
  {
    initialise(aField,values);
    unknownText = null;
  }

  private void initialise(Field aField, String[] values)
  {
    field = aField;
    for (int v=0 ; v<values.length ; v++)
      comboBox.addItem(values[v]);
    Dimension d = comboBox.getPreferredSize();
    // The popup width is taken from the preferred size measured after every value has been added.
    comboBox.setPopupWidth(d.width);
  }

  @Override
  public Component getEditorComponent()
  {
    return comboBox;
  }


  @Override
  public void startEditing(EditorListener aListener)
  {
    comboBox.removeItemListener(itemListener);
    listener = aListener;

    //Select the current value in the combo box.
    //If it is not one of the values, show it as editable text.

    String current = field.toString();
    
    boolean found = false;
    for(int i = 0; i < comboBox.getItemCount(); i++ )
    {
    	// Uses an exact, case-sensitive string match, and the first matching entry wins.
    	if(comboBox.getItemAt(i).equals(current))
    	{
    		comboBox.setSelectedIndex(i); 
    		found = true;
    		break;
    	}
    	
    }

    if(!found)
    {
    	if(unknownText != null)
    	{
    		comboBox.addItem(unknownText);
    		comboBox.setSelectedIndex(comboBox.getItemCount() - 1);
    		comboBox.setEditable(false);
    	}
    	comboBox.setEditable(true);
    	comboBox.setSelectedItem(current);
    	
    }

    //Stop the editing whenever the selection changes.

    comboBox.addItemListener(itemListener);
  }


  private void editingStopped()
  {
    try
    {
      // If fromString throws, editingCancelled notifies the listener and clears it, so the null
      // check below skips editingStopped.
      field.fromString((String)comboBox.getSelectedItem());
    }
    catch (Exception e)
    {
      editingCancelled();
    }

    if (listener != null)
      listener.editingStopped();

    // Later item events notify nobody until startEditing supplies a new listener.
    listener = null;
  }


  private void editingCancelled()
  {
    if (listener != null)
      listener.editingCancelled();

    listener = null;
  }


  @Override
  public void stopEditing()
  {
    try
    {
      // Any conversion failure is swallowed here, and no listener is told.
      field.fromString((String)comboBox.getSelectedItem());
    }
    catch (Exception e)
    {
      //Ignore this error as it will get caught by the editingStopped()
    }
  }
}
