/*
 * Stores consumer eUICC key-store settings as an XML file and loads them back, using XOM. read()
 * parses the file, confirms the root describes a consumer eUICC, then builds
 * ConsumerEUICCProperties from the root's version attribute, the certificateIssuer and smdpPlus
 * elements and an optional configurationOptions block. write() does the reverse: it builds a fresh
 * euicc root, adds one child per section, and serialises it as indented UTF-8, replacing the
 * file's contents. Each key pair is an ecdsaKeys element with an operation attribute and
 * certificate and privateKey children holding file paths, the same shape in both directions. The
 * only state is the target file, fixed at construction.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.storage.consumer;

import com.cytador.utilities.FileUtils;
import com.cytador.utilities.Pair;
import com.cytador.utilities.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.consumer.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.consumer.CertificateIssuerProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.consumer.ConsumerEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.consumer.SMDPPlusProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorage;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorageUtils;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Serializer;

/**
 * XMLConsumerEUICCPropertiesStorage is responsible for reading and writing eUICC
 * properties from/to an xml file for ConsumerEUICCKeyStores.
 */
public class XMLConsumerEUICCPropertiesStorage implements EUICCPropertiesStorage {

	/**
	 * Single file that both read and write use; it is set once in the constructor and never
	 * reassigned, so one instance always targets the same path.
	 */
	private final File euiccPropertiesFile;

	/**
	 * Constructs a new instance of XMLConsumerEUICCPropertiesStorage.
	 *
	 * @param euiccPropertiesFile The eUICC properties file. Required.
	 */
	public XMLConsumerEUICCPropertiesStorage(File euiccPropertiesFile) {
		Preconditions.checkForNull("euiccPropertiesFile", euiccPropertiesFile);
		// Only the extension is checked, and it must equal "xml" exactly, so a path such as
		// keys.xml passes while keys.json is rejected here rather than at the first read or write.
		// The file itself need not exist yet, since write can create it.
		Preconditions.check("xml".equals(FileUtils.getFileExtension(euiccPropertiesFile)),
				"XML storage file must be xml.");
		this.euiccPropertiesFile = euiccPropertiesFile;
	}

	/**
	 * Read and parse the eUICC properties from the file into an
	 * EUICCProperties object.
	 *
	 * @return The parsed EUICCProperties object.
	 * @throws IOException an error occurred during the process of reading.
	 */
	@Override
	public EUICCProperties read() throws IOException {
		// Reading demands an existing file, whereas write creates or overwrites it, so a new store
		// must be written once before it can be read.
		Preconditions.checkState(this.euiccPropertiesFile.exists(),
				"The specified user configuration file does not exist. Ensure that the user configuration file has been created before attempting to read from it.");

		Element rootElement = EUICCPropertiesStorageUtils.parseXML(this.euiccPropertiesFile);
		EUICCType euiccType = EUICCPropertiesStorageUtils.determineEUICCType(rootElement);
		// The type is derived from the parsed root by the shared utility; any non-consumer type is
		// reported as an IOException, the same exception read declares for unreadable content.
		if (euiccType != EUICCType.CONSUMER) {
			throw new IOException("Error processing eUICC properties file: invalid eUICC type (" + euiccType.getDisplayName() + ")");
		}
		ConsumerEUICCProperties euiccProperties = XMLConsumerEUICCPropertiesStorage.readProperties(rootElement);
		return euiccProperties;
	}


	/**
	 * Parse and write the EUICCProperties object to the file.
	 *
	 * @param euiccProperties The EUICC properties to write. Required.
	 * @throws IOException an error occurred writing to the file.
	 */
	@Override
	public void write(EUICCProperties euiccProperties) throws IOException {
		Preconditions.checkForNull("euiccProperties", euiccProperties);
		// Both the declared type and the runtime class must be consumer, because the cast below
		// needs ConsumerEUICCProperties and the XML layout only holds consumer sections; either
		// mismatch is an IllegalArgumentException, not an IOException.
		if (euiccProperties.getType() != EUICCType.CONSUMER
				|| !(euiccProperties instanceof ConsumerEUICCProperties)) {
			throw new IllegalArgumentException("Invalid EUICCProperties type " + euiccProperties.getType().getDisplayName());
		}
		ConsumerEUICCProperties consumerEUICCProperties = (ConsumerEUICCProperties) euiccProperties;
		// A new root is built on every call, so nothing from the existing file is merged; the
		// written file holds only what euiccProperties contains.
		Element rootElement = new Element("euicc");
		XMLConsumerEUICCPropertiesStorage.writeProperties(consumerEUICCProperties, rootElement, this.euiccPropertiesFile);
	}

