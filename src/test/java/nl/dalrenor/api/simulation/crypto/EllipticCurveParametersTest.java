package nl.dalrenor.api.simulation.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.junit.jupiter.api.Test;

class EllipticCurveParametersTest {

    @Test
    void p256ValuesEqualBouncyCastleSecp256r1() {
        X9ECParameters bc = ECNamedCurveTable.getByName("secp256r1");
        EllipticCurveParameters p256 = EllipticCurveParameters.P256;
        assertEquals(bc.getCurve().getA().toBigInteger(), new BigInteger(1, p256.getA()));
        assertEquals(bc.getCurve().getB().toBigInteger(), new BigInteger(1, p256.getB()));
        assertEquals(bc.getG().getAffineXCoord().toBigInteger(), new BigInteger(1, p256.getX()));
        assertEquals(bc.getG().getAffineYCoord().toBigInteger(), new BigInteger(1, p256.getY()));
        assertEquals(bc.getN(), new BigInteger(1, p256.getN()));
        assertEquals(bc.getCurve().getField().getCharacteristic(), new BigInteger(1, p256.getP()));
        assertEquals(1, p256.getH());
        assertEquals(DigestAlgorithm.SHA256, p256.getRecommendedDigestAlgorithm());
    }

    @Test
    void everyBasePointLiesOnItsCurve() {
        // y^2 = x^3 + ax + b (mod p): catches a/b or x/y swapped, or a value from the wrong curve.
        for (EllipticCurveParameters curve : EllipticCurveParameters.values()) {
            BigInteger p = new BigInteger(1, curve.getP());
            BigInteger x = new BigInteger(1, curve.getX());
            BigInteger y = new BigInteger(1, curve.getY());
            BigInteger rhs = x.pow(3).add(new BigInteger(1, curve.getA()).multiply(x)).add(new BigInteger(1, curve.getB())).mod(p);
            assertEquals(y.modPow(BigInteger.TWO, p), rhs, curve.name());
        }
    }
}
