/*
 * Builds, once and on demand, an ApplicationFileSystemSpecification that describes the USIM
 * application's directory tree, and hands out the AID that keys it. getFileSystemSpecification is
 * the only way into the shared specification. On first use, under the class lock, it calls
 * initialise. initialise creates the specification and wraps it in fixed, ranged and tagged
 * file-support helpers. It then registers the application DF and its elementary files, followed by
 * seven child DFs in turn, each with any files it holds. A single FilePath variable walks from the
 * application root to each child DF, so the order of the blocks inside initialise matters.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import static com.cytador.applications.threeg.specifications.filesystem.AccessConditionDefinitions.*;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.ApplicationFileSystemSpecification;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.BasicEFSpecification;
import com.cytador.specifications.filesystem.BasicFileSpecification;
import com.cytador.specifications.filesystem.EFStructure;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.specifications.filesystem.RangedFileSupport;
import com.cytador.specifications.filesystem.TaggedFileSupport;
import com.cytador.utilities.HexStrings;

/**
 * Specifications of USIM files.
 *
 */
public class USIMFiles
{
	/**
	 * Parsed once, at class load, from the spaced hex text into a seven-byte array. initialise
	 * passes this same array to the specification constructor and to the root FilePath, and
	 * getUSIMAID hands out copies of it.
	 */
	public static final byte[] USIM_AID = HexStrings.fromHexString("A0 00 00 00 87 10 02");

	/**
	 * Null until the first call to getFileSystemSpecification, and after that the one instance
	 * that every later caller receives. It is read and written only inside the synchronized getter
	 * and the initialise call made from it, which keeps the lazy assignment visible across
	 * threads.
	 */
	private static ApplicationFileSystemSpecification	specification;

	/**
	 * Get the AID for the USIM.
	 *
	 * @return	The AID for the USIM.
	 */
	public static byte[] getUSIMAID()
	{
		// clone gives each caller its own seven-byte array, so changing the returned value leaves
		// USIM_AID unchanged.
		return USIM_AID.clone();
	}

	/**
	 * Get the application file system specification for the USIM.
	 *
	 * @return	The application file system specification.
	 */
	public synchronized static ApplicationFileSystemSpecification getFileSystemSpecification()
	{
		// Lazy initialisation: the first caller builds the whole tree, and every later caller goes
		// straight to the return. The method is synchronized on the class, so a second thread that
		// arrives during the build waits until initialise returns instead of getting the partly
		// filled object through this getter.
		if (specification == null)
		{
			initialise();
		}

		// Returns the same shared object on every call, not a copy, so all callers see the same
		// registered DFs and files.
		return specification;
	}

