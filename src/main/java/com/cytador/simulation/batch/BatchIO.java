package com.cytador.simulation.batch;

import com.cytador.utilities.FileUtils;
import com.cytador.xmlio.XOMDocumentBuilder;
import com.cytador.xmlio.XOMUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;

/**
 * BatchIO contains static methods for reading, writing and copying batches.
 */
public final class BatchIO {

	// tags used in batch files.
	private static final String BATCH_TAG = "batch";
	/**
	 * The root element is named "batch" and every nested section element is named "section";
	 * createNode accepts either tag for a section.
	 */
	private static final String SECTION_TAG = "section";
	private static final String SCRIPT_TAG = "script";

	private static final String SECTION_NAME_ATTR = "name";
	private static final String SCRIPT_CLASS_ATTR = "class";

	private BatchIO() {
	}

	/**
	 * Writes a batch represented by a BatchNode to a file. The root node becomes
	 * a &lt;batch&gt; element, every other section node a &lt;section&gt; element
	 * and every script node a &lt;script&gt; element.
	 * @param node the root of the batch.
	 * @param file the file to which the batch is to be stored.
	 * @throws IOException if the file could not be written  to.
	 */
	public static void writeBatch(BatchNode node, File file) throws IOException {
		// The whole tree is built in memory before anything is written, so a failure during
		// building leaves the file untouched.
		Document batch = new Document(buildDocument(node));
		FileUtils.saveText(XOMUtils.toFormattedString(batch), file);
	}

	private static Element buildDocument(BatchNode node) {
		Element element = buildElement(node);

		// Child order is kept, so the written file lists children in the same order as
		// getChildren.
		for (BatchNode child : node.getChildren()) {
			element.appendChild(buildDocument(child));
		}
		return element;
	}

	private static Element buildElement(BatchNode node) {
		// The root is identified by a null parent. A section whose parent is set is written as
		// "section" even when it is the top of the tree being written.
		Element element =
				new Element(node.isScript() ? SCRIPT_TAG : node.getParent() == null ? BATCH_TAG
						: SECTION_TAG);
		element.addAttribute(node.isScript() ? new Attribute(SCRIPT_CLASS_ATTR, node
				.getScriptClassName()) : new Attribute(SECTION_NAME_ATTR, node.getName()));
		return element;
	}

	/**
	 * Creates a copy of a batch. This method copies all the nodes found under the master
	 * node including scripts and gives the copy the new parent.
	 * @param master the batch that is to be cloned.
	 * @param newParent the parent of the clone.
	 * @return the clone of the master node.
	 */
	public static BatchNode copyBatch(BatchNode master, BatchNode newParent) {
		// The copy is created with newParent already set, but it is not added to newParent's
		// children; the caller must attach it.
		BatchNode copy;
		if (master.isScript()) {
			copy = new BatchNode(master.getName(), newParent, master.getScriptClassName());
		} else {
			copy = new BatchNode(master.getName(), newParent);
		}
		for (BatchNode masterChild : master.getChildren()) {
			// addNode sets the parent again, which is the same copy passed to the constructor.
			copy.addNode(copyBatch(masterChild, copy));
		}
		return copy;
	}

	/**
	 * Loads a batch from a reader. If a name is given it replaces the root
	 * element's name attribute, otherwise that attribute is used.
	 * 
	 * @param name the name to be set for the root node.
	 * @param reader the reader from which the batch is to be read.
	 * @return the batch root.
	 * @throws IOException if the batch could not be read.
	 */
	public static BatchNode readBatch(String name, Reader reader) throws IOException {
		try {
			Document document = new XOMDocumentBuilder().buildDocument(reader);
			Element rootElement = document.getRootElement();
			// A given name overwrites the root's name attribute. If the root has no such
			// attribute, an IOException is thrown.
			if (name != null) {
				Attribute nameAttribute = rootElement.getAttribute(SECTION_NAME_ATTR);
				if (nameAttribute == null) {
					throw new IOException("Section element does not specify name!");
				}
				nameAttribute.setValue(name);
			}
			// The root is created with a null parent, which marks it as the batch root for
			// writeBatch.
			return createBatch(rootElement, null);
		} catch (ParsingException e) {
			// All XML and parser failures are rethrown as IOException, so callers handle a single
			// checked exception.
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Reads a batch in from a batch file. The name of the batch is set to
	 * the name of the file.
	 * @param file the file containing the batch.
	 * @return the batch root.
	 * @throws IOException if the batch could not be read.
	 */
	public static BatchNode readBatch(File file) throws IOException {
		// The reader is closed even when parsing fails. The batch is named after the file,
		// including its extension, for example "run.xml".
		try (Reader reader = new FileReader(file)) {
			String name = file.getName();
			return readBatch(name, reader);
		}
	}

	private static BatchNode createBatch(Element node, BatchNode parent) throws IOException {
		BatchNode childNode = createNode(node, parent);

		for (Element childElement : XOMUtils.getChildElements(node)) {
			// Script elements cannot have children; any child element makes the whole read fail.
			if (!childNode.isScript()) {
				childNode.addNode(createBatch(childElement, childNode));
			} else {
				throw new IOException("Script nodes cannot have children!");
			}
		}
		return childNode;
	}

	private static BatchNode createNode(Element node, BatchNode parent) throws IOException {
		Map<String, String> attributes = XOMUtils.getAttributes(node);
		if (node.getLocalName().equals(SCRIPT_TAG)) {
			if (attributes.containsKey(SCRIPT_CLASS_ATTR)) {
				String className = attributes.get(SCRIPT_CLASS_ATTR);
				// The node is named after the simple class name, but the full class name is kept
				// for the script.
				return new BatchNode(createSimpleClassName(className), parent, className);
			} else {
				throw new IOException("Script element does not specify script class.");
			}
		} else if (node.getLocalName().equals(SECTION_TAG)
				|| node.getLocalName().equals(BATCH_TAG)) {
			if (attributes.containsKey(SECTION_NAME_ATTR)) {
				return new BatchNode(attributes.get(SECTION_NAME_ATTR), parent);
			} else {
				throw new IOException("Section element does not specify name!");
			}
		} else {
			throw new IOException("Unknown batch file node : " + node);
		}
	}

	private static String createSimpleClassName(String className) {
		// Examples: "a.b.Foo" gives "Foo". "Foo" stays unchanged, and so does "a.b." because
		// nothing follows its last dot.
		int separator = className.lastIndexOf(".");
		return (separator > 0 && separator + 1 < className.length()) ? className.substring(separator + 1)
				: className;
	}
}
