// Stands in for OkHttp 3's StreamAllocation (a call's hold on its connection), which OkHttp 4 no longer has;
// net.braretro.NetworkEngine only names the type in its hook signatures.
package rb;

public final class b_2 {
}
