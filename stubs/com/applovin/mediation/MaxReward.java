// Stand-in for AppLovin MAX: the reward handed to onUserRewarded (the code reads none of it).
package com.applovin.mediation;

public class MaxReward {
}
