package com.cytador.structuredtext;

import com.cytador.util.Bytes;
import com.cytador.utilities.LoggerUtil;
import com.cytador.utilities.Pair;
import com.cytador.utilities.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reader that understands a simplified, textual, event stream format.
 * <p>
 * At a simple level, the format allows a series of events to be expressed in a 
 * single, human readable, transport mechanism agnostic stream. The intent of
 * this is to support a self documenting, transport independent sequence of
 * events which comprise a protocol trace or procedure test.
 * </p>
 * <p>
 * Each event has the following structure:
 * <code>
 *   event-type [ {property-key=property-value} ] [ annotation ] data
 * </code>
 * <ul>
 * <li><code>event-type</code> indicates some sort of signal or activity
 *     identifier. The format itself doesn't stipulate what the event-type
 *     values should be.</li>
 * <li><code>property</code> is optional and provides additional information 
 *     about the event. A property has a name and a value.</li>
 * <li><code>annotation</code> is optional and provides comments about the
 *     event.</li>
 * <li><code>data</code> is an array of bytes represented as HEX words
 *     separated by whitespace. The number of bytes included in a logical
 *     line is for readability only, this format ignores carraige returns.</li>
 * </ul>
 * </p>
 * <p>
 * A simple procedure encoded in this text format is shown below. Note the
 * use of comments for self-documentation. Also note the mixing of single
 * line and multiple lines when listing the content of the event data.
 * <p>
 * <pre>
 * // Demonstrates the scripting format.
 * // Protocol header followed by events.
 * structured-text v1.0
 *
 * // 3GPP-SMS-PP
 * @annotate "Test-script-1" 
 * 3GPP-SMS-PP
 *   01 2b bd 0b 91 47 97 04 90 14 f4 00 11 22 61
 * 
 * // 3GPP-SMS-PP
 * 3GPP-SMS-PP [DATA-CODING-SCHEME=0x02]
 *   01 c9 
 * 3GPP-SMS-PP
 *   @annotate "This another annotation for the event that follows."
 *   07 1b 00 44 08 0b af 05 00 03 4d 5c 01 01 54 08 20 41 41 41 41
 *   41 41 41 41 41 41 41 41 41 41 41 41 // teststring AAAAAAAAAAAAAAAA
 * </pre>
 * </p>
 * <p>
 * The header portion of the script indicates the format.
 * </p>
 * 
 */
public class StructuredTextReader {

    /**
     * Parser states for readNext; each call restarts at EXPECTING_EVENT_NAME and no state survives
     * between calls.
     */
    private static final int EXPECTING_EVENT_NAME = 0;
    private static final int EXPECTING_EVENT_CONTENT = 1;
    private static final int EXPECTING_PROPERTY_KEY = 2;
    private static final int EXPECTING_PROPERTY_ASSIGNMENT = 3;
    private static final int EXPECTING_PROPERTY_VALUE = 4;
    private static final int EXPECTING_ANNOTATION = 5;
    private static final int EXPECTING_ANNOTATION_AUTHOR = 6;
    private static final int EXPECTING_ANNOTATION_DATA = 7;
    private static final int EXPECTING_COMMENT_OR_COMMAND = 8;
    private static final int EXPECTING_COMMENT = 9;

    private final StreamTokenizer streamTokenizer;
    private final String format;
    private final Map<String, String> formatProperties;

    /**
     * Indicates the current status of stream processing.
     */
    public static enum ReadState {

        /**
         * Indicates that an event is avaialable.
         */
        EVENT_AVAILABLE,

        /**
         * Indicates that the end of the stream has been reached.
         */
        COMPLETE
    }

    private String currentEvent = null;
    /**
     * Properties and data are reset on every readNext, but annotations are kept until
     * getAnnotations is called, so annotations read while scanning ahead to the next event
     * accumulate with those already held.
     */
    private final Map<String, String> currentProperties = new HashMap<String, String>();
    private final List<Pair<String, String>> currentAnnotations = new ArrayList<Pair<String, String>>();
    private final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

    private ReadState currentState = null;
    private boolean endOfStreamReached = false;

    /**
     * Constructor which attempts to read the format as the first
     * event on the stream.
     *
     * @param reader The reader stream of events.
     */
    public StructuredTextReader(Reader reader) throws IOException, StructuredTextFormatException {

        this(reader, null);
    }

