/*
 * Polynomial over a zxing GenericGF field, with coefficients stored highest degree first, so index
 * 0 holds the leading term. The constructor strips leading zeros, which lets isZero and
 * getCoefficient rely on index 0 and the array length. Each arithmetic method that takes another
 * polynomial checks that both share one field. New coefficient arrays go back through that
 * constructor, so results stay normalized.
 */
package app.polynomial;

import com.google.zxing.common.reedsolomon.GenericGF;

public final class GenericGFPoly {
    public final int[] coefficients;
    public final GenericGF field;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        // An empty array is rejected, since every method reads index 0.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // strip leading zero coefficients
        int i = 1;
        while (i < length && coefficients[i] == 0) {
            i++;
        }
        // Every entry was 0, so the zero polynomial is stored as the single element {0}; by
        // contrast {0,0,3,5} becomes {3,5} below.
        if (i == length) {
            this.coefficients = new int[]{0};
            return;
        }
        int[] trimmed = new int[length - i];
        this.coefficients = trimmed;
        System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
    }

    public boolean isZero() {
        return this.coefficients[0] == 0;
    }

    /**
     * Degree d sits at index length-1-d: for {3,5}, degree 0 gives 5 and degree 1 gives 3; a
     * degree beyond the array throws ArrayIndexOutOfBoundsException.
     */
    public int getCoefficient(int degree) {
        int[] ownCoefficients = this.coefficients;
        return ownCoefficients[(ownCoefficients.length - 1) - degree];
    }

    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] ownCoefficients = this.coefficients;
        // At 1 every power of x is 1, so the value is the field sum of all coefficients.
        if (a == 1) {
            int sum = 0;
            for (int coefficient : ownCoefficients) {
                sum = GenericGF.addOrSubtract(sum, coefficient);
            }
            return sum;
        }
        // Other points use Horner's rule: for {3,5,7} the result is (3·a + 5)·a + 7, with field
        // multiply and add.
        int result = ownCoefficients[0];
        int length = ownCoefficients.length;
        for (int i = 1; i < length; i++) {
            result = GenericGF.addOrSubtract(this.field.multiply(a, result), ownCoefficients[i]);
        }
        return result;
    }

    public GenericGFPoly addOrSubtract(GenericGFPoly other) {
        int[] smaller;
        GenericGF otherField = other.field;
        GenericGF gf = this.field;
        if (!gf.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero()) {
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] ownCoefficients = this.coefficients;
            int[] larger = other.coefficients;
            // After the swap, larger names the longer array. Its extra high-degree terms are
            // copied as they are, and the rest are added aligned at the constant end: with lengths
            // 4 and 2, lengthDiff is 2, so sum[2] and sum[3] add the smaller's index 0 and 1.
            if (ownCoefficients.length > larger.length) {
                int[] swap = ownCoefficients;
                smaller = larger;
                larger = swap;
            } else {
                smaller = ownCoefficients;
            }
            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sum[i] = GenericGF.addOrSubtract(smaller[i - lengthDiff], larger[i]);
            }
            // The constructor trims leading terms that cancelled to zero.
            return new GenericGFPoly(gf, sum);
        }
    }

    public GenericGFPoly multiplyByScalar(int scalar) {
        GenericGF gf = this.field;
        // Scalar 0 yields the field's zero polynomial and 1 returns this object unchanged.
        if (scalar == 0) {
            return gf.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int[] ownCoefficients = this.coefficients;
        int length = ownCoefficients.length;
        int[] product = new int[length];
        for (int i = 0; i < length; i++) {
            product[i] = gf.multiply(ownCoefficients[i], scalar);
        }
        return new GenericGFPoly(gf, product);
    }

    public GenericGFPoly multiply(GenericGFPoly other) {
        GenericGF otherField = other.field;
        GenericGF gf = this.field;
        if (!gf.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero() || other.isZero()) {
            return gf.getZero();
        } else {
            int[] ownCoefficients = this.coefficients;
            int length = ownCoefficients.length;
            int[] otherCoefficients = other.coefficients;
            int otherLength = otherCoefficients.length;
            // Degrees add, so the lengths add minus one: lengths 3 and 2 (degrees 2 and 1) give
            // length 4, degree 3.
            int[] product = new int[((length + otherLength) - 1)];
            for (int i = 0; i < length; i++) {
                int coefficient = ownCoefficients[i];
                for (int j = 0; j < otherLength; j++) {
                    int index = i + j;
                    // Term i times term j lands at index i+j, accumulated with field addition
                    // since several pairs share an index.
                    product[index] = GenericGF.addOrSubtract(product[index], gf.multiply(coefficient, otherCoefficients[j]));
                }
            }
            return new GenericGFPoly(gf, product);
        }
    }

    /**
     * Multiplies by coefficient·x^degree: the scaled terms fill the front and the last degree
     * entries stay 0, so {3,5} with degree 2 gives {3c,5c,0,0}.
     */
    public GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GenericGF gf = this.field;
        if (coefficient == 0) {
            return gf.getZero();
        }
        int[] ownCoefficients = this.coefficients;
        int length = ownCoefficients.length;
        int[] product = new int[(degree + length)];
        for (int i = 0; i < length; i++) {
            product[i] = gf.multiply(ownCoefficients[i], coefficient);
        }
        return new GenericGFPoly(gf, product);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder((this.coefficients.length - 1) * 8);
        int degree = this.coefficients.length;
        while (true) {
            degree--;
            if (degree < 0) {
                return sb.toString();
            }
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    sb.append(" - ");
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is written only for the constant term; others appear as a^k
                // with k from field.log, so {1,0,c} with log(c) = 3 prints "x^2 + a^3".
                if (degree == 0 || coefficient != 1) {
                    int log = this.field.log(coefficient);
                    if (log == 0) {
                        sb.append('1');
                    } else if (log == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(log);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
    }
}
