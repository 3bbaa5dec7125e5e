package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;

/**
 * Base class for the diverse iterators to be found in the Structure Library
 **/
public abstract class AbstractItemIterator implements ItemIterator
{

    private Item current;
    private Item starter;
    private boolean startWithNext;


    /**
     * Subclass constructor for creating an item Iterator
     * @param start The first element of an iteration of items
     * @param startWithNext whether the Iterator starts by returning the "next"
     * element (ie, a layout pointer, rather than a pointer to the last element which was iterated over.)
     **/
    public AbstractItemIterator(Item start, boolean startWithNext)
    {
        // The subclass filter is consulted from here, before any subclass field has been assigned,
        // so checkItem must not depend on subclass state.
        this.current = start;
        if (startWithNext)
        {
            // With startWithNext the cursor steps back one place so the first nextItem() call
            // returns start itself.
            if (hasPreviousItem())
            {
                this.current = previousItem();
            } else
            {
                // Nothing accepted lies before start, so starter is kept and current is null;
                // peekAtNext then offers starter as the first item.
                this.starter = start;
                this.current = null;
            }
        } else
        {
            // Without startWithNext the cursor moves one step forward, so the first previousItem()
            // call returns start.
            if (hasNextItem())
            {
                this.current = nextItem();
            } else
            {
                // Nothing accepted lies after start; peekAtPrevious will offer starter instead.
                this.starter = start;
                this.current = null;
            }
        }
        this.startWithNext = startWithNext;
    }

    /**
     * Return the current item in the Iterator. Note that Iterator has no such
     * method, so be wary of using this class if you require compatibility with
     * the core Java Iterator interface.
     **/
    @Override
    public Item currentItem() throws NoSuchItemException
    {
        if (current == null)
        {
            throw new NoSuchItemException("The group is empty.");
        }
        return current;
    }

    /**
     * Return the next item in a node.
     **/
    @Override
    public Item nextItem() throws NoSuchItemException
    {
        // Traversal is depth first: a non-empty group's first child, then its next sibling, then
        // an ancestor's next sibling.
        Item nextItem = peekAtNext();
        if (nextItem != null)
        {
            this.current = nextItem;
            return current;
        } else
        {
            throw new NoSuchItemException("No items left to iterate through.");
        }
    }

    /**
     * Return true if the list has another item
     **/
    @Override
    public boolean hasNextItem()
    {
        Item nextItem = peekAtNext();
        return nextItem != null;
    }

    /**
     * Return the next accepted item without moving the iterator, or null if there is none.
     **/
    private Item peekAtNext()
    {
        Item nextItem;
        // current is null only after construction found no neighbour, so the one reachable item is
        // starter.
        if (current != null)
        {
            boolean hasChildren = false;
            if (current instanceof Group)
            {
                Group group = (Group) current;
                hasChildren = group.size() > 0;
            }

            // Descend into a non-empty group, otherwise move on to the next sibling further up.
            if (hasChildren)
            {
                Group group = (Group) current;
                nextItem = group.getItem(0);
            } else
            {
                nextItem = findNext(current);
            }
        } else
        {
            if (startWithNext)
            {
                nextItem = starter;
            } else
            {
                nextItem = null;
            }
        }

        // A rejected candidate ends the iteration here rather than being skipped, so a filter that
        // turns down one item hides every item after it.
        if (nextItem != null && checkItem(nextItem))
        {
            return nextItem;
        } else
        {
            return null;
        }
    }

    /**
     * Look for an item's next sibling by searching back up the infrastructure tree
     * <p/>
     * An item's next sibling is either an item with the current item's parent or one of the
     * current parents's parent's peers. This method calls itself until a peer is found or the
     * item's parent == null, which only occurs when there is a `new' root.
     */
    protected Item findNext(Item item)
    {
        // An item without a parent is the root; nothing follows it.
        Group parent = item.getParentItem();

        if (parent == null)
        {
            return null;
        }

        int index = indexInParent(item);

        // Only the last child climbs upward, so the recursion is at most as deep as the item is in
        // the tree.
        if (index < parent.size() - 1)
        {
            return parent.getItem(index + 1);
        } else
        {
            return findNext(parent);
        }
    }

    /**
     * Method called to test if the value of a `next' or `previous' Item is
     * valid. Generally overriden to implement a filter.
     **/
    protected abstract boolean checkItem(Item item);

    /**
     * If the list has a previous item, then return true
     **/
    @Override
    public boolean hasPreviousItem()
    {
        Item previousItem = peekAtPrevious();
        return previousItem != null;
    }

    /**
     * Get the previous item, if there is one
     **/
    @Override
    public Item previousItem() throws NoSuchItemException
    {
        Item previousItem = peekAtPrevious();
        if (previousItem != null)
        {
            this.current = previousItem;
            return current;
        } else
        {
            throw new NoSuchItemException("No items left to iterate through.");
        }
    }

    /**
     * Return the previous accepted item without moving the iterator, or null if there is none.
     **/
    private Item peekAtPrevious()
    {
        Item previousItem;
        if (current != null)
        {
            // Stepping back from the root gives nothing; stepping back from a first child gives
            // its parent.
            Group parent = current.getParentItem();
            if (parent == null)
            {
                previousItem = null;
            } else
            {
                // This calls Groups directly, not indexInParent, so an override of indexInParent
                // changes only forward moves.
                int index = Groups.indexInParent(current);
                if (index != 0)
                {
                    // The item before a sibling subtree in depth-first order is that subtree's
                    // deepest last descendant.
                    Item previousSibling = parent.getItem(index - 1);
                    Item lastChild = findLastChild(previousSibling);
                    if (lastChild != null)
                    {
                        previousItem = lastChild;
                    } else
                    {
                        previousItem = previousSibling;
                    }
                } else
                {
                    previousItem = parent;
                }
            }
        } else
        {
            if (!startWithNext)
            {
                previousItem = starter;
            } else
            {
                previousItem = null;
            }
        }

        if (previousItem != null && checkItem(previousItem))
        {
            return previousItem;
        } else
        {
            return null;
        }
    }

    /**
     * Return the last descendant of a specified group.  Continually searches
     * for the last child of the last parent
     **/
    protected static Item findLastChild(Item item)
    {
        // Returns null for a non-group or an empty group, so callers fall back to the item itself.
        if (item instanceof Group)
        {
            Group group = (Group) item;
            int size = group.size();
            if (size > 0)
            {
                int lastItem = size - 1;
                Item lastInGroup = group.getItem(lastItem);
                Item lastChild = findLastChild(lastInGroup);
                if (lastChild != null)
                {
                    return lastChild;
                } else
                {
                    return lastInGroup;
                }
            }
        }
        return null;
    }

    /**
     * Return the first child of a specified group, or null if the item is not a
     * group or the group is empty.
     **/
    protected static Item findFirstChild(Item item)
    {
        if (item instanceof Group)
        {
            Group group = (Group) item;
            if (group.size() > 0)
            {
                return group.getItem(0);
            }
        }
        return null;
    }

    /**
     * Method for testing whether two items equal each other.  In most cases `==' is the test of choice.
     * For some classes, `equals' may be better.
     **/
    protected boolean equals(Object first, Object second)
    {
        // Identity comparison; subclasses may override it to use equals.
        return first == second;
    }

    /**
     * Return the offset of an item within its parent group.
     **/
    protected int indexInParent(Item item)
    {
        return Groups.indexInParent(item);
    }

}
