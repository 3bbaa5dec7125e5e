/*
 * Data template given a MapProvider; BER_TLVValue.setTemplate passes itself in.
 */
package aspects.structure.tlv;

import aspects.structure.data.DataTemplate;

public interface MappedTemplate extends DataTemplate
{
    void setMapProvider(MapProvider mapProvider);
}
