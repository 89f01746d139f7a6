/*
 * Holds a polynomial over the field as a coefficient array ordered from the highest degree down.
 * The constructor normalises it so that index 0 is nonzero unless the polynomial is the
 * single-element zero. Each arithmetic method first checks that both operands share one field. It
 * then works coefficient by coefficient through GaloisField.add and multiply, and returns either a
 * fresh instance or one of its inputs. Degree is the array length minus one, so getCoefficient
 * reverses the index and isZero only needs to test the leading entry.
 */
package app.ecc;

/**
* <p>Represents a polynomial whose coefficients are elements of a GF.
* Instances of this class are immutable.</p>
*
*/
final class GaloisPoly {

    private final GaloisField field;
    private final int[] coefficients;

    GaloisPoly(GaloisField field, int[] coefficients) {
        int coefficientsLength;
        int firstNonZero;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        coefficientsLength = coefficients.length;
        // An array of one element, or one with a nonzero leading entry, is kept as given; the
        // array is stored as is, not copied.
        if (coefficientsLength <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // strip leading zero coefficients
        for (firstNonZero = 1; firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0; firstNonZero++) {
        }
        // All-zero input collapses to {0}, the canonical zero, so getDegree gives 0 and isZero
        // holds.
        if (firstNonZero == coefficientsLength) {
            this.coefficients = new int[]{0};
            return;
        }
        // Copies from the first nonzero entry onward, so e.g. {0, 0, 4, 7} becomes {4, 7}, of
        // degree 1.
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
    }

    int[] getCoefficients() {
        return this.coefficients;
    }

    int getDegree() {
        return this.coefficients.length - 1;
    }

    boolean isZero() {
        // Testing index 0 is enough because normalisation leaves a leading zero only in the
        // single-element zero polynomial.
        return this.coefficients[0] == 0;
    }

    GaloisPoly negate() {
        int size = this.coefficients.length;
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            // Computes 0 - c mod size, the additive inverse; e.g. 5 becomes 924 in GF(929).
            result[i] = field.subtract(0, this.coefficients[i]);
        }
        return new GaloisPoly(field, result);
    }

    @Override
    public String toString() {
        int deg;
        int coeff;
        StringBuilder result = new StringBuilder(getDegree() * 8);
        // Prints terms from the highest degree down and skips zero coefficients; a coefficient of
        // 1 is printed only for the constant term.
        for (deg = getDegree(); deg >= 0; deg--) {
            coeff = getCoefficient(deg);
            if (coeff != 0) {
                if (coeff < 0) {
                    result.append(" - ");
                    coeff = -coeff;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (deg == 0 || coeff != 1) {
                    result.append(coeff);
                }
                if (deg != 0) {
                    if (deg == 1) {
                        result.append('x');
                    } else {
                        result.append("");
                        result.append(deg);
                    }
                }
            }
        }
        return result.toString();
    }

    int evaluateAt(int a) {
        int i;
        int result;
        // At 0 only the constant term survives, and it is read from the last array entry.
        if (a == 0) {
            result = getCoefficient(0);
        } else if (a == 1) {
            result = 0;
            for (int coefficient : this.coefficients) {
                result = field.add(result, coefficient);
            }
        } else {
            // Uses Horner's rule from the leading coefficient, result = result*a + next; e.g. {2,
            // 3} at a = 5 gives 2*5 + 3 = 13.
            result = this.coefficients[0];
            for (i = 1; i < this.coefficients.length; i++) {
                result = field.add(field.multiply(a, result), this.coefficients[i]);
            }
        }
        return result;
    }

    int getCoefficient(int degree) {
        // Degree counts from the end of the array, so getCoefficient(0) is the last entry.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    GaloisPoly subtract(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        // Subtracting zero returns this unchanged and skips building a negated copy.
        if (other.isZero()) {
            return this;
        }
        return add(other.negate());
    }

    GaloisPoly multiply(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (!isZero() && !other.isZero()) {
            int i;
            int j;
            int length = this.coefficients.length;
            int otherLength = other.coefficients.length;
            // A product of lengths m and n has m+n-1 coefficients. Entry i of this times entry j
            // of other adds into index i+j, which fits the highest-first order because degrees
            // add.
            int[] product = new int[(length + otherLength) - 1];
            for (i = 0; i < length; i++) {
                int aCoeff = this.coefficients[i];
                for (j = 0; j < otherLength; j++) {
                    int k = i + j;
                    product[k] = this.field.add(product[k], this.field.multiply(aCoeff, other.coefficients[j]));
                }
            }
            return new GaloisPoly(this.field, product);
        }
        // If either factor is zero, the result is the field's shared zero polynomial.
        return this.field.getZero();
    }

    GaloisPoly multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return this.field.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int size = this.coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = this.field.multiply(this.coefficients[i], scalar);
        }
        return new GaloisPoly(this.field, product);
    }

    GaloisPoly add(GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero()) {
            return other;
        }
        if (!other.isZero()) {
            int[] largerCoefficients = this.coefficients;
            int[] smallerCoefficients2 = other.coefficients;
            // Swaps so that largerCoefficients is the longer array; when the lengths are equal the
            // swap does not change the sum.
            if (largerCoefficients.length <= smallerCoefficients2.length) {
                int[] temp = largerCoefficients;
                largerCoefficients = smallerCoefficients2;
                smallerCoefficients2 = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            // The arrays align at their low-degree ends, so the first lengthDiff entries of the
            // longer one have no partner and are copied as they are; e.g. {1, 2, 3} + {4, 5} gives
            // {1, 6, 8}.
            int lengthDiff = largerCoefficients.length - smallerCoefficients2.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            int i = lengthDiff;
            while (i < largerCoefficients.length) {
                sumDiff[i] = field.add(smallerCoefficients2[i - lengthDiff], largerCoefficients[i]);
                i++;
            }
            return new GaloisPoly(this.field, sumDiff);
        }
        return this;
    }

    GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }
        int size = this.coefficients.length;
        // Appending degree zeros at the low end multiplies by x^degree after each coefficient is
        // scaled; e.g. {2, 1} times 3x^2 gives {6, 3, 0, 0}.
        int[] product = new int[degree + size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(this.coefficients[i], coefficient);
        }
        return new GaloisPoly(field, product);
    }
}
