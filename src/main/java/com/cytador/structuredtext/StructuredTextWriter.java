package com.cytador.structuredtext;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StringUtils;
import com.cytador.utilities.ValueToTextConverter;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * A class used for writing a structured text formatted protocol
 * like this:
 *
 * <pre>
 * structured-text v1.0
 *
 * 3GPP-SMS-PP [DATA-CODING-SCHEME=0x02]
 *   07 1b 02 44 08 0b af 05 00 03 4d 5c 01 01 54 08 20 41 41 41 41
 *   41 41 41 41 41 41 41 41 41 41 41 41
 * </pre>
 *
 * For more information about the format see the javadocs
 * associated with the StructuredTextReader class.
 */
public class StructuredTextWriter {

    private static final Map<String, String> EMPTY_MAP = ImmutableMap.of();
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    /**
     * Sixteen bytes are written per data line.
     */
    private static final int DATA_COLUMN_COUNT = 0x10; // Hex number is used to make it stand out.

    private final Writer writer;
    private boolean formatWritten = false;

    /**
     * Class constructor.
     *
     * @param writer A writer instance the content is output to.
     */
    public StructuredTextWriter(Writer writer) {

        Preconditions.checkForNull("writer", writer);

        this.writer = writer;
    }

    /**
     * Writes the format line for the script.
     *
     * @param format An event type used to identify the script format family.
     * @throws IOException
     */
    public void writeFormat(String format) throws IOException {

        writeFormat(format, EMPTY_MAP);
    }

    /**
     * Writes the format line for the script.
     *
     * @param format An event type used to identify the script format family.
     * @param formatProperties A collection of named properties associated with the format.
     * @throws IOException
     */
    public void writeFormat(String format, Map<String, String> formatProperties) throws IOException {

        // The format line may be written only once and must precede every event.
        Preconditions.checkState(!formatWritten, "");

        writeImpl(format, formatProperties, EMPTY_BYTE_ARRAY);
        formatWritten = true;
    }

    /**
     * Writes a simple event.
     *
     * @param type The type of the event.
     * @throws IOException
     */
    public void writeEvent(String type) throws IOException {

        writeEvent(type, EMPTY_MAP, EMPTY_BYTE_ARRAY);
    }

    /**
     * Writes an event with properties.
     *
     * @param type The type of event.
     * @param properties A collection of named properties associated with the event.
     * @throws IOException
     */
    public void writeEvent(String type, Map<String, String> properties) throws IOException {

        writeEvent(type, properties, EMPTY_BYTE_ARRAY);
    }

    /**
     * Writes an event with data.
     *
     * @param type The type of event.
     * @param data The data content of the event.
     * @throws IOException
     */
    public void writeEvent(String type, byte[] data) throws IOException {

        writeEvent(type, EMPTY_MAP, data);
    }

    /**
     * Wites an event with properties and data.
     *
     * @param type The type of event.
     * @param properties A collection of named properties associated with the event.
     * @param data The data content of the event.
     * @throws IOException
     */
    public void writeEvent(String type, Map<String, String> properties, byte[] data) throws IOException {

        Preconditions.checkState(formatWritten, "Format has not been written.");

        writeImpl(type, properties, data);
    }

    public void writeSingleLineComment(String comment) throws IOException {

        writer.write("// " + comment + "\n");
        writer.flush();
    }

    private void writeImpl(String type, Map<String, String> properties, byte[] data) throws IOException {

        Preconditions.checkForNull("type", type);
        type = type.trim();
        // The type is trimmed first, so a type of only whitespace is rejected.
        Preconditions.check(!type.isEmpty(), "Empty type is not allowed.");
        Preconditions.checkForNull("properties", properties);
        Preconditions.checkForNull("data", data);

        // First determine the entire content and append everything into one
        // string, so that it is written to the writer in a single call.
        StringBuilder builder = new StringBuilder();
        builder.append(type);
        if (!properties.isEmpty()) {
            // Property values are not quoted or escaped, so a key or value containing space, '='
            // or ']' would not read back as written.
            builder.append(" [" +
                StringUtils.join(
                    properties.entrySet(), " ",
                    new ValueToTextConverter<Map.Entry<String, String>>() {
                        @Override
                        public String convert(Map.Entry<String, String> entry) {
                            return entry.getKey() + "=" + entry.getValue();
                        }
                    }) + "]");
        }

        // An event with no data is a single line.
        if (data.length == 0) { // No data.
            builder.append("\n");
        } else {
            // Without properties, data starts on the type line; with properties it starts on the
            // next line, indented.
            boolean startOnTypeLine = properties.isEmpty();
            if (!startOnTypeLine) {
                builder.append("\n");
            } else { // Start on the line with the type name.
                builder.append("  ");
            }

            // The indent of type length plus two lines continuation rows up under the first data
            // byte; for type "ABC" it is five spaces.
            String indent = createIndent(type.length() + 2);
            for (int index = 0; index < data.length; index += DATA_COLUMN_COUNT) {
                if ((index > 0) || !startOnTypeLine) {
                    builder.append(indent);
                }
                for (int i = index; i < Math.min(index + DATA_COLUMN_COUNT, data.length); i++) {
                    if (i != index) {
                        builder.append(" ");
                    }
                    // Masking makes a negative byte such as -1 print as ff rather than a negative
                    // value.
                    builder.append(HexStrings.toHexWord(data[i] & 0xff));
                }
                builder.append("\n");
            }
        }

        // Writing one string per event avoids partial events reaching the writer between calls.
        writer.write(builder.toString());
        writer.flush();
    }

    private static String createIndent(int length) {

        StringBuilder indentBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            indentBuilder.append(" ");
        }
        return indentBuilder.toString();
    }
}
