package com.cytador.simulation.impl.iso7816.t1;

import static com.cytador.utilities.Matchers.anyMatcher;
import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkRange;

import com.cytador.util.Matcher;
import com.cytador.utilities.Matchers;

/**
 * Immutable matcher for S-blocks on type and INF; each setter returns a new instance.
 */
public final class SBlockMatcher implements Matcher<T1Block> {

  private static final SBlockMatcher INITIAL_INSTANCE = new SBlockMatcher();

  private final Matcher<Integer> typeMatcher;
  private final Matcher<byte[]> infMatcher;

  /**
   * The initial instance accepts any type and any INF.
   */
  private SBlockMatcher() {
    this.typeMatcher = anyMatcher();
    this.infMatcher = anyMatcher();
  }

  private SBlockMatcher(Matcher<Integer> typeMatcher, Matcher<byte[]> infMatcher) {
    this.typeMatcher = typeMatcher;
    this.infMatcher = infMatcher;
  }

  static SBlockMatcher matcher() {
    return INITIAL_INSTANCE;
  }

  @Override
  public boolean matches(T1Block t1Block) {
    // Only SBlock instances match, so invalid blocks and I- and R-blocks give false.
    if (!(t1Block instanceof SBlock)) {
      return false;
    }
    SBlock sBlock = (SBlock) t1Block;
    // Type is compared before INF, so the INF copy is made only when the type matches.
    return typeMatcher.matches(sBlock.getType()) && infMatcher.matches(sBlock.getINF());
  }

  /**
   * Modifies the whole construct to allow matching of S-blocks with type equal to {@code type}.
   *
   * @param type the type matching is enabled for
   * @return the modified whole construct
   */
  public SBlockMatcher type(final int type) {
    // The range check accepts 0 to 255, though getType reads only six PCB bits, so values above
    // 0x3F can never match.
    checkRange("type", type, 0, 255);
    return type(Matchers.<Integer>isEqualTo(type));
  }

  /**
   * Modifies the whole construct to allow matching of S-blocks with type matched by {@code
   * typeMatcher}.
   *
   * @param typeMatcher the matcher used for matching the type
   * @return the modified whole construct
   */
  public SBlockMatcher type(Matcher<Integer> typeMatcher) {
    return Builder.builder(this).type(typeMatcher).build();
  }

  /**
   * Modifies the whole construct to allow matching of S-blocks with INF equal to {@code inf}.
   *
   * @param inf the INF matching is enabled for
   * @return the modified whole construct
   */
  public SBlockMatcher inf(final byte[] inf) {
    checkForNull("inf", inf);
    // Up to 254 bytes, since a LEN of 255 makes a parsed block invalid.
    checkRange("inf.length", inf.length, 0, 254);
    return inf(Matchers.byteArrayMatcher(inf));
  }

  /**
   * Modifies the whole construct to allow matching of S-blocks with INF matched by {@code
   * infMatcher}.
   *
   * @param infMatcher the matcher used for matching the INF
   * @return the modified whole construct
   */
  public SBlockMatcher inf(Matcher<byte[]> infMatcher) {
    return Builder.builder(this).inf(infMatcher).build();
  }

  /**
   * Copies the current matchers so that one field can be replaced on its own.
   */
  private static class Builder {

    private Matcher<Integer> typeMatcher;
    private Matcher<byte[]> infMatcher;

    private Builder(SBlockMatcher sBlockMatcher) {
      this.typeMatcher = sBlockMatcher.typeMatcher;
      this.infMatcher = sBlockMatcher.infMatcher;
    }

    public static final Builder builder(SBlockMatcher sBlockMatcher) {
      return new Builder(sBlockMatcher);
    }

    public Builder type(Matcher<Integer> typeMatcher) {
      checkForNull("typeMatcher", typeMatcher);
      this.typeMatcher = typeMatcher;
      return this;
    }

    public Builder inf(Matcher<byte[]> infMatcher) {
      checkForNull("infMatcher", infMatcher);
      this.infMatcher = infMatcher;
      return this;
    }

    public SBlockMatcher build() {
      return new SBlockMatcher(typeMatcher, infMatcher);
    }
  }
}
