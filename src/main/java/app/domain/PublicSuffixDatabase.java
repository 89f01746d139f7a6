/*
 * Looks up public-suffix rules for a host name and derives the registrable domain from them. A
 * gzip resource holds two length-prefixed byte blocks of newline-separated rules: normal and
 * wildcard rules in one, exception rules in the other. The first thread to call findRules loads
 * them, and the other threads wait on a latch until that load succeeds or fails. binarySearchRule
 * finds a matching line for a suffix of the domain's labels. findRules combines the normal,
 * wildcard and exception hits into one rule, and getRegistrableDomain trims the original host down
 * to that rule plus the labels it keeps.
 */
package app.domain;

import ad.text.XorCodec;

import log.PlatformLog;

import net.braretro.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public final class PublicSuffixDatabase {

    /**
     * Classpath resource path read by readDatabase; it is public, static and non-final, so it can
     * be reassigned before the first lookup starts loading.
     */
    public static String resourcePath = XorCodec.decode(new byte[]{}, "");

    /**
     * Eager singleton handed out by getInstance; its rule blocks stay null until the first lookup
     * or a setDatabase call.
     */
    private static final PublicSuffixDatabase instance = new PublicSuffixDatabase();

    /**
     * One-byte label swapped in for real labels when findRules probes for wildcard rules.
     */
    private static final byte[] wildcardRule = {(byte) '*'};

    private static final String[] emptyRules = new String[0];

    /**
     * One-element result used when no rule matches; getRegistrableDomain reads its first
     * character, so that element must be non-empty.
     */
    private static final String[] defaultRules = {XorCodec.decode(new byte[]{}, "")};

    /**
     * getRegistrableDomain treats a rule list whose first element starts with this character as an
     * exception result and keeps one label fewer.
     */
    private static final byte exceptionMarker = '!';

    /**
     * Ensures only one caller runs the load; readyLatch starts at one, and a second countDown
     * after it reaches zero has no effect.
     */
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private final CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Null until loaded; both arrays are written together under the instance lock and read under
     * it in findRules.
     */
    private byte[] rules;
    private byte[] exceptionRules;

    /**
     * Binary search over a newline-separated block for the line equal to labels[labelIndex..]
     * joined with '.', returning that line or null. Each probe moves to the start of the line
     * around the midpoint and compares the joined labels with it byte by byte, without building
     * the string. For example, labels {"a","co","uk"} at index 1 compare as "co.uk". Lines must be
     * sorted by unsigned bytes, and the block must end with a newline, because the end scan stops
     * only at one.
     */
    private static String binarySearchRule(byte[] rules, byte[][] labels, int labelIndex) {
        int high = rules.length;
        int low = 0;
        while (low < high) {
            // The midpoint may fall inside a line, so the loop below walks back to the newline
            // before it.
            int mid = (low + high) / 2;
            // 回退到 mid 所在行的行首
            while (mid > -1 && rules[mid] != '\n') {
                mid--;
            }
            // Steps past that newline; when the walk ran off the front, mid goes from -1 to 0, the
            // first line.
            mid++;
            // Starting the scan at mid + 1 assumes each line holds at least one byte.
            int end = mid + 1;
            while (rules[end] != '\n') {
                end++;
            }
            // Line length without its newline.
            int ruleLength = end - mid;

            int currentLabel = labelIndex;
            // When set, the next byte compared is a '.' separator between two labels rather than a
            // label byte.
            boolean expectDot = false;
            int labelByteIndex = 0;
            int ruleByteIndex = 0;
            int compareResult;
            // 逐字节比较以 '.' 连接的标签与当前行的规则
            while (true) {
                int labelByte;
                if (expectDot) {
                    labelByte = '.';
                    expectDot = false;
                } else {
                    // Unsigned comparison, so bytes above 0x7F sort after ASCII, the same order
                    // the rule lines must be in.
                    labelByte = labels[currentLabel][labelByteIndex] & 0xFF;
                }
                compareResult = labelByte - (rules[mid + ruleByteIndex] & 0xFF);
                if (compareResult != 0) {
                    break;
                }
                ruleByteIndex++;
                labelByteIndex++;
                // Rule fully consumed with all bytes equal; the remaining-length check below
                // decides between a match and "search later".
                if (ruleByteIndex == ruleLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByteIndex) {
                    continue;
                }
                // Labels are exhausted while the rule still has bytes, so the loop stops with
                // compareResult 0 and the lengths decide.
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Set to -1 because the increment after the '.' comparison brings it to 0, the
                // first byte of the next label.
                labelByteIndex = -1;
                expectDot = true;
            }

            // The labels sort before this line, so the search drops this line and everything after
            // it.
            if (compareResult < 0) {
                high = mid - 1;
            } else if (compareResult > 0) {
                low = end + 1;
            } else {
                // Prefixes are equal, so the shorter side sorts first; later labels are counted
                // without their dots, which only matters when this count is non-zero. For example,
                // labels "co.uk" against rule "co" leave 0 rule bytes and 2 label bytes, so the
                // search moves to later lines.
                int ruleBytesLeft = ruleLength - ruleByteIndex;
                int labelBytesLeft = labels[currentLabel].length - labelByteIndex;
                for (int i = currentLabel + 1; i < labels.length; i++) {
                    labelBytesLeft += labels[i].length;
                }
                if (labelBytesLeft < ruleBytesLeft) {
                    high = mid - 1;
                } else if (labelBytesLeft > ruleBytesLeft) {
                    low = end + 1;
                } else {
                    // Both sides are exhausted together, so the line equals the joined labels
                    // exactly.
                    return new String(rules, mid, ruleLength, Closeables.CHARSET);
                }
            }
        }
        // The range became empty, so no line matches.
        return null;
    }

    /**
     * Reads a gzip stream with a big-endian int length followed by that many rule bytes, then the
     * same for exception bytes. A missing resource returns without setting anything; the finally
     * block in readDatabaseSafely still releases waiters, and findRules then throws because rules
     * stays null.
     */
    private void readDatabase() throws IOException {
        InputStream resourceStream = PublicSuffixDatabase.class.getResourceAsStream(resourcePath);
        if (resourceStream == null) {
            return;
        }
        BufferedSource fileSource = Okio.buffer(new GzipSource(Okio.source(resourceStream)));
        byte[] rulesTemp;
        byte[] exceptionTemp;
        try {
            rulesTemp = new byte[fileSource.readInt()];
            fileSource.readFully(rulesTemp);
            exceptionTemp = new byte[fileSource.readInt()];
            fileSource.readFully(exceptionTemp);
        } finally {
            // Closes the source even when a read fails; an early end of data surfaces as an
            // IOException to readDatabaseSafely.
            Closeables.closeQuietly(fileSource);
        }

        // Publishes both blocks at once under the lock that findRules checks with.
        synchronized (this) {
            rules = rulesTemp;
            exceptionRules = exceptionTemp;
        }
        readyLatch.countDown();
    }

    /**
     * Retries the whole read after an InterruptedIOException, so an interrupt cannot leave the
     * database half-loaded. Any other IOException is logged at level 5 and ends the attempt with
     * the fields still null.
     */
    private void readDatabaseSafely() {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    readDatabase();
                    return;
                } catch (InterruptedIOException e) {
                    Thread.interrupted(); // cleared for the retry; restored below
                    interrupted = true;
                } catch (IOException e) {
                    PlatformLog.get().log(5,
                            XorCodec.decode(new byte[]{}, ""), e);
                    return;
                }
            }
        } finally {
            readyLatch.countDown(); // a failed load releases the waiting threads too
            if (interrupted) {
                // Restores the interrupt that was cleared for the retries.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Returns the winning rule split into labels. Normal rules are searched from the full domain
     * down to shorter suffixes, and wildcard rules by replacing leading labels with '*'.
     * Exceptions are searched only after a wildcard hit. An exception wins; otherwise the rule
     * with more labels wins, a tie goes to the wildcard, and with no hit defaultRules is returned.
     */
    private String[] findRules(String[] domainLabels) {
        // The plain get() skips the compare-and-set once loading has begun; a thread that loses
        // the race waits on the latch instead.
        if (!loadStarted.get() && loadStarted.compareAndSet(false, true)) {
            readDatabaseSafely();
        } else {
            try {
                // An interrupt ends the wait early, and the null check below then decides whether
                // lookup can go on.
                readyLatch.await();
            } catch (InterruptedException ignored) {
            }
        }

        // Thrown both when the load failed and when the resource was absent.
        synchronized (this) {
            if (rules == null) {
                throw new IllegalStateException(XorCodec.decode(new byte[]{}, ""));
            }
        }

        byte[][] domainLabelBytes = new byte[domainLabels.length][];
        for (int i = 0; i < domainLabelBytes.length; i++) {
            domainLabelBytes[i] = domainLabels[i].getBytes(Closeables.CHARSET);
        }

        String normalMatch = null;
        // Index 0 tries the whole domain first, so the first hit is the longest matching suffix;
        // "a.b.co.uk" tries "a.b.co.uk", "b.co.uk", "co.uk", then "uk".
        for (int i = 0; i < domainLabelBytes.length; i++) {
            normalMatch = binarySearchRule(rules, domainLabelBytes, i);
            if (normalMatch != null) break;
        }

        String wildcardMatch = null;
        if (domainLabelBytes.length > 1) {
            // Shallow copy of the outer array, so storing '*' here leaves domainLabelBytes intact
            // for the exception search.
            byte[][] wildcardLabels = domainLabelBytes.clone();
            // Each pass stars label i and searches from i, so "a.b.co.uk" probes "*.b.co.uk",
            // "*.co.uk", then "*.uk"; the last label is never starred.
            for (int i = 0; i < wildcardLabels.length - 1; i++) {
                wildcardLabels[i] = wildcardRule;
                wildcardMatch = binarySearchRule(rules, wildcardLabels, i);
                if (wildcardMatch != null) break;
            }
        }

        String exception = null;
        // Stops before the last label, so a single-label exception line is never probed.
        if (wildcardMatch != null) {
            for (int i = 0; i < domainLabelBytes.length - 1; i++) {
                exception = binarySearchRule(exceptionRules, domainLabelBytes, i);
                if (exception != null) break;
            }
        }

        if (exception != null) {
            return (XorCodec.decode(new byte[]{}, "") + exception)
                    .split(XorCodec.decode(new byte[]{}, ""));
        } else if (normalMatch != null || wildcardMatch != null) {
            String[] normalRules = normalMatch != null
                    ? normalMatch.split(XorCodec.decode(new byte[]{}, ""))
                    : emptyRules;
            String[] wildcardRules = wildcardMatch != null
                    ? wildcardMatch.split(XorCodec.decode(new byte[]{}, ""))
                    : emptyRules;
            // Compares label counts: with "co.uk" against a wildcard hit of three labels, the
            // wildcard result is returned.
            return normalRules.length <= wildcardRules.length ? wildcardRules : normalRules;
        } else {
            return defaultRules;
        }
    }

    public static PublicSuffixDatabase getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException for null. It matches rules on the Unicode form of the host but
     * slices the original string, so the result keeps the caller's spelling. It returns null when
     * the whole host is itself a suffix, meaning its label count equals the rule's and the rule is
     * not an exception.
     */
    public String getRegistrableDomain(String domain) {
        if (domain == null) {
            throw new NullPointerException(XorCodec.decode(new byte[]{},
                    ""));
        }

        String[] domainLabels = IDN.toUnicode(domain).split(XorCodec.decode(new byte[]{}, ""));
        String[] matchedRules = findRules(domainLabels);
        if (domainLabels.length == matchedRules.length &&
                matchedRules[0].charAt(0) != exceptionMarker) {
            return null;
        }

        int segmentsToKeep;
        if (matchedRules[0].charAt(0) == exceptionMarker) {
            // Index of the first label to keep.
            segmentsToKeep = domainLabels.length - matchedRules.length;
        } else {
            // Keeps one label beyond the rule: "a.b.co.uk" (4 labels) with rule "co.uk" (2) starts
            // at 4 - 3 = 1, giving "b.co.uk".
            segmentsToKeep = domainLabels.length - (matchedRules.length + 1);
        }

        StringBuilder sb = new StringBuilder();
        String[] origLabels = domain.split(XorCodec.decode(new byte[]{}, ""));

        for (int i = segmentsToKeep; i < origLabels.length; i++) {
            sb.append(origLabels[i]).append('.');
        }
        // Drops the separator appended after the last label.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Package-private injection of both blocks without reading the resource. Marking the load as
     * started makes findRules skip readDatabaseSafely, and counting down releases any thread
     * already waiting.
     */
    void setDatabase(byte[] rules, byte[] exceptionRules) {
        this.rules = rules;
        this.exceptionRules = exceptionRules;
        loadStarted.set(true); // 标记加载完成
        readyLatch.countDown(); // 释放所有正在等待的线程
    }
}
