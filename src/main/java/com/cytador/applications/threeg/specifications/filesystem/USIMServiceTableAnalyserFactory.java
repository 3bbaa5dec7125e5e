/*
 * Builds a ServiceTableAnalyser for the application named by an AID. It records which files hold
 * the service table and which files belong to each numbered service. createAnalyser() with no
 * argument passes the AID from USIMFiles to the one-argument form, which does all the work. Every
 * path comes from the inherited helpers, which take a file, DF or SFI number plus the AID, so the
 * same mapping is rebuilt for whatever AID is given. After the services are defined, a few files
 * get extra rules that tie them to several services at once, and then the configured analyser is
 * returned.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.filesystem.CompositeFilePathMatcher;
import com.cytador.filesystem.ExactFilePathMatcher;
import com.cytador.filesystem.ServiceTableAnalyser;
import com.cytador.utilities.Predicates;
import com.cytador.utilities.PrimitiveUtils;

/**
 * Holds only static members. The path helpers fileUnderADF, sfiUnderADF, fileIDPathUnderADF and
 * sfiPathUnderADF are neither declared nor imported here, so they are inherited from
 * UICCServiceTableAnalyserFactory.
 */
public class USIMServiceTableAnalyserFactory extends UICCServiceTableAnalyserFactory
{
	/**
	 * Private, so no instances are created; callers go through the static createAnalyser methods.
	 */
	private USIMServiceTableAnalyserFactory() { }
	
	/**
	 * Each call builds a new analyser through the overload below; no result is cached or shared
	 * between calls.
	 */
	public final static ServiceTableAnalyser createAnalyser()
	{
		return createAnalyser(USIMFiles.getUSIMAID());
	}
	
