/*
 * Stores M2M eUICC simulation properties as an indented UTF-8 XML document and rebuilds them from
 * one, using XOM for the tree. read checks that the file exists, parses it and insists on the M2M
 * type; readProperties then walks the root: the version attribute, transportProtocol,
 * certificateIssuer, an optional equipmentManufacturer, isdr with its scp80 and optional scp81
 * keys, configurationOptions, and finally each child of isdpSet. write mirrors that path. Each
 * writeX helper builds one detached element from its properties object, and writeProperties
 * appends them under a new euicc root before serializing the whole tree over the file. Byte values
 * travel as text from Bytes.hexString and are decoded with Bytes.bytes, so reader and writer must
 * agree on every element and attribute name. The only state is the target file fixed at
 * construction.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.storage.m2m;

import com.cytador.util.Bytes;
import com.cytador.utilities.FileUtils;
import com.cytador.utilities.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import nl.dalrenor.internal.euicc.EUICCTransportProtocol;
import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.CertificateIssuerProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.EquipmentManufacturerProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDRProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.M2MEUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.SCP03Keys;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.TransportProtocolProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP81Keys;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorage;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorageUtils;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Serializer;

/**
 * This class is responsible for reading and writing M2M eUICC properties from and to an XML file.
 */
public class XMLM2MEUICCPropertiesStorage implements EUICCPropertiesStorage {
    /**
     * Target of both read and write, set once in the constructor, so one instance always works on
     * the same file.
     */
    private final File euiccPropertiesFile;

    /**
     * Constructor.
     */
    public XMLM2MEUICCPropertiesStorage(final File euiccPropertiesFile) {
        super();
        Preconditions.checkForNull("euiccPropertiesFile", euiccPropertiesFile);

        // Only the extension is checked, by exact string equality with "xml". The file need not
        // exist yet: write creates it, and read checks existence separately.
        Preconditions.check("xml".equals(FileUtils.getFileExtension(euiccPropertiesFile)), "XML storage file must be xml.");
        this.euiccPropertiesFile = euiccPropertiesFile;
    }

    /**
     * @see nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorage#read()
     */
    @Override
    public EUICCProperties read() throws IOException {
        // Existence is checked first, so a missing file fails with this state message rather than
        // inside the XML parser.
        Preconditions.checkState(euiccPropertiesFile.exists(),
                "The specified user configuration file does not exist. Ensure that the user configuration file has been created before attempting to read from it.");

        // parseXML yields the root element, and every later lookup is navigated from it.
        Element rootElement = EUICCPropertiesStorageUtils.parseXML(euiccPropertiesFile);
        EUICCType euiccType = EUICCPropertiesStorageUtils.determineEUICCType(rootElement);
        // A root describing any other eUICC type is reported as an IOException naming that type,
        // before any M2M-specific element is read.
        if (euiccType != EUICCType.M2M) {
            throw new IOException("Error processing eUICC properties file: invalid eUICC type (" + euiccType.getDisplayName() + ")");
        }

        M2MEUICCProperties euiccProperties = readProperties(rootElement);
        return euiccProperties;
    }

    /**
     * @see nl.dalrenor.internal.euicc.simulation.keystore.storage.EUICCPropertiesStorage#write(EUICCProperties)
     */
    @Override
    public void write(final EUICCProperties euiccProperties) throws IOException {
        Preconditions.checkForNull("euiccProperties", euiccProperties);
        // Both the type tag and the runtime class must be M2M, because the cast below needs
        // M2MEUICCProperties and the tag alone does not guarantee that.
        if (euiccProperties.getType() != EUICCType.M2M || !(euiccProperties instanceof M2MEUICCProperties)) {
            throw new IllegalArgumentException("Invalid EUICCProperties type " + euiccProperties.getType().getDisplayName());
        }

        M2MEUICCProperties m2mEUICCProperties = (M2MEUICCProperties) euiccProperties;
        // A fresh root is built on every call, so the file is rewritten from scratch rather than
        // merged with its previous contents.
        Element rootElement = new Element("euicc");
        writeProperties(m2mEUICCProperties, rootElement, euiccPropertiesFile);
    }

