package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/** 
 * SMS Transaction Identifier SIMPLE TLV element
 * <P>This SimpleTlv indicates the transaction identifier values that have been allocated 
 * by the card for the implicit handling of RPs by the ME. 
 */
public class TransactionIdentifier extends TKT_SIMPLE_TLV {



    static final long serialVersionUID = -6723241617309799002L;
    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "Transaction Identifier";
    public static final int TLV_TAG = 0x01C;

    /**
     * The property name for the TI in this Simpletlv.
     */
    public static final String TI_STR = "Transaction Identifier";

    /**
     * The template used for this Transaction Identifier SIMPLE TLV.
     */
    private static DataItemTemplate template;


    /**
     * Create the default template from the shared copy.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The Conceptual view of this template is
     * <table border="1" width="100%">
     * <tr>
     *     <th width="35%">SMS SIMPLE TLV Property</th>
     *     <th width="20%">Type</th>
     *     <th width="45%">Property Name</th>
     * </tr>
     * <tr>
     *     <td>Transaction Identifier</td>
     *     <td>ByteFieldDI</td>
     *     <td><a href="TransactionIdentifier.html#TI_STR"><f>TI_STR</f></a></td>
     * </tr>
     * </table>
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if(template==null){
            TransactionIdentifier.template = new DataItemTemplate();
            // The list takes all remaining bytes, one byte per transaction identifier.
            template.addDataItem(new ByteFieldDI(TI_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return TransactionIdentifier.template;
    }

    /**
     * Constructs a Transaction Identifier SIMPLE TLV element.
     */
    public TransactionIdentifier() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Sets the TI information in this Transaction Identifier element.
     * This set the complete list TIs.
     * @see <a href="TransactionIdentifier.html#addTI"><f>addTI()</f></a>
     * @param tIList - this parameter determines the information to set.
     * @return true - value has been set.
     */
    public boolean setTIList(byte[] tIList) {
    	return setByteFieldDIValue(TI_STR, tIList);
    }

    /**
     * @return The TI information list, null if no set.
     * @see <a href="TransactionIdentifier.html#addTI"><f>addTI()</f></a>
     */
    public byte[] getTIList() {
    	return getDataItemAsByteArray(TI_STR); 
    }

    /**
     * Add the TI to the current set of TI, unless it is already present.
     * Only the low octet of the value is stored.
     * 
     * @param ti
     * @return true if the TI is in the list afterwards, false if there is no list or it could not be set
     */
    public boolean addTI(int ti){
        byte[] currentTIList = getTIList();
        // With no list present the TI is not added; a list must be set first, for example an empty
        // array.
        if(currentTIList==null){
            return false;
        }
        boolean tIAlreadyThere = false;
        for (int i = 0; i < currentTIList.length; i++) {
            // The comparison uses only the low byte, so 0x101 and 0x01 count as the same TI.
            if(currentTIList[i] == (byte) ti){
                tIAlreadyThere = true;
                break;
            }
        }
        // it is already there
        if(tIAlreadyThere){
            return true;
        }
        // it is not there but needs to be added to the list
        byte[] newTIList;
        try {
            // The array grows by one and the new TI goes at the end, so insertion order is kept.
            newTIList = new byte[currentTIList.length + 1];

            System.arraycopy(currentTIList, 0, newTIList, 0, currentTIList.length);

            newTIList[newTIList.length - 1] = (byte) ti;

            return setTIList(newTIList);
        } catch (Exception any){
            return false;
        }
    }

    /**
     * Does the list of TI information contain the specifice TI value.
     * @param ti - this parameter determines the information to look for.
     * @return true if the TI is present
     */
    public boolean contains(int ti){
        byte[] currentTIList = getTIList();
        if(currentTIList==null){
            return false;
        }
        boolean tiAlreadyThere = false;
        for (int i = 0; i < currentTIList.length; i++) {
            // Matches on the low byte only, the same rule addTI uses.
            if(currentTIList[i] == (byte) ti){
                tiAlreadyThere = true;
                break;
            }
        }
        return tiAlreadyThere;
    }

}
