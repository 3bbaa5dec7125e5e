package aspects.structure.tlv;

import aspects.structure.data.ByteFieldTemplate;
import aspects.structure.data.DataTemplate;

public class BER_TLVValue extends TLVValue implements MapProvider {

    static final long serialVersionUID = 2039439789706674271L;

    public BER_TLVValue(TLVValue.Info info) {
        super(info);
    }

    public BER_TLVValue() {
        super();
    }

    /**
     * If the Info is a BERInfo and isConstructed() is true, the data is first
     * checked using the BER_TLVChecker. Data that is not well-formed BER-TLV
     * is parsed as plain bytes instead of with the BER_TLVTemplate.
     */
    public int parseByteArray(byte[] data) {
        // Empty data and primitive values skip the check; only a constructed value whose data
        // fails the BER-TLV check falls back to plain bytes.
        if (data.length > 0 && getBERInfo().isConstructed()
                && BER_TLVChecker.checkData(data) == false
                && getTemplate() instanceof BER_TLVTemplate) {

            // The template is swapped only for this call and then put back, so later parses still
            // use the BER_TLVTemplate.
            DataTemplate origTemplate = getTemplate();
            setTemplate(ByteFieldTemplate.TEMPLATE);
            int retNo = super.parseByteArray(data);
            setTemplate(origTemplate);

            return retNo;
        } else {
            return super.parseByteArray(data);
        }
    }

    /**
     * If the BER_TLVTemplate is used, then this will be used to map the Tags to
     * ints.
     */
    private transient TLVMap map;

    public void setMap(TLVMap map) {
        this.map = map;
    }

    public TLVMap getMap() {
        // Lazily filled from the Info; with a BERDummyInfo the default is null, so this can still
        // return null.
        if (map == null) {
            map = getDefaultMap();
        }
        return map;
    }

    protected TLVMap getDefaultMap() {
        return getBERInfo().getDefaultMap();
    }

    public void setTemplate(DataTemplate template) {
        // Mapped templates look the map up through this value when they need it, so a later
        // setMap() is seen by them.
        if (template instanceof MappedTemplate) {
            ((MappedTemplate) template).setMapProvider(this);
        }
        super.setTemplate(template);
    }

    /**
     * @param info
     *            &nbsp; Must be an instance of BERInfo
     */
    public void setInfo(TLVValue.Info info) throws IllegalArgumentException {
        // getBERInfo() casts without checking, so a non-BERInfo is rejected here rather than
        // failing later.
        if (info instanceof BERInfo == false) {
            throw new IllegalArgumentException(
                    "Non BERInfo supplied to BER_TLVValue.setInfo()");
        }
        super.setInfo(info);
    }

    protected BERInfo getBERInfo() {
        return (BERInfo) getInfo();
    }

    protected DataTemplate createDefaultTLVTemplate() {
        // Constructed values hold nested TLVs, so they get a BER_TLVTemplate; primitive ones keep
        // the superclass default.
        if (getBERInfo().isConstructed()) {
            return new BER_TLVTemplate();
        }

        return super.createDefaultTLVTemplate();
    }

    /**
     * Creates a placeholder BERInfo, which reports a primitive value with no
     * default map.
     */
    protected Info createDummyInfo() {
        return new BERDummyInfo();
    }

    public static interface BERInfo extends TLVValue.Info {
        boolean isConstructed();

        TLVMap getDefaultMap();
    }

    protected static class BERDummyInfo extends TLVValue.DummyInfo implements
            BERInfo {
        static final long serialVersionUID = 1880561153842424086L;

        public boolean isConstructed() {
            return false;
        }

        public TLVMap getDefaultMap() {
            return null;
        }
    }
}