	// PRIVATE METHODS

	private static ConsumerEUICCProperties readProperties(Element rootElement) throws IOException {
		// The version attribute on the root is required; if it is absent or not recognised by
		// EUICCVersion.fromString, parsing stops with IllegalArgumentException before any section
		// is read.
		String version = rootElement.getAttributeValue("version");
		if (version == null) {
			throw new IllegalArgumentException("Error processing eUICC key file: version missing");
		}
		EUICCVersion euiccVersion = EUICCVersion.fromString(version);
		if (euiccVersion == null) {
			throw new IllegalArgumentException("Error processing eUICC key file: unknown version (" + version + ")");
		}
		// Sections are looked up by element name, not position, so the order write emits them in
		// (certificateIssuer, smdpPlus, configurationOptions) is not needed for reading.
		CertificateIssuerProperties certificateIssuerProperties =
				XMLConsumerEUICCPropertiesStorage.readCertificateIssuerProperties(
						EUICCPropertiesStorageUtils.readSingleElementWithName(rootElement, "certificateIssuer"));
		SMDPPlusProperties smdpPlusProperties =
				XMLConsumerEUICCPropertiesStorage.readSMDPPlusProperties(
						EUICCPropertiesStorageUtils.readSingleElementWithName(rootElement, "smdpPlus"));
		ConfigurationOptions configurationOptions =
				XMLConsumerEUICCPropertiesStorage.readConfigurationOptions(rootElement);

		// The type is set to CONSUMER directly; read has already rejected other types before
		// calling here.
		ConsumerEUICCProperties.Builder builder = new ConsumerEUICCProperties.Builder()
				.euiccType(EUICCType.CONSUMER)
				.euiccVersion(euiccVersion)
				.certificateIssuerProperties(certificateIssuerProperties)
				.smdpPlusProperties(smdpPlusProperties)
				.configurationOptions(configurationOptions);

		ConsumerEUICCProperties euiccProperties = builder.build();
		return euiccProperties;
	}

	/**
	 * Each ecdsaKeys child of the certificateIssuer element becomes one certificate and private
	 * key path pair. Only the authentication operation is kept; any other operation value is
	 * skipped without error. A missing operation attribute gives null, and switching on a null
	 * String throws NullPointerException.
	 */
	private static CertificateIssuerProperties readCertificateIssuerProperties(Element element) throws IOException {
		CertificateIssuerProperties certificateIssuerProperties = new CertificateIssuerProperties();
		Elements ecdsaKeys = element.getChildElements("ecdsaKeys");
		for (int i = 0; i < ecdsaKeys.size(); i++) {
			Element ecdsaKeysElement = ecdsaKeys.get(i);
			String ecdsaKeysOperation = ecdsaKeysElement.getAttributeValue("operation");
			// Both children are fetched before the operation is checked, so an ecdsaKeys element
			// with an unrecognised operation still goes through these lookups.
			Element certificateElement = EUICCPropertiesStorageUtils.readSingleElementWithName(ecdsaKeysElement, "certificate");
			String certificateFilePath = certificateElement.getAttributeValue("filePath");
			Element privateKeyElement = EUICCPropertiesStorageUtils.readSingleElementWithName(ecdsaKeysElement, "privateKey");
			String privateKeyFilePath = privateKeyElement.getAttributeValue("filePath");
			switch (ecdsaKeysOperation) {
				case "authentication":
					certificateIssuerProperties.addAuthenticationPair(certificateFilePath, privateKeyFilePath);
					break;
			}
		}
		return certificateIssuerProperties;
	}

