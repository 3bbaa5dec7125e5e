package com.cytador.applications.threeg.fcpimpl.security;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.File;
import aspects.filesystem.ISOException;
import aspects.filesystem.RecordOrientedFile;
import aspects.filesystem.SecurityPolicy;
import aspects.simulation.Command;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.TLVValue;

import com.cytador.applications.threeg.fcpimpl.FileAccessPolicy;
import com.cytador.applications.threeg.fcpimpl.SecurityAttributesExpandedTlvImpl;
import com.cytador.applications.threeg.fcpimpl.SecurityAttributesReferencedTlvImpl;
import com.cytador.applications.threeg.fcpimpl.SecurityTlvImpl;
import com.cytador.applications.threeg.filesystem.GlobalPin;
import com.cytador.applications.threeg.filesystem.PinManager;

import java.util.Arrays;

/**
 * <p> Implementation of SecurityAttributesReferenced policy. </p>
 * 
 * <p> This policy uses an expanded-format security policy to perform the checks. The
 * expanded-format policy is constructed by using the SecurityAttributesReferenced TLV
 * and the security environment ID, which is found from PIN states. If a record can be
 * used to make an expanded-format policy, then that policy's checkSecurity() will be
 * called with the given Command, otherwise ISOException(0x6982) is thrown.
 * </p>
 * 
 */
public class ReferencedSecurityPolicy implements SecurityPolicy {

    private ExpandedSecurityPolicy expandedSecurityPolicy;

    private SecurityAttributesExpandedTlvImpl expandedTLV;

    private SecurityAttributesReferencedTlvImpl referencedTLV;

    private DedicatedFile currentDF;

    private PinManager pinManager;

    private ElementaryFile currentEf;

    private FileAccessPolicy fileAccessPolicy;

    private byte[] lastRecordData = new byte[0];

    /**
     * <p> Create a new ReferencedSecurityPolicy around the
     * SecurityAttributesReferenced Template TLV held in the given variables. </p>
     *
     * @param securityVariables the TLV, PinManager, files and access policy to use for the policy.
     * @throws IllegalArgumentException if the security TLV is null or is not an instance of
     * SecurityAttributesReferencedTlvImpl.
     */

    public ReferencedSecurityPolicy(SecurityPolicyVariables securityVariables) {

     SecurityTlvImpl tlv = securityVariables.getSecurityTLV();

     this.pinManager = securityVariables.getPinManager();
     this.currentEf = securityVariables.getEF();
     this.currentDF = securityVariables.getDF();
     this.fileAccessPolicy = securityVariables.getFileAccessPolicy();

        if (tlv == null) {
            throw new IllegalArgumentException("null argument");
        }
        if (!(tlv instanceof SecurityAttributesReferencedTlvImpl)) {
            throw new IllegalArgumentException("invalid security TLV");
        }

        this.referencedTLV = (SecurityAttributesReferencedTlvImpl) tlv;
        this.expandedTLV = new SecurityAttributesExpandedTlvImpl();

        SecurityPolicyVariables newSecurityVariables =
         new SecurityPolicyVariables(this.expandedTLV, this.pinManager, securityVariables.getAccessConditionManager(), this.currentDF, this.currentEf, this.fileAccessPolicy);
        this.expandedSecurityPolicy = new ExpandedSecurityPolicy(newSecurityVariables);
    }

    /**
     * <p> Check whether access to the file is allowed given the current state of the
     * object, and the specific command + given file ID. </p>
     *
     * <p> Use a SecurityAttributesExpanded-format TLV read from the referenced record
     * and the corresponding ExpandedSecurityPolicy to perform the check. The record
     * number is chosen by the security environment, which is derived from the PIN states.
     * </p>
     *
	 * @param command the Command that will be given to the file system.
	 * @throws ISOException 0x6982 if the referenced TLV is invalid or the referenced
	 * file or record cannot be read.
	 * @throws ISOException any other security error, as usual.
     */

