/*
 * Decides, from a request and an optional cached response, whether to go to the network, answer
 * from the cache, send a conditional request alongside the cached copy, or fail. Factory reads the
 * cached response's date, expiry, last-modified, entity-tag and age headers once in its
 * constructor. getCandidate combines those values with the cache controls of the request and the
 * response, using computeAge and computeFreshness. get then refuses any network use when the
 * request allows only cached answers. The result is encoded by which of the two fields is null.
 */
package cache;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.Internal;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import androidx.annotation.Nullable;

import ad.text.XorCodec;

import okhttp3.internal.Util;
import okhttp3.internal.http.DatesKt;

public final class CacheStrategy {
    /**
     * Null means no cached response may be used.
     */
    @Nullable
    public final Response cacheResponse;
    /**
     * Null means the network must not be contacted; both fields null means the request cannot be
     * satisfied.
     */
    @Nullable
    public final Request networkRequest;

    /**
     * Built per request; all parsed header values come from the cached response, so a null
     * cacheResponse leaves them unset and getCandidate goes straight to the network.
     */
    public static class Factory {
        final Response cacheResponse;
        private String etag;
        /**
         * -1 marks an age header that is absent or unparsable.
         */
        private int ageSeconds = -1;
        private Date expires;
        private String lastModifiedString;
        private Date lastModifiedDate;
        final long nowMillis;
        private long receivedResponseMillis;
        private Date servedDate;
        private String servedDateString;
        private long sentRequestMillis;
        final Request request;

