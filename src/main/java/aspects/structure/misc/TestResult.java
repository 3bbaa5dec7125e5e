package aspects.structure.misc;

import aspects.structure.Field;
import aspects.structure.FieldType;
import aspects.structure.Item;
import aspects.structure.basic.AbstractBasicGroup;
import aspects.structure.basic.BasicItem;
import aspects.structure.basic.TextualField;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A TestResult is a BasicGroup that represents a TestItem together with the result of executing the test.
 * This class has a Result field that shows the status of this result (Pass, Fail, Review, Not Performed).
 * Instances of this class can contain a list of BasicItem's that represent information about the test result.
 */
public class TestResult extends AbstractBasicGroup {

	static final long serialVersionUID = 7855057475900553629L;

	/** Result has passed */
    public static final int PASSED   = 1;
    
    /** Result has failed */
    public static final int FAILED   = 2;
    
    /** Result must be reviewed */
    public static final int REVIEW   = 3;
    
    /** Test was not performed */
    public static final int NOT_PERFORMED = 4;

    /**
     * Indexed by result constant minus 1, so the order must match PASSED, FAILED, REVIEW,
     * NOT_PERFORMED.
     */
    private static final String[] RESULTS = {"Passed",
                                             "Failed",
                                             "Review",
                                             "Not Performed"};

    /**
     * Same order as RESULTS; each image matches the result at the same index.
     */
    private static final String[] IMAGES = {"com/cytador/images/results/green-tick.png",
                                           "com/cytador/images/results/red-cross.png",
                                           "com/cytador/images/results/yellow-ball.png",
                                           "com/cytador/images/results/blue-ball.png"};

	/** The FieldType that identifies the Result Field */
    public static final FieldType RESULT = new FieldType(TestResult.class, "RESULT", "Result");
    
    private int result;

    /**
     * Create this TestResult.&nbsp; The result of the test is set to passed or failed.
     * @param name this is the name of the {@link BasicItem}.&nbsp; Typically the test number.
     * @param passed assigned result of test
     */
    public TestResult(String name, boolean passed) {
    	this(name,passed ? PASSED : FAILED, null);
    }

    /**
     * Create this TestResult.&nbsp; The status of the test is set to 'not performed'.
     * @param name this is the name of the {@link BasicItem}.&nbsp; Typically the test number.
     */
    public TestResult(String name) {
    	this(name,NOT_PERFORMED, null);
    }
    
    /**
     * Create this TESTRESULT.  Any extra information is displayed using a seperate BasicItem that is added as a child of this.
     * @param name this is the name of the {@link BasicItem}.&nbsp; Typically the test number.
     * @param result the TestResult status of the test
     * @param information this can be anything useful, or <code>null</code> if there is none
     * @throws IllegalArgumentException if the result constant is not valid
     */
    public TestResult(String name, int result, String information) throws IllegalArgumentException {
        
        super(name);
        
        TextualField Result = (TextualField) this.getPrimaryField();

        // make this non-editiable so the user isn't confused
        Result.setEditable(false);
        
        // Stored before the range check, but an invalid value throws, so no instance keeps it.
        this.result = result;

        // Make sure it's a valid constant
        if ((result < PASSED) || (result > NOT_PERFORMED)) {
            throw new IllegalArgumentException("Invalid constant used");
        }

        // Get the appropriate information
        String resultString = RESULTS[result-1];
        String imageFileName = IMAGES[result-1];
        setImage(Item.DEFAULT_IMAGE, imageFileName);

        // Add the read-only result field
        TextualField resultField = new TextualField(getFieldListener(), resultString);
        resultField.setEditable(false);
        addSupportedField(RESULT, resultField);

        // if there is any additional information,
        // store it as a child of this TestResult item.
        if (information != null) {
    		addItem(new BasicItem(information));
        }
        
        // Every result except PASSED marks this item as faulty, with the result text as the fault.
        if ((result == FAILED) || (result ==  REVIEW) || (result == NOT_PERFORMED)) {
            setFault(resultString);
        }
        
        //----------------------------------------------------
        // If we are showing the Secondary field, make sure that
        // we inherit it from child items...
        //----------------------------------------------------
        addSupportedFieldOfChildren(Item.PRIMARY);
        addSupportedFieldOfChildren(Item.SECONDARY);
    }

	/**
	 * Return the Field that has the secondary key.
	 * @return the secondary Key Field
	 */
	protected Field getSecondaryField() {
		// The result field is what is shown as the secondary field.
		return getSupportedField(RESULT);
	}

    /**
     * Return the result.
     * @return Result of the test, one of
     * <ul>
     * <li>{@link #PASSED}</li>
     * <li>{@link #FAILED}</li>
     * <li>{@link #REVIEW}</li>
     * <li>{@link #NOT_PERFORMED}</li>
     * </ul>
     */
    public int result() {
        
        return result;
    }

    /**
     * This method updates the result of this BasicGroup.  This method should only
     * be called once, when the test results are fist entered.  The result must have
     * been created with {@link #NOT_PERFORMED} as the original result.
     * 
     * @param result the result to be updated to
     * @throws IllegalStateException if this has been called already
     */
    public void updateResult(int result) {

        // Only a NOT_PERFORMED result can be updated, so a second update throws. The image, result
        // field and fault are set for the new result as the constructor sets them.
        if (this.result != NOT_PERFORMED) {
            throw new IllegalStateException("result already updated.");
        }
        
        String resultString = RESULTS[result-1];
        setImage(Item.DEFAULT_IMAGE, IMAGES[result-1]);
        ((TextualField) getSupportedField(RESULT)).setText(resultString);
        setFault(result == PASSED ? null : resultString);
        this.result = result;
    }
    
    //----------------------------------------------------
    // This provides backward compatibility for reading older
    // TestResult items.
    //----------------------------------------------------
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        
		// Initiailise the instance.
		super.reinitialise();

		// The group is reinitialised before the default fields are read so that the inherited
		// state is set up for the deserialised instance.
		in.defaultReadObject();
        
        // Determine the number of supported fields
        FieldType[] ftypes = getSupportedFields();
        
        // old TestResults had additional info stored as a 'secondary' field, which is now
        // stored a child of this TestResult item...
        if ((ftypes.length == 3) && ftypes[2].getName().equals("Information")) {
       	
            // If there is any additional information store it in a seperate BasicItem
        	Field infofield = getSupportedField(ftypes[2]);
        	// Only the first line of the old information field is moved into the child item.
        	String information = infofield.getLineOfText(0);
        	addItem(new BasicItem(information));
        }
    }
}
