package aspects.applications.gsm.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroupTemplateWrapper;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class ColourImageInstance extends ImageInstance
{
   static final long serialVersionUID = -620384006534953743L;
    public static final String COLOUR_IMAGE_INSTANCE_STR =
        "Colour Image instance";
    public static final String BITS_PER_RASTER =
    "Bits per Raster Point";
    public static final String CLUT_ENTRIES =
        "CLUT Entries";
    public static final String LOCATION_OF_CLUT =
        "Location of CLUT";

    private int imageCodingScheme;

    public ColourImageInstance()
    {
        super(COLOUR_IMAGE_INSTANCE_STR);

        ByteDI width = new ByteDI ("Width", NumericCoding.DECIMAL,
            (byte) 0);

        ByteDI height = new ByteDI ("Height", NumericCoding.DECIMAL,
            (byte) 0);

        ByteDI bitsPerRaster = new ByteDI (BITS_PER_RASTER,
            NumericCoding.DECIMAL, (byte) 0);

        ByteDI CLUTEntries = new ByteDI (CLUT_ENTRIES, NumericCoding.DECIMAL,
            (byte) 0);

        byte defaults [] = {(byte) 0x0, (byte) 0x0};
        ByteFieldDI CLUTLocation = new ByteFieldDI (LOCATION_OF_CLUT,
            NumericCoding.HEX, defaults);


        ByteFieldDI body = new ByteFieldDI ("Image body", NumericCoding.HEX,
            new AvailableDataLP());

        addItem(width);
        addItem(height);
        addItem(bitsPerRaster);
        addItem(CLUTEntries);
        addItem(CLUTLocation);
        addItem(body);

    }

    protected DataTemplate createDefaultTemplate()
    {
        return new DataGroupTemplateWrapper (new ColourImageInstance());
    }

    public int getBitsPerRaster()
    {
        ByteDI bitsPerRaster =
            (ByteDI) Groups.find(this, BITS_PER_RASTER);

        return bitsPerRaster.toByte() & 0xFF;
    }

    public int getCLUTEntries()
    {
        ByteDI CLUTEntries =
            (ByteDI) Groups.find(this, CLUT_ENTRIES);

        return CLUTEntries.toByte() & 0xFF;
    }

    public int getCLUTLocation()
    {
        DataItem CLUTLocation =
            (DataItem) Groups.find(this, LOCATION_OF_CLUT);

        return Conversions.toInt(CLUTLocation.toByteArray());
    }


/** Get a version of the image data that conforms to the standard implied
  * by `NumberOfBitsPerRasterPoint' */
    public byte [] getImageBodyForDisplay()
    {
        byte [] imageBody      = getImageBody();
        int bitsPerRaster      = getBitsPerRaster();

        // A zero bits-per-raster value or an empty image body holds no raster points.
        if (bitsPerRaster == 0 || imageBody.length == 0)
        {
            return new byte [0];
        }

        // One output byte per raster point, for example 3 body bytes at 4 bits per point give 6.
        byte [] imageBodyForDisplay    =
        new byte [(int) Math.ceil (imageBody.length * (8.0/ bitsPerRaster))];

        int  arrayPointer      = 0;
        int x                  = 0;
        int remainingBits      = 0;
        byte currentImageByte  = (byte) (imageBody[x] & 0xFF);
        // Counts the bits of the current input byte still unread, from 8 down; a value of 0 or
        // below means the byte is used up.
        int bitIndex           = 8; // index to read next image byte from

            /*
             * This loop shuffles the bits along in the image body to fit them
             * into the end of a byte each time. So if the original had 4 bit
             * rasters, then imageBody[0] would become imageBodyForDisplay[0]
             * with the second raster in imageBodyForDisplay[1] and so on.
             */

        while (x < imageBody.length)
        {
                /*
                 * first, if there were some leftword bits from the previous
                 * iteration:
                 */
            if (remainingBits > 0)
            {
                // A raster point split across two input bytes is finished here by ORing its low
                // bits, taken from the top of the new byte, into the partly filled output byte.
                byte incompleteByte = imageBodyForDisplay[arrayPointer];
                byte rshByte        = (byte) ((currentImageByte & 0xFF)
                    >>> (8 - remainingBits));

                imageBodyForDisplay[arrayPointer] =
                    (byte) (incompleteByte | rshByte);

                bitIndex -= remainingBits;
                arrayPointer += 1;
                remainingBits = 0;
            }

            else // just extract the next bytes as normal
            {
                int lshDistance     =  8 - bitIndex;
                int rshDistance     =  8 - bitsPerRaster;
                // Shifting left then unsigned right leaves the next raster point right aligned.
                // The byte is masked to its unsigned value before the right shift, so only the
                // point's bits remain.
                byte lshByte        = (byte) (currentImageByte << lshDistance);
                byte rshByte        = (byte) ((lshByte & 0xFF) >>> rshDistance);
                imageBodyForDisplay[arrayPointer] = rshByte;

                    /*
                     * if there is an incomplete byte, note the number of
                     * extra bits we need to use later
                     */
                if (bitIndex < bitsPerRaster)
                {
                    // The point runs past this input byte; the remaining bit count carries into
                    // the next pass, and the output index is held so that pass can complete the
                    // same byte.
                    remainingBits = bitsPerRaster - bitIndex;
                }

                else
                {
                    arrayPointer += 1;
                }
                bitIndex -= bitsPerRaster;
            }

            // if finished this byte, get the next one.
            if (bitIndex <= 0)
            {
                bitIndex = 8;
                x += 1;
                if (x < imageBody.length)
                {
                    currentImageByte  = (byte) (imageBody[x] & 0xFF);
                }
            }
        }

        return imageBodyForDisplay;
    }
}
