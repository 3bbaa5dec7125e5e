/*
 * Reads the whole content of a transparent elementary file into memory. readFile takes the file's
 * FCP and returns without reading if the descriptor is missing or its structure is not 1, or if
 * the size is absent. Otherwise it issues READ BINARY in chunks of at most 256 bytes and copies
 * each reply into data. reinitialise clears the buffer, and getData returns null until a read
 * allocates it.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;

import com.cytador.applications.threeg.fcpimpl.FileDescriptorTlvImpl;
import com.cytador.applications.threeg.fcpimpl.FileSizeTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ThreeGEFFCP;

public class TransparentFileReader
    extends ElementaryFileReader
{
    private byte data[];

    public TransparentFileReader(int fileID)
    {
        super(fileID);
    }

    public TransparentFileReader(ThreeGEFFCP fcp)
    {
        super(fcp);
    }

    protected void reinitialise()
    {
        super.reinitialise();
        data = null;
    }

    protected void readFile(ThreeGEFFCP fcp)
    {
        FileDescriptorTlvImpl fd = fcp.getFileDescriptor();
        if (fd == null || fd.getFileStructure() != 1)
            return;
        FileSizeTlvImpl fileSizeTLV = fcp.getFileSize();
        if (fileSizeTLV == null)
            return;
        int fileSize = fileSizeTLV.getFileSize();
        // The buffer is sized from the FCP, so stopping on a non-9000 status leaves the remaining
        // bytes zero-filled.
        data = new byte[fileSize];
        boolean read = true;
        int i = 0;
        do
        {
            if (i >= fileSize)
                break;
            int offset = i;
            // A 600-byte file is read at offsets 0, 256 and 512 with lengths 256, 256 and 88. A
            // full 256-byte chunk is sent as Le 0, the ISO 7816 encoding of 256.
            int length = Math.min(256, fileSize - offset);
            int le = length != 256 ? length : 0;
            Response response = send(readBinary().offset(offset).le(le));
            read = response.getStatusWord() == 0x9000;
            if (!read)
                break;
            byte responseData[] = getLastResponse().getResponseData();
            // The copy uses the reply's own length, and later chunks still start at multiples of
            // 256, so a short reply leaves a gap and does not shift the data that follows.
            System.arraycopy(responseData, 0, data, offset, responseData.length);
            i += 256;
        } while (true);
    }

    public byte[] getData()
    {
        return data;
    }
}
