/*
 * Builds an in-memory description of a GSM SIM file tree and keeps one stored copy of it. The tree
 * holds the root MF, DF GSM (7F20) and DF TELECOM (7F10), their sub-DFs and the elementary files
 * in each. Each file carries a short name, a full name, a file ID, access conditions and a clause
 * of TS 51.011. The private constructor does all the work: it walks the tree one directory at a
 * time through a path variable and hands each entry to a FixedFileSupport, or for the image
 * instance files to a RangedFileSupport, both built on the same DefaultFileSystemSpecification.
 * The shared access-condition constants exist before the constructor runs, because only
 * getInstance can reach it, and getMFSpecification hands the filled specification to callers.
 */
package com.cytador.applications.gsm.specifications.filesystem;

import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.filesystem.FilePath;
import com.cytador.specifications.filesystem.AccessConditions;
import com.cytador.specifications.filesystem.BasicDFSpecification;
import com.cytador.specifications.filesystem.BasicEFSpecification;
import com.cytador.specifications.filesystem.BasicFileSpecification;
import com.cytador.specifications.filesystem.BasicMFSpecification;
import com.cytador.specifications.filesystem.DefaultAccessConditions;
import com.cytador.specifications.filesystem.DefaultFileSystemSpecification;
import com.cytador.specifications.filesystem.EFStructure;
import com.cytador.specifications.filesystem.FileSystemSpecification;
import com.cytador.specifications.filesystem.FixedFileSupport;
import com.cytador.specifications.filesystem.RangedFileSupport;

/**
 * Has no state besides the specification it fills; this class offers no method to add or remove
 * entries after the constructor finishes.
 */
public class GSMFileSystemSpecification
{
	/**
	 * Each constant is named after its rule strings in argument order: READ, UPDATE, INVALIDATE,
	 * REHABILITATE. ALW_NEV_ADM_ADM means READ ALWAYS, UPDATE NEVER, INVALIDATE ADM, REHABILITATE
	 * ADM. Many files share one constant object instead of each building its own.
	 */
	private static final AccessConditions ALW_NEV_ADM_ADM = createAccessConditions("ALWAYS", "NEVER", "ADM", "ADM");
	private static final AccessConditions ALW_ADM_ADM_ADM = createAccessConditions("ALWAYS", "ADM", "ADM", "ADM");
	private static final AccessConditions CHV1_ADM_ADM_ADM = createAccessConditions("CHV1", "ADM", "ADM", "ADM");
	private static final AccessConditions ADM_ADM_ADM_ADM = createAccessConditions("ADM", "ADM", "ADM", "ADM");
	/**
	 * A slash-joined value such as "CHV1/CHV2" is passed as one string for that operation; how the
	 * alternatives are read is up to DefaultAccessConditions.
	 */
	private static final AccessConditions CHV1_CHV1ORCHV2_ADM_ADM = createAccessConditions("CHV1", "CHV1/CHV2", "ADM", "ADM");
	private static final AccessConditions CHV1_CHV1ORADM_ADM_ADM = createAccessConditions("CHV1", "CHV1/ADM", "ADM", "ADM");
	private static final AccessConditions ALW_CHV1_ADM_ADM = createAccessConditions("ALWAYS", "CHV1", "ADM", "ADM");
	private static final AccessConditions CHV1_CHV1_ADM_ADM = createAccessConditions("CHV1", "CHV1", "ADM", "ADM");
	private static final AccessConditions CHV1_CHV1_ADM_CHV1 = createAccessConditions("CHV1", "CHV1", "ADM", "CHV1");
	private static final AccessConditions CHV1_CHV2_ADM_ADM = createAccessConditions("CHV1", "CHV2", "ADM", "ADM");
	private static final AccessConditions CHV1_CHV1_CHV2_CHV2 = createAccessConditions("CHV1", "CHV1", "CHV2", "CHV2");
	private static final AccessConditions CHV1_ADM_ADM_CHV1 = createAccessConditions("CHV1", "ADM", "ADM", "CHV1");
	/**
	 * Five-part names use the overload with INCREASE in third place: READ CHV1, UPDATE CHV1/CHV2,
	 * INCREASE CHV1, INVALIDATE ADM, REHABILITATE ADM. Only the cyclic ACM file in DF GSM uses
	 * this constant.
	 */
	private static final AccessConditions CHV1_CHV1ORCHV2_CHV1_ADM_ADM = createAccessConditions("CHV1", "CHV1/CHV2", "CHV1", "ADM", "ADM");
	/**
	 * Same five-operation layout, but INCREASE is NEVER; only the cyclic LND file in TELECOM uses
	 * it.
	 */
	private static final AccessConditions CHV1_CHV1_NEVER_ADM_ADM = createAccessConditions("CHV1", "CHV1", "NEVER", "ADM", "ADM");
	/**
	 * Only BDN uses this constant, the one set where INVALIDATE and REHABILITATE accept
	 * "CHV2/ADM".
	 */
	private static final AccessConditions CHV1_CHV2_CHV2ORADM_CHV2ORADM = createAccessConditions("CHV1", "CHV2", "CHV2/ADM", "CHV2/ADM");
	