	/**
	 * Same walk as for the certificate issuer, but two operations are recognised: authentication
	 * and profileBinding pairs go to separate lists, each in document order. For example, two
	 * authentication children and one profileBinding child give two and one pairs. Other operation
	 * values are ignored.
	 */
	private static SMDPPlusProperties readSMDPPlusProperties(Element element) throws IOException {
		SMDPPlusProperties smdpPlusProperties = new SMDPPlusProperties();
		Elements ecdsaKeys = element.getChildElements("ecdsaKeys");
		for (int i = 0; i < ecdsaKeys.size(); i++) {
			Element ecdsaKeysElement = ecdsaKeys.get(i);
			String ecdsaKeysOperation = ecdsaKeysElement.getAttributeValue("operation");
			Element certificateElement = EUICCPropertiesStorageUtils.readSingleElementWithName(ecdsaKeysElement, "certificate");
			String certificateFilePath = certificateElement.getAttributeValue("filePath");
			Element privateKeyElement = EUICCPropertiesStorageUtils.readSingleElementWithName(ecdsaKeysElement, "privateKey");
			String privateKeyFilePath = privateKeyElement.getAttributeValue("filePath");
			switch (ecdsaKeysOperation) {
				case "authentication":
					smdpPlusProperties.addAuthenticationPair(certificateFilePath, privateKeyFilePath);
					break;
				case "profileBinding":
					smdpPlusProperties.addProfileBindingPair(certificateFilePath, privateKeyFilePath);
					break;
			}
		}
		return smdpPlusProperties;
	}

	/**
	 * The configurationOptions block is optional: none yields an empty map, more than one is
	 * rejected. Each child element's local name becomes the option key and its text value the
	 * option value, so <timeout>30</timeout> gives timeout=30; a repeated name keeps the last
	 * value.
	 */
	private static ConfigurationOptions readConfigurationOptions(Element rootNode) throws IOException {
		Map<String, String> foundOptions = new HashMap<String, String>();
		Elements configurationOptionElements = rootNode.getChildElements("configurationOptions");
		if (configurationOptionElements.size() > 1) {
			throw new IllegalArgumentException("Error processing eUICC key file: multiple configurationOption elements found when only 1 expected");
		}
		for (int i = 0; i < configurationOptionElements.size(); i++) {
			Element configurationOptionElement = configurationOptionElements.get(i);
			Elements optionElements = configurationOptionElement.getChildElements();
			for (int j = 0; j < optionElements.size(); j++) {
				Element optionElement = optionElements.get(j);
				foundOptions.put(optionElement.getLocalName(), optionElement.getValue());
			}
		}
		return new ConfigurationOptions(foundOptions);
	}

	private static void writeProperties(ConsumerEUICCProperties euiccProperties, Element rootElement, File euiccPropertiesFile) throws IOException {
		// The version is written with toString, which read turns back through
		// EUICCVersion.fromString, so the two must stay compatible for a round trip.
		rootElement.addAttribute(new Attribute("version", euiccProperties.getVersion().toString()));
		Element ciProperties = XMLConsumerEUICCPropertiesStorage.writeCertificateIssuerProperties(
				euiccProperties.getCertificateIssuerProperties());
		rootElement.appendChild(ciProperties);
		Element smdpPlusProperties = XMLConsumerEUICCPropertiesStorage.writeSMDPPlusProperties(
				euiccProperties.getSMDPPlusProperties());
		rootElement.appendChild(smdpPlusProperties);
		Element configurationOptions = XMLConsumerEUICCPropertiesStorage.writeConfigurationOptions(
				euiccProperties.getConfigurationOptions());
		rootElement.appendChild(configurationOptions);

		// FileOutputStream replaces any existing content; try-with-resources closes the stream
		// whether serialisation succeeds or throws.
		try (FileOutputStream fileOutputStream = new FileOutputStream(euiccPropertiesFile)) {
			Document document = new Document(rootElement);
			Serializer serializer = new Serializer(fileOutputStream, "UTF-8");
			serializer.setIndent(4);
			serializer.write(document);
		} catch (UnsupportedEncodingException | FileNotFoundException e) {
			throw new IOException("An error occurred writing to the xml file.", e);
		}
	}

