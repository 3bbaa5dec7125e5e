/*
 * Holds a small image as a data group of three named items: a one-byte width, a one-byte height
 * and a hex byte field for the body. The getters find items by the WIDTH, HEIGHT and BODY
 * constants, so those names must match the items added. The body is treated as one bit per pixel.
 * getImageBodyForDisplay expands each byte into eight 0/1 samples, most significant bit first, and
 * these index the two-entry colour model that the default constructor sets up. The coding scheme
 * and the colour model are plain fields kept apart from the parsed items.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataGroupTemplateWrapper;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

/**
 * Class implements an Image Instance.
 */
public class ImageInstance
                    extends DataGroup
{
    static final long serialVersionUID = -6710021969623586116L;

    public static final String IMAGE_INSTANCE_STR =
                                        "Image instance";
    public static final String WIDTH = "Width";
    public static final String HEIGHT = "Height";
    public static final String BODY = "Image body";

    protected int imageCodingScheme;
    protected ColorModel colorModel;

    public ImageInstance()
    {
        super(IMAGE_INSTANCE_STR);
        ByteDI width = new ByteDI(WIDTH,
                NumericCoding.DECIMAL, (byte)0);
        ByteDI height = new ByteDI(HEIGHT,
                NumericCoding.DECIMAL, (byte)0);
        ByteFieldDI body = new ByteFieldDI(BODY,
                NumericCoding.HEX, new AvailableDataLP());
        // The items are added as width, height, then body, and this order fixes their positions in
        // the group.
        addItem(width);
        addItem(height);
        addItem(body);
        byte[] red = {(byte)255, 0};
        byte[] green = {(byte)255, 0};
        byte[] blue = {(byte)255, 0};
        // This is a 1-bit IndexColorModel with two entries: index 0 is white (255,255,255) and
        // index 1 is black (0,0,0). It matches the 0/1 samples produced by getImageBodyForDisplay.
        colorModel = new IndexColorModel(1, 2, red, green, blue);
    }

    public ImageInstance(String name)
    {
       // This constructor adds no items and leaves colorModel null. The width, height and body
       // getters need items with those names to be added before they are called.
       super(name);
    }

    protected DataTemplate createDefaultTemplate()
    {
        // The template wraps a freshly default-constructed instance, so it carries the three items
        // and the black-and-white colour model.
        return new DataGroupTemplateWrapper(new ImageInstance());
    }

    public ImageInstance(int coding)
    {
        this();
        // The default setup runs first. Constructors other than this one leave the coding scheme
        // at 0.
        imageCodingScheme = coding;
    }

    public int getWidth()
    {
        ByteDI width =
            (ByteDI)Groups.find(this, WIDTH);
        // Masking with 0xFF reads the byte as unsigned, so a stored 0xC8 gives 200 rather than
        // -56, and the result stays within 0..255.
        return (int)(width.toByte()&0x000000FF);
    }

    public int getHeight()
    {
        ByteDI height =
            (ByteDI)Groups.find(this, HEIGHT);
        return (int)(height.toByte()&0x000000FF);
    }

    public byte[] getImageBody()
    {
        DataItem body =
            (DataItem)Groups.find(this, BODY);
        return body.toByteArray();
    }

    public int getImageCodingScheme()
    {
        return this.imageCodingScheme;
    }

    public void setColorModel(ColorModel aColorModel)
    {
        this.colorModel = aColorModel;
    }

    public ColorModel getColorModel()
    {
        return this.colorModel;
    }

    /**
     * Turns the array of bytes obtained from the image body
     * into an array of zeroes and ones, which can then
     * be given to a size appropriate SampleModel.
     * @return newly allocated array of zeroes and ones.
     */
    public byte[] getImageBodyForDisplay()
    {
        byte[] imageBody = getImageBody();
        // The output holds eight samples per body byte, so a 3-byte body gives 24 samples.
        byte[] imageBodyForDisplay =
            new byte[imageBody.length * 8];
        int arrayPointer = 0;
        for ( int x = 0; x < imageBody.length; x++ )
        {
            boolean[] tempArray = deconstructByte(imageBody[x]);
            // Walking the bit array from index 7 down to 0 emits the most significant bit first.
            // For example, byte 0xA0 yields 1,0,1,0,0,0,0,0.
            for ( int y = tempArray.length; y > 0; y-- )
            {
                if ( tempArray[y-1] )
                {
                    imageBodyForDisplay[arrayPointer] = 1;
                }
                else
                {
                    imageBodyForDisplay[arrayPointer] = 0;
                }
                arrayPointer++;
            }
        }
        return imageBodyForDisplay;
    }

    private boolean[] deconstructByte( byte byteData )
    {
        boolean[] bitArray = { false, false, false, false,
                               false, false, false, false };
        // The mask yields 0..255, so the tests below see the unsigned value and each test checks a
        // single power of two.
        int data = (int) (byteData & 0x000000FF);
        // bitArray[n] holds bit n, least significant first
        if ( (data & 1) != 0 )
        {
            bitArray[0] = true;
        }
        if ( (data & 2) != 0 )
        {
            bitArray[1] = true;
        }
        if ( (data & 4) != 0 )
        {
            bitArray[2] = true;
        }
        if ( (data & 8) != 0 )
        {
            bitArray[3] = true;
        }
        if ( (data & 16) != 0 )
        {
            bitArray[4] = true;
        }
        if ( (data & 32) != 0 )
        {
            bitArray[5] = true;
        }
        if ( (data & 64) != 0 )
        {
            bitArray[6] = true;
        }
        if ( (data & 128) != 0 )
        {
            bitArray[7] = true;
        }
        return bitArray;
    }
}
