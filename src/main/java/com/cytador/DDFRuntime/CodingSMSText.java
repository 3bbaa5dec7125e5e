package com.cytador.DDFRuntime;

/**
 * This class is a specialisation of DCSTextCoding for when a DCS is contained within the first byte.
 *
 * @see com.cytador.DDFRuntime.SMS_DCS
 * @see com.cytador.DDFRuntime.DCSTextCoding
 */
public class CodingSMSText extends DCSTextCoding {

	/**
	 * smsDCS is wrapped in a fixed SMS_DCS, so the coding never follows changes to other fields.
	 */
	public CodingSMSText(int smsDCS) {
		super(new SMS_DCS(smsDCS));
	}
}
