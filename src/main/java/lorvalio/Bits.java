/*
 * A row of Bit cells read and written as one unsigned number, with bit 0 rightmost. Settings for
 * IDs, locking and visibility are stored here and pushed both to every current cell and to cells
 * that setNumBits creates later. A click on any cell is passed to the one listener given to
 * addActionListener. That listener is looked up at click time, so it may be set after the cells
 * exist.
 */
package lorvalio;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class Bits extends Panel {

	FlowLayout flowLayout = new FlowLayout();
	Vector myBits;
	boolean myShowIDs = true;
	ActionListener myActionListener;
	int myStartID = 0;
	private boolean myLocked = false;
	private boolean myVisible = true;

	public Bits(int numBits, boolean isPM) {
		setLayout(flowLayout);

		flowLayout.setHgap(0);
		flowLayout.setVgap(0);

		setBackground(Color.black);

		myBits = new Vector();
		setNumBits(numBits, isPM);
	}

	public void setNumBits(int newNumBits, boolean isPM) {
		int from = 0;

		if(myBits != null) {
			// Shrinking drops cells from the high end, from both the vector and the panel, so the
			// low bits keep their values.
			while(newNumBits < myBits.size()) {
				remove((Bit) (myBits.get(myBits.size() - 1)));
				myBits.remove(myBits.size() - 1);
			}
			if(myBits.size() > 0) {
				from = myBits.size();
			}
		} else {
			myBits = new Vector();
		}

		// Growing keeps the existing cells and adds new ones with ID myStartID + i; each is
		// inserted at panel position 0, so the highest bit is laid out leftmost.
		for(int i = from; i < newNumBits; i++) {
			Bit newBit = new Bit(myStartID + i, isPM);
			newBit.setShowID(myShowIDs);
			newBit.setLocked(myLocked);
			newBit.setVisible(myVisible);
			newBit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(myActionListener != null) {
						myActionListener.actionPerformed(null);
					}
				}
			});
			myBits.add(newBit);
			add(newBit, 0);
		}
		// 21 pixels per cell, so 8 cells give a panel 168 by 30.
		setSize(myBits.size() * 21, 30);
		if(getParent() != null) {
			getParent().validate();
		}
	}

	public int getNumBits() {
		return myBits.size();
	}

	public boolean getBit(int index) {
		return ((Bit) myBits.get(index)).getValue();
	}

	public void setBit(int index) {
		((Bit) myBits.get(index)).setValue(true);
	}

	public void clearBit(int index) {
		((Bit) myBits.get(index)).setValue(false);
	}

	public void clear() {
		for(int i = 0; i < myBits.size(); i++) {
			((Bit) myBits.get(i)).setValue(false);
		}
	}

	public void setVisible(boolean visible) {
		myVisible = visible;
		for(int i = 0; i < myBits.size(); i++) {
			((Bit) myBits.get(i)).setVisible(myVisible);
		}
	}

	public void setLocked(boolean locked) {
		myLocked = locked;
		for(int i = 0; i < myBits.size(); i++) {
			((Bit) myBits.get(i)).setLocked(locked);
		}
	}

	/**
	 * Cell i weighs 2^i: with cells 0 and 2 set, the result is 1 + 4 = 5.
	 */
	public int getValue() {
		int result = 0;
		for(int i = 0; i < myBits.size(); i++) {
			if(getBit(i))
				result = result + (1 << i);
		}
		return result;
	}

	public String toString() {
		String result = "";
		// Highest index first, so that same value reads "101".
		for(int i = myBits.size() - 1; i >= 0; i--) {
			result = result.concat((((Bit) myBits.get(i)).getValue()) ? "1" : "0");
		}
		return result;
	}

	public void setValue(String newValue) {
		// Characters are matched from the right end of the string. Any character other than '0'
		// sets the bit, and cells beyond the string's start are cleared: on 4 cells, "110" gives
		// 0110.
		for(int i = 0; i < myBits.size(); i++) {
			if(newValue.length() - i - 1 >= 0) {
				if(newValue.charAt(newValue.length() - i - 1) == '0')
					clearBit(i);
				else
					setBit(i);
			} else
				clearBit(i);
		}
	}

	public void setSelect(boolean select) {
		for(int i = 0; i < myBits.size(); i++) {
			((Bit) myBits.get(i)).setSelect(select);
		}
	}

	public void setShowIDs(boolean show) {
		myShowIDs = show;
		for(int i = 0; i < myBits.size(); i++) {
			((Bit) myBits.get(i)).setShowID(myShowIDs);
		}
	}

	public boolean getShowIDs() {
		return myShowIDs;
	}

	public void setStartID(int newStartID) {
		myStartID = newStartID;
		// Relabels the existing cells by position plus the new start, the same rule setNumBits
		// uses for new cells.
		for(int i = 0; i < myBits.size(); i++) {
			((Bit) myBits.get(i)).setID(i + myStartID);
		}
		if(getParent() != null) {
			getParent().validate();
		}
	}

	public void addActionListener(ActionListener l) {
		myActionListener = l;
	}
}
