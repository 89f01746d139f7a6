/*
 * Provides arithmetic modulo the prime 929, using 3 as the generator. The constructor fills an
 * exponent table, expTable[i] = 3^i mod 929, and a logarithm table that inverts it. multiply and
 * inverse then work as sums and differences of logarithms modulo 928. The shared PRIME_FIELD
 * instance also caches the constant polynomials zero and one, which GaloisPoly and the decoder
 * reuse.
 */
package app.ecc;

/**
* <p>Arithmetic over the prime field GF(size), using exponent and logarithm tables.</p>
*/
public final class GaloisField {
    public static final GaloisField PRIME_FIELD = new GaloisField(929, 3);
    private final int size;
    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zero;
    private final GaloisPoly one;

    private GaloisField(int size, int generator) {
        int i;
        int x = 1;
        this.size = size;
        this.expTable = new int[size];
        this.logTable = new int[size];
        for (i = 0; i < size; ++i) {
            this.expTable[i] = x;
            // Each entry is the previous one times the generator, reduced mod size: 1, 3, 9, 27,
            // and so on for the shared field.
            x = x * generator % size;
        }
        i = 0;
        // Fills only size-1 entries, because exponents are taken modulo size-1. Log of 0 has no
        // meaning, and log() rejects it.
        while (i < size - 1) {
            this.logTable[this.expTable[i]] = i++;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        this.one = new GaloisPoly(this, new int[]{1});
    }

    GaloisPoly getOne() {
        return this.one;
    }

    GaloisPoly monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }
        int[] coefficients = new int[degree + 1];
        // Coefficients are stored highest degree first, so index 0 holds the leading term and the
        // degree zeros follow it; e.g. monomial(2, 5) is {5, 0, 0}.
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    GaloisPoly getZero() {
        return this.zero;
    }

    int subtract(int a, int b) {
        return (a + this.size - b) % this.size;
    }

    int add(int a, int b) {
        return (a + b) % this.size;
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return this.logTable[a];
    }

    int exp(int a) {
        return this.expTable[a];
    }

    int multiply(int a, int b) {
        if (a != 0 && b != 0) {
            // Adds the logarithms modulo size-1 and maps the sum back through expTable, since the
            // nonzero elements form a multiplicative group of that order.
            return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
        }
        return 0;
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Uses a^-1 = g^(size-1-log a): the exponents of a and its inverse add up to size-1, which
        // maps back to 1.
        return this.expTable[this.size - this.logTable[a] - 1];
    }

    int getSize() {
        return this.size;
    }
}