	/**
	 * The numbers are the same for every AID; only the AID part of each path changes. Watch the
	 * argument order: fileUnderADF and sfiUnderADF take the number first and the AID last, while
	 * fileIDPathUnderADF and sfiPathUnderADF take the AID first.
	 */
	public static final ServiceTableAnalyser createAnalyser(final byte[] aid)
	{
		// files the service table itself is read from
		CompositeFilePathMatcher sourceFileMatcher = new CompositeFilePathMatcher();
		// Both a file-ID path and an SFI path are matched, so the table is recognised whichever of
		// the two forms a path takes.
		sourceFileMatcher.add(new ExactFilePathMatcher(fileUnderADF(28472, aid)));
		sourceFileMatcher.add(new ExactFilePathMatcher(sfiUnderADF(4, aid)));
		
		// The table reads its contents through the parser and interprets status words with the
		// interpreter; the service definitions below are added to this same object.
		ServiceTableAnalyser table = new ServiceTableAnalyser(
				sourceFileMatcher, 
				new UICCServiceTableParser(), 
				new UICCStatusWordInterpreter());
		
		// A path may sit under more than one service. For example, file 28502 with SFI 5 is listed
		// under services 2, 6 and 35, and 28475 is listed under both 2 and 89. Numbers never
		// passed to defineService, such as 1, 22 or 23, get no files from this factory.
		table.defineService(2,
				fileUnderADF(28502, aid), 
				sfiUnderADF(5, aid), 
				fileUnderADF(28475, aid)
			);
		
		table.defineService(3,
				fileUnderADF(28491, aid)
			);
		
		table.defineService(4,
				fileUnderADF(28489, aid)
			);

		table.defineService(5,
				fileUnderADF(28492, aid)
			);
		
		table.defineService(6,
				fileUnderADF(28493, aid),
				fileUnderADF(28504, aid),
				fileUnderADF(28502, aid),
				sfiUnderADF(5, aid)
			);
		table.defineService(7,
				fileUnderADF(28501, aid)
			);
		table.defineService(8,
				fileUnderADF(28545, aid),
				sfiUnderADF(21, aid),
				fileUnderADF(28547, aid) 
			);
		table.defineService(9,
				fileUnderADF(28544, aid),
				sfiUnderADF(20, aid),
				fileUnderADF(28546, aid)
			);
		table.defineService(10,
				fileUnderADF(28476, aid),
				fileUnderADF(28483, aid)
			);
		table.defineService(11,
				fileUnderADF(28487, aid)
			);
		table.defineService(12,
				fileUnderADF(28482, aid)
			);
		table.defineService(13,
				fileUnderADF(28471, aid),
				fileUnderADF(28473, aid),
				fileUnderADF(28481, aid)
			);
		table.defineService(14,
				fileUnderADF(28495, aid),
				sfiUnderADF(22, aid)
			);
		table.defineService(15,
				fileUnderADF(28485, aid)
			);
		table.defineService(16,
				fileUnderADF(28496, aid)
			);
		table.defineService(17,
				fileUnderADF(28478, aid)
			);	
		table.defineService(18,
				fileUnderADF(28479, aid)
			);		
		table.defineService(19,
				fileUnderADF(28486, aid)
			);	
		table.defineService(20,
				fileUnderADF(28512, aid),
				sfiUnderADF(10, aid)
			);	
		table.defineService(21,
				fileUnderADF(28480, aid)
			);	
		table.defineService(24,
				fileUnderADF(28597, aid)
			);	
		table.defineService(25,
				fileUnderADF(28598, aid)
			);
		// Two-level paths. fileIDPathUnderADF takes the AID, then DF 24379, then the file.
		// sfiPathUnderADF takes the AID, then the SFI, then the same DF, so its DF comes last.
		table.defineService(27, 
				fileIDPathUnderADF(aid, 24379, 20256), 
				sfiPathUnderADF(aid, 1, 24379), 
				fileIDPathUnderADF(aid, 24379, 20306), 
				sfiPathUnderADF(aid, 2, 24379)
			);
		table.defineService(29,
				fileUnderADF(28488, aid),
				sfiUnderADF(14, aid)
			);
		table.defineService(35,
				fileUnderADF(28503, aid),
				fileUnderADF(28502, aid),
				sfiUnderADF(5, aid)
			);	
		table.defineService(36,
				fileUnderADF(28460, aid)
			);	
		table.defineService(37,
				fileUnderADF(28466, aid)
			);	
		table.defineService(39,
				fileIDPathUnderADF(aid, 24379, 20323)
			);	
		table.defineService(40,
				fileIDPathUnderADF(aid, 24379, 20324)
			);	
		// All four files of this service sit under DF 24380, and none of them has an SFI form
		// here.
		table.defineService(41,
				fileIDPathUnderADF(aid, 24380, 20288),
				fileIDPathUnderADF(aid, 24380, 20289),
				fileIDPathUnderADF(aid, 24380, 20290),
				fileIDPathUnderADF(aid, 24380, 20291)
			);
		table.defineService(42,
				fileUnderADF(28513, aid),
				sfiUnderADF(17, aid)
			);
		table.defineService(43,
				fileUnderADF(28514, aid),
				sfiUnderADF(19, aid)
			);
		table.defineService(44,
				fileUnderADF(28494, aid)
			);
		table.defineService(45,
				fileUnderADF(28613, aid),
				sfiUnderADF(25, aid)
			);
		table.defineService(46,
				fileUnderADF(28614, aid),
				sfiUnderADF(26, aid)
			);
		table.defineService(47,
				fileUnderADF(28615, aid),
				fileUnderADF(28617, aid)
			);
		table.defineService(48,
				fileUnderADF(28618, aid)
			);
		table.defineService(49,
				fileUnderADF(28619, aid)
			);
		table.defineService(51,
				fileUnderADF(28621, aid),
				sfiUnderADF(27, aid)
			);
		table.defineService(52,
				fileUnderADF(28622, aid),
				fileUnderADF(28624, aid),
				fileUnderADF(28625, aid),
				fileUnderADF(28626, aid)
			);
		table.defineService(53,
				fileUnderADF(28623, aid)
			);
		table.defineService(55,
				fileUnderADF(28626, aid)
			);
		table.defineService(56,
				fileUnderADF(28627, aid)
			);
		table.defineService(57,
				fileUnderADF(28593, aid)
			);
		table.defineService(58,
				fileUnderADF(28595, aid),
				fileUnderADF(28596, aid)
			);
		// Services 59 to 63, 66, 81 to 84 and 88 each pair one file under DF 24384 with an SFI
		// path in that DF. The files run from 20289 to 20299, and the SFIs run from 1 to 11 in the
		// same order.
		table.defineService(59,
				fileIDPathUnderADF(aid, 24384, 20289),
				sfiPathUnderADF(aid, 1, 24384)
			);
		table.defineService(60,
				fileIDPathUnderADF(aid, 24384, 20290),
				sfiPathUnderADF(aid, 2, 24384)
			);
		table.defineService(61,
				fileIDPathUnderADF(aid, 24384, 20291),
				sfiPathUnderADF(aid, 3, 24384)
			);
		table.defineService(62,
				fileIDPathUnderADF(aid, 24384, 20292),
				sfiPathUnderADF(aid, 4, 24384)
			);
		table.defineService(63,
				fileIDPathUnderADF(aid, 24384, 20293),
				sfiPathUnderADF(aid, 5, 24384)
			);
		table.defineService(64,
				fileUnderADF(28628, aid)
			);
		table.defineService(65,
				fileUnderADF(28629, aid)
			);
		table.defineService(66,
				fileIDPathUnderADF(aid, 24384, 20294),
				sfiPathUnderADF(aid, 6, 24384)
			);
		table.defineService(67,
				fileIDPathUnderADF(aid, 24379, 20295),
				fileIDPathUnderADF(aid, 24379, 20296)
			);
		// 28629 is also the only file of service 65, and 28637 the only file of service 76.
		// Further down, 28637 is made to need both 68 and 76.
		table.defineService(68,
				fileUnderADF(28629, aid),
				fileUnderADF(28630, aid),
				fileUnderADF(28634, aid),
				fileUnderADF(28637, aid)
			);
		table.defineService(69,
				fileUnderADF(28631, aid),
				fileUnderADF(28632, aid)
			);
		table.defineService(71,
				fileUnderADF(28633, aid),
				sfiUnderADF(29, aid),
				fileUnderADF(28635, aid)
			);
		table.defineService(73,
				fileUnderADF(28635, aid)
			);
		table.defineService(74,
				fileUnderADF(28636, aid)
			);
		table.defineService(76,
				fileUnderADF(28637, aid)
			);
		table.defineService(78,
				fileUnderADF(28638, aid)
			);
		table.defineService(79,
				fileUnderADF(28639, aid)
			);
		table.defineService(80,
				fileUnderADF(28642, aid)
			);
		table.defineService(81,
				fileIDPathUnderADF(aid, 24384, 20295),
				sfiPathUnderADF(aid, 7, 24384)
			);
		table.defineService(82,
				fileIDPathUnderADF(aid, 24384, 20296),
				sfiPathUnderADF(aid, 8, 24384)
			);
		table.defineService(83,
				fileIDPathUnderADF(aid, 24384, 20297),
				sfiPathUnderADF(aid, 9, 24384)
			);
		table.defineService(84,
				fileIDPathUnderADF(aid, 24384, 20298),
				sfiPathUnderADF(aid, 10, 24384)
			);
		table.defineService(85,
				fileUnderADF(28643, aid),
				sfiUnderADF(30, aid),
				fileUnderADF(28644, aid),
				sfiUnderADF(24, aid)
			);
		// Three file and SFI pairs under DF 24400 use SFIs 1 to 3; service 90 continues in the
		// same DF with SFIs 4 to 6.
		table.defineService(86,
				fileIDPathUnderADF(aid, 24400, 20353),
				sfiPathUnderADF(aid, 1, 24400),
				fileIDPathUnderADF(aid, 24400, 20354),
				sfiPathUnderADF(aid, 2, 24400),
				fileIDPathUnderADF(aid, 24400, 20355),
				sfiPathUnderADF(aid, 3, 24400)
			);
		table.defineService(88,
				fileIDPathUnderADF(aid, 24384, 20299),
				sfiPathUnderADF(aid, 11, 24384)
			);
		table.defineService(89,
				fileUnderADF(28475, aid),
				fileUnderADF(28489, aid)
			);
		table.defineService(90,
				fileIDPathUnderADF(aid, 24400, 20356),
				sfiPathUnderADF(aid, 4, 24400),
				fileIDPathUnderADF(aid, 24400, 20357),
				sfiPathUnderADF(aid, 5, 24400),
				fileIDPathUnderADF(aid, 24400, 20358),
				sfiPathUnderADF(aid, 6, 24400)
			);	
		// Called with a single number after the AID, so the path has no intermediate DF.
		table.defineService(95, 					   
				fileIDPathUnderADF(aid, 28647)
			);	
		table.defineService(96, 					   
				fileIDPathUnderADF(aid, 28648)
			);	
		table.defineService(97, 					   
				fileIDPathUnderADF(aid, 28652)
			);	
		
		// files that are only available when all of the listed services are
		table.setMultipleServiceDependency(fileUnderADF(28626, aid),
				Predicates.containsAll(PrimitiveUtils.toIntegerList(52, 55)));
		// 28645 must have both 12 and 91. It appears in no defineService call above, and no
		// service 91 is defined here, so this rule is its only link to the table.
		table.setMultipleServiceDependency(fileUnderADF(28645, aid),
				Predicates.containsAll(PrimitiveUtils.toIntegerList(12, 91)));
		// 28635 is listed under both 71 and 73, and the containsAll predicate over [71, 73] holds
		// only when both numbers are present; with only 71 it fails.
		table.setMultipleServiceDependency(fileUnderADF(28635, aid),
				Predicates.containsAll(PrimitiveUtils.toIntegerList(71, 73)));
		// Same pattern: 28637 was listed under 68 and 76 and is now tied to both together.
		table.setMultipleServiceDependency(fileUnderADF(28637, aid),
				Predicates.containsAll(PrimitiveUtils.toIntegerList(68, 76)));
		
		// The analyser is returned fully configured; each call to this method builds a new one.
		return table;
	}
}
