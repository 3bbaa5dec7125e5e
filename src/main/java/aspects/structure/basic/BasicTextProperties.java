package aspects.structure.basic;

import aspects.structure.TextProperties;

import java.awt.Color;

/**
 * Basic implementation of {@link TextProperties}
 */
public class BasicTextProperties
	implements TextProperties
{
	static final long serialVersionUID = -7883687633219024410L;

    /**
     * The name of the font to be used to display this.
     */
    private String fontName = null;

    /*
     * The style of the font to be used.
     */
    private int fontStyle = 0;

    /*
     * The size increment of the font to be used.
     */
    private int fontSizeIncrement = 0;

    /**
     * The colour of this text.
     */
    private Color foregroundColor = null;

    /**
     * The background colour of this text.
     */
    private Color backgroundColor = null;




	public BasicTextProperties()
	{
	}

    /**
     * Returns the name of the font to be used to display this.
     */
	@Override
	public String getFontName()
	{
		return fontName;
	}

    /**
     * Returns the style of the font to be used.
     */
	@Override
	public int getFontStyle()
	{
		return fontStyle;
	}

    /**
     * Returns the size increment of the font to be used.
     */
	@Override
	public int getFontSizeIncrement()
	{
		return fontSizeIncrement;
	}

    /**
     * Returns the background colour of this text.
     */
	@Override
	public Color getBackgroundColour()
	{
		return backgroundColor;
	}

    /**
     * Returns the colour of this text.
     */
	@Override
	public Color getForegroundColour()
	{
		return foregroundColor;
	}

	public void setFontName(String name)
	{
		fontName = name;
	}

	public void setFontStyle(int style)
	{
		fontStyle = style;
	}

	public void setFontSizeIncrement(int incr)
	{
		fontSizeIncrement = incr;
	}

	public void setBackgroundColour(Color color)
	{
		backgroundColor = color;
	}

	public void setForegroundColour(Color color)
	{
		foregroundColor = color;
	}
}