	/**
	 * Starts a new DefaultAccessConditions and chains one add per operation, mapping the four
	 * operation names to the given strings. It is called from static field initializers, so it
	 * reads no other static field of this class.
	 */
	private static AccessConditions createAccessConditions(String read, String update, String invalidate, String rehabilitate)
	{
		return new DefaultAccessConditions()
			.add("READ", read)
			.add("UPDATE", update)
			.add("INVALIDATE", invalidate)
			.add("REHABILITATE", rehabilitate);
	}
	
	/**
	 * Like the four-argument form, but adds an INCREASE entry between UPDATE and INVALIDATE. The
	 * four-argument form never adds INCREASE, so the cyclic ACM and LND files use this form.
	 */
	private static AccessConditions createAccessConditions(String read, String update, String increase, String invalidate, String rehabilitate)
	{
		return new DefaultAccessConditions()
			.add("READ", read)
			.add("UPDATE", update)
			.add("INCREASE", increase)
			.add("INVALIDATE", invalidate)
			.add("REHABILITATE", rehabilitate);
	}
	
	/**
	 * Field initializers run before the constructor body, so this object already exists when the
	 * constructor builds the two support helpers around it.
	 */
	private DefaultFileSystemSpecification mfFiles = new DefaultFileSystemSpecification();
	
	/**
	 * Public and non-final, so any code can replace it or set it back to null. After a reset, the
	 * next getInstance call rebuilds the whole tree.
	 */
	public static GSMFileSystemSpecification INSTANCE = null;
	
	/**
	 * Builds the instance lazily. A call that finds INSTANCE null runs the constructor and stores
	 * the result; later calls return the stored object without rebuilding it.
	 */
	public static final GSMFileSystemSpecification getInstance()
	{
		if (INSTANCE == null)
			INSTANCE = new GSMFileSystemSpecification();
		return INSTANCE;
	}