    /**
     * Constructor requiring the event stream format.
     *
     * @param reader The reader stream of events.
     */
    public StructuredTextReader(Reader reader, String format) throws IOException, StructuredTextFormatException {

        Preconditions.checkForNull("reader", reader);

         // Set up the stream tokenizer.
        streamTokenizer = new StreamTokenizer(reader);
        // resetSyntax makes every character ordinary, so only the ranges set below form words;
        // whitespace characters are never declared, so spaces and line ends come back as
        // single-character tokens that readNext ignores.
        streamTokenizer.resetSyntax();
        // Line comments are recognised by readNext itself, which sees the '/' token and drops
        // words until an end-of-line token arrives.
        streamTokenizer.slashSlashComments(false);
        streamTokenizer.slashStarComments(true);
        streamTokenizer.eolIsSignificant(false);
        // This range covers digits, letters, '@' and '=' among other symbols, so the later
        // ordinaryChar calls are needed to split out the punctuation the parser handles.
        streamTokenizer.wordChars('0', 'z');
        streamTokenizer.wordChars('-', '.');
        streamTokenizer.wordChars('@', '@');
        // Quotes are word characters, so a quoted annotation arrives in pieces split at spaces;
        // the author and text states strip the leading and trailing quote from each piece.
        streamTokenizer.wordChars('\"', '\"');
        streamTokenizer.wordChars('(', '(');
        streamTokenizer.wordChars(')', ')');
        streamTokenizer.wordChars('_', '_');
        streamTokenizer.ordinaryChar(':');
        streamTokenizer.ordinaryChar(';');
        streamTokenizer.ordinaryChar('<');
        streamTokenizer.ordinaryChar('=');
        streamTokenizer.ordinaryChar('>');
        streamTokenizer.ordinaryChar('?');
        streamTokenizer.ordinaryChar('[');
        streamTokenizer.ordinaryChar('\\');
        streamTokenizer.ordinaryChar(']');
        streamTokenizer.ordinaryChar('^');
        streamTokenizer.ordinaryChar('`');
        streamTokenizer.ordinaryChar('=');
        // Also needed because '/' is part of the '.'-to-'z' word range; without it "//" would not
        // produce separate '/' tokens.
        streamTokenizer.ordinaryChar('/');

        // Read the format primary identifier and any properties.
        if (format == null) {
            // The first event of the stream is taken as the format identifier; its bracketed
            // properties become the format properties.
            if (readNext() != ReadState.EVENT_AVAILABLE) {
                throw new StructuredTextFormatException("Invalid format: No format specified in the first line.");
            }
            this.format = getCurrentEvent();
        } else {
            this.format = format;
        }
        // This copy is made before the state is reset so the format properties survive the clear
        // below.
        formatProperties = new HashMap<String, String>(currentProperties);

        // Reset the current state to ready the first real event on the stream for processing.
        currentEvent = null;
        currentProperties.clear();
        currentAnnotations.clear();
        dataStream.reset();
    }

    /**
     * Retrieves the name of the text format associated with the stream.
     *
     * @return The name of the format.
     */
    public String getFormat() {

        return format;
    }

    /**
     * Retrieves a property associated with the stream. If the format
     * is not already available then no properties are available either.
     *
     * @param property The name of the property to look for.
     * @return The property value if it is found or <code>null</code>
     * if no such propert exists.
     */
    public String getFormatProperty(String property) {

        return formatProperties.get(property);
    }

