package com.cytador.filesystem;

/**
 * Information about one file of a file system model. Instances are created
 * by a {@link FileInformationCreator} and stored in templates keyed by
 * {@link FileLocation}, such as those built by {@link FixedFileTemplateSupport}
 * and {@link RangedFileTemplate}.
 */
public interface FileInformation {
}
