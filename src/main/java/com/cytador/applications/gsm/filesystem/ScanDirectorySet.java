/*
 * Supplies the fixed list of locations that ScanningAlgorithm, which implements this interface,
 * inherits as scan and walks in array order. Each ScanDirectory pairs a space-separated path of
 * hexadecimal file IDs, starting at the master file 3F00, with a two-digit hex high byte for the
 * files probed inside it. For each entry the scan reselects 3F00 and selects each ID of the path
 * in turn. Only if all of those succeed does it try all 256 IDs from the high byte shifted left by
 * eight.
 */
package com.cytador.applications.gsm.filesystem;

/**
 * Lists the directories to be scanned by the program.
 */
public interface ScanDirectorySet {
	/**
	 * Entry order sets the order of card traffic and progress text, not the tree shape: each path
	 * is walked from 3F00, and goToDirectory adds a DF to the tree whenever fileSystem.select does
	 * not find it. For example, "3F00 7F20 5F30","4F" selects 3F00, 7F20 and 5F30, then probes
	 * 0x4F00 to 0x4FFF. A failed select anywhere on the path skips that entry's probe.
	 */
	ScanDirectory[] scan = {
		// Master File DF
		new ScanDirectory("3F00","2F"),
		
		// GSM DF
		new ScanDirectory("3F00 7F20","6F"),
		new ScanDirectory("3F00 7F20 5F30","4F"),
		new ScanDirectory("3F00 7F20 5F31","4F"),
		new ScanDirectory("3F00 7F20 5F32","4F"),
		new ScanDirectory("3F00 7F20 5F33","4F"),
		new ScanDirectory("3F00 7F20 5F34","4F"),
		new ScanDirectory("3F00 7F20 5F35","4F"),
		new ScanDirectory("3F00 7F20 5F36","4F"),
		new ScanDirectory("3F00 7F20 5F37","4F"),
		new ScanDirectory("3F00 7F20 5F38","4F"),
		new ScanDirectory("3F00 7F20 5F39","4F"),
		new ScanDirectory("3F00 7F20 5F3A","4F"),
		new ScanDirectory("3F00 7F20 5F3B","4F"),
		new ScanDirectory("3F00 7F20 5F3C","4F"),
		new ScanDirectory("3F00 7F20 5F3D","4F"),
		new ScanDirectory("3F00 7F20 5F3E","4F"),
		new ScanDirectory("3F00 7F20 5F3F","4F"),
		new ScanDirectory("3F00 7F20 5F40","4F"),
		new ScanDirectory("3F00 7F20 5F41","4F"),
		new ScanDirectory("3F00 7F20 5F42","4F"),
		new ScanDirectory("3F00 7F20 5F43","4F"),
		new ScanDirectory("3F00 7F20 5F44","4F"),
		new ScanDirectory("3F00 7F20 5F45","4F"),
		new ScanDirectory("3F00 7F20 5F46","4F"),
		new ScanDirectory("3F00 7F20 5F47","4F"),
		new ScanDirectory("3F00 7F20 5F48","4F"),
		new ScanDirectory("3F00 7F20 5F49","4F"),
		new ScanDirectory("3F00 7F20 5F4A","4F"),
		new ScanDirectory("3F00 7F20 5F4B","4F"),
		new ScanDirectory("3F00 7F20 5F4C","4F"),
		new ScanDirectory("3F00 7F20 5F4D","4F"),
		new ScanDirectory("3F00 7F20 5F4E","4F"),
		new ScanDirectory("3F00 7F20 5F4F","4F"),
		new ScanDirectory("3F00 7F20 5F50","4F"),

		// TELECOM DF
		new ScanDirectory("3F00 7F10","6F"),
		new ScanDirectory("3F00 7F10 5F50","4F"),

		// Further DFs under the Master File
		new ScanDirectory("3F00 7F22","6F"),
		new ScanDirectory("3F00 7F23","6F"),
		new ScanDirectory("3F00 7F24","6F"),
		new ScanDirectory("3F00 7F25","6F"),
		new ScanDirectory("3F00 7F26","6F"),
		new ScanDirectory("3F00 7F27","6F"),
		new ScanDirectory("3F00 7F28","6F"),
		new ScanDirectory("3F00 7F29","6F"),
		new ScanDirectory("3F00 7F2A","6F"),
		new ScanDirectory("3F00 7F2B","6F"),
		new ScanDirectory("3F00 7F2C","6F"),
		new ScanDirectory("3F00 7F2D","6F"),
		new ScanDirectory("3F00 7F2E","6F"),
		new ScanDirectory("3F00 7F2F","6F"),
		new ScanDirectory("3F00 7F40","6F"),
		new ScanDirectory("3F00 7F41","6F"),
		new ScanDirectory("3F00 7F42","6F"),
		new ScanDirectory("3F00 7F43","6F"),
		new ScanDirectory("3F00 7F44","6F"),
		new ScanDirectory("3F00 7F45","6F"),
		new ScanDirectory("3F00 7F46","6F"),
		new ScanDirectory("3F00 7F47","6F"),
		new ScanDirectory("3F00 7F48","6F"),
		new ScanDirectory("3F00 7F49","6F"),
		new ScanDirectory("3F00 7F4A","6F"),
		new ScanDirectory("3F00 7F4B","6F"),
		new ScanDirectory("3F00 7F4C","6F"),
		new ScanDirectory("3F00 7F4D","6F"),
		new ScanDirectory("3F00 7F4E","6F"),
		new ScanDirectory("3F00 7F4F","6F")	
	};
}
