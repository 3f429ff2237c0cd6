/*
 * Builds the settings panel and keeps its fields consistent with one another. When the slider
 * moves, the segment-size field is rewritten from the slider value and the virtual width, physical
 * width and image size fields are re-clamped. The same clamping runs when a field loses focus and
 * when the main window calls tabChanged. In presentation mode the panel also rescales its label
 * and field fonts on every resize.
 */
package lorvalio;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings tab: the slider holds the offset width in bits, and the text fields hold the address
 * widths and image size that LorvaLio reads when another tab is selected.
 */
public class Settings extends JPanel {
  GridBagLayout gridBagLayout = new GridBagLayout();
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel lblPA = new JLabel();
  JTextField txtPISize = new JTextField();
  JTextField txtPA = new JTextField("20");
  /**
   * Offset width in bits, from 1 to 19, starting at 12, which matches the initial "4K" segment
   * size.
   */
  JSlider sliPageSize = new JSlider(SwingConstants.HORIZONTAL,1,19,12);
  JLabel lblPISize = new JLabel();
  JTextField txtVA = new JTextField("22");
  JLabel lblVA = new JLabel();
  JTextField txtPageSize = new JTextField();
  JLabel lblPageSize = new JLabel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  private Legend pnlLegend = new Legend();
  private UWLogo pnlLogo = new UWLogo();

  private MEFLogo myMEFLogo = new MEFLogo();

  JLabel myCopyright = new JLabel("Authors: A.Author, B.Author, © 2004 Example University");

  Font fontA = new Font("Arial",Font.BOLD,20);
  Font fontB = new Font("Arial",Font.PLAIN,16);
  Font fontC = new Font("Arial",Font.PLAIN,12);

  JButton mode = new JButton("PM");

  /**
   * Set in the constructor before jbInit, because jbInit reads it to decide whether to register
   * the resize listener.
   */
  boolean PM = false;

