package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.AmDoTlv;
import aspects.applications.threeg.fcp.ScDoTlv;
import aspects.applications.threeg.fcp.SecurityAttributesExpandedTlv;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;

import com.cytador.applications.threeg.fcpimpl.security.AmDoTlvImpl;
import com.cytador.applications.threeg.fcpimpl.security.ExpandedTLVMap;
import com.cytador.applications.threeg.fcpimpl.security.ScDoTlvImpl;

/** TLV for Security Attributes - Expanded format
 */
public class SecurityAttributesExpandedTlvImpl extends SecurityTlvImpl
{
	public static final String TLV_NAME = "Expanded Security Attributes";
	public static final int TLV_TAG = 0xAB;

	/** Create the TLV
	 */
	public SecurityAttributesExpandedTlvImpl()
	{
		// initialise() is called after super() so the template and map this class overrides are in
		// place when the value is built.
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/** Create the default data item template for the TLV
	 */
	protected DataTemplate createDefaultTemplate()
	{
		// Expanded Security Attributes does not have a fixed template
		return null;
	}

	/** Return the TLV grammar
	 */
	protected TLVMap getDefaultMap()
	{
		// Returns no fixed template, so the value is parsed by this grammar into AM-DO and SC-DO
		// items in order.
		return ExpandedTLVMap.getStandardTLVMap();
	}

	/** Return true if the TLV is valid
	 */
	public boolean isValid()
	{
		// Validate the Expanded Security Attributes
		// Access rules (AM- and SC-DOs) must appear in the correct
		// order (AM-DO first then SC-DO)
		TLVValue val = getValue();
		// An empty value passes the loop and counts as valid, with zero access rules.
		int count = val.size();
		for ( int i = 0; i < count; ++i )
		{
			DataItem di = val.getDataItem(i);
			// Each AM-DO starts a new access rule; two AM-DOs in a row are rejected, so every rule
			// after the first follows at least one SC-DO.
			if ( di instanceof AmDoTlvImpl )
			{
				// Should be the first item OR preceded by a SC-DO
				if ( i != 0 && ( val.getDataItem(i-1) instanceof AmDoTlvImpl ) )
					return false;
			}
			else if ( di instanceof ScDoTlvImpl )
			{
				// Should not be the first item and preceded by a SC-DO or AM-DO TLV
				if ( i == 0 )
					return false;
			}
			else
			{
				// Should be an AM-DO or SC-DO
				return false;
			}
		}

		// TODO: shouldn't have more than 30 SC-DO per AM-DO

		return true;
	}

	/**
	 * validate Expanded Security Attributes
	 * @throws IllegalStateException if AM_DO or SC_DO data is not correctly formatted,
	 * or if invalid data items exist
	 */
	private void validate()
	{
		// Both getAccessRuleCount() and getAccessRule() depend on this ordering, so they validate
		// before walking the items.
		if ( !isValid() )
			throw new IllegalStateException( "TLV does not have a valid format" );
	}

	/**
	 * get the number of Expanded Access Rules in the Expanded Security Attribuates
	 * @return the number of Expanded Access Rules
	 */
	public int getAccessRuleCount()
	{
		validate();
		// TODO: this could be synchronised more nicely with getAccessRule()

		TLVValue val = getValue();
		int count = val.size();
		int accessRules = 0;
		// Counts AM-DO items only; each one marks the start of one access rule.
		for ( int i = 0; i < count; ++i )
		{
			DataItem di = val.getDataItem(i);
			if ( di instanceof AmDoTlvImpl )
				++accessRules;
		}
		return accessRules;
	}

	/**
	 * Get the Expanded Access Rule indicated by the supplied index.
	 * @param index The index of the required Expanded Access Rule
	 * @return A reference to the indicated Expanded Access Rule
	 * @throws IndexOutOfBoundsException if the supplied index is out of range
	 * @throws IllegalStateException if the Expanded Security Attribute data is not consistent.
	 */
	public ExpandedAccessRule getAccessRule( int index )
	{
		// Validates the layout and gives the bound at once; the index is zero-based, while
		// accessIndex below counts from one.
		int accessRuleCount = getAccessRuleCount();
		if ( index < 0 || index >= accessRuleCount )
			throw new IndexOutOfBoundsException( "index " + index + " should be between 0 and " + accessRuleCount );

		TLVValue val = getValue();
		int count = val.size();
		int accessIndex = 0;
		for ( int i = 0; i < count; ++i )
		{
			DataItem di = val.getDataItem(i);
			if ( di instanceof AmDoTlvImpl )
				accessIndex++;
			// The test runs on every item, but it first becomes true on the AM-DO that starts the
			// wanted rule, so the cast below always gets an AM-DO.
			if ( accessIndex == index + 1 )
			{
				// Found an Access Rule
				ExpandedAccessRule accessRule = new ExpandedAccessRule( (AmDoTlvImpl)di );

				// Now add any SC-DO
				for ( int j = i+1 ; j < count; ++j )
				{
					di = val.getDataItem( j );
					if ( !(di instanceof ScDoTlvImpl) )
						break;
					accessRule.addSC_DO( (ScDoTlvImpl)di );
				}
				return accessRule;
			}
		}
		// Reached only when fewer AM-DOs exist than were just counted.
		throw new InternalError(); // shouldn't happen because index was already validated
	}

	/** Create the TLV implementation
	 */
	protected TlvImpl createTlvImpl()
	{
		return new SecurityAttributesExpandedImpl();
	}

	/** API implementation for SecurityAttributesExpandedTlv
	 */
	private class SecurityAttributesExpandedImpl extends TlvImpl implements SecurityAttributesExpandedTlv
	{
		/** Constructor */
		private SecurityAttributesExpandedImpl()
		{
			super();
		}

		/** Return the number of Expanded Access Rules in the Expanded Security Attributes
		 */
		public int getAccessRuleCount()
		{
			// Is this really an Expanded Security Attributes?
			if ( !isConsistent() )
				throw new FCPException( "Security Attributes Expanded does not contain consistent data" );

			// The outer call checks validity again and may throw IllegalStateException, though
			// isConsistent() has already passed here.
			return SecurityAttributesExpandedTlvImpl.this.getAccessRuleCount();
		}

		/** Return the indicated Expanded Access Rule (or null if none exists at that index)
		 */
		public aspects.applications.threeg.fcp.ExpandedAccessRule getAccessRule( int index )
		{
			// Is this really an Expanded Security Attributes?
			if ( !isConsistent() )
				throw new FCPException( "Security Attributes Expanded does not contain consistent data" );

			if ( index < 0 || index >= getAccessRuleCount() )
				throw new ArrayIndexOutOfBoundsException( "The specified index is out of range" );

			// The outer method returns a rule or throws, so the null branch is not reached; the
			// result is wrapped as the API type.
			ExpandedAccessRule rule = SecurityAttributesExpandedTlvImpl.this.getAccessRule( index );
			if ( rule == null )
				return null;
			return new ExpandedAccessRuleImpl( rule );
		}

		/** Check that the TLV data is consistent
		 */
		public boolean isConsistent()
		{
			return SecurityAttributesExpandedTlvImpl.this.isValid();
		}
	}

	/**
	 * Wraps an internal rule and gives the API views of its AM-DO and SC-DOs.
	 */
	private class ExpandedAccessRuleImpl implements aspects.applications.threeg.fcp.ExpandedAccessRule
	{
		private ExpandedAccessRule rule = null;

		/**
		 * constructor
		 * @param rule The internal ExpandedAccessRule that is wrapped by this API class
		 */
		public ExpandedAccessRuleImpl( ExpandedAccessRule rule )
		{
			this.rule = rule;
		}

		/**
		 * Get the AM-DO for this Expanded Access Rule
		 * @return The AM-DO for this Expanded Access Rule
		 */
		public AmDoTlv getAmDo()
		{
			AmDoTlvImpl tlvImpl = rule.getAM_DO();
			// Hands out the API view of the AM-DO, not the implementation object.
			return (AmDoTlv)tlvImpl.getApiTlv();
		}

		/**
		 * Return the number of SC-DO objects associated with this Expanded Access Rule
		 * @return The number of SC-DO objects associated with this Expanded Access Rule
		 */
		public int getScDoCount()
		{
			return rule.getSC_DOCount();
		}

		/**
		 * Return the indicated SC-DO associated with this Expanded Access Rule
		 * @param index The index of the required SC_DO
		 * @return A reference to the indicated SC-DO
		 * @throws IllegalArgumentException if the index is out of range
		 */
		public ScDoTlv getScDo( int index )
		{
			// Bounds are checked here so that out-of-range calls throw IllegalArgumentException.
			if ( index < 0 || index >= getScDoCount() )
				throw new IllegalArgumentException( "The specified index is out of range" );
			ScDoTlvImpl tlvImpl = rule.getSC_DO( index );
			return (ScDoTlv)tlvImpl.getApiTlv();
		}
	}
}
