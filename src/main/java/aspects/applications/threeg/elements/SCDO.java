package aspects.applications.threeg.elements;

import aspects.applications.threeg.fcp.ScDoTlv;

import com.cytador.applications.threeg.fcpimpl.security.AndTemplateTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.OrTemplateTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.ScDoTemplateTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.ScDoTlvImpl;
import com.cytador.iso7816.dataobject.DataObject;
import com.cytador.iso7816.dataobject.DataObjectCreator;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.SentenceBuilder;
import com.cytador.utilities.TemplateException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class wraps a {@link ScDoTlv} and provides some helper functions
	for extracting information from such a TLV.
*/
public final class SCDO 
{
 private final ScDoTlv scdo;

	public SCDO(ScDoTlv tlv)
	{
		// Every query reads this TLV, so it must be present from construction onward.
		Preconditions.checkForNull("tlv", tlv);
		this.scdo = tlv;
	}
	
	/** @return true if the SCDO represents a single security condition (PIN, ADM, AlwaysTrue, etc.) */
	public boolean isSingleCondition()
	{
		// 0xA4: access template, 0x90: always, 0x97: never
		return (this.scdo.getTag() == 0xA4) ||
			(this.scdo.getTag() == 0x90) ||
			(this.scdo.getTag() == 0x97);
	}
	
	/** @return true if the SCDO represents an OR composition of two or more security conditions. */
	public boolean isOR()
	{
		return this.scdo.getTag() == 0xA0;
	}
	
	/** @return true if the SCDO represents an AND condition of two or more security conditions. */
	public boolean isAND()
	{
		return this.scdo.getTag() == 0xA7;
	}
	
	/** @return the access condition level of this single security condition. */
	public int getAccessConditionLevel()
	{
		// Always and Never are tested before the key lookup, so they map to levels 0 and 7 without
		// any key reference.
		checkSingleCondition();
		if( isAlways() )
			return 0;
		if( isNever() )
			return 7;
		
		// Any other single condition gets its level from the key reference, and that reference is
		// -1 when none is found.
		return AccessConditionLevel.getAccessConditionLevel(getKeyReference());		
	}
	
	/** @return true if the condition is a single PIN access security condition. */
	public boolean isPIN()
	{
		return getAccessConditionLevel() == 1;
	}

	/** @return true if the condition is a single PIN2 access security condition. */
	public boolean isPIN2()
	{
		return getAccessConditionLevel() == 2;
	}
	
	/** @return true if the condition is a single ADM access security condition. */
	public boolean isADM()
	{
		// Levels 5 and 6 both count as ADM.
		int level = getAccessConditionLevel(); 
		return level == 5 || level == 6;
	}

	/** @return true if the condition is a single Always access security condition. */
	public boolean isAlways()
	{
		// Tag 0x90 counts as Always only when its length is zero; a 0x90 with content falls to the
		// key reference path and yields -1.
		return this.scdo.getTag() == 0x90 && this.scdo.getLength() == 0;
	}

	/** @return true if the condition is a single Never access security condition. */
	public boolean isNever()
	{
		return this.scdo.getTag() == 0x97 && this.scdo.getLength() == 0;
	}
	
	/** @return true if the condition is a single access condition with the
				specified key reference. */	
	public boolean isKeyReference(int keyRef)
	{
		// Passing -1 matches a single condition that has no usable key reference.
		return keyRef == getKeyReference();	
	}
	
	/** @return the referenced key. Returns -1 if not defined. */
	public int getKeyReference()
	{
		// This throws IllegalStateException for OR and AND compositions, so callers check
		// isSingleCondition first.
		checkSingleCondition();
		if( scdo.getTag() == 0xA4)
		{			
			byte[] data = scdo.getValue();

			// A value that does not parse is treated like a missing key reference, so -1 is
			// returned rather than an exception.
			try
			{
				List doList = DataObjectCreator.getDefaultInstance().parseBytes(new ByteProvider(data));
				Iterator it = doList.iterator();
				DataObject o;
				while(it.hasNext())
				{
					o = (DataObject)it.next();
					// 0x83: key reference data object
					if( o.getTag() == 0x83 && o.getEncodedLength() == 1 )
						return Bytes.toInt(o.getValue()[0]);
				}				
			}
			catch(TemplateException ex){}
		}
		return -1; // undefined = -1
	}	

	private void checkSingleCondition()
	{
		if(!isSingleCondition())
			throw new IllegalStateException("This SC DO does not contain a single security condition.");
	}
	
