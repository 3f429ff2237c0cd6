/*
 * Animates how a logical address becomes a physical one through a four-row segment table, and
 * draws the table, an adder, arrows and message boxes through an offscreen buffer. runAnimation
 * reads the segment and offset fields from the parent Animation's logical address and checks the
 * segment number and valid flag. It then starts a timer task that walks myStep from 0 to 3: an
 * arrow to the table row, a check of the offset against the segment length, arrows into the adder,
 * and the sum written to the physical address. The timer task and paint share the arrows, myPart
 * and myStep, and resetAnimation clears them once a run is over. Mouse presses go to the message
 * box first and then to the table.
 */
package lorvalio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Timer;
import java.util.TimerTask;

public class LogicPanel extends Panel {

  Table     myTable;
  /**
   * Moved below and to the right of the table on every paint; runAnimation replaces it with a PM
   * variant when asked.
   */
  AdderThingy  myAdder = new AdderThingy(300, 50, false);
  MessageBox    msgBox = new MessageBox();
  InfoBox      infoBox = new InfoBox();

  
  // buffers
  Image myBuffer;

  // animation stuff
  Arrow  myArrow1 = new Arrow(0, 0);
  Arrow  myArrow2 = new Arrow(0, 0);
  Arrow  myArrow3 = new Arrow(0, 0);
  Arrow  myArrow4 = new Arrow(0, 0);

  /**
   * Arrow start points, measured from the panel's right edge in runAnimation: anchor1 over the
   * page bits, anchor2 over the offset bits, anchor3 on the bottom edge under the physical
   * address.
   */
  Point  myAnchor1 = new Point(0,0);
  Point  myAnchor2 = new Point(0,0); 
  Point  myAnchor3 = new Point(0,0); 
  /**
   * A new Timer is made for each run and cancelled when the run reaches step 4 or stops on a
   * segmentation fault.
   */
  Timer  myTimer;
  
  /**
   * Table row of the current run, taken from the page field of the logical address.
   */
  int    myRow = 3;
  /**
   * Progress of the current step, from 0 toward 1, rising by 0.01 each timer tick.
   */
  double myPart = 0;
  /**
   * Stage 0 to 3 of the run; 4 means the run has finished.
   */
  int    myStep = 0;
  /**
   * Blocks a second run while the timer task is active; only the timer task sets it back to false.
   */
  boolean running = false;
  /**
   * Set before the timer starts for a bad segment number or entry, or in step 1 when the offset
   * exceeds the segment length; the message appears in step 1 or step 2.
   */
  boolean mySegmentationFault = false;
  String myExplanation = "";

  /**
   * Does nothing before any run or while one is active, so a drawing is cleared only between runs;
   * the arrows are replaced with fresh Arrow(0, 0) objects like the initial ones.
   */
  public void resetAnimation() {
    if (myStep == 0)
      return;
    if (running)
      return;
    myStep = 0;
    myArrow1 = new Arrow(0, 0);
    myArrow2 = new Arrow(0, 0);
    myArrow3 = new Arrow(0, 0);
    myArrow4 = new Arrow(0, 0);
    myAdder.setVisible(false);
    myAdder.setColor(Color.black);
    repaint();  
  }
  
