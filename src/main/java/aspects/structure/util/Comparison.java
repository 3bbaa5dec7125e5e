/*
 * Defines predicate objects that each decide whether one Item matches a criterion fixed at
 * construction: exact name, name path (full or partial), object identity, equals(), byte-by-byte
 * data, or the text of the SECONDARY field. Each constructor throws NullPointerException on a null
 * argument, so compareTo can use the stored value without checking it. The name-path variants
 * build the item's path with BasicUtil.getNamePath(item, 0), which puts the root's name first and
 * joins the names with the platform's file separator. A caller creates one instance and calls
 * compareTo on each candidate item.
 */
package aspects.structure.util;

import aspects.structure.Field;
import aspects.structure.Item;
import aspects.structure.data.DataItem;

/**
 * An interface used to create method objects to return a comparison between some image of interest,
 * and a node/item of interest.  Used by methods like find(), to perform some operation on all
 * suitable items found.
 * Typical descendent classes are ByIdentity, ByName, ByData, etc.
 **/
public interface Comparison
{

    /**
     * Several implementations call methods on the argument directly, so a null item throws
     * NullPointerException in those; ByIdentity and ByData return false for it instead.
     */
    public boolean compareTo(Item item);

    /**
     * Exact, case-sensitive match against Item.getName(); String.equals returns false when the
     * item's name is null.
     */
    public static class ByName implements Comparison
    {
        private String itemName;

        public ByName(String name)
        {
            // The null check here lets compareTo call equals on the stored name without checking
            // it.
            if (name == null)
            {
                throw new NullPointerException();
            }
            itemName = name;
        }

        @Override
        public boolean compareTo(Item item)
        {
            return itemName.equals(item.getName());
        }
    }

    public static class ByContainsNamePath implements Comparison
    {
        private String itemNamePath;

        public ByContainsNamePath(String namePath)
        {
            if (namePath == null)
            {
                throw new NullPointerException();
            }
            itemNamePath = namePath;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // Example: item "c" under "b" under root "a" gives "a/b/c" where the separator is '/',
            // so the pattern "b/c" matches, and so does "a".
            String currentNamePath = BasicUtil.getNamePath(item, 0);
            if (currentNamePath.indexOf(itemNamePath) == -1)
            {
                return false;
            } else
            {
                return true;
            }
        }
    }

    public static class ByFullNamePath implements Comparison
    {
        private String itemNamePath;

        public ByFullNamePath(String namePath)
        {
            if (namePath == null)
            {
                throw new NullPointerException();
            }
            itemNamePath = namePath;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // The whole path must match, including the root name and separator characters, so a
            // path written with '/' never matches where the separator is '\'.
            return itemNamePath.equals(BasicUtil.getNamePath(item, 0));
        }
    }

    /**
     * Test if an item is identically equal to this one
     */
    public static class ByIdentity implements Comparison
    {
        private Item item;

        public ByIdentity(Item item)
        {
            if (item == null)
            {
                throw new NullPointerException();
            }
            this.item = item;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // Compares references, so a distinct item with equal content does not match.
            return this.item == item;
        }
    }

    /**
     * Use the equals() method to test if the supplied item equals this item.
     */
    public static class ByEquals implements Comparison
    {
        private Item item;

        public ByEquals(Item item)
        {
            if (item == null)
            {
                throw new NullPointerException();
            }
            this.item = item;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // The result follows the stored item's class definition of equals; with the inherited
            // Object.equals this behaves like ByIdentity.
            return this.item.equals(item);
        }
    }

    /**
     * This class is used to test whether the data area of an item is equal to the supplied data
     */
    public static class ByData implements Comparison
    {
        private Item item;

        public ByData(Item item)
        {
            if (item == null)
            {
                throw new NullPointerException();
            }
            this.item = item;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // Both items must be DataItems; otherwise the result is false, even when an item is
            // compared with itself.
            if (this.item instanceof DataItem)
            {
                DataItem ownItem = (DataItem) this.item;
                if (item instanceof DataItem)
                {
                    DataItem otherItem = (DataItem) item;
                    return compare(ownItem.toByteArray(), otherItem.toByteArray());
                }
            }
            return false;
        }

        private boolean compare(byte[] array1, byte[] array2)
        {
            // Two null arrays count as equal. If only one is null, reading its length throws
            // NullPointerException, which is caught below and gives false. Example: {1,2,3}
            // against {1,2,4} has equal lengths, then fails at index 2.
            if (array1 == null && array2 == null)
            {
                return true;
            }
            try
            {
                if (array1.length == array2.length)
                {
                    for (int l = 0; l < array2.length; l++)
                    {
                        if (array1[l] != array2[l])
                        {
                            return false;
                        }
                    }
                    return true;
                } else
                {
                    return false;
                }
            } catch (NullPointerException e)
            {
                return false;
            }
        }
    }

    /**
     * This class is used to compare the result of a field's toString() and another string together
     */
    public static class BySecondaryFieldString implements Comparison
    {
        private String itemName;

        public BySecondaryFieldString(String name)
        {
            if (name == null)
            {
                throw new NullPointerException();
            }
            itemName = name;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // Items without a SECONDARY field never match.
            Field field = item.getField(Item.SECONDARY);

            if (field != null)
            {
                return itemName.equals(field.toString());
            } else
            {
                return false;
            }
        }
    }


    /**
     * This class is used to test whether a field's toString() contains another string
     */
    public static class ByInSecondaryFieldString implements Comparison
    {
        private String itemName;

        public ByInSecondaryFieldString(String name)
        {
            if (name == null)
            {
                throw new NullPointerException();
            }
            itemName = name;
        }

        @Override
        public boolean compareTo(Item item)
        {
            Field field = item.getField(Item.SECONDARY);

            if (field != null)
            {
                // Substring test, so the pattern "ab" matches the field text "cabd".
                return field.toString().indexOf(itemName) != -1;
            } else
            {
                return false;
            }
        }
    }

    public static class ByInName implements Comparison
    {
        private String itemName;

        public ByInName(String name)
        {
            if (name == null)
            {
                throw new NullPointerException();
            }
            itemName = name;
        }

        @Override
        public boolean compareTo(Item item)
        {
            // The SECONDARY field is only checked for presence, and the substring test itself runs
            // on the item's name. An item that lacks this field therefore never matches, even when
            // its name contains the text.
            Field field = item.getField(Item.SECONDARY);

            if (field != null)
            {
                return item.getName().indexOf(itemName) != -1;
            } else
            {
                return false;
            }
        }
    }
}
