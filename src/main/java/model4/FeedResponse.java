/*
 * Response type whose payload is a single Feed, which declares no fields.
 */
package model4;

import api.ApiResult;

public class FeedResponse extends ApiResult<FeedResponse.Feed> {
    public class Feed {
    }
}
