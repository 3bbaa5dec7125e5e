/*
 * Translates result types between the certificate ResultType and the testresult ResultType through
 * two fixed lookup maps built once when the class loads. The mapping works both ways except that
 * NO_RESULT and UNKNOWN both become UNKNOWN, so converting NO_RESULT to the certificate type and
 * back gives UNKNOWN.
 */
package com.cytador.certificate.model;

import com.cytador.certificate.ResultType;

import java.util.HashMap;

/**
 * A convenience class to convert between {@link ResultType} enumerated constants.
 */
public class ResultTypeConversion {

	/**
	 * Certificate-to-testresult map; it never yields NO_RESULT, since no entry maps to it.
	 */
	private static HashMap<ResultType, com.cytador.testresult.ResultType> fromCertificateResultType;
	private static HashMap<com.cytador.testresult.ResultType, ResultType> toCertificateResultType;

	static {

		fromCertificateResultType = new HashMap<ResultType, com.cytador.testresult.ResultType>();
		toCertificateResultType = new HashMap<com.cytador.testresult.ResultType, ResultType>();
		
		fromCertificateResultType.put(ResultType.PASS, com.cytador.testresult.ResultType.PASS);
		fromCertificateResultType.put(ResultType.FAIL, com.cytador.testresult.ResultType.FAIL);
		fromCertificateResultType.put(ResultType.NOT_PERFORMED, com.cytador.testresult.ResultType.NOT_PERFORMED);
		fromCertificateResultType.put(ResultType.UNKNOWN, com.cytador.testresult.ResultType.UNKNOWN);
		
		toCertificateResultType.put(com.cytador.testresult.ResultType.PASS, ResultType.PASS);
		toCertificateResultType.put(com.cytador.testresult.ResultType.FAIL, ResultType.FAIL);
		toCertificateResultType.put(com.cytador.testresult.ResultType.NOT_PERFORMED, ResultType.NOT_PERFORMED);
		toCertificateResultType.put(com.cytador.testresult.ResultType.NO_RESULT, ResultType.UNKNOWN); // NO_RESULT and UNKNOWN both map to UNKNOWN
		toCertificateResultType.put(com.cytador.testresult.ResultType.UNKNOWN, ResultType.UNKNOWN);
	}
	

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ResultTypeConversion() {
		
		super();
	}

	public static com.cytador.testresult.ResultType convertResult(
			ResultType result) {
		
		// Returns null for any value without an entry, including null itself.
		return fromCertificateResultType.get(result);
	}
	
	public static ResultType convertResult(
			com.cytador.testresult.ResultType result) {

		return toCertificateResultType.get(result);
	}
}
