package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1ImplicitDataObject;
import com.cytador.asn1.ASN1Integer;
import com.cytador.asn1.ASN1OctetString;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Representation of an <code>ASN.1</code> <b>Path</b> data type.
 * 
 * <p>
 * <blockquote><pre>
 * Path ::= SEQUENCE 
 * {
 *   pathOrIndex   OCTET STRING,
 *   index         Integer OPTIONAL,
 *   length        [0] Integer OPTIONAL
 * }
 * </pre></blockquote>
 */
public class Path extends AbstractASN1DataObject
{
  /**
   * Type identifier
   */
  public final static ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1Sequence.TYPE_IDENTIFIER;

  /**
   * File path
   */
  private final byte[] path;

  /**
   * Index field
   */
  private final int index;
  /**
   * Length of data
   */
  private final int length;

  /**
   * Constructs a Path instance containing the specified DF/EF information.
   * 
   * @param dataObject the ASN.1 data object to parse
   * @throws ASN1FormatException if the data is incorrect
   */
  private Path(ASN1DataObject dataObject) throws ASN1FormatException
  {
    // Check the type identifier
    ASN1Utils.assertTypeIdentifier(dataObject, TYPE_IDENTIFIER);

    // Both stay null unless three components are present, so a one-component sequence leaves index
    // and length at -1.
    ASN1Integer indexDO = null;
    ASN1Integer lengthDO = null;
    List<ASN1DataObject> components = dataObject.getConstructedContent();

    if (components == null)
      throw new ASN1FormatException("Cannot parse a sequence from the supplied data");

    // Index and length are accepted only as a pair; a sequence with exactly two components is
    // rejected.
    if (components.size() != 1 && components.size() != 3)
      throw new ASN1FormatException("Data must contain either 1 or 3 data objects");

    // The components are rebuilt from the parsed values, so the stored content takes the canonical
    // form rather than the one supplied.
    ImmutableList.Builder<ASN1DataObject> builder = ImmutableList.builder();

    // Path - Mandatory octet string
    ASN1DataObject pathDO = components.get(0);

    // Only the tag of the first element is checked here; its content is taken as the raw path
    // bytes.
    if (!UniversalTag.OCTET_STRING.isMatch(pathDO.getTypeIdentifier()))
      throw new ASN1FormatException("Data Object does not contain a valid path Data Object ");

    byte[] path = pathDO.getValue();

    builder.add(new ASN1OctetString(path));

    if (components.size() == 3)
    {
      // index - Optional Integer
      indexDO = ASN1Integer.createFrom(components.get(1));
      builder.add(indexDO);

      // length - Optional [0]
      ASN1ImplicitDataObject impl = ASN1ImplicitDataObject.createFrom(components.get(2));

      // The [0] element is implicitly tagged, so it is given the INTEGER type identifier again
      // before being parsed as an integer.
      lengthDO = ASN1Integer.createFrom(impl.createExplicit(ASN1Integer.TYPE_IDENTIFIER));

      builder.add(new ASN1ImplicitDataObject(0, lengthDO));
    }

    // This check runs after the optional fields are parsed, so a bad index or length element fails
    // first.
    if (path == null)
      throw new ASN1FormatException("Sequence does not contain a valid path data object");

    this.path = path;
    // -1 marks an absent pair; hasIndexAndLengthFields only tests index against it.
    if (indexDO != null && lengthDO != null)
    {
      this.index = indexDO.getIntegerValue();
      this.length = lengthDO.getIntegerValue();
    }
    else
      index = length = -1;

    initialise(TYPE_IDENTIFIER, builder.build());
  }

  /**
   * Constructs a Path instance with a simple File ID.
   * 
   * @param fileID File ID
   */
  public Path(int fileID)
  {
    // The file ID is encoded as two bytes, so isFileID is true for paths built this way.
    this(Bytes.intAsTwoBytes(fileID));
  }

  /**
   * Constructs a Path instance with a simple File ID.
   * 
   * @param path File ID
   */
  public Path(final byte[] path)
  {
    Preconditions.checkForNull("path", path);

    // The array is copied so that later changes by the caller cannot alter this path.
    this.path = path.clone();
    index = length = -1;

    // Initialise
    initialise(TYPE_IDENTIFIER, ImmutableList.<ASN1DataObject>of(new ASN1OctetString(path)));
  }

  /**
   * Constructs a Path instance with the specified path, index and length.
   * 
   * @param path the file path
   * @param index index
   * @param length length of data
   */
  public Path(final byte[] path, int index, int length)
  {
    Preconditions.checkForNull("path", path);
    // Both values must be in 0..0xFFFF, so neither can be -1, which would be read as absent.
    Preconditions.checkRange("index", index, 0, 0xFFFF);
    Preconditions.checkRange("length", length, 0, 0xFFFF);

    this.path = path.clone();
    this.index = index;
    this.length = length;

    initialise(TYPE_IDENTIFIER, ImmutableList.of(
      new ASN1OctetString(path), new ASN1Integer(index),
      new ASN1ImplicitDataObject(0, new ASN1Integer(length))));
  }

  /**
   * Creates a Path instance from the supplied data.
   * 
   * @param prototype the prototypical ASN.1 data object for this class
   * @return a <code>Path</code> instance
   * @throws ASN1FormatException if the prototype ASN.1 data object is incorrectly formatted
   */
  public static Path createFrom(ASN1DataObject prototype) throws ASN1FormatException
  {
    return new Path(prototype);
  }

  /**
   * Returns path
   * 
   * @return path
   */
  public byte[] getPath()
  {
    // A copy is returned so that callers cannot change the stored path.
    return path.clone();
  }

  /**
   * Returns index field.
   * 
   * @return index field
   */
  public int getIndexField()
  {
    // Check for index and length fields
    if(!hasIndexAndLengthFields())
      throw new IllegalStateException("Path does not include an index field");
    
    return index;
  }

  /**
   * Returns length
   * 
   * @return length field
   */
  public int getLengthField()
  {
    // Check for index and length fields
    if(!hasIndexAndLengthFields())
      throw new IllegalStateException("Path does not include a length field");
    
    return length;
  }

  /**
   * Tests whether this record includes an index and length fields.
   * 
   * @return true if this record includes an index and length fields, false otherwise
   */
  public boolean hasIndexAndLengthFields()
  {
    // Only index is tested; index and length are always set together.
    return index != -1;
  }

  /**
   * Tests whether this Path instance represents a single File ID.
   * 
   * @return true if this Path instance represents a single File ID, false otherwise
   */
  public boolean isFileID()
  {
    // Any two-byte path counts as a single file ID, whatever its content.
    return path.length == 2;
  }

  /**
   * Returns the File ID represented by this Path instance.
   * 
   * @return the File ID represented by this Path instance
   */
  public int getFileID()
  {
    // Check for length
    if(!isFileID())
      throw new IllegalStateException("Path does not represent a single File ID");
    
    // Called only after the two-byte check, so the result is built from exactly two bytes.
    return Bytes.bytesToInt(path);
  }
}
