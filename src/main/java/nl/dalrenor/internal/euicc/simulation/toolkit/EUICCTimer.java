/*
 * Reports whether a fixed number of milliseconds has elapsed since construction or the last
 * initialize call; hasMoreTime stays true up to and including exactly the duration.
 */
package nl.dalrenor.internal.euicc.simulation.toolkit;

public class EUICCTimer {

  private final long durationMillis;
  private long startTimeMillis;

  public EUICCTimer(long durationMillis) {
    this.durationMillis = durationMillis;
    this.startTimeMillis = System.currentTimeMillis();
  }

  public void initialize() {
    this.startTimeMillis = System.currentTimeMillis();
  }

  public boolean hasMoreTime() {
    return System.currentTimeMillis() - startTimeMillis <= durationMillis;
  }
}
