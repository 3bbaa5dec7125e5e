package aspects.applications.threeg.elements;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataGroupTemplateWrapper;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

// //////////////////////////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////////////////////////
/**
 * The EF<sub>Image</sub> record contains a number of descriptors of image
 * instances of the actual image objects contained in the EF<sub>IMG</sub>.
 */
public class EFImageData extends DataGroup {
	static final long serialVersionUID = -8335113862220389223L;

	public static final String NUMBER_IMAGES_STR = "Number of Actual Image Instances";

	/**
	 * Item 0 is the instance count, so descriptor n sits at item n + 1.
	 */
	public static final int DESCRIPTOR_START_POS = 1;

	private static final DataTemplate template = new Template();
	
	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Standard constructor.
	 */
	public EFImageData() {
		super("EF Image Data", template);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the number of instances of the image data described by this EF<sub>Image</sub>
	 * object.
	 * 
	 * @return an integer indicating the number of instances of image data
	 *         described by this EF<sub>Image</sub> object.
	 */
	public int numberInstances() {

		ByteDI numberImages = (ByteDI) Groups.find(this, NUMBER_IMAGES_STR,
				0);

		if (numberImages != null) {
			return numberImages.toByte() & 0xFF;
		} else {
			// A missing count item reads as zero instances.
			return 0;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the image coding scheme of the given image instance.
	 * 
	 * @return an integer type defining the image coding scheme used in the
	 *         instance encoding of the object.
	 */
	public int getImageCodingScheme(int instance) {
		return getDescriptor(instance).getImageCodingScheme();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns true if the coding scheme is basic.
	 * 
	 * @return a boolean indicating that the coding is basic, and returns "true"
	 *         if the coding is basic.
	 */
	public boolean isBasicImageCodingScheme(int instance) {
		// 0x11 marks the basic coding scheme; it is also the default that Descriptor gives a new
		// instance.
		return getImageCodingScheme(instance) == 0x11;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns true if the coding scheme is colour.
	 * 
	 * @return a boolean indicating that the coding is colour, and returns "true"
	 *         if the coding is colour.
	 */
	public boolean isColourImageCodingScheme(int instance) {
		// 0x21 marks the colour coding scheme.
		return getImageCodingScheme(instance) == 0x21;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the file identifier of this image instance.
	 * 
	 * @return the file identifier of this image instance.
	 */
	public int getFileIdentifier(int instance) {
		return getDescriptor(instance).getFileIdentifier();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the offset of this image instance.
	 * 
	 * @return the image offset in bytes of this image instance.
	 */
	public int getOffset(int instance) {
		return getDescriptor(instance).getOffset();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the length of this image instance.
	 * 
	 * @return the image length in bytes of this image instance.
	 */
	public int getLength(int instance) {
		return getDescriptor(instance).getLength();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	private Descriptor getDescriptor(int instance) {
		// No bounds check is made; an out-of-range instance fails in getItem or in the cast.
		return (Descriptor) getItem(DESCRIPTOR_START_POS + instance);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * A descriptor for the image instance.
	 */
	public static class Descriptor extends DataGroup {
		static final long serialVersionUID = 8206512812516938712L;

		public static final String WIDTH = "Width";

		public static final String HEIGHT = "Height";

		public static final String CODING = "Image Coding Scheme";

		public static final String FILE = "File Identifier";

		public static final String OFFSET = "Offset";

		public static final String LENGTH = "Length";

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Standard constructor.
		 */
		public Descriptor() {
			super("Descriptor of Image Instance");

			ByteDI width = new ByteDI(WIDTH, NumericCoding.DECIMAL,
					(byte) 0x00);
			ByteDI height = new ByteDI(HEIGHT, NumericCoding.DECIMAL,
					(byte) 0x00);
			ByteDI coding = new ByteDI(CODING, NumericCoding.HEX, (byte) 0x11);
			byte[] defFile = { 0x4F, 0x00 };
			ByteFieldDI file = new ByteFieldDI(FILE, NumericCoding.HEX,
					defFile);
			byte[] defaults = { 0x00, 0x00 };
			ByteFieldDI offset = new ByteFieldDI(OFFSET, NumericCoding.HEX,
					defaults);
			ByteFieldDI length = new ByteFieldDI(LENGTH, NumericCoding.HEX,
					defaults);

			addItem(width);
			addItem(height);
			addItem(coding);
			addItem(file);
			addItem(offset);
			addItem(length);

			// Parsing stops after the six fields, so the remaining bytes are left for the next
			// descriptor.
			setParseExcessData(false);
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Create a default template for this Group.
		 * 
		 * @return Returns a default template for this Group.
		 */
		protected DataTemplate createDefaultTemplate() {
			// Each call builds a new Descriptor to act as the template.
			return new DataGroupTemplateWrapper(new Descriptor());
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Returns the width in pixels of this image instance.
		 * 
		 * @return the width in pixels of this image instance.
		 */
		public int getWidth() {
			ByteDI width = (ByteDI) Groups.find(this, WIDTH, 0);
			return width.toByte() & 0xFF;
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Returns the height in pixels of this image instance.
		 * 
		 * @return the height in pixels of this image instance.
		 */
		public int getHeight() {
			ByteDI height = (ByteDI) Groups.find(this, HEIGHT, 0);
			return height.toByte() & 0xFF;
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Returns the image coding scheme of this image instance.
		 * 
		 * @return an integer type defining the image coding scheme used in the
		 *         instance encoding of the object.
		 */
		public int getImageCodingScheme() {
			ByteDI coding = (ByteDI) Groups
					.find(this, CODING, 0);
			return coding.toByte() & 0xFF;
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Returns the file identifier of this image instance.
		 * 
		 * @return the file identifier of this image instance.
		 */
		public int getFileIdentifier() {
			DataItem file = (DataItem) Groups.find(this, FILE, 0);
			// Two-byte big-endian value, assuming Conversions.toInt reads the bytes most
			// significant first; for example 4F 00 gives 0x4F00.
			return Conversions.toInt(file.toByteArray());
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Returns the offset of this image instance.
		 * 
		 * @return the image offset in bytes of this image instance.
		 */
		public int getOffset() {
			DataItem offset = (DataItem) Groups.find(this, OFFSET, 0);
			return Conversions.toInt(offset.toByteArray());
		}

		// ////////////////////////////////////////////////////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////
		/**
		 * Returns the length of this image instance.
		 * 
		 * @return the image length in bytes of this image instance.
		 */
		public int getLength() {
			DataItem length = (DataItem) Groups.find(this, LENGTH, 0);
			return Conversions.toInt(length.toByteArray());
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * The template for image transparent files.
	 */
	private static class Template extends DynamicDataTemplate {

		static final long serialVersionUID = -1615641629888620505L;
		/**
		 * Set when index 0 is parsed, so one Template object holds state across parses and is
		 * shared by every EFImageData.
		 */
		private int numberOfImages;

		protected DataItem nextDataItem(int index, byte[] data, CloneManager manager)
		{
			DataItem nextDataItem;
			if (index == 0)
			{
				// The first data byte is the count, masked to 0 to 255, so it decides how many
				// descriptors follow.
				numberOfImages = data[0] & 0xFF;
				nextDataItem = new ByteDI(EFImageData.NUMBER_IMAGES_STR, NumericCoding.DECIMAL);
			}
			else if (index <= numberOfImages)
			{
				nextDataItem = new Descriptor();
			}
			else
			{
				// Returning null ends the item sequence once all the counted descriptors have been
				// produced.
				nextDataItem = null;
			}
			return nextDataItem;
		}
	}
}
