/*
 * Renders ApplicationTemplate objects as indented text on a PrintWriter. AIDs are shown by name
 * when a registered mapping matches them, and as hex otherwise. Each optional field is printed
 * only when its TLV is present. Every field is read inside its own try/catch, so a getter that
 * throws produces a "not available" line with the exception message and the remaining fields still
 * print. printIndentedLine does all indentation, and printTLV walks nested TLVs recursively.
 */
package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayPredicates;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Predicate;
import com.cytador.utilities.SentenceBuilder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

public class ApplicationTemplatePrinter {
    /**
     * matchers and aidNames are parallel lists: the matcher at index i labels AIDs with the name
     * at index i, and addAIDMapping appends to both together so the indices stay aligned.
     */
    private List<Predicate<byte[]>> matchers = new ArrayList<Predicate<byte[]>>();
    private List<String> aidNames = new ArrayList<String>();

    /**
     * One indentation level; printIndentedLine repeats it once per level, so level 2 gives eight
     * spaces.
     */
    private static final String INDENT = "    ";

    /**
     * Adds an exact match AID mapping.
     * @param aid The AID.
     * @param name The name of the AID.
     */
    public void addAIDMapping(byte[] aid, String name) {
        addAIDMapping(aid, name, false);
    }

    /**
     * Adds an AID mapping.
     * @param aid The AID.
     * @param name The name of the AID.
     * @param partial If true, only the first n bytes of aid and the caller are compared.
     */
    public void addAIDMapping(byte[] aid, String name, boolean partial) {
        // Partial mappings use the startsWith predicate and exact ones use arrayValue, so a
        // partial mapping for A0 00 would also label a longer AID beginning A0 00.
        Predicate<byte[]> matcher = partial ? ByteArrayPredicates.startsWith(aid) : ByteArrayPredicates.arrayValue(aid);
        matchers.add(matcher);
        aidNames.add(name);
    }

    /**
     * Scans mappings in registration order and returns the first name whose matcher accepts the
     * AID, so an earlier broad partial mapping hides a later exact one that overlaps it. With no
     * match it falls back to the AID's hex string.
     */
    private String getLabel(byte[] aid) {
        for (int i = 0; i < matchers.size(); ++i) {
            if (matchers.get(i).matches(aid)) {
                return aidNames.get(i);
            }
        }

        return HexStrings.toHexString(aid);
    }

    /**
     * Prints a list of 'Application Template' objects using the provided 'PrintWriter'.
     */
    public void print(List<ApplicationTemplate> templateList, PrintWriter writer) {
        for (ApplicationTemplate applicationTemplate : templateList) {
            print(applicationTemplate, writer);
        }
    }

