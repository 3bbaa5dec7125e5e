/*
 * Records a test's outcome and detail; each method returns a Test, so calls can be chained.
 */
package com.cytador.certificate;

public interface Test {

    Test result(ResultType resultType);

    Test result(boolean pass);

    Test detail(String detail);

    Test pass();

    Test fail();

    Test pass(String detail);

    Test fail(String detail);
}
