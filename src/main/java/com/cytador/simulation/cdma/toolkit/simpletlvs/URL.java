/*
 * Models the URL TLV as text bytes that fill the available data. setURL turns the string into
 * bytes with the platform's default charset and clears the top bit of each byte before storing.
 * getURL decodes the stored bytes with the same default charset. Within this package the name URL
 * refers to this class, not java.net.URL.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class URL extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 2905783943234734605L;

    public static final String TLV_NAME = "URL";
    public static final int TLV_TAG = 0x31;

    private static final String URL_STR = "URL";

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    private static DataItemTemplate template;
    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null) {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(URL_STR, TextCoding.TEXT, new AvailableDataLP()));
        }
        return template;
    }

    public URL() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public URL(String url) {
        super(TLV_NAME, TLV_TAG);
        initialise();
        // initialise runs first so the template exists before the text is stored.
        setURL(url);
    }

    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }

    public boolean setURL(String url)
    {
        final ByteFieldDI item = (ByteFieldDI) find(URL_STR);
        if (item != null) {
            // A null url throws NullPointerException here.
            byte[] bytes = url.getBytes();
            //  Mask off the eighth bit : URL uses ASCII encoding
            for (int i = 0; i < bytes.length; i++) {
                // For example, 0xE9 becomes 0x69, so characters outside ASCII are not preserved.
                bytes[i] &= 0x7F;
            }
            item.setValue(bytes);
            return true;
        }
        return false;
    }

    public String getURL()
    {
        final ByteFieldDI item = (ByteFieldDI) find(URL_STR);
        if (item != null) {
            final byte[] bytes = item.toByteArray();
            // Decoded with the platform default charset, as in setURL.
            return new String(bytes);
        }
        return null;
    }

}
