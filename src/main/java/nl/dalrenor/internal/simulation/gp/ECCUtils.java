/*
 * Maps one-byte curve references to predefined elliptic curve parameter sets, held in a static
 * table filled once at class load; callers can list every reference as bytes or resolve one to its
 * parameters, getting an empty result when it is unknown.
 */
package nl.dalrenor.internal.simulation.gp;

import com.cytador.util.Bytes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import nl.dalrenor.api.simulation.crypto.EllipticCurveParameters;

public class ECCUtils
{
  /**
   * Keyed by the hex text of the reference bytes, so lookups must convert bytes to the same hex
   * form.
   */
  private static final Map<String, EllipticCurveParameters> CURVE_PARAMETERS_BY_REF = new HashMap<>();

  static
  {
    CURVE_PARAMETERS_BY_REF.put("00", EllipticCurveParameters.P256);
    CURVE_PARAMETERS_BY_REF.put("01", EllipticCurveParameters.P384);
    CURVE_PARAMETERS_BY_REF.put("02", EllipticCurveParameters.P521);

    CURVE_PARAMETERS_BY_REF.put("03", EllipticCurveParameters.brainpoolP256r1);
    CURVE_PARAMETERS_BY_REF.put("05", EllipticCurveParameters.brainpoolP384r1);
    CURVE_PARAMETERS_BY_REF.put("07", EllipticCurveParameters.brainpoolP512r1);

    CURVE_PARAMETERS_BY_REF.put("04", EllipticCurveParameters.brainpoolP256t1);
    CURVE_PARAMETERS_BY_REF.put("06", EllipticCurveParameters.brainpoolP384t1);
    CURVE_PARAMETERS_BY_REF.put("08", EllipticCurveParameters.brainpoolP512t1);

    CURVE_PARAMETERS_BY_REF.put("40", EllipticCurveParameters.frp256v1);
  }

  public static List<byte[]> getAllCurveReferences()
  {
    List<byte[]> allReferences = new ArrayList<>();
    // Follows HashMap order, so references come back in no fixed order; each call builds a new
    // list.
    for (String curveReference : CURVE_PARAMETERS_BY_REF.keySet())
      {
        allReferences.add(Bytes.bytes(curveReference));
      }

    return allReferences;
  }

  public static Optional<EllipticCurveParameters> getStandardCurveParameters(byte[] curveReference)
  {
    // A reference whose hex text matches no key, such as a two-byte value, yields an empty
    // Optional rather than an exception.
    return Optional.ofNullable(CURVE_PARAMETERS_BY_REF.get(Bytes.hexString(curveReference)));
  }
}
