/*
 * Response type whose payload is one Entry holding only a timestamp.
 */
package model4;

import api.ApiResult;
import serialization.FieldAlias;

public class ListResponse extends ApiResult<ListResponse.Entry> {
    public class Entry {
        @FieldAlias("")
        public long timestamp;
    }
}
