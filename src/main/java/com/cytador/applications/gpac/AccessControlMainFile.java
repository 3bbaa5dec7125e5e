package com.cytador.applications.gpac;

import com.cytador.applications.telecoms.pkcs15.Path;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1DataObjectFactory;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1OctetString;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;
import com.cytador.utilities.Preconditions;

import java.util.List;

/**
 * Access Control Main file.
 * <p>
 * The file contains a sequence of an 8 byte value (the refresh tag)
 * and a File ID path of the rules file.
 * 
 * <pre>
 *    Main file { 
 *      refresh-tag OCTETSTRING (SIZE (8)),
 *      rules-file-path PATH
 *    }
 * </pre>
 * 
 * @see AccessControlRulesFile
 */
public class AccessControlMainFile extends AbstractASN1DataObject {
	private final Path rulesFilePath;
	private final byte[] refreshTag;

	private AccessControlMainFile(ASN1DataObject dataObject) throws ASN1FormatException {

		// Must be an ASN1 Sequence
		// with at least two components
		
		ASN1Utils.assertTypeIdentifier(dataObject, ASN1Sequence.TYPE_IDENTIFIER);
		
		List<ASN1DataObject> contents = dataObject.getConstructedContent();
		
		// Components after the second are accepted but ignored. They are not re-encoded.
		if (contents.size() < 2) {
			throw new ASN1FormatException("Sequence must contain a least 2 data objects");
		}
		
		// The first component must be an octet string with a length of 8
		if (UniversalTag.OCTET_STRING.isMatch(contents.get(0).getTypeIdentifier())) {
			refreshTag = contents.get(0).getValue();
			
			if (refreshTag.length != 8) {
				throw new ASN1FormatException("Refresh Tag is not 8 bytes long");
			}
			
			// The second component is a PKCS#15 Path in its own right
			rulesFilePath = Path.createFrom(contents.get(1));
			
			// The object is re-encoded from the two parsed parts only. The output can therefore be
			// shorter than the input when extra components were present.
			initialise(ASN1Sequence.TYPE_IDENTIFIER, new ASN1OctetString(refreshTag), rulesFilePath);
		}
		else {
			throw new ASN1FormatException("First object in the sequence must be a refresh tag");
		}

	}

	/**
	 * A convenience constructor for a rules file path made of a single file ID.
	 */
	public AccessControlMainFile(byte[] refreshTag, int rulesFileID) {
		this(refreshTag, new Path(rulesFileID));
	}

	public AccessControlMainFile(byte[] refreshTag, Path rulesFilePath) {
		Preconditions.checkByteArrayLength("refreshTag", refreshTag, 8);
		
		this.refreshTag = refreshTag.clone();
		// The refresh tag is copied on the way in and on the way out, so callers can never change
		// the stored bytes. The Path is stored as given.
		this.rulesFilePath = rulesFilePath;
		
		initialise(ASN1Sequence.TYPE_IDENTIFIER, new ASN1OctetString(refreshTag), rulesFilePath);
	}

	public static AccessControlMainFile parse(byte[] fileData) throws ASN1FormatException {
		ASN1DataObject content = ASN1DataObjectFactory.getDefaultInstance().parseSingleObject(fileData);
		
		return new AccessControlMainFile(content);
	}
	
	public byte[] getRefreshTag() {
		return refreshTag.clone();
	}

	public Path getRulesFile() {
		return rulesFilePath;
	}
}
