/*
 * Represents a polynomial over a zxing ModulusGF field, with coefficients stored highest degree
 * first and leading zeros removed. All coefficient arithmetic goes through the field's add,
 * subtract and multiply, and each two-operand operation requires both operands to use an equal
 * field. Results are new instances, except where a zero or unit shortcut returns an existing one.
 */
package app.poly;

import com.google.zxing.pdf417.decoder.ec.ModulusGF;

public final class ModulusPoly {
    public final ModulusGF field;
    /**
     * Index 0 holds the highest-degree term, so {2, 0, 3} is 2x^2 + 3. After construction, index 0
     * is non-zero unless the array is exactly {0}.
     */
    public final int[] coefficients;

    public ModulusPoly(ModulusGF field, int[] coefficients) {
        // An empty array is rejected. An array of length one, or without a leading zero, is kept
        // as given rather than copied, so later changes by the caller show through.
        if (coefficients.length == 0)
            throw new IllegalArgumentException();

        this.field = field;
        final int coefficientsLength = coefficients.length;
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            // Counts leading zeros: {0, 0, 5, 1} gives firstNonZero 2 and stores {5, 1}, while an
            // all-zero array becomes {0}.
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0)
                firstNonZero++;

            if (firstNonZero == coefficientsLength)
                this.coefficients = new int[]{0};
            else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else
            this.coefficients = coefficients;
    }

    public int getCoefficient(int degree) {
        // Reads from the end because index 0 is the highest degree; with {2, 0, 3}, degree 0 gives
        // 3 and degree 2 gives 2. A degree outside 0 to the polynomial's degree throws
        // ArrayIndexOutOfBoundsException.
        return coefficients[coefficients.length - 1 - degree];
    }

    public boolean isZero() {
        // Correct only because the constructor strips leading zeros, leaving the zero polynomial
        // as {0}.
        return coefficients[0] == 0;
    }

    public int evaluateAt(int x) {
        if (x == 0)
            // Just return the x^0 coefficient
            return getCoefficient(0);

        final ModulusGF field = this.field;
        if (x == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int i = 0; i < coefficients.length; i++) {
                result = field.add(result, coefficients[i]);
            }
            return result;
        }
        // Horner's rule from the highest term: for {2, 0, 3} it computes (2 times x plus 0) times
        // x plus 3, all in field arithmetic.
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++)
            result = field.add(field.multiply(x, result), coefficients[i]);

        return result;
    }

    public ModulusPoly multiplyByScalar(int scalar) {
        final ModulusGF field = this.field;
        // Scalar 0 returns the field's zero and 1 returns this instance; otherwise each
        // coefficient is multiplied in the field and the constructor normalizes the result.
        if (scalar == 0)
            return field.getZero();
        if (scalar == 1)
            return this;

        final int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++)
            product[i] = field.multiply(coefficients[i], scalar);

        return new ModulusPoly(field, product);
    }

    public ModulusPoly multiply(ModulusPoly other) {
        final ModulusGF field = this.field;
        if (!field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");

        if (isZero() || other.isZero())
            return field.getZero();

        final int[] aCoefficients = this.coefficients;
        final int aLength = aCoefficients.length;
        final int[] bCoefficients = other.coefficients;
        final int bLength = bCoefficients.length;
        // Term i+j collects a_i times b_j, so lengths 3 and 2 (degrees 2 and 1) give a 4-slot
        // product of degree 3.
        final int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            final int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = field.add(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new ModulusPoly(field, product);
    }

    public ModulusPoly subtract(ModulusPoly other) {
        final ModulusGF field = other.field;
        if (!this.field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");

        if (other.isZero())
            return this;

        // Add the negated polynomial
        final int[] otherCoefficients = other.coefficients;
        final int[] negated = new int[otherCoefficients.length];
        for (int i = 0; i < otherCoefficients.length; i++)
            negated[i] = field.subtract(0, otherCoefficients[i]);

        return add(new ModulusPoly(field, negated));
    }

    public ModulusPoly add(ModulusPoly other) {
        final ModulusGF field = this.field;
        if (!field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");

        if (isZero())
            return other;
        if (other.isZero())
            return this;

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            final int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        final int[] sumDiff = new int[largerCoefficients.length];
        // Aligns the shorter array at its low-degree end: {1, 2, 3} plus {4, 5} gives lengthDiff
        // 1, copies 1, then stores 2+4 and 3+5. Top terms that cancel to zero are stripped by the
        // constructor.
        final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Copy high-order terms only found in higher-degree polynomial's coefficients
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++)
            sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);

        return new ModulusPoly(field, sumDiff);
    }

    @Override
    public String toString() {
        // Walks from the highest degree down, skipping zero terms, omitting a coefficient of 1
        // except on the constant, and writing x or x^d; {2, 0, 3} prints as 2x^2 + 3.
        final StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
        for (int degree = coefficients.length; --degree >= 0; ) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0)
                    result.append(" + ");

                if (degree == 0 || coefficient != 1)
                    result.append(coefficient);

                if (degree != 0) {
                    if (degree == 1)
                        result.append('x');
                    else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