  public Settings(boolean isPM) {
    if(isPM)
      PM=true;
    // If building the layout throws, the stack trace is printed and the panel keeps whatever was
    // added before the failure.
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    if(PM)
      addComponentListener(new ComponentListener(){
       public void componentResized(ComponentEvent e){
         int w=getWidth();
         int h=getHeight();
         int diag;
         // Below 630 wide or 540 high, diag is fixed at 35, giving font sizes 17, 15 and 12.
         // Larger panels derive diag from the width and height.
         if(w >= 630 && h >= 540)
           diag=(int)Math.sqrt((w^2)+(h^2));
         else
           diag=35;
         fontA=new Font("Arial",Font.BOLD,diag-18);
         fontB=new Font("Arial",Font.PLAIN,diag-20);
         fontC=new Font("Arial",Font.PLAIN,diag-23);

         lblPA.setFont(fontA);
         lblPISize.setFont(fontA);
         lblVA.setFont(fontA);
         lblPageSize.setFont(fontA);
         txtPISize.setFont(fontB);
         txtPA.setFont(fontB);
         txtVA.setFont(fontB);
         txtPageSize.setFont(fontB);
         myCopyright.setFont(fontC);
       }
       public void componentHidden(ComponentEvent e){}
       public void componentMoved(ComponentEvent e){}
       public void componentShown(ComponentEvent e){}
      });
    this.setLayout(gridBagLayout);
    this.setMaximumSize(new Dimension(206, 103));
    this.setMinimumSize(new Dimension(206, 103));
    jPanel1.setLayout(gridBagLayout1);
    lblPA.setText("Width of Physical Address:");
    txtPISize.setHorizontalAlignment(SwingConstants.RIGHT);
    // Each focus handler ignores its event argument, which is why the other methods call the
    // handlers with null.
    txtPISize.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtPISize_focusLost(e);
      }
    });
    txtPISize.setColumns(5);
    txtPISize.setText("11K");
    txtPA.setHorizontalAlignment(SwingConstants.RIGHT);
    txtPA.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtPA_focusLost(e);
      }
    });
    txtPA.setColumns(2);
    txtPA.setText("20");
    sliPageSize.setOpaque(true);
    sliPageSize.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        sliPageSize_stateChanged(e);
      }
    });
    sliPageSize.setMaximumSize(new Dimension(32767, 24));
    sliPageSize.setPaintTrack(true);
    sliPageSize.setPaintTicks(true);
    sliPageSize.setPaintLabels(false);
    sliPageSize.setMinorTickSpacing(1);
    sliPageSize.setMinimum(1);
    sliPageSize.setMaximum(19);
    sliPageSize.setMajorTickSpacing(1);
    sliPageSize.setInverted(false);
    sliPageSize.setExtent(0);
    sliPageSize.setSnapToTicks(true);
    // The slider already holds these values from its constructor, so these setters change nothing
    // and fire no change event. That is why txtPageSize receives its "4K" text directly below.
    sliPageSize.setValue(12);
    lblPISize.setText("Process Image Size:");
    txtVA.setHorizontalAlignment(SwingConstants.RIGHT);
    txtVA.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtVA_focusLost(e);
      }
    });
    txtVA.setColumns(2);
    txtVA.setText("22");
    // Swing consults an InputVerifier before focus leaves the field. If the verifier rejects the
    // text, focus stays and the focusLost handler does not run.
    txtVA.setInputVerifier(new NumericVerifier());
    txtPA.setInputVerifier(new NumericVerifier());
    txtPISize.setInputVerifier(new SizeVerifier());
    lblVA.setText("Width of Virtual Address:");
    txtPageSize.setHorizontalAlignment(SwingConstants.RIGHT);
    txtPageSize.setColumns(5);
    // Read-only: only the slider writes this field, and both LorvaLio and txtPISize_focusLost
    // parse it as the segment size.
    txtPageSize.setEditable(false);
    txtPageSize.setText("4K");
    lblPageSize.setText("Maximum segment size:");
    this.add(jPanel1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 84, 59));
    // In jPanel1 the rows hold the virtual width, physical width, image size and segment size, and
    // the slider spans both columns last.
    jPanel1.add(sliPageSize, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(txtVA, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 14, 0));
    jPanel1.add(lblVA, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(lblPageSize, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(lblPA, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(lblPISize, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(txtPA, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 14, 0));
    jPanel1.add(txtPISize, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(txtPageSize, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(pnlLegend, new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(30, 0, 50, 0), 0, 0));
    this.add(pnlLogo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

    this.add(myMEFLogo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    this.add(myCopyright, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(50, 10, 10, 10), 0, 0));

    this.add(mode);
  }

  /**
   * LorvaLio calls this before reading the fields, so the values it parses are already clamped.
   */
  public void tabChanged() {
    txtVA_focusLost(null);
    txtPA_focusLost(null);
    txtPISize_focusLost(null);
  }

  /**
   * The slider sets both the segment size and the lower bound for both address widths, so the
   * page-size text is updated first and every dependent field is rechecked against it.
   */
  private void sliPageSize_stateChanged(ChangeEvent e) {
    txtPageSize.setText(getPageSize(sliPageSize.getValue()));
    txtVA_focusLost(null);
    txtPA_focusLost(null);
    txtPISize_focusLost(null);
  }

  /**
   * Formats 2^numBits with a K or M suffix: 9 gives "512", 12 gives "4K", 19 gives "512K". From 30
   * bits upward it returns an empty string.
   */
  private String getPageSize(int numBits) {
    String result = "";
    if(numBits < 10)
      result = Integer.toString((int)Math.pow(2,numBits));
    else
      if(numBits < 20)
        result = Integer.toString((int)Math.pow(2,numBits - 10)) + "K";
    else
      if(numBits < 30)
        result = Integer.toString((int)Math.pow(2,numBits - 20)) + "M";
    return result;
  }

  /**
   * The virtual width must exceed the offset width and may not exceed 22. With the slider at 12,
   * "10" becomes "13" and "30" becomes "22". Empty text is left alone.
   */
  private void txtVA_focusLost(FocusEvent e) {
    //Validate va
    if(txtVA.getText().length() == 0)
      return;
    if(Integer.parseInt(txtVA.getText()) <= sliPageSize.getValue())
      txtVA.setText(Integer.toString(sliPageSize.getValue() + 1));
    else
      if(Integer.parseInt(txtVA.getText()) > 22)
        txtVA.setText("22");
  }

  /**
   * The same bounds as the virtual width apply: above the slider value and at most 22.
   */
  private void txtPA_focusLost(FocusEvent e) {
    //Validate pa
    if(txtPA.getText().length() == 0)
      return;
    if(Integer.parseInt(txtPA.getText()) <= sliPageSize.getValue())
      txtPA.setText(Integer.toString(sliPageSize.getValue() + 1));
    else
      if(Integer.parseInt(txtPA.getText()) > 22)
        txtPA.setText("22");
  }

  /**
   * Limits the image to at most 7 segments of the current size. With "4K" segments, "30K" gives
   * ceil(30720 / 4096) = 8, so the field becomes 7 * 4096 = "28672", written without a suffix. A
   * size of 0 becomes "1".
   */
  private void txtPISize_focusLost(FocusEvent e) {
    int ratio;
    //Validate PISize
    if(txtPISize.getText().length() == 0)
      return;
    if(txtPageSize.getText().length() == 0)
      return;
    ratio = (int)Math.ceil(sizeToInt(txtPISize.getText()) / sizeToInt(txtPageSize.getText()));
    if(ratio > 7)
      txtPISize.setText(Integer.toString((int)sizeToInt(txtPageSize.getText()) * 7));
    else
      if(sizeToInt(txtPISize.getText()) == 0)
        txtPISize.setText("1");
  }

  /**
   * Parses the same way as in LorvaLio.
   */
  private double sizeToInt(String size) {
    if(size.endsWith("K"))
      return Integer.parseInt(size.substring(0, size.length() - 1))*1024;
    if(size.endsWith("M"))
      return Integer.parseInt(size.substring(0, size.length() - 1))*1024*1024;
    return Integer.parseInt(size);
  }
}
