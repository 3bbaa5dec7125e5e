/*
 * Creates a CHV whose attempt limit is fixed at ten.
 */
package com.cytador.applications.gsm.filesystem;

public class UCHV extends AbstractCHV
{

  public static final int MAX_NUMBER_ATTEMPTS = 10;

  public UCHV()
  {
    super(MAX_NUMBER_ATTEMPTS);
  }

}
