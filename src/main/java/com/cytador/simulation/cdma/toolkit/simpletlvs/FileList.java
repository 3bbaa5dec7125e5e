/*
 * Models the File list simple TLV (tag 0x12) as a one-byte decimal file count followed by a hex
 * byte field holding the file data. setFileList stores the bytes first and then derives the count
 * from them with determineNumberOfFiles. The count is refreshed only when the field update
 * succeeds. The layout lives in one lazily built template shared by all instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class FileList
        extends TKT_SIMPLE_TLV
{
    private static final long serialVersionUID = 6845130312601578280L;
    
    public static final String TLV_NAME = "File list";
    
    public static final int TLV_TAG = 0x12;
    
    private static final String FC_STR = "Number of files";
    
    private static final String FL_STR = "Files";
    
    private static DataItemTemplate template;
    
    @Override
    protected  DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized lazy creation, so all FileList instances share one template built once; items
     * are added in encoded order, count first.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            
            template.addDataItem(new ByteDI(FC_STR, NumericCoding.DECIMAL));
            
            template.addDataItem(new ByteFieldDI(FL_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }
    
    public FileList()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    public FileList(byte[] fileList)
    {
        this();
        // A constructor cannot return the success flag of setFileList, so the result is dropped
        // here.
        setFileList(fileList);
    }
    
    /**
     * Scans every other byte from offset 0 and counts those equal to 0x3F; for {0x3F, 0x00, 0x7F,
     * 0x10, 0x3F, 0x00} it checks offsets 0, 2 and 4 and returns 2.
     */
    private int determineNumberOfFiles(byte[] fileList)
    {
        int count = 0;
        for (int i = 0; i < fileList.length; i += 2)
            if (fileList[i] == 0x3F)
                count++;
        return count;
    }
    
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Starts the count at 0 so a list with no files set reports zero.
        this.setByteDIValue(FC_STR, 0);
    }
    
    public int getNumberOfFiles()
    {
        return getByteDIAsInt(FC_STR);
    }
    
    public boolean setFileList(byte[] fileList)
    {
        boolean success = setByteFieldDIValue(FL_STR, fileList);
        // The count is written only after the field accepted the bytes, keeping the two in step;
        // if either step fails the result is false.
        if (success)
            success = setByteDIValue(FC_STR, determineNumberOfFiles(fileList));
        return success;
    }
    
    public byte[] getFileList()
    {
        return getDataItemAsByteArray(FL_STR);
    }
}
