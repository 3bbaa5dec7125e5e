/*
 * Holds registry data built from plain values rather than parsed bytes: a copied AID, a
 * single-byte life cycle state and privileges, and an appendable list of executable module AIDs.
 * AID, life cycle state and privileges report present as soon as the constructor has run. Implicit
 * selection parameters, load file AID, load file version and associated security domain AID always
 * report absent, and their getters throw IllegalStateException. The AID and module AID arrays are
 * copied on the way in and on the way out.
 */
package nl.dalrenor.internal.simulation.terminal.gp.commands;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.terminal.gp.commands.RegistryData;

public final class DeprecatedRegistryDataImpl implements RegistryData {
  private final byte[] aid;
  private final byte lifeCycleState;
  private final byte privileges;
  /**
   * Starts empty, and setExecutableModules only appends to it; nothing removes entries, so the
   * list only grows.
   */
  private final List<byte[]> executableModules;

  public DeprecatedRegistryDataImpl(byte[] aid, byte lifeCycleState, byte privilege) {
    Preconditions.checkForNull("AID", aid);
    this.aid = Arrays.copyOf(aid, aid.length);
    this.lifeCycleState = lifeCycleState;
    this.privileges = privilege;
    executableModules = new ArrayList<byte[]>();
  }
  
  public void setExecutableModules(List<byte[]> executableModuleAIDs) {
    Preconditions.checkForNull("Executable module AIDs", executableModuleAIDs);

    // Every element is checked in this first pass before the second loop copies anything, so a
    // null entry is named by its index (for example "Executable module AID 2") ahead of any
    // addition.
    for (int i = 0; i < executableModuleAIDs.size(); i++) {
      Preconditions.checkForNull("Executable module AID " + i, executableModuleAIDs.get(i));
    }

    // Entries are appended, not replaced: two calls with two AIDs each leave four stored AIDs,
    // duplicates included.
    for (byte[] aid : executableModuleAIDs) {
      executableModules.add(Arrays.copyOf(aid, aid.length));
    }
  }

  @Override
  public boolean hasAID() {
    return true;
  }

  @Override
  public byte[] getAID() {
    return Arrays.copyOf(aid, aid.length);
  }

  @Override
  public boolean hasLifeCycleState() {
    return true;
  }

  @Override
  public byte[] getLifeCycleState() {
    // The stored single byte is passed to Bytes.bytes on each call to produce the returned array.
    return Bytes.bytes(lifeCycleState);
  }

  @Override
  public boolean hasPrivileges() {
    return true;
  }

  @Override
  public byte[] getPrivileges() {
    return Bytes.bytes(privileges);
  }

  @Override
  public boolean hasImplicitSelectionParameters() {
    return false;
  }

  @Override
  public List<byte[]> getImplicitSelectionParameters() {
    throw new IllegalStateException("Implicit selection parameters not present");
  }

  @Override
  public boolean hasApplicationsExecutableLoadFileAID() {
    return false;
  }

  @Override
  public byte[] getApplicationsExecutableLoadFileAID() {
    throw new IllegalStateException("Application's executable load file AID not present");
  }

  @Override
  public boolean hasExecutableLoadFileVersionNumber() {
    return false;
  }

  @Override
  public byte[] getExecutableLoadFileVersionNumber() {
    throw new IllegalStateException("Executable load file version number not present");
  }

  @Override
  public boolean hasExecutableModuleAIDs() {
    // Presence depends only on whether setExecutableModules has added at least one AID, so passing
    // it an empty list keeps this false.
    return executableModules.size() > 0;
  }

  @Override
  public List<byte[]> getExecutableModuleAIDs() {
    // Fails the state check before any module AID is added; otherwise each stored AID is copied
    // into an immutable list in insertion order.
    Preconditions.checkState(hasExecutableModuleAIDs(), "Executable module AIDs not present");
    
    ImmutableList.Builder<byte[]> listBuilder = ImmutableList.builder();
    for (byte[] aid : executableModules) {
      listBuilder.add(Arrays.copyOf(aid, aid.length));
    }
    
    return listBuilder.build();
  }

  @Override
  public boolean hasAssociatedSecurityDomainAID() {
    return false;
  }

  @Override
  public byte[] getAssociatedSecurityDomainAID() {
    throw new IllegalStateException("Registry data does not contain associated security domain AID");
  }
}