	/** @return A list of {@link ScDoTlv}s that were OR'd together.
		@throws IllegalStateException if this is not a composite OR SCDO. */
	public List<ScDoTlv> getOrConditions()
	{
		if( !isOR() )
			throw new IllegalStateException("This SC DO does not represent an OR Security Condition.");
		
		OrTemplateTlvImpl or = new OrTemplateTlvImpl();
		// The whole TLV, tag included, is parsed again by the OR template so its nested conditions
		// can be read.
		or.parseByteArray(scdo.toByteArray());
		
		List<ScDoTlv> r = new ArrayList<ScDoTlv>(or.getSC_DOCount());
		for(int i=0;i<or.getSC_DOCount();i++)
		{
			ScDoTlvImpl sc=or.getSC_DO(i);
			// Each nested condition is copied into a fresh wrapper so that the list holds ScDoTlv
			// objects, not implementation types.
			SCDOWrapper w = new SCDOWrapper(sc.getName(), sc.getTag().getTagAsInt()); // nasty
			w.setValue(sc.getValue().toByteArray());
			r.add(w.getScDoTlv());			
		}
		return r;
	}

	/** @return A list of {@link ScDoTlv}s that were AND'd together.
		@throws IllegalStateException if this is not a composite AND SCDO. */
	public List<ScDoTlv> getAndConditions()
	{
		if( !isAND() )
			throw new IllegalStateException("This SC DO does not represent an AND Security Condition.");
		
		AndTemplateTlvImpl and = new AndTemplateTlvImpl();
		// Same re-parse as the OR case, using the AND template.
		and.parseByteArray(scdo.toByteArray());
		
		List<ScDoTlv> r = new ArrayList<ScDoTlv>(and.getSC_DOCount());
		for(int i=0;i<and.getSC_DOCount();i++)
		{
			ScDoTlvImpl sc=and.getSC_DO(i);
			SCDOWrapper w = new SCDOWrapper(sc.getName(), sc.getTag().getTagAsInt()); // nasty
			w.setValue(sc.getValue().toByteArray());
			r.add(w.getScDoTlv());			
		}
		return r;
	}
	
	private static final class SCDOWrapper extends ScDoTemplateTlvImpl
	{
		public SCDOWrapper(String name, int tag)
		{
			super(name, tag);
		}
		
		public ScDoTlv getScDoTlv()
		{
			// This exposes the API view of the wrapped template as the public ScDoTlv type.
			return (ScDoTlv)getApiTlv();
		}
	};
	
	/** @return a descriptive string that informs the user of these security
				conditions. The string is intended for public consumption. */
	public String getDescription()
	{
		// Handle single conditions first
		SentenceBuilder sb = new SentenceBuilder();
		sb.setSpacer(" OR "); // this is for display to the user only
		
		int keyRef;
		// Always and Never are checked first because isPIN and the related tests throw on anything
		// that is not a single condition.
		if( isAlways() )
		{
			sb.append("ALWAYS");
		}
		else if( isNever() )
		{
			sb.append("NEVER");
		}
		else if( isSingleCondition() && isPIN() )
		{
			keyRef = getKeyReference();
			sb.append("PIN(").appendNoSpacing(Bytes.toHexWord(keyRef)).appendNoSpacing(")");
		}
		else if( isSingleCondition() && isPIN2() )
		{
			keyRef = getKeyReference();
			sb.append("PIN2(").appendNoSpacing(Bytes.toHexWord(keyRef)).appendNoSpacing(")");
		}
		else if( isSingleCondition() && isADM() )
		{
			keyRef = getKeyReference();
			sb.append("ADM(").appendNoSpacing(Bytes.toHexWord(keyRef)).appendNoSpacing(")");
		}
		else if( isOR() )
		{
			List<ScDoTlv> tlvs = getOrConditions();
			sb.append(getCompositeString("OR", tlvs));
		}
		else if( isAND() )
		{
			List<ScDoTlv> tlvs = getAndConditions();
			sb.append(getCompositeString("AND", tlvs));
		}
		else
		{
			// Any other tag, or a single condition with a level such as 3, is shown as raw hex.
			sb.append("SCDO[").appendNoSpacing(Bytes.hexString(scdo.toByteArray())).appendNoSpacing("]");
			// Unknown type; just add in the hex form
		}
		return sb.toString();
	}
	
	private String getCompositeString(String composite, List<ScDoTlv> tlvs)
	{
		SentenceBuilder sb = new SentenceBuilder();
		sb.setSpacer(" " + composite + " ");
		for(Iterator<ScDoTlv> i=tlvs.iterator(); i.hasNext();)
		{
			// Each nested condition is described recursively, so deeper nesting gives nested
			// brackets, for example "(PIN(..) OR (A AND B))".
			sb.append((new SCDO(i.next())).getDescription());
		}
		return "(" + sb.toString() + ")";
	}	
}
