package lorvalio;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Keeps focus in a text field until Integer.parseInt can read its text, as the focus-lost handlers
 * and LorvaLio's getters do.
 */
public class NumericVerifier extends InputVerifier {

  public boolean verify(JComponent input) {
    return isNumber(((JTextField) input).getText());
  }

  boolean isNumber(String text) {
    try {
      Integer.parseInt(text);
      return true;
    }
    catch(NumberFormatException ex) {
      return false;
    }
  }
}
