package com.cytador.applications.threeg.filesystem;

import aspects.filesystem.ISOException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Manages the PINs of a directory, with a hierarchy of child managers
 * for nested directories.
 */
public class PinManager
{
    /**
     * Maps key reference data to the PIN held by this directory.
     */
    private Hashtable<Integer, Pin> pinInfo;
    private PinManager parent;
    private List<PinManager> children;
    /**
     * A read-only view of children that stays current as children are added.
     */
    private List<PinManager> unmodifiableChildren;

    public PinManager()
    {
        this.pinInfo = new Hashtable<>();
        this.children = new ArrayList<>();
        this.unmodifiableChildren = Collections.unmodifiableList(children);
    }

    /**
     * Returns the live list, so adding here bypasses addPinManager and leaves the child's parent
     * unset.
     */
    public List<PinManager> getPinManagerChildren()
    {
        return this.children;
    }

    /**
     * Clears verification only for this manager's own PINs, not those of its children or its
     * parent.
     */
    public void reset()
    {
        Collection<Pin> pins = pinInfo.values();
        for (Pin pin : pins)
        {
            pin.reset();
        }
    }

    /**
     * Allows any PinManager wherever they are within the hierarchy of
     * the chain (they might be root themselves) to locate the root PinManager.
     *
     * @return the root PinManager
     */
    public PinManager getRootPinManager()
    {
        PinManager manager = this;
        while (manager.parent != null)
        {
            manager = manager.parent;
        }
        return manager;
    }

    /**
     * Return the immediate children PinManagers of this PinManager
     * (i.e. for example subdirectories).
     *
     * @return the immediate children PinManagers
     */
    public List<PinManager> getChildPinManagers()
    {
        return this.unmodifiableChildren;
    }

    /**
     * An existing PIN with the same reference is replaced silently; the reference is not range
     * checked.
     */
    public void addPin(int referenceData, Pin pin)
    {
        this.pinInfo.put(referenceData, pin);
    }

    void setParentPinManager(PinManager parent)
    {
        this.parent = parent;
    }

    public PinManager getParentPinManager()
    {
        return this.parent;
    }

    public void addPinManager(PinManager child)
    {
        // The duplicate check uses equals; a child already added elsewhere is re-parented but
        // stays in its old parent's list.
        if (!this.children.contains(child))
        {
            this.children.add(child);
            child.setParentPinManager(this);
        }
    }

    /**
     * Recurse through the tree of PinManagers. We want to
     * locate a PIN given its key reference. If this manager does not
     * house it, then check any of its immediate children.
     *
     * @param keyReference
     * @return the pin, or null if not found
     */
    public Pin retrieveNestedPin(int keyReference)
    {
        // This manager is searched before its children, and children are searched depth-first in
        // the order added, so the first match wins when a reference is duplicated.
        Pin pin = pinInfo.get(keyReference);
        if (pin != null) return pin;

        //we need to check each child's pin and so forth down the tree
        for (PinManager child : children)
        {
            pin = child.retrieveNestedPin(keyReference);
            if (pin != null) return pin;
        }
        return null;
    }

    public static void checkPin(int referenceData)
    {
        // Accepts global references 01 to 08 and 11, and local references 81 to 88.
        if ((referenceData >= 0x01 && referenceData <= 0x08) ||
        (referenceData >= 0x81 && referenceData <= 0x88) ||
        referenceData == 0x11)
        {
            return;
        }
        throw new IllegalArgumentException("reference data " + referenceData +
        "is out of range");
    }

    private void checkGlobalPin(int referenceData)
    {
        if ((referenceData >= 0x01 && referenceData <= 0x08) ||
        referenceData == 0x11)
        {
            return;
        }
        throw new IllegalArgumentException("reference data " + referenceData +
        "is out of range for global pin");
    }

    /**
     * Return the PIN for a particular key reference data.
     *
     * @param referenceData the key reference as defined in the standard
     * @return the pin corresponding to this key reference
     * @throws ISOException if no pin has this key reference
     */
    public Pin getPin(int referenceData)
            throws ISOException
    {
        // Lookup always starts at the root, so any manager in the tree resolves the same reference
        // to the same PIN.
        PinManager manager = this;
        while (manager.parent != null)
        {
            manager = manager.parent;
        }
        //search through the entire tree from the root, not merely from
        //the PinManager of the concerned directory/app.
        Pin pin = manager.retrieveNestedPin(referenceData);
        if (pin != null) return pin;
        // 6A86 is also used by replacePin when a PIN would replace itself.
        throw new ISOException((short)0x6A86);
    }