	private static Element writeCertificateIssuerProperties(CertificateIssuerProperties certificateIssuerProperties) {
		Element certificateIssuerElement = new Element("certificateIssuer");

		// Each pair becomes an ecdsaKeys element tagged authentication, with the Path.toString
		// values as filePath attributes, matching what readCertificateIssuerProperties looks for.
		for(Pair<Path, Path> ecdsaKeys : certificateIssuerProperties.getAuthenticationPairs()) {
			Element certificateElement = new Element("certificate");
			certificateElement.addAttribute(new Attribute("filePath", ecdsaKeys.first().toString()));
			Element privateKeyElement = new Element("privateKey");
			privateKeyElement.addAttribute(new Attribute("filePath", ecdsaKeys.second().toString()));
			Element ecdsaKeysElement = new Element("ecdsaKeys");
			ecdsaKeysElement.addAttribute(new Attribute("operation", "authentication"));
			ecdsaKeysElement.appendChild(certificateElement);
			ecdsaKeysElement.appendChild(privateKeyElement);
			certificateIssuerElement.appendChild(ecdsaKeysElement);
		}
		return certificateIssuerElement;
	}

	private static Element writeSMDPPlusProperties(SMDPPlusProperties smdpPlusProperties) {
		Element smdpPlusPropertiesElement = new Element("smdpPlus");

		// Authentication pairs are written before profileBinding pairs; read sorts them by the
		// operation attribute, so each list keeps its own order across a round trip.
		for(Pair<Path, Path> ecdsaKeys : smdpPlusProperties.getAuthenticationPairs()) {
			Element certificateElement = new Element("certificate");
			certificateElement.addAttribute(new Attribute("filePath", ecdsaKeys.first().toString()));
			Element privateKeyElement = new Element("privateKey");
			privateKeyElement.addAttribute(new Attribute("filePath", ecdsaKeys.second().toString()));
			Element ecdsaKeysElement = new Element("ecdsaKeys");
			ecdsaKeysElement.addAttribute(new Attribute("operation", "authentication"));
			ecdsaKeysElement.appendChild(certificateElement);
			ecdsaKeysElement.appendChild(privateKeyElement);
			smdpPlusPropertiesElement.appendChild(ecdsaKeysElement);
		}
		for(Pair<Path, Path> ecdsaKeys : smdpPlusProperties.getProfileBindingPairs()) {
			Element certificateElement = new Element("certificate");
			certificateElement.addAttribute(new Attribute("filePath", ecdsaKeys.first().toString()));
			Element privateKeyElement = new Element("privateKey");
			privateKeyElement.addAttribute(new Attribute("filePath", ecdsaKeys.second().toString()));
			Element ecdsaKeysElement = new Element("ecdsaKeys");
			ecdsaKeysElement.addAttribute(new Attribute("operation", "profileBinding"));
			ecdsaKeysElement.appendChild(certificateElement);
			ecdsaKeysElement.appendChild(privateKeyElement);
			smdpPlusPropertiesElement.appendChild(ecdsaKeysElement);
		}
		return smdpPlusPropertiesElement;
	}

	/**
	 * Each option name is used directly as an element name, so a name that is not a legal XML name
	 * is rejected by XOM; the block is emitted even when empty, which read accepts as zero
	 * options.
	 */
	private static Element writeConfigurationOptions(ConfigurationOptions configurationOptions) throws IOException {
		Element configurationOptionElement = new Element("configurationOptions");
		for (String key : configurationOptions.getOptionNames()) {
			Element optionElement = new Element(key);
			// The value is appended as a text node, which readConfigurationOptions recovers with
			// getValue.
			optionElement.appendChild(configurationOptions.getOption(key));
			configurationOptionElement.appendChild(optionElement);
		}
		return configurationOptionElement;
	}
}
