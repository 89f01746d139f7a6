package http.cache;

import static ad.text.XorCodec.xorToString;
import static java.net.HttpURLConnection.HTTP_BAD_METHOD;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_MULT_CHOICE;
import static java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_REQ_TOO_LONG;
import static java.util.concurrent.TimeUnit.SECONDS;

import java.util.Date;

import androidx.annotation.Nullable;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;
import okhttp3.internal.Util;
import okhttp3.internal.http.DatesKt;

/**
 * Given a request and cached response, this figures out whether to use the network, the cache, or
 * both.
 *
 * <p>Selecting a cache strategy may add conditions to the request or warnings to the cached
 * response (if the cached data is potentially stale).
 */
public final class CacheStrategy {
  /** The request to send on the network, or null if this call doesn't use the network. */
  public final @Nullable Request networkRequest;


  /** The cached response to return or validate; or null if this call doesn't use a cache. */
  public final @Nullable Response cacheResponse;

  CacheStrategy(Request networkRequest, Response cacheResponse) {
    this.networkRequest = networkRequest;
    this.cacheResponse = cacheResponse;
  }

  /** Returns whether this response is cacheable. */
  public static boolean isCacheable(Response response, Request request) {
    // Always go to network for uncacheable response codes.
    switch (response.code()) {
      case HTTP_OK:
      case HTTP_NOT_AUTHORITATIVE:
      case HTTP_NO_CONTENT:
      case HTTP_MULT_CHOICE:
      case HTTP_MOVED_PERM:
      case HTTP_NOT_FOUND:
      case HTTP_BAD_METHOD:
      case HTTP_GONE:
      case HTTP_REQ_TOO_LONG:
      case HTTP_NOT_IMPLEMENTED:
      case 308:
        // These codes can be cached unless headers forbid it.
        break;

      case HTTP_MOVED_TEMP:
      case 307:
        // These codes can only be cached with the right response headers.
        if (response.header(xorToString(new byte[]{}, "")) != null
            || response.cacheControl().maxAgeSeconds() != -1
            || response.cacheControl().isPublic()
            || response.cacheControl().isPrivate()) {
          break;
        }
        // Fall-through.

      default:
        // All other codes cannot be cached.
        return false;
    }

    // The cache control of the request or the response may still prevent caching.
    return !response.cacheControl().noStore() && !request.cacheControl().noStore();
  }

  /**
   * Given a request and its candidate response, this inspects the request and the candidate
   * response to determine whether the response can be used as is, or whether it should be
   * revalidated. Use {@link #isCacheable} to check if a response can ever be cached.
   */
  public static class Factory {
    final long nowMillis;
    final Request request;
    final Response cachedResponse;
    private long sentRequestAtMillis;
    private long receivedResponseAtMillis;
    private Date servedDate;
    private String servedDateString;
    private Date expires;
    private Date lastModified;
    private String lastModifiedString;
    private String etag;
    private int ageSeconds = -1;

    public Factory(long nowMillis, Request request, Response cachedResponse) {
      this.nowMillis = nowMillis;
      this.request = request;
      this.cachedResponse = cachedResponse;

      if (cachedResponse != null) {
        this.sentRequestAtMillis = cachedResponse.sentRequestAtMillis();
        this.receivedResponseAtMillis = cachedResponse.receivedResponseAtMillis();
        Headers headers = cachedResponse.headers();
        for (int i = 0, size = headers.size(); i < size; i++) {
          String fieldName = headers.name(i);
          String value = headers.value(i);
          if (xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
            servedDate = DatesKt.toHttpDateOrNull(value);
            servedDateString = value;
          } else if (xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
            expires = DatesKt.toHttpDateOrNull(value);
          } else if (xorToString(new byte[]{}, "")
              .equalsIgnoreCase(fieldName)) {
            lastModified = DatesKt.toHttpDateOrNull(value);
            lastModifiedString = value;
          } else if (xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
            etag = value;
          } else if (xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
            ageSeconds = Util.toNonNegativeInt(value, -1);
          }
        }
      }
    }

    /**
     * Returns a strategy to satisfy {@code request} using the a cached response {@code response}.
     */
    public CacheStrategy get() {
      CacheStrategy candidate = getCandidate();

      if (candidate.networkRequest != null && request.cacheControl().onlyIfCached()) {
        // The network may not be used and the cache is insufficient.
        return new CacheStrategy(null, null);
      }

      return candidate;
    }

