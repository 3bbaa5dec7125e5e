/*
 * Lays out the user data of a message as a data group whose children depend on three
 * caller-supplied items: a header-indicator bit, a coding scheme item and a length byte. Until the
 * length byte changes, the default template holds a single message field whose text coding follows
 * the scheme and whose size comes from the length byte. Each value change of the length byte
 * rebuilds the template. The rebuild chooses hex or text coding, converts septets to octets for
 * packed text, and, when the header bit is set, puts a header length byte and header before the
 * message.
 */
package aspects.applications.threeg.elements;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.ItemChangeListener;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BitDI;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.ByteValueLP;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * TPDU user data whose layout follows the user data header indicator, the data
 * coding scheme and the user data length.
 */

class DynamicTpduDataGroup extends DataGroup {

    BitDI udhi;

    DataCodingScheme coding;

    ByteDI dataLength;

    /**
     * Per instance rather than static because the layout depends on this group's own items;
     * created lazily and replaced by userDataLengthUpdated.
     */
    private DataItemTemplate template = null;

    public DynamicTpduDataGroup(String name, BitDI udhi, DataCodingScheme coding,
            ByteDI udL) {

        super(name);

        this.udhi = udhi;

        this.coding = coding;

        dataLength = udL;

        // Ties later edits of the length byte to a rebuild of the template.
        udL.addListener(new UserDataLengthChangeListener());

    }

    public DataTemplate createDefaultTemplate() {

        if (template == null) {

            template = new DataItemTemplate();

            template.addDataItem(new ByteFieldDI("User Data Message",
                    new DynamicDcsTextCoding(new SMS_DCS(0x00), coding),
                    new ByteValueLP(dataLength)));

        }

        return template;

    }

    public Copyable createCopy(CloneManager manager) {

        // After the base copy, each non-null external item is replaced by its copy from the
        // manager, so the copy does not share the original's items.
        DynamicTpduDataGroup copy = (DynamicTpduDataGroup) super
                .createCopy(manager);

        if (udhi != null) {
            copy.udhi = (BitDI) manager.getCopy(udhi);
        }

        if (coding != null) {
            copy.coding = (DataCodingScheme) manager.getCopy(coding);
        }

        if (dataLength != null) {
            copy.dataLength = (ByteDI) manager.getCopy(dataLength);
        }

        return copy;

    }

    private void userDataLengthUpdated() {

        // By default the message field's size is read straight from the length byte.
        ByteValueLP dataLengthProvider = new ByteValueLP(dataLength);

        // The coding item must be non-null here, since DynamicDcsTextCoding rejects null; the
        // scheme tested below comes from that item's current value.
        DynamicDcsTextCoding textCoding = new DynamicDcsTextCoding(new SMS_DCS(
                0x00), coding);

        ByteCoding dataCoding;

        if (textCoding.getDCS().is8Bit()) {

            dataCoding = NumericCoding.HEX;

        } else {

            if (textCoding.getDCS().isPacked()) {

                // If packed then we have to work out the number of octets
                // required after packing.

                // Calculate the number of octets required to hold the data.

                int numberOfSeptets = dataLength.toByte() & 0xFF;

                // Packed text holds 7 bits per character, so the byte count is ceil(septets*7/8);
                // for example 10 septets gives ceil(70/8.0) = 9 octets, and 255 septets gives 224,
                // which still fits in a byte.
                double numberOfOctets = Math.ceil((numberOfSeptets * 7) / 8.0);

                // A separate byte item carries the octet count, so the message field is sized in
                // bytes rather than septets.
                dataLengthProvider = new ByteValueLP(new ByteDI(
                        (byte) ((int) numberOfOctets & 0xFF)));

            }

            dataCoding = textCoding;

        }

        template = new DataItemTemplate();

        // With a header, the header length byte comes first, then that many header bytes, and the
        // message takes whatever data remains instead of the computed length.
        if (udhi.toBit()) {

            ByteDI udhL = new ByteDI("User Data Header Length",
                    NumericCoding.DECIMAL, (byte) 0x00);

            template.addItem(udhL);

            ByteValueLP udhlP = new ByteValueLP(udhL);

            template.addItem(new ByteFieldDI("User Data Header",
                    NumericCoding.HEX, udhlP));

            template.addDataItem(new ByteFieldDI("User Data Message", dataCoding,
                    new AvailableDataLP()));

        } else {

            // Without a header, dataLengthProvider holds either the length byte itself or the
            // packed octet count.
            template.addDataItem(new ByteFieldDI("User Data Message", dataCoding,
                    dataLengthProvider));

        }

    }

    private class UserDataLengthChangeListener implements ItemChangeListener {

        public void itemChanged(Item item) {

            userDataLengthUpdated();

        }

        public void itemStructureChanged(Item item) {
        }

        public void itemInserted(Group item, Item child, int index) {
        }

        public void itemRemoved(Group item, Item child, int index) {
        }

        public Copyable createCopy(CloneManager manager) {
            DynamicTpduDataGroup coding = (DynamicTpduDataGroup) manager
                    .getCopy(DynamicTpduDataGroup.this);
            // Binding with coding.new attaches the new listener to the copied group, so its length
            // changes rebuild the copy's template.
            UserDataLengthChangeListener copy = coding
                    .new UserDataLengthChangeListener();
            manager.put(this, copy);
            return copy;
        }

    }

}
