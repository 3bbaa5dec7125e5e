/*
 * Builds the file control parameters of a DF or MF whose second template item is a file ID, from a
 * template shared by all instances; passing false to the constructor skips initialise().
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.DataTemplate;

public class ThreeGDFMFFCP extends ThreeGDFFCP {

	private static DataTemplate template;

	public ThreeGDFMFFCP() {
		this(true);
	}

	public ThreeGDFMFFCP(boolean initialise) {
		if (initialise) {
			initialise();			
		} // if
	}

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = createStandardTemplate(new FileIdTlvImpl());
		}
		return template;
	}

    /**
     * Inserts at index 2, after the first two items; only the byte[] overload refuses a second DF
     * name.
     */
    public void addDFName(DfNameTlvImpl dfName) {
		if (dfName == null) {
			throw new IllegalArgumentException("DF Name is null");
		}
		
		getValue().addDataItem(2, dfName);
	}    

	public void addDFName(byte[] dfName) {
		DfNameTlvImpl dfn = getDFName();
		if (dfn != null) {
			throw new IllegalStateException("DF Name already exists");
		}
		
		dfn = new DfNameTlvImpl();
		dfn.setValue(dfName);
		
		addDFName(dfn);
	}    
}
