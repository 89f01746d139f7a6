// Stand-in for the network-optimisation SDK's switch listener
// (com.unity3d.sdk.core.netopt.netopt.listener.NetOptListener).
package com.unity3d.sdk.core.netopt.netopt.listener;

public interface NetOptListener {

    void a(boolean status);
}
