package com.cytador.applications.gsm.filesystem;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog box for entering a PIN code.
 */
public class ScannerPinDialog extends Dialog
{
//*************************************************************
// CONSTRUCTORS
//*************************************************************
/**
 * Constructor with the default CHV1 prompt.
 * 
 * @param modal boolean Is the popup dialog modal?
 */
public ScannerPinDialog(boolean modal)
{
    // A new ownerless Frame is created to parent the dialog, so it can be shown without an
    // application window.
    this(new Frame(), "Enter CHV1", modal);
}

/**
 * Constructor specifying the prompt label and modality.
 * 
 * @param title java.lang.String
 * @param modal boolean Is the popup dialog modal?
 */
public ScannerPinDialog(String title, boolean modal)
{
    this(new Frame(), title, modal);
}

/**
 * Constructor specifying the owner, prompt label and modality.
 * 
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean Is the popup dialog modal?
 */
public ScannerPinDialog(Frame owner, String title, boolean modal)
{
    this(owner, modal);
    // The prompt text gets a trailing colon, replacing the default "Enter CHV1:" that the
    // delegated constructor sets.
    label1.setText(title + ":");
}

/**
 * Constructor specifying the owner and modality.
 * 
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public ScannerPinDialog(Frame owner, boolean modal)
{
    super(owner, modal);

    // With a null layout, the bounds below are absolute pixel positions inside the client area.
    // addNotify later shifts them by the window insets.
    setLayout(null);
    setBackground(Color.lightGray);
    setSize(194,98);
    setVisible(false);
    label1.setText("Enter CHV1:");
    add(label1);
    label1.setBounds(6,6,90,40);
    add(textFieldPin1);
    textFieldPin1.setBounds(95,12,85,24);
    OK.setActionCommand("button");
    OK.setLabel("OK");
    add(OK);
    OK.setBounds(30,54,60,24);
    Cancel.setActionCommand("button");
    Cancel.setLabel("Cancel");
    add(Cancel);
    Cancel.setBounds(102,54,60,24);
    setTitle("PIN Entry");

	// event handling
    SymWindow aSymWindow = new SymWindow();
    addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    OK.addActionListener(lSymAction);
    Cancel.addActionListener(lSymAction);
    // Pressing Enter in the PIN field is routed to the same handler as the OK button.
    textFieldPin1.addActionListener(lSymAction);
}

/**
 * Grows the dialog and shifts its components by the insets, once.
 */
@Override
public void addNotify()
{
	// The size is captured before the peer exists, because the peer makes the insets known. The
	// stored size is then treated as the client area.
	Dimension d = this.getSize();
    super.addNotify();

    // addNotify can run again when the dialog is re-shown. Without this guard, the size and
    // component offsets would grow by the insets on every call.
    if (fComponentsAdjusted)
    {
        return;
    }

    setSize(getInsets().left + getInsets().right + d.width,
    		getInsets().top + getInsets().bottom + d.height);
    
    Component components[] = this.getComponents();
    for (int i = 0; i < components.length; i++)
    {
        Point pos = components[i].getLocation();
        pos.translate(getInsets().left, getInsets().top);
        components[i].setLocation(pos);
    }

    fComponentsAdjusted = true;
}

    /**
     * The entered PIN after OK, or null after Cancel, an invalid entry or a plain window close.
     * Callers read this after a modal show returns.
     */
    public String realPin1 = null;
    boolean fComponentsAdjusted = false;
    Label label1 = new Label();
    TextField textFieldPin1 = new TextField();
    Button OK = new Button();
    Button Cancel = new Button();

/**
 * Is the PIN code valid (4- 8 digits)?
 *  
 * @return boolean
 */
boolean pinValid()
{
	boolean pinIsValid = true;

    // A PIN is accepted only if it has 4 to 8 characters, all digits. For example "1234" passes,
    // while "123" and "12a4" fail.
    if (realPin1 == null || realPin1.length() < 4 || realPin1.length() > 8)
    {
        pinIsValid = false;
    }
    else
    {
	    for (int i = 0; i < realPin1.length(); i++)
	    {
	        if (Character.isDigit(realPin1.charAt(i)) == false)
	        {
	            pinIsValid = false;
	        }
	    }
    }

    return pinIsValid;
}


/**
 * Handles window events.
 */
class SymWindow extends WindowAdapter
{
	@Override
	public void windowClosing(WindowEvent event) {
		Object object = event.getSource();
        
		if (object == ScannerPinDialog.this)
            Dialog1_WindowClosing(event);
	}
}

void Dialog1_WindowClosing(WindowEvent event) {
    // Hide this dialog
    this.hide();
}


/**
 * Handles action events.
 */
class SymAction implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
        
		if (object == OK)
            OK_Action(event);
        else if (object == Cancel)
            Cancel_Action(event);
        else if (object == textFieldPin1)
            OK_Action(event);
	}
}

/**
 * 
 * @param event ActionEvent
 */
void OK_Action(ActionEvent event)
{
    realPin1 = textFieldPin1.getText();
    if (pinValid() == false)
    {
        // An invalid PIN is cleared rather than reported, so callers treat it the same as a
        // cancel.
        realPin1 = null;
    }
    this.setVisible(false);
}

/**
 * 
 * @param event ActionEvent
 */
void Cancel_Action(ActionEvent event)
{
    realPin1 = null;
    this.setVisible(false);
}
}
