package aspects.applications.threeg.elements;

import aspects.structure.util.CloneManager;

/**
 * This class is an internal helper class, used as a template to create bit
 * structures from a certain structure. An important difference is the
 * value obtained using <tt>retrieveCloneManager()</tt>.
 */
class ExtendedReverseBitItemTemplate extends ReverseBitItemTemplate {
    /**
     * When set, this manager is used for copying parsed items instead of a new one per parse.
     */
    CloneManager cloneManager;

    public void setCloneManager(CloneManager cloneManager) {
        this.cloneManager = cloneManager;
    }

    /**
     * Falls back to a fresh manager so parsing still works if no manager was set.
     */
    protected CloneManager retrieveCloneManager() {
        if (cloneManager != null)
            return cloneManager;
        else
            return new CloneManager();
    }
}