    /** Returns a strategy to use assuming the request can use the network. */
    private CacheStrategy getCandidate() {
      // No cached response.
      if (cachedResponse == null) {
        return new CacheStrategy(request, null);
      }

      // Drop the cached response if it's missing a handshake for HTTPS.
      if (request.isHttps() && cachedResponse.handshake() == null) {
        return new CacheStrategy(request, null);
      }

      // If this response shouldn't have been stored, it should never be used
      // as a response source.
      if (!isCacheable(cachedResponse, request)) {
        return new CacheStrategy(request, null);
      }

      CacheControl requestCaching = request.cacheControl();
      if (requestCaching.noCache() || hasConditions(request)) {
        return new CacheStrategy(request, null);
      }

      CacheControl responseCaching = cachedResponse.cacheControl();
      if (responseCaching.immutable()) {
        return new CacheStrategy(null, cachedResponse);
      }

      long ageMillis = computeAge();
      long freshMillis = computeFreshnessLifetime();

      if (requestCaching.maxAgeSeconds() != -1) {
        freshMillis = Math.min(freshMillis, SECONDS.toMillis(requestCaching.maxAgeSeconds()));
      }

      long minFreshMillis = 0;
      if (requestCaching.minFreshSeconds() != -1) {
        minFreshMillis = SECONDS.toMillis(requestCaching.minFreshSeconds());
      }

      long maxStaleMillis = 0;
      if (!responseCaching.mustRevalidate() && requestCaching.maxStaleSeconds() != -1) {
        maxStaleMillis = SECONDS.toMillis(requestCaching.maxStaleSeconds());
      }

      if (!responseCaching.noCache() && ageMillis + minFreshMillis < freshMillis + maxStaleMillis) {
        Response.Builder builder = cachedResponse.newBuilder();
        if (ageMillis + minFreshMillis >= freshMillis) {
          builder.addHeader(xorToString(new byte[]{}, ""), xorToString(new byte[]{}, ""));
        }
        long oneDayMillis = 24 * 60 * 60 * 1000L;
        if (ageMillis > oneDayMillis && hasNoFreshnessInfo()) {
          builder.addHeader(xorToString(new byte[]{}, ""), xorToString(new byte[]{}, ""));
        }
        return new CacheStrategy(null, builder.build());
      }

      // Find a condition to add to the request. If the condition is satisfied, the response body
      // will not be transmitted.
      String conditionName;
      String conditionValue;
      if (etag != null) {
        conditionName = xorToString(new byte[]{}, "");
        conditionValue = etag;
      } else if (lastModified != null) {
        conditionName = xorToString(new byte[]{}, "");
        conditionValue = lastModifiedString;
      } else if (servedDate != null) {
        conditionName = xorToString(new byte[]{}, "");
        conditionValue = servedDateString;
      } else {
        return new CacheStrategy(request, null); // No condition! Make a regular request.
      }

      Headers.Builder conditionalRequestHeaders = request.headers().newBuilder();
      Internal.addHeaderLenient(conditionalRequestHeaders, conditionName, conditionValue);
      Request conditionalRequest = request.newBuilder()
          .headers(conditionalRequestHeaders.build())
          .build();
      return new CacheStrategy(conditionalRequest, cachedResponse);
    }

    /**
     * Returns the number of milliseconds that the response was fresh for, starting from the served
     * date.
     */
    private long computeFreshnessLifetime() {
      CacheControl responseCaching = cachedResponse.cacheControl();
      if (responseCaching.maxAgeSeconds() != -1) {
        return SECONDS.toMillis(responseCaching.maxAgeSeconds());
      } else if (expires != null) {
        long servedMillis = servedDate != null ? servedDate.getTime() : receivedResponseAtMillis;
        long delta = expires.getTime() - servedMillis;
        return delta > 0 ? delta : 0;
      } else if (lastModified != null
          && cachedResponse.request().url().query() == null) {
        // The max age of a document defaults to 10% of the document's age at the time it was
        // served. Default expiration dates aren't used for URIs containing a query.
        long servedMillis = servedDate != null ? servedDate.getTime() : sentRequestAtMillis;
        long delta = servedMillis - lastModified.getTime();
        return delta > 0 ? (delta / 10) : 0;
      }
      return 0;
    }

    /**
     * Returns the current age of the response, in milliseconds.
     */
    private long computeAge() {
      long apparentReceivedAge = servedDate != null
          ? Math.max(0, receivedResponseAtMillis - servedDate.getTime())
          : 0;
      long receivedAge = ageSeconds != -1
          ? Math.max(apparentReceivedAge, SECONDS.toMillis(ageSeconds))
          : apparentReceivedAge;
      long responseDuration = receivedResponseAtMillis - sentRequestAtMillis;
      long residentDuration = nowMillis - receivedResponseAtMillis;
      return receivedAge + responseDuration + residentDuration;
    }

    /**
     * Returns true if computeFreshnessLifetime used a heuristic. A cached response older than 24
     * hours that was served by a heuristic gets a warning attached.
     */
    private boolean hasNoFreshnessInfo() {
      return cachedResponse.cacheControl().maxAgeSeconds() == -1 && expires == null;
    }

    /**
     * Returns true if the request contains conditions of its own. When a request carries its own
     * conditions, the cached response won't be used.
     */
    private static boolean hasConditions(Request request) {
      return request.header(xorToString(new byte[]{}, "")) != null
          || request.header(xorToString(new byte[]{}, "")) != null;
    }
  }
}
