package aspects.structure.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 A unique identifier for a member. Instances of this class are constructed
 using the declaring class and the member ID.
 Two MemberIDs are considered equal if their declaringClass is equal and
 their member ID is equal.
 */
public class MemberID implements java.io.Serializable
{
	static final long serialVersionUID = 7492318423897179203L;
	/**
	 * Class is not serializable; its name is written instead and looked up on reading.
	 */
	private transient Class declaringClass;
	private Serializable declaringMember;

//constructor
/**
 Constructs a member identifier for a member.
 @param declaringClass the declaring class of the member that this MemberID refers to
 @param declaringMember the ID of the member, unique within the container
 */
	public MemberID(Class declaringClass, Serializable declaringMember)
	{
		this.declaringClass = declaringClass;
		this.declaringMember = declaringMember;
	}

//equals(Object)
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false; 

		final MemberID memberID = (MemberID) o;

		// Throws NullPointerException if declaringClass is null, as after a failed read.
		if (!declaringClass.equals(memberID.declaringClass)) return false; 
		if (!declaringMember.equals(memberID.declaringMember)) return false; 

		return true;
	}

//hashCode()
	public int hashCode()
	{
		int result;
		result = declaringClass.hashCode(); 
		// Must stay consistent with equals: both use exactly these two fields.
		result = 31 * result + declaringMember.hashCode(); 
		return result;
	}

//writeObject(ObjectOutputStream)
	private void writeObject(ObjectOutputStream stream) throws IOException
	{
		stream.defaultWriteObject();
		// Written after the default fields; readObject must read in the same order.
		stream.writeUTF(declaringClass.getName());
	}

//readObject(ObjectInputStream)
	private void readObject(ObjectInputStream stream) throws IOException,
		ClassNotFoundException
	{
		stream.defaultReadObject();
		String className = stream.readUTF();
		try
		{
			declaringClass = Class.forName(className);
		}
		catch(ClassNotFoundException classNotFound)
		{
			// A missing class only prints a message, leaving declaringClass null.
			System.err.println("Couldn't find " + className + " when reading MemberID");
		}
	}
}
