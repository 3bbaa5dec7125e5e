/*
 * Names an EF structure; the FileDescriptorTlv constants are its instances, compared by identity.
 */
package aspects.applications.threeg.fcp;

public class EfStructure
{
	private String description;
	
	
	EfStructure(String description)
	{
		this.description = description;
	}
	
	
	public String toString()
	{
		return description;
	}
}
