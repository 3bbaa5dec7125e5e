package aspects.applications.threeg.elements;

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
 * This class can be considered to be a wrapper around an image instance
 * data item.
 * The image itself can be extracted, but so can the accompanying information
 * in seperate data items. The default <tt>DataTemplate</tt> is assumed so that
 * the width and height of the image can be set to any value. The body of the
 * image however is structured as one continuous array of bytes, without any
 * pixel separation.
 */
public class ImageInstance extends DataGroup {

    static final long serialVersionUID = 3595828220345152118L;

    public static final String IMAGE_INSTANCE_STR = "Image instance";
    public static final String WIDTH = "Width";
    public static final String HEIGHT = "Height";
    public static final String BODY =  "Image body";

    protected int imageCodingScheme;

    protected ColorModel colorModel;

    /**
     * Width and height are single bytes, so each is limited to 0..255; the body takes all
     * remaining data.
     */
    public ImageInstance() {
        super(IMAGE_INSTANCE_STR);

        ByteDI width = new ByteDI(WIDTH, NumericCoding.DECIMAL, (byte) 0);
        ByteDI height = new ByteDI(HEIGHT, NumericCoding.DECIMAL, (byte) 0);

        ByteFieldDI body = new ByteFieldDI(BODY, NumericCoding.HEX,
                new AvailableDataLP());

        addItem(width);
        addItem(height);
        addItem(body);

        // Two-entry, one-bit palette: index 0 maps to 0xFF in every channel and index 1 to 0x00,
        // matching the 0/1 values from getImageBodyForDisplay.
        colorModel = new IndexColorModel(1, 2,
            new byte[] { (byte) 0xFF, 0x00 }, new byte[] { (byte) 0xFF, 0x00 },
            new byte[] { (byte) 0xFF, 0x00 });
    }

    /**
     * Unlike the no-argument constructor, this adds no width, height or body items and leaves the
     * colour model null.
     */
    public ImageInstance(String pName) {
        super(pName);
    }

    protected DataTemplate createDefaultTemplate() {
        return new DataGroupTemplateWrapper(new ImageInstance());
    }

    public ImageInstance(int coding) {
        this();
        imageCodingScheme = coding;
    }

    /**
     * Method to get the width of the image.
     */
    public int getWidth() {
        ByteDI width = (ByteDI)Groups.find(this, WIDTH);
        // Masked so byte values above 127 come back positive, e.g. 0xC8 gives 200 instead of -56.
        return width.toByte() & 0xff;
    }

    /**
     * Method to get the height of the image.
     */
    public int getHeight() {
        ByteDI height = (ByteDI)Groups.find(this, HEIGHT);
        return height.toByte() & 0xff;
    }

    /**
     * This method gets all the pixel data of the image
     */
    public byte[] getImageBody() {
        DataItem body = (DataItem)Groups.find(this, BODY);
        return body.toByteArray();
    }

    /**
     * This method gets the image coding scheme of the image. This scheme can
     * be used to determine what type of image is represented.
     */
    public int getImageCodingScheme() {
        return imageCodingScheme;
    }

    /**
     * Sets the colour model that is used for the display of the data.
     */
    public void setColorModel(ColorModel aColorModel) {
        colorModel = aColorModel;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    /**
     * Puts the body of the image in a byte array that can be used for displaying purposes,
     * one byte per pixel.
     */
    public byte[] getImageBodyForDisplay() {
        byte[] imageBody = getImageBody();
        // Each body byte expands to eight display bytes, most significant bit first; 0xA0 becomes
        // 1,0,1,0,0,0,0,0.
        byte[] imageBodyForDisplay = new byte[imageBody.length * 8];
        int arrayPointer = 0;
        for(int x = 0; x < imageBody.length; x++) {
            boolean[] tempArray = deconstructByte(imageBody[x]);
            for(int y = tempArray.length; y > 0; y--) {
                if(tempArray[y-1] == true)
                    imageBodyForDisplay[arrayPointer] = 1;
                else
                    imageBodyForDisplay[arrayPointer] = 0;
                arrayPointer++;
            }
        }
        return imageBodyForDisplay;
    }

    /**
     * Index 0 holds the least significant bit and index 7 the most significant.
     */
    private boolean[] deconstructByte(byte byteData) {
        boolean[] bitArray = {false, false, false, false, false, false, false, false};
        
        int data = (int)byteData & 0xFF;

        if((data & 1) != 0)
            bitArray[0] = true;
        if((data & 2) != 0)
            bitArray[1] = true;
        if((data & 4) != 0)
            bitArray[2] = true;
        if((data & 8) != 0)
            bitArray[3] = true;
        if((data & 16) != 0)
            bitArray[4] = true;
        if((data & 32) != 0)
            bitArray[5] = true;
        if((data & 64) != 0)
            bitArray[6] = true;
        if((data & 128) != 0)
            bitArray[7] = true;

        return bitArray;
    }
}
