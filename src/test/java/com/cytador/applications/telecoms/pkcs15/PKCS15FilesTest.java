/*
 * Parses and encodes PKCS#15 structures: the object directory, whose tagged entries point to files
 * by path, and a data object directory with an OID entry and an opaque entry. It also checks that
 * a single parsed object re-encodes to its input. Each directory test ends with a malformed input
 * that must raise ASN1FormatException.
 */
package com.cytador.applications.telecoms.pkcs15;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cytador.asn1.ASN1DataObjectFactory;
import com.cytador.asn1.ASN1FormatException;
import java.util.List;
import org.junit.jupiter.api.Test;

class PKCS15FilesTest {

    @Test
    void objectDirectoryGivesPathsByObjectType() throws Exception {
        // ODF: dataObjects [7] -> 5207, authObjects [8] -> 3F00 5208 with index 0 and length 16.
        String odf = "A7 06 30 04 04 02 52 07 A8 0E 30 0C 04 04 3F 00 52 08 02 01 00 80 01 10";
        // Each top-level entry is tagged by object type, [7] for data objects and [8] for auth
        // objects, and wraps a path.
        ObjectDirectoryFile file = ObjectDirectoryFile.parse(fromHexString(odf));
        assertEquals(0x5207, file.getPath(PKCS15Objects.DATA_OBJECTS).getFileID());
        Path auth = file.getPath(PKCS15Objects.AUTH_OBJECTS);
        // Path 3F00 5208 is four bytes long, so it is not a bare file ID.
        assertFalse(auth.isFileID());
        assertEquals(0, auth.getIndexField());
        // The length comes from [0] 80 01 10, which is 16.
        assertEquals(16, auth.getLengthField());
        // A type missing from the ODF gives null, not an exception.
        assertNull(file.getPath(PKCS15Objects.PRIVATE_KEYS));

        assertEquals("A7 06 30 04 04 02 52 07",
            toHexString(new PKCS15Objects(PKCS15Objects.DATA_OBJECTS, new Path(0x5207)).toByteArray()));
        assertEquals("30 0C 04 04 3F 00 52 08 02 01 00 80 01 10",
            toHexString(new Path(fromHexString("3F 00 52 08"), 0, 16).toByteArray()));
        // Index and length come as a pair: two components are refused.
        assertThrows(ASN1FormatException.class, () -> Path.createFrom(ASN1DataObjectFactory
            .getDefaultInstance().parseSingleObject(fromHexString("30 07 04 02 52 07 02 01 00"))));
    }

    @Test
    void dataObjectDirectoryReadsOidAndOpaqueEntries() throws Exception {
        // oidDO [1]: common object attributes, class attributes {applicationName "abc"},
        // type attributes [1] { OID 1.2.3.4, OCTET STRING 11 22 }; then an opaque data object.
        String dodf = "A1 16 30 00 30 05 0C 03 61 62 63 A1 0B 30 09 06 03 2A 03 04 04 02 11 22 "
            + "30 06 30 00 30 02 04 00";
        // [1] A1 marks the oidDO choice, and the plain 30 SEQUENCE is read as an opaque object.
        List<DataType> types = DataObjectsDirectoryFile.parse(fromHexString(dodf)).getPKCS15ObjectList();
        assertEquals(2, types.size());

        OidDODataType oid = (OidDODataType) types.get(0);
        assertEquals("OidDO", oid.getType());
        assertEquals("abc", oid.getCommonDataObjectAttributes().getApplicationName());
        assertEquals("2A 03 04", toHexString(oid.getObjectIdentifier()));
        assertEquals("11 22", toHexString(oid.getObjectValue().getValue()));

        DataType opaque = types.get(1);
        assertEquals("Opaque", opaque.getType());
        // The opaque entry's empty 30 00 common attributes leave the application name null.
        assertNull(opaque.getCommonDataObjectAttributes().getApplicationName());
        assertNull(opaque.getDataObjectAttributes());
        // An outer length of 1 cannot hold the inner 30 00, so parsing fails.
        assertThrows(ASN1FormatException.class, () -> DataObjectsDirectoryFile.parse(fromHexString("30 01 30 00")));
    }

    @Test
    void aParsedObjectEncodesAsTheBytesItCameFrom() throws Exception {
        // common object attributes, class attributes, type attributes [1] { OCTET STRING 11 }
        String object = "30 0B 30 00 30 02 04 00 A1 03 04 01 11";
        PKCS15Object parsed = PKCS15Object.createFrom(ASN1DataObjectFactory.getDefaultInstance()
            .parseSingleObject(fromHexString(object)));
        // Encoding a parsed object must give back exactly the bytes it was parsed from.
        assertEquals(object, toHexString(parsed.toByteArray()));
    }
}
