/*
 * Packs the values held by a NodePair sequence into a BitArray, twelve bits per value, most
 * significant bit first. The first pair contributes only its second value, and every later pair
 * contributes its first value, then its second when present.
 */
package app.trie;

import com.google.zxing.common.BitArray;

import java.util.List;

final class PathEncoder {
    private PathEncoder() {
    }

    static BitArray build(List<NodePair> nodePairs) {
        // Counts the values written: three pairs whose last lacks a second give 2 * 3 - 1 = 5,
        // minus 1 = 4 values, or 48 bits.
        int nodeCount = 2 * nodePairs.size() - 1;
        if (nodePairs.get(nodePairs.size() - 1).getSecond() == null) {
            nodeCount--;
        }
        BitArray bits = new BitArray(nodeCount * 12);
        int bitOffset = 0;
        NodePair firstPair = nodePairs.get(0);
        // The first pair's second value must be non-null; its first value is never written.
        int firstValue = firstPair.getSecond().getValue();
        // Only bits 11 to 0 are written, so higher bits of a value are dropped.
        for (int bit = 11; bit >= 0; bit--) {
            if ((firstValue & (1 << bit)) != 0) {
                bits.set(bitOffset);
            }
            bitOffset++;
        }
        for (int i = 1; i < nodePairs.size(); i++) {
            NodePair pair = nodePairs.get(i);
            firstValue = pair.getFirst().getValue();
            for (int bit = 11; bit >= 0; bit--) {
                if ((firstValue & (1 << bit)) != 0) {
                    bits.set(bitOffset);
                }
                bitOffset++;
            }
            if (pair.getSecond() != null) {
                int secondValue = pair.getSecond().getValue();
                for (int bit = 11; bit >= 0; bit--) {
                    if ((secondValue & (1 << bit)) != 0) {
                        bits.set(bitOffset);
                    }
                    bitOffset++;
                }
            }
        }
        return bits;
    }
}
