/*
 * Models the display parameters TLV (tag 0x40) as three bit-packed bytes for screen height, screen
 * width and screen effects. Each byte is laid out by a ReverseBitItemTemplate and wrapped in a
 * BitContainer, and the items fill the byte in the order they are added. All instances share one
 * template, built lazily, once, under the class lock. Accessors find items by name: counts go
 * through setBitDIFieldFromInt and getBitFieldDIAsInt, and single flags go through setBitDIValue
 * and getBitDIAsBoolean.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class DisplayParameters extends TKT_SIMPLE_TLV
{

    public static final String TLV_NAME = "Display parameters";

    public static final String NUMBER_OF_CHARS_DOWN = 
	"Number of characters supported down the ME display";
    public static final String SCRN_SIZING_PARAMS =
	"Screen sizing parameters supported";
    public static final String NUMBER_OF_CHARS_ACROSS = 
	"Number of characters supported across the ME display";
    public static final String VARIABLE_SIZED_FONTS = 
	"Variable size fonts supported";
    public static final String DISPLAY_CAN_BE_RESIZED = 
	"Display can be resized";
    public static final String TEXT_WRAPPING = 
	"Text Wrapping Supported";
    public static final String TEXT_SCROLLING = 
	"Text Scrolling Supported";
    public static final String WIDTH_REDUCTION_WHEN_IN_A_MENU = 
	"Width reduction when in a menu";

    public static final int TLV_TAG = 0x40;

    private static DataItemTemplate template = null;
	
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    /**
     * Synchronized so that concurrent first calls cannot each build and publish a template.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {
	if (template == null) {
	    template = new DataItemTemplate();
			
	    {
		// Byte 1 holds a 5-bit count, 2 reserved bits and 1 flag, which makes 8 bits.
		ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();	
		workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_DOWN, NumericCoding.DECIMAL, 5));
		// The reserved bits keep the sizing flag in its position within the byte; without them the
		// flag would move.
		addRFUBits(2, workingTemplate);
		workingTemplate.addBitItem(new BitDI(SCRN_SIZING_PARAMS, BooleanEnumCoding.YES_NO, false));
		template.addDataItem(new BitContainer("Byte 1: Screen Height", workingTemplate));
	    }

	    {
		// Byte 2 holds a 7-bit count and 1 flag, which makes 8 bits.
		ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();	
		workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_ACROSS, NumericCoding.DECIMAL, 7));
		workingTemplate.addBitItem(new BitDI(VARIABLE_SIZED_FONTS, BooleanEnumCoding.YES_NO, false));
		template.addDataItem(new BitContainer("Byte 2: Screen Width", workingTemplate));
	    }

	    {
		// Byte 3 holds three flags, 2 reserved bits and a 3-bit field, which makes 8 bits.
		ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();	
		workingTemplate.addItem(new BitDI(DISPLAY_CAN_BE_RESIZED, BooleanEnumCoding.YES_NO, false));
		workingTemplate.addItem(new BitDI(TEXT_WRAPPING, BooleanEnumCoding.YES_NO, false));
		workingTemplate.addItem(new BitDI(TEXT_SCROLLING, BooleanEnumCoding.YES_NO, false));
		// This is the same static helper as in byte 1, called through its class name.
		TKT_SIMPLE_TLV.addRFUBits(2, workingTemplate);
		workingTemplate.addItem(new BitFieldDI(WIDTH_REDUCTION_WHEN_IN_A_MENU, NumericCoding.DECIMAL, 3));
		template.addDataItem(new BitContainer("Byte 3: Screen Effects", workingTemplate));
	    }

	}

	return template;
    }

    //Display Parameters
    public DisplayParameters()
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    /**
     * Nothing beyond the base initialisation happens here, so every field starts at the template's
     * defaults.
     */
    protected void initialiseImpl()
    {
	super.initialiseImpl();
    }


    /**
     * The field is 5 bits wide, so counts from 0 to 31 can be held.
     */
    public boolean setCharsDown(int charsDown)
    {
	return setBitDIFieldFromInt(NUMBER_OF_CHARS_DOWN, charsDown);
    }
    public int getCharsDown()
    {
	return getBitFieldDIAsInt(NUMBER_OF_CHARS_DOWN);
    }

    /**
     * The field is 7 bits wide, so counts from 0 to 127 can be held.
     */
    public boolean setCharsAcross(int charsAcross)
    {
	return setBitDIFieldFromInt(NUMBER_OF_CHARS_ACROSS, charsAcross);
    }
    public int getCharsAcross()
    {
	return getBitFieldDIAsInt(NUMBER_OF_CHARS_ACROSS);
    }

    /**
     * The field is 3 bits wide, so values from 0 to 7 can be held.
     */
    public boolean setWidthReduction(int widthReduction)
    {
	return setBitDIFieldFromInt(WIDTH_REDUCTION_WHEN_IN_A_MENU, widthReduction);
    }
    public int getWidthReduction()
    {
	return getBitFieldDIAsInt(WIDTH_REDUCTION_WHEN_IN_A_MENU);
    }


    /**
     * Sets the single sizing flag in byte 1; the return value says whether the helper could set
     * it.
     */
    public boolean setScreenSizingParameters(boolean supports)
    {
	return setBitDIValue(SCRN_SIZING_PARAMS, supports);
    }
    public boolean supportsScreenSizingParameters()
    {
	return getBitDIAsBoolean(SCRN_SIZING_PARAMS);
    }


    /**
     * Sets the flag in the top slot of byte 2, next to the 7-bit width count.
     */
    public boolean setVariableSizeFonts(boolean supports)
    {
	return setBitDIValue(VARIABLE_SIZED_FONTS, supports);
    }
    public boolean supportsVariableSizeFonts()
    {
	return getBitDIAsBoolean(VARIABLE_SIZED_FONTS);
    }

    /**
     * The three byte-3 flags come first in that byte's template, ahead of the reserved bits.
     */
    public boolean setDisplayCanBeResized(boolean supports)
    {
	return setBitDIValue(DISPLAY_CAN_BE_RESIZED, supports);
    }
    public boolean isDisplayCanBeResized()
    {
	return getBitDIAsBoolean(DISPLAY_CAN_BE_RESIZED);
    }

    public boolean setTextWrapping(boolean supports)
    {
	return setBitDIValue(TEXT_WRAPPING, supports);
    }
    public boolean supportsTextWrapping()
    {
	return getBitDIAsBoolean(TEXT_WRAPPING);
    }

    public boolean setTextScrolling(boolean supports)
    {
	return setBitDIValue(TEXT_SCROLLING, supports);
    }
    public boolean supportsTextScrolling()
    {
	return getBitDIAsBoolean(TEXT_SCROLLING);
    }
}
