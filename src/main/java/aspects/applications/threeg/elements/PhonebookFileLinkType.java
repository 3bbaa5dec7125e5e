/*
 * Defines three fixed link types. Each pairs a display name, a type number from 1 to 3, and a
 * constructed tag from 0xA8 to 0xAA. The constructor is private, so these three constants are the
 * only instances and can be compared by identity.
 */
package aspects.applications.threeg.elements;

public final class PhonebookFileLinkType {

    public static final PhonebookFileLinkType TYPE_1 =
        new PhonebookFileLinkType("TYPE_1", 1, 0xa8);

    public static final PhonebookFileLinkType TYPE_2 =
        new PhonebookFileLinkType("TYPE_2", 2, 0xa9);

    public static final PhonebookFileLinkType TYPE_3 =
        new PhonebookFileLinkType("TYPE_3", 3, 0xaa);

    private String myName;
    private int type;
    private int tagValue;

    /**
     * Maps a tag to its constant. Any other tag gives null, so callers must check the tag first,
     * as EfPbrDecoder does.
     */
    public static PhonebookFileLinkType getPhonebookFileLinkType(
        int tagValue) {

        if (tagValue == 0xA8) {
            return PhonebookFileLinkType.TYPE_1;
        } else if (tagValue == 0xA9) {
            return PhonebookFileLinkType.TYPE_2;
        } else if (tagValue == 0xAA) {
            return PhonebookFileLinkType.TYPE_3;
        } else {
            return null;
        }
    }

    private PhonebookFileLinkType(String name, int type, int tagValue) {
        this.myName = name;
        this.type = type;
        this.tagValue = tagValue;
    }

    public String toString() {
        return myName;
    }

    public int getType() {
        return this.type;
    }

    public int getTagValue() {
        return this.tagValue;
    }
}
