/*
 * Keeps an ordered list of Column objects that share one row count and lays them out left to right
 * from the table's position. paint sets each column's x from the summed widths of the columns
 * before it, so column positions are only current after a paint. Mouse clicks and hovers go to the
 * columns unless the table is locked.
 */
package lorvalio;

import java.awt.Graphics;
import java.util.Vector;

public class Table  {
  int myX = 50;
  int myY = 50;

  Vector myCols;
  int myNumRows = 0;

  private boolean myLocked = false;

  public Table(int numRows, boolean isPM) {
    myCols = new Vector();
    myNumRows = numRows;
  }

  public void addCol(String heading, int numBits, boolean isPM) {
    Column newCol = new Column(myNumRows, numBits, isPM);
    newCol.setHeading(heading);
    // Only the first column added keeps its IDs shown; each later column has them switched off.
    if(!myCols.isEmpty())
      newCol.setShowIDs(false);
    myCols.add(newCol);
  }

  public Column getCol(int index) {
    return (Column)myCols.get(index);
  }

  public void setPos(int x, int y) {
    myX = x;
    myY = y;
  }

  public void setNumRows(int newNumRows, boolean isPM) {
    myNumRows = newNumRows;
    for(int i=0; i < myCols.size(); i++)
      ((Column)myCols.get(i)).setNumRows(myNumRows, isPM);
  }

  public int getNumRows() {
    return myNumRows;
  }

  public void setX(int newX) {
    myX = newX;
  }

  public void setY(int newY) {
    myY = newY;
  }

  public void setLocked(boolean locked) {
    myLocked = locked;
  }

  public boolean mouseClick(Graphics g, int x, int y, boolean isPM) {
    if(myLocked)
      return false;
    boolean result = false;
    // The || short-circuits, so once one column reports a hit, the remaining columns are not
    // called.
    for(int i=0; i < myCols.size(); i++)
      result = result || ((Column)myCols.get(i)).mouseClick(g,x,y, isPM);
    return result;
  }

  public boolean mouseOver(Graphics g, int x, int y, boolean isPM) {
    if(myLocked)
      return false;
    boolean result = false;
    // Short-circuits in the same way as mouseClick.
    for(int i=0; i < myCols.size(); i++)
      result = result || ((Column)myCols.get(i)).mouseOver(g,x,y, isPM);
    return result;
  }

  public int getWidth(Graphics g) {
    if(myCols.isEmpty())
      return 0;
    int result = 0;
    for(int i=0; i < myCols.size(); i++)
      result += ((Column)myCols.get(i)).getWidth(g);
    return result;
  }

  public int getHeight(Graphics g) {
    if(myCols.isEmpty())
      return 0;
    // The table's height is taken from the first column alone.
    return ((Column)myCols.get(0)).getHeight(g);
  }

  public void paint(Graphics g) {
    int currX = myX;
    for(int i=0; i < myCols.size(); i++) {
      Column currCol = (Column)myCols.get(i);
      currCol.setX(currX);
      currCol.setY(myY);
      currX += currCol.getWidth(g);
      currCol.paint(g);
    }
  }
}
