package com.cytador.applications.threeg.filesystem;

/**
 * Type of an elementary file, stored under ThreeGFileProperties.EF_FILE_TYPE.
 */
public enum EFFileType
{
    WORKING, //Working EF
    INTERNAL, //Internal EF
}