	/**
	 * Private, so instances come only from getInstance. Each block below points currentDF at one
	 * directory path, registers that directory with addFile, then registers its EFs under the same
	 * path.
	 */
	private GSMFileSystemSpecification()
	{
		// MF
		FilePath currentDF = new FilePath();
		// Both helpers are built on the same mfFiles object that getMFSpecification returns. The
		// fixed helper takes every entry that has an explicit file ID; the ranged helper takes
		// only the IIDF entry at the end.
		FixedFileSupport fixedMFFileSupport = new FixedFileSupport(mfFiles);
		RangedFileSupport rangedFileSupport = new RangedFileSupport(mfFiles);
		
		// The MF path is an empty FilePath with no IDs, and the MF specification gets no fileID
		// call. Every DF below does get one, equal to the last element of its path.
		fixedMFFileSupport.addFile(currentDF, new BasicMFSpecification());
		// Argument order: directory path, short name, full name, file ID, a boolean flag, access
		// conditions, spec version, and clause within TS 51.011. ICCID is readable ALWAYS and
		// updatable NEVER.
		fixedMFFileSupport.addTransparent(currentDF, "ICCID", "ICC Identification", 0x2FE2, true, ALW_NEV_ADM_ADM, GSMSpecVersion.TS_51_011, "10.1.1");
		fixedMFFileSupport.addTransparent(currentDF, "PL", "Preferred Languages", 0x2F05, true, ALW_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.1.2");

		// DF GSM
		currentDF = new FilePath(new int[]{0x7F20});
		// The path holds just 0x7F20 under the root, and fileID repeats that value. Every DF here
		// keeps the two equal, for example path {0x7F20, 0x5F30} with fileID 0x5F30 for IRIDIUM.
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("GSM").fileID(0x7F20));
		fixedMFFileSupport.addTransparent(currentDF, "LP", "Language preference", 0x6F05, true, ALW_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.1");
		fixedMFFileSupport.addTransparent(currentDF, "IMSI", "IMSI", 0x6F07, true, CHV1_ADM_ADM_CHV1, GSMSpecVersion.TS_51_011, "10.3.2");
		fixedMFFileSupport.addTransparent(currentDF, "Kc", "Ciphering key Kc", 0x6F20, true, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.3");
		fixedMFFileSupport.addTransparent(currentDF, "PLMNsel", "PLMN selector", 0x6F30, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.4");
		fixedMFFileSupport.addTransparent(currentDF, "HPPLMN", "Higher Priority PLMN search period", 0x6F31, true, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.5");
		fixedMFFileSupport.addTransparent(currentDF, "ACMmax", "ACM maximum value", 0x6F37, false, CHV1_CHV1ORCHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.6");
		fixedMFFileSupport.addTransparent(currentDF, "SST", "SIM service table", 0x6F38, true, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.7");
		// ACM is added as cyclic rather than transparent. It is the only DF GSM file with
		// five-operation conditions, so it gets INCREASE CHV1 while UPDATE takes CHV1/CHV2.
		fixedMFFileSupport.addCyclic(currentDF, "ACM", "Accumulated call meter", 0x6F39, false, CHV1_CHV1ORCHV2_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.8");
		fixedMFFileSupport.addTransparent(currentDF, "GID1", "Group Identifier Level 1", 0x6F3E, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.9");
		fixedMFFileSupport.addTransparent(currentDF, "GID2", "Group Identifier Level 1", 0x6F3F, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.10");
		fixedMFFileSupport.addTransparent(currentDF, "SPN", "Service Provider Name", 0x6F46, false, ALW_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.11");
		fixedMFFileSupport.addTransparent(currentDF, "PUCT", "Price per unit and currency table", 0x6F41, false, CHV1_CHV1ORCHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.12");
		fixedMFFileSupport.addTransparent(currentDF, "CBMI", "Cell broadcast message identifier selection", 0x6F45, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.13");
		fixedMFFileSupport.addTransparent(currentDF, "BCCH", "Broadcast control channels", 0x6F74, true, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.14");
		fixedMFFileSupport.addTransparent(currentDF, "ACC", "Access control class", 0x6F78, true, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.15");
		fixedMFFileSupport.addTransparent(currentDF, "FPLMN", "Forbidden PLMNs", 0x6F7B, true, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.16");
		fixedMFFileSupport.addTransparent(currentDF, "LOCI", "Location information", 0x6F7E, true, CHV1_CHV1_ADM_CHV1, GSMSpecVersion.TS_51_011, "10.3.17");
		fixedMFFileSupport.addTransparent(currentDF, "AD", "Administrative data", 0x6FAD, true, ALW_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.18");
		fixedMFFileSupport.addTransparent(currentDF, "Phase", "Phase identification", 0x6FAE, true, ALW_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.19");
		fixedMFFileSupport.addTransparent(currentDF, "VGCS", "Voice Group Call Service", 0x6FB1, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.20");
		fixedMFFileSupport.addTransparent(currentDF, "VGCSS", "Voice Group Call Service Status", 0x6FB2, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.21");
		fixedMFFileSupport.addTransparent(currentDF, "VBS", "Voice Broadcast Service", 0x6FB3, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.22");
		fixedMFFileSupport.addTransparent(currentDF, "VBSS", "Voice Broadcast Service Status", 0x6FB4, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.23");
		fixedMFFileSupport.addTransparent(currentDF, "eMLPP", "enhanced Multi Level Pre-emption and Priority", 0x6FB5, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.24");
		fixedMFFileSupport.addTransparent(currentDF, "AAeM", "Automatic Answer for eMLPP Service", 0x6FB6, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.25");
		fixedMFFileSupport.addTransparent(currentDF, "CBMID", "Cell Broadcast Message Identifier for Data Download", 0x6F48, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.26");
		fixedMFFileSupport.addTransparent(currentDF, "ECC", "Emergency Call Codes", 0x6FB7, false, ALW_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.27");
		fixedMFFileSupport.addTransparent(currentDF, "CBMIR", "broadcast message identifier range selection", 0x6F50, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.28");
		fixedMFFileSupport.addTransparent(currentDF, "DCK", "De-personalization Control Keys", 0x6F2C, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.29");
		fixedMFFileSupport.addTransparent(currentDF, "CNL", "Co-operative Network List", 0x6F32, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.30");
		// Linear fixed files go through addLinearFixed, which takes the same argument list as
		// addTransparent; only the structure chosen differs.
		fixedMFFileSupport.addLinearFixed(currentDF, "NIA", "Network's Indication of Alerting", 0x6F51, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.31");
		fixedMFFileSupport.addTransparent(currentDF, "KcGPRS", "GPRS Ciphering key KcGPRS", 0x6F52, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.32");
		fixedMFFileSupport.addTransparent(currentDF, "LOCIGPRS", "GPRS location information", 0x6F53, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.33");
		fixedMFFileSupport.addTransparent(currentDF, "SUME", "SetUpMenu Elements", 0x6F54, false, ADM_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.34");
		fixedMFFileSupport.addTransparent(currentDF, "PLMNwAcT", "User controlled PLMN Selector with Access Technology", 0x6F60, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.35");
		fixedMFFileSupport.addTransparent(currentDF, "OPLMNwAcT", "Operator controlled PLMN Selector with Access Technology", 0x6F61, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.36");
		fixedMFFileSupport.addTransparent(currentDF, "HPLMNwAcT", "HPLMN Selector with Access Technology", 0x6F62, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.37");
		fixedMFFileSupport.addTransparent(currentDF, "CPBCCH", "CPBCCH Information", 0x6F63, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.38");
		fixedMFFileSupport.addTransparent(currentDF, "InvScan", "Investigation Scan", 0x6F64, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.39");
		// PNN and OPL are the only linear fixed files in DF GSM that are readable ALWAYS.
		fixedMFFileSupport.addLinearFixed(currentDF, "PNN", "PLMN Network Name", 0x6FC5, false, ALW_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.41");
		fixedMFFileSupport.addLinearFixed(currentDF, "OPL", "Operator PLMN List", 0x6FC6, false, ALW_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.42");
		// MBDN, MBI and EXT6 share CHV1_CHV1ORADM_ADM_ADM: READ needs CHV1, and UPDATE gets the
		// single string "CHV1/ADM".
		fixedMFFileSupport.addLinearFixed(currentDF, "MBDN", "Mailbox Dialling Numbers", 0x6FC7, false, CHV1_CHV1ORADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.43");
		fixedMFFileSupport.addLinearFixed(currentDF, "MBI", "Mailbox Identifier", 0x6FC9, false, CHV1_CHV1ORADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.44");
		fixedMFFileSupport.addLinearFixed(currentDF, "MWIS", "Message Waiting Indication Status", 0x6FCA, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.45");
		fixedMFFileSupport.addLinearFixed(currentDF, "CFIS", "Call Forwarding Indication Status", 0x6FCB, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.46");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT6", "Extension6", 0x6FC8, false, CHV1_CHV1ORADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.48");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT7", "Extension7", 0x6FCC, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.49");
		fixedMFFileSupport.addTransparent(currentDF, "SPDI", "Service Provider Display Information", 0x6FCD, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.50");
		fixedMFFileSupport.addLinearFixed(currentDF, "MMSN", "MMS Notification", 0x6FCE, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.51");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT8", "Extension8", 0x6FCF, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.52");
		fixedMFFileSupport.addTransparent(currentDF, "MMSICP", "MMS Issuer Connectivity Parameters", 0x6FD0, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.53");
		fixedMFFileSupport.addLinearFixed(currentDF, "MMSUP", "MMS User Preferences", 0x6FD1, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.54");
		fixedMFFileSupport.addTransparent(currentDF, "MMSUCP", "MMS User Connectivity Parameters", 0x6FD2, false, CHV1_CHV1ORCHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.3.55");
		
		// DF IRIDIUM
		currentDF = new FilePath(new int[]{0x7F20, 0x5F30});
		// IRIDIUM, GLOBALSTAR, ICO, ACeS, EIA/TIA-553 and CTS are registered as sub-DFs of 7F20
		// with no EFs beneath them; only SoLSA and MExE receive files.
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("IRIDIUM").fileID(0x5F30));

		// DF SoLSA
		currentDF = new FilePath(new int[]{0x7F20, 0x5F70});
		// SoLSA's files sit two levels deep at {0x7F20, 0x5F70}, use 4Fxx file IDs and cite
		// clauses 10.4.1.x.
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("SoLSA").fileID(0x5F70));
		fixedMFFileSupport.addTransparent(currentDF, "SAI", "SoLSA Access Indicator", 0x4F30, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.4.1.1");
		fixedMFFileSupport.addLinearFixed(currentDF, "SLL", "SoLSA LSA List", 0x4F31, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.4.1.2");
		
		// DF GLOBALSTAR
		currentDF = new FilePath(new int[]{0x7F20, 0x5F31});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("GLOBALSTAR").fileID(0x5F31));
		
		// DF ICO
		currentDF = new FilePath(new int[]{0x7F20, 0x5F32});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("ICO").fileID(0x5F32));
		
		// DF ACeS
		currentDF = new FilePath(new int[]{0x7F20, 0x5F33});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("ACeS").fileID(0x5F33));

		// DF MExE
		currentDF = new FilePath(new int[]{0x7F20, 0x5F3C});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("MExE").fileID(0x5F3C));
		fixedMFFileSupport.addTransparent(currentDF, "MExE-ST", "MExE Service table", 0x4F40, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.4.2.1");
		fixedMFFileSupport.addLinearFixed(currentDF, "ORPK", "Operator Root Public Key", 0x4F41, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.4.2.2");
		fixedMFFileSupport.addLinearFixed(currentDF, "ARPK", "Administrator Root Public Key", 0x4F42, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.4.2.3");
		fixedMFFileSupport.addLinearFixed(currentDF, "TPRPK", "Third Party Root Public key", 0x4F43, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.4.2.4");
		
		// DF EIA/TIA-553
		currentDF = new FilePath(new int[]{0x7F20, 0x5F40});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("EIA/TIA-553").fileID(0x5F40));
		
		// DF CTS
		currentDF = new FilePath(new int[]{0x7F20, 0x5F60});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("CTS").fileID(0x5F60));
		
		// DF TELECOM
		currentDF = new FilePath(new int[]{0x7F10});
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("TELECOM").fileID(0x7F10));
		// TELECOM sits directly under the MF at 0x7F10, a sibling of DF GSM. ADN is the only file
		// here whose INVALIDATE and REHABILITATE need CHV2 instead of ADM.
		fixedMFFileSupport.addLinearFixed(currentDF, "ADN", "Abbreviated dialling numbers", 0x6F3A, false, CHV1_CHV1_CHV2_CHV2, GSMSpecVersion.TS_51_011, "10.5.1");
		fixedMFFileSupport.addLinearFixed(currentDF, "FDN", "Fixed dialling numbers", 0x6F3B, false, CHV1_CHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.2");
		fixedMFFileSupport.addLinearFixed(currentDF, "SMS", "Short messages", 0x6F3C, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.3");
		fixedMFFileSupport.addLinearFixed(currentDF, "CCP", "Capability configuration parameters", 0x6F3D, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.4.1");
		fixedMFFileSupport.addLinearFixed(currentDF, "ECCP", "Extended Capability configuration parameters", 0x6F4F, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.4.2");
		fixedMFFileSupport.addLinearFixed(currentDF, "MSISDN", "MSISDN", 0x6F40, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.5");
		fixedMFFileSupport.addLinearFixed(currentDF, "SMSP", "Short message service parameters", 0x6F42, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.6");
		fixedMFFileSupport.addTransparent(currentDF, "SMSS", "SMS status", 0x6F43, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.7");
		// LND is cyclic like ACM, but its INCREASE is NEVER. It still needs the five-argument
		// conditions to carry that INCREASE entry.
		fixedMFFileSupport.addCyclic(currentDF, "LND", "Last number dialled", 0x6F44, false, CHV1_CHV1_NEVER_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.8");
		fixedMFFileSupport.addLinearFixed(currentDF, "SDN", "Service Dialling Numbers", 0x6F49, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.9");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT1", "Extension1", 0x6F4A, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.10");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT2", "Extension2", 0x6F4B, false, CHV1_CHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.11");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT3", "Extension3", 0x6F4C, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.12");
		fixedMFFileSupport.addLinearFixed(currentDF, "BDN", "Barred Dialling Numbers", 0x6F4D, false, CHV1_CHV2_CHV2ORADM_CHV2ORADM, GSMSpecVersion.TS_51_011, "10.5.13");
		fixedMFFileSupport.addLinearFixed(currentDF, "EXT4", "Extension4", 0x6F4E, false, CHV1_CHV2_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.14");
		fixedMFFileSupport.addLinearFixed(currentDF, "SMSR", "Short message status reports", 0x6F47, false, CHV1_CHV1_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.15");
		fixedMFFileSupport.addLinearFixed(currentDF, "CMI", "Comparison Method Information", 0x6F58, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.5.16");
		
		// DF GRAPHICS
		currentDF = new FilePath(new int[]{0x7F10, 0x5F50});
		// GRAPHICS is nested under TELECOM, so its path is {0x7F10, 0x5F50}; its IMG file is
		// registered like any other fixed EF.
		fixedMFFileSupport.addFile(currentDF, new BasicDFSpecification("GRAPHICS").fileID(0x5F50));
		fixedMFFileSupport.addLinearFixed(currentDF, "IMG", "IMAGE", 0x4F20, false, CHV1_ADM_ADM_ADM, GSMSpecVersion.TS_51_011, "10.6.1.1");
		// IIDF is built directly as a BasicEFSpecification and passed to the ranged helper instead
		// of addTransparent. It has no file ID, is marked not mandatory and has no SFI. Its clause
		// is attached through createReference with an explicit title, not as the
		// version-and-clause pair the fixed helper takes.
		rangedFileSupport.addRangedFile(currentDF, new BasicEFSpecification("IIDF", EFStructure.TRANSPARENT).fullName("Image Instance Data File").mandatory(false).noSFI().accessConditions(CHV1_ADM_ADM_ADM).specification(BasicFileSpecification.createReference(GSMSpecVersion.TS_51_011, "10.6.1.2", "Image Instance Data Files")));
	}
	
	/**
	 * Returns the mfFiles object itself, typed as the FileSystemSpecification interface. Each call
	 * yields that same object, holding everything the constructor registered.
	 */
	public FileSystemSpecification getMFSpecification()
	{
		return mfFiles;
	}
}
