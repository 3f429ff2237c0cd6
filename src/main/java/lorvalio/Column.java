/*
 * A vertical stack of Field rows that is painted by hand rather than laid out as AWT children.
 * paint sets each row's position and highlight before drawing it, then adds row numbers,
 * separators and a frame. Mouse positions arrive as plain coordinates, with a Graphics used only
 * to measure text, and are handed down to the rows, so all sizes follow the rows' font and current
 * text. PM is static, so each constructor call resets it for every column, and the four-argument
 * constructor reuses whatever value was set last.
 */
package lorvalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.Vector;

public class Column extends Panel {

	int myX = 0;
	int myY = 0;
	int myNumBits = 0;
	/**
	 * Offset added to each row index for the printed row numbers.
	 */
	int myFrom = 0;
	Vector myFields;
	boolean myMouseOver = false;
	String myHeading = "";
	boolean myShowIDs = true;
	/**
	 * Row to draw highlighted; -1 matches no row.
	 */
	int mySelected = -1;
	static boolean PM = false;

	public Column(int numRows, int numBits, boolean isPM) {
		if(isPM) {
			PM = true;
		} else {
			PM = false;
		}
		myFields = new Vector();
		myNumBits = numBits;
		setNumRows(numRows, isPM);
	}

	public Column(int numRows, int numBits, int x, int y) {
		this(numRows, numBits, PM);
		myX = x;
		myY = y;
	}

	public void setShowIDs(boolean show) {
		myShowIDs = show;
	}

	/**
	 * New rows start 16 pixels apart, and paint repositions them.
	 */
	public void setNumRows(int newNumRows, boolean isPM) {
		int from = 0;

		if(myFields != null) {
			// Shrinking drops the last rows. Growing keeps the existing rows and builds new ones
			// with the current bit count.
			while(newNumRows < myFields.size()) {
				myFields.remove(myFields.size() - 1);
			}
			if(myFields.size() > 0) {
				from = myFields.size();
			}
		} else {
			myFields = new Vector();
		}

		for(int i = from; i < newNumRows; i++) {
			myFields.add(new Field(myNumBits, myX, myY + i * 16, isPM));
		}

	}

	public void setNumBits(int newNumBits) {
		myNumBits = newNumBits;
		for(int i = 0; i < myFields.size(); i++) {
			((Field) myFields.get(i)).setNumBits(myNumBits);
		}
	}

	public int getNumBits() {
		return myNumBits;
	}

	public void setX(int newX) {
		myX = newX;
	}

	public void setY(int newY) {
		myY = newY;
	}

	public Field fieldAt(int index) {
		return (Field) (myFields.get(index));
	}

	public boolean mouseClick(Graphics g, int x, int y, boolean isPM) {
		// The whole column is checked first, so rows are only asked when the point lies inside it;
		// the first row that takes the click ends the search.
		if(!isInside(myX, myY, getWidth(g), getHeight(g), x, y))
			return false;
		for(int i = 0; i < myFields.size(); i++) {
			boolean result = ((Field) myFields.get(i)).mouseClick(g, x, y, isPM);
			if(result == true)
				return true;
		}
		return false;
	}

	public boolean mouseOver(Graphics g, int x, int y, boolean isPM) {
		boolean result = false;
		for(int i = 0; i < myFields.size(); i++) {
			// The result says whether any row's hover state changed and a repaint is due. Because
			// || short-circuits, once one row reports a change, the rows after it are not asked in
			// that pass.
			result = result || ((Field) myFields.get(i)).mouseOver(g, x, y, isPM);
		}
		return result;
	}

	/**
	 * Row text width plus 4 pixels on each side, plus 14 for the number column. This and getHeight
	 * read row 0, so the column needs at least one row.
	 */
	public int getWidth(Graphics g) {
		return ((Field) myFields.get(0)).getWidth(g) + 4 + 4 + ((myShowIDs) ? 14 : 0);

	}

	public int getHeight(Graphics g) {
		// Every row is taken to be as tall as row 0.
		return ((Field) myFields.get(0)).getHeight(g) * myFields.size();
	}

	public Point getRowStart(Graphics g, int row) {
		if(row >= myFields.size())
			row = myFields.size();
		// A row past the end is clamped to the row count, which gives the point just below the
		// last row; y sits 7 pixels into the row.
		return new Point(myX - 4, myY + row * ((Field) myFields.get(0)).getHeight(g) + 7);
	}

	/**
	 * Text width is estimated at 7 pixels per bit, so 8 bits with row numbers end at myX + 56 + 14
	 * + 14 = myX + 84.
	 */
	public Point getRowEnd(Graphics g, int row) {
		return new Point(((myX + myNumBits * 7) + 
			((myShowIDs) ? 14 : 0) + 14), 
			myY + row * ((Field) myFields.get(0)).getHeight(g) + 7);
	}

	public void setHeading(String newHeading) {
		myHeading = newHeading;
	}

	public String getHeading() {
		return myHeading;
	}

	public void setSelectRow(int row) {
		mySelected = row;
	}

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g2d.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		if(myFields.size() == 0)
			return;
		int width = ((Field) myFields.get(0)).getWidth(g);
		int height = ((Field) myFields.get(0)).getHeight(g);
		for(int i = 0; i < myFields.size(); i++) {
			Field currField = ((Field) myFields.get(i));
			if(myShowIDs) {
				g2d.setColor(Color.black);
				g2d.setFont(new Font("Arial", Font.BOLD, 12));
				g2d.drawString(Integer.toString(myFrom + i), myX + 4, 
					(myY + i * height + 12));
			}
			// Rows are repositioned on every paint, shifted right past the 14-pixel number column
			// when IDs are shown.
			currField.setX(myX + 4 + ((myShowIDs) ? 14 : 0));
			currField.setY(myY + i * height);
			currField.setSelect(mySelected == i);
			currField.paint(g, PM);
			// Separators go only between rows, so none is drawn under the last one.
			if(i != myFields.size() - 1)
				g2d.drawLine(myX + ((myShowIDs) ? 14 : 0), (myY + (i + 1) * height), 
						myX + width + 8 + ((myShowIDs) ? 14 : 0), (myY + (i + 1) * height));

		}
		g2d.drawRect(myX + ((myShowIDs) ? 14 : 0), myY, width + 8, height * myFields.size());
	}

	private boolean isInside(int rectX, int rectY, int rectWidth, int rectHeight, int pointX, int pointY) {
		if(((pointX > rectX) && (pointX < rectX + rectWidth)) && ((pointY > rectY) && (pointY < rectY + rectHeight)))
			return true;
		else
			return false;
	}
}
