/*
 * Holds the shared access-condition sets that file definitions in this package refer to. Each
 * constant is built by one of two helpers that attach a condition string to each operation name. A
 * constant's name spells its conditions in argument order, with ALW, NEV and PINORPIN2 standing
 * for ALWAYS, NEVER and PIN/PIN2.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.specifications.filesystem.AccessConditions;
import com.cytador.specifications.filesystem.DefaultAccessConditions;

class AccessConditionDefinitions
{
  public static final DefaultAccessConditions ALW_ADM_ADM_ADM = createAccessConditions(
          "ALWAYS", "ADM", "ADM", "ADM");
  
  public static final DefaultAccessConditions ALW_NEV_ADM_ADM = createAccessConditions(
          "ALWAYS", "NEVER", "ADM", "ADM");   // NOTE: not to be confused with ALW_NEV_NEV_NEV

  public static final DefaultAccessConditions ALW_PIN_ADM_ADM = createAccessConditions(
          "ALWAYS", "PIN", "ADM", "ADM");

  public static final DefaultAccessConditions ALW_PIN_PINORPIN2_PINORPIN2 = createAccessConditions(
          "ALWAYS", "PIN", "PIN/PIN2", "PIN/PIN2");

  public static final DefaultAccessConditions PIN_ADM_ADM_ADM = createAccessConditions(
          "PIN", "ADM", "ADM", "ADM");

  public static final DefaultAccessConditions PIN_PIN_ADM_ADM = createAccessConditions(
          "PIN", "PIN", "ADM", "ADM");

  public static final DefaultAccessConditions PIN_PIN2_ADM_ADM = createAccessConditions(
          "PIN", "PIN2", "ADM", "ADM");

  public static final DefaultAccessConditions PIN_PINORPIN2_ADM_ADM = createAccessConditions(
          "PIN", "PIN/PIN2", "ADM", "ADM");

  /**
   * Five-part names use the INCREASE helper: here READ is PIN, UPDATE is PIN/PIN2, INCREASE is
   * PIN, and DEACTIVATE and ACTIVATE are ADM.
   */
  public static final DefaultAccessConditions PIN_PINORPIN2_PIN_ADM_ADM = createAccessConditions(
          "PIN", "PIN/PIN2", "PIN", "ADM", "ADM");

  public static final DefaultAccessConditions PIN_PINORADM_ADM_ADM = createAccessConditions(
          "PIN", "PIN/ADM", "ADM", "ADM");

  /**
   * Same as PIN_PIN_PIN_ADM_ADM except that INCREASE is NEVER rather than PIN.
   */
  public static final DefaultAccessConditions PIN_PIN_NEVER_ADM_ADM = createAccessConditions(
          "PIN", "PIN", "NEVER", "ADM", "ADM");

  public static final DefaultAccessConditions ADM_ADM_ADM_ADM = createAccessConditions(
          "ADM", "ADM", "ADM", "ADM");  // NOTE: not to be confused with PIN_ADM_ADM_ADM

  public static final DefaultAccessConditions PIN_ADM_ADM_PIN = createAccessConditions(
          "PIN", "ADM", "ADM", "PIN");

  public static final AccessConditions PIN_PIN_PIN_ADM_ADM = createAccessConditions(
          "PIN", "PIN", "PIN", "ADM", "ADM");

  public static final DefaultAccessConditions PIN_PIN_ADM_PIN = createAccessConditions(
          "PIN", "PIN", "ADM", "PIN");


  public static final DefaultAccessConditions ALW_NEV_NEV_NEV = createAccessConditions(
          "ALWAYS", "NEVER", "NEVER", "NEVER");   // NOTE: not to be confused with ALW_NEV_ADM_ADM

  public static final DefaultAccessConditions PIN_NEV_NEV_NEV = createAccessConditions(
          "PIN", "NEVER", "NEVER", "NEVER");


  /**
   * Four-operation form for files with no INCREASE entry: READ, UPDATE, DEACTIVATE and ACTIVATE
   * receive the four arguments in that order.
   */
  private static DefaultAccessConditions createAccessConditions(String read, String update, String deactivate,
          String activate)
  {
    return new DefaultAccessConditions()
          .add("READ", read)
          .add("UPDATE", update)
          .add("DEACTIVATE", deactivate)
          .add("ACTIVATE", activate);
  }

  /**
   * Five-operation form: the third argument is the INCREASE condition, placed between UPDATE and
   * DEACTIVATE, so a three-part prefix such as PIN_PIN_PIN in a name means READ, UPDATE and
   * INCREASE.
   */
  private static DefaultAccessConditions createAccessConditions(String read, String update, String increase, String deactivate,
          String activate)
  {
    return new DefaultAccessConditions()
          .add("READ", read)
          .add("UPDATE", update)
          .add("INCREASE", increase)
          .add("DEACTIVATE", deactivate)
          .add("ACTIVATE", activate);
  }
}
