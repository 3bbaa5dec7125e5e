/*
 * Builds a ServiceTableAnalyser for the CDMA directory. It reads the service table at
 * DF_CDMA/EF_CST, turns its bytes into per-service availability through EFCSTParser, and judges
 * status words through CDMAStatusWordInterpreter. createAnalyser then links files under DF_CDMA to
 * the service numbers that govern them, using fileUnderCDMA for each path.
 */
package com.cytador.applications.ruim.files;

import aspects.applications.gsm.util.SIMServiceTable;

import com.cytador.applications.gsm.statuswords.StatusWordUtils;
import com.cytador.filesystem.ExactFilePathMatcher;
import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.FilePathMatcher;
import com.cytador.filesystem.ServiceTableAnalyser;

public class RUIMServiceTableAnalyserFactory {

	/**
	 * Same value as RUIMFiles.DF_CDMA; every path built here starts with it.
	 */
	private static final int DF_CDMA = 0x7F25;

	private static final int EF_CST = 0x6F32;

	private static final int EF_ME3GPDOPC = 0x6F48;

	private static final int EF_3GPDOPM = 0x6F49;

	private static final int EF_SIPCAP = 0x6F4A;

	private static final int EF_MIPCAP = 0x6F4B;

	private static final int EF_SIPUPP = 0x6F4C;

	private static final int EF_MIPUPP = 0x6F4D;

	private static final int EF_SIPSP = 0x6F4E;

	private static final int EF_MIPSP = 0x6F4F;

	private static final int EF_SIPPAPSS = 0x6F50;

	private static final int EF_HRPDCAP = 0x6F56;

	private static final int EF_HRPDUPP = 0x6F57;

	private static final int EF_ATC = 0x6F59;

	private static final int EF_BCSMSCFG = 0x6F5B;

	private static final int EF_BCSMSPREF = 0x6F5C;

	private static final int EF_BCSMSTABLE = 0x6F5D;

	private static final int EF_BCSMSP = 0x6F5E;

	private static final int EF_IMPI = 0x6F5F;

	private static final int EF_DOMAIN = 0x6F60;

	private static final int EF_IMPU = 0x6F61;

	private static final int EF_PCSCF = 0x6F62;

	private static final int EF_BAKPARA = 0x6F63;

	private static final int EF_UPBAKPARA = 0x6F64;

	private static final int EF_MMSN = 0x6F65;

	private static final int EF_EXT8 = 0x6F66;

	private static final int EF_MMSICP = 0x6F67;

	private static final int EF_MMSUP = 0x6F68;

	private static final int EF_MMSUCP = 0x6F69;

	private static final int EF_AUTHCAPABILITY = 0x6F6A;

	private static final int EF_3GCIK = 0x6F6B;

	private static final int EF_DCK = 0x6F6C;

	private static final int EF_GID1 = 0x6F6D;

	private static final int EF_GID2 = 0x6F6E;

	private static final int EF_CDMACNL = 0x6F6F;

	private static final int EF_EUIMID = 0x6F74;

