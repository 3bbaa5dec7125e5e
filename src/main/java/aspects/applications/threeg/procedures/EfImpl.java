package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.fcp.SfiTlv;
import aspects.applications.threeg.procedures.files.Ef;

/**
 * An implementation of an Elementary File (EF).
 */
class EfImpl extends FileImpl implements Ef
{
	
	/**
	 * The short file identifier.
	 * -1 denotes that the EF does not have an SFI.
	 */
	private int							sfi = -1;
	/**
	 * The file-control parameters for this file.
	 */
	private EfFcpTemplate	fcp;
	
	/**
	 * Constructor.
	 * Initializes file ID, sfi and file-control parameters.
	 * @param fileId the (long-form) file ID of this EF.
	 * @param sfi the short file identifier of this EF.
	 * @param fcp the file-control parameters of this EF.
	 */
	EfImpl(int fileId, int sfi, EfFcpTemplate fcp)
	{
		super(fileId);
		this.sfi = sfi;
		this.fcp = fcp;
	}
	
	/**
	 * Constructor for child classes.
	 * If the FCP has no SFI TLV, the file ID will be masked with 0x1f
	 * to determine right 5 bits of file ID.  Otherwise the SFI from the
	 * FCP is used if it is supported.
	 */
	EfImpl(EfFcpTemplate fcp)
	{
		this.fcp = fcp;
		SfiTlv sfiTlv = fcp.getSfiTlv();
		if (sfiTlv == null)
		{
			// With no SFI TLV, the SFI is the low 5 bits of the file ID: 0x6F07 gives 0x07.
			sfi = fcp.getFileIdentifierTlv().getFileId() & 0x1f;
			return;
		}
		// An SFI TLV that marks the SFI as not supported leaves sfi at -1.
		if (sfiTlv.isSfiSupported())
			sfi = sfiTlv.getSfi();
	}
	
	/**
	 * Constructor.
	 */
	EfImpl()
	{
	}
	
	/**
	 * Set the short file identifier for this EF.
	 * @param sfi the sfi.
	 */
	void setSfi(int sfi)
	{
		this.sfi = sfi;
	}
	
	/**
	 * Get the short file identifier for this EF.
	 * @return the short file identifier or <code>-1</code> if the EF
	 * has no SFI.
	 */
	@Override
	public int getSfi()
	{
		return sfi;
	}
	
	/**
	 * Retrieve the file-control parameters for this EF.
	 * @return this EF's file-control parameters.
	 */
	@Override
	public EfFcpTemplate getFcp()
	{
		return fcp;
	}
}
