/*
 * Models one card application during a scan and drives its PIN handling through a
 * ThreeGTerminalBehaviour. initialise selects the application by AID, reads the PIN Status
 * Template DO from the select response to choose the application PIN reference, and queries that
 * PIN's retry counter if it is enabled. verify, enablePin and unblockPin each send one command to
 * the key reference recorded during initialise. Each then updates the verified state or the retry
 * count from the status word. Conditions that should stop a scan are raised as AssertionException.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalBehaviour;

import com.cytador.applications.threeg.fcpimpl.PinStatusTemplateDoTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFFCP;
import com.cytador.applications.threeg.fcpimpl.security.UsageQualifierTlvImpl;

public class ScanApplication
    extends Application
{
    /**
     * Holds the last PIN value that verify accepted, and is set only on a 9000 or 91xx response.
     */
    private String verifiedPin = "";
    private String pin1 = "";
    private String pin2 = "";
    private String unblockPin1 = "";
    private String unblockPin2 = "";
    /**
     * First key reference in the range 1 to 8 seen by initialise; it stays -1 until one is found.
     */
    private int pin1Ref = -1;
    /**
     * Last key reference in the range 0x81 to 0x88 (136) listed in the PIN Status Template DO.
     */
    private int pin2Ref;
    private boolean scan = true;
    private boolean verified = false;

    public ScanApplication(byte aid[])
    {
        super(aid);
    }

    /**
     * The label is stored as bytes in the platform default charset, and a null label leaves it
     * unset.
     */
    public ScanApplication(byte aid[], String label)
    {
        this(aid);
        if (label != null)
            setLabel(label.getBytes());
    }

    public ScanApplication(EFDIREntry app)
    {
        this(app.getAID(), app.getLabel());
    }

    /**
     * When verified, names the PIN from the inherited PINS table at keyReference; otherwise it
     * defers to the parent description.
     */
    public String getPINStatusDescription()
    {
        if (isVerified())
            return (new StringBuilder()).append(PINS[keyReference]).append(" verified ").toString();
        else
            return super.getPINStatusDescription();
    }

    public void initialise(ThreeGTerminalBehaviour threeG)
        throws AssertionException
    {
        byte aid[] = getAID();
        assertGoodResponse(threeG.send(threeG.select().dfName(aid)), "Cannot be selected");
        
        
        ThreeGDFFCP fcp = threeG.getSelectDfResponseData();
        
        
        assertTrue(fcp != null, "No response data for select");
        
        PinStatusTemplateDoTlvImpl pstdo = fcp.getPINStatusTemplateDO();
        
        assertTrue(pstdo != null, "No PIN Status Template DO in response data");
        assertTrue(pstdo.isValid(), "PIN Status Template DO is invalid");
        
        int krs[] = pstdo.getKeyReferences();
        boolean isUP = false;
       
        // Walks the key references in order. Reference 0x11, when its usage qualifier starts with
        // 0x8, becomes the application PIN and sets isUP, which stops a later 1 to 8 reference
        // from replacing it. If a 1 to 8 reference comes first, both setPin calls happen. pin1Ref
        // keeps the first 1 to 8 reference even when isUP is set.
        for(int j = 0; j < krs.length; j++)
        {
            if(krs[j] == 0x11)
            {            	
                UsageQualifierTlvImpl usage = pstdo.getUsageQualifier(krs[j]);
                byte usg[] = usage.getValue().toByteArray();
                
                if(usg[0] == 0x8)
                {
                    setPin(0x11, pstdo.isEnabled(krs[j]));
                    isUP = true;
                }
            } else
            if(krs[j] >= 1 && krs[j] <= 8)
            {
                if(pin1Ref == -1)
                {
                    pin1Ref = krs[j];
                    if(!isUP)
                        setPin(pin1Ref, pstdo.isEnabled(pin1Ref));
                }
            } else
            if(krs[j] >= 0x81 && krs[j] <= 136)
                pin2Ref = krs[j];
        }

        // Fails the scan if no application PIN reference was recorded from the template.
        assertTrue(getKeyReference() != -1, "Could not find application PIN");
        if (pstdo.isEnabled(getKeyReference()))
        {
            
            // A Verify PIN with no value asks only for the retry counter. assertVerify accepts
            // 9000, 91xx or 63Cx, but the next assertion narrows this to 63Cx with x at most 3.
            // For example, 0x63C2 gives 2 attempts remaining.
            assertVerify(threeG.send(threeG.verifyPin().pin(getKeyReference())), "Verify PIN failed");
            int sw = threeG.getLastResponse().getStatusWord();
            int attemptsRemaining = sw & 0xf;
            assertTrue((sw & 0xfff0) == 25536 && attemptsRemaining <= 3, (new StringBuilder()).append("Incorrect response to Verify PIN: ").append(Integer.toHexString(sw)).toString());
            setAttemptsRemaining(attemptsRemaining);
        }
    }

    public boolean verify(String PINValue, ThreeGTerminalBehaviour threeG)
        throws AssertionException
    {
        boolean success = false;
        
        
        // The status is read afterwards through getLastResponse, not from the return value of
        // send.
        threeG.send(threeG.verifyPin().pin(getKeyReference()).value(threeG.pin(PINValue)));
        
        
        
        int sw = threeG.getLastResponse().getStatusWord();
        // Accepts 0x9000 (36864), any 0x91xx (37120) or 0x63Cx; the attemptsRemaining here is the
        // inherited field, read before the local of the same name is declared.
        assertTrue((sw & 0xfff0) == 25536 && attemptsRemaining <= 3 || sw == 36864 || (sw & 0xff00) == 37120, (new StringBuilder()).append("Incorrect response to Verify PIN: ").append(Integer.toHexString(sw)).toString());
        // On success the PIN is kept for reuse. Otherwise the assertion leaves only 63Cx, whose
        // low nibble becomes the retry count, so 0x63C1 leaves 1 attempt.
        if (sw == 36864 || (sw & 0xff00) == 37120)
        {
            setVerified(true);
            verifiedPin = PINValue;
        } else
        {
            setVerified(false);
            int attemptsRemaining = sw & 0xf;
            setAttemptsRemaining(attemptsRemaining);
        }
        return isVerified();
    }

    public boolean enablePin(String PINValue, ThreeGTerminalBehaviour threeG)
        throws AssertionException
    {
        // A 9000 status marks the PIN at the current key reference as enabled and returns true.
        // 63Cx updates the retry count and returns false. Any other status returns false with no
        // state change.
        threeG.send(threeG.enablePin().reference(getKeyReference()).value(threeG.pin(PINValue)));
        int sw = threeG.getLastResponse().getStatusWord();
        if (sw == 36864)
            setPin(getKeyReference(), true);
        else
        if ((sw & 0xfff0) == 25536)
        {
            int attemptsRemaining = sw & 0xf;
            setAttemptsRemaining(attemptsRemaining);
            return false;
        } else
        {
            return false;
        }
        return true;
    }

    public boolean unblockPin(String PINValue, String UnblockPINValue, ThreeGTerminalBehaviour threeG)
        throws AssertionException
    {
        // The first PIN argument is sent as the new value and the second as the unblock value.
        // 9000, 91xx or 62xx count as success, after which the retry count is set to 3 locally
        // instead of being read from the card.
        threeG.send(threeG.unblockPin().reference(getKeyReference()).newValue(threeG.pin(PINValue)).unblockValue(threeG.pin(UnblockPINValue)));
        int sw = threeG.getLastResponse().getStatusWord();
        if (sw != 36864 && (sw & 0xff00) != 37120 && (sw & 0xff00) != 25088)
            return false;
        setAttemptsRemaining(3);
        return true;
    }

    public void setScan(boolean scan)
    {
        this.scan = scan;
    }

    public boolean isScan()
    {
        return scan;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getVerifiedPin()
    {
        return verifiedPin;
    }

    public String getPin1()
    {
        return pin1;
    }

    public String getPin2()
    {
        return pin2;
    }

    public String getUnblockPin1()
    {
        return unblockPin1;
    }

    public String getUnblockPin2()
    {
        return unblockPin2;
    }

    public int getPin1Ref()
    {
        return pin1Ref;
    }

    public int getPin2Ref()
    {
        return pin2Ref;
    }

    public void setPin1(String pin)
    {
        pin1 = pin;
    }

    public void setPin2(String pin)
    {
        pin2 = pin;
    }

    public void setUnblockPin1(String unblockPin)
    {
        unblockPin1 = unblockPin;
    }

    public void setUnblockPin2(String unblockPin)
    {
        unblockPin2 = unblockPin;
    }

    private void assertGoodResponse(Response response, String errorMessage)
        throws AssertionException
    {
        int statusWord = response.getStatusWord();
        // sw1 is the high byte of the status word, so 0x9110 gives 0x91.
        int sw1 = (statusWord & 0xff00) >> 8;
        // A first status byte of 0x91 is accepted as well as 0x9000.
        assertTrue(statusWord == 36864 || sw1 == 0x91, errorMessage);
    }

    private void assertVerify(Response response, String errorMessage)
        throws AssertionException
    {
        int statusWord = response.getStatusWord();
        int sw1 = (statusWord & 0xff00) >> 8;
        // Also accepts 63Cx, the response that carries a retry counter.
        assertTrue(statusWord == 36864 || sw1 == 0x91 || (statusWord & 0xfff0) == 25536, errorMessage);
    }

    /**
     * Throws AssertionException with the given message whenever the condition is false.
     */
    private void assertTrue(boolean assertion, String errorMessage)
        throws AssertionException
    {
        if (!assertion)
            throw new AssertionException(errorMessage);
        else
            return;
    }
}
