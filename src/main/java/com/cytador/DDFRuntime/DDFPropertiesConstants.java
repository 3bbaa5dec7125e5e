package com.cytador.DDFRuntime;

import aspects.structure.basic.BasicTextProperties;
import aspects.structure.basic.BasicTextPropertiesRep;

import java.awt.Color;
import java.awt.Font;

/**
 * <h3>Class Name</h3>
 * 
 * DDFPropertiesConstants <br>
 * 
 * <h3>Description</h3>
 * 
 * Shared text display properties.
 */
public class DDFPropertiesConstants {
    /**
     * All instances are built once in the static block and shared by every caller.
     */
    private static BasicTextPropertiesRep boldItalic = null;
    private static BasicTextPropertiesRep bluebold = null;
    private static BasicTextPropertiesRep grey = null;
    private static BasicTextPropertiesRep red = null;
    private static BasicTextPropertiesRep green = null;
    private static BasicTextPropertiesRep blue = null;
    private static BasicTextPropertiesRep badStatusWord = null;
    private static BasicTextPropertiesRep warningProcessingStatusWord = null;
    private static BasicTextPropertiesRep normalProcessingStatusWord = null;
    private static BasicTextPropertiesRep executionErrorStatusWord = null;
    private static BasicTextPropertiesRep checkingErrorStatusWord = null;

    private static BasicTextPropertiesRep procedureByte = null;
    private static BasicTextPropertiesRep channel = null;

    static {
        // create bold italic properties
        BasicTextProperties bi = new BasicTextProperties();
        // Combining the AWT style flags gives both bold and italic.
        bi.setFontStyle(Font.BOLD | Font.ITALIC);
        boldItalic = new BasicTextPropertiesRep(bi);

        // create bold blue properties
        BasicTextProperties bb = new BasicTextProperties();
        bb.setFontStyle(Font.BOLD);
        bb.setForegroundColour(Color.blue);
        bluebold = new BasicTextPropertiesRep(bb);

        // initialise the grey
        BasicTextProperties greyColour = new BasicTextProperties();
        greyColour.setForegroundColour(Color.GRAY);
        grey = new BasicTextPropertiesRep(greyColour);

        // initialise the red
        BasicTextProperties redColour = new BasicTextProperties();
        redColour.setForegroundColour(Color.RED);
        red = new BasicTextPropertiesRep(redColour);

        // initialise the green
        BasicTextProperties greenColour = new BasicTextProperties();
        // Darkened so green text stays readable on a light background.
        greenColour.setForegroundColour(Color.green.darker());
        green = new BasicTextPropertiesRep(greenColour);

        // initialise the blue
        BasicTextProperties blueColour = new BasicTextProperties();
        blueColour.setForegroundColour(Color.blue);
        blue = new BasicTextPropertiesRep(blueColour);

        // initialise the bad status word
        BasicTextProperties bad = new BasicTextProperties();
        // Yellow on red, bold, so bad status words stand out more than plain red text.
        bad.setForegroundColour(Color.YELLOW);
        bad.setBackgroundColour(Color.RED);
        bad.setFontStyle(Font.BOLD);
        badStatusWord = new BasicTextPropertiesRep(bad);

        // initialise the normal processing status word
        BasicTextProperties normalProcessing = new BasicTextProperties();
        // Same colour as the general green, but a separate instance so either can be changed
        // alone.
        normalProcessing.setForegroundColour(Color.green.darker());
        normalProcessingStatusWord = new BasicTextPropertiesRep(normalProcessing);

        BasicTextProperties warningProcessing = new BasicTextProperties();
        // Darkened orange keeps warnings readable.
        warningProcessing.setForegroundColour(Color.orange.darker());
        warningProcessingStatusWord = new BasicTextPropertiesRep(warningProcessing);

        BasicTextProperties executionError = new BasicTextProperties();
        // Yellow on black separates execution errors from checking errors, which are yellow on
        // red.
        executionError.setForegroundColour(Color.yellow);
        executionError.setBackgroundColour(Color.black);
        executionError.setFontStyle(Font.BOLD);
        executionErrorStatusWord = new BasicTextPropertiesRep(executionError);

        BasicTextProperties checkingError = new BasicTextProperties();
        checkingError.setForegroundColour(Color.yellow);
        checkingError.setBackgroundColour(Color.red);
        checkingError.setFontStyle(Font.BOLD);
        checkingErrorStatusWord = new BasicTextPropertiesRep(checkingError);

        // initialise the properties for a procedure byte
        BasicTextProperties pb = new BasicTextProperties();
        // Only the background is set, so procedure bytes keep the default text colour.
        pb.setBackgroundColour(Color.YELLOW);
        procedureByte = new BasicTextPropertiesRep(pb);

        // initialise the properties for a channel
        BasicTextProperties ch = new BasicTextProperties();
        ch.setForegroundColour(Color.black);
        ch.setFontStyle(Font.BOLD);
        channel = new BasicTextPropertiesRep(ch);
    }

    /**
     * @return the bold italic properties
     */
    public static BasicTextPropertiesRep getBoldItalic() {
        return boldItalic;
    }

    /**
     * @return the red colour properties
     */
    public static BasicTextPropertiesRep getRedColour() {
        return red;
    }

    /**
     * @return the grey colour properties
     */
    public static BasicTextPropertiesRep getGreyColour() {
        return grey;
    }

    /**
     * @return the green colour properties
     */
    public static BasicTextPropertiesRep getGreenColour() {
        return green;
    }

    /**
     * @return the blue colour properties
     */
    public static BasicTextPropertiesRep getBlueColour() {
        return blue;
    }

    /**
     * @return the bad status word properties
     */
    public static BasicTextPropertiesRep getBadStatusWordColour() {
        return badStatusWord;
    }

    /**
     * @return the procedure byte display properties
     */
    public static BasicTextPropertiesRep getProcedureByteColour() {
        return procedureByte;
    }

    /**
     * @return the bold blue properties
     */
    public static BasicTextPropertiesRep getBlueBold() {
        return bluebold;
    }

    /**
     * @return the channel properties
     */
    public static BasicTextPropertiesRep getChannelColour() {
        return channel;
    }

    /**
     * @return the normal processing status word properties
     */
    public static final BasicTextPropertiesRep getNormalProcessingStatusWord() {
        return normalProcessingStatusWord;
    }

    /**
     * @return the warning processing status word properties
     */
    public static final BasicTextPropertiesRep getWarningProcessingStatusWord() {
        return warningProcessingStatusWord;
    }

    /**
     * @return the execution error status word properties
     */
    public static final BasicTextPropertiesRep getExecutionErrorStatusWord() {
        return executionErrorStatusWord;
    }

    /**
     * @return the checking error status word properties
     */
    public static final BasicTextPropertiesRep getCheckingErrorStatusWord() {
        return checkingErrorStatusWord;
    }

    /**
     * @return the unknown status word properties
     */
    public static final BasicTextPropertiesRep getUnknownStatusWord() {
        // Unknown status words share the execution error style, not a style of their own.
        return executionErrorStatusWord;
    }
}
