package publicsuffix;

import net.braretro.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.text.XorCodec;

import log.PlatformLog;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * Provides a {@link String} containing the registrable part of a domain.
 *
 * <p>The instance of this class is a static singleton. You get it by calling
 * {@link #getInstance()}.
 *
 * <p>To use this class call {@link #getInstance()} then
 * {@link #getRegistrableDomain(String)}.
 */
public final class PublicSuffixList {
  private static final byte EXCEPTION_MARKER = '!';

  /**
   * The Public Suffix data resource to load if data is not provided.
   */
  public static String publicSuffixResource = XorCodec.xorToString(new byte[] {}, "");

  private static final byte[] WILDCARD_RULE = new byte[] {'*'};
  private static final String[] EMPTY_RULES = new String[0];
  private static final String[] FALLBACK_RULES =
      new String[]{XorCodec.xorToString(new byte[] {}, "")};

  private static final PublicSuffixList INSTANCE = new PublicSuffixList();

  // Newline-separated rules, searched with a binary search.
  private byte[] ruleData;

  // Newline-separated exception rules.
  private byte[] exceptionData;

  private final AtomicBoolean loaded = new AtomicBoolean(false);
  private final CountDownLatch loadedLatch = new CountDownLatch(1);

  /**
   * Binary-searches the newline-separated {@code data} for a line equal to the
   * labels from {@code labelIndex} on, joined with dots.
   *
   * @return the matching line, or null if there is none
   */
  private static String findRule(byte[] data, byte[][] labels, int labelIndex) {
    int binarySearchHi = data.length;
    int binarySearchLo = 0;
    while (binarySearchLo < binarySearchHi) {
      // Search for a '\n' with a binary search
      int binarySearchMid = (binarySearchHi + binarySearchLo) / 2;

      // Move starting point to the left until it finds '\n'
      while (binarySearchMid > -1 && data[binarySearchMid] != '\n') {
        binarySearchMid--;
      }
      // The line starts after the '\n'; find where it ends
      int labelPos = binarySearchMid + 1;
      int labelLen = 1;
      while (data[labelPos + labelLen] != '\n') {
        labelLen++;
      }

      // Compare the line with the labels, byte by byte
      int currentLabelIndex = labelIndex;
      boolean expectDot = false;
      int labelBytePos = 0;
      int charPos = 0;
      int compareResult;
      while (true) {
        int byteToTest;
        if (expectDot) {
          byteToTest = '.';
          expectDot = false;
        } else {
          byteToTest = labels[currentLabelIndex][labelBytePos] & 0xff;
        }

        compareResult = byteToTest - (data[labelPos + charPos] & 0xff);
        if (compareResult != 0) {
          break;
        }

        charPos++;
        labelBytePos++;
        if (charPos == labelLen) {
          break;
        }

        if (labels[currentLabelIndex].length == labelBytePos) {
          // Reached end of label
          if (currentLabelIndex == labels.length - 1) {
            break;
          }
          currentLabelIndex++;
          labelBytePos = -1;
          expectDot = true;
        }
      }

      if (compareResult >= 0) {
        if (compareResult > 0) {
          binarySearchLo = labelPos + labelLen + 1;
          continue;
        } else {
          // Remaining length of the line
          int remData = labelLen - charPos;

          // Remaining length of the labels
          int remTld = labels[currentLabelIndex].length - labelBytePos;
          while (currentLabelIndex < labels.length - 1) {
            currentLabelIndex++;
            remTld += labels[currentLabelIndex].length;
          }

          if (remTld >= remData) {
            if (remTld > remData) {
              binarySearchLo = labelPos + labelLen + 1;
              continue;
            } else {
              return new String(data, labelPos, labelLen, Closeables.CHARSET);
            }
          }
        }
      }
      binarySearchHi = labelPos - 1;
    }
    return null;
  }

  private void loadData() throws IOException {
    InputStream stream =
        PublicSuffixList.class.getResourceAsStream(publicSuffixResource);
    if (stream == null) {
      return;
    }
    BufferedSource in = Okio.buffer(new GzipSource(Okio.source(stream)));
    byte[] ruleData;
    byte[] exceptionData;
    try {
      int ruleLength = in.readInt();
      ruleData = new byte[ruleLength];
      in.readFully(ruleData);

      int exceptionLength = in.readInt();
      exceptionData = new byte[exceptionLength];
      in.readFully(exceptionData);
    } finally {
      Closeables.closeQuietly(in);
    }

    synchronized (this) {
      this.ruleData = ruleData;
      this.exceptionData = exceptionData;
    }
    loadedLatch.countDown();
  }

  // Loads the data, retrying when interrupted and restoring the interrupt afterwards.
  private void loadWithRetry() {
    boolean interrupted = false;
    try {
      while (true) {
        try {
          loadData();
          return;
        } catch (InterruptedIOException e) {
          Thread.interrupted(); // cleared for the retry; restored below
          interrupted = true;
        } catch (IOException e) {
          PlatformLog.get().log(5,
              XorCodec.xorToString(new byte[] {}, ""),
              e);
          return;
        }
      }
    } finally {
      loadedLatch.countDown(); // a failed load releases the waiting callers too
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Finds the rules matching the labels: an exact match, a match with the
   * wildcard rule swapped in at each position, and, for wildcard matches, an
   * exception rule.
   *
   * <p>An exception wins; otherwise the longer of the exact and wildcard
   * matches is returned, or the fallback rules if nothing matched.
   *
   * @return the labels of the chosen rule
   */
  private String[] findMatchingRules(String[] stringLabels) {
    if (!loaded.get() && loaded.compareAndSet(false, true)) {
      loadWithRetry();
    } else {
      // Another thread is already loading the data. Wait for it.
      try {
        loadedLatch.await();
      } catch (InterruptedException e) {
        // Swallowed
      }
    }
    synchronized (this) {
      if (ruleData == null) {
        throw new IllegalStateException(XorCodec.xorToString(new byte[] {}, ""));
      }
    }

    // Convert the labels to bytes and see if any rules match.

    byte[][] labels = new byte[stringLabels.length][];
    for (int i = 0; i < stringLabels.length; i++) {
      labels[i] = stringLabels[i].getBytes(Closeables.CHARSET);
    }

    String exactMatch = null;
    for (int i = 0; i < labels.length; i++) {
      String rule = findRule(ruleData, labels, i);
      if (rule != null) {
        exactMatch = rule;
        break;
      }
    }

    String wildcardMatch = null;
    if (labels.length > 1) {
      byte[][] testLabels = labels.clone();
      for (int labelIndex = 0; labelIndex < testLabels.length - 1; labelIndex++) {
        testLabels[labelIndex] = WILDCARD_RULE;
        String rule = findRule(ruleData, testLabels, labelIndex);
        if (rule != null) {
          wildcardMatch = rule;
          break;
        }
      }
    }

    String exception = null;
    if (wildcardMatch != null) {
      // Exception rules only apply to wildcard rules.
      for (int labelIndex = 0; labelIndex < labels.length - 1; labelIndex++) {
        String rule = findRule(exceptionData, labels, labelIndex);
        if (rule != null) {
          exception = rule;
          break;
        }
      }
    }

    if (exception != null) {
      return (XorCodec.xorToString(new byte[] {}, "") + exception)
          .split(XorCodec.xorToString(new byte[] {}, ""));
    } else if (exactMatch != null || wildcardMatch != null) {
      String[] exactRules = exactMatch != null
          ? exactMatch.split(XorCodec.xorToString(new byte[] {}, ""))
          : EMPTY_RULES;

      String[] wildcardRules = wildcardMatch != null
          ? wildcardMatch.split(XorCodec.xorToString(new byte[] {}, ""))
          : EMPTY_RULES;

      return exactRules.length > wildcardRules.length
          ? exactRules
          : wildcardRules;
    }
    // No rule matched; use the fallback rules
    return FALLBACK_RULES;
  }

  /**
   * Returns an instance of PublicSuffixList.
   *
   */
  public static PublicSuffixList getInstance() {
    return INSTANCE;
  }

  /**
   * Searches the data for a rule that matches the end of the {@code domain}.
   *
   * @param domain the name of a domain to be examined, cannot be null.
   *
   * @return the registrable part of the domain (not including the preceding dot)
   *         or null if the domain has no registrable part.
   *
   * @throws NullPointerException if {@code domain} is null
   */
  public String getRegistrableDomain(String domain) {
    if (domain == null) {
      throw new NullPointerException(XorCodec.xorToString(new byte[] {}, ""));
    }

    String unicodeDomain = IDN.toUnicode(domain);
    String[] domainLabels = unicodeDomain.split(XorCodec.xorToString(new byte[] {}, ""));
    String[] matchingRuleLabels = findMatchingRules(domainLabels);

    int offset;
    if (domainLabels.length == matchingRuleLabels.length
        && matchingRuleLabels[0].charAt(0) != EXCEPTION_MARKER) {
      return null; // domain is itself a public suffix.
    } else {
      if (matchingRuleLabels[0].charAt(0) == EXCEPTION_MARKER) {
        // Exception rules hold the effective TLD plus one.
        offset = domainLabels.length - matchingRuleLabels.length;
      } else {
        // Otherwise the rule is for a public suffix, so we must take one
        // more label off for the rule.
        offset = domainLabels.length - (matchingRuleLabels.length + 1);
      }
    }

    StringBuilder result = new StringBuilder();
    String[] domainLabelArray = domain.split(XorCodec.xorToString(new byte[] {}, ""));
    for (int i = offset; i < domainLabelArray.length; i++) {
      result.append(domainLabelArray[i]);
      result.append('.');
    }
    result.deleteCharAt(result.length() - 1);
    return result.toString();
  }

  void setData(byte[] ruleData, byte[] exceptionData) {
    this.ruleData = ruleData;
    this.exceptionData = exceptionData;
    loaded.set(true);
    loadedLatch.countDown();
  }
}
