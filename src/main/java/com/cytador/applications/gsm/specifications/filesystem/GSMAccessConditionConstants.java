/*
 * Holds the string names used for GSM file access conditions: the file operations a condition
 * guards and the condition levels themselves.
 */
package com.cytador.applications.gsm.specifications.filesystem;

/**
 * Standard names for GSM Access Conditions
 */
public class GSMAccessConditionConstants {

	/**
	 * Operation names, one per guarded file action.
	 */
	public static final String READ = "READ";
	public static final String UPDATE = "UPDATE";
	public static final String REHABILITATE = "REHABILITATE";
	public static final String INVALIDATE = "INVALIDATE";
	public static final String INCREASE = "INCREASE";
	/**
	 * Condition levels; combined ones put a slash between the two alternatives, e.g. "CHV1/ADM".
	 */
	public static final String ALWAYS = "ALWAYS";
	public static final String NEVER = "NEVER";
	public static final String CHV1 = "CHV1";
	public static final String CHV2 = "CHV2";
	public static final String CHV1_OR_CHV2 = "CHV1/CHV2";
	public static final String CHV1_OR_ADM = "CHV1/ADM";
	public static final String CHV2_OR_ADM = "CHV2/ADM";
	public static final String ADM = "ADM";
	
}
