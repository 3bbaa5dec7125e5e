package com.cytador.utilities;

import java.io.File;

/**
 * Provides a File to work on.
 */
public interface FileProvider
{
    /**
     * @return the File to process.
     */
    public File getFile();
}
