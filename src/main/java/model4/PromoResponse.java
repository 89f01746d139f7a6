package model4;

import api.ApiResult;

public class PromoResponse extends ApiResult<PromoResponse.Promo> {
    public class Promo {

    }
}
