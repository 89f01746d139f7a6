/*
 * Holds up to two DataCharacter values with a FinderPattern and a flag; a null second value marks
 * a pair with one character. Equality and hashing compare the three references with null treated
 * as a value, and both ignore the primary flag.
 */
package app.trie;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

final class NodePair {
    private final DataCharacter first;
    private final DataCharacter second;
    private final FinderPattern node;
    private final boolean primary;

    /**
     * second may be null, as isSingle and the encoder's count both rely on.
     */
    NodePair(DataCharacter rssParsedResult1, DataCharacter rssParsedResult2, FinderPattern rssNode, boolean flag) {
        first = rssParsedResult1;
        second = rssParsedResult2;
        node = rssNode;
        primary = flag;
    }

    FinderPattern getNode() {
        return node;
    }

    DataCharacter getFirst() {
        return first;
    }

    DataCharacter getSecond() {
        return second;
    }

    boolean isPrimary() {
        return primary;
    }

    public boolean isSingle() {
        return second == null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NodePair)) {
            return false;
        }
        NodePair other = (NodePair) obj;
        // primary is not compared, so pairs differing only in it are equal.
        return equalsOrNull(first, other.first) &&
                equalsOrNull(second, other.second) &&
                equalsOrNull(node, other.node);
    }

    /**
     * Null equals only null; otherwise the first argument's equals decides.
     */
    private static boolean equalsOrNull(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }
        return obj1.equals(obj2);
    }

    @Override
    public int hashCode() {
        // XOR of the member hashes, with null counting as 0; swapping first and second keeps the
        // hash even though equals tells them apart.
        return hashNotNull(first) ^ hashNotNull(second) ^ hashNotNull(node);
    }

    private static int hashNotNull(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ").append(first).append(" , ").append(second).append(" : ");
        // Prints the finder pattern's value, or the text "null" when there is none.
        sb.append(node == null ? "null" : String.valueOf(node.getValue())).append(" ]");
        return sb.toString();
    }
}