    /**
     * Reads the next event available on the stream.
     *
     * @return The state of the reading. If the state is EVENT_AVAILABLE then
     * an event is now available for access. If the state is COMPLETE then
     * the stream has reached the end of its content.
     * @throws IOException
     * @throws StructuredTextFormatException
     */
    public ReadState readNext() throws IOException, StructuredTextFormatException {

        // Annotations are deliberately left out of this reset; see getAnnotations.
        currentEvent = null;
        currentProperties.clear();
        dataStream.reset();

        if (endOfStreamReached) {
            currentState = ReadState.COMPLETE;
            return currentState;
        }

        int parseState = EXPECTING_EVENT_NAME;
        String propertyKey = null;
        boolean dataStarted = false;

        while (true) {

            // Because eolIsSignificant is false and line ends are ordinary characters, the TT_EOL
            // case is not reached, so comment and annotation states end only at the next '/' or
            // when the event ends.
            switch (streamTokenizer.nextToken()) {

                case StreamTokenizer.TT_WORD: {

                    switch (parseState) {

                        case EXPECTING_EVENT_NAME: {
                            currentEvent = streamTokenizer.sval;
                            parseState = EXPECTING_EVENT_CONTENT;
                            break;
                        }

                        case EXPECTING_EVENT_CONTENT: {
                            if (isHexWord(streamTokenizer.sval)) {
                                // Each word here is exactly two hex digits, so every word adds one
                                // byte; a longer hex word such as "0a0b" is not data and ends the
                                // event instead.
                                dataStream.write(Bytes.bytes(streamTokenizer.sval));
                                dataStarted = true;
                                break;
                            }
                            // Any other word starts the next event.
                            streamTokenizer.pushBack();
                            currentState = ReadState.EVENT_AVAILABLE;
                            return currentState;
                        }

                        case EXPECTING_PROPERTY_KEY: {
                            propertyKey = streamTokenizer.sval;
                            parseState = EXPECTING_PROPERTY_ASSIGNMENT;
                            break;
                        }

                        case EXPECTING_PROPERTY_VALUE: {
                            currentProperties.put(propertyKey, streamTokenizer.sval);
                            propertyKey = null;
                            parseState = EXPECTING_PROPERTY_KEY;
                            break;
                        }

                        case EXPECTING_ANNOTATION: {
                            if (streamTokenizer.sval.equalsIgnoreCase("author")) {
                                parseState = EXPECTING_ANNOTATION_AUTHOR;
                            } else if (streamTokenizer.sval.equalsIgnoreCase("text")) {
                                parseState = EXPECTING_ANNOTATION_DATA;
                            } else {
                                LoggerUtil.warn(this, "Unexpected annotation command '" + streamTokenizer.sval
                                        + "' encountered while parsing event content.");
                            }
                            break;
                        }

                        case EXPECTING_ANNOTATION_AUTHOR: {
                            String author = streamTokenizer.sval;
                            if (author.startsWith("\"")) {
                                author = author.substring(1);
                            }
                            if (author.endsWith("\"")) {
                                author = author.substring(0, author.lastIndexOf("\""));
                                parseState = EXPECTING_ANNOTATION;
                            }
                            // Assumes an @annotate command has already added an entry; an author
                            // word with no preceding @annotate would fail on the empty list.
                            Pair<String, String> annotation = currentAnnotations.get(currentAnnotations.size() - 1);
                            // Multi-word values are built by appending each piece with a space and
                            // trimming, so "\"Jo Bloggs\"" becomes "Jo Bloggs" after two tokens.
                            String data = annotation.first() + " " + author;
                            Pair<String, String> newAnnotation = new Pair<String, String>(data.trim(), annotation.second());
                            currentAnnotations.remove(annotation);
                            currentAnnotations.add(newAnnotation);
                            break;
                        }

                        case EXPECTING_ANNOTATION_DATA: {
                            String text = streamTokenizer.sval;
                            if (text.startsWith("\"")) {
                                text = text.substring(1);
                            }
                            if (text.endsWith("\"")) {
                                text = text.substring(0, text.lastIndexOf("\""));
                                parseState = EXPECTING_ANNOTATION;
                            }
                            Pair<String, String> annotation = currentAnnotations.get(currentAnnotations.size() - 1);
                            String data = annotation.second() + " " + text;
                            Pair<String, String> newAnnotation = new Pair<String, String>(annotation.first(), data.trim());
                            currentAnnotations.remove(annotation);
                            currentAnnotations.add(newAnnotation);
                            break;
                        }

                        case EXPECTING_COMMENT_OR_COMMAND: {
                            if (!streamTokenizer.sval.startsWith("@")) {
                                parseState = EXPECTING_COMMENT;
                                break;
                            }
                            String command = streamTokenizer.sval.substring(1);
                            if (command.equalsIgnoreCase("annotate")) {
                                currentAnnotations.add(new Pair<String, String>("", ""));
                                parseState = EXPECTING_ANNOTATION;
                            } else {
                                LoggerUtil.warn(this, "Unexpected command word '@" + command
                                        + "' encountered while parsing event content.");
                            }
                            break;
                        }

                        case EXPECTING_COMMENT:
                        default:
                    }
                    break;
                }

                case StreamTokenizer.TT_EOF: {
                    endOfStreamReached = true;
                    // A stream that ends in the middle of an event still returns that event; the
                    // next call then reports COMPLETE without reading.
                    if (currentEvent == null) {
                        currentState = ReadState.COMPLETE;
                        return currentState;
                    } else {
                        currentState = ReadState.EVENT_AVAILABLE;
                        return currentState;
                    }
                }

                case StreamTokenizer.TT_EOL: {
                    if ((parseState == EXPECTING_ANNOTATION) || (parseState == EXPECTING_COMMENT)
                            || (parseState == EXPECTING_COMMENT_OR_COMMAND)) {
                        parseState = EXPECTING_EVENT_NAME;
                    }
                    break;
                }

                case '[': {
                    // Properties are allowed only before any data byte of the current event.
                    if ((!dataStarted) && (parseState == EXPECTING_EVENT_CONTENT)) {
                        parseState = EXPECTING_PROPERTY_KEY;
                    } else if (isCommentState(parseState)) {
                        // Ignore the token, don't change the state.
                    } else {
                        throw new StructuredTextFormatException("Unexpected '[' encountered while parsing event data.");
                    }
                    break;
                }

                case ']': {
                    if ((!dataStarted) && (parseState == EXPECTING_PROPERTY_KEY)) {
                        parseState = EXPECTING_EVENT_CONTENT;
                        // Marking data as started after ']' stops a second bracket group on the
                        // same event.
                        dataStarted = true;
                    } else if (isCommentState(parseState)) {
                        // Ignore the token, don't change the state.
                    } else {
                        throw new StructuredTextFormatException("Unexpected ']' encountered while parsing event data.");
                    }
                    break;
                }

                case '=': {
                    if ((parseState == EXPECTING_PROPERTY_ASSIGNMENT) && !dataStarted) {
                        parseState = EXPECTING_PROPERTY_VALUE;
                    } else if ((parseState == EXPECTING_ANNOTATION_AUTHOR) ||
                            (parseState == EXPECTING_ANNOTATION_DATA) ||
                            (parseState == EXPECTING_COMMENT)) {
                        // Ignore the token, don't change the state.
                    } else {
                        throw new StructuredTextFormatException("Unexpected '=' encountered while parsing event content.");
                    }
                    break;
                }

                case '/': {
                    // A '/' after the event name ends the current event; the pushed-back token is
                    // processed by the next readNext call as a comment.
                    if (parseState == EXPECTING_EVENT_CONTENT) {
                        streamTokenizer.pushBack();
                        currentState = ReadState.EVENT_AVAILABLE;
                        return currentState;
                    } else {
                        parseState = EXPECTING_COMMENT_OR_COMMAND;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Retrieves the annotations associated with the last read event.
     * The content returned is a list of string pairs giving the
     * author and the text (in that order).
     *
     * @return The list of annotations extracted from the last read
     * event. If there were no annotations present then the list
     * will be empty. The stored annotations are cleared once
     * they have been retrieved.
     */
    public List<Pair<String, String>> getAnnotations() {

        // Returns a copy and clears the stored list, so each annotation is handed out only once.
        if (currentAnnotations.size() > 0) {
            List<Pair<String, String>> returnAnnotations = new ArrayList<Pair<String, String>>(currentAnnotations);
            currentAnnotations.clear();
            return returnAnnotations;
        } else {
            return new ArrayList<Pair<String, String>>();
        }
    }

    /**
     * Retrieves a flag indicating whether or not the reader currently
     * represents an event on the stream.
     *
     * @return One of these values: EVENT_AVAILABLE, COMPLETE
     */
    public ReadState getCurrentState() {

        return currentState;
    }

    /**
     * Retrieves the name of the event which is available for processing.
     *
     * @return The name of the current event.
     */
    public String getCurrentEvent() {

        Preconditions.checkState(currentState == ReadState.EVENT_AVAILABLE,
                "getCurrentEvent can only be called if getCurrentState() returns EVENT_PENDING.");

        return currentEvent;
    }

    /**
     * Retrieves the value of the named property for the event
     * which is on the stream. Will return null if the property
     * isn't found.
     *
     * @param property The name of the property to look for.
     * @return The property value or <code>null</code>.
     */
    public String getCurrentEventProperty(String property) {

        Preconditions.checkState(currentState == ReadState.EVENT_AVAILABLE,
                "getCurrentProperty can only be called if getCurrentState() returns EVENT_PENDING.");
        return currentProperties.get(property);
    }

    /**
     * Retrieves all properties associated with the current event.
     *
     * @return A copy of the properties.
     */
    Map<String, String> getCurrentEventProperties() {

        // Package-private, and unlike the public accessors it does not check that an event is
        // available.
        return new HashMap<String, String>(currentProperties);
    }

    /**
     * Retrieves the length of the data that is available if any.
     *
     * @return The length of the current event data.
     */
    public int getCurrentEventDataLength() {

        Preconditions.checkState(currentState == ReadState.EVENT_AVAILABLE,
                "getCurrentEventData can only be called if getCurrentState() returns EVENT_PENDING.");

        return dataStream.size();
    }

    /**
     * Retrieves the data associated with the current event.
     *
     * @return Returns the data associated with the event converted
     * into a byte array.
     */
    public byte[] getCurrentEventData() {

        Preconditions.checkState(currentState == ReadState.EVENT_AVAILABLE,
                "getCurrentEventData can only be called if getCurrentState() returns EVENT_PENDING.");

        return dataStream.toByteArray();
    }

    private static boolean isCommentState(int parseState) {

        return (parseState == EXPECTING_ANNOTATION_AUTHOR) ||
                (parseState == EXPECTING_ANNOTATION_DATA) ||
                (parseState == EXPECTING_COMMENT) ||
                (parseState == EXPECTING_COMMENT_OR_COMMAND);
    }

    private static boolean isHexWord(String string) {

        // Only two-character words count as data, one byte each.
        return string.length() == 2 &&
                Character.digit(string.charAt(0), 16) > -1 &&
                Character.digit(string.charAt(1), 16) > -1;
    }
}
