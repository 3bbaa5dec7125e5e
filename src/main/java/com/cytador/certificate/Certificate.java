/*
 * Builds a test certificate of nested named sections that hold comments, name/value information
 * and tests; each added test is returned as a Test for recording its outcome.
 */
package com.cytador.certificate;

public interface Certificate {

    void section(String section);

    void childSection(String section);

    void endSection();

    void endSections(int count);

    void endAllSections();

    void storeAdditionalInformation(String name, String value);

    void addComment(String comment);

    Test addTest();

    Test addTest(String section);

    Test addTestPass(String section, String comment);

    Test addTestFail(String section, String comment);
}
