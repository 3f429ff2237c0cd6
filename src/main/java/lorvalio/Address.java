/*
 * Shows a labelled bit register: a row of bits in a black middle strip, a label on one edge, and a
 * CombineThingy on the other edge sized to match the bit row. Most setters forward to the Bits
 * instance. Those that change size (setNumBits, showCombineThingy, setVisible) revalidate the
 * parent so the surrounding layout adapts.
 */
package lorvalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;

public class Address extends Panel {

  private Bits myBits;
  private Label myLabel;
  private CombineThingy myCT;
  private FlowLayout myMiddleLayout = new FlowLayout(FlowLayout.LEFT,1,1);
  private Panel myTopPanel = new Panel(new FlowLayout(FlowLayout.CENTER,1,1));
  private Panel myMiddlePanel = new Panel(myMiddleLayout);
  private Panel myBottomPanel = new Panel(new FlowLayout(FlowLayout.CENTER,1,1));
  private FlowLayout myCTLayout = new FlowLayout(FlowLayout.LEFT,1,1);

  boolean PM=false;
  /**
   * Pixels per bit, used to size the CombineThingy to the bit row, e.g. 12 bits give 240, or 300
   * in PM mode.
   */
  int pix=20;
  
  public Address(String label, int numBits, boolean labelAtTheBottom, boolean isPM) {

    super();

    if ( isPM ) { PM=true; pix=25;}

    setBackground(Color.white);
    
    myBits = new Bits(numBits, isPM);
    myLabel = new Label(label);
    myLabel.setAlignment(Label.CENTER);
    myLabel.setBackground(Color.white);
    myMiddlePanel.add(myBits);
    myMiddlePanel.setBackground(Color.black);
    myTopPanel.setBackground(Color.white);
    myBottomPanel.setBackground(Color.white);
    myCT = new CombineThingy(numBits*pix, labelAtTheBottom);
    // Whichever edge holds the CombineThingy takes myCTLayout, so setAlign can left- or
    // right-align it together with the bits.
    if ( labelAtTheBottom ) {
      myTopPanel.setLayout(myCTLayout);
      myBottomPanel.add(myLabel);
      myTopPanel.add(myCT);
    } else {
      myBottomPanel.setLayout(myCTLayout);
      myTopPanel.add(myLabel);
      myBottomPanel.add(myCT);      
    }
    
    setLayout(new BorderLayout(0,0));
    add(myTopPanel,BorderLayout.NORTH);
    add(myMiddlePanel,BorderLayout.WEST);
    add(myBottomPanel,BorderLayout.SOUTH);
  
  }

  /**
   * Moves the bit strip between WEST and EAST and aligns the CombineThingy to the same side.
   * AddressComplex uses this to push its two registers toward each other.
   */
  public void setAlign(boolean alignLeft) {
    myMiddleLayout.setAlignment(alignLeft?FlowLayout.LEFT:FlowLayout.RIGHT);
    myCTLayout.setAlignment(alignLeft?FlowLayout.LEFT:FlowLayout.RIGHT);
    remove(myMiddlePanel);
    add(myMiddlePanel,alignLeft?BorderLayout.WEST:BorderLayout.EAST);
  }
  
  public void setSelect(boolean select) { myBits.setSelect(select); }
  public void setLabel(String newText) { myLabel.setText(newText); }
  /**
   * Bits and CombineThingy are resized together so the bar keeps spanning numBits*pix pixels.
   */
  public void setNumBits(int newNumBits) {
    myBits.setNumBits(newNumBits, PM);
    myCT.setWidth(newNumBits*pix);
    if( getParent() != null ) getParent().validate();
  }
  public int getNumBits() { return myBits.getNumBits(); }
  public void setValue(String newValue) { myBits.setValue(newValue); }
  public int getIntValue() { return myBits.getValue(); }
  public String toString() { return myBits.toString(); }
  public void setStartID(int newStartID) { myBits.setStartID(newStartID); }
  public void clear() { myBits.clear(); }
  public void setLocked(boolean locked) { myBits.setLocked(locked); }
  public void showCombineThingy(boolean show) { myCT.setHidden(!show);  if( getParent() != null ) getParent().validate();}
  public Label getLabel() { return myLabel; }

  /**
   * Hides the children rather than the panel itself and turns the strip white, so the panel stays
   * in its container while its contents and black strip disappear.
   */
  public void setVisible(boolean visible) {
    myBits.setVisible(visible);
    myLabel.setVisible(visible);
    myCT.setVisible(visible);
    myMiddlePanel.setBackground(visible?Color.black:Color.white);
    if( getParent() != null ) getParent().validate();
  }
  
}
