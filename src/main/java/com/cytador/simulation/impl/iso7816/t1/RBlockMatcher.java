package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.Matchers.anyMatcher;
import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkRange;

import com.cytador.util.Matcher;
import com.cytador.utilities.Matchers;

/**
 * Immutable matcher for R-blocks; each setter returns a new instance built from a copy of the
 * current one.
 */
public final class RBlockMatcher implements Matcher<T1Block> {

  private static final RBlockMatcher INITIAL_INSTANCE = new RBlockMatcher();

  private final Matcher<Integer> sequenceNumberMatcher;
  private final Matcher<Integer> qualifierMatcher;

  /**
   * The initial instance accepts any sequence number and qualifier.
   */
  private RBlockMatcher() {
    this.sequenceNumberMatcher = anyMatcher();
    this.qualifierMatcher = anyMatcher();
  }

  private RBlockMatcher(
      Matcher<Integer> sequenceNumberMatcher,
      Matcher<Integer> qualifierMatcher) {
    this.sequenceNumberMatcher = sequenceNumberMatcher;
    this.qualifierMatcher = qualifierMatcher;
  }

  static RBlockMatcher matcher() {
    return INITIAL_INSTANCE;
  }

  @Override
  public boolean matches(T1Block t1Block) {
    // Only RBlock instances can match; invalid blocks and other kinds give false.
    if (!(t1Block instanceof RBlock)) {
      return false;
    }
    RBlock rBlock = (RBlock) t1Block;
    return sequenceNumberMatcher.matches(rBlock.getSequenceNumber())
        && qualifierMatcher.matches(rBlock.getQualifier());
  }

  /**
   * Modifies the whole construct to allow matching of R-blocks with sequence number equal to
   * {@code sequenceNumber}.
   *
   * @param sequenceNumber the sequence number matching is enabled for
   * @return the modified whole construct
   */
  public RBlockMatcher sequenceNumber(final int sequenceNumber) {
    // The sequence number is one PCB bit, so only 0 and 1 can ever match.
    checkRange("sequenceNumber", sequenceNumber, 0, 1);
    return sequenceNumber(Matchers.<Integer>isEqualTo(sequenceNumber));
  }

  /**
   * Modifies the whole construct to allow matching of R-blocks with sequence number matched by
   * {@code sequenceNumberMatcher}.
   *
   * @param sequenceNumberMatcher the matcher used for matching the sequence number
   * @return the modified whole construct
   */
  public RBlockMatcher sequenceNumber(Matcher<Integer> sequenceNumberMatcher) {
    return Builder.builder(this).sequenceNumber(sequenceNumberMatcher).build();
  }

  /**
   * Modifies the whole construct to allow matching of R-blocks with qualifier equal to {@code
   * qualifier}.
   *
   * @param qualifier the qualifier matching is enabled for
   * @return the modified whole construct
   */
  public RBlockMatcher qualifier(final int qualifier) {
    // Bounded by the four-bit qualifier field, 0 to 15.
    checkRange("qualifier", qualifier, 0, 15);
    return qualifier(Matchers.<Integer>isEqualTo(qualifier));
  }

  /**
   * Modifies the whole construct to allow matching of R-blocks with qualifier matched by {@code
   * qualifierMatcher}.
   *
   * @param qualifierMatcher the matcher used for matching the qualifier
   * @return the modified whole construct
   */
  public RBlockMatcher qualifier(Matcher<Integer> qualifierMatcher) {
    return Builder.builder(this).qualifier(qualifierMatcher).build();
  }

  /**
   * Starts from an existing matcher so that one field changes while the other is kept.
   */
  private static class Builder {

    private Matcher<Integer> sequenceNumberMatcher;
    private Matcher<Integer> qualifierMatcher;

    private Builder(RBlockMatcher rBlockMatcher) {
      this.sequenceNumberMatcher = rBlockMatcher.sequenceNumberMatcher;
      this.qualifierMatcher = rBlockMatcher.qualifierMatcher;
    }

    public static final Builder builder(RBlockMatcher rBlockMatcher) {
      return new Builder(rBlockMatcher);
    }

    public Builder sequenceNumber(Matcher<Integer> sequenceNumberMatcher) {
      checkForNull("sequenceNumberMatcher", sequenceNumberMatcher);
      this.sequenceNumberMatcher = sequenceNumberMatcher;
      return this;
    }

    public Builder qualifier(Matcher<Integer> qualifierMatcher) {
      checkForNull("qualifierMatcher", qualifierMatcher);
      this.qualifierMatcher = qualifierMatcher;
      return this;
    }

    public RBlockMatcher build() {
      return new RBlockMatcher(sequenceNumberMatcher, qualifierMatcher);
    }
  }
}
