// Stand-in for a non-public kotlin-stdlib part that the facade k0_2 extends; nothing calls a member of it.
package x9;

class p0_2 {
}
