// Stand-in for kotlin-stdlib's non-public part of kotlin.LazyKt; its members are in e0_2.
package x9;

class f0_2 extends e0_2 {
}
