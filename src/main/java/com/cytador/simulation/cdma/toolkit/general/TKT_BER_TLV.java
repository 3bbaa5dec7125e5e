/*
 * Abstract base for toolkit BER-TLVs whose value is a list of SIMPLE-TLVs looked up by name.
 * Subclasses supply the template, and the map defaults to the standard ToolkitTLVMap. The find
 * helpers search the value group by name. The insertion helpers use them to place a child after
 * the last one of its kind, at a 1-based position, or after a chain of mandatory then optional
 * names, replacing a same-named child where that method allows it.
 */
package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.tlv.BER_TLVTag;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Comparison;
import aspects.structure.util.Groups;
import aspects.structure.util.ItemIterator;
import aspects.structure.util.NestedItemIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * The BER_TLV is a base object for Data Objects containing constructed data.
 * <p>
 * A BER_TLV can only handle one level of TLV objects; this is because
 * its value field can contain only TLVs.  BER_TLV objects can be
 * nested to handle further levels.
 * <p>
 * For example, an ASN.1 header (which has an identifier, length and
 * nested TLVs), together with a set of TLV objects would get combined
 * as follows:
 * <pre>
 *            ___________________
 *   Level 0 |   apdu.BER_TLV    |
 *           |___________________|
 *                     |
 *                 tag, length, data 
 *                     |
 *             _______|______
 *            |   ASN1_TLV   |
 *            |______________|
 *                     |
 *                 tag, length, data
 *                     |
 *      _______________|_________________
 *      |              |                |
 *      |_BER_TLV      |_BER_TLV        |_BER_TLV ..etc
 *    Level 1          |
 *             ________|________
 *            |                 |
 *            |_TLV             |
 *                          Level 2
 * </pre>
 * These are examples of Data Objects which could be represented using
 * Base Objects:<pre>
 *   BER_TLV
 *      ASN1_TLV
 *         BER_TLV
 *         BER_TLV
 *            TLV
 * </pre>
 * 
 * @see TLV
 */
public abstract class TKT_BER_TLV extends BER_TLV {
    
    private static final long serialVersionUID = 6623452211603361990L;
    
    public static final ToolkitTLVMap getStandardTLVMap() {
    	return ToolkitTLVMap.getStandardTLVMap();
    }
    
    // --------------------- lifecycle methods ----------------------------------------------------
    
    protected TKT_BER_TLV(String name, int tag) {
        // This form builds a TKT_BER_TLVValue. The next constructor lets a subclass pass its own
        // value, as GenericToolkitBERTLV does with a plain BER_TLVValue.
        super(name, new BER_TLVTag(tag), new BER_TLVLength(), new TKT_BER_TLVValue());
    }
    
    protected TKT_BER_TLV(String name, int tag, BER_TLVValue value) {
    	super(name, new BER_TLVTag(tag), new BER_TLVLength(), value);
    }
    
    // --------------------- aspects.structure.Base methods ----------------------------------------------
    
    protected abstract DataTemplate createDefaultTemplate();
    
    protected TLVMap getDefaultMap() {
        return ToolkitTLVMap.getStandardTLVMap();
    }
    
    // --------------------- lookup and insertion helpers ----------------------------------------------------
    
    protected DataItem find(String name) {
    	return (DataItem) Groups.find(getValue(), name);
    }
    
    @SuppressWarnings("unchecked")
	protected <T> List<T> findAll(String name, Class<T> clas) {
    	List<T> list = new ArrayList<T>();
    	// nextItem in the condition fetches each item once, and currentItem re-reads that same
    	// item. Only items that match both the name and the class are collected, in iteration
    	// order.
    	ItemIterator it = new NestedItemIterator(getValue(), false);
    	Comparison c = new Comparison.ByName(name);
    	while (it.hasNextItem()) {
    		if (c.compareTo(it.nextItem()) && clas.isInstance(it.currentItem())) {
    			list.add((T) it.currentItem());
    		}
    	}
    	return list;
    }
    
    /** Return last matching item. */
    protected DataItem findLast(String name) {
    	Comparison comparator = new Comparison.ByName(name);
    	// The search starts at the last index (size minus one), which is how the last match is
    	// returned rather than the first.
    	return (DataItem) Groups.find(getValue(), comparator, getValue().size() - 1, false);    	
    }
    
    protected void appendSimpleTLV(TKT_SIMPLE_TLV tlv, String afterMandatoryName) {
    	// The child goes right after the last child with the same name, or else right after the
    	// named mandatory child. When neither exists, nothing is added and the caller is not told.
    	DataItem sameKindTlv = findLast(tlv.getName());
    	if (sameKindTlv != null) {
    		insertTlv(tlv, Groups.indexInParent(sameKindTlv) + 1);
    		return;
    	}
    	DataItem mandatoryTlv = find(afterMandatoryName);
    	if (mandatoryTlv != null) {
    		insertTlv(tlv, Groups.indexInParent(mandatoryTlv) + 1);
    	}
    }
    
