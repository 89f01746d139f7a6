// Stand-in for AppLovin MAX: the configuration handed to the initialisation listener (the code reads none of it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
