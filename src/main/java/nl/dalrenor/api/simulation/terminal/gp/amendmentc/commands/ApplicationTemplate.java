package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import java.util.List;

import nl.dalrenor.api.simulation.gp.ApplicationLifeCycleState;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

/**
 * As defined in Global Platform Card Specification Amendment C.
 * <br />
 * Interface for Application Template.<br />
 */
public interface ApplicationTemplate {

  /**
   * Returns true if the application has an Application ID.
   */
  boolean hasAID();

  /**
   * Returns the Application ID.
   *
   * @return the AID
   */
  byte[] aid();

  /**
   * Returns the Application ID.
   *
   * @return Application AID
   */
  byte[] getAID();

  /**
   * Returns true if the application has the requested TLV. 
   *
   * @param tag the TLV tag for the requested value
   * @return true if the application has the requested value, false if it does not
   */
  boolean hasTLV(int tag);

  /**
   * Returns a list of the TLV templates contained in a constructed TLV.
   *
   * @param tag the tag for the TLV template value
   * @return the list of the constructed TLV template contents
   */
  List<TLV> getConstructedTLVContents(int tag);

  /**
   * Returns the value contained in a primitive TLV.
   * @param tag the tag for the TLV template
   * @return the value of the TLV
   */
  byte[] getPrimitiveTLVValue(int tag);

  /**
   * Should be checked before getApplicationLifeCycleState, since the value may be absent.
   */
  boolean hasApplicationLifeCycleStateTLV();

  /**
   * Returns the ApplicationLifeCycleState.
   * @return the ApplicationLifeCycleState
   */
  ApplicationLifeCycleState getApplicationLifeCycleState();

  /**
   * Returns the ContactlessActivationState.
   * @return the ContactlessActivationState
   */
  ContactlessActivationState getContactlessActivationState();

  /**
   * Should be checked before getDisplayControl.
   */
  boolean hasDisplayControlTLV();

  /**
   * Returns the DisplayControl.
   *
   * @return the DisplayControl for the application
   */
  DisplayControl getDisplayControl();

  /**
   * Should be checked before getApplicationUpdateCounter, since an int getter cannot signal
   * absence.
   */
  boolean hasApplicationUpdateCounterTLV();

  /**
   * Returns the Application Update Counter.
   * 
   * @return the Application Update Counter
   */
  int getApplicationUpdateCounter();

  /**
   * Should be checked before getSelectionPriority, for the same reason.
   */
  boolean hasSelectionPriorityTLV();

  /**
   * Returns the Selection Priority.
   * 
   * @return the Selection Priority
   */
  int getSelectionPriority();

  /**
   * Should be checked before getApplicationGroupHead.
   */
  boolean hasApplicationGroupHeadTLV();

  /**
   * Returns the Application Group Head.
   * 
   * @return the Application Group Head
   */
  byte[] getApplicationGroupHead();

  /**
   * Should be checked before getApplicationGroup.
   */
  boolean hasApplicationGroupTLV();

  /**
   * Returns the list of Application Groups.
   * @return the list of Application Groups
   */
  List<byte[]> getApplicationGroup();

  /**
   * Should be checked before getCRELApplicationAIDList.
   */
  boolean hasCRELApplicationAIDListTLV();

  /**
   * Returns the list of PIX under the RID specified by the Scope of Application Creation and Registry Entitlement (REL) value
   * at the time of the Application creation for which this Application is cleared to install or delete.
   * @return the list of PIX
   */
  List<byte[]> getCRELApplicationAIDList();

  /**
   * Should be checked before getPolicyRestrictedApplications.
   */
  boolean hasPolicyRestrictedApplicationsTLV();

  List<byte[]> getPolicyRestrictedApplications();

  /**
   * Should be checked before getApplicationDiscretionaryData.
   */
  boolean hasApplicationDiscretionaryDataTLV();

  /**
   * Returns the TLVs contained in the application discretionary data.
   * @return the ConstructedTLV containing the application discretionary data
   */
  ConstructedTLV getApplicationDiscretionaryData();

  /**
   * Should be checked before getApplicationFamilyIdentifier.
   */
  boolean hasApplicationFamilyTLV();

  /**
   * Returns the Application Family Identifier.
   * @return the Application Family Identifier
   */
  ApplicationFamilyIdentifier getApplicationFamilyIdentifier();

  /**
   * Should be checked before isDisplayRequired, since a boolean getter cannot signal absence.
   */
  boolean hasDisplayRequiredIndicatorTLV();

  boolean isDisplayRequired();

  /**
   * Should be checked before getAssignedProtocolsForImplicitSelection.
   */
  boolean hasAssignedProtocolsForImplicitSelectionTLV();

  List<ProtocolType> getAssignedProtocolsForImplicitSelection();

  boolean hasContinuousProcessingTLV();

  /**
   * The timeout is tested separately from the continuous processing TLV, so the TLV may be present
   * without it.
   */
  boolean hasContinuousProcessingTimeout();

  int getContinuousProcessingTimeout();

  /**
   * Returns true if Continuous processing is enabled for this application.
   * @return true if Continuous processing is enabled, false if not
   */
  boolean isContinuousProcessingEnabled();

  /**
   * Should be checked before getRecognitionAlgorithm.
   */
  boolean hasRecognitionAlgorithmTLV();

  RecognitionAlgorithm getRecognitionAlgorithm();

}
