package aspects.structure.basic;

import aspects.structure.Field;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * This implementation of the FieldEditor interface is for editing fields that 
 * contain large amounts of text and are aimed at allowing multiple lines.
 * This differs from the other TextFieldEditor by adding the ability to enter "newline"
 * characters by holding the shift key and pressing enter.
 * 
 *
 */
public class TextAreaEditor extends TextFieldEditor
{ 	
	private JTextArea area = null;
	
	public TextAreaEditor(Field field)
	{
		super(field);
	}
	
	
	/**
	 * Builds a fresh text area on every call and also stores it in textComp, so the inherited
	 * editing methods act on it.
	 */
	public Component getEditorComponent()
	{
		area          = new JTextArea();
        area.setText("");
        textComp      = area;
        
        setUpKeys(area);

        //Set the initial value
        //The number of rows is the number of lines in the object
        //and one extra to allow augmentation of the text when it begins to be edited.
        //The number of columns is just the length of the first line as starting point.

        area.setText("");
    	// One row more than the field's lines leaves room to type; the width comes from the first
    	// line, which always exists.
    	area.setRows(field.getNumberOfLinesOfText()+1);
    	area.setColumns(field.getLineOfText(0).length());

        for (int i=0; i<field.getNumberOfLinesOfText(); i++)
        {   
            // Lines are separated by newlines, with none after the last line.
            area.append((i > 0 ? "\n" : "") + field.getLineOfText(i));
        }
   
        return textComp;
	}
	
	protected void setUpKeys(JTextComponent tc)
	{
		super.setUpKeys(tc);

		//Some more keys are added to the keymap
		//the one being the new line entry.
		
		Keymap map = tc.getKeymap();

         //Make Shift-Enter allow new line generation
         KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                       InputEvent.SHIFT_MASK);
         class shiftEnterAction extends AbstractAction
         {
            public void actionPerformed(ActionEvent e)
            {  
            	//Simply add a newline to the text area and adjust the height
            	//so it displays the full area of the text.
            	
            	area.insert(System.getProperty("line.separator"),area.getCaretPosition());
            	// The area's rows are taken to be of equal height; the height is divided by line
            	// count minus one, so with a single line this divides by zero.
            	int rowHeight = (area.getSize().height)/(area.getLineCount()-1);
            	area.setSize(area.getSize().width,area.getSize().height+rowHeight);
            }
         }
         map.addActionForKeyStroke(shiftEnter, new shiftEnterAction());

	}
	
}
