/*
 * Joins two Address registers side by side as one split address. The page part sits on the left
 * aligned right, and the offset part on the right aligned left, so their bit strips meet in the
 * middle. Most methods apply the same call to both, while the page register's start ID is tied to
 * the offset width.
 */
package lorvalio;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;

public class AddressComplex extends Panel {
    
  private Address myPageAddr;
  private Address myOffsetAddr;
  private FlowLayout myFlowLayout = new FlowLayout(FlowLayout.RIGHT);

  public AddressComplex(int numBitsPage, int numBitsOffset,
                        boolean labelsAtTheBottom, boolean isPM) {

    super();

    myPageAddr = new Address("page #", numBitsPage, labelsAtTheBottom, isPM);
    myOffsetAddr = new Address("offset in page", numBitsOffset, labelsAtTheBottom, isPM);
    myPageAddr.setAlign(false);
    myOffsetAddr.setAlign(true);
    add(myPageAddr);
    add(myOffsetAddr);
    setLayout(myFlowLayout);
    myFlowLayout.setHgap(2);
    myFlowLayout.setVgap(1);
    setBackground(Color.white);
    
    // The page bits' start ID equals the offset width, e.g. 12 for a 4+12 split. setBitsOffset
    // reapplies it whenever the offset width changes.
    myPageAddr.setStartID(numBitsOffset);

  }

  public void setPageLabel(String newText) { myPageAddr.setLabel(newText); }
  public void setOffsetLabel(String newText) { myOffsetAddr.setLabel(newText); }
  public void setLocked(boolean locked) { myPageAddr.setLocked(locked); myOffsetAddr.setLocked(locked); }
  public void setBitsPage(int newBitsPage) { myPageAddr.setNumBits(newBitsPage); }
  /**
   * Changing the offset width also updates the page start ID, then revalidates because both
   * registers may shift.
   */
  public void setBitsOffset(int newBitsOffset) { myOffsetAddr.setNumBits(newBitsOffset); myPageAddr.setStartID(newBitsOffset); if( getParent() != null ) getParent().validate();}
  public int getNumPageBits() { return myPageAddr.getNumBits(); }
  public int getNumOffsetBits() { return myOffsetAddr.getNumBits(); }
  public void clear() { myPageAddr.clear(); myOffsetAddr.clear(); }
  public void showCombineThingy(boolean show) { myPageAddr.showCombineThingy(show); myOffsetAddr.showCombineThingy(show); }
  public void setVisible(boolean visible) { myPageAddr.setVisible(visible); myOffsetAddr.setVisible(visible);  }
  public Address getPageAddr() { return myPageAddr; }
  public Address getOffsetAddr() { return myOffsetAddr; }
  
}