    /**
     * Get the application PIN of this PinManager, that is the PIN whose
     * key reference data does not have bit 0x80 set.
     *
     * @return the application PIN of this PinManager, or null if none
     */
    public GlobalPin getApplicationPin()
    {
        int keyReference = getApplicationPinRefData();
        // Zero marks "not found", which is safe because 0 is never a valid reference.
        if (keyReference == 0) //not found
        {
            return null;
        }

        try
        {
            // The cast assumes every reference without bit 0x80 holds a GlobalPin; otherwise it
            // throws ClassCastException. The reference is then resolved from the root, so a
            // duplicate nearer the root wins.
            return ((GlobalPin)getPin(keyReference));
        }
        catch (ISOException isoe)
        {
            //this should never happen, since we're getting the key ref
            //from the keys() enumeration.  The getPin() method can only
            //throw an ISOException if the number is not found.
            throw new InternalError();
        }
    }

    /**
     * Get the PIN which is local to the file.
     *
     * @return the local pin if defined for this file, returns null otherwise
     */
    public Pin getLocalPin()
    {
        int keyReference = getLocalPinRefData();
        if (keyReference == 0) //not found
        {
            return null;
        }

        try
        {
            return getPin(keyReference);
        }
        catch (ISOException isoe)
        {
            //this should never happen, since we're getting the key ref
            //from the keys() enumeration.  The getPin() method can only
            //throw an ISOException if the number is not found.
            throw new InternalError();
        }
    }

    /**
     * Get the key reference of the application PIN for this Manager.
     *
     * @return the key reference, or 0 if none
     */
    public int getApplicationPinRefData()
    {
        // Hashtable enumeration order is unspecified, so with several global references in one
        // manager the one returned is arbitrary.
        Enumeration keys = pinInfo.keys();
        while (keys.hasMoreElements())
        {
            Integer currentKey = (Integer)keys.nextElement();
            int currentIntValue = currentKey.intValue();
            if ((currentIntValue & 0x80) == 0) //not local
            {
                return currentIntValue;
            }
        }
        return 0;
    }

    /**
     * Get the key reference of the PIN local to this PinManager.
     *
     * @return the key reference, or 0 if none
     */
    public int getLocalPinRefData()
    {
        Enumeration keys = pinInfo.keys();
        while (keys.hasMoreElements())
        {
            Integer currentKey = (Integer)keys.nextElement();
            int currentIntValue = currentKey.intValue();
            if ((currentIntValue & 0x80) != 0) //local
            {
                return currentIntValue;
            }
        }
        return 0;
    }

    /**
     * Searches through the set of PINs intialised for this PinManager to find the
     * key reference of the given pin. If, in the local PinManager the pin is
     * not found, then the search goes up through any parent pin managers.
     *
     * @param pin The PIN to search for.
     * @return The key reference of the pin. If the pin
     *         is not found then this method returns 0.
     */
    public int getKeyRef(Pin pin)
    {
        Enumeration keys = pinInfo.keys();
        while (keys.hasMoreElements())
        {
            Integer currentKeyRef = (Integer)keys.nextElement();
            Pin tempPin = pinInfo.get(currentKeyRef);
            // Compared by identity, not by value.
            if (tempPin == pin)
            {
                return currentKeyRef.intValue();
            }
        }
        // The search goes upward to the parents, while getPin searches downward from the root.
        if (parent != null) return parent.getKeyRef(pin);
        return 0;
    }

    /**
     * Return the global key of this PinManager with key reference 0x11.
     *
     * @return the global key
     */
    public GlobalPin getUniversalPin()
    {
        // Looks only in this manager, not in the tree, and returns null if 11 is not held here.
        return (GlobalPin)pinInfo.get(0x11);
    }

    public Enumeration getPinInfo()
    {
        return pinInfo.keys();
    }

