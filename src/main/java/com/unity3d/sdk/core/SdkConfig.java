/*
 * Holds four public string fields, each tied by a FieldAlias annotation to its own serialized
 * name.
 */
package com.unity3d.sdk.core;

import serialization.FieldAlias;

public class SdkConfig {
    @FieldAlias("a57fd639dc8fd1ed-18472178")
    public String keyOne;

    @FieldAlias("48a7be205a3a4020-18472178")
    public String keyTwo;

    @FieldAlias("562dd43e5585f58d-18472178")
    public String keyThree;

    @FieldAlias("5f9686f9e9818b9286662430a47b42ec-18472178")
    public String keyFour;
}