	public void checkSecurity(Command command) throws ISOException {

        int ins = command.getInstruction();
        // SELECT is decided by the file access policy alone and never reaches the referenced
        // record, so a file whose record cannot be read can still be selected.
        if (ins == 0xA4) {
            // SELECT
            this.fileAccessPolicy.canSelect(this.currentDF, this.currentEf);
            return;
        }
        else if (ins == 0xF2) {
            // STATUS: always allowed
            return;
        }

        // Checked before any record lookup, so a refusal here wins over the 0x6982 raised by the
        // later steps.
        this.fileAccessPolicy.canAccess(this.currentEf);

        // Double-check presence of referenced TLV
        assertTrue(this.referencedTLV.isValid(), 0x6982);

        // Get reference record
        RecordOrientedFile referenceFile = getReferenceFile();
        assertTrue(referenceFile != null, 0x6982);
        // The security environment number picks which record of the reference file applies; it
        // depends on PIN states at the moment of each check.
        int seNum = getSENum();
        int recordNum = this.referencedTLV.getRecordNum(seNum);
        DataItem record = referenceFile.getRecord(recordNum);
        assertTrue(record != null, 0x6982);
        byte[] recordData = record.toByteArray();
        assertTrue(recordData != null, 0x6982);

        // Re-parse only when the record data has changed
        if (!Arrays.equals(this.lastRecordData, recordData)) {
            // A copy is kept so that later changes to the record's array cannot make the
            // comparison above see stale data as current.
            this.lastRecordData = recordData.clone();
            this.expandedTLV.setValue(recordData);
        }

        // Drop a trailing item that is neither an AM_DO nor an SC_DO
        TLVValue value = this.expandedTLV.getValue();
        // With an empty value this is -1; the behaviour of getDataItem on -1 is left to TLVValue.
        int lastItemNum = value.size() - 1;
        DataItem lastItem = value.getDataItem(lastItemNum);
        // Only one trailing item is dropped per check, and the removal changes the shared expanded
        // TLV, so it stays removed until the record data changes again.
        if (!(lastItem instanceof AmDoTlvImpl) &&
            !(lastItem instanceof ScDoTlvImpl))
            value.removeItem(lastItemNum);

        this.expandedSecurityPolicy.checkSecurity(command);
	}

    /**
     * <p> Find the file named by the referencedTLV's file ID, using
     * the currentDF as the starting point. </p>
     *
     * @returns the file, or null if the file could not be found.
     */
    private RecordOrientedFile getReferenceFile() {

        int fileId = this.referencedTLV.getFileId();
        // The search starts at the current DF, so the same file ID can resolve to different files
        // depending on where the policy was built.
        return searchToMF(fileId, this.currentDF);
    }

    /**
     * <p> Find some file in some DF by searching upwards in the DF
     * hierachy. </p>
     *
     * <p> The search will try to find the file with the given file ID
     * in the given DF and its parent DFs up to, but not including, the MF. </p>
     *
     * @param fileId the file ID to find.
     * @param parent the DF to start the search at.
     * @returns the file, or null if the filed could not be found.
     */
    private RecordOrientedFile searchToMF(int fileId, DedicatedFile parent) {

        // A non-record file with a matching ID does not stop the search; the search goes on in the
        // parent DF.
        File file = parent.findFile(DedicatedFile.FIND_CHILD_EF, fileId);
        if (file != null
         && file instanceof RecordOrientedFile)
            return (RecordOrientedFile) file;

        DedicatedFile parentsParent = parent.getParentDF();
        // 0x3F00 is the MF's file ID, so files held directly in the MF are never used as a
        // reference file.
        if (parentsParent == null
         || parentsParent.getFileID() == 0x3F00)
            return null;

        return searchToMF(fileId, parentsParent);
    }

    /**
     * Returns 1 or 0. Missing PIN manager or any failure to look up a PIN falls back to 1. An
     * enabled application PIN gives 1; otherwise a replaced application PIN gives 0, and failing
     * both the universal PIN's enabled state decides.
     */
    private int getSENum() {

        if (this.pinManager == null)
            return 1;

        boolean universalPinEnabled = false;
        boolean appPinEnabled = false;
        boolean useUniversalPin = false;

        try {
            // 0x11 is the reference used for the universal PIN; the cast assumes the PIN manager
            // returns GlobalPin objects.
            GlobalPin universalPin =
             (GlobalPin) this.pinManager.getPin(0x11);
            universalPinEnabled = universalPin.isEnabled();
        }
        catch (ISOException e) {
            return 1;
        }

        int appPinRef = this.pinManager.getApplicationPinRefData();
        try {
            GlobalPin applicationPin =
             (GlobalPin) this.pinManager.getPin(appPinRef);
            appPinEnabled = applicationPin.isEnabled();
            useUniversalPin = applicationPin.hasReplacement();
        }
        catch (ISOException e) {
            return 1;
        }

        if (appPinEnabled)
            return 1;
        else if (useUniversalPin)
            return 0;
        else
            return (universalPinEnabled ? 1 : 0);
    }

    private void assertTrue(boolean assertion, int errorSW)
     throws ISOException {

        if (!assertion)
            throw new ISOException(errorSW);
    }

    /**
     * Sets the file access policy here and on the expanded-format policy; a null policy is ignored.
     */
    public void setFileAccessPolicy(FileAccessPolicy policy) {

        if (policy != null) {
            this.fileAccessPolicy = policy;
            if (this.expandedSecurityPolicy != null)
                this.expandedSecurityPolicy.setFileAccessPolicy(policy);
        }
    }
}
