package DortaDex.api;

import static DortaDex.api.ISOFileAccessTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import aspects.applications.gsm.elements.ColourImageInstance;
import aspects.applications.gsm.elements.ImageInstance;
import aspects.applications.gsm.elements.ImageInstanceGroup;
import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.utilities.HexStrings;

import java.awt.image.IndexColorModel;

import org.junit.jupiter.api.Test;

/**
 * getImageInstances run from the start against the stand-in card: the icon's EF_IMG record, then
 * each image instance from its image file, with the colour look-up table of a colour image.
 */
public class GSMImagesTest {

    static ImageInstanceGroup images;

    public static class Icon extends GSMTerminalBehaviour {
        @Override
        public void testScript() {
            reset();
            images = getImageInstances(1);
        }
    }

    @Test
    void imageInstancesAreReadFromEFIMGAndTheImageFiles() throws Exception {
        images = null;
        String out = ScriptBatch.run("T0", String.join("\n",
                GSMSIMFilesTest.MF + " 90 00", GSMSIMFilesTest.DF_TELECOM + " 90 00",
                "00 00 00 00 5F 50 02 00 00 00 00 00 09 13 00 03 04 00 83 8A 83 8A 90 00",
                "00 00 00 28 4F 20 04 00 11 00 22 01 02 01 14 90 00",
                // two instances: basic 253x8 in 4F01 (255 bytes, one READ BINARY), colour 2x2 in 4F02
                // (offset 0, length 7)
                "02 FD 08 11 4F 01 00 00 00 FF 02 02 21 4F 02 00 00 00 07 FF 90 00",
                "00 00 00 FF 4F 01 04 00 11 00 22 01 02 00 00 90 00",
                "FD 08" + " 81".repeat(253) + " 90 00",
                "00 00 00 13 4F 02 04 00 11 00 22 01 02 00 00 90 00",
                // 2 bits a raster point, 4 CLUT entries at offset 7, body 1B
                "02 02 02 04 00 07 1B 90 00",
                "00 00 00 13 4F 02 04 00 11 00 22 01 02 00 00 90 00",
                "FF 00 00 00 FF 00 00 00 FF FF FF FF 90 00"), Icon.class);

        assertInOrder(out, "CMD A0 A4 00 00 02 5F 50", "CMD A0 A4 00 00 02 4F 20", "CMD A0 B2 01 04 14",
                "CMD A0 A4 00 00 02 4F 01", "CMD A0 B0 00 00 FF", "CMD A0 A4 00 00 02 4F 02", "CMD A0 B0 00 00 07",
                "CMD A0 A4 00 00 02 4F 02", "CMD A0 B0 00 07 0C");
        assertFalse(out.contains("CMD A0 B0 00 FF"), out);
        assertEquals(2, images.size());
        ImageInstance basic = images.getImageInstance(0);
        assertEquals(253, basic.getWidth());
        assertEquals(8, basic.getHeight());
        assertEquals(253, basic.getImageBody().length);
        assertEquals(-127, basic.getImageBody()[252]);
        ColourImageInstance colour = (ColourImageInstance) images.getImageInstance(1);
        assertEquals(2, colour.getWidth());
        assertArrayEquals(new byte[] {0x1B}, colour.getImageBody());
        IndexColorModel clut = (IndexColorModel) colour.getColorModel();
        assertEquals(4, clut.getMapSize());
        assertEquals(0xFF0000, clut.getRGB(0) & 0xFFFFFF);
        assertEquals(0x00FF00, clut.getRGB(1) & 0xFFFFFF);
        assertEquals(0x0000FF, clut.getRGB(2) & 0xFFFFFF);
    }

    @Test
    void colourImageBodyForDisplayGivesEachRasterPointItsOwnByte() {
        // 2x2, 2 bits a raster point, body 1B = points 0, 1, 2, 3
        ColourImageInstance colour = new ColourImageInstance();
        colour.parseByteArray(HexStrings.fromHexString("02 02 02 04 00 07 1B"));
        assertArrayEquals(new byte[] {0, 1, 2, 3}, colour.getImageBodyForDisplay());
    }

    @Test
    void colourImageWithoutBodyOrRasterBitsGivesAnEmptyBodyForDisplay() {
        // as built: 0 bits a raster point, empty body
        assertArrayEquals(new byte[0], new ColourImageInstance().getImageBodyForDisplay());
    }
}