        public Factory(long nowMillis, Request request, Response cacheResponse) {
            this.nowMillis = nowMillis;
            this.request = request;
            this.cacheResponse = cacheResponse;
            // Each header is compared case-insensitively against five decoded names; if a name
            // repeats, the last occurrence wins.
            if (cacheResponse != null) {
                this.sentRequestMillis = cacheResponse.sentRequestAtMillis();
                this.receivedResponseMillis = cacheResponse.receivedResponseAtMillis();
                Headers headers = cacheResponse.headers();
                int size = headers.size();
                for (int i = 0; i < size; i++) {
                    String fieldName = headers.name(i);
                    String value = headers.value(i);
                    if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        this.servedDate = DatesKt.toHttpDateOrNull(value);
                        this.servedDateString = value;
                    } else if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        this.expires = DatesKt.toHttpDateOrNull(value);
                    } else if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        this.lastModifiedDate = DatesKt.toHttpDateOrNull(value);
                        this.lastModifiedString = value;
                    } else if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        this.etag = value;
                    } else if (XorCodec.xorToString(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        // A non-numeric or negative value yields -1, the same as no header.
                        this.ageSeconds = Util.toNonNegativeInt(value, -1);
                    }
                }
            }
        }

        /**
         * True when the request already carries either of two headers looked up by decoded names;
         * getCandidate then skips the cache.
         */
        private static boolean hasConditions(Request request) {
            return (request.header(XorCodec.xorToString(new byte[]{}, "")) != null || request.header(XorCodec.xorToString(new byte[]{}, "")) != null);
        }

        /**
         * Age is the larger of the served-to-received gap and the age header, plus request
         * round-trip time, plus time spent in the cache. Example: served 1000 ms, sent 2500,
         * received 3000, age header 5 s, now 10000: max(2000, 5000) + 500 + 7000 = 12500 ms.
         */
        private long computeAge() {
            long apparentReceivedAge;
            long residentDuration;
            if (this.servedDate != null) {
                apparentReceivedAge = Math.max(0, this.receivedResponseMillis - this.servedDate.getTime());
            } else {
                apparentReceivedAge = 0;
            }
            if (this.ageSeconds != -1) {
                apparentReceivedAge = Math.max(apparentReceivedAge, TimeUnit.SECONDS.toMillis(this.ageSeconds));
            }
            long receivedAge = apparentReceivedAge;
            long responseDuration = this.receivedResponseMillis - this.sentRequestMillis;
            residentDuration = this.nowMillis - this.receivedResponseMillis;
            return (receivedAge + responseDuration) + residentDuration;
        }

        /**
         * A response max-age wins outright; otherwise expiry minus served time, floored at 0;
         * otherwise a heuristic based on the last-modified date.
         */
        private long computeFreshness() {
            CacheControl cacheControl = this.cacheResponse.cacheControl();
            if (cacheControl.maxAgeSeconds() != -1) {
                return TimeUnit.SECONDS.toMillis(cacheControl.maxAgeSeconds());
            }
            if (this.expires != null) {
                long servedMillis;
                if (this.servedDate != null) {
                    servedMillis = this.servedDate.getTime();
                } else {
                    servedMillis = this.receivedResponseMillis;
                }
                long delta = this.expires.getTime() - servedMillis;
                return delta > 0 ? delta : 0;
            } else if (this.lastModifiedDate == null || this.cacheResponse.request().url().query() != null) {
                return 0;
            } else {
                long servedMillis;
                if (this.servedDate != null) {
                    servedMillis = this.servedDate.getTime();
                } else {
                    servedMillis = this.sentRequestMillis;
                }
                long delta = servedMillis - this.lastModifiedDate.getTime();
                // One tenth of the time between last modification and serving: served 100000 ms
                // after modification gives 10000 ms.
                return delta > 0 ? delta / 10 : 0;
            }
        }

        /**
         * Checks run in a fixed order: no cached copy, HTTPS without a recorded handshake, not
         * cacheable, request no-cache or headers found by hasConditions; each sends the plain
         * request. An immutable response is then served from cache without any age check.
         */
        private CacheStrategy getCandidate() {
            if (this.cacheResponse == null) {
                return new CacheStrategy(this.request, null);
            }
            // A cached HTTPS response without handshake data cannot be reused for an HTTPS
            // request.
            if (this.request.isHttps() && this.cacheResponse.handshake() == null) {
                return new CacheStrategy(this.request, null);
            }
            if (!CacheStrategy.isCacheable(this.cacheResponse, this.request)) {
                return new CacheStrategy(this.request, null);
            }
            CacheControl requestCaching = this.request.cacheControl();
            if (requestCaching.noCache() || hasConditions(this.request)) {
                return new CacheStrategy(this.request, null);
            }
            CacheControl responseCaching = this.cacheResponse.cacheControl();
            if (responseCaching.immutable()) {
                return new CacheStrategy(null, this.cacheResponse);
            }
            long ageMillis = computeAge();
            long freshMillis = computeFreshness();
            // A request max-age can only shorten the response's freshness, never extend it.
            if (requestCaching.maxAgeSeconds() != -1) {
                freshMillis = Math.min(freshMillis, TimeUnit.SECONDS.toMillis(requestCaching.maxAgeSeconds()));
            }
            long minFreshMillis = 0;
            if (requestCaching.minFreshSeconds() != -1) {
                minFreshMillis = TimeUnit.SECONDS.toMillis(requestCaching.minFreshSeconds());
            }
            long maxStaleMillis = 0;
            // Must-revalidate on the response disables the request's max-stale allowance.
            if (!responseCaching.mustRevalidate() && requestCaching.maxStaleSeconds() != -1) {
                maxStaleMillis = TimeUnit.SECONDS.toMillis(requestCaching.maxStaleSeconds());
            }
            if (!responseCaching.noCache()) {
                // Served from cache while age plus min-fresh is below freshness plus max-stale.
                // Example: age 120 s, fresh 100 s, max-stale 30 s: 120 < 130, so the cached copy
                // is used.
                long freshnessLifetime = minFreshMillis + ageMillis;
                if (freshnessLifetime < maxStaleMillis + freshMillis) {
                    Response.Builder result = this.cacheResponse.newBuilder();
                    // Here the copy is past its freshness (120 >= 100 in the example) but within
                    // max-stale, so an extra header pair is added.
                    if (freshnessLifetime >= freshMillis) {
                        result.addHeader(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                    }
                    // 86400000 ms is one day; the second header pair is added only when a
                    // heuristically fresh response is older than that.
                    if (ageMillis > 86400000 && usesHeuristicFreshness()) {
                        result.addHeader(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                    }
                    return new CacheStrategy(null, result.build());
                }
            }
            String conditionName;
            String conditionValue;
            // The validator is taken from the entity tag first, then the last-modified value, then
            // the served date; with none of them the plain request is sent.
            if (this.etag != null) {
                conditionName = XorCodec.xorToString(new byte[]{}, "");
                conditionValue = this.etag;
            } else if (this.lastModifiedDate != null) {
                conditionName = XorCodec.xorToString(new byte[]{}, "");
                conditionValue = this.lastModifiedString;
            } else if (this.servedDate == null) {
                return new CacheStrategy(this.request, null);
            } else {
                conditionName = XorCodec.xorToString(new byte[]{}, "");
                conditionValue = this.servedDateString;
            }
            Headers.Builder conditionalRequestHeaders = this.request.headers().newBuilder();
            Internal.addHeaderLenient(conditionalRequestHeaders, conditionName, conditionValue);
            // Both fields are set so the caller can send the conditional request and fall back to
            // the cached copy.
            return new CacheStrategy(this.request.newBuilder().headers(conditionalRequestHeaders.build()).build(), this.cacheResponse);
        }

        /**
         * True when freshness came from neither a response max-age nor an expiry date.
         */
        private boolean usesHeuristicFreshness() {
            return this.cacheResponse.cacheControl().maxAgeSeconds() == -1 && this.expires == null;
        }

        /**
         * If the candidate needs the network but the request is marked only-if-cached, returns a
         * strategy with both fields null.
         */
        public CacheStrategy get() {
            CacheStrategy candidate = getCandidate();
            if (candidate.networkRequest == null || !this.request.cacheControl().onlyIfCached()) {
                return candidate;
            }
            return new CacheStrategy(null, null);
        }
    }

    /**
     * Package-private; strategies are normally produced through Factory.get.
     */
    CacheStrategy(Request networkRequest, Response cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    /**
     * Status 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 are always storable. 302 and
     * 307 are storable under the condition below, and any other code is rejected. A no-store
     * directive on either the response or the request then rejects any status.
     */
    public static boolean isCacheable(Response response, Request request) {
        boolean cacheableCode = response.code() == 200 || response.code() == 410 || response.code() == 414 || response.code() == 501 || response.code() == 203 || response.code() == 204;
        if (!cacheableCode) {
            if (response.code() == 307 || response.code() == 302) {
                // Redirects are only stored when they carry explicit freshness or visibility information.
                if (response.header(XorCodec.xorToString(new byte[]{}, "")) == null
                        && response.cacheControl().maxAgeSeconds() == -1
                        && !response.cacheControl().isPublic()
                        && !response.cacheControl().isPrivate()) {
                    return false;
                }
            } else if (response.code() != 308 && response.code() != 404 && response.code() != 405) {
                switch (response.code()) {
                    case 300:
                    case 301:
                        break;
                    default:
                        return false;
                }
            }
        }
        if (response.cacheControl().noStore() || request.cacheControl().noStore()) {
            return false;
        }
        return true;
    }
}
