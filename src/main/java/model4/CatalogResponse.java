/*
 * Response type whose payload is a single CatalogItem, which declares no fields.
 */
package model4;

import api.ApiResult;

public class CatalogResponse extends ApiResult<CatalogResponse.CatalogItem> {

    public class CatalogItem {

    }
}
