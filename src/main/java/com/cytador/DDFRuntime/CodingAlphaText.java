package com.cytador.DDFRuntime;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;

/**
 * This class handles 8 multitype alpha number coding. The byte array is tested for particular values in which case
 * different codings are applied.
 * <p/>
 * <table summary="Multitype alpha+ainumber codings">
 * <tr><th>Condition</th><th>Converter Used</th></tr>
 * <tr><td>first byte is 0x80 then remove first byte and the rest is UCS2 coding</td><td>CodingUcs2Text</td></tr>
 * <tr><td>first byte is 0x81 or 0x82</td><td>CodingUCS2Ext</td></tr>
 * <tr><td>otherwise</td><td>DCSTextCoding.SMS8</td></tr>
 * </table>
 */
public class CodingAlphaText implements ByteCoding {
    /**
     * Created lazily and without synchronisation, so two threads racing on the first call may each
     * build their own instance.
     */
    private static CodingAlphaText instance = null;
    private ByteCoding gsmAlphabetCoding = DCSTextCoding.SMS8;
    private ByteCoding ucs2Coding = new CodingUcs2Text();
    private ByteCoding ucs2ExtCoding = new CodingUCS2Ext();

    /**
     * Singleton accessor method for this class.
     *
     * @return instance of the only alpha text coding object
     */
    public static ByteCoding getInstance() {
        if (instance == null) {
            instance = new CodingAlphaText();
        }

        return instance;
    }

    @Override
    public int numberOfLinesOfText(byte[] data) {
        // Null or empty input yields zero lines, the same as a 0x80 marker with no payload after
        // it.
        if (data != null && data.length > 0) {
            final byte firstByte = data[0];
            if (firstByte == (byte) 0x80) {
                // A 0x80 marker is stripped before decoding, because the UCS2 coder expects only
                // the character bytes.
                data = removeFirstByte(data);
                if (data != null) {
                    return ucs2Coding.numberOfLinesOfText(data);
                } else {
                    return 0;
                }
            } else {
                // 0x81 and 0x82 data is passed with its marker byte still in place, since
                // CodingUCS2Ext reads the scheme from data[0].
                if (firstByte == (byte) 0x81 || firstByte == (byte) 0x82) {
                    return ucs2ExtCoding.numberOfLinesOfText(data);
                } else {
                    return gsmAlphabetCoding.numberOfLinesOfText(data);
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public String getLineOfText(byte[] data, int lineNumber) {
        if (data != null && data.length > 0) {
            final byte firstByte = data[0];
            if (firstByte == (byte) 0x80) {
                data = removeFirstByte(data);
                if (data != null) {
                    return ucs2Coding.getLineOfText(data, lineNumber);
                } else {
                    return "";
                }
            } else {
                if (firstByte == (byte) 0x81 || firstByte == (byte) 0x82) {
                    return ucs2ExtCoding.getLineOfText(data, lineNumber);
                } else {
                    return gsmAlphabetCoding.getLineOfText(data, lineNumber);
                }
            }
        } else {
            return "";
        }
    }

    @Override
    public String toString(byte[] data) {
        if (data != null && data.length > 0) {
            final byte firstByte = data[0];
            if (firstByte == (byte) 0x80) {
                data = removeFirstByte(data);
                if (data != null) {
                    return ucs2Coding.toString(data);
                } else {
                    return "";
                }
            } else {
                if (firstByte == (byte) 0x81 || firstByte == (byte) 0x82) {
                    return ucs2ExtCoding.toString(data);
                } else {
                    return gsmAlphabetCoding.toString(data);
                }
            }
        } else {
            return "";
        }
    }

    @Override
    public byte[] toByteArray(String data, byte[] oldValue) throws Exception {
        // The coding is chosen from the existing value's first byte, not from the new text. An
        // empty or null old value gets the SMS8 coding.
        if (oldValue != null && oldValue.length > 0) {
            final byte firstByte = oldValue[0];
            // For 0x80 the marker byte is put back on the front of the UCS2 coder's result.
            if (firstByte == (byte) 0x80) {
                oldValue = removeFirstByte(oldValue);
                if (oldValue != null) {
                    return addFirstByte(firstByte, ucs2Coding.toByteArray(data, oldValue));
                } else {
                    return addFirstByte(firstByte, ucs2Coding.toByteArray(data, null));
                }
            } else {
                if (firstByte == (byte) 0x81 || firstByte == (byte) 0x82) {
                    return ucs2ExtCoding.toByteArray(data, oldValue);
                } else {
                    return gsmAlphabetCoding.toByteArray(data, oldValue);
                }
            }
        } else {
            return gsmAlphabetCoding.toByteArray(data, oldValue);
        }
    }

    @Override
    public FieldEditor getByteEditor(Field field) {

        // The editor is always the SMS8 one, whatever marker the field's data carries.
        return gsmAlphabetCoding.getByteEditor(field);
    }


    private byte[] addFirstByte(byte first, byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] tempData = new byte[data.length + 1];
        tempData[0] = first;
        System.arraycopy(data, 0, tempData, 1, data.length);
        return tempData;
    }

    /**
     * Returns null when the array is null or has only its marker byte, so callers must check for
     * null. Example: {0x80,0x00,0x41} becomes {0x00,0x41}.
     */
    private byte[] removeFirstByte(byte[] data) {
        if (data != null && data.length > 1) {
            byte[] tempData = new byte[data.length - 1];
            System.arraycopy(data, 1, tempData, 0, tempData.length);
            return tempData;
        }

        return null;
    }
}
