/*
 * Checks a signature over a byte array against the public key taken from an X.509 certificate.
 * verify rejects null arguments and turns the key and signature from Base64 text into raw bytes
 * when they hold only Base64 characters. It then maps a numeric type code to an algorithm name and
 * hands off to verifyWithAlgorithm, which loads the certificate's key and runs
 * java.security.Signature.
 */
package mm.purchasesdk.fingerprint;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier {
  // Returns 0 when the signature matches, 1 otherwise.
  public static int verify(int type, byte[] key, byte[] data, byte[] sign) throws VerifyException {
    if (null == key)
      throw new VerifyException(-2147483641, "Verify failed! Key cann't be null!");
    if (null == data)
      throw new VerifyException(-2147483641, "Verify failed! The data to be signed cann't be null!");
    if (null == sign)
      throw new VerifyException(-2147483641, "Verify failed! The signed data cann't be null!");
    // An argument that fails the character check in normalizeBase64 is kept as given and used as
    // raw bytes, so callers may pass either form.
    byte[] key0 = normalizeBase64(key);
    if (null != key0) {
      key = Base64Codec.base64decode(new String(key0));
    }
    byte[] sign0 = normalizeBase64(sign);
    if (null != sign0) {
      sign = Base64Codec.base64decode(new String(sign0));
    }
    // Only the type codes 257, 258 and 259 are accepted; any other code throws a VerifyException
    // instead of returning 1.
    String algType;
    if (type == 257) {
      algType = "";
    }
    else if (type == 258) {
      algType = "";
    }
    else if (type == 259) {
      algType = "";
    }
    else
      throw new VerifyException(-2147483643, "Don't Support Your Algorithms");
    return verifyWithAlgorithm(algType, key, data, sign);
  }
  /**
   * Any failure, such as an unparsable certificate, an unknown algorithm name or a badly encoded
   * signature, is caught and reported as 1, the same as a mismatch.
   */
  public static int verifyWithAlgorithm(String algType, byte[] key, byte[] data, byte[] sign) {
    int result = 1;
    try {
      PublicKey pk = loadPublicKey(key);
      String sAlg;
      sAlg = algType;
      Signature signature = Signature.getInstance(sAlg);
      signature.initVerify(pk);
      signature.update(data);
      result = signature.verify(sign)? 0: 1;
    } catch (Throwable e) {
    }
    return result;
  }
  /**
   * The key bytes must be an encoded certificate, not a bare public key; only the certificate's
   * public key is used.
   */
  private static PublicKey loadPublicKey(byte[] keybuf) throws CertificateException {
    ByteArrayInputStream bais = new ByteArrayInputStream(keybuf);
    CertificateFactory cf = CertificateFactory.getInstance("");
    X509Certificate cc = (X509Certificate) cf.generateCertificate(bais);
    return cc.getPublicKey();
  }
  // Returns the bytes without blanks and line breaks if they hold only Base64 characters, else null.
  public static byte[] normalizeBase64(byte[] ss) {
    // A byte is passed to indexOf as an int, so bytes above 0x7F are negative, are never found,
    // and make the method return null.
    for (int i = 0; i < ss.length; i++) {
      if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-".indexOf(ss[i]) == -1) {
        return null;
      }
    }
    StringBuffer sb = new StringBuffer(ss.length);
    String s = new String(ss);
    // This pass drops only spaces, CR and LF, so a '-' that passed the first check stays in the
    // result; e.g. "QUJD\r\n" becomes "QUJD".
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) != ' ' && s.charAt(i) != '\r' && s.charAt(i) != '\n')
        sb.append(s.charAt(i));
    }
    return sb.toString().getBytes();
  } 
}
