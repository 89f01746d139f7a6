/*
 * Groups a list of NodePair entries with a count and a leaf flag; equality and hashing use only
 * the list and the flag, so the count never affects them.
 */
package app.trie;

import java.util.ArrayList;
import java.util.List;

final class NodeList {
    private final List<NodePair> nodes;
    private final int count;
    private final boolean leaf;

    NodeList(List<NodePair> nodePairs, int countVal, boolean leafVal) {
        // Copies the caller's list, so later changes to it do not show here.
        nodes = new ArrayList<>(nodePairs);
        count = countVal;
        leaf = leafVal;
    }

    List<NodePair> getNodes() {
        return nodes;
    }

    int getCount() {
        return count;
    }

    boolean isLeaf() {
        return leaf;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NodeList)) {
            return false;
        }
        NodeList other = (NodeList) obj;
        // Two lists that differ only in count are equal, which hashCode keeps consistent by also
        // ignoring count.
        return nodes.equals(other.getNodes()) && leaf == other.leaf;
    }

    @Override
    public int hashCode() {
        return nodes.hashCode() ^ Boolean.valueOf(leaf).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + nodes + " }";
    }

    /**
     * Compares only the entries, ignoring both leaf and count.
     */
    boolean hasNodes(List<NodePair> otherNodePairs) {
        return nodes.equals(otherNodePairs);
    }
}
