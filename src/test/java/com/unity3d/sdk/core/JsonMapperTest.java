package com.unity3d.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import model4.DetailResponse;
import model4.ProfileResponse;

import org.junit.Test;

public class JsonMapperTest {

    @Test
    public void aliasIsTheKeyAndEmptyAliasMeansTheFieldName() {
        SdkConfig config = new SdkConfig();
        config.keyOne = "sku";
        String json = JsonMapper.getInstance().toJson(config);
        assertTrue(json, json.contains("\"a57fd639dc8fd1ed-18472178\":\"sku\""));
        assertFalse(json, json.contains("keyOne"));
        assertEquals("sku", JsonMapper.getInstance().fromJson(json, SdkConfig.class).keyOne);

        AppStrings strings = JsonMapper.getInstance().fromJson("{\"primary\":\"p\"}", AppStrings.class);
        assertEquals("p", strings.primary);
    }

    @Test
    public void readsNestedAndNonStaticInnerModels() {
        ProfileResponse response = JsonMapper.getInstance().fromJson(
                "{\"code\":3,\"message\":\"m\",\"payload\":{\"accounts\":[{\"id\":7,\"avatar\":{\"url\":\"u\"}}]}}",
                ProfileResponse.class);
        assertEquals(3, response.code);
        assertEquals("m", response.message);
        assertEquals(7, response.payload.accounts.get(0).id);
        assertEquals("u", response.payload.accounts.get(0).avatar.url);

        DetailResponse detail = JsonMapper.getInstance().fromJson("{\"payload\":{\"option\":{\"key\":\"k\",\"maxValue\":5}}}", DetailResponse.class);
        assertEquals("k", detail.payload.option.key);
        assertEquals(1, detail.payload.option.minValue);
        assertEquals(5, detail.payload.option.maxValue);
        assertTrue(JsonMapper.getInstance().fromJson("{\"enabled\":true}", DetailResponse.Detail.class).enabled);
    }
}
