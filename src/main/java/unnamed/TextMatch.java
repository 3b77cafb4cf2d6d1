package unnamed;

/**
 * Where a match lies in a text: from start to endInclusive.
 */
public final class TextMatch {
    public final int start;
    public final int endInclusive;

    public TextMatch(int start, int endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }
}
