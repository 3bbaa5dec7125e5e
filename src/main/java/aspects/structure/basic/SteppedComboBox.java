package aspects.structure.basic;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose popup list can be wider than the box itself, so that long entries are shown in full while the
 * box keeps the width given to it by its layout.
 */
public class SteppedComboBox extends JComboBox<String>
{
    private static final long serialVersionUID = 1L;

    /**
     * 0 by default, so the popup stays as wide as the box until a width is set.
     */
    private int popupWidth = 0;

    /**
     * Set when the popup is about to be shown; the popup takes its width from the next call of
     * getSize().
     */
    private boolean sizingPopup = false;

    public SteppedComboBox()
    {
        super();
    }

    /**
     * Sets the width of the popup list. A width smaller than the box leaves the popup as wide as
     * the box.
     *
     * @param width the popup width in pixels.
     */
    public void setPopupWidth(int width)
    {
        popupWidth = width;
    }

    @Override
    public void firePopupMenuWillBecomeVisible()
    {
        super.firePopupMenuWillBecomeVisible();
        // The basic look and feel sizes the popup from getSize() right after this notification.
        sizingPopup = true;
    }

    @Override
    public void firePopupMenuWillBecomeInvisible()
    {
        // In case the look and feel did not ask for the size while showing the popup.
        sizingPopup = false;
        super.firePopupMenuWillBecomeInvisible();
    }

    @Override
    public Dimension getSize()
    {
        Dimension size = super.getSize();
        if (sizingPopup)
        {
            // Cleared at once, so only the first getSize() after showing is widened and layout
            // calls keep the box width.
            sizingPopup = false;
            // For example, a 120 px box with popupWidth 300 gives a 300 px popup, while popupWidth
            // 80 keeps 120.
            size.width = Math.max(size.width, popupWidth);
        }
        return size;
    }
}
