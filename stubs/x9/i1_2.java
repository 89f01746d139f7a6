// Stand-in for a non-public kotlin-stdlib part that the facade g1_2 extends; nothing calls a member of it.
package x9;

class i1_2 {
}
