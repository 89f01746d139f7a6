package com.unity3d.sdk.core;

@w1.c_2
public class GameGlideModule extends p2.a_2 {

    @Override
    public boolean a() {
        return false;
    }
}