    /**
     * Checks to see whether a PIN has been verified.
     *
     * @param referenceData The pin key reference number as defined in the
     * standard
     * @return true if a PIN with that number has successfully been supplied
     * @throws ISOException
     */
    public boolean isVerified(int referenceData)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        return pin.isVerified();
    }

    /**
     * Checks to see whether access is allowed by a PIN.
     *
     * @param referenceData The pin key reference number as defined in the
     * standard
     * @return true if the PIN with that number allows access
     * @throws ISOException
     * @see Pin#isAccessAllowed()
     */
    public boolean isAccessAllowed(int referenceData)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        return pin.isAccessAllowed();
    }

    /**
     * Check whether a pin is enabled.
     *
     * @param referenceData
     * @return true if the pin is enabled
     * @throws ISOException
     */
    public boolean isEnabled(int referenceData)
            throws ISOException
    {
        // Only global references pass this check, so asking about a local PIN throws
        // IllegalArgumentException.
        checkGlobalPin(referenceData);
        Pin pin = getPin(referenceData);
        return pin.isEnabled();
    }

    /**
     * Checks to see whether a PIN is blocked.
     *
     * @param referenceData The pin key reference number as defined in the
     * standard
     * @return true if the PIN with that number has no attempts remaining
     * @throws ISOException
     */
    public boolean isBlocked(int referenceData)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        return pin.isBlocked();
    }

    public int getAttemptsRemaining(int referenceData)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        return pin.getAttemptsRemaining();
    }

    /**
     * Verify that all the pre-requisites are met before calling
     * {@link #verifyPin(int, int[]) verifyPin(int, int[])}.
     *
     * @param referenceData
     * @throws ISOException
     */
    public void checkVerifyPin(int referenceData) throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        pin.checkVerifyPin();
    }

    /**
     * Verify the PIN value.
     *
     * @param referenceData The pin key reference number as defined in the
     * standard
     * @param value The key value
     * @throws ISOException Thrown if key cannot be verified
     * @see Pin#verifyPin(int[])
     */
    public void verifyPin(int referenceData, int[] value)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        pin.verifyPin(value);
    }

    public void checkChangePin(int referenceData) throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        pin.checkChangePin();
    }

    /**
     * Change the PIN with the given pin number.
     *
     * @param referenceData The key reference data
     * @param oldValue The key's present value
     * @param newValue The key's new value
     * @throws ISOException As per the definition
     *
     */
    public void changePin(int referenceData, int[] oldValue, int[] newValue)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        pin.changePin(oldValue, newValue);
    }

    /**
     * Replace a global PIN with another global PIN, after verification of
     * the global PIN to be replaced.
     *
     * @param referenceData The key reference of the global PIN to be replaced
     * @param replacementKeyReferenceDataNumber The key reference of the replacement global PIN
     * @param value The value of the global PIN to be replaced
     * @throws ISOException
     * @see GlobalPin#replacePin(GlobalPin, int[])
     * @throws IllegalArgumentException if the key reference data number parameters
     * are not in the range 01 to 08 or 11
     */
    public void replacePin(int referenceData, int replacementKeyReferenceDataNumber,
                           int[] value)
            throws ISOException, IllegalArgumentException
    {
        checkGlobalPin(referenceData);
        checkGlobalPin(replacementKeyReferenceDataNumber);
        GlobalPin pin = (GlobalPin)getPin(referenceData);
        GlobalPin replace = (GlobalPin)
        getPin(replacementKeyReferenceDataNumber);
        // The self-replacement check comes after both lookups, so an unknown reference reports
        // 6A86 from getPin first.
        if (referenceData == replacementKeyReferenceDataNumber)
        {
            throw new ISOException((short)0x6A86);
        }
        pin.replacePin(replace, value);
    }

    /**
     * Disable this pin, but only if the pin passes verification
     * and it is not blocked.
     *
     * @param referenceData
     * @param value
     * @throws ISOException
     * @see Pin#disablePin(int[])
     * @see Pin#checkDisablePin()
     */
    public void disablePin(int referenceData, int[] value)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        // Checked here before disablePin, so a disabled or blocked PIN is rejected without
        // spending an attempt.
        pin.checkDisablePin();
        pin.disablePin(value);
    }

    /**
     * Enable this pin, but only if the pin passes verification
     * and it is not blocked.
     *
     * @param referenceData
     * @param value
     * @throws ISOException
     * @see Pin#enablePin(int[])
     */
    public void enablePin(int referenceData, int[] value)
            throws ISOException
    {
        // No range check on the reference, unlike the other operations; an unknown reference gives
        // 6A86.
        Pin pin = getPin(referenceData);
        pin.enablePin(value);
    }

    /**
     * Prerequisites for unblock.
     *
     * @param referenceData
     * @throws ISOException
     */
    public void checkUnblockPin(int referenceData)
            throws ISOException
    {
        checkPin(referenceData);
        Pin pin = getPin(referenceData);
        pin.checkUnblockPin();
    }

    /**
     * Unblock the Pin with the given reference data using the supplied
     * unblock PIN value.
     *
     * @param referenceData The key reference data or pin number of the PIN to be unblocked
     * @param unblockPin The key value to unblock the PIN with.
     * @param newPin The new value for the PIN.
     * @throws ISOException thrown if the unblock failed or prerequisites failed
     */
    public void unblockPin(int referenceData, int[] unblockPin, int[] newPin)
            throws ISOException
    {
        checkPin(referenceData);
        // The attempts spent belong to this PIN's UnblockPin, which may be shared with other PINs.
        Pin pin = getPin(referenceData);
        pin.unblockPin(unblockPin, newPin);
    }
}
