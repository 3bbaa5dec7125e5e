package nl.dalrenor.api.simulation.crypto;

import java.util.Arrays;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.util.BigIntegers;

/**
 * <p>The domain parameters of the standard elliptic curves over a prime field, with the digest
 * algorithm recommended for signatures made with each curve.</p>
 *
 * <p>The values are taken from the Bouncy Castle named curve table. All byte values are unsigned
 * big-endian; a, b, x, y and p are the length of the field, n is its minimal length.</p>
 */
public enum EllipticCurveParameters {

    /** NIST P-256 (secp256r1). */
    P256("P-256", DigestAlgorithm.SHA256),

    /** NIST P-384 (secp384r1). */
    P384("P-384", DigestAlgorithm.SHA384),

    /** NIST P-521 (secp521r1). */
    P521("P-521", DigestAlgorithm.SHA512),

    /** Brainpool P256r1 (RFC 5639). */
    brainpoolP256r1("brainpoolP256r1", DigestAlgorithm.SHA256),

    /** Brainpool P384r1 (RFC 5639). */
    brainpoolP384r1("brainpoolP384r1", DigestAlgorithm.SHA384),

    /** Brainpool P512r1 (RFC 5639). */
    brainpoolP512r1("brainpoolP512r1", DigestAlgorithm.SHA512),

    /** Brainpool P256t1 (RFC 5639, twisted). */
    brainpoolP256t1("brainpoolP256t1", DigestAlgorithm.SHA256),

    /** Brainpool P384t1 (RFC 5639, twisted). */
    brainpoolP384t1("brainpoolP384t1", DigestAlgorithm.SHA384),

    /** Brainpool P512t1 (RFC 5639, twisted). */
    brainpoolP512t1("brainpoolP512t1", DigestAlgorithm.SHA512),

    /** ANSSI FRP256v1. */
    frp256v1("FRP256v1", DigestAlgorithm.SHA256);

    /**
     * Fixed per constant when the enum is created and never changed afterwards.
     */
    private final byte[] a;
    /**
     * All set once in the constructor; the getters hand out copies of the arrays.
     */
    private final byte[] b;
    private final byte[] x;
    private final byte[] y;
    private final byte[] n;
    private final byte[] p;
    private final int h;
    private final int fieldSize;
    private final DigestAlgorithm recommendedDigestAlgorithm;

    /**
     * Create an instance.
     *
     * @param curveName The name of the curve in the Bouncy Castle named curve table.
     * @param recommendedDigestAlgorithm The digest to be used for signatures with this curve.
     */
    EllipticCurveParameters(String curveName, DigestAlgorithm recommendedDigestAlgorithm) {
        // getByName returns null for an unknown name. The constructor would then fail, and loading
        // the enum would fail with it.
        X9ECParameters params = ECNamedCurveTable.getByName(curveName);
        ECCurve curve = params.getCurve();
        // Field elements encode to the field byte length, so a, b, x and y all have that length,
        // for example 66 bytes for P-521.
        this.a = curve.getA().getEncoded();
        this.b = curve.getB().getEncoded();
        this.x = params.getG().getAffineXCoord().getEncoded();
        this.y = params.getG().getAffineYCoord().getEncoded();
        // n is minimal length, without leading zero bytes, so it can be shorter than the field
        // length.
        this.n = BigIntegers.asUnsignedByteArray(params.getN());
        // p is padded to the field byte length: (521 + 7) / 8 = 66 bytes for P-521, and (256 + 7)
        // / 8 = 32 for the 256-bit curves.
        this.p = BigIntegers.asUnsignedByteArray((curve.getFieldSize() + 7) / 8, curve.getField().getCharacteristic());
        this.h = params.getH().intValue();
        this.fieldSize = curve.getFieldSize();
        this.recommendedDigestAlgorithm = recommendedDigestAlgorithm;
    }

    /** @return The curve coefficient a. */
    public byte[] getA() {
        // A copy, so callers cannot change the array shared by every user of this constant.
        return Arrays.copyOf(a, a.length);
    }

    /** @return The curve coefficient b. */
    public byte[] getB() {
        return Arrays.copyOf(b, b.length);
    }

    /** @return The x coordinate of the base point G. */
    public byte[] getX() {
        return Arrays.copyOf(x, x.length);
    }

    /** @return The y coordinate of the base point G. */
    public byte[] getY() {
        return Arrays.copyOf(y, y.length);
    }

    /** @return The order n of the base point G. */
    public byte[] getN() {
        return Arrays.copyOf(n, n.length);
    }

    /** @return The prime p of the field. */
    public byte[] getP() {
        return Arrays.copyOf(p, p.length);
    }

    /** @return The cofactor h. */
    public int getH() {
        return h;
    }

    /** @return The size of the field in bits, for example 256 or 521. */
    public int getFieldSize() {
        return fieldSize;
    }

    /** @return The digest algorithm recommended for signatures with this curve. */
    public DigestAlgorithm getRecommendedDigestAlgorithm() {
        return recommendedDigestAlgorithm;
    }
}
