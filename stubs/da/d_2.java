// Stand-in for kotlin-stdlib's non-public part of kotlin.comparisons.ComparisonsKt; its members are in b_2 and c_2.
package da;

class d_2 extends c_2 {
}