    private static M2MEUICCProperties readProperties(Element rootElement) throws IOException {
        // The version attribute is mandatory and must map to a known EUICCVersion. writeProperties
        // stores getVersion().toString(), so fromString must accept that form.
        String version = rootElement.getAttributeValue("version");

        if (version == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: version missing");
        }

        EUICCVersion euiccVersion = EUICCVersion.fromString(version);

        if (euiccVersion == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: unknown version (" + version + ")");
        }

        // transportProtocol, certificateIssuer and isdr are read with readSingleElementWithName
        // rather than its OrNull variant, because every written file contains these sections.
        final TransportProtocolProperties transportProtocolProperties = readTransportProtocolProperties(
                EUICCPropertiesStorageUtils.readSingleElementWithName(rootElement, "transportProtocol"));

        final CertificateIssuerProperties certificateIssuerProperties = readCertificateIssuerProperties(
                EUICCPropertiesStorageUtils.readSingleElementWithName(rootElement, "certificateIssuer"));

        // The equipmentManufacturer element is optional, as writeProperties leaves it out when
        // there are no such properties.
        final Element equipmentManufacturerElement = EUICCPropertiesStorageUtils.readSingleElementWithNameOrNull(rootElement, "equipmentManufacturer");
        // When the element is absent, the builder's equipment manufacturer setting is left
        // untouched, which is why the builder call below is conditional.
        final EquipmentManufacturerProperties equipmentManufacturerProperties = equipmentManufacturerElement != null
                ? readEquipmentManufacturerProperties(equipmentManufacturerElement)
                : null;

        final ISDRProperties isdrProperties = readISDRKeysProperties(EUICCPropertiesStorageUtils.readSingleElementWithName(rootElement, "isdr"));

        // configurationOptions may be absent; an empty ConfigurationOptions is then returned.
        final ConfigurationOptions configurationOptions = readConfigurationOptions(rootElement);

        M2MEUICCProperties.Builder builder = new M2MEUICCProperties.Builder()
                .euiccType(EUICCType.M2M)
                .euiccVersion(euiccVersion)
                .transportProtocolProperties(transportProtocolProperties)
                .certificateIssuerProperties(certificateIssuerProperties)
                .isdrProperties(isdrProperties)
                .configurationOptions(configurationOptions);
        if (equipmentManufacturerProperties != null) {
            builder.equipmentManufacturerProperties(equipmentManufacturerProperties);
        }

        // ISDPs are not builder fields; they are attached to the finished object through
        // addISDPProperties, so build() must come first.
        M2MEUICCProperties euiccProperties = builder.build();

        // isdpSet is always written, even when empty, so it is looked up as a non-optional
        // section.
        final Element isdpElements = EUICCPropertiesStorageUtils.readSingleElementWithName(rootElement, "isdpSet");

        // add isdps to the M2MEUICCProperties
        for (int i = 0; i < isdpElements.getChildElements().size(); i++) {
            Element isdp = isdpElements.getChildElements().get(i);
            euiccProperties.addISDPProperties(readISDPProperties(isdp));
        }

        return euiccProperties;
    }

    private static TransportProtocolProperties readTransportProtocolProperties(Element element) throws IOException {
        // Both primary and profileDownload must be present and hold text that
        // EUICCTransportProtocol.fromString recognises. The writer stores getName(), so those two
        // methods must stay in step.
        Element primaryTransportProtocolElement = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "primary");
        String primaryTransportProtocolString = primaryTransportProtocolElement.getValue();
        EUICCTransportProtocol primaryTransportProtocol = EUICCTransportProtocol.fromString(primaryTransportProtocolString);

        if (primaryTransportProtocol == null) {
            throw new IllegalArgumentException(
                "Error processing eUICC key file: unknown transport protocol (" + primaryTransportProtocolString + ")");
        }