	/**
	 * Initialise the specification.
	 */
	private static void initialise()
	{
		// Created first because each of the three support helpers below is constructed from it.
		// All of them share this one specification for every registration in this method.
		specification = new ApplicationFileSystemSpecification(USIM_AID);

		// Root path of the tree, built from the AID rather than from a file ID. currentDF is
		// reassigned at each new DF block below: first with getChildPath from this root, then with
		// getSiblingPath from the previous child. Each sibling step therefore depends on the block
		// before it having moved currentDF to a child DF.
		FilePath currentDF = new FilePath(USIM_AID);

		// Create the phone book specification.
		TaggedPhoneBookSpecification	phoneBookSpecification = new TaggedPhoneBookSpecification();

		// The three helpers all wrap the same specification and differ in which entries pass
		// through them. The fixed helper handles the DFs and every entry with an explicit file ID.
		// The ranged helper handles the two addRangedFile entries. The tagged helper is reached
		// only through the phone book specification.
		FixedFileSupport	fixedUSIMFileSupport = new FixedFileSupport(specification);
		RangedFileSupport 	rangedUSIMFileSupport = new RangedFileSupport(specification);
		TaggedFileSupport	taggedUSIMFileSupport  = new TaggedFileSupport(specification);

		// Registers the application DF itself before any of its files. Unlike the child DFs
		// further down, no fileID is set on this BasicDFSpecification, so the DF is identified by
		// the AID-based path alone.
		fixedUSIMFileSupport.addFile(currentDF,
									  new BasicDFSpecification("USIM"));

		// The arguments of addTransparent, addLinearFixed and addCyclic in this form are, in
		// order: the DF path, short name, full name and file ID; an extra integer that the NoSFI
		// variants omit; a boolean flag; an access-condition constant from
		// AccessConditionDefinitions; the version constant; and the clause string. LI gets file ID
		// 0x6F05 and extra integer 2.
		fixedUSIMFileSupport.addTransparent(currentDF, "LI", "Language Indication",
											0x6F05, 2, false, ALW_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.1");
		// Within the application DF, each call that takes an extra integer passes a different one.
		// The values used are 1 to 27, 29 and 30, each exactly once: ECC has 1, LI 2, AD 3, UST 4,
		// EST 5, ACC 6, this IMSI entry 7, and so on. A new entry of this form needs an unused
		// value to keep that property.
		fixedUSIMFileSupport.addTransparent(currentDF, "IMSI", "IMSI",
											0x6F07, 7, true, PIN_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.2");
		fixedUSIMFileSupport.addTransparent(currentDF, "Keys", "Ciphering and Integrity Keys",
			 								0x6F08, 8, true, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.3");
		fixedUSIMFileSupport.addTransparent(currentDF, "KeysPS", "Ciphering and Integrity Keys for Packet Switched domain",
			 								0x6F09, 9, true, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.4");
		fixedUSIMFileSupport.addTransparent(currentDF, "PLMNwAcT", "User controlled PLMN selector with Access Technology",
											0x6F60, 10, false, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.5");
		fixedUSIMFileSupport.addTransparent(currentDF, "HPPLMN", "Higher Priority PLMN search period",
											0x6F31, 18, true, PIN_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.6");
		// The NoSFI variants take the same arguments minus the extra integer, so ACMmax goes
		// straight from its file ID 0x6F37 to the boolean flag.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "ACMmax", "ACM maximum value",
			 								 	 0x6F37, false, PIN_PINORPIN2_ADM_ADM,
			 								 	 ThreeGSpecVersion.TS_31_102, "4.2.7");
		fixedUSIMFileSupport.addTransparent(currentDF, "UST", "USIM Service Table",
											0x6F38, 4, true, PIN_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.8");
		// This call uses the addCyclic overload without an extra integer, the same argument shape
		// as the addCyclicNoSFI calls for ICT and OCT. ICI and OCI further down use the overload
		// that takes one.
		fixedUSIMFileSupport.addCyclic(currentDF, "ACM", "Accumulated Call Meter",
			 						   0x6F39, false, PIN_PINORPIN2_PIN_ADM_ADM,
			 						   ThreeGSpecVersion.TS_31_102, "4.2.9");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "GID1", "Group Identifier Level 1",
				 							     0x6F3E, false, PIN_ADM_ADM_ADM,
				 							     ThreeGSpecVersion.TS_31_102, "4.2.10");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "GID2", "Group Identifier Level 2",
				 							     0x6F3F, false, PIN_ADM_ADM_ADM,
				 						     	 ThreeGSpecVersion.TS_31_102, "4.2.11");
		// Access conditions are passed as the imported constants unchanged, and this method never
		// builds or combines them. What SPN allows changes only by choosing a different constant,
		// such as ALW_ADM_ADM_ADM here against PIN_ADM_ADM_ADM for GID2 just above.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "SPN", "Service Provider Name",
												 0x6F46, false, ALW_ADM_ADM_ADM,
			 							     	 ThreeGSpecVersion.TS_31_102, "4.2.12");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "PUCT", "Price per Unit and Currency Table",
			 									 0x6F41, false, PIN_PINORPIN2_ADM_ADM,
			 								   	 ThreeGSpecVersion.TS_31_102, "4.2.13");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "CBMI", "Cell Broadcast Message identifier selection",
			 								     0x6F45, false, PIN_PIN_ADM_ADM,
			 								     ThreeGSpecVersion.TS_31_102, "4.2.14");
		fixedUSIMFileSupport.addTransparent(currentDF, "ACC", "Access Control Class",
											0x6F78, 6, true, PIN_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.15");
		fixedUSIMFileSupport.addTransparent(currentDF, "FPLMN", "Forbidden PLMNs",
											0x6F7B, 13, true, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.16");
		fixedUSIMFileSupport.addTransparent(currentDF, "LOCI", "Location Information",
											0x6F7E, 11, true, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.17");
		fixedUSIMFileSupport.addTransparent(currentDF, "AD", "Administrative Data",
											0x6FAD, 3, true, ALW_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.18");
		// Registration order follows the clause strings, not the file IDs. CBMID (0x6F48,
		// "4.2.20") comes after AD (0x6FAD, "4.2.18"), and ECC (0x6FB7, "4.2.21") follows it. This
		// method treats clause strings as plain labels and does not parse them or check them for
		// gaps.
		fixedUSIMFileSupport.addTransparent(currentDF, "CBMID", "Cell Broadcast Message Identifier for Data Download",
											0x6F48, 14, false, PIN_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.20");
		// addLinearFixed takes the same argument order as addTransparent. ECC passes file ID
		// 0x6FB7 and extra integer 1, the lowest value used in this DF.
		fixedUSIMFileSupport.addLinearFixed(currentDF, "ECC", "Emergency Call Codes",
											0x6FB7, 1, true, ALW_ADM_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.21");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "CBMIR", "Cell Broadcast Message Identifier Range selection",
				 								 0x6F50, false, PIN_PIN_ADM_ADM,
				 								 ThreeGSpecVersion.TS_31_102, "4.2.22");
		fixedUSIMFileSupport.addTransparent(currentDF, "PSLOCI", "Packet Switched location information",
											0x6F73, 12, true, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.2.23");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "FDN", "Fixed Dialling Numbers",
												 0x6F3B, false, PIN_PIN2_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.24");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "SMS", "Short messages",
												 0x6F3C, false, PIN_PIN_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.25");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MSISDN", "MSISDN",
												 0x6F40, false, PIN_PIN_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.26");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "SMSP", "Short message service parameters",
												 0x6F42, false, PIN_PIN_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.27");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "SMSS", "SMS status",
												 0x6F43, false, PIN_PIN_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.28");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "SDN", "Service Dialling Numbers",
												 0x6F49, false, PIN_ADM_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.29");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT2", "Extension2",
												 0x6F4B, false, PIN_PIN2_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.30");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT3", "Extension3",
												 0x6F4C, false, PIN_ADM_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.31");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "SMSR", "Short message status reports",
												 0x6F47, false, PIN_PIN_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.2.32");
		// ICI and OCI use the addCyclic overload with extra integers 20 and 21. ICT and OCT just
		// below go through addCyclicNoSFI and carry none.
		fixedUSIMFileSupport.addCyclic(currentDF, "ICI", "Incoming Call Information",
				                       0x6F80, 20, false, PIN_PIN_ADM_ADM,
				                       ThreeGSpecVersion.TS_31_102, "4.2.33");
		fixedUSIMFileSupport.addCyclic(currentDF, "OCI", "Outgoing  Call Information",
				                       0x6F81, 21, false, PIN_PIN_ADM_ADM,
				                       ThreeGSpecVersion.TS_31_102, "4.2.34");
		fixedUSIMFileSupport.addCyclicNoSFI(currentDF, "ICT", "Incoming Call Timer",
				                            0x6F82, false, PIN_PINORPIN2_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.35");
		fixedUSIMFileSupport.addCyclicNoSFI(currentDF, "OCT", "Outgoing Call Timer",
				                            0x6F83, false, PIN_PINORPIN2_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.36");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT5", "Extension5",
				                                 0x6F4E, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.37");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "CCP2", "Capability Configuration Parameters 2",
				                            0x6F4F, 22, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.38");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "eMLPP", "enhanced Multi Level Precedence and Pre-emption",
				                                 0x6FB5, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.39");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "AAeM", "Automatic Answer for eMLPP Service",
				                                 0x6FB6, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.40");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "Hiddenkey", "Key for hidden phone book entries",
				                                 0x6FC3, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.42");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "BDN", "Barred Dialling Numbers",
				                                 0x6F4D, false, PIN_PIN2_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.44");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT4", "Extension4",
				                                 0x6F55, false, PIN_PIN2_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.45");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "CMI", "Comparison Method Information",
				                                 0x6F58, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.46");
		// EST takes extra integer 5 and file ID 0x6F56, while UST above has 4 and 0x6F38. The
		// extra integer is set per entry and is not derived from the file ID or from call order.
		fixedUSIMFileSupport.addTransparent(currentDF, "EST", "Enabled Services Table",
				                            0x6F56, 5, false, PIN_PIN2_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.47");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "ACL", "Access Point Name Control List",
				                                  0x6F57, false, PIN_PIN2_ADM_ADM,
				                                  ThreeGSpecVersion.TS_31_102, "4.2.48");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "DCK", "Depersonalisation Control Keys",
				                                 0x6F2C, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.49");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "CNL", "Co-operative Network List",
				                                 0x6F32, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.50");
		fixedUSIMFileSupport.addTransparent(currentDF, "START-HFN ", "Initialisation values for Hyperframe number",
				                            0x6F5B, 15, true, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.51");
		fixedUSIMFileSupport.addTransparent(currentDF, "THRESHOLD", "Maximum value of START",
				                            0x6F5C, 16, true, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.52");
		fixedUSIMFileSupport.addTransparent(currentDF, "OPLMNwACT", "Operator controlled PLMN selector with Access Technology",
				                            0x6F61, 17, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.53");
		fixedUSIMFileSupport.addTransparent(currentDF, "HPLMNwAcT", "HPLMN selector with Access Technology",
				                            0x6F62, 19, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.54");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "ARR", "Access Rule Reference",
				                            0x6F06, 23, true, ALW_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.55");
		// NETPAR is the only call in this method without an extra integer that passes true for the
		// boolean flag. Every other NoSFI-shaped call here passes false.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "NETPAR", "Network Parameters",
				                                 0x6FC4, true, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.57");
		// PNN and OPL take extra integers 25 and 26, while EPSNSC, registered later, takes 24. The
		// values are not assigned in call order, so the existing calls must be checked before a
		// value is picked.
		fixedUSIMFileSupport.addLinearFixed(currentDF, "PNN", "PLMN Network Name",
				                            0x6FC5, 25, false, ALW_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.58");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "OPL", "Operator PLMN List",
				                            0x6FC6, 26, false, ALW_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.59");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MBDN", "Mailbox Dialling Numbers",
				                                 0x6FC7, false, PIN_PINORADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.60");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT6", "Extension6",
				                                 0x6FC8, false, PIN_PINORADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.61");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MBI", "Mailbox Identifier",
				                                 0x6FC9, false, PIN_PINORADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.62");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MWIS", "Message Waiting Indication Status",
				                                 0x6FCA, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.63");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "CFIS", "Call Forwarding Indication Status",
				                                 0x6FCB, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.64");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT7", "Extension7",
				                                 0x6FCC, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.65");
		fixedUSIMFileSupport.addTransparent(currentDF, "SPDI", "Service Provider Display Information",
				                                 0x6FCD, 27, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.66");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MMSN", "MMS Notification",
				                                 0x6FCE, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.67");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "EXT8", "Extension 8)",
				                                 0x6FCF, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.68");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "MMSICP", "MMS Issuer Connectivity Parameters",
				                                 0x6FD0, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.69");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MMSUP", "MMS User Preferences",
				                                 0x6FD1, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.70");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "MMSUCP", "MMS User Connectivity Parameters",
				                                 0x6FD2, false, PIN_PINORPIN2_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.71");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "NIA", "Network's Indication of Alerting",
				                                 0x6FD3, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.72");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "VGCS", "Voice Group Call Service",
				                                 0x6FB1, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.73");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "VGCSS", "Voice Group Call Service Status",
				                                 0x6FB2, false, PIN_PINORADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.74");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "VBS", "Voice Broadcast Service",
				                                 0x6FB3, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.75");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "VBSS", "Voice Broadcast Service Status",
				                                 0x6FB4, false, PIN_PINORADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.76");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "VGCSCA", "Voice Group Call Service Ciphering Algorithm",
				                                 0x6FD4, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.77");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "VBSCA", "Voice Broadcast Service Ciphering Algorithm",
				                                 0x6FD5, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.78");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "GBABP", "GBA Bootstrapping parameters",
				                                 0x6FD6, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.79");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MSK", "MBMS Service Keys List",
				                                 0x6FD7, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.80");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "MUK", "MBMS User Key",
				                                 0x6FD8, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.81");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "GBANL", "GBA NAF List",
				                                 0x6FDA, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.83");
		// EHPLMN (0x6FD9) is added after GBANL (0x6FDA), again because registration follows the
		// clause strings "4.2.83" and "4.2.84" rather than file-ID order.
		fixedUSIMFileSupport.addTransparent(currentDF, "EHPLMN", "Equivalent HPLMN",
				                            0x6FD9, 29, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.84");
		// EHPLMNPI, LRPLMNSI and SPNI below use the addTransparent overload that takes no extra
		// integer, so their argument lists match the addTransparentNoSFI calls.
		fixedUSIMFileSupport.addTransparent(currentDF, "EHPLMNPI", "Equivalent HPLMN Presentation Indication",
				                            0x6FDB, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.85");
		fixedUSIMFileSupport.addTransparent(currentDF, "LRPLMNSI", "Last RPLMN Selection Indication",
				                            0x6FDC, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.86");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "NAFKCA", "NAF Key Centre Address",
				                                 0x6FDD, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.87");
		fixedUSIMFileSupport.addTransparent(currentDF, "SPNI", "Service Provider Name Icon",
				                            0x6FDE, false, ALW_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.88");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "PNNI", "PLMN Network Name Icon",
				                                 0x6FDF, false, ALW_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.89");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "NCP-IP", "Network Connectivity Parameters for USIM IP connections",
				                                 0x6FE2, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.90");
		fixedUSIMFileSupport.addTransparent(currentDF, "EPSLOCI", "EPS location information",
				                            0x6FE3, 30, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.91");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "EPSNSC", "EPS NAS Security Context",
				                            0x6FE4, 24, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.2.92");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "UFC", "USAT Facility Control",
				                                 0x6FE6, false, ALW_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.93");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "NASCONFIG", "Non Access Stratum Configuration",
				                                 0x6FE8, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.94");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "UICCIARI", "UICC IARI",
				                                 0x6FE7, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.95");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "PWS", "Public Warning System",
				                                 0x6FEC, false, ALW_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.2.96");
		// From CERT onward the clause strings take the "L.6..." form. They are still paired with
		// TS_31_102 and passed through like any other label string.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "CERT", "UICC Certificate",
				                                 0x6FE9, false, ALW_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "L.6.1.1");
		// RNid is the only file in this tree registered with ADM_ADM_ADM_ADM.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "RNid", "Relay Node identifier",
				                                 0x6FEA, false, ADM_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "L.6.2.1");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "SCCmax", "maximum value of Secure Channel Counter",
				                                 0x6FEB, false, ALW_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "L.6.2.2");

		//
		// The SoLSA (Support of Local Service Area) Files
		//
		currentDF = currentDF.getChildPath(0x5F70);

		// currentDF was just moved to child 0x5F70 of the application root. The fileID on this
		// BasicDFSpecification repeats that ID because the path and the DF entry are built
		// separately. Every DF block below keeps the two values equal in the same way.
		fixedUSIMFileSupport.addFile(currentDF,
									  new BasicDFSpecification("SoLSA")
									  .fileID(0x5F70));
		// Inside child DFs the file IDs take the 0x4Fxx form and are scoped to their DF. 0x4F30 is
		// SAI here and PBR in the phone book DF, and 0x4F41 to 0x4F43 appear in both the MExE and
		// WLAN DFs. A file is therefore identified by its path plus its ID, not by the ID alone.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "SAI", "SoLSA Access Indicator",
												 0x4F30, false, PIN_ADM_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.4.1.1");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "SLL", "SoLSA LSA List",
												 0x4F31, false, PIN_PIN_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.4.1.2");
		rangedUSIMFileSupport.addRangedFile(currentDF,
			 								new BasicEFSpecification("LSA Descriptor", EFStructure.LINEAR_FIXED)
			 								   .accessConditions(PIN_ADM_ADM_ADM)
			 								   .specification(BasicFileSpecification.createReference(ThreeGSpecVersion.TS_31_102,
			 										   												 "4.4.1.3",
			 										   												 "LSA Descriptor files")));

		//
		// The Phone Book files.
		//
		currentDF = currentDF.getSiblingPath(0x5F3A);

		// currentDF now comes from getSiblingPath on the SoLSA path, which places PHONEBOOK beside
		// SoLSA under the application root. The remaining blocks chain the same way, each from the
		// path the previous block left behind.
		fixedUSIMFileSupport.addFile(currentDF,
									  new BasicDFSpecification("PHONEBOOK")
									  .fileID(0x5F3A));
		// The fixed phone book files are registered before phoneBookSpecification runs at the end
		// of this block. The DF entry and these four files therefore already exist when the tagged
		// entries are added.
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "PBR", "Phone Book Reference",
				                                 0x4F30, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.4.2.1");
		fixedUSIMFileSupport.addTransparent(currentDF, "PSC", "Phone book Synchronisation Counter",
				                            0x4F22, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.2.12.2");
		fixedUSIMFileSupport.addTransparent(currentDF, "CC", "Change Counter",
				                            0x4F23, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.2.12.3");
		fixedUSIMFileSupport.addTransparent(currentDF, "PUID", "Previous Unique Identifier",
				                            0x4F24, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.2.12.4");
		// The tagged phone book files are delegated to TaggedPhoneBookSpecification. It receives
		// the phone book path and the tagged helper built on the shared specification. Moving this
		// call above the 0x5F3A step would hand it the SoLSA path instead.
		phoneBookSpecification.addToSpecification(currentDF, taggedUSIMFileSupport);

		//
		// The GSM access files.
		//
		currentDF = currentDF.getSiblingPath(0x5F3B);

		fixedUSIMFileSupport.addFile(currentDF,
									  new BasicDFSpecification("GSM-ACCESS")
									  .fileID(0x5F3B));
		// The GSM-ACCESS block restarts its extra integers at 1 and 2. These repeat values used in
		// the application DF and in WLAN, so the values are distinct only within each DF.
		fixedUSIMFileSupport.addTransparent(currentDF, "Kc", "GSM Ciphering key Kc",
											0x4F20, 1, false, PIN_PIN_ADM_ADM,
											ThreeGSpecVersion.TS_31_102, "4.4.3.1");
		fixedUSIMFileSupport.addTransparent(currentDF, "KcGPRS", "GPRS Ciphering key KcGPRS",
		        							0x4F52, 2, false, PIN_PIN_ADM_ADM,
		        							ThreeGSpecVersion.TS_31_102, "4.4.3.2");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "CPBCCH", "CPBCCH Information",
				                                 0x4F63, false, PIN_PIN_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.4.3.4");
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "InvScan", "Investigation Scan",
				                                 0x4F64, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.4.3.5");

		//
		// The MExE files.
		//
		currentDF = currentDF.getSiblingPath(0x5F3C);

		fixedUSIMFileSupport.addFile(currentDF,
									 new BasicDFSpecification("MExE")
									 .fileID(0x5F3C));
		// Every MExE entry, including the ranged TKCDF entry below, is registered with
		// PIN_ADM_ADM_ADM.
		fixedUSIMFileSupport.addTransparentNoSFI(currentDF, "MExE-ST", "MExE Service table",
												 0x4F40, false, PIN_ADM_ADM_ADM,
												 ThreeGSpecVersion.TS_31_102, "4.4.4.1");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "ORPK", "Operator Root Public Key",
				                                 0x4F41, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.4.4.2");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "ARPK", "Administrator Root Public Key",
				                                 0x4F42, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.4.4.3");
		fixedUSIMFileSupport.addLinearFixedNoSFI(currentDF, "TPRPK", "Third Party Root Public Key",
				                                 0x4F43, false, PIN_ADM_ADM_ADM,
				                                 ThreeGSpecVersion.TS_31_102, "4.4.4.4");
		// This second ranged entry follows the same builder pattern as the LSA Descriptor entry.
		// It differs in using the TRANSPARENT structure and in setting an explicit fullName, which
		// the LSA Descriptor entry does not.
		rangedUSIMFileSupport.addRangedFile(currentDF,
				                            new BasicEFSpecification("TKCDF", EFStructure.TRANSPARENT)
							                    .fullName("Trusted Key/Certificates Data Files")
							                    .accessConditions(PIN_ADM_ADM_ADM)
							                    .specification(BasicFileSpecification.createReference(ThreeGSpecVersion.TS_31_102,
							                    													  "4.4.4.5",
							                    													  "EFTKCDF (Trusted Key/Certificate Data Files)")));

		//
		// The I-WLAN files.
		//
		currentDF = currentDF.getSiblingPath(0x5F40);

		fixedUSIMFileSupport.addFile(currentDF,
									 new BasicDFSpecification("WLAN")
									 .fileID(0x5F40));
		// In the WLAN DF the extra integers run from 1 to 11 in step with file IDs 0x4F41 to
		// 0x4F4B, one per file and with no gaps.
		fixedUSIMFileSupport.addTransparent(currentDF, "Pseudo", "Pseudonym",
		        							0x4F41, 1, false, PIN_PIN_ADM_ADM,
		        							ThreeGSpecVersion.TS_31_102, "4.4.5.1");
		fixedUSIMFileSupport.addTransparent(currentDF, "UPLMNWLAN", "User controlled PLMN selector for I-WLAN Access",
				                            0x4F42, 2, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.2");
		fixedUSIMFileSupport.addTransparent(currentDF, "OPLMNWLAN", "Operator controlled PLMN selector for I-WLAN Access",
				                            0x4F43, 3, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.3");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "UWSIDL", "User controlled WLAN Specific IDentifier List",
				                            0x4F44, 4, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.4");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "OWSIDL", "Operator controlled WLAN Specific IDentifierList",
				                            0x4F45, 5, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.5");
		fixedUSIMFileSupport.addTransparent(currentDF, "WRI", "WLAN Reauthentication Identity",
				                            0x4F46, 6, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.6");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "HWSIDL", "Home I-WLAN Specific Identifier List",
				                            0x4F47, 7, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.7");
		fixedUSIMFileSupport.addTransparent(currentDF, "WEHPLMNPI", "I-WLAN Equivalent HPLMN Presentation Indication",
				                            0x4F48, 8, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.8");
		fixedUSIMFileSupport.addTransparent(currentDF, "WHPI", "I-WLAN HPLMN Priority Indication",
				                            0x4F49, 9, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.9");
		fixedUSIMFileSupport.addTransparent(currentDF, "WLRPLMN", "I-WLAN Last Registered PLMN",
				                            0x4F4A, 10, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.10");
		fixedUSIMFileSupport.addTransparent(currentDF, "HPLMNDAI", "HPLMN Direct Access Indicator",
				                            0x4F4B, 11, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.5.11");

		//
		// The HNB (Home (e)NodeB) files.
		//
		currentDF = currentDF.getSiblingPath(0x5F50);

		fixedUSIMFileSupport.addFile(currentDF,
									 new BasicDFSpecification("HNB")
									 .fileID(0x5F50));
		fixedUSIMFileSupport.addLinearFixed(currentDF, "ACSGL", "Allowed CSG Lists",
				                            0x4F81, 1, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.6.2");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "CSGT", "CSG Type",
				                            0x4F82, 2, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.6.3");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "HNBN", "Home (e)NodeB Name",
				                            0x4F83, 3, false, PIN_PIN_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.6.4");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "OCSGL", "Operator CSG Lists",
				                            0x4F84, 4, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.6.5");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "OCSGT", "Operator CSG Type",
				                            0x4F85, 5, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.6.6");
		fixedUSIMFileSupport.addLinearFixed(currentDF, "OHNBN", "Operator Home NodeB Name",
				                            0x4F86, 6, false, PIN_ADM_ADM_ADM,
				                            ThreeGSpecVersion.TS_31_102, "4.4.6.7");

		//
		// The BCAST files.
		//
		currentDF = currentDF.getSiblingPath(0x5F80);

		// The BCAST DF is registered with no files, and this is the last statement, so currentDF
		// is not read afterwards. Any further block would take its path from getSiblingPath on
		// this one.
		fixedUSIMFileSupport.addFile(currentDF,
									 new BasicDFSpecification("BCAST")
									 .fileID(0x5F80));
	}
}
