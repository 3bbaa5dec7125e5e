package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.ToStringSupport;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class for containing structured data representing the contents of a smart card for the card simulation process.
 */
public class CardStatus {

    /** The default ISD AID for GlobalPlatform cards. */
    private final static byte[] DEFAULT_ISD_AID = HexStrings.fromUnspacedHexString("A0000001510000");
    /**
     * Not final because checkForMissingAncestors may create an ISD during construction.
     */
    private ISD isd;
    private final Set<Application> applications;
    private final Set<ExecutableLoadFile> loadFiles;

    /**
     * Create card status information object.
     * @param isd The Issuer Security Domain information.  This may be null.
     * @param applications The applications on the card.  This may be null.
     * @param loadFiles The executable load files on the card.  This may be null.
     */
    public CardStatus(final ISD isd, final Collection<Application> applications, final Collection<ExecutableLoadFile> loadFiles) {

        this.isd = isd;

        if (applications != null) {
            // Adds a placeholder for each missing ancestor before the set is frozen. This runs
            // after this.isd is assigned because the check may replace a null ISD.
            this.applications = ImmutableSet.copyOf(checkForMissingAncestors(isd, applications));
        }
        else {
            this.applications = Collections.emptySet();
        }
        // Load files are copied unchanged; their ancestors are not checked.
        if (loadFiles != null) {
            this.loadFiles = ImmutableSet.copyOf(loadFiles);
        }
        else {
            this.loadFiles = Collections.emptySet();
        }
    }


    /**
     * Check the passed in applications for any missing ancestors (SSD AIDs referenced but
     * not in the list of applications) and add placeholder security domains for them.
     * @param isd the Issuer Security Domain information, may be null.
     * @param applications the applications to check.
     * @return the applications together with any added ancestors.
     */
    private List<Application> checkForMissingAncestors(ISD isd, Collection<Application> applications) {
        List<Application> checkedList = new ArrayList<Application>(applications);
        for (Application application : applications) {
            byte[] associatedSecurityDomain = application.getAssociatedSecurityDomain();
            if (associatedSecurityDomain != null) {
                // Special case is ISD
                if (Arrays.equals(associatedSecurityDomain, DEFAULT_ISD_AID)) {
                    if (this.isd == null) {
                        this.isd = new ISD(null, null, null); // no better data
                    }
                    continue;
                }
                boolean matched = false;
                for (Application match : checkedList) {
                    if (Arrays.equals(match.getAID(), associatedSecurityDomain)) {
                        matched = true;
                        break;
                    }
                }
                // Compares with the parameter isd, not this.isd. An ISD created above for the
                // default AID therefore does not stop a placeholder for a different AID.
                if ( (!matched) && !(isd != null && Arrays.equals(associatedSecurityDomain, isd.getAID()))) {
                    checkedList.add(new Application(associatedSecurityDomain, true)); // assume it's a Security Domain
                }
            }
        }
        return checkedList;
    }

    /** Create an empty status. */
    public CardStatus() {
        this.isd = null;
        this.applications = Collections.emptySet();
        this.loadFiles = Collections.emptySet();
    }

    public ISD getISD() {
        return isd;
    }

    public Set<Application> getApplications() {
        return applications;
    }

    public Set<ExecutableLoadFile> getExecutableLoadFiles() {
        return loadFiles;
    }

    /**
     * Method to find all the top level security domains in the set of applications.
     * @return the security domains that are associated with themselves.
     */
    public Set<Application> getRootSecurityDomains() {
        final ImmutableSet.Builder<Application> builder = ImmutableSet.builder();
        for (final Application application : applications) {
            if (application.isSecurityDomain()) {
                final byte[] associatedSecurityDomain = application.getAssociatedSecurityDomain();
                if (associatedSecurityDomain != null && Arrays.equals(associatedSecurityDomain, application.getAID())) {
                    builder.add(application);
                }
            }
        }

        return builder.build();
    }

    /**
     * This searches through the applications for those associated with the given security domain.
     * This will remove the SSD's AID from the result.  e.g. if you search with this method for an
     * ISD AID, you should see all the top level SSDs.  To see all the applications underneath those
     * SSDs, repeatedly call this for each SSD found above.
     *
     * @param aid the AID of the SSD whose applications are being requested.
     * @return the list of applications, not including that of the SSD itself.
     */
    public List<Application> getApplicationsForSecurityDomain(final byte[] aid) {
        final ImmutableList.Builder<Application> builder = ImmutableList.builder();
        for (final Application application : applications) {
            // Skips the domain itself, so a self-associated root SSD is not listed as its own
            // child.
            if (!Arrays.equals(aid, application.getAID())) {
                final byte[] associatedSecurityDomain = application.getAssociatedSecurityDomain();
                if (associatedSecurityDomain != null && Arrays.equals(associatedSecurityDomain, aid)) {
                    builder.add(application);
                }
            }
        }
        return builder.build();
    }

    /**
     * This searches through the load files for those associated with the given security domain.
     * If there is more than one SSD, you must call this for each security domain to figure out the ELFs
     * belonging to each given one.
     * @param aid the AID of the SSD whose Load Files are being requested.
     * @return the list of load files for that SSD.
     */
    public List<ExecutableLoadFile> getLoadFilesForSecurityDomain(final byte[] aid) {
        final ImmutableList.Builder<ExecutableLoadFile> builder = ImmutableList.builder();
        for (final ExecutableLoadFile elf : loadFiles) {
            if (!Arrays.equals(aid, elf.getAID())) {
                final byte[] associatedSecurityDomain = elf.getAssociatedSecurityDomain();
                if (associatedSecurityDomain != null && Arrays.equals(associatedSecurityDomain, aid)) {
                    builder.add(elf);
                }
            }
        }
        return builder.build();
    }

