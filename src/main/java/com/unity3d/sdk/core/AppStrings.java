package com.unity3d.sdk.core;

public class AppStrings {

    @x0.d_2("")
    public String primary;

    @x0.d_2("")
    public String secondary;

    @x0.d_2("")
    public String tertiary;

    @x0.d_2("")
    public String quaternary;

    @x0.d_2("")
    public String quinary;
}
