package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayPredicates;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Predicate;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import nl.dalrenor.api.simulation.gp.LifeCycleState;
import nl.dalrenor.api.simulation.gp.Privilege;
import nl.dalrenor.api.simulation.gp.Privileges;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand;

/**
 * This class is used for printing GET STATUS responses, both as chunks or compositions.
 *
 */
public class CardStatusPrinter {

    /**
     * Kept in step with aidNames by index. Both lists only ever grow, and the earliest registered
     * match wins.
     */
    private List<Predicate<byte[]>> matchers = new ArrayList<Predicate<byte[]>>();
    private List<String> aidNames = new ArrayList<String>();
    private final static String INDENT = "    ";

    /**
     * Register an exact match for an AID.
     * @param aid The entire AID to match.
     * @param name the name to associate with this AID, if found, when printing.
     */
    public void addAIDMapping(final byte[] aid, final String name) {
        addAIDMapping(aid, name, false);
    }

    /**
     * Register a range of AIDs to match and associate a name for them when printing.
     *
     * @param aid the AID to match (might only be part of the entire AID)
     * @param name the name to associate with this AID.
     * @param partial true if only this portion of the AID has to be present in order to match.
     */
    public void addAIDMapping(final byte[] aid, final String name, final boolean partial) {
        // A partial mapping matches any AID with this prefix. Register specific AIDs before
        // broader prefixes, because getLabel returns the first match.
        final Predicate<byte[]> matcher = partial ? ByteArrayPredicates.startsWith(aid) : ByteArrayPredicates.arrayValue(aid);
        matchers.add(matcher);
        aidNames.add(name);
    }

    /**
     * Print a full smartcard composition.
     * @param content The content of the card.
     * @param writer the PrintWriter to go to.
     */
    public void print(final CardStatus content, final PrintWriter writer) {
        final ISD isd = content.getISD();

        if (isd != null) {
            printISDInfo(isd, writer);
        }

        printAppInfo(content.getApplications(), writer);
        printLoadFileInfo(content.getExecutableLoadFiles(), writer);
    }

    /**
     * Print a single chunk of a GET STATUS response.
     * @param statusType the GET STATUS type call.
     * @param responseData the TLV response from the card call.
     * @param deprecatedFormat true if the deprecated format is being used.
     * @param writer The PrintWriter to output to (e.g. System.out).
     */
    public void print(final GetStatusCommand.StatusType statusType, final byte[] responseData, final boolean deprecatedFormat, PrintWriter writer) {
        // Only the types listed here are parsed. Any other status type prints a fixed message
        // instead of throwing.
        switch (statusType) {
            case ISSUER_SECURITY_DOMAIN:
                printISDInfo(GetStatusResponseProcessor.getISD(responseData, deprecatedFormat), writer);
                break;
            case APPLICATIONS_INCLUDING_SECURITY_DOMAINS:
                printAppInfo(GetStatusResponseProcessor.getApplications(responseData, deprecatedFormat), writer);
                break;
            case EXECUTABLE_LOAD_FILES:
            // Each load file type is parsed with its own layout, and modules are printed when present.
            case EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES:
                printLoadFileInfo(GetStatusResponseProcessor.getElementaryLoadFiles(statusType, responseData, deprecatedFormat), writer);
                break;
            default:
                writer.println("Print not implemented for Logically Deleted With Reference case");
                break;
        }
    }

    private void printLoadFileInfo(final Collection<ExecutableLoadFile> loadFiles, PrintWriter writer) {
        final int size = loadFiles.size();
        // Pluralised except for exactly one, for example "Found 0 Executable Load Files" and
        // "Found 1 Executable Load File".
        final StringBuilder builder = new StringBuilder().append("Found ").append(size).append(" Executable Load File");
        if (size != 1) {
            builder.append("s");
        }
        writer.println(builder.toString());
        writer.println("");
        for (final ExecutableLoadFile loadFile : loadFiles) {
            writer.println("Executable load file - " + getLabel(loadFile.getAID()) + " : " + getLifeCycleState(loadFile.getLifeCycleState()));
            writeAssociatedSecurityDomain(loadFile.getAssociatedSecurityDomain(), writer);

            final Set<ExecutableModule> modules = loadFile.getExecutableModules();
            if (!modules.isEmpty()) {
                writer.println("List of executable modules:");
                for (final ExecutableModule module : modules) {
                    writer.println(INDENT + getLabel(module.getAID()));
                }
            }
            writer.println("");
        }
    }

    private void printAppInfo(final Collection<Application> applications, PrintWriter writer) {
        final int size = applications.size();
        final StringBuilder builder = new StringBuilder().append("Found ").append(size).append(" application");
        if (size != 1) {
            builder.append("s");
        }
        writer.println(builder.toString());
        writer.println("");
        for (final Application application : applications) {
            // The label follows the security domain flag, so a placeholder domain prints as SSD.
            final String type = application.isSecurityDomain() ? "SSD" : "Application";
            writer.println(type + " - " + getLabel(application.getAID()) + " : " + getLifeCycleState(application.getLifeCycleState()));

            final ContactlessActivationState contactlessActivationState = application.getContactlessActivationState();
            if (contactlessActivationState != null) {
                writer.println("Contactless Activation State: " + contactlessActivationState.getName());
            }

            writeAssociatedSecurityDomain(application.getAssociatedSecurityDomain(), writer);
            writePrivileges(application.getPrivileges(), writer);
            writer.println("");
        }
    }

    private void printISDInfo(final ISD isd, PrintWriter writer) {
        final String label = getLabel(isd.getAID());
        writer.println("ISD - " + label + " : " + getLifeCycleState(isd.getLifeCycleState()));
        writePrivileges(isd.getPrivileges(), writer);
        writer.println("");
    }

    private String getLifeCycleState(LifeCycleState lcs) {
        // A missing life cycle state prints as text instead of causing a NullPointerException.
        return (lcs != null) ? lcs.getName() : "Life Cycle State not available";
    }

    private void writePrivileges(Privileges privileges, PrintWriter writer) {
        if (privileges != null) {
            byte[] privilegeBytes = privileges.getPrivilegeBytes();
            writer.println("List of privileges (" + Bytes.hexString(privilegeBytes) + "):");
            // Lists every known privilege whose bit is set; bits that match no known privilege are
            // not printed by name. The raw bytes in hex are still printed in the heading line.
            for (final Privilege p : Privilege.values()) {
                if (p.isOn(privilegeBytes)) {
                    writer.println(INDENT + p.getName());
                }
            }
        }
    }

    private void writeAssociatedSecurityDomain(byte[] aid, PrintWriter writer) {
        if (aid != null) {
            writer.println("Associated Security Domain - " + getLabel(aid));
        }
    }

    /**
     * Checks the mappings in registration order and falls back to the hex form of the AID.
     */
    private String getLabel(byte[] aid) {
        for (int i = 0; i < matchers.size(); i++) {
            if (matchers.get(i).matches(aid)) {
                return aidNames.get(i);
            }
        }
        return HexStrings.toHexString(aid);
    }

}
