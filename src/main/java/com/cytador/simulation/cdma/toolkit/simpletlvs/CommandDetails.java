/*
 * Models the Command details simple TLV, tag 0x01, as three bytes: command number, type of command
 * and command qualifier. The template is created per instance, and its inner classes call the
 * enclosing object's getMap() to name the command type and to choose the qualifier item. While
 * parsing, nextDataItem records the type byte at index 1 and uses it at index 2 to pick a
 * qualifier item from the map, falling back to createDefaultCommandQualifier. initialiseImpl sets
 * number 0x01, type 0x21 and qualifier 0x00.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This data object identifies a proactive command by its command number, type of command and
 * command qualifier.
 */
public class CommandDetails extends TKT_SIMPLE_TLV
{

    /**
     * Coding for the type byte: its text is the map's proactive command name, and toByteArray
     * always throws, so the type cannot be entered as text.
     */
    private class TypeOfCommandCoding implements ByteCoding
    {

        static final long serialVersionUID = -8385257743276193790L;

        @Override
        public int numberOfLinesOfText(byte[] data)
        {
            return 1;
        }

        @Override
        public String getLineOfText(byte[] data, int lineNumber) throws IndexOutOfBoundsException
        {
            // numberOfLinesOfText reports a single line, so any index other than 0 is out of
            // bounds.
            if (lineNumber != 0)
                throw new IndexOutOfBoundsException("lineNumber must be 0");
            return toString(data);
        }

        @Override
        public String toString(byte[] data)
        {
            String name = null;
            // Exactly one byte is needed, and it is read unsigned, so a byte 0xA0 gives 160; a
            // null or wrong-length array, or a type the map cannot name, shows the unknown text.
            if (data != null && (data.length == 1))
            {
                int typeOfCommand = data[0] & 0xff;

                name = getMap().getProactiveCommandName(typeOfCommand);
            }

            if (name == null)
            {
                name = "Unknown Proactive Command";
            }

            return name;
        }

        @Override
        public byte[] toByteArray(String data, byte[] oldValue) throws Exception
        {
            throw new Exception("No Proactive Command found");
        }

        @Override
        public FieldEditor getByteEditor(Field field)
        {
            return new TextFieldEditor(field);
        }

    }

    private class CommandDetailsTemplate extends DataItemTemplate
    {

        static final long serialVersionUID = 9001486862942430503L;

        /**
         * Set while parsing index 1 and read at index 2; it keeps its previous value (0 at first)
         * when the type data is null or empty.
         */
        private transient int typeOfCommand;

        CommandDetailsTemplate()
        {
            addDataItem(new ByteDI(CN_STR, NumericCoding.DECIMAL, (byte) 0x01));
            addDataItem(new ByteDI(TOC_STR, new TypeOfCommandCoding(), (byte) 0x00));
        }

        /**
         * The qualifier item returned at index 2 depends on the typeOfCommand stored at index 1,
         * so index 1 has to be handled first for the same TLV. Any index from 3 on returns null.
         */
        @Override
        protected DataItem nextDataItem(int index, byte[] data, CloneManager manager)
        {

            switch (index)
            {
                case 0:
                    return super.nextDataItem(index, data, manager);
                case 1: // type of command
                    // we use the type of command in determining
                    // the format of the command qualifier.
                    if (data != null && (data.length >= 1))
                    {
                        // unsigned byte value
                        typeOfCommand = data[0] & 0xff;
                    }
                    return super.nextDataItem(index, data, manager);
                case 2:
                    // the command qualifier data item depends on
                    // the type of command read before it

                    DataItem commandQualifier = getMap().getCommandQualifier(typeOfCommand);
                    if (commandQualifier != null)
                    {
                        return commandQualifier;
                    }
                    else
                    {
                        // return the default
                        return createDefaultCommandQualifier();
                    }
                default:
                    return null;
            }
        }
    }

    private static final long serialVersionUID = -888240757220472057L;

    public static final String TLV_NAME = "Command details";

    public static final int TLV_TAG = 0x01;

    private static final String CN_STR = "Command number";

    private static final String TOC_STR = "Type of command";

    public static final String CQ_STR = "Command qualifier";

    /**
     * Creates the default command qualifier, a single byte of value 0 shown as RFU.
     * 
     * @return the default command qualifier data item
     */
    public static ByteDI createDefaultCommandQualifier()
    {
        return new ByteDI(CQ_STR, DEFAULT_CQ_CODING, (byte) 0x00);
    }

    /**
     * Assigned in the static block below; it holds no enum items, so every qualifier value
     * displays as RFU.
     */
    private static ByteEnumCoding DEFAULT_CQ_CODING;

    static
    {
        DEFAULT_CQ_CODING = new ByteEnumCoding();
        DEFAULT_CQ_CODING.setUnknownText("RFU");
    }

    private final DataItemTemplate template = new CommandDetailsTemplate();

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return template;
    }

    public CommandDetails()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        setCommandNumber(0x01);
        setTypeOfCommand(0x21);
        setCommandQualifier(0x00);
    }

    public int getCommandNumber()
    {
        return getByteDIAsInt(CN_STR);
    }

    public int getTypeOfCommand()
    {
        return getByteDIAsInt(TOC_STR);
    }

    /**
     * Returns the first qualifier byte unsigned (0 to 255), or -1 when the item is missing or
     * holds no bytes; a map-supplied qualifier longer than one byte reports only its first byte.
     */
    public int getCommandQualifier()
    {
        DataItem tempDI = (DataItem) find(CQ_STR);

        if (tempDI != null)
        {
            byte[] data = tempDI.toByteArray();
            if (data != null && data.length >= 1)
            {
                return data[0] & 0xff; // mask
            }
            else
            {
                return -1;
            }
        }
        else
        {
            return -1;
        }
    }

    public boolean setCommandNumber(int value)
    {
        return setByteDIValue(CN_STR, value);
    }

    public boolean setTypeOfCommand(int value)
    {
        return setByteDIValue(TOC_STR, value);
    }

    /**
     * Parses a one-byte array into the qualifier item; the cast keeps only the low 8 bits, so
     * 0x1FF is stored as 0xFF.
     */
    public boolean setCommandQualifier(int value)
    {
        return parseDataItemFromByteArray(CQ_STR, new byte[] { (byte) value });
    }
}
