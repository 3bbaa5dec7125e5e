package nl.dalrenor.api.simulation.terminal.gp.commands;

import java.util.List;

/**
 * Provides access to GetStatus response data.
 */
public interface RegistryData {
    //------------------------------------------------------------------------------------------------------------------
    // AID
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has AID
     * information.
     *
     * @return true if there's AID information
     */
    boolean hasAID();

    /**
     * Returns the response data AID if there is one,
     * otherwise null. Use {@link #hasAID()}
     * to determine if there is AID information in the response.
     *
     * @return The AID
     */
    byte[] getAID();

    //------------------------------------------------------------------------------------------------------------------
    // Lifecycle State
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has lifecycle
     * state information.
     *
     * @return true if there's lifecycle information
     */
    boolean hasLifeCycleState();

    /**
     * Returns the response data lifecycle state if there is one,
     * otherwise null. Use {@link #hasLifeCycleState()}
     * to determine if there is lifecycle state information in the response.
     *
     * @return The lifecycle state
     */
    byte[] getLifeCycleState();

    //------------------------------------------------------------------------------------------------------------------
    // Privileges
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has privilege
     * bytes.
     *
     * @return true if there are privilege bytes
     */
    boolean hasPrivileges();

    /**
     * Returns the response data privilege bytes, if there is any,
     * otherwise null. Use {@link #hasPrivileges()}
     * to determine if there are privilege bytes in the response.
     *
     * @return The privilege bytes, or null
     */
    byte[] getPrivileges();

    //------------------------------------------------------------------------------------------------------------------
    // Implicit Selection Parameters
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has implicit selection parameters.
     *
     * @return true if there are implicit selection parameters
     */
    boolean hasImplicitSelectionParameters();

    /**
     * Returns a list of the implicit selection parameters. Note that if an implicit selection
     * tag is present in the registry data with length 0, one byte array of length 0 will
     * be returned. If multiple tags are present, several byte arrays are returned. It should
     * be noted that the tag identifying the implicit selection parameters is not returned.
     *
     * @return The list of implicit selection parameters
     */
    List<byte[]> getImplicitSelectionParameters();

    //------------------------------------------------------------------------------------------------------------------
    // Executable Load File AID
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has the AID of the application's
     * executable load file.
     *
     * @return true if there's a load file AID
     */
    boolean hasApplicationsExecutableLoadFileAID();

    /**
     * Returns the response data's application's executable load file
     * AID, or null if there is none.
     *
     * @return The load file AID
     */
    byte[] getApplicationsExecutableLoadFileAID();

    //------------------------------------------------------------------------------------------------------------------
    // Executable Load File Version Number
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has the version number of the
     * application's executable load file.
     *
     * @return true if there's a load file version number
     */
    boolean hasExecutableLoadFileVersionNumber();

    /**
     * Returns the version number of the application's executable
     * load file, or null if there is none.
     *
     * @return The load file version number
     */
    byte[] getExecutableLoadFileVersionNumber();

    //------------------------------------------------------------------------------------------------------------------
    // Executable Module AIDs
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has the AIDs of the executable
     * modules.
     *
     * @return true if there are executable module AIDs
     */
    boolean hasExecutableModuleAIDs();

    /**
     * Returns a list of AIDs for the executable modules, or null
     * if there are none.
     *
     * @return The executable module AIDs
     */
    List<byte[]> getExecutableModuleAIDs();

    //------------------------------------------------------------------------------------------------------------------
    // Associated Security Domain AID
    //------------------------------------------------------------------------------------------------------------------
    /**
     * Returns whether the response data has the associated
     * security domain's AID.
     *
     * @return true if there's a security domain AID
     */
    boolean hasAssociatedSecurityDomainAID();

    /**
     * Returns the response data's associated security domain AID,
     * or null if there is none.
     *
     * @return The security domain's AID
     */
    byte[] getAssociatedSecurityDomainAID();
}
