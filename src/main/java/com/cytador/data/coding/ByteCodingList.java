package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

/**
 * Splits the consumed bytes into units of unitSize bytes and translates each unit with the same
 * coding. The results are joined with the separator, and the separator is never put before the
 * first unit.
 */
public class ByteCodingList extends AbstractByteCoding {

    private ByteCoding coding;

    // The number of bytes of the byte array to use with the coding before starting with the next there can be many numbers of bytes used with the same coding

    private int unitSize;

    private final String separator;

    public ByteCodingList(
            final ByteCoding coding,
            final int unitSize,
            final String separator)
    {
        // The no-argument super constructor is used, so the list takes all remaining bytes.
        this.coding = coding;
        this.unitSize = unitSize;
        this.separator = separator;
    }

    @Override
    protected String translate(final byte[] bytes)
            throws TemplateException
    {
        StringBuilder sb = new StringBuilder();

        ByteProvider byteProvider = new ByteProvider(bytes);

        while (byteProvider.availableByteCount() > 0) {
            // Only the length of the builder decides whether to add a separator. A first unit that
            // translates to an empty string therefore gets no separator after it.
            if (sb.length() > 0)
                sb.append(this.separator);

            // Units are cut in order from the start of the array. For example, 6 bytes with
            // unitSize 2 give three units.
            byte[] unitBytes = byteProvider.consumeByte(this.unitSize);
            String unitString = this.coding.translate(new ByteProvider(unitBytes));

            sb.append(unitString);
        }

        return sb.toString();
    }
}
