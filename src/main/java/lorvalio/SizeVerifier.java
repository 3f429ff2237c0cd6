package lorvalio;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Accepts a size as sizeToInt reads it: a number with an optional upper-case K or M suffix, so
 * "11K" passes and "11k" or "K" do not.
 */
public class SizeVerifier extends NumericVerifier {

  public boolean verify(JComponent input) {
    String size = ((JTextField) input).getText();
    if(size.endsWith("K") || size.endsWith("M"))
      size = size.substring(0, size.length() - 1);
    return isNumber(size);
  }
}
