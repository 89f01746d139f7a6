/*
 * A plain holder of five public strings, each carrying a FieldAlias annotation from the imported
 * serialization package.
 */
package com.unity3d.sdk.core;

import serialization.FieldAlias;

public class AppStrings {

    @FieldAlias("")
    public String primary;

    @FieldAlias("")
    public String secondary;

    @FieldAlias("")
    public String tertiary;

    @FieldAlias("")
    public String quaternary;

    @FieldAlias("")
    public String quinary;
}
