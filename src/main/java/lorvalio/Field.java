/*
 * One binary value kept as a vector of Boolean and drawn as a string of 0s and 1s at a movable
 * position, with no component of its own. The owner passes mouse positions in. The hit box comes
 * from the font's measured text, while the digit under the mouse is found with a fixed pixel step.
 * mouseOver records which bit is hovered so that paint can draw that one digit in red. The
 * constructor's isPM picks the font, and the mouse methods and paint each take their own isPM for
 * their step sizes.
 */
package lorvalio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

public class Field {

	int myX = 0;
	int myY = 0;
	Font font = new Font("Arial", Font.PLAIN, 12);
	Vector myBits;
	/**
	 * Index of the hovered bit, counted from bit 0.
	 */
	int mySel = 0;
	boolean myMouseOver = false;
	boolean myHighlight = false;
	boolean PM = false;

	public Field(int numBits, boolean isPM) {
		if(isPM) {
			PM = true;
			font = new Font("Arial", Font.PLAIN, 18);
		} else {
			PM = false;
			font = new Font("Arial", Font.PLAIN, 12);
		}
		myBits = new Vector();
		setNumBits(numBits);
	}

	public Field(int numBits, int x, int y, boolean isPM) {
		this(numBits, isPM);
		myX = x;
		myY = y;
	}

	public void setSelect(boolean select) {
		myHighlight = select;
	}

	public void setNumBits(int newNumBits) {
		int from = 0;

		if(myBits != null) {
			while(newNumBits < myBits.size()) {
				myBits.remove(myBits.size() - 1);
			}
			if(myBits.size() > 0) {
				from = myBits.size();
			}
		} else {
			myBits = new Vector();
		}

		for(int i = from; i < newNumBits; i++)
			myBits.add(Boolean.FALSE);
		// Reset whenever the width changes, so for any non-empty width the hovered index names an
		// existing bit.
		mySel = 0;
	}

	public void setBit(int index) {
		// Replaces the element in place, to the same effect as the setElementAt used by clearBit.
		myBits.remove(index);
		myBits.add(index, Boolean.TRUE);
	}

	public void clearBit(int index) {
		myBits.setElementAt(Boolean.FALSE, index);
	}

	public boolean getBit(int index) {
		return (((Boolean) myBits.get(index)).booleanValue());
	}

	public int getValue() {
		int result = 0;
		// Bit i weighs 2^i, so with bits 1 and 3 set the result is 10 and toString shows "1010".
		for(int i = 0; i < myBits.size(); i++) {
			if(getBit(i))
				result = result + (1 << i);
		}
		return result;
	}

	public void setX(int newX) {
		myX = newX;
	}

	public void setY(int newY) {
		myY = newY;
	}

	public String toString() {
		String result = "";
		for(int i = myBits.size() - 1; i >= 0; i--)
			result = result.concat((((Boolean) myBits.get(i)).booleanValue()) ? "1" : "0");
		return result;
	}

	public int getWidth(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		return ((int) (font.getStringBounds(toString(), g2d.getFontRenderContext()).getWidth()));
	}

	public int getHeight(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// Adds 2 pixels of padding to the text height; Column uses this value as its row pitch.
		return ((int) (font.getStringBounds(toString(), g2d.getFontRenderContext()).getHeight())) + 2;
	}

	public void setValue(String newValue) {
		for(int i = 0; i < myBits.size(); i++) {
			// Parsed from the right, as in Bits.setValue: on 3 bits, "1" gives 001, and any
			// character other than '0' counts as 1.
			if(newValue.length() - i - 1 >= 0) {
				if(newValue.charAt(newValue.length() - i - 1) == '0')
					clearBit(i);
				else
					setBit(i);
			} else
				clearBit(i);
		}
	}

	public boolean mouseClick(Graphics g, int x, int y, boolean isPM) {
		// Pixels per digit, fixed rather than measured from the font.
		int coef = isPM ? 10 : 7;
		// The hit box trims 2 pixels from the top and bottom, and the strict comparisons leave the
		// border itself outside.
		if(!isInside(myX, myY + 2, getWidth(g), getHeight(g) - 4, x, y))
			return false;
		if(myBits.size() == 0)
			return false;
		// Integer division already truncates. With x - myX = 15 and a step of 7 this gives column
		// 2, which on 8 bits is bit 8 - 1 - 2 = 5, because the leftmost digit is the highest bit.
		int index = ((int) Math.floor((x - myX) / coef));
		index = myBits.size() - 1 - index;
		if(getBit(index))
			clearBit(index);
		else
			setBit(index);
		return true;
	}

	public boolean mouseOver(Graphics g, int x, int y, boolean isPM) {
		int coef = isPM ? 10 : 7;
		if(!isInside(myX, myY + 2, getWidth(g), getHeight(g) - 4, x, y)) {
			// Leaving reports true once, so the owner repaints away the red digit, then false
			// until the mouse returns.
			if(myMouseOver == true) {
				myMouseOver = false;
				return true;
			} else
				return false;
		}
		if(myBits.size() == 0)
			return false;
		int index = ((int) Math.floor((x - myX) / coef));
		index = myBits.size() - 1 - index;
		// The same bit is still hovered, so there is nothing to redraw.
		if(myMouseOver && mySel == index)
			return false;
		mySel = index;
		myMouseOver = true;
		return true;
	}

	public void paint(Graphics g, boolean isPM) {
		// Baseline offset below myY for the text.
		int coef = isPM ? 16 : 12;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		// Converts the bit index to a character position; bit 0 is the last character.
		int sel = toString().length() - 1 - mySel;
		String before = toString().substring(0, sel);
		String selected = toString().substring(sel, sel + 1);
		String after = toString().substring(sel + 1, toString().length());
		g2d.setColor(myHighlight ? Color.red : Color.black);
		g2d.setFont(font);
		g2d.drawString(before, myX, myY + coef);
		// The trailing part starts after the measured width of the leading text plus the selected
		// digit, so the three pieces line up as one string.
		g2d.drawString(after, 
			(myX + ((int) font.getStringBounds(before + selected, 
			g2d.getFontRenderContext()).getWidth())), (myY + coef));

		if(myMouseOver)
			g2d.setColor(Color.red);
		g2d.drawString(selected, (myX + ((int) font.getStringBounds(before, 
			g2d.getFontRenderContext()).getWidth())), (myY + coef));
		g2d.setColor(Color.black);
	}

	private boolean isInside(int rectX, int rectY, int rectWidth, int rectHeight, int pointX, int pointY) {
		if(((pointX > rectX) && (pointX < rectX + rectWidth)) && ((pointY > rectY) && (pointY < rectY + rectHeight)))
			return true;
		else
			return false;
	}
}