        Element profileDownloadTransportProtocolElement = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "profileDownload");
        String profileDownloadTransportProtocolString = profileDownloadTransportProtocolElement.getValue();
        EUICCTransportProtocol profileDownloadTransportProtocol = EUICCTransportProtocol.fromString(profileDownloadTransportProtocolString);

        if (profileDownloadTransportProtocol == null) {
            throw new IllegalArgumentException(
                    "Error processing eUICC key file: unknown transport protocol (" + profileDownloadTransportProtocolString + ")");
        }

        return new TransportProtocolProperties(primaryTransportProtocol, profileDownloadTransportProtocol);
    }

    private static CertificateIssuerProperties readCertificateIssuerProperties(Element element) throws IOException {
        // identifier is optional, and an absent attribute gives a null identifier. The
        // curveReference attribute, by contrast, is mandatory.
        String ciIdentifier = element.getAttributeValue("identifier");

        Element ciSignatureKeyElement = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "signatureKey");
        String ciSignatureKeyCurveReference = ciSignatureKeyElement.getAttributeValue("curveReference");

        final byte[] ciIdentifierBytes;

        if (ciIdentifier != null) {
            ciIdentifierBytes = Bytes.bytes(ciIdentifier);
        } else {
            ciIdentifierBytes = null;
        }

        if (ciSignatureKeyCurveReference == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: certificate issuer signature key curve reference missing");
        }

        // The curve reference and both key components are stored as the text produced by
        // Bytes.hexString on write and are decoded here with Bytes.bytes.
        final byte[] ref_ci_ecdsa = Bytes.bytes(ciSignatureKeyCurveReference);

        Element ciSignatureKeyPublicComponentElement = EUICCPropertiesStorageUtils.readSingleElementWithName(ciSignatureKeyElement, "publicComponent");
        String ciSignatureKeyPublicComponent = ciSignatureKeyPublicComponentElement.getValue();

        if (ciSignatureKeyPublicComponent == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: certificate issuer signature key public component missing");
        }

        final byte[] pk_ci_ecdsa = Bytes.bytes(ciSignatureKeyPublicComponent);

        // signatureKey must hold both publicComponent and privateComponent children, so the
        // private key is kept in the file alongside the public one.
        Element ciSignatureKeyPrivateComponentElement = EUICCPropertiesStorageUtils.readSingleElementWithName(ciSignatureKeyElement, "privateComponent");
        String ciSignatureKeyPrivateComponent = ciSignatureKeyPrivateComponentElement.getValue();

        if (ciSignatureKeyPrivateComponent == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: certificate issuer signature key public component missing");
        }

        final byte[] sk_ci_ecdsa = Bytes.bytes(ciSignatureKeyPrivateComponent);

        // The constructor order is identifier, public key, private key, curve reference, which
        // differs from the order in which they are read.
        return new CertificateIssuerProperties(ciIdentifierBytes, pk_ci_ecdsa, sk_ci_ecdsa, ref_ci_ecdsa);
    }

    private static EquipmentManufacturerProperties readEquipmentManufacturerProperties(final Element element) throws IOException {
        // Only a public key and its curve reference are kept for the equipment manufacturer.
        // Unlike the certificate issuer, there is no private component or identifier.
        Element eumSignatureKeyElement = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "signatureKey");
        String eumSignatureKeyCurveReference = eumSignatureKeyElement.getAttributeValue("curveReference");

        if (eumSignatureKeyCurveReference == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: equipment manufacturer signature key curve reference missing");
        }

        final byte[] ref_eum_ecdsa = Bytes.bytes(eumSignatureKeyCurveReference);

        Element eumSignatureKeyPublicComponent = EUICCPropertiesStorageUtils.readSingleElementWithName(eumSignatureKeyElement, "publicComponent");

        if (eumSignatureKeyPublicComponent == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: equipment manufacturer signature key public component missing");
        }

        final byte[] pk_eum_ecdsa = Bytes.bytes(eumSignatureKeyPublicComponent.getValue());

        return new EquipmentManufacturerProperties(pk_eum_ecdsa, ref_eum_ecdsa);
    }

    private static ISDRProperties readISDRKeysProperties(final Element element) throws IOException {
        // aid and tar are optional attributes; when absent, ISDRProperties receives null for them.
        String possibleISDRAID = element.getAttributeValue("aid");
        final byte[] isdrAID = possibleISDRAID != null ? Bytes.bytes(possibleISDRAID) : null;

        String possibleISDRTAR = element.getAttributeValue("tar");
        final byte[] isdrTAR = possibleISDRTAR != null ? Bytes.bytes(possibleISDRTAR) : null;

        Element scp80Element = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "scp80");

        // kvn is mandatory. counterMode falls back to SCP80Keys.DEFAULT_COUNTER_MODE when its
        // attribute is absent.
        String scp80KVN = scp80Element.getAttributeValue("kvn");
        if (scp80KVN == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP80 key version number missing");
        }

        String scp80CounterModeValue = scp80Element.getAttributeValue("counterMode");
        final SCP80Keys.CounterMode scp80CounterMode = scp80CounterModeValue != null ? SCP80Keys.CounterMode.fromString(scp80CounterModeValue)
                : SCP80Keys.DEFAULT_COUNTER_MODE;

        Elements scp80KeyElements = scp80Element.getChildElements();

        String scp80KIc = null;
        String scp80KID = null;
        String scp80KIK = null;
        String scp80CounterValue = null;

        // Children are matched by local name, so their order is free. Unknown names are skipped,
        // and a repeated name keeps the last value; for example, two kic elements leave the second
        // one's text.
        for (int i = 0; i < scp80KeyElements.size(); i++) {
            Element keyElement = scp80KeyElements.get(i);
            switch (keyElement.getLocalName()) {
                case "kic":
                    scp80KIc = keyElement.getValue();
                    break;
                case "kid":
                    scp80KID = keyElement.getValue();
                    break;
                case "kik":
                    scp80KIK = keyElement.getValue();
                    break;
                case "counter":
                    scp80CounterValue = keyElement.getValue();
                    break;
                default:
                    break;
            }
        }

        // kic, kid and kik are required, while a missing counter element falls back to
        // SCP80Keys.DEFAULT_COUNTER_VALUE.
        if (scp80KIc == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP80 KIc key missing");
        }

        if (scp80KID == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP80 KID key missing");
        }

        if (scp80KIK == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP80 KIK key missing");
        }

        final byte[] scp80Counter = scp80CounterValue != null ? Bytes.bytes(scp80CounterValue) : SCP80Keys.DEFAULT_COUNTER_VALUE;
        // The first argument is the fixed value 136; it is neither read from the file nor written
        // by writeSCP80Keys. For kvn, only the first decoded byte is used, so any further bytes in
        // the attribute text are ignored.
        final SCP80Keys isdrSCP80Keys = new SCP80Keys(
                136,
                Bytes.toInt(Bytes.bytes(scp80KVN)[0]),
                Bytes.bytes(scp80KIc),
                Bytes.bytes(scp80KID),
                Bytes.bytes(scp80KIK),
                scp80CounterMode,
                scp80Counter);

        // scp81 is optional and at most one is allowed. The elements are counted directly by name
        // instead of through the single-element helper, so zero is accepted.
        Elements scp81Elements = element.getChildElements("scp81");
        if (scp81Elements.size() > 1) {
            throw new IllegalArgumentException("There should be at most 1 \"scp81\" elements.");
        }

        if (scp81Elements.size() == 0) {
            // Without scp81, the three-argument ISDRProperties constructor is used, and it carries
            // no SCP81 keys.
            return new ISDRProperties(isdrAID, isdrTAR, isdrSCP80Keys);
        }

        Element scp81Element = scp81Elements.get(0);
        String scp81KVN = scp81Element.getAttributeValue("kvn");
        if (scp81KVN == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP81 key version number missing");
        }

        Elements scp81KeyElements = scp81Element.getChildElements();

        String scp81KID = null;
        String scp81PSK = null;
        String scp81DEK = null;

        // Only psk children are read, and the key identifier comes from the psk's own kid
        // attribute. A later psk overwrites an earlier one.
        for (int i = 0; i < scp81KeyElements.size(); i++) {
            Element keyElement = scp81KeyElements.get(i);
            switch (keyElement.getLocalName()) {
                case "psk":
                    scp81PSK = keyElement.getValue();
                    scp81KID = keyElement.getAttributeValue("kid");
                    break;
                default:
                    break;
            }
        }

        if (scp81PSK == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP81 PSK missing");
        }

        if (scp81KID == null) {
            throw new IllegalArgumentException("Error processing eUICC key file: SCP81 PSK key identifier missing");
        }

        // As with SCP80, kvn and kid each keep only the first decoded byte of their attribute
        // text.
        final SCP81Keys isdrSCP81Keys = new SCP81Keys(
                Bytes.toInt(Bytes.bytes(scp81KVN)[0]),
                Bytes.toInt(Bytes.bytes(scp81KID)[0]),
                Bytes.bytes(scp81PSK));

        return new ISDRProperties(isdrAID, isdrTAR, isdrSCP80Keys, isdrSCP81Keys);
    }

    private static ISDPProperties readISDPProperties(final Element element) throws IOException {
        // An isdp without an aid attribute reaches aid.getValue() with a null Attribute and throws
        // NullPointerException. name and scp03 are optional and become null when absent.
        final Attribute aid = element.getAttribute("aid");
        final Attribute nameAttribute = element.getAttribute("name");
        final Element scp03KeysAttribute = EUICCPropertiesStorageUtils.readSingleElementWithNameOrNull(element, "scp03");

        final SCP03Keys scp03Keys = (scp03KeysAttribute != null ? readSCP03Keys(scp03KeysAttribute) : null);

        String name = nameAttribute != null ? nameAttribute.getValue() : null;

        return new ISDPProperties(Bytes.bytes(aid.getValue()), name, scp03Keys);
    }

    private static SCP03Keys readSCP03Keys(final Element element) throws IOException {

        // kvn, enc, mac and dec are all required. Unlike SCP80 and SCP81, kvn is converted with
        // bytesToInt over all decoded bytes rather than just the first.
        final Element kvn = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "kvn");

        final Element enc = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "enc");
        final Element mac = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "mac");
        final Element dec = EUICCPropertiesStorageUtils.readSingleElementWithName(element, "dec");

        return new SCP03Keys(Bytes.bytesToInt(Bytes.bytes(kvn.getValue())), Bytes.bytes(enc.getValue()), Bytes.bytes(mac.getValue()),
                Bytes.bytes(dec.getValue()));
    }

    private static ConfigurationOptions readConfigurationOptions(final Element rootNode) throws IOException {
        final Map<String, String> foundOptions = new HashMap<>();
        final Elements configurationOptionElements = rootNode.getChildElements("configurationOptions");

        // Zero or one configurationOptions element is accepted. With none, the loop does nothing
        // and the map stays empty.
        if (configurationOptionElements.size() > 1) {
            throw new IllegalArgumentException(
                "Error processing eUICC key file: multiple configurationOption elements found when only 1 expected");
        }

        for (int i = 0; i < configurationOptionElements.size(); i++) {
            final Element configurationOptionElement = configurationOptionElements.get(i);

            final Elements optionElements = configurationOptionElement.getChildElements();

            for (int j = 0; j < optionElements.size(); j++) {
                final Element optionElement = optionElements.get(j);
                // Each child's local name becomes the option key and its text the value. A
                // repeated name keeps the last value put into the HashMap.
                foundOptions.put(optionElement.getLocalName(), optionElement.getValue());
            }
        }

        return new ConfigurationOptions(foundOptions);
    }

    private static void writeProperties(final M2MEUICCProperties euiccProperties, Element rootElement, final File euiccPropertiesFile)
            throws IOException {

        // Sections are appended in the same order that readProperties reads them.
        // equipmentManufacturer is placed only when the Optional holds a value, matching the
        // reader's OrNull lookup.
        rootElement.addAttribute(new Attribute("version", euiccProperties.getVersion().toString()));

        final Element transportProtocol = writeTransportProtocol(euiccProperties.getTransportProtocolProperties());
        rootElement.appendChild(transportProtocol);

        // write all certificate issuer properties from eUICC properties
        final Element ciProperties = writeCertificateIssuerProperties(euiccProperties.getCertificateIssuerProperties());
        rootElement.appendChild(ciProperties);

        // write all equipment manufacturer properties from eUICC properties
        if (euiccProperties.getEquipmentManufacturerProperties().isPresent()) {
            final Element eumProperties = writeEquipmentManufacturerProperties(euiccProperties.getEquipmentManufacturerProperties().get());
            rootElement.appendChild(eumProperties);
        }

        // write all isdr properties from eUICC properties
        final Element isdrConfig = writeISDRProperties(euiccProperties.getISDRProperties());
        rootElement.appendChild(isdrConfig);

        // write all isdp properties from eUICC properties
        final Element isdpConfig = new Element("isdpSet");
        for (ISDPProperties isdpProperties : euiccProperties.getISDPProperties()) {
            isdpConfig.appendChild(writeISDPProperties(isdpProperties));
        }
        rootElement.appendChild(isdpConfig);

        // write all configuration options from eUICC properties
        final Element configurationOptions = writeConfigurationOptions(euiccProperties.getConfigurationOptions());
        rootElement.appendChild(configurationOptions);

        // The whole tree is built in memory before the FileOutputStream is opened, so an error
        // while building leaves the existing file untouched. Opening the stream truncates the
        // file.
        try {
            try (FileOutputStream fos = new FileOutputStream(euiccPropertiesFile)){
                Document document = new Document(rootElement);
                Serializer serializer = new Serializer(fos, "UTF-8");
                serializer.setIndent(4);
                serializer.write(document);
            }
        } catch (UnsupportedEncodingException | FileNotFoundException exception) {
            throw new IOException("An error occurred writing to the xml file.", exception);
        }
    }

    private static Element writeTransportProtocol(final TransportProtocolProperties transportProtocolProperties) {
        final Element transportProtocol = new Element("transportProtocol");

        final Element primary = new Element("primary");
        // getName() is written so that EUICCTransportProtocol.fromString can map the text back on
        // read.
        primary.appendChild(transportProtocolProperties.getPrimary().getName());

        final Element profileDownload = new Element("profileDownload");
        profileDownload.appendChild(transportProtocolProperties.getProfileDownload().getName());

        transportProtocol.appendChild(primary);
        transportProtocol.appendChild(profileDownload);

        return transportProtocol;
    }

    private static Element writeCertificateIssuerProperties(final CertificateIssuerProperties certificateIssuerProperties) {
        // certificate issuer
        final Element signatureKey = new Element("signatureKey");
        signatureKey.addAttribute(
                new Attribute("curveReference", Bytes.hexString(certificateIssuerProperties.getSignatureKeyCurveReference())));

        final Element publicComponent = new Element("publicComponent");
        publicComponent.appendChild(Bytes.hexString(certificateIssuerProperties.getSignatureKeyPublicComponent()));

        final Element privateComponent = new Element("privateComponent");
        privateComponent.appendChild(Bytes.hexString(certificateIssuerProperties.getSignatureKeyPrivateComponent()));

        signatureKey.appendChild(publicComponent);
        signatureKey.appendChild(privateComponent);

        final Element certificateIssuer = new Element("certificateIssuer");
        // A null identifier is written as an empty identifier attribute rather than leaving the
        // attribute out.
        final String ciIdentifier = (certificateIssuerProperties.getIdentifier() != null) ? Bytes.hexString(
                certificateIssuerProperties.getIdentifier()) : "";
        certificateIssuer.addAttribute(new Attribute("identifier", ciIdentifier));

        certificateIssuer.appendChild(signatureKey);

        return certificateIssuer;
    }

    private static Element writeEquipmentManufacturerProperties(final EquipmentManufacturerProperties emConfig) throws IOException {
        final Element publicComponent = new Element("publicComponent");
        publicComponent.appendChild(Bytes.hexString(emConfig.getSignatureKeyPublicComponent()));

        final Element signatureKey = new Element("signatureKey");
        // This matches readEquipmentManufacturerProperties: a signatureKey with a curveReference
        // attribute and a publicComponent child.
        signatureKey.addAttribute(new Attribute("curveReference", Bytes.hexString(emConfig.getSignatureKeyCurveReference())));
        signatureKey.appendChild(publicComponent);

        final Element equipmentManufacturer = new Element("equipmentManufacturer");
        equipmentManufacturer.appendChild(signatureKey);

        return equipmentManufacturer;
    }

    private static Element writeISDRProperties(final ISDRProperties isdrConfig) {
        final Element isdr = new Element("isdr");
        // aid and tar are always written as attributes here, although the reader also accepts
        // files where they are absent.
        isdr.addAttribute(new Attribute("aid", Bytes.hexString(isdrConfig.getAID())));
        isdr.addAttribute(new Attribute("tar", Bytes.hexString(isdrConfig.getTAR())));

        // Write the SCP80 keys in the file
        isdr.appendChild(writeSCP80Keys(isdrConfig.getSCP80Keys()));

        // scp81 appears only when hasSCP81Keys is true, matching the reader's acceptance of zero
        // scp81 elements.
        if (isdrConfig.hasSCP81Keys()) {
            // Write the SCP81 keys in the file
            isdr.appendChild(writeSCP81Keys(isdrConfig.getSCP81Keys()));
        }

        return isdr;
    }

    private static Element writeSCP80Keys(SCP80Keys scp80Keys) {
        final Element scp80 = new Element("scp80");

        // The key version number is wrapped in a one-element int array and converted to bytes
        // before hex encoding. The reader keeps only the first decoded byte of this text.
        final String scp80kvn = Bytes.hexString(Bytes.bytes(new int[]{scp80Keys.getKeyVersionNumber()}));
        scp80.addAttribute(new Attribute("kvn", scp80kvn));

        // counterMode is always written, so on read the default counter mode applies only to files
        // that lack the attribute.
        final String counterMode = scp80Keys.getCounterMode().getName();
        scp80.addAttribute(new Attribute("counterMode", counterMode));

        final Element kic = new Element("kic");
        kic.appendChild(Bytes.hexString(scp80Keys.getKIc()));

        final Element kid = new Element("kid");
        kid.appendChild(Bytes.hexString(scp80Keys.getKID()));

        final Element kik = new Element("kik");
        kik.appendChild(Bytes.hexString(scp80Keys.getKIK()));

        final Element counter = new Element("counter");
        counter.appendChild(Bytes.hexString(scp80Keys.getCounter()));

        scp80.appendChild(kic);
        scp80.appendChild(kid);
        scp80.appendChild(kik);
        scp80.appendChild(counter);

        return scp80;
    }

    private static Element writeSCP81Keys(SCP81Keys scp81Keys) {
        final Element scp81 = new Element("scp81");

        final String kvn = Bytes.hexString(Bytes.bytes(new int[]{scp81Keys.getKeyVersionNumber()}));
        scp81.addAttribute(new Attribute("kvn", kvn));

        final Element psk = new Element("psk");
        // kid is placed as an attribute of the psk element, which is where readISDRKeysProperties
        // looks for it.
        final String kid = Bytes.hexString(Bytes.bytes(new int[]{scp81Keys.getKeyIdentifier()}));
        psk.addAttribute(new Attribute("kid", kid));
        psk.appendChild(Bytes.hexString(scp81Keys.getPSK()));

        scp81.appendChild(psk);

        return scp81;
    }

    private static Element writeISDPProperties(final ISDPProperties isdpKeysConfiguration) {
        final Element isdp = new Element("isdp");

        // scp03 is written only when present, matching the OrNull lookup in readISDPProperties.
        // name is likewise added only when hasHumanReadableName is true.
        if (isdpKeysConfiguration.hasSCP03Keys()) {
            isdp.appendChild(writeSCP03Keys(isdpKeysConfiguration.getSCP03Keys()));
        }

        isdp.addAttribute(new Attribute("aid", Bytes.hexString(isdpKeysConfiguration.getAID())));
        if (isdpKeysConfiguration.hasHumanReadableName()) {
            isdp.addAttribute(new Attribute("name", isdpKeysConfiguration.getHumanReadableName()));
        }

        return isdp;
    }

    private static Element writeSCP03Keys(final SCP03Keys scp03Keys) {
        final Element kvn = new Element("kvn");
        // The version number passes through Bytes.toByte before the int-array conversion, and
        // readSCP03Keys decodes the text back with bytesToInt.
        kvn.appendChild(Bytes.hexString(Bytes.bytes(new int[]{Bytes.toByte(scp03Keys.getKeyVersionNumber())})));

        final Element enc = new Element("enc");
        enc.appendChild(Bytes.hexString(scp03Keys.getENC()));

        final Element mac = new Element("mac");
        mac.appendChild(Bytes.hexString(scp03Keys.getMAC()));

        final Element dec = new Element("dec");
        // The DEK value is stored under the element name dec, which is the name readSCP03Keys
        // looks up.
        dec.appendChild(Bytes.hexString(scp03Keys.getDEK()));

        final Element scp03 = new Element("scp03");
        scp03.appendChild(kvn);
        scp03.appendChild(enc);
        scp03.appendChild(mac);
        scp03.appendChild(dec);

        return scp03;
    }

    private static Element writeConfigurationOptions(final ConfigurationOptions configurationOptions) throws IOException {
        final Element configurationOptionElement = new Element("configurationOptions");

        // Each option name becomes an element name, so it must be a legal XML name or XOM's
        // Element constructor rejects it. readConfigurationOptions uses the local name as the key,
        // completing the round trip.
        for (final String key : configurationOptions.getOptionNames()) {
            final Element optionElement = new Element(key);
            optionElement.appendChild(configurationOptions.getOption(key));
            configurationOptionElement.appendChild(optionElement);
        }

        return configurationOptionElement;
    }
}
