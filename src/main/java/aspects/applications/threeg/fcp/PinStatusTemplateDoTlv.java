package aspects.applications.threeg.fcp;

public interface PinStatusTemplateDoTlv
	extends Tlv
{
	// one and only one must be present
	public PsDoTlv getPsDo();
	
	// one or more
	public int getKeyReferenceCount();
	/**
	 *  @param index should be 0 to getKeyReferenceCount() - 1
	 */
	public boolean hasUsageQualifier(int index);
	/**
	 *  @param index should be 0 to getKeyReferenceCount() - 1
	 */
	public UsageQualifierTlv getUsageQualifier(int index);
	/**
	 *  @param index should be 0 to getKeyReferenceCount() - 1
	 */
	public KeyReferenceTlv getKeyReference(int index);
	
	/**
	 * indexOf and contains search by key reference value. The other methods take a position
	 * starting at 0.
	 */
	public int indexOf(int keyReference);
	
	public boolean contains(int keyReference);
	
	public int getKeyReferenceValue(int index);
	
	public boolean isEnabled(int index);
	
	public boolean shouldVerify(int index);
	
	public boolean isConsistent();
}
