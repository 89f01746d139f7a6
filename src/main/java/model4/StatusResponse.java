package model4;

import api.ApiResult;

public class StatusResponse extends ApiResult<StatusResponse.Status> {
    public class Status {

    }
}
