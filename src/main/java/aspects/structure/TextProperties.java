/*
 * Serializable font name, style, size increment, and background and foreground colours for drawing
 * text.
 */
package aspects.structure;

import java.awt.Color;
import java.io.Serializable;

public interface TextProperties extends Serializable {
	public String getFontName();
	public int getFontStyle();
	public int getFontSizeIncrement();
	public Color getBackgroundColour();
	public Color getForegroundColour();
}
