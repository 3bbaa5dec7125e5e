/*
 * Keeps a text coding's data coding scheme in step with a byte item. The constructor registers a
 * listener on that item and applies the item's current value at once, and each later value change
 * re-reads the byte and replaces the scheme. Copying goes through a clone manager so that the copy
 * points at the copied byte item, and the listener's own copy hook binds a fresh listener to the
 * copied coding.
 */
package aspects.applications.threeg.elements;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.ItemChangeListener;
import aspects.structure.data.ByteDI;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

// //////////////////////////////////////////////////////////////////////////////

// //////////////////////////////////////////////////////////////////////////////
/**
 * A DCS text coding that follows the value of a data coding scheme item.
 */

public class DynamicDcsTextCoding extends DCSTextCoding implements Copyable {

    /**
     * The byte item whose value decides the scheme; the constructor rejects null, so it is never
     * null afterwards.
     */
    private ByteDI dcsDataItem;

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    public DynamicDcsTextCoding(DCSQuery dcs, ByteDI dcsDataItem) {
        super(dcs);
        if (dcsDataItem == null) {
            throw new IllegalArgumentException("dcsDataItem is null");
        }
        this.dcsDataItem = dcsDataItem;
        // The listener is registered before the first dcsUpdated call, so the scheme follows the
        // item from construction onward.
        dcsDataItem.addListener(new DcsChangeListener());
        dcsUpdated();
    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////
    /**
     * Updates the DCS from the current value of the data coding scheme item.
     */

    private void dcsUpdated() {

        int dcsValue;

        // The byte is masked to 0..255, so a stored byte of -16 becomes 240; an uninitialised item
        // falls back to 0x04 instead of being read.
        if (dcsDataItem.isInitialised()) {
            dcsValue = dcsDataItem.toByte() & 0xFF;
        } else {
            dcsValue = 0x04;
        }

        setDCS(new SMS_DCS(dcsValue));

    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    public Copyable createCopy(CloneManager manager) {

        DynamicDcsTextCoding copy = null;
        try {
            copy = (DynamicDcsTextCoding) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError("Error in DynamicDcsTextCoding.createCopy()");
        }

        // The copy is registered before the byte item is copied, so anything copied along with
        // that item which asks the manager for this coding, such as the listener below, gets this
        // copy.
        manager.put(this, copy);

        copy.dcsDataItem = (ByteDI) manager.getCopy(dcsDataItem);

        return copy;

    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////
    /**
     * Listens for changes to the data coding scheme item.
     */

    private class DcsChangeListener implements ItemChangeListener {

        public void itemChanged(Item item) {
            dcsUpdated();
        }

        /**
         * Only value changes affect the scheme; structure, insert and remove events are ignored.
         */
        public void itemStructureChanged(Item item) {
        }

        public void itemInserted(Group item, Item child, int index) {
        }

        public void itemRemoved(Group item, Item child, int index) {
        }

        public Copyable createCopy(CloneManager manager) {
            DynamicDcsTextCoding coding = (DynamicDcsTextCoding) manager.getCopy(DynamicDcsTextCoding.this);
            // Binding with coding.new makes the new listener update the copied coding's scheme
            // rather than this one's.
            DcsChangeListener copy = coding.new DcsChangeListener();
            manager.put(this, copy);
            return copy;
        }

    }

}
