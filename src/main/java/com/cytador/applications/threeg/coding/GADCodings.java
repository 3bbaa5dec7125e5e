/*
 * Two read-only byte codings that render one uncertainty byte as its quoted hex form plus a
 * readable meaning: one for horizontal accuracy and one for vertical uncertainty. Each reads only
 * data[0], so an empty array throws ArrayIndexOutOfBoundsException. Values 0–127 go through an
 * exponential formula to a distance, a few values are special, and the rest are reported as
 * reserved.
 */
package com.cytador.applications.threeg.coding;

import aspects.structure.data.ByteCoding;

import com.cytador.applications.telecoms.codings.ReadOnlyByteCoding;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;

public final class GADCodings {

    public static final ByteCoding HORIZONTAL_ACCURACY = new HorizontalAccuracyCoding();
    public static final ByteCoding VERTICAL_COORDINATE = new VerticalUncertaintyCoding();

    private static final class HorizontalAccuracyCoding extends ReadOnlyByteCoding {

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString(byte[] data) {
            int value = ByteUtils.toInt(data[0]);
            StringBuilder b = new StringBuilder("'" + HexStrings.toHexString(data[0]) + "' ");
            if (value == 0x81)
                b.append("(not specified/best effort)");
            else {
                if (value >= 0 && value <= 127) {
                    // Uncertainty is 10 × (1.1^k − 1) metres. k = 0 gives 0.00 m and k = 48 gives
                    // 960.17 m. From k = 49, about 1057 m, the text switches to km, for example
                    // 1.06 km.
                    double uncertainty = 10 * (Math.pow(1.1, value) - 1);
                    if (uncertainty < 1000.0)
                        b.append(String.format("(%.2f m)", uncertainty));
                    else
                        b.append(String.format("(%.2f km)", uncertainty / 1000));
                } else
                    b.append("(Reserved value)");
            }
            return b.toString();
        }
    }

    private static final class VerticalUncertaintyCoding extends ReadOnlyByteCoding {

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString(byte[] data) {
            int value = ByteUtils.toInt(data[0]);
            StringBuilder b = new StringBuilder("'" + HexStrings.toHexString(data[0]) + "' ");

            if (value == 0x80)
                b.append("(not requested)");
            else if (value == 0x81)
                b.append("(best effort requested)");
            else if (value >= 0 && value <= 127) {
                // Uncertainty is 45 × (1.025^k − 1) metres, so k = 0 gives 0.00 m and the largest,
                // k = 127, gives about 990 m, which is why there is no km branch here.
                double uncertainty = 45 * (Math.pow(1.025, value) - 1);
                b.append(String.format("(%.2f m)", uncertainty));
            } else
                b.append("(Reserved value)");
            return b.toString();
        }
    }
}
