package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.Matchers.anyMatcher;
import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkRange;

import com.cytador.util.Matcher;
import com.cytador.utilities.Matchers;

/**
 * Immutable matcher for I-blocks; every setter returns a new instance, so the shared
 * INITIAL_INSTANCE is never altered.
 */
public final class IBlockMatcher implements Matcher<T1Block> {

  private static final IBlockMatcher INITIAL_INSTANCE = new IBlockMatcher();

  private final Matcher<Integer> sequenceNumberMatcher;
  private final Matcher<Boolean> chainingMatcher;
  private final Matcher<byte[]> infMatcher;

  /**
   * The initial instance accepts any sequence number, chaining flag and INF, so an unrefined
   * matcher matches every I-block.
   */
  private IBlockMatcher() {
    this.sequenceNumberMatcher = anyMatcher();
    this.chainingMatcher = anyMatcher();
    this.infMatcher = anyMatcher();
  }

  private IBlockMatcher(
      Matcher<Integer> sequenceNumberMatcher,
      Matcher<Boolean> chainingMatcher,
      Matcher<byte[]> infMatcher) {
    this.sequenceNumberMatcher = sequenceNumberMatcher;
    this.chainingMatcher = chainingMatcher;
    this.infMatcher = infMatcher;
  }

  static IBlockMatcher matcher() {
    return INITIAL_INSTANCE;
  }

  @Override
  public boolean matches(T1Block t1Block) {
    // Any other block kind, including an invalid one, never matches, whatever the field matchers
    // are.
    if (!(t1Block instanceof IBlock)) {
      return false;
    }
    IBlock iBlock = (IBlock) t1Block;
    // Field matchers are tried in this order and stop at the first failure, so the INF copy is
    // made only when the header fields match.
    return sequenceNumberMatcher.matches(iBlock.getSequenceNumber())
        && chainingMatcher.matches(iBlock.isChaining())
        && infMatcher.matches(iBlock.getINF());
  }

  /**
   * Modifies the whole construct to allow matching of I-blocks with sequence number equal to
   * {@code sequenceNumber}.
   *
   * @param sequenceNumber the sequence number matching is enabled for
   * @return the modified whole construct
   */
  public IBlockMatcher sequenceNumber(final int sequenceNumber) {
    // Sequence numbers are a single PCB bit, so values outside 0 to 1 could never match and are
    // rejected up front.
    checkRange("sequenceNumber", sequenceNumber, 0, 1);
    return sequenceNumber(Matchers.<Integer>isEqualTo(sequenceNumber));
  }

  /**
   * Modifies the whole construct to allow matching of I-blocks with sequence number matched by
   * {@code sequenceNumberMatcher}.
   *
   * @param sequenceNumberMatcher the matcher used for matching the sequence number
   * @return the modified whole construct
   */
  public IBlockMatcher sequenceNumber(Matcher<Integer> sequenceNumberMatcher) {
    return Builder.builder(this).sequenceNumber(sequenceNumberMatcher).build();
  }

  /**
   * Modifies the whole construct to allow matching of I-blocks with chaining flag equal to {@code
   * chaining}.
   *
   * @param chaining the chaining flag matching is enabled for
   * @return the modified whole construct
   */
  public IBlockMatcher chaining(boolean chaining) {
    return chaining(Matchers.<Boolean>isEqualTo(chaining));
  }

  /**
   * Modifies the whole construct to allow matching of I-blocks with chaining flag matched by {@code
   * chainingMatcher}.
   *
   * @param chainingMatcher the matcher used for matching the chaining flag
   * @return the modified whole construct
   */
  public IBlockMatcher chaining(Matcher<Boolean> chainingMatcher) {
    return Builder.builder(this).chaining(chainingMatcher).build();
  }

  /**
   * Modifies the whole construct to allow matching of I-blocks with INF equal to {@code inf}.
   *
   * @param inf the INF matching is enabled for
   * @return the modified whole construct
   */
  public IBlockMatcher inf(byte[] inf) {
    checkForNull("inf", inf);
    // Lengths up to 254 are accepted, since the parser treats a block with LEN 255 as invalid.
    checkRange("inf.length", inf.length, 0, 254);
    return inf(Matchers.byteArrayMatcher(inf));
  }

  /**
   * Modifies the whole construct to allow matching of I-blocks with INF matched by {@code
   * infMatcher}.
   *
   * @param infMatcher the matcher used for matching the INF
   * @return the modified whole construct
   */
  public IBlockMatcher inf(Matcher<byte[]> infMatcher) {
    return Builder.builder(this).inf(infMatcher).build();
  }

  /**
   * Copies the current matchers so one field can be replaced while the others stay as they are.
   */
  private static class Builder {

    private Matcher<Integer> sequenceNumberMatcher;
    private Matcher<Boolean> chainingMatcher;
    private Matcher<byte[]> infMatcher;

    private Builder(IBlockMatcher iBlockMatcher) {
      this.sequenceNumberMatcher = iBlockMatcher.sequenceNumberMatcher;
      this.chainingMatcher = iBlockMatcher.chainingMatcher;
      this.infMatcher = iBlockMatcher.infMatcher;
    }

    public static final Builder builder(IBlockMatcher iBlockMatcher) {
      return new Builder(iBlockMatcher);
    }

    public Builder sequenceNumber(Matcher<Integer> sequenceNumberMatcher) {
      // A null matcher is rejected here rather than failing later inside matches.
      checkForNull("sequenceNumberMatcher", sequenceNumberMatcher);
      this.sequenceNumberMatcher = sequenceNumberMatcher;
      return this;
    }

    public Builder chaining(Matcher<Boolean> chainingMatcher) {
      checkForNull("chainingMatcher", chainingMatcher);
      this.chainingMatcher = chainingMatcher;
      return this;
    }

    public Builder inf(Matcher<byte[]> infMatcher) {
      checkForNull("infMatcher", infMatcher);
      this.infMatcher = infMatcher;
      return this;
    }

    public IBlockMatcher build() {
      return new IBlockMatcher(sequenceNumberMatcher, chainingMatcher, infMatcher);
    }
  }
}
