/*
 * Decides, from a single wrapped TLV, which access rights or commands an access mode data object
 * grants. The flag queries read the one value byte of a tag 0x80 object through checkAMDOByte.
 * isCommandMatch handles tags 0x81 to 0x8F by copying the value into a command mask TLV and asking
 * it about a four-byte command header. An object with the wrong tag for a query yields false
 * rather than an error.
 */
package aspects.applications.threeg.elements;

import aspects.applications.threeg.fcp.AmDoTlv;
import aspects.simulation.Command;

import com.cytador.applications.threeg.fcpimpl.security.AmDoCommandMaskTlvImpl;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * <p>Wraps an access mode data object and tells which operations and
 * commands it covers.
 * 
 */
public class AMDO {

	public AMDO(AmDoTlv _amdo) {
		amdo = _amdo;
	}

	public boolean hasWrite() {
		return checkAMDOByte(0x04, false);
	}

	public boolean hasUpdate() {
		return checkAMDOByte(0x02, false);
	}

	public boolean hasRead() {
		return checkAMDOByte(0x01, false);
	}

	/**
	 * These four queries pass true, so they also need bit 0x80 of the byte clear; for example 0x90
	 * fails hasActivate although bit 0x10 is set, while 0x10 alone passes.
	 */
	public boolean hasDeleteFile() {
		return checkAMDOByte(0x40, true);
	}

	public boolean hasTerminate() {
		return checkAMDOByte(0x20, true);
	}

	public boolean hasActivate() {
		return checkAMDOByte(0x10, true);
	}

	public boolean hasDeactivate() {
		return checkAMDOByte(0x08, true);
	}

	/**
	 * Tests the same bit as hasWrite, just as hasCreateEF matches hasUpdate and hasDeleteChild
	 * matches hasRead, so each pair answers alike for one byte.
	 */
	public boolean hasCreateDF() {
		return checkAMDOByte(0x04, false);
	}

	public boolean hasCreateEF() {
		return checkAMDOByte(0x02, false);
	}

	public boolean hasDeleteChild() {
		return checkAMDOByte(0x01, false);
	}

	/**
	 * Any tag other than 0x80, or a length other than one, leaves the result false.
	 */
	private boolean checkAMDOByte(int requiredBitMask, boolean b8Zero) {
		boolean ok = false;
		if (amdo.getTag() == 0x80 && amdo.getLength() == 1) {
			int amdoByte = Bytes.toInt(amdo.getValue()[0]);

			if (!b8Zero || !ByteUtils.isBitSet(amdoByte, 0x80))
				ok = ByteUtils.isBitSet(amdoByte, requiredBitMask);
		}
		return ok;
	}

	public boolean isIncreaseMatch() {
		return isCommandMatch(Bytes.bytes("80 32 00 00"));
	}

	public boolean isResizeMatch() {
		return isCommandMatch(Bytes.bytes("80 D4 00 00"));
	}

	public boolean isCommandMatch(final byte[] commandHeader) {
		Preconditions.check(commandHeader.length == 4, "Command header must contain 4 bytes");
		int tag = amdo.getTag();
		if (tag >= 0x81 && tag <= 0x8f) {
			AmDoCommandMaskTlvImpl amDoCommandMaskTlv = new AmDoCommandMaskTlvImpl(tag);
			amDoCommandMaskTlv.setValue(amdo.getValue());
			return amDoCommandMaskTlv.isCommandRelevant(new Command() {

				public int get_Class() {
					return Bytes.toInt(commandHeader[0]);
				}

				public int getInstruction() {
					return Bytes.toInt(commandHeader[1]);
				}

				public int getP1() {
					return Bytes.toInt(commandHeader[2]);
				}

				public int getP2() {
					return Bytes.toInt(commandHeader[3]);
				}

				public boolean hasLc(boolean force) {
					return false;
				}

				public int getLc() {
					return 0;
				}

				public boolean readCommandData() {
					return false;
				}

				public boolean hasLe(boolean force) {
					return false;
				}

				public int getLe() {
					return 0;
				}

				public void waitx() {
				}

				public byte[] getCommandData() {
					return new byte[0];
				}

				public int getProtocol() {
					return 0;
				}
			});
		}
		return false;
	}

	private final AmDoTlv amdo;
}
