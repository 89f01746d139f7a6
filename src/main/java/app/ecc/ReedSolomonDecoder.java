/*
 * Corrects errors in place in an array of codewords over GF(929), reading the array as a
 * polynomial whose first codeword is the highest coefficient. decode computes twoS syndromes and
 * runs runEuclid on x^twoS and the syndrome polynomial to get the error locator sigma and the
 * evaluator omega. findErrorLocations then tests every nonzero field element as a root of sigma,
 * and findErrorMagnitudes applies Forney's formula to each location. The steps signal undecodable
 * input by throwing ChecksumException.
 */
package app.ecc;

import com.google.zxing.ChecksumException;

/**
* Implements Reed-Solomon decoding, as the name implies.
*/
public final class ReedSolomonDecoder {

    private final GaloisField field;

    public ReedSolomonDecoder() {
        this.field = GaloisField.PRIME_FIELD;
    }

    /**
    * Decodes given set of received codewords, which include both data and error-correction
    * codewords. Really, this means it uses Reed-Solomon to detect and correct errors, in-place,
    * in the input.
    *
    * @param received data and error-correction codewords
    * @param twoS number of error-correction codewords available
    * @param erasures locations of erasures
    * @return the number of errors corrected
    * @throws ChecksumException if decoding fails for any reason
    */
    public int decode(int[] received, int twoS, int[] erasures) throws ChecksumException {
        GaloisPoly receivedPoly = new GaloisPoly(field, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean hasError = false;
        int errorCount = 0;
        int len = twoS;
        int power = twoS;
        // len runs from twoS down to 1 and evaluates the received polynomial at 3^len, storing it
        // at index twoS-len. For twoS = 2, index 0 gets r(9) and index 1 gets r(3), so the highest
        // power lands first.
        while (len > 0) {
            int tmp2 = field.exp(len);
            int eval0 = receivedPoly.evaluateAt(tmp2);
            syndromeCoefficients[power - len] = eval0;
            // Any nonzero syndrome means the array is not a valid codeword.
            if (eval0 != 0) hasError = true;
            len--;
        }
        // When all syndromes are zero, received is left unchanged and zero corrections are
        // reported.
        if (!hasError) {
            errorCount = 0;
        } else {
            GaloisPoly askPoly = field.getOne();
            if (erasures != null) {
                int nPositions = received.length;
                int cnt = 0;
                while (cnt < erasures.length) {
                    int gfPos = field.exp(nPositions - 1 - erasures[cnt]);
                    int[] tmpCoeffs = new int[]{field.subtract(0, gfPos), 1};
                    GaloisPoly base2 = new GaloisPoly(field, tmpCoeffs);
                    askPoly = askPoly.multiply(base2);
                    cnt++;
                }
            }
            GaloisPoly syndrome = new GaloisPoly(field, syndromeCoefficients);
            // Runs Euclid on x^twoS and the syndrome polynomial, stopping once the remainder
            // degree drops below twoS/2; this yields sigma and omega.
            GaloisPoly[] sigmaOmega = runEuclid(field.monomial(twoS, 1), syndrome, twoS);
            GaloisPoly sigma = sigmaOmega[0];
            GaloisPoly omega = sigmaOmega[1];
            int[] error = findErrorLocations(sigma);
            int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, error);
            int cnt = 0;
            while (cnt < error.length) {
                // Each located value is 3^k, where k counts positions from the last codeword, so
                // the array index is length-1-k. A negative index means the location falls outside
                // the codewords.
                int cntTmp = received.length - 1 - field.log(error[cnt]);
                if (cntTmp < 0) throw ChecksumException.getChecksumInstance();
                // Subtracting the magnitude mod 929 restores the codeword at that position.
                received[cntTmp] = field.subtract(received[cntTmp], errorMagnitudes[cnt]);
                cnt++;
            }
            errorCount = error.length;
        }
        return errorCount;
    }

