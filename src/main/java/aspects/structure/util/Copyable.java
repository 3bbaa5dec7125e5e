package aspects.structure.util;

/**
 * Classes implementing this interface must supply a method to construct an identical copy of themselves for use with the {@see CloneManager}.
 **/
public interface Copyable extends Cloneable
{
    /**
     * Implementations should call clones.put with their new copy before copying members, so shared
     * references resolve to the same copy.
     */
    public Copyable createCopy(CloneManager clones);
}
