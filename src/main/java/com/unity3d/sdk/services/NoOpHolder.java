package com.unity3d.sdk.services;

public class NoOpHolder {}
