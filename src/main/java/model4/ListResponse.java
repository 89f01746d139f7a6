package model4;

import api.ApiResult;
import mapping.FieldAlias;

public class ListResponse extends ApiResult<ListResponse.Entry> {
    public class Entry {
        @FieldAlias("")
        public long timestamp;
    }
}