	public static ServiceTableAnalyser createAnalyser() {

		// The service table is taken from the two-level path DF_CDMA then EF_CST.
		FilePathMatcher sourceFileMatcher = new ExactFilePathMatcher(new FilePath(
				new int[] { DF_CDMA, EF_CST }));

		ServiceTableAnalyser table = new ServiceTableAnalyser(sourceFileMatcher,
				new EFCSTParser(), new CDMAStatusWordInterpreter());

		// Each call links a file under DF_CDMA to a service number from the parsed table.
		// EF_ME3GPDOPC is listed under both 20 and 38, and the next line adds the second service.
		table.addRequiredFile(fileUnderCDMA(EF_ME3GPDOPC), 20);
		table.addRequiredFile(fileUnderCDMA(EF_ME3GPDOPC), 38);
		table.addRequiredFile(fileUnderCDMA(EF_3GPDOPM), 20);
		table.addRequiredFile(fileUnderCDMA(EF_3GPDOPM), 38);
		// From here the SIP files go to service 20 and their MIP counterparts to 38, alternating
		// line by line; EF_SIPPAPSS has no 38 partner.
		table.addRequiredFile(fileUnderCDMA(EF_SIPCAP), 20);
		table.addRequiredFile(fileUnderCDMA(EF_MIPCAP), 38);
		table.addRequiredFile(fileUnderCDMA(EF_SIPUPP), 20);
		table.addRequiredFile(fileUnderCDMA(EF_MIPUPP), 38);
		table.addRequiredFile(fileUnderCDMA(EF_SIPSP), 20);
		table.addRequiredFile(fileUnderCDMA(EF_MIPSP), 38);
		table.addRequiredFile(fileUnderCDMA(EF_SIPPAPSS), 20);
		// Service 5 covers these three files, service 14 the four BCSMS files, and service 7 the
		// four IMS files.
		table.addRequiredFile(fileUnderCDMA(EF_HRPDCAP), 5);
		table.addRequiredFile(fileUnderCDMA(EF_HRPDUPP), 5);
		table.addRequiredFile(fileUnderCDMA(EF_ATC), 5);
		table.addRequiredFile(fileUnderCDMA(EF_BCSMSCFG), 14);
		table.addRequiredFile(fileUnderCDMA(EF_BCSMSPREF), 14);
		table.addRequiredFile(fileUnderCDMA(EF_BCSMSTABLE), 14);
		table.addRequiredFile(fileUnderCDMA(EF_BCSMSP), 14);
		table.addRequiredFile(fileUnderCDMA(EF_IMPI), 7);
		table.addRequiredFile(fileUnderCDMA(EF_DOMAIN), 7);
		table.addRequiredFile(fileUnderCDMA(EF_IMPU), 7);
		table.addRequiredFile(fileUnderCDMA(EF_PCSCF), 7);
		// Service 39 covers EF_BAKPARA and EF_UPBAKPARA, and 40 covers the MMS files; EF_MMSUCP is
		// listed again under 42.
		table.addRequiredFile(fileUnderCDMA(EF_BAKPARA), 39);
		table.addRequiredFile(fileUnderCDMA(EF_UPBAKPARA), 39);
		table.addRequiredFile(fileUnderCDMA(EF_MMSN), 40);
		table.addRequiredFile(fileUnderCDMA(EF_EXT8), 41);
		table.addRequiredFile(fileUnderCDMA(EF_MMSICP), 40);
		table.addRequiredFile(fileUnderCDMA(EF_MMSUP), 40);
		table.addRequiredFile(fileUnderCDMA(EF_MMSUCP), 40);
		table.addRequiredFile(fileUnderCDMA(EF_MMSUCP), 42);
		table.addRequiredFile(fileUnderCDMA(EF_AUTHCAPABILITY), 43);
		// Registration follows file ID order rather than service order, so 30 and 8 appear among
		// higher numbers.
		table.addRequiredFile(fileUnderCDMA(EF_3GCIK), 30);
		table.addRequiredFile(fileUnderCDMA(EF_DCK), 46);
		table.addRequiredFile(fileUnderCDMA(EF_GID1), 44);
		table.addRequiredFile(fileUnderCDMA(EF_GID2), 45);
		table.addRequiredFile(fileUnderCDMA(EF_CDMACNL), 47);
		table.addRequiredFile(fileUnderCDMA(EF_EUIMID), 8);
		
		return table;
	}

	/**
	 * Example: 0x6F74 gives the path {0x7F25, 0x6F74}.
	 */
	private static FilePath fileUnderCDMA(int fileID) {
		return new FilePath(new int[]{DF_CDMA, fileID});
	}

	/**
	 * Decodes the raw EF_CST bytes with SIMServiceTable and sends the analyser one availability
	 * flag per service.
	 */
	private static class EFCSTParser implements ServiceTableAnalyser.ServiceTableParser {

		@Override
		public void parseServiceTableContents(byte[] responseData,
				ServiceTableAnalyser analyser) {
			SIMServiceTable st = new SIMServiceTable(responseData);
			
			// Service numbers start at 1 and the bound is inclusive, so a table of 47 services
			// reports services 1 through 47.
			for(int i = 1; i <= st.numberOfServices(); i++) {
				analyser.setServiceAvailability(i, st.isServiceAllocated(i));
			}
		}
		
	}

	/**
	 * Delegates both checks to StatusWordUtils, so CDMA status words are judged by the same rules
	 * as the GSM ones.
	 */
	private static class CDMAStatusWordInterpreter implements ServiceTableAnalyser.StatusWordInterpreter {

		@Override
		public boolean isFileNotFound(int statusWord) {
			return StatusWordUtils.isFileNotFound(statusWord);
		}

		@Override
		public boolean isNormalProcessing(int statusWord) {
			return StatusWordUtils.isNormalProcessing(statusWord);
		}
		
	}
}
