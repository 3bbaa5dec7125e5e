package com.cytador.data;

import com.cytador.utilities.ByteArrayBuilder;

import java.util.List;

/**
 * Provides utility methods for creating {@link ByteData}.
 */
public final class ByteDataUtils {
    /**
     * Concatenates all the given {@link ByteData} into a single byte array.
     * 
     * @param items
     *            the items to concatenate.
     * @return the single byte array.
     */
    public static byte[] concatenate( List<? extends ByteData> items ) {
        // Items are added in list order, so the result is each item's bytes back to back with no
        // separators or lengths between them.
        ByteArrayBuilder builder = new ByteArrayBuilder();

        for( ByteData item : items ) {
            builder.add( item.toByteArray() );
        }

        return builder.build();
    }

    /**
     * Concatenates all the given {@link ByteData} into a single byte array.
     * 
     * @param items
     *            the items to concatenate.
     * @return the single byte array.
     */
    public static byte[] concatenate( ByteData... items ) {
        // Same as the list form; an empty varargs call yields an empty array.
        ByteArrayBuilder builder = new ByteArrayBuilder();

        for( ByteData item : items ) {
            builder.add( item.toByteArray() );
        }

        return builder.build();
    }

    private ByteDataUtils() {
    }
}
