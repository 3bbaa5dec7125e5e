package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This TLV represents the display parameters of the terminal display.
 */

public class DisplayParameters extends TKT_SIMPLE_TLV
{
	
	
	private static final long serialVersionUID = -2334669950354329182L;
	
	public static final String TLV_NAME = "Display parameters";
	
	private static final String NUMBER_OF_CHARS_DOWN = "Number of characters supported down the terminal display";
	private static final String SCRN_SIZING_PARAMS = "Screen Sizing Parameters supported";
	private static final String NUMBER_OF_CHARS_ACROSS = "Number of characters supported across the terminal display";
	private static final String VARIABLE_SIZED_FONTS = "Variable size fonts supported";
	private static final String DISPLAY_CAN_BE_RESIZED  = "Display can be resized";
	private static final String TEXT_WRAPPING = "Text Wrapping supported";
	private static final String TEXT_SCROLLING = "Text Scrolling supported";
	private static final String WIDTH_REDUCTION_WHEN_IN_A_MENU = "Width reduction when in a menu";
	
	private static final int TLV_TAG = 0x40;
	
	@Override
    protected DataTemplate createDefaultTemplate() {

    	return getStaticTemplate();
    }

    /**
     * Three bytes built bit by bit with ReverseBitItemTemplate; the order of items within each
     * byte sets their bit positions.
     */
    private static synchronized DataTemplate getStaticTemplate()
	{

		if (template == null)
		{

			template = new DataItemTemplate();
			
            ReverseBitItemTemplate workingTemplate = new ReverseBitItemTemplate();
            
            // Byte 1: Screen Height
			workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_DOWN, NumericCoding.DECIMAL,5));
			// RFU padding keeps the byte at a full 8 bits; removing it would shift the flag that
			// follows.
			addRFUBits(2,workingTemplate);
			workingTemplate.addBitItem(new BitDI(SCRN_SIZING_PARAMS,BooleanEnumCoding.YES_NO,false));
		
			
			template.addDataItem(new BitContainer("Byte 1: Screen Height",workingTemplate));
			
			// Byte 2: Screen Width
			workingTemplate = new ReverseBitItemTemplate();
			
			// 7-bit count plus one flag makes up byte 2, so the character count must be 0..127.
			workingTemplate.addItem(new BitFieldDI(NUMBER_OF_CHARS_ACROSS, NumericCoding.DECIMAL,7));
			workingTemplate.addBitItem(new BitDI(VARIABLE_SIZED_FONTS,BooleanEnumCoding.YES_NO,false));
			
			template.addDataItem(new BitContainer("Byte 2: Screen Width",workingTemplate));

			// Byte 3: Screen Effects
			workingTemplate = new ReverseBitItemTemplate();
			
			// Three flags, 2 RFU bits and a 3-bit width reduction fill byte 3, so the width
			// reduction must be 0..7.
			workingTemplate.addItem(new BitDI(DISPLAY_CAN_BE_RESIZED,BooleanEnumCoding.YES_NO,false));
			workingTemplate.addItem(new BitDI(TEXT_WRAPPING,BooleanEnumCoding.YES_NO,false));
			workingTemplate.addItem(new BitDI(TEXT_SCROLLING,BooleanEnumCoding.YES_NO,false));
			addRFUBits(2,workingTemplate);
			workingTemplate.addItem(new BitFieldDI(WIDTH_REDUCTION_WHEN_IN_A_MENU, NumericCoding.DECIMAL,3));
		
			
			template.addDataItem(new BitContainer("Byte 3: Screen Effects",workingTemplate));
			
		
		}
		return template;

	}

	// create the template here
    private static DataItemTemplate template;

    
    public DisplayParameters()
    {
    	super(TLV_NAME,TLV_TAG);
    	initialise();
    }
    
    @Override
    protected void initialiseImpl()
    {
    	super.initialiseImpl();
    }
    
    /**
     * The value must fit the 5-bit field, 0..31.
     */
    public boolean setCharsDown(int charsDown)
    {
    	return setBitDIFieldFromInt(NUMBER_OF_CHARS_DOWN, charsDown);
    }

    public int getCharsDown()
    {
    	return getBitFieldDIAsInt(NUMBER_OF_CHARS_DOWN);
    }
    
    public boolean setCharsAcross(int charsAcross)
    {
    	return setBitDIFieldFromInt(NUMBER_OF_CHARS_ACROSS,charsAcross);
    }

    public int getCharsAcross()
    {
    	return getBitFieldDIAsInt(NUMBER_OF_CHARS_ACROSS);
    }

    
    public boolean setWidthReduction(int widthReduction)
    {
    	return setBitDIFieldFromInt(WIDTH_REDUCTION_WHEN_IN_A_MENU,widthReduction);
    }

    public int getWidthReduction()
    {
    	return getBitFieldDIAsInt(WIDTH_REDUCTION_WHEN_IN_A_MENU);
    }

    
	/**
     * Set the Screen Sizing Parameters Supported Flag. 
     * 
     * @param supports the Screen Sizing Parameters Supported Flag. 
     */
    public boolean setScreenSizingParameters(boolean supports)
    {
    	return setBitDIValue(SCRN_SIZING_PARAMS,supports);
    }
    /**
     * Get the Screen Sizing Parameters Supported Flag. 
     * 
     * @return the Screen Sizing Parameters Supported Flag. 
     */
    public boolean supportsScreenSizingParameters()
    {
    	return getBitDIAsBoolean(SCRN_SIZING_PARAMS);
    }
    /**
     * Set the the variable sized fonts supported Flag. 
     * 
     * @param supports the variable sized fonts supported flag
     */
    public boolean setVariableSizeFonts(boolean supports)
    {
		return setBitDIValue(VARIABLE_SIZED_FONTS,supports);    	
    }
    /**
     * Get the variable sized fonts supported Flag. 
     * 
     * @return the variable sized fonts supported Flag. 
     */
    public boolean supportsVariableSizeFonts()
    {
    	return getBitDIAsBoolean(VARIABLE_SIZED_FONTS);
    }
    /**
     * Set the Display Can be Resized Flag. 
     * 
     * @param supports the Display Can be Resized Flag. 
     */
    public boolean setDisplayCanBeResized(boolean supports)
    {
    	return setBitDIValue(DISPLAY_CAN_BE_RESIZED,supports);
    }
    /**
     * Get the Display Can be Resized Flag. 
     * 
     * @return the Display Can be Resized Flag. 
     */
    public boolean isDisplayCanBeResized()
    {
    	return getBitDIAsBoolean(DISPLAY_CAN_BE_RESIZED);
    }
    
    /**
     * Set the Text wrapping Flag. 
     * 
     * @param supports the Text Wrapping Flag. 
     */
    public boolean setTextWrapping(boolean supports)
    {
    	return setBitDIValue(TEXT_WRAPPING,supports);
    }
    /**
     * Get the Text Wrapping Flag. 
     * 
     * @return the Text Wrapping Flag. 
     */
    public boolean supportsTextWrapping()
    {
    		return getBitDIAsBoolean(TEXT_WRAPPING);
    }
    /**
     * Set the Text scrolling Flag. 
     * 
     * @param supports the Text Scrolling Flag. 
     */
    public boolean setTextScrolling(boolean supports)
    {
    	return setBitDIValue(TEXT_SCROLLING,supports);
    }
    /**
     * Get the Text Scrolling Flag. 
     * 
     * @return the Text Scrolling Flag. 
     */
    public boolean supportsTextScrolling()
    {
    	return getBitDIAsBoolean(TEXT_SCROLLING);
    }
 
}
