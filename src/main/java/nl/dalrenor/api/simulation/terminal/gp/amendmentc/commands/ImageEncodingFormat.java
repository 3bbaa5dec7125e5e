/*
 * Image encoding formats, each carrying the display text that ApplicationTemplatePrinter prints
 * for an application image template that has authentication data.
 */
package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

/** Defines the format of an image template. */
public enum ImageEncodingFormat {
    JPG("JPG"),
    JPG_2000("JPG-2000"),
    GIF("GIF"),
    PNG_8("PNG-8"),
    PNG_24("PNG-24"),
    BMP("BMP"),
    RFU("RFU"),
    PROPRIETARY("Proprietary"),
    ;

    private final String description;

    ImageEncodingFormat(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