    /**
     * Prints an 'Application Template' object using the provided 'PrintWriter'.
     */
    public void print(ApplicationTemplate template, PrintWriter writer) {
        // The header line is unindented, and every field below it sits at level 1 or deeper.
        writer.println("Application Template");
        if (template.hasAID()) {
            printIndentedLine(1, "Application AID: " + getLabel(template.getAID()), writer);
        }

        if (template.hasApplicationLifeCycleStateTLV()) {
            // Each field has its own try/catch so one failing getter does not stop the rest of the
            // template from printing.
            try {
                printIndentedLine(1, "Application Lifecycle State: " + template.getApplicationLifeCycleState().getName(), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Application Lifecycle State not available: " + e.getMessage(), writer);
            }

            // Printed under the same presence check as the lifecycle state, so it appears only
            // when hasApplicationLifeCycleStateTLV is true.
            try {
                printIndentedLine(1, "Contactless Activation State: " + template.getContactlessActivationState().getName(), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Contactless Activation State not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasDisplayControlTLV()) {
            try {
                printDisplayControl(template.getDisplayControl(), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Display Control not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasApplicationUpdateCounterTLV()) {
            try {
                printIndentedLine(1, "Application Update Counter: " + Integer.toString(template.getApplicationUpdateCounter()), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Application Update Counter not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasSelectionPriorityTLV()) {
            try {
                printIndentedLine(1, "Selection Priority: " + Integer.toString(template.getSelectionPriority()), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Selection Priority not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasApplicationGroupHeadTLV()) {
            try {
                printIndentedLine(1, "Application Group Head: " + getLabel(template.getApplicationGroupHead()), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Application Group Head not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasApplicationGroupTLV()) {
            try {
                printAIDList(writer, template.getApplicationGroup(), "Application Group:");
            } catch (Exception e) {
                printIndentedLine(1, "Application Group not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasCRELApplicationAIDListTLV()) {
            try {
               printAIDList(writer, template.getCRELApplicationAIDList(), "CREL Application AID List:");
            } catch (Exception e) {
                printIndentedLine(1, "CREL Application AID List not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasPolicyRestrictedApplicationsTLV()) {
            try {
                printAIDList(writer, template.getPolicyRestrictedApplications(), "Policy Restricted Applications:");
            } catch (Exception e) {
                printIndentedLine(1, "Policy Restricted Applications not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasApplicationDiscretionaryDataTLV()) {
            try {
                printDiscretionaryData(template.getApplicationDiscretionaryData(), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Application Discretionary Data not available: " + e.getMessage(), writer);
            }
        }

        if (template.hasApplicationFamilyTLV()) {
            try {
                printIndentedLine(1, "Application Family: " + template.getApplicationFamilyIdentifier().getDescription(), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Application Family not available: " + e.getMessage(), writer);
            }
        }

        // Display Required and the assigned protocols have no presence check and are always
        // attempted; a failure still becomes a "not available" line.
        try {
            printIndentedLine(1, "Display Required: " + template.isDisplayRequired(), writer);
        } catch (Exception e) {
            printIndentedLine(1, "Display Required not available: " + e.getMessage(), writer);
        }

        try {
            List<ProtocolType> protocolTypes = template.getAssignedProtocolsForImplicitSelection();
            String assignedProtocols;

            // An empty list is shown as "All protocols"; otherwise the protocol descriptions are
            // joined with ", ", so two types give "A, B".
            if (protocolTypes.isEmpty()) {
                assignedProtocols = "All protocols";
            } else {
                SentenceBuilder builder = new SentenceBuilder();
                builder.setSpacer(", ");

                for (ProtocolType protocolType : protocolTypes) {
                    builder.append(protocolType.getDescription());
                }

                assignedProtocols = builder.toString();
            }

            printIndentedLine(1, "Assigned Protocols for Implicit Selection: " +  assignedProtocols, writer);
        } catch (Exception e) {
            printIndentedLine(1, "Assigned Protocols for Implicit Selection not available: " + e.getMessage(), writer);
        }

        // Exactly one of the timeout or the enabled flag is printed for a template, and both
        // failure branches use the same label.
        if (template.hasContinuousProcessingTimeout()) {
            try {
                printIndentedLine(1, "Continuous Processing timeout (ms): " + template.getContinuousProcessingTimeout(), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Continuous Processing not available: " + e.getMessage(), writer);
            }
        } else {
            try {
                printIndentedLine(1, "Continuous Processing enabled: " + Boolean.toString(template.isContinuousProcessingEnabled()), writer);
            } catch (Exception e) {
                printIndentedLine(1, "Continuous Processing not available: " + e.getMessage(), writer);
            }
        }

        try {
            // The presence check sits inside the try, so an exception thrown by
            // hasRecognitionAlgorithmTLV itself is also reported rather than propagated.
            if (template.hasRecognitionAlgorithmTLV()) {
                RecognitionAlgorithm algorithm = template.getRecognitionAlgorithm();

                String type = algorithm.isStringRecognition() ? "String" : "Pattern";
                printIndentedLine(1, "Recognition Algorithm: " + type, writer);

                // String recognition prints offset and pattern at level 2; any other algorithm
                // prints reference data and mask instead.
                if (algorithm.isStringRecognition()) {
                    printIndentedLine(2, "Offset: " + algorithm.getStringOffset(), writer);
                    printIndentedLine(2, "Pattern: " + Bytes.hexString(algorithm.getStringPattern()), writer);
                } else {
                    printIndentedLine(2, "Reference Data: " + Bytes.hexString(algorithm.getPatternReferenceData()), writer);
                    printIndentedLine(2, "Mask: " + Bytes.hexString(algorithm.getPatternMask()), writer);
                }
            }
        } catch (Exception e) {
            printIndentedLine(1, "Recognition Algorithm not available: " + e.getMessage(), writer);
        }

        // A trailing blank line separates successive templates when the list overload prints
        // several.
        writer.println();
    }

    private void printDiscretionaryData(ConstructedTLV applicationDiscretionaryData, PrintWriter writer) {
        printIndentedLine(1, "Application Discretionary Data:", writer);

        // Top-level children start at level 2, and printTLV indents nested ones further.
        for (TLV child : applicationDiscretionaryData.getTLVs()) {
            printTLV(2, child, writer);
        }
    }

    /**
     * Recursive: a constructed TLV prints its header and then each child one level deeper, while a
     * primitive TLV prints a Value line one level deeper. For example, a primitive at level 2 puts
     * its header at eight spaces and its value at twelve. The length shown is the value's byte
     * count.
     */
    private void printTLV(int level, TLV tlv, PrintWriter writer) {
        byte[] value = tlv.getValue();
        printIndentedLine(level, "TLV tag = '" + HexStrings.toHexWord(tlv.getTag()) + "', length = " + value.length, writer);

        if (tlv instanceof ConstructedTLV) {
            for (TLV child : ((ConstructedTLV)tlv).getTLVs()) {
                printTLV(level + 1, child, writer);
            }
        } else {
            printIndentedLine(level + 1, "Value: " + HexStrings.toHexString(value), writer);
        }
    }

    private void printDisplayControl(DisplayControl displayControl, PrintWriter writer) {
        printIndentedLine(1, "Display Control:", writer);

        if (displayControl.hasUniformResourceLocator()) {
            printIndentedLine(2, "URL: " + displayControl.getUniformResourceLocator().toString(), writer);
        }

        // The presence line prints whenever an image template exists, but its encoding format is
        // printed only when authentication data is present.
        if (displayControl.hasApplicationImageTemplate()) {
            printIndentedLine(2, "Application Image Template is present", writer);

            ApplicationImageTemplate applicationImageTemplate = displayControl.getApplicationImageTemplate();

            if (applicationImageTemplate.hasAuthenticationData()) {
                printIndentedLine(3, "Authentication Data: Image Encoding Format = " + applicationImageTemplate.getImageEncodingFormat().getDescription(), writer);
            }
        }

        if (displayControl.hasDisplayMessage()) {
            printIndentedLine(2, "Display Message: " + displayControl.getDisplayMessage().getMessage(), writer);
        }
    }

    private void printAIDList(PrintWriter writer, List<byte[]> aidList, String title) {
        printIndentedLine(1, title, writer);

        // Each AID goes on its own level-2 line, resolved through getLabel.
        for (byte[] aid : aidList) {
            printIndentedLine(2, getLabel(aid), writer);
        }
    }

    /**
     * Indentation is written with print, then the text with write and println, so an indent of
     * zero prints the text flush left.
     */
    private void printIndentedLine(int indents, String text, PrintWriter writer) {
        for (int i = 0; i < indents; ++i) {
            writer.print(INDENT);
        }

        writer.write(text);
        writer.println();
    }
}