  /**
   * pix is the pixel width allowed per address bit and sp a sideways shift for the physical
   * address arrow; both are widened when a run asks for PM mode.
   */
  boolean PM = false;
  int pix = 20;
  int sp = 0;

  
  public void runAnimation(boolean isPM) {
	if (isPM) {
	  PM = true;  
	  myAdder = new AdderThingy(300, 50, isPM);
	  pix = 25;
	  sp = 10;
	}  
	if (running)
      return;
    running = true;
    final Animation main = (Animation)getParent();
    mySegmentationFault = false;
    myExplanation = "";
    msgBox.setShowButton2(false);
    // A row past the last one, or one whose valid field reads 0, is flagged here, but the fault is
    // shown only after the first arrow has reached the table.
    myRow = main.acLogicalAddr.getPageAddr().getIntValue();
    if (main.acLogicalAddr.getPageAddr().getIntValue() > myTable.getNumRows()-1) {
      mySegmentationFault = true;
      myExplanation = "Segment address too big.";
    } else if (myTable.getCol(2).fieldAt(myRow).getValue() == 0) {
      mySegmentationFault = true;
      myExplanation = "Invalid segment table entry.";
    }

    // With width 600, 12 offset bits, 4 page bits and pix 20, offsetWidth is 240 and anchor1.x =
    // 600-(240+40)-57 = 263, anchor2.x = 600-120-0-53 = 427.
    int offsetWidth = main.acLogicalAddr.getNumOffsetBits()*pix;
    if (main.acLogicalAddr.getNumOffsetBits() < 5)    
      offsetWidth = main.acLogicalAddr.getOffsetAddr().getLabel().getWidth();
    
    // init variables from input
    myAnchor1 = new Point( 
      getWidth() - (offsetWidth+
          main.acLogicalAddr.getNumPageBits()*pix/2)-57, 0);
    myAnchor2 = new Point(
      getWidth() - (main.acLogicalAddr.getNumOffsetBits()*pix/2) - 
          (offsetWidth - main.acLogicalAddr.getNumOffsetBits()*pix)-53, 0);
    // Centre of the physical address bits, placed on the bottom edge of the panel.
    myAnchor3 = new Point(
      getWidth() - main.aPhysicalAddr.getNumBits()*pix/2 - (51+sp), getHeight());

    repaint();
    // start animation    
    myStep = 0;
    // prepare the arrows
    myArrow1 = new Arrow();
    myArrow2 = new Arrow();
    myArrow3 = new Arrow();
    myArrow4 = new Arrow();
    myTimer = new Timer();
    // First tick after 50 ms, then every 30 ms; a step takes about 100 ticks, about 3 seconds,
    // except step 1, which starts halfway.
    myTimer.scheduleAtFixedRate(new TimerTask() {
      public void run() { 
        // The task runs on the Timer's own thread; getGraphics can return null when the panel is
        // not displayable, hence the checks before dispose.
        Graphics g = getGraphics();
        // The setup of each stage runs only on the first tick of its step, when myPart is exactly
        // 0 after the reset at the step change.
        if (myPart == 0 && myStep == 0) {
          // first arrow from logical to table
          main.aPhysicalAddr.setVisible(true);
          main.validate(); // remove place for empty field
          main.aPhysicalAddr.setVisible(false);
          myAdder.setVisible(false);
          main.acLogicalAddr.getPageAddr().setSelect(true);
          myAdder.setColor(Color.black);
          main.aPhysicalAddr.clear();
          myArrow1 = new Arrow();
          myArrow1.setColor(Color.red);
          myArrow1.lineTo(0, 20);
          // Drops 20 pixels, runs across to 20 pixels left of the row start, goes down to the row
          // and then right into it; points are relative to anchor1, set by setPos.
          myArrow1.lineTo(myTable.getCol(0).getRowStart(g, myRow).x-myAnchor1.x-20, 20);
          myArrow1.lineTo(myTable.getCol(0).getRowStart(g, myRow).x-myAnchor1.x-20, 
              myTable.getCol(0).getRowStart(g, myRow).y-myAnchor1.y);
          myArrow1.lineTo(myTable.getCol(0).getRowStart(g, myRow).x-myAnchor1.x, 
              myTable.getCol(0).getRowStart(g, myRow).y-myAnchor1.y);
          myArrow1.setPos(myAnchor1.x, myAnchor1.y);
        }   
        if (myPart == 0 && myStep == 1) {
          // compare logical offset address with bound 
          if (mySegmentationFault) { //segmentation fault
            main.acLogicalAddr.getOffsetAddr().setSelect(false);
            myTable.getCol(0).setSelectRow(-1);
            showMessage("Segmentation fault.", myExplanation);
            myTimer.cancel();
            if (g != null) g.dispose();
            running = false;
            return;          
          } else { 
            String info = "";
            // Only an offset strictly greater than the segment length is a fault, so an offset
            // equal to the length passes.
            if (isLarger(main.acLogicalAddr.getOffsetAddr().toString(), 
                    myTable.getCol(0).fieldAt(myRow).toString())) {
              info = "\\12" + myTable.getCol(0).fieldAt(myRow).toString() + "\\14" + " < " + "\\16" + 
                      main.acLogicalAddr.getOffsetAddr().toString();    
              mySegmentationFault = true;
              myExplanation = "Offset outside of segment.";
            } else {
              info = "\\16" + myTable.getCol(0).fieldAt(myRow).toString() + "\\14" + " >= " + "\\12"+ 
                       main.acLogicalAddr.getOffsetAddr().toString();      	
            }
            myTable.getCol(0).setSelectRow(myRow);
            main.acLogicalAddr.getOffsetAddr().setSelect(true);
            main.acLogicalAddr.getPageAddr().setSelect(false);
            showInfo(info);
            // Starting halfway makes this step last about half as long as the others.
            myPart = 0.5;
          }
        }  
        if (myPart == 0 && myStep == 2) {
          // add offset value to segment base
          hideInfo();
          // A fault from the bound check is reported one step later, after the comparison has been
          // shown.
          if (mySegmentationFault) { //segmentation fault
            main.acLogicalAddr.getOffsetAddr().setSelect(false);
            myTable.getCol(0).setSelectRow(-1);
            showMessage("Segmentation fault.", myExplanation);
            myTimer.cancel();
            if (g != null) g.dispose();
            running = false;
            return;          
          }
          // show adder
          myAdder.setVisible(true);
          // highlight the segment base of the row
          myTable.getCol(1).setSelectRow(myRow);
          myTable.getCol(0).setSelectRow(-1);
          // arrow from table row end to adder left input
          myArrow2 = new Arrow();
          myArrow2.setColor(Color.red);
          // Runs across from the end of the row to above the adder's left input, then down to 7
          // pixels above it.
          myArrow2.lineTo(myAdder.getLeftPoint().x-myTable.getCol(2).getRowEnd(g,myRow).x, 0);
          myArrow2.lineTo(myAdder.getLeftPoint().x-myTable.getCol(2).getRowEnd(g,myRow).x, 
            myAdder.getLeftPoint().y-myTable.getCol(2).getRowEnd(g,myRow).y-7);
          myArrow2.setPos(myTable.getCol(2).getRowEnd(g,myRow).x, 
                          myTable.getCol(2).getRowEnd(g,myRow).y);      
          // arrow from offsetAddr to adder right input
          myArrow3 = new Arrow();
          myArrow3.setColor(Color.red);
          myArrow3.lineTo(0, 25);
          // Drops 25 pixels below the offset bits, runs across to the adder's right input and
          // stops 7 pixels above it.
          myArrow3.lineTo(myAdder.getRightPoint().x-myAnchor2.x, 25);
          myArrow3.lineTo(myAdder.getRightPoint().x-myAnchor2.x, myAdder.getRightPoint().y-myAnchor2.y-7);
          myArrow3.setPos(myAnchor2.x, myAnchor2.y);      
        }
        if (myPart == 0 && myStep == 3) {
          // read out the new address into addressSet
          main.aPhysicalAddr.setVisible(true);          
          // arrow from adder to physical addressSet
          myAdder.setColor(Color.red);
          myTable.getCol(1).setSelectRow(-1);     
          main.acLogicalAddr.getOffsetAddr().setSelect(false);
          myArrow4 = new Arrow();
          myArrow4.setColor(Color.red);
          myArrow4.lineTo(0, 20);
          // Adder coordinates are negated because the arrow starts 5 pixels below the adder's
          // bottom point and heads to anchor3, ending 10 pixels short of it.
          myArrow4.lineTo(-myAdder.getBottomPoint().x+myAnchor3.x, 20);
          myArrow4.lineTo(-myAdder.getBottomPoint().x+myAnchor3.x, 
                          -myAdder.getBottomPoint().y+myAnchor3.y-10);
          myArrow4.setPos(myAdder.getBottomPoint().x+sp, myAdder.getBottomPoint().y+5);   
        }
        // make progress
        myPart += 0.01;
        if (Math.abs(myPart-0.2) < 0.05 && myStep == 1)
          myTable.getCol(0).setSelectRow(-1);          
        // When a step completes, its arrows are drawn in full and turned black, myPart goes back
        // to 0 and the next step begins.
        if (myPart >= 1.0) {
          if (myStep == 0) {
            myArrow1.setPart(1);
            myArrow1.setColor(Color.black);
          }  
          if (myStep == 2) {
            myArrow2.setPart(1);
            myArrow2.setColor(Color.black);
            myArrow3.setPart(1);
            myArrow3.setColor(Color.black);
          }
          if (myStep == 3) {
            myArrow4.setPart(1);
            myArrow4.setColor(Color.black);
            myAdder.setColor(Color.black);
            // The physical address is the segment base plus the offset, added as binary strings.
            main.aPhysicalAddr.setValue(addBinary(
                              main.acLogicalAddr.getOffsetAddr().toString(), 
                              myTable.getCol(1).fieldAt(myRow).toString()));
          }  
          repaint();
          myPart = 0.0;
          myStep++;
          // Step 4 has no stage, so the timer stops; myStep stays 4 until resetAnimation.
          if (myStep == 4) {
            myTimer.cancel();
            running = false;
          }
        } else {
          // update arrows
          if (myStep == 0)
            myArrow1.setPart(myPart); 
          if (myStep == 2) {
            myArrow2.setPart(myPart);
            myArrow3.setPart(myPart);
          }
          if (myStep == 3)
            myArrow4.setPart(myPart);
          repaint();
        }  
        if (g != null) g.dispose();
      }
    }, 50, 30);
    
  }  
  
