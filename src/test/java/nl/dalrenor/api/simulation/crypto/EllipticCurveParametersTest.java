package nl.dalrenor.api.simulation.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class EllipticCurveParametersTest {

    @Test
    void everyBasePointLiesOnItsCurve() {
        // y^2 = x^3 + ax + b (mod p): catches a/b or x/y swapped, or a value from the wrong curve.
        for (EllipticCurveParameters curve : EllipticCurveParameters.values()) {
            // Signum 1 reads each array as unsigned big-endian, so values with the top bit set do
            // not turn negative.
            BigInteger p = new BigInteger(1, curve.getP());
            BigInteger x = new BigInteger(1, curve.getX());
            BigInteger y = new BigInteger(1, curve.getY());
            BigInteger rhs = x.pow(3).add(new BigInteger(1, curve.getA()).multiply(x)).add(new BigInteger(1, curve.getB())).mod(p);
            // Both sides are reduced mod p, so equal residues compare equal as BigIntegers.
            assertEquals(y.modPow(BigInteger.TWO, p), rhs, curve.name());
        }
    }
}
