package app.trie;

import barcode.rss.RssCandidate;
import barcode.rss.RssCharacter;

final class NodePair {
    private final RssCharacter first;
    private final RssCharacter second;
    private final RssCandidate node;
    private final boolean primary;

    NodePair(RssCharacter rssParsedResult1, RssCharacter rssParsedResult2, RssCandidate rssNode, boolean flag) {
        first = rssParsedResult1;
        second = rssParsedResult2;
        node = rssNode;
        primary = flag;
    }

    RssCandidate getNode() {
        return node;
    }

    RssCharacter getFirst() {
        return first;
    }

    RssCharacter getSecond() {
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
        return equalsOrNull(first, other.first) &&
                equalsOrNull(second, other.second) &&
                equalsOrNull(node, other.node);
    }

    private static boolean equalsOrNull(Object obj1, Object obj2) {
        if (obj1 == null) {
            return obj2 == null;
        }
        return obj1.equals(obj2);
    }

    @Override
    public int hashCode() {
        return hashNotNull(first) ^ hashNotNull(second) ^ hashNotNull(node);
    }

    private static int hashNotNull(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ").append(first).append(" , ").append(second).append(" : ");
        sb.append(node == null ? "null" : String.valueOf(node.getValue())).append(" ]");
        return sb.toString();
    }
}
