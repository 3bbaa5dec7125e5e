/*
 * Reads registry data on demand from a constructed TLV whose tag the constructor requires to be
 * 0xe3 before storing it. Each has method asks the TLV for its children under one tag and reports
 * presence when that list is non-empty. Each getter runs the matching has method as a state check
 * and then fetches the same children again. Single-value getters return a clone of the first
 * child's value and ignore any later children with the same tag. The implicit selection parameter
 * and executable module AID getters collect the value of every child with their tag, in order.
 */
package nl.dalrenor.internal.simulation.terminal.gp.commands;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import nl.dalrenor.api.simulation.terminal.gp.commands.RegistryData;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

public final class RegistryDataImpl implements RegistryData {
  private final ConstructedTLV constructedTLV;
  
  public RegistryDataImpl(ConstructedTLV constructedTLV) {
    Preconditions.checkForNull("constructed TLV", constructedTLV);
    // The hex tag text in the message is built on every call, even when the tag matches.
    Preconditions.check(constructedTLV.getTag() == 0xe3, "Tag: " + HexStrings.toHexString(ByteUtils.bytes(constructedTLV.getTag())) + " does not indicated Registry Data.");
    
    this.constructedTLV = constructedTLV;
  }

  @Override
  public boolean hasAID() {
    return constructedTLV.getTLV(0x4f).size() > 0;
  }

  @Override
  public byte[] getAID() {
    Preconditions.checkState(hasAID(), "AID not present");
    // Only index 0 is read, which hasAID has just shown to exist; clone hands the caller its own
    // copy of what getValue returns.
    return constructedTLV.getTLV(0x4f).get(0).getValue().clone();
  }

  @Override
  public boolean hasLifeCycleState() {
    return constructedTLV.getTLV(0x9f70).size() > 0;
  }

  @Override
  public byte[] getLifeCycleState() {
    Preconditions.checkState(hasLifeCycleState(), "Life cycle state not present");
    // Tag 0x9f70 does not fit in one byte, unlike the other tags looked up here.
    return constructedTLV.getTLV(0x9f70).get(0).getValue().clone();
  }

  @Override
  public boolean hasPrivileges() {
    return constructedTLV.getTLV(0xc5).size() > 0;
  }

  @Override
  public byte[] getPrivileges() {
    Preconditions.checkState(hasPrivileges(), "Privileges not present");
    return constructedTLV.getTLV(0xc5).get(0).getValue().clone();
  }

  @Override
  public boolean hasImplicitSelectionParameters() {
    return constructedTLV.getTLV(0xcf).size() > 0;
  }

  @Override
  public List<byte[]> getImplicitSelectionParameters() {
    Preconditions.checkState(hasImplicitSelectionParameters(), "Implicit selection parameters not present");
    ImmutableList.Builder<byte[]> builder = ImmutableList.builder();
    
    // Each child tagged 0xcf adds one entry, so three such children give a three-element list;
    // values are added as getValue returns them, without a clone.
    for (TLV tlv : constructedTLV.getTLV(0xcf)) {
      builder.add(tlv.getValue());
    }
    
    return builder.build();
  }

  @Override
  public boolean hasApplicationsExecutableLoadFileAID() {
    return constructedTLV.getTLV(0xc4).size() > 0;
  }

  @Override
  public byte[] getApplicationsExecutableLoadFileAID() {
    Preconditions.checkState(hasApplicationsExecutableLoadFileAID(), "Application's executable load file AID not present");
    return constructedTLV.getTLV(0xc4).get(0).getValue().clone();
  }

  @Override
  public boolean hasExecutableLoadFileVersionNumber() {
    return constructedTLV.getTLV(0xce).size() > 0;
  }

  @Override
  public byte[] getExecutableLoadFileVersionNumber() {
    Preconditions.checkState(hasExecutableLoadFileVersionNumber(), "Executable load file version number not present");
    return constructedTLV.getTLV(0xce).get(0).getValue().clone();
  }

  @Override
  public boolean hasExecutableModuleAIDs() {
    return constructedTLV.getTLV(0x84).size() > 0;
  }

  @Override
  public List<byte[]> getExecutableModuleAIDs() {
    // Fails the state check when no child has tag 0x84, so callers should test
    // hasExecutableModuleAIDs first.
    Preconditions.checkState(hasExecutableModuleAIDs(), "No executable module AIDs present");
    ImmutableList.Builder<byte[]> builder = ImmutableList.builder();
    
    for (TLV tlv : constructedTLV.getTLV(0x84)) {
      builder.add(tlv.getValue());
    }
    
    return builder.build();
  }

  @Override
  public boolean hasAssociatedSecurityDomainAID() {
    return constructedTLV.getTLV(0xcc).size() > 0;
  }

  @Override
  public byte[] getAssociatedSecurityDomainAID() {
    Preconditions.checkState(hasAssociatedSecurityDomainAID(), "Associated Security Domain AID not present");
    return constructedTLV.getTLV(0xcc).get(0).getValue().clone();
  }
}