  public LogicPanel(LayoutManager mgr, final boolean isPM) {
    super(mgr);
    init(isPM);
  }
  
  /**
   * Builds the table: column 0 holds 12-bit segment lengths, column 1 16-bit segment bases and
   * column 2 a one-bit valid flag.
   */
  public void init(final boolean isPM) {
    setBackground(Color.white);
    // create contents of table
    myTable = new Table(4, isPM);
    myTable.setPos(50, 50);
    myTable.addCol("seg. length", 12, isPM);
    myTable.addCol("seg. base"  , 16, isPM);
    myTable.addCol("valid", 1, isPM);                                          
    // row 1
    myTable.getCol(0).fieldAt(0).setValue("101011000010");
    myTable.getCol(1).fieldAt(0).setValue("1101110001001100");
    myTable.getCol(2).fieldAt(0).setValue("1");
    // row 2
    myTable.getCol(0).fieldAt(1).setValue("001010010011");
    myTable.getCol(1).fieldAt(1).setValue("1001100001000100");
    myTable.getCol(2).fieldAt(1).setValue("1");
    // row 3
    myTable.getCol(0).fieldAt(2).setValue("101111000110");
    myTable.getCol(1).fieldAt(2).setValue("0011101001010100");
    // This is the only row whose valid flag is "0".
    myTable.getCol(2).fieldAt(2).setValue("0");
    // row 4
    myTable.getCol(0).fieldAt(3).setValue("111001010111");
    myTable.getCol(1).fieldAt(3).setValue("0101100001000000");
    myTable.getCol(2).fieldAt(3).setValue("1");
    // add the mouse listeners
    addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {}
      public void mouseEntered(MouseEvent e) {}
      public void mouseReleased(MouseEvent e) {}
      // The message box gets the press first; the table sees it only if the box does not handle
      // it.
      public void mousePressed(MouseEvent e) {
        boolean r = msgBox.mouseClick(getGraphics(), e.getX(), e.getY());
        if (r) { repaint(); return; } 
        r = myTable.mouseClick(getGraphics(), e.getX(), e.getY(),isPM);
        if (r) { repaint(); return; }
      }
      public void mouseExited(MouseEvent e) {
        // Leaving the panel is reported to the table as the position (-1, -1).
        boolean r = myTable.mouseOver(getGraphics(), -1, -1,isPM);
        if (r) { repaint(); return; }
      }
    });

    addMouseMotionListener(new MouseMotionListener() {
      public void mouseMoved(MouseEvent e) {
        boolean r = myTable.mouseOver(getGraphics(), e.getX(), e.getY(),isPM);
        if (r) { repaint(); return; }	  
      }
      public void mouseDragged(MouseEvent e) {}
    });
    
  }  
  
  /**
   * The physical bit count sets the width of the segment base column; the reset clears arrows
   * drawn for the old layout.
   */
  public void setNumPhyBits(int newNumBits) {
    myTable.getCol(1).setNumBits(newNumBits);
    resetAnimation();
  }
  
  /**
   * The offset bit count sets the width of the segment length column, so the bound check compares
   * fields of equal width.
   */
  public void setNumOffsetBits(int newNumBits) {
    myTable.getCol(0).setNumBits(newNumBits);
    resetAnimation();
  }

  /**
   * Centres the box on the panel each time it is fetched, so it follows resizes.
   */
  public MessageBox getMessageBox() {
    msgBox.setPos(getWidth()/2 - msgBox.getWidth(null)/2, 
                  getHeight()/2 - msgBox.getHeight(null)/2);
    return msgBox;
  }  

  public void showMessage(String text, String explanation) {
    msgBox.setPos(getWidth()/2 - msgBox.getWidth(null)/2, 
        getHeight()/2 - msgBox.getHeight(null)/2);
    msgBox.setText(text);
    msgBox.setExplanation(explanation);    
    msgBox.show();
    repaint();
  }
  
  public void showInfo(String text) {
    infoBox.setPos(getWidth()/2 - infoBox.getWidth(null)/2, 
        getHeight()/2 - infoBox.getHeight(null)/2);
    infoBox.setText(text);
    infoBox.show();
    repaint();
  }
  
  public void hideInfo() {
    infoBox.hide();
    repaint();
  }
  
  /**
   * Replacing update skips the default clearing before paint; each frame is drawn into an
   * offscreen image, recreated when the panel size changes, then copied in one drawImage.
   */
  public void update(Graphics g) {
     // handle buffering image
     if (myBuffer == null || 
         myBuffer.getWidth(this) != getWidth() ||
         myBuffer.getHeight(this) != getHeight())
     {
       myBuffer = createImage(getWidth(), getHeight());
     }
     Graphics gr = myBuffer.getGraphics();
     paint(gr);
     gr.dispose();
     g.drawImage(myBuffer, 0, 0, this);
  }

  
  public void paint(Graphics g) {
    // paint background
    g.setColor(Color.white);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(Color.black);
    // paint contents
    myAdder.setPos(myTable.myX+myTable.getWidth(g)+20,
                   myTable.myY+myTable.getHeight(g)+10);

    myTable.paint(g);
    myAdder.paint(g);
    myArrow1.paint(g);
    myArrow2.paint(g);
    myArrow3.paint(g);
    myArrow4.paint(g);   
    
    // Painted last so the boxes lie above the table and arrows.
    msgBox.paint(g);
    infoBox.paint(g);
  }

  /**
   * Ripple-carry addition of two bit strings, working from the rightmost bit; for "11" and "1", b
   * becomes "01", the sums 2 and 2 give "00" with a carry, and the final carry makes "100".
   */
  public static String addBinary(String a, String b) {
    String result = "";
    boolean carry = false;
    // fill to same length
    String temp;
    if (a.length() < b.length()) {
      temp = b;
      b = a;
      a = temp;
    }
    // Leading zeros on the shorter operand line up the bit positions of both strings.
    while (a.length()-b.length() != 0) {
      b = "0" + b;
    }
    // from behind, compute
    for (int i = a.length()-1; i >= 0; i--) {
      int sum = 0;
      // Any character other than '0' counts as 1.
      sum += (a.charAt(i) == '0')? 0:1;
      sum += (b.charAt(i) == '0')? 0:1;
      sum += (carry)? 1:0;
      if (sum == 0) {
        result = "0" + result;
        carry = false;
      }
      if (sum == 1) {
        result = "1" + result;
        carry = false;
      }
      if (sum == 2) {
        result = "0" + result;
        carry = true;
      }
      if (sum == 3) {
        result = "1" + result;
        carry = true;
      }
    }
    // final carry?
    if (carry) {
      result = "1" + result;
    }
    return result;
  }
  
  /**
   * True only if a is numerically greater than b; for "101" and "11", b is padded to "011" and the
   * first bit decides: true.
   */
  public static boolean isLarger(String a, String b) {
    // fill to same length
    while (a.length()-b.length() != 0) {
      if (a.length()-b.length() > 0) {
        b = "0" + b;
      } else {
        a = "0" + a;
      }  
    }
    for (int i = 0; i < a.length(); i++) {
      if (a.charAt(i)== '1' && b.charAt(i)== '0') {
        return true;
      }  
      if (a.charAt(i)== '0' && b.charAt(i)== '1') {
        return false;
      }  
    }
    // All bits are equal, so a is not larger.
    return false;
  }
  
  
  
  
}
