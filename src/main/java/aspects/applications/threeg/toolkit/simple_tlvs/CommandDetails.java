package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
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

/**
 * <p>This class implements the concept of a simplified format TLV (compared with
 * the X.690 definition) from section 8.6 of specification TS 102 223.
 *
 * <p>An object of this class represents the "command details" TLV structure as
 * defined in section 8.6 of specification TS 102 223.
 *
 * This TLV may be used after the tag and length in the construction of other
 * TLVs in this format.
 */
public class CommandDetails extends TKT_SIMPLE_TLV {
    static final long serialVersionUID = 7902080332058448405L;

    // Define the tag for this TLV (see table 8.1 of TS 102 223)
    public static final String TLV_NAME     = "Command details";
    public static final int    TLV_TAG      = 0x01;

    // Define the parts for this TLV
    public static final String CN_STR  = "Command number";
    public static final String TOC_STR  = "Type of command";
    public static final String CQ_STR  = "Command qualifier";

    /**
     * Each instance builds its own template because the inner template reads this object's map and
     * keeps per-parse state.
     */
    private final DataItemTemplate template = new CommandDetailsTemplate();
/**
     * Constructs an object storing the default template for this TLV
     */
    protected DataTemplate createDefaultTemplate() {
        return template;
    }

    /**
     * Creates a new <code>CommandDetails</code> object with default values.
     */
    public CommandDetails() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Creates a new <code>CommandDetails</code> object with the given TLV name.
     */
    protected CommandDetails(String tlvName) {
        super(tlvName, TLV_TAG);
        initialise();
    }

    public static ByteDI createDefaultCommandQualifier() {
        return new ByteDI(CQ_STR, DEFAULT_CQ_CODING, (byte)0);
    }

    /**
     * This shared coding has no enum entries, so every qualifier value is shown as "RFU".
     */
    private static ByteEnumCoding DEFAULT_CQ_CODING = new ByteEnumCoding();
    static {
        DEFAULT_CQ_CODING.setUnknownText("RFU");
    }
    /**
     * This method overrides the one in super class to add some specific
     * initialisation code. Other methods in this class rely on the presence of
     * a particular data item in the base classes template. If this code has not
     * been executed, then those methods will behave in their default manner
     * e.g. size methods will return zero rather than the default value for that
     * field. Command number and general result vary for different top level
     * structures.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Set default values
        setCommandNumber(1);
        // The default type of command, 0x21, is written before the qualifier so that the qualifier
        // is set after the type it depends on.
        setTypeOfCommand(0x21);
        setCommandQualifier(0x00);
    }

    /**
     * @return the command number
     */
    public int getCommandNumber() {
        return getByteDIAsInt(CN_STR);
    }


    /**
     * @return the type of command
     */
    public int getTypeOfCommand() {
        return getByteDIAsInt(TOC_STR);
    }


    /**
     * @return the command qualifier
     */
    public int getCommandQualifier() {
        DataItem tempDI = (DataItem)find(CQ_STR);
        if (tempDI != null) {
            byte[] data = tempDI.toByteArray();
            if (data == null || data.length < 1) return -1;
            // The mask returns the byte as 0 to 255 rather than as a negative number.
            return data[0] & 0xFF;
        }
        return -1;
    }

    /**
     * Set the command number
     * @param value the new value
     * @return false if the field was not found
     */
    public boolean setCommandNumber(int value) {
        return setByteDIValue(CN_STR, value);
    }

    /**
     * Set the type of command
     * @param value the new value
     * @return false if the field was not found
     */
    public boolean setTypeOfCommand(int value) {
        return setByteDIValue(TOC_STR, value);
    }

    /**
     * Set the command qualifier
     * @param value the new value
     * @return false if the field was not found and replaced
     */
    public boolean setCommandQualifier(int value) {
        // The qualifier is parsed instead of set directly, so its item can be rebuilt with the
        // coding that fits the current type of command.
        return parseDataItemFromByteArray(CQ_STR, new byte[] {(byte)value});
    }

/**
     * Template Specification Section.
     *
     * The data items in this section define the contents of the TLV.
     */
    private class CommandDetailsTemplate extends DataItemTemplate {
        static final long serialVersionUID = 9001486862942430503L;

        CommandDetailsTemplate() {
            addDataItem(new ByteDI(CN_STR, NumericCoding.DECIMAL, (byte)1));
            addDataItem(new ByteDI(TOC_STR, new TypeOfCommandCoding(), (byte)0));
            // The command qualifier's meaning depends on the type of command,
            // so it is looked up from the map while parsing (see nextDataItem).
        }
        /**
         * This remembers the type of command read at index 1 so that index 2 can pick a qualifier
         * item for it. It is transient and is only valid during a parse.
         */
        private transient int typeOfCommand;

        protected DataItem nextDataItem(int itemIndex, byte[] parentData, CloneManager manager) {
            switch (itemIndex) {
                case 0 :
                    return super.nextDataItem(itemIndex, parentData, manager);
                case 1 :
                    // With no data, typeOfCommand keeps its previous value, which is 0 on a new
                    // template.
                    if (parentData == null || parentData.length < 1) return super.nextDataItem(itemIndex, parentData, manager);
                    // Set the ToC so we can pick the right command qualifier
                    typeOfCommand     = parentData[0] & 0xFF;
                    return super.nextDataItem(itemIndex, parentData, manager);
                case 2 :
                    // A null result from the map falls back to the generic RFU qualifier.
                    DataItem commandQualifier = CommandDetails.this.getMap().getCommandQualifier(typeOfCommand);
                    if (commandQualifier != null) return commandQualifier;
                    return createDefaultCommandQualifier();

                default:
                    // Returning null after three items ends the template.
                    return null;
            }
        }
    }

    private class TypeOfCommandCoding implements ByteCoding {
        static final long serialVersionUID = -8385257743276193790L;
        public int numberOfLinesOfText(byte[] data) {
            return 1;
        }
        public String getLineOfText(byte[] data, int lineNumber) throws IndexOutOfBoundsException {
            if (lineNumber != 0) throw new IndexOutOfBoundsException("lineNumber must be 0");
            // Data that is not exactly one byte, or a code the map does not know, shows as
            // "Unknown Proactive Command".
            return toString(data);
        }
        public String toString(byte[] data) {
            String name = null;
            if (data != null && data.length == 1) {
                int typeOfCommand = data[0] & 0xFF;
                name = getMap().getProactiveCommandName(typeOfCommand);
            }
            if (name == null) name = "Unknown Proactive Command";
            return name;
        }
        public byte[] toByteArray(String data, byte[] oldValue) throws Exception {
            // Text cannot be turned back into a type of command, so editing through text always
            // fails.
            throw new Exception("No Proactive Command found");
        }
        public FieldEditor  getByteEditor(Field field) {
            return new TextFieldEditor(field);
        }
    }
}
