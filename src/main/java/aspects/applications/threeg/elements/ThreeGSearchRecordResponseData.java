package aspects.applications.threeg.elements;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class represents Search Record Response Data returned by SIM card.
 */
public class ThreeGSearchRecordResponseData extends DataGroup {
	/**
	 * Fixed serial id; changing it breaks deserialising instances written earlier.
	 */
	static final long serialVersionUID = -1088204853546798178L;

	/**
	 * One shared template instance serves every response object.
	 */
	private static SearchRecordResponseDataTemplate template = new SearchRecordResponseDataTemplate();
	
	/**
	 * Creates a Search Record Response Data field with the response
	 * data from the card.
	 * @param data the response from the card.
	 */
	public ThreeGSearchRecordResponseData(byte[] data) {		
		this();
		// Goes through setValue, so a subclass override also applies during construction.
		setValue(data);
	}
	
	/**
	 * Creates an empty Search Record Response Data field.
	 */
	public ThreeGSearchRecordResponseData() {
		this("Search Record Response Data", template);
	}
	
	/**
	 * Creates the group with the given name and template.
	 */
	protected ThreeGSearchRecordResponseData(String name, DataTemplate template) {
		// Lets subclasses supply their own name and template.
		super(name, template);
	}
	
	/** Set the value
	 * @param responseData
	 * @return true
	 */
	public boolean setValue(byte[] responseData){
		// Always returns true; the parse result is not reported.
		parseByteArray(responseData);
		return true;
	}
	
	/**toString() method
	 * @return a String object
	 */
	public String toString() {
		String s = getName() + "\n";
		// Lists each parsed item on its own indented line under the group name.
		for (int i = 0; i < size(); i++)
			s = s + "   " + getItem(i).getName() + " :  " + getItem(i).toString() + "\n";
		return s;	
	}

	/**a static inner class template of search record response data
	 */
	private static class SearchRecordResponseDataTemplate extends DataItemTemplate {

		/** serial version id (do not change by hand) */
		static final long serialVersionUID = -2889715169408777102L;
		
		public SearchRecordResponseDataTemplate() {}
	}
	
}