    /**
     * Return a specific application identified by the AID or null if it does not exist.
     * @param aid the AID of the Application being requested.
     * @return the Application or null.
     */
    public Application getApplication( final byte[] aid) {
        for (final Application application : applications) {
            if (Arrays.equals(application.getAID(), aid)) {
                return application;
            }
        }
        return null;
    }

    /**
     * Return a specific load file identified by the AID or null if it does not exist.
     * @param aid the AID of the Load File being requested.
     * @return the Load File or null.
     */
    public ExecutableLoadFile getExecutableLoadFile( final byte[] aid) {
        for (final ExecutableLoadFile loadFile : loadFiles) {
            if (Arrays.equals(loadFile.getAID(), aid)) {
                return loadFile;
            }
        }
        return null;
    }

    /**
     * Returns all the unassociated (no security domain) applications.
     * @return a list of applications with no associated security domain.
     */
    public List<Application> getUnassociatedApplications() {
        final ImmutableList.Builder<Application> builder = ImmutableList.builder();
        for (final Application application : applications) {
            if (application.getAssociatedSecurityDomain() == null) {
                builder.add(application);
            }
        }

        return builder.build();
    }

    /**
     * Returns all the unassociated (no security domain) load files.
     * @return a list of load files with no associated security domain.
     */
    public List<ExecutableLoadFile> getUnassociatedLoadFiles() {
        final ImmutableList.Builder<ExecutableLoadFile> builder = ImmutableList.builder();
        for (final ExecutableLoadFile elf : loadFiles) {
            if (elf.getAssociatedSecurityDomain() == null) {
                builder.add(elf);
            }
        }

        return builder.build();
    }

    @Override
    public String toString() {
        final ToStringSupport toStringSupport = new ToStringSupport("Card Content", false /* no formatting */);
        if (isd != null) {
            toStringSupport.addField(isd);
        }
        for (final Application application : applications) {
            toStringSupport.addField(application);
        }
        for (final ExecutableLoadFile loadFile : loadFiles) {
            toStringSupport.addField(loadFile);
        }
        return toStringSupport.toString();
    }

    public CardStatus merge(final CardStatus cardStatus) throws CardStatusMergeException {
        ISD mergedISD = null;
        final ISD otherISD = cardStatus.getISD();
        // The ISD merge is called on whichever side is non null, because ISD.merge accepts a null
        // argument. When both are null, mergedISD stays null.
        if (this.isd != null) {
            mergedISD = this.isd.merge(otherISD);
        }
        else if (otherISD != null) {
            mergedISD = otherISD.merge(this.isd);
        }

        final List<Application> mergedApplications = new ArrayList<Application>();
        // A mutable copy, so that each matched entry can be removed. What is left afterwards is
        // the set of entries only in the other status.
        final Set<Application> otherApplications = new HashSet<Application>(cardStatus.getApplications());
        for (final Application application : this.applications) {
            final byte[] aid = application.getAID();
            Application otherApplication = null;
            for (final Application potentialApplication : otherApplications) {
                if (Arrays.equals(potentialApplication.getAID(), aid)) {
                    otherApplication = potentialApplication;
                    break;
                }
            }
            if (otherApplication != null) {
                otherApplications.remove(otherApplication);
                try {
                    mergedApplications.add(application.merge(otherApplication));
                } catch (CardStatusMergeException e) {
                    // Prefixes the AID in hex so the failure can be traced to its application.
                    throw new CardStatusMergeException("[" + HexStrings.toHexString(aid) + "] " + e.getMessage());
                }
            }
            else {
                mergedApplications.add(application);
            }

        }
        for (final Application application : otherApplications) {
            mergedApplications.add(application);
        }

        final List<ExecutableLoadFile> mergedLoadFiles = new ArrayList<ExecutableLoadFile>();
        final Set<ExecutableLoadFile> otherLoadFiles = new HashSet<ExecutableLoadFile>(cardStatus.getExecutableLoadFiles());
        for (final ExecutableLoadFile loadFile : this.loadFiles) {
            final byte[] aid = loadFile.getAID();
            ExecutableLoadFile otherLoadFile = null;
            for (final ExecutableLoadFile potentialLoadFiles : otherLoadFiles) {
                if (Arrays.equals(potentialLoadFiles.getAID(), aid)) {
                    otherLoadFile = potentialLoadFiles;
                    break;
                }
            }
            if (otherLoadFile != null) {
                otherLoadFiles.remove(otherLoadFile);
                try {
                    mergedLoadFiles.add(loadFile.merge(otherLoadFile));
                } catch (CardStatusMergeException e) {
                    throw new CardStatusMergeException("[" + HexStrings.toHexString(aid) + "] " + e.getMessage());
                }
            }
            else {
                mergedLoadFiles.add(loadFile);
            }

        }
        for (final ExecutableLoadFile loadFile : otherLoadFiles) {
            mergedLoadFiles.add(loadFile);
        }


        // Going through the public constructor runs the ancestor check again on the merged result.
        return new CardStatus(mergedISD, mergedApplications, mergedLoadFiles);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CardStatus that = (CardStatus) o;

        // The null checks cannot fire, since the constructors always set both sets.
        if (applications != null ? !applications.equals(that.applications) : that.applications != null) return false;
        if (isd != null ? !isd.equals(that.isd) : that.isd != null) return false;
        if (loadFiles != null ? !loadFiles.equals(that.loadFiles) : that.loadFiles != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = isd != null ? isd.hashCode() : 0;
        result = 31 * result + (applications != null ? applications.hashCode() : 0);
        result = 31 * result + (loadFiles != null ? loadFiles.hashCode() : 0);
        return result;
    }
}
