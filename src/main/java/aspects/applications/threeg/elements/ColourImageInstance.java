package aspects.applications.threeg.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroupTemplateWrapper;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class ColourImageInstance extends ImageInstance {
    static final long serialVersionUID = -6210922225341111805L;

    public static final String COLOUR_IMAGE_INSTANCE_STR = "Colour Image instance";

    public static final String BITS_PER_RASTER = "Bits per Raster Point";
    public static final String CLUT_ENTRIES = "CLUT Entries";
    public static final String LOCATION_OF_CLUT = "Location of CLUT";

    private int imageCodingScheme;

    public ColourImageInstance() {
        super(COLOUR_IMAGE_INSTANCE_STR);

        ByteDI width = new ByteDI("Width", NumericCoding.DECIMAL, (byte)0);
        ByteDI height = new ByteDI("Height", NumericCoding.DECIMAL, (byte)0);
        ByteDI bitsPerRaster = new ByteDI(BITS_PER_RASTER, NumericCoding.DECIMAL, (byte)0);
        ByteDI CLUTEntries = new ByteDI(CLUT_ENTRIES, NumericCoding.DECIMAL, (byte)0);
        byte[] defaults = {0x00, 0x00};
        ByteFieldDI CLUTLocation = new ByteFieldDI(LOCATION_OF_CLUT, NumericCoding.HEX, defaults);
        ByteFieldDI body = new ByteFieldDI("Image body", NumericCoding.HEX, new AvailableDataLP());

        addItem(width);
        addItem(height);
        addItem(bitsPerRaster);
        addItem(CLUTEntries);
        addItem(CLUTLocation);
        addItem(body);
    }

    protected DataTemplate createDefaultTemplate() {
        return new DataGroupTemplateWrapper(new ColourImageInstance());
    }

    public int getBitsPerRaster() {
        ByteDI bitsPerRaster = (ByteDI)Groups.find(this, BITS_PER_RASTER);
        return bitsPerRaster.toByte() & 0xFF;
    }

    public int getCLUTEntries() {
        ByteDI CLUTEntries = (ByteDI)Groups.find(this, CLUT_ENTRIES);
        return CLUTEntries.toByte() & 0xFF;
    }

    public int getCLUTLocation() {
        DataItem CLUTLocation = (DataItem)Groups.find(this, LOCATION_OF_CLUT);
        return Conversions.toInt(CLUTLocation.toByteArray());
    }

    /**
     * Each raster point goes into its own output byte, right-aligned. For example, 3 body bytes at
     * 2 bits per point give ceil(3*4)=12 bytes. A zero bitsPerRaster or an empty body gives an
     * empty array; otherwise the code assumes a bitsPerRaster between 1 and 8.
     */
    public byte[] getImageBodyForDisplay() {
        byte[] imageBody = getImageBody();

        int bitsPerRaster = getBitsPerRaster();
        // A zero bits-per-raster value or an empty image body holds no raster points.
        if (bitsPerRaster == 0 || imageBody.length == 0) {
            return new byte[0];
        }
        byte[] imageBodyForDisplay =
            new byte[(int)Math.ceil(imageBody.length * (8.0 / bitsPerRaster))];

        // Index for the byte of incomplete data, if any
        int arrayPointer = 0;

        // Index for the byte in the original raster data
        int x = 0;

        // Number of bits remaining to be extracted from the current byte of image body.
        int remainingBits = 0;

        // The current byte (of image body).
        byte currentImageByte = (byte)(imageBody[x] & 0xFF);

        // The number of bits left in the current byte of image body.
        int bitIndex = 8;

        // Unpack each raster point into its own output byte, carrying points
        // that span two input bytes over to the next pass.
        while (x < imageBody.length) {
            // Finish a point that crossed a byte boundary by adding the top remainingBits of the
            // new byte to the partly built output byte.
            if (remainingBits > 0) {  // There was a byte left over from last time

                // Get the existing bits in the Image
                byte incompleteByte = imageBodyForDisplay[arrayPointer];

                // Scoot remainder of byte to the left edge. Add 0-padding after shift.
                byte rshByte = (byte)((currentImageByte & 0xFF) >>> (8 - remainingBits));

                // Update res.
                imageBodyForDisplay[arrayPointer] = (byte)(incompleteByte | rshByte);

                // This can reach zero or go below it, which makes the check further down load the
                // next input byte.
                bitIndex = bitIndex - remainingBits;

                ++arrayPointer;
                remainingBits = 0;

            } else {
                // Shift left to drop the bits already consumed.
                int lshDistance = 8 - bitIndex;

                // Scoot 8 - datumSize bits to the right. Add 0-padding after shift.
                int rshDistance = 8 - bitsPerRaster;
                // Drops the bits already used, then right-aligns the next point. For example, with
                // 3 bits per point and bitIndex 5, the shift left is 3 and the shift right is 5.
                byte lshByte = (byte)(currentImageByte << lshDistance);
                byte rshByte = (byte)((lshByte & 0xFF) >>> rshDistance);

                imageBodyForDisplay[arrayPointer] = rshByte;

                // The point runs past this byte, so the output index stays put until the next byte
                // fills in its low bits.
                if (bitIndex < bitsPerRaster) {
                    remainingBits = bitsPerRaster - bitIndex;
                } else {
                    ++arrayPointer;
                }

                bitIndex = bitIndex - bitsPerRaster;
            }

            // A value of zero or less means this byte is used up; the last pass reads no byte past
            // the end.
            if (bitIndex <= 0) {
                bitIndex = 8;
                ++x;

                if (x < imageBody.length) {
                    currentImageByte = (byte)(imageBody[x] & 0xFF);
                }
            }
        }

        return imageBodyForDisplay;
    }
}
