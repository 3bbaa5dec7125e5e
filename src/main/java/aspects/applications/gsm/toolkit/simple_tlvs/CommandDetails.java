/*
 * Models the simple TLV with tag 0x01: a command number, a type-of-command byte shown as a
 * proactive command name, and a command qualifier whose item type depends on the type of command.
 * The shared CommandDetailsTemplate records the type byte while the second item is parsed. It uses
 * that byte when the third item is requested, looking up the layout in TKT_BER_TLV's standard TLV
 * map and falling back to a plain hex byte. A new object starts as command 1, type 0x21, qualifier
 * 0.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

public class CommandDetails extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = -7391909071996361192L;
	public static final String TLV_NAME = "Command details";
	public static final int TLV_TAG = 0x01;

// - Command Details Elements - 
	public static final String CN_STR = "Command number";
	public static final String TOC_STR = "Type of command";
	public static final String CQ_STR = "Command qualifier";

	private static DataItemTemplate template = null;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The template is created once and shared, so its typeOfCommand field is common to every
	 * CommandDetails that uses it.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null)
			template = new CommandDetailsTemplate();

		return template;
	}

	public CommandDetails() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Fallback qualifier item, used when the standard TLV map has no layout for the current type
	 * of command.
	 */
	static public ByteDI createDefaultCommandQualifier() {
		return new ByteDI(CQ_STR, NumericCoding.HEX);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
		setCommandNumber(1);
		setTypeOfCommand(0x21);
		setCommandQualifier(0);
	}

	public int getCommandNumber() {
		return getByteDIAsInt(CN_STR);
	}

	public int getTypeOfCommand() {
		return getByteDIAsInt(TOC_STR);
	}

	public int getCommandQualifier() {
		// The qualifier item can be any type the map supplies, so its first raw byte is read
		// directly; a missing item or empty bytes give -1.
		DataItem tempDI = (DataItem) find(CQ_STR);
		if (tempDI != null) {
			byte[] data = tempDI.toByteArray();
			if (data == null || data.length < 1) {
				return -1;
			} else {
				return (data[0] & 0xFF);
			}
		} else {
			return -1;
		}
	}

	public boolean setCommandNumber(int value) {
		return setByteDIValue(CN_STR, value);
	}

	public boolean setTypeOfCommand(int value) {
		return setByteDIValue(TOC_STR, value);
	}

	public boolean setCommandQualifier(int value) {
		// Only the low eight bits survive the cast, so 0x1FF is written as 0xFF; parsing from
		// bytes lets whatever item type is in place take the value.
		byte[] data = new byte[1];
		data[0] = (byte) value;
		return parseDataItemFromByteArray(CQ_STR, data);
	}

	/**
	 * Defines the coding scheme for the Type Of Command. It's the class that
	 * will convert byte values into Strings and vice versa.
	 */
	private static class TypeOfCommandCoding implements ByteCoding {
		static final long serialVersionUID = -7112026789434555531L;

		/**
		 * Single shared instance given to the type-of-command ByteDI in CommandDetailsTemplate.
		 */
		static ByteCoding TYPE_OF_COMMAND = new TypeOfCommandCoding();

		public int numberOfLinesOfText(byte[] data) {
			return 1;
		}

		public String getLineOfText(byte[] data, int lineNumber)
			throws IndexOutOfBoundsException {
			if (lineNumber != 0) {
				throw new IndexOutOfBoundsException("lineNumber must be 0");
			} else {
				return toString(data);
			}
		}
		
		public String toString(byte[] data){
			String name = null;
			// Anything other than exactly one byte, or a byte the map does not know, falls through
			// to the "Unknown Proactive Command" text.
			if (data != null && data.length == 1) {
				int typeOfCommand = (data[0] & 0xff);
				name =
					TKT_BER_TLV.getStandardTLVMap().getProactiveCommandName(
						typeOfCommand);
			}

			return (name == null) ? "Unknown Proactive Command" : name;
		}

		/**
		 * The coding is display-only: this method always throws, so edited text can never be
		 * turned back into bytes.
		 */
		public byte[] toByteArray(String data, byte[] oldValue) throws Exception {
			// Impossible to perform this action
			throw new Exception("Unable to perform this action");
		}

		public FieldEditor getByteEditor(Field field) {
			return new TextFieldEditor(field);
		}
	} /* end class TypeOfCommandCoding */

	private static class CommandDetailsTemplate extends DataItemTemplate {
		static final long serialVersionUID = -6418687620140259761L;

		/**
		 * Holds the type of command seen at index 1 of the last parse and is read at index 2; it
		 * is transient, so it is not serialised.
		 */
		transient private int typeOfCommand;

		CommandDetailsTemplate() {
			super();

			addDataItem(new ByteDI(CN_STR, NumericCoding.DECIMAL, (byte) 1));
			addDataItem(
				new ByteDI(TOC_STR, TypeOfCommandCoding.TYPE_OF_COMMAND,
					(byte) 0));
		}

		protected DataItem nextDataItem(
			int index,
			byte[] null_data,
			CloneManager cloneManager) {

			switch (index) {
				case 0 :
					return super.nextDataItem(index, null_data, cloneManager);

				case 1 :
					// When the type byte is absent, typeOfCommand keeps its earlier value.
					if (null_data != null && null_data.length >= 1) {
						typeOfCommand = null_data[0] & 0xff;
					}
					return super.nextDataItem(index, null_data, cloneManager);

				case 2 :
					// the qualifier's layout depends on the type of command
					DataItem commandQualifier =
						TKT_BER_TLV.getStandardTLVMap().getCommandQualifier(
							typeOfCommand);
					if (commandQualifier != null) {
						return commandQualifier;
					} else {
						return CommandDetails.createDefaultCommandQualifier();
					}
			}

			// Any index above 2 returns null, so only three items are described.
			return null;
		}

	} /* end class CommandDetailsTemplate */
}
