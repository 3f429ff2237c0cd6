/*
 * Builds and shows the main window: a heading, a bottom strip with a credit label and a mode
 * button, and tabs holding the Settings, Animation and Practice panels. Selecting the Animation or
 * Practice tab first makes Settings clamp its fields. It then derives segment bits, offset bits,
 * physical address bits and a row count from those fields and pushes them into the selected panel.
 * The mode button discards all three panels and rebuilds them with the presentation flag flipped,
 * so the Settings fields return to their defaults.
 */
package lorvalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LorvaLio extends Frame {
    JTabbedPane myTab = new JTabbedPane();
    Settings pnlConfig = new Settings(false);
    Animation pnlAnimation = new Animation(false);
    Practice pnlPractice = new Practice(false);

    /**
     * The single frame is created when the class loads, and its constructor builds nothing, so
     * main must call init before making it visible.
     */
    static LorvaLio f = new LorvaLio();

    JButton mode = new JButton("Presentation mode");
    /**
      Construct the frame
     */
    public LorvaLio() {

    }
    /**
      Main method
     */
    public static void main(String[] args) {
        f.setTitle("Translation for Segmentation");
        f.setSize(700,700);
        f.init();
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.setVisible( true );
    }
    /**
      Component initialization
     */
    public void init() {
        this.setLayout(new BorderLayout(0, 0));
        JLabel lblHeading = new JLabel("Translation for Segmentation");

        this.add(lblHeading, BorderLayout.NORTH);
        lblHeading.setFont(new Font("Dialog", 1, 14));
        lblHeading.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new BorderLayout());
        mode.setOpaque(false);
        mode.setContentAreaFilled(false);

        JLabel cr = new JLabel(" by C.Author © 2017 Sample University");
        cr.setFont(new Font("Calibri",Font.PLAIN,11));
        cr.setForeground(Color.gray);
        bPanel.add(cr);
        bPanel.add(mode,BorderLayout.WEST);
        this.add(bPanel, BorderLayout.SOUTH);

        myTab.add(pnlConfig, "Settings");
        myTab.add(pnlAnimation, "Animation");
        myTab.add(pnlPractice, "Practice");
        pnlAnimation.init();
        pnlPractice.init();
        this.add(myTab, BorderLayout.CENTER);

        // The listener reads the panel fields at event time, so after a mode switch it works with
        // the newly built panels, not the ones present when it was registered.
        myTab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if(myTab.getSelectedIndex() == 0) //Settings tab
                    pnlAnimation.aPhysicalAddr.setVisible(true);
                if(myTab.getSelectedIndex() == 1) {//Animation tab
                    // tabChanged clamps the Settings fields first, so the getters below parse
                    // corrected values. A non-numeric field still reaches parseInt and throws
                    // NumberFormatException.
                    pnlConfig.tabChanged();
                    pnlAnimation.setNumBitsSegment(getNumBitsSegment());
                    pnlAnimation.setNumBitsOffset(getNumBitsOffset());
                    pnlAnimation.setNumBitsPhyAddr(getNumBitsPhyAddr());
                    pnlAnimation.setNumRows(getNumRows());
                }
                if(myTab.getSelectedIndex() == 2) {//Practice tab
                    pnlConfig.tabChanged();
                    pnlAnimation.aPhysicalAddr.setVisible(true);
                    pnlPractice.setNumBitsSegment(getNumBitsSegment());
                    pnlPractice.setNumBitsOffset(getNumBitsOffset());
                    pnlPractice.setNumBitsPhyAddr(getNumBitsPhyAddr());
                    pnlPractice.setNumRows(getNumRows());
                }
            }
        });

        mode.addActionListener(new
                ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The button's own text serves as the mode flag: while it reads
                        // "Presentation mode", a click switches to presentation and builds the
                        // panels with true.
                        if( mode.getText().equals("Presentation mode") ) {
                            mode.setText("Normal mode");
                            myTab.removeAll();

                            pnlConfig = new Settings(true);
                            pnlAnimation = new Animation(true);
                            pnlPractice = new Practice(true);

                            myTab.add(pnlConfig, "Settings");
                            myTab.add(pnlAnimation, "Animation");
                            myTab.add(pnlPractice, "Practice");

                            // Settings builds its content in its constructor, while Animation and
                            // Practice need this explicit init after every rebuild.
                            pnlAnimation.init();
                            pnlPractice.init();
                        }
                        else {
                            mode.setText("Presentation mode");
                            myTab.removeAll();

                            pnlConfig = new Settings(false);
                            pnlAnimation = new Animation(false);
                            pnlPractice = new Practice(false);

                            myTab.add(pnlConfig, "Settings");
                            myTab.add(pnlAnimation, "Animation");
                            myTab.add(pnlPractice, "Practice");

                            pnlAnimation.init();
                            pnlPractice.init();
                        }
                    }
                });

    }

    private int getNumBitsOffset() {
        return pnlConfig.sliPageSize.getValue();
    }

    /**
     * Segment bits are what remains of the virtual address width after the offset: the defaults 22
     * and 12 give 10.
     */
    private int getNumBitsSegment() {
        return Integer.parseInt(pnlConfig.txtVA.getText()) - pnlConfig.sliPageSize.getValue();
    }

    private int getNumBitsPhyAddr() {
        return Integer.parseInt(pnlConfig.txtPA.getText());
    }

    /**
     * Row count is image size divided by segment size, rounded up. sizeToInt returns double, so
     * the division is not truncated: the defaults 11K and 4K give 11264 / 4096 = 2.75, so 3 rows.
     */
    private int getNumRows() {
        return (int)Math.ceil(sizeToInt(pnlConfig.txtPISize.getText()) / sizeToInt(pnlConfig.txtPageSize.getText()));
    }

    /**
     * Accepts an optional uppercase K or M suffix as a multiple of 1024 or 1024*1024, so "11K"
     * gives 11264 and "512" gives 512. Any other text makes parseInt throw NumberFormatException.
     */
    private double sizeToInt(String size) {
        if(size.endsWith("K"))
            return Integer.parseInt(size.substring(0, size.length() - 1))*1024;
        if(size.endsWith("M"))
            return Integer.parseInt(size.substring(0, size.length() - 1))*1024*1024;
        return Integer.parseInt(size);
    }
}