    protected void addOrReplace(TKT_SIMPLE_TLV dataObject, int position) {
        if (dataObject == null) {
            throw new IllegalArgumentException("null Data Object");
        }
        // position is 1-based, so 1 means the front. An existing child with the same name is
        // replaced where it sits, and position is then ignored.
        if (position <= 0) {
            throw new IllegalArgumentException("non-positive index");
        }
        DataItem current = find(dataObject.getName());
        if (current != null) {
        	int i = Groups.indexInParent(current);
        	getValue().setItem(i, dataObject);
        } else {
        	insertTlv(dataObject, position - 1);
        }
    }
    
    private void insertTlv(TKT_SIMPLE_TLV dataObject, int i) {
        DataGroup value = getValue();
        if (i <= value.size()) {
        	value.addDataItem(i, dataObject);
        } else {
        	value.addDataItem(dataObject);
        }    	
    }
    
    protected void addOrReplace(TKT_SIMPLE_TLV dataObject) {
        int numberOfDataObjects = getValue().size();
        // size + 1 maps to index size, so a new child goes to the end; after three children it
        // lands at index 3.
        int position = numberOfDataObjects + 1;
        addOrReplace(dataObject, position);
    }
    
	protected boolean addSimpleTlv(String mandatoryName, TKT_SIMPLE_TLV tlv) {
		return addSimpleTlv(mandatoryName, new String[0], tlv);
	}
	
	protected boolean addSimpleTlv(String mandatoryName, String[] optionalNames, TKT_SIMPLE_TLV tlv) {
		return addSimpleTlv(new String[] { mandatoryName }, optionalNames, tlv);
	}

	protected boolean addSimpleTlv(String[] mandatoryNames, TKT_SIMPLE_TLV tlv) {
		return addSimpleTlv(mandatoryNames, new String[0], tlv);
	}
	
	/*
	 *   A B C D E F
	 * p ? - - - - -
	 *   0 1 2 3 4 5
	 *   
	 *   A - - C D -
	 * p - - 0 1 2 -
	 *   0 1 2 3 4 5
	 *   
	 *   A - - - E F
	 * p - - - 0 1 2
	 *   0 1 2 3 4 5   <-- t
	 * 
	 * p0 = -1
	 */
	protected boolean addSimpleTlv(String[] mandatoryNames, String[] optionalNames, TKT_SIMPLE_TLV tlv) {
		// p0 stays -1 when there are no mandatory names, so the optional scan starts at index 0.
		// Worked example: children [A, C, D, G], mandatory {A}, optional {B, C, D}, new child E. A
		// gives p0 = 0. The scan sees C (optional index 1), then D (the last optional) and stops
		// at 2. t = 3 holds G, not E, so E is inserted there, giving [A, C, D, E, G].
		int p0 = -1;
		// locate last mandatory
		if (mandatoryNames.length > 0) {
			p0 = findLastMandatoryIndex(mandatoryNames);
			if (p0 == -1) {
				return false;
			}
		}
		int p1 = findLastOptionalIndex(optionalNames, p0 + 1);
		int t = p1 + 1;
		// Only the child directly at t is checked for the same name. When it matches, it is
		// replaced instead of a duplicate being added.
		if (t < getValue().size() && getValue().getDataItem(t).getName().equals(tlv.getName())) {
			getValue().setItem(t, tlv);
		} else {
			getValue().addDataItem(t, tlv);
		}
		return true;
	}
	
	private int findLastMandatoryIndex(String[] mandatoryNames) {
		int p0 = -1;
		for (int index = 0; index < mandatoryNames.length; index++) {
			String name = mandatoryNames[index];
			// Each name is searched only after the previous one's position, so mandatory names
			// must appear in the given order. For example, {A, C} over [C, A] fails because no C
			// follows A, and addSimpleTlv then returns false with the list unchanged.
			int p = tlvIndexOf(name, p0 + 1);
			if (p == -1) {
				return -1;
			}
			p0 = p;
		}
		return p0;
	}

	private int findLastOptionalIndex(String[] optionalNames, int sp0) {
		TLVValue value = getValue();
		int numTlvs = value.size();
		// If every child from sp0 on is an accepted optional name and the last listed name is
		// never reached, this is returned and the insertion point becomes the end.
		int p1 = numTlvs - 1;
		int start = 0;
		for (int p = sp0; p < numTlvs; p++) {
			DataItem tlv = value.getDataItem(p);
			String name = tlv.getName();
			// start only moves forward, so optional names must occur in the listed order. An
			// unknown or out-of-order name ends the run just before it by returning p - 1, which
			// is sp0 - 1 when the very first child fails.
			int pos = indexOfName(optionalNames, start, name);
			if (pos == -1) {
				return p - 1;
			} else if (pos == optionalNames.length - 1) {
				return p;
			} else {
				start = pos + 1;
			}
		}
		return p1;
	}

	private int indexOfName(String[] optionalNames, int start, String name) {
		for (int i = start; i < optionalNames.length; i++) {
			if (name.equals(optionalNames[i])) {
				return i;
			}
		}
		return -1;
	}
	
	private int tlvIndexOf(String name, int start) {
		TLVValue value = getValue();
		int numTlvs = value.size();
		for (int p = start; p < numTlvs; p++) {
			DataItem tlv = value.getDataItem(p);
			if (tlv.getName().equals(name)) {
				return p;
			}
		}
		return -1;
	}
    
}