    /**
     * Runs the extended Euclidean algorithm and tracks in t only the multiplier of the
     * lower-degree input. It stops when the current remainder's degree falls below R/2.
     */
    private GaloisPoly[] runEuclid(GaloisPoly a, GaloisPoly b, int R) throws ChecksumException {
        // Ensures that a starts as the polynomial of higher or equal degree.
        if (a.getDegree() < b.getDegree()) {
            GaloisPoly e2 = b;
            b = a;
            a = e2;
        }

        // tLast and t start as 0 and 1, the multipliers of the two starting polynomials; the swap
        // at the top of the loop shifts them forward each round.
        GaloisPoly tLast = field.getZero();
        GaloisPoly t = field.getOne();
        while (true) {
            // a becomes the current divisor, b the polynomial to divide
            GaloisPoly e2 = b;
            b = a;
            a = e2;
            GaloisPoly tLastLast = tLast;
            tLast = t;
            // Once the remainder degree is under R/2, tLast is sigma and a is omega, both up to a
            // common scale.
            if (a.getDegree() < R / 2) {
                break;
            }
            // A zero remainder before that point means no locator of the needed degree exists.
            if (a.isZero()) {
                throw ChecksumException.getChecksumInstance();
            }
            GaloisPoly quotient = field.getZero();
            int denominatorLeadingTerm = a.getCoefficient(a.getDegree());
            int dltInverse = field.inverse(denominatorLeadingTerm);
            // Long division: each pass cancels the leading term of b with scale*x^degreeDiff times
            // a and adds that monomial to the quotient, until b is the remainder.
            while (b.getDegree() >= a.getDegree() && !b.isZero()) {
                int degreeDiff = b.getDegree() - a.getDegree();
                int scale = field.multiply(b.getCoefficient(b.getDegree()), dltInverse);
                quotient = quotient.add(field.monomial(degreeDiff, scale));
                b = b.subtract(a.multiplyByMonomial(degreeDiff, scale));
            }
            // Computes the new multiplier as tLastLast - quotient*tLast, the usual extended Euclid
            // recurrence.
            t = quotient.multiply(tLast).subtract(tLastLast).negate();
        }
        int sigmaTildeAtZero = tLast.getCoefficient(0);
        // Normalising needs sigma(0) = 1, and a zero constant term cannot be scaled to 1.
        if (sigmaTildeAtZero == 0) {
            throw ChecksumException.getChecksumInstance();
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        // Both polynomials are scaled by the same inverse, so omega stays consistent with sigma.
        return new GaloisPoly[]{tLast.multiplyByScalar(inverse), a.multiplyByScalar(inverse)};
    }

    /**
     * Finds the roots of the locator by testing every nonzero field element in order, and returns
     * their inverses; each inverse is 3^k for an error k positions from the end.
     */
    private int[] findErrorLocations(GaloisPoly errorLocator) throws ChecksumException {
        int numErrors = errorLocator.getDegree();
        if (numErrors < 1) {
            // the syndromes are not all zero, so an error locator without roots can place no error
            throw ChecksumException.getChecksumInstance();
        }
        int[] result = new int[numErrors];
        int e = 0;
        // Stops early once it has found as many roots as the locator's degree.
        for (int i = 1; i < field.getSize() && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                result[e] = field.inverse(i);
                e++;
            }
        }
        // Fewer roots than the degree means the locator does not split into distinct positions, so
        // the errors cannot be corrected.
        if (e != numErrors) {
            throw ChecksumException.getChecksumInstance();
        }
        return result;
    }

    private int[] findErrorMagnitudes(GaloisPoly errorEvaluator, GaloisPoly errorLocator, int[] errorLocations) {
        int errorLocatorDegree = errorLocator.getDegree();
        // Builds the formal derivative: the coefficient of x^(i-1) is i times that of x^i, stored
        // highest first at index degree-i. E.g. sigma = 1 + 4x + 2x^2 gives sigma' = 4 + 4x,
        // stored as {4, 4}.
        int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
        for (int i = 1; i <= errorLocatorDegree; i++) {
            formalDerivativeCoefficients[errorLocatorDegree - i] = field.multiply(i, errorLocator.getCoefficient(i));
        }
        GaloisPoly formalDerivative = new GaloisPoly(field, formalDerivativeCoefficients);
        int s4 = errorLocations.length;
        int[] result = new int[s4];
        int i = 0;
        while (i < s4) {
            int xiInverse = field.inverse(errorLocations[i]);
            // Applies Forney's formula, e = -omega(X^-1) / sigma'(X^-1), with the division done as
            // a multiplication by an inverse.
            int numerator = field.subtract(0, errorEvaluator.evaluateAt(xiInverse));
            int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
            result[i] = field.multiply(numerator, denominator);
            i++;
        }
        return result;
    }
}
