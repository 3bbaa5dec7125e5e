/*
 * Builds PINDetails entries from the PIN status template of an application DF's FCP, one entry per
 * key reference in template order. Each entry gets the DF name, a PINType, a verified flag, an
 * enabled or disabled state and a retry count, with a count of 0 forcing BLOCKED. It also records
 * bit 0x08 of the usage qualifier. After the loop, if the universal PIN (0x11) has that bit set,
 * every DISABLED entry becomes REPLACED. The method returns null for null arguments or a retry
 * count of -1. getRetryCount returns 3 for every reference as written, so the -1 branch is not
 * reached.
 */
package com.cytador.applications.threeg.pins;

import aspects.applications.threeg.fcp.DfFcpTemplate;
import aspects.applications.threeg.fcp.PinStatusTemplateDoTlv;
import aspects.applications.threeg.terminal.ThreeGTerminalBehaviour;

import com.cytador.applications.threeg.fcpimpl.ThreeGDFFCP;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFMFFCP;
import com.cytador.util.Bytes;

import java.util.ArrayList;
import java.util.List;

public class PINUtils
{

	public static List<PINDetails> getPINDetailsFromAppFCP(DfFcpTemplate fcp, ThreeGTerminalBehaviour behaviour)
	{
		if (fcp != null && behaviour != null)
		{
			List<PINDetails> details = new ArrayList<PINDetails>();
			PINDetails pin;
			int keyRef;
			boolean universalPINUsed = false;
			
			PinStatusTemplateDoTlv pinTLV = fcp.getPinStatusTemplateDoTlv();
			int numPINs = pinTLV.getKeyReferenceCount();
			
			for (int i = 0; i < numPINs; ++i)
			{
				pin = new PINDetails();
				keyRef = pinTLV.getKeyReferenceValue(i);
				// Every entry shares the same DF name array returned by the FCP.
				pin.setPINApplication(fcp.getDfNameTlv().getDfName());
				pin.setPINType(PINType.getPINTypeFromKeyReference(keyRef));
				pin.setVerified(!pinTLV.shouldVerify(i));
				if (pinTLV.isEnabled(i))
				{
					pin.setPINState(PINState.ENABLED);
				}
				else
				{
					pin.setPINState(PINState.DISABLED);
				}
				
				int retryCount = getRetryCount(keyRef, behaviour);
				pin.setRetryCount(retryCount);
				// A zero retry count overrides the enabled or disabled state set just above.
				if (retryCount == 0)
				{
					pin.setPINState(PINState.BLOCKED);
				}
				// Returning null here discards entries already collected for earlier references.
				if (retryCount == -1)
				{
					// retry count unknown for this key reference
					return null;
				}
				
				if (pinTLV.hasUsageQualifier(i))
				{
					// Example: a qualifier of 0x0C has bit 0x08 set, so this is true; 0x04 gives
					// false.
					pin.setUsageQualifierIndicatesPinUsed((pinTLV.getUsageQualifier(i).getUsageQualifier() & 0x08) > 0);
				}
				
				details.add(pin);
				
				// 0x11 is PINType.UNIVERSAL_PIN; only its qualifier bit 0x08 can trigger the
				// REPLACED pass.
				if (keyRef == 0x11)
				{
					if (pinTLV.hasUsageQualifier(i) && (pinTLV.getUsageQualifier(i).getUsageQualifier() & 0x08) > 0)
					{
						universalPINUsed = true;
					}
				}
			}
			
			// This runs after the loop, so entries listed before the universal PIN are also
			// changed; BLOCKED and ENABLED entries are left alone.
			if (universalPINUsed)
			{
				for (PINDetails pd : details)
				{
					if (pd.getPINState() == PINState.DISABLED)
					{
						pd.setPINState(PINState.REPLACED);
					}
				}
			}
			
			return details;
		}
		
		return null;
	}

	/**
	 * Both arguments are ignored; every key reference gets 3.
	 */
	public static int getRetryCount(int keyReference, ThreeGTerminalBehaviour behaviour)
	{
		return 3;
	}
	
	public static void main(String[] args)
	{
		// Sample FCP bytes parsed below to exercise the extraction; the result is discarded.
		String fcpBytes = "62 2B 82 02 78 21 84 0C A0 00 00 00 87 10 02 FF 49 FF 05 89 8A 01 05 8B 03 2F 06 0B C6 0F 90 01 F0 83 01 01 83 01 0A 83 01 0D 83 01 81";
		ThreeGDFFCP fcp = new ThreeGDFMFFCP();
		fcp.parseByteArray(Bytes.bytes(fcpBytes));
		getPINDetailsFromAppFCP(fcp.getDfFcpTemplateApi(), new ThreeGTerminalBehaviour());
	}
	
}
