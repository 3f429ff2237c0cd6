/*
 * Builds the address-translation demo screen, stacked in GridBagLayout rows: a title with Reset
 * and Run buttons, the logical address split into segment and offset registers, a LogicPanel in
 * the middle, the physical address register and a page-size note. After construction, init must be
 * called to lay out and wire the components; the buttons then drive the LogicPanel's animation.
 * The setNumBits methods resize registers, rewrite the bit-count and page-size labels, and pass
 * the new widths to the LogicPanel, resetting the animation where the table or physical width
 * changes.
 */
package lorvalio;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class Animation extends Panel {

  boolean PM=false;
  
  Panel pnlHeader = new Panel(new FlowLayout(FlowLayout.LEFT,30,2));
  Panel pnlControl = new Panel(new FlowLayout(FlowLayout.RIGHT,30,6));
  
  Panel pnlLogicalHeader = new Panel(new FlowLayout(FlowLayout.RIGHT,80,6));
  Panel pnlLogicalAddr = new Panel(new FlowLayout(FlowLayout.RIGHT,50,0));
  LogicPanel pnlLogic = new LogicPanel(new FlowLayout(),PM);
  Panel pnlPhysicalAddr = new Panel(new FlowLayout(FlowLayout.RIGHT,50,0));
  Panel pnlPhysicalHeader = new Panel(new FlowLayout(FlowLayout.RIGHT,80,2));
  Panel pnlFooter = new Panel(new FlowLayout(FlowLayout.LEFT,50,2));

  Label lblHeader = new Label("Translation for Segmentation", Label.CENTER);
  Button btnReset = new Button("Reset");
  Button btnRun = new Button("Run");
  Label lblLogicalAddr = new Label("16-bit Logical Address");
  /**
   * Field initializers run while PM is still false. The constructor replaces these three with
   * instances built for the requested mode.
   */
  AddressComplex acLogicalAddr = new AddressComplex(4,12,false,PM);
  Address aPhysicalAddr = new Address("",16,true,PM);
  Label lblPhysicalAddr = new Label("16-bit Physical Address");
  Label lblPageSize = new Label("page size is 1K");

  Font fontA = new Font("Arial",Font.BOLD,20);
  Font fontB = new Font("Arial",Font.PLAIN,16);
  Font fontC = new Font("Arial",Font.PLAIN,12);

  public Animation(boolean isPM) {

    super();

    if ( isPM ) {
      PM=true;
      acLogicalAddr = new AddressComplex(4,12,false,PM);
      aPhysicalAddr = new Address("",16,true,PM);
      pnlLogic = new LogicPanel(new FlowLayout(),PM);
    } else {
      PM=false;
      acLogicalAddr = new AddressComplex(4,12,false,PM);
      aPhysicalAddr = new Address("",16,true,PM);
      pnlLogic = new LogicPanel(new FlowLayout(),PM);
    }

  }

  /**
   * Call once after construction. It builds the whole layout and registers listeners, so a second
   * call would add the listeners again.
   */
  public void init() {

    if ( PM ) {

      // In PM mode the fonts follow the panel size on every resize. Below 630 by 540, diag is
      // fixed at 35, giving 25, 20 and 15 point fonts for the three tiers.
      addComponentListener( new ComponentListener() {
        public void componentResized(ComponentEvent e) {
          int w=getWidth(),h=getHeight(), diag;
          if ( w >= 630 && h >= 540 )
            diag=(int)(Math.sqrt((w^2)+(h^2)));
          else
            diag=35;
          fontA=new Font("Arial",Font.BOLD,diag-10);
          fontB=new Font("Arial",Font.PLAIN,diag-15);
          fontC=new Font("Arial",Font.PLAIN,diag-20);
          lblHeader.setFont(fontA);
          lblLogicalAddr.setFont(fontB);
          lblPhysicalAddr.setFont(fontB);
          lblPageSize.setFont(fontC);
          btnReset.setFont(fontC);
          btnRun.setFont(fontC);
        }
        public void componentHidden(ComponentEvent e) {;}
        public void componentMoved(ComponentEvent e) {;}
        public void componentShown(ComponentEvent e) {;}        
      } );

    } 

    pnlHeader.setBackground(Color.white);
    pnlControl.setBackground(Color.white);
    pnlLogicalAddr.setBackground(Color.white);
    pnlLogic.setBackground(Color.white);
    pnlPhysicalAddr.setBackground(Color.white);
    pnlFooter.setBackground(Color.white);
    setBackground(Color.white);

    // One constraints object is reused for every row, so values set earlier, such as gridwidth 2
    // from row 1, carry into later rows unless they are reset.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints(); 
    setLayout(layout);
    
    // The header and control panels go inside a plain panel whose default FlowLayout ignores the
    // constraints set on them. Only the final add(head, c) places the pair in the grid, at gridx 1
    // with weightx 1.
    Panel head = new Panel();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(pnlHeader,c);
    head.add(pnlHeader);

    c.gridx = 1;
    c.gridy = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx=1;
    layout.setConstraints(pnlControl,c);
    head.add(pnlControl);

    add(head,c);
    
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(pnlLogicalHeader,c);
    add(pnlLogicalHeader);
    
    c.gridx = 0;
    c.gridy = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx=1;
    layout.setConstraints(pnlLogicalAddr,c);
    add(pnlLogicalAddr);

    // Only the logic row has weighty 1 and fill BOTH, so it absorbs all spare vertical space.
    c.gridx = 0;
    c.gridy = 3;
    c.weightx=1;
    c.weighty=1;
    c.fill = GridBagConstraints.BOTH;
    layout.setConstraints(pnlLogic,c);
    add(pnlLogic);

    c.gridx = 0;
    c.gridy = 4;
    c.weightx=1;
    c.weighty=0;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(pnlPhysicalAddr,c);
    add(pnlPhysicalAddr);
    
    c.gridx = 0;
    c.gridy = 5;
    c.weightx=0;
    c.weighty=0;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(pnlPhysicalHeader,c);
    add(pnlPhysicalHeader);

    c.gridx = 0;
    c.gridy = 6;
    c.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints(pnlFooter,c);
    add(pnlFooter);

    lblHeader.setFont(fontA);
    pnlHeader.add(lblHeader);

    Panel pnlCntrlInner = new Panel();
    pnlCntrlInner.add(btnReset);
    pnlCntrlInner.add(btnRun);
    pnlControl.add(pnlCntrlInner);

    lblLogicalAddr.setFont(fontB);

    acLogicalAddr.setPageLabel("seg #");
    acLogicalAddr.setOffsetLabel("offset");
    pnlLogicalAddr.add(acLogicalAddr);
    pnlLogicalHeader.add(lblLogicalAddr);

    lblPhysicalAddr.setFont(fontB);
    pnlPhysicalAddr.add(aPhysicalAddr);
    pnlPhysicalHeader.add(lblPhysicalAddr);

    lblPageSize.setFont(fontC);
    pnlFooter.add(lblPageSize);
    
    // Both buttons only delegate to the LogicPanel, passing the PM flag so the run matches the
    // mode.
    btnRun.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { btnRun_Clicked(); }
    });
    btnReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { btnReset_Clicked(); }
    });

  }

  public void btnRun_Clicked() { pnlLogic.runAnimation(PM); }
  public void btnReset_Clicked() { pnlLogic.resetAnimation(); }
  public LogicPanel getLogicPanel() { return pnlLogic; }

  /**
   * update paints directly instead of AWT's clear-then-paint. paint fills the panel white itself,
   * and the children draw on top.
   */
  public void update(Graphics g) { paint(g); }
  public void paint(Graphics g) {
    g.setColor(Color.white);
    g.fillRect(0,0,getWidth(),getHeight());
    
  }

  /**
   * Example: 4 segment bits and 10 offset bits give "14-bit Logical Address" and "page size is
   * 1K". The label sums the widths read back from the registers after the resize.
   */
  public void setNumBitsOffset(int newNumBits) {
    acLogicalAddr.setBitsOffset(newNumBits);
    lblLogicalAddr.setText(Integer.toString(acLogicalAddr.getNumOffsetBits()+acLogicalAddr.getNumPageBits())+"-bit Logical Address");
    lblPageSize.setText("page size is "+getPageSize(newNumBits));
    pnlLogic.setNumOffsetBits(newNumBits);
    validate();
  }
  /**
   * Segment width changes only the logical register and its label; the LogicPanel is just reset.
   */
  public void setNumBitsSegment(int newNumBits) {
    acLogicalAddr.setBitsPage(newNumBits);
    lblLogicalAddr.setText(Integer.toString(acLogicalAddr.getNumOffsetBits()+acLogicalAddr.getNumPageBits())+"-bit Logical Address");
    pnlLogic.resetAnimation();
    validate();
  }
  /**
   * The new physical width goes to both the register and the LogicPanel, and the panel is then
   * reset and redrawn.
   */
  public void setNumBitsPhyAddr(int newNumBits) {
    aPhysicalAddr.setNumBits(newNumBits);
    lblPhysicalAddr.setText(Integer.toString(aPhysicalAddr.getNumBits())+"-bit Physical Address");
    pnlLogic.setNumPhyBits(newNumBits);
    pnlLogic.resetAnimation();
    pnlLogic.repaint();
    validate();
  }
  /**
   * The row count goes straight to the LogicPanel's table, then the animation is reset and redrawn
   * because the table changed.
   */
  public void setNumRows(int newNumRows) {
    pnlLogic.myTable.setNumRows(newNumRows,PM);
    pnlLogic.resetAnimation();
    pnlLogic.repaint();
    validate();
  }
  
  /**
   * Scales 2^numBits into plain, K or M units: 9 gives 512, 12 gives 4K, 21 gives 2M. 30 or more
   * yields an empty string.
   */
  private String getPageSize(int numBits) {
    String result = "";
    if (numBits < 10) result = Integer.toString((int)Math.pow(2,numBits));
    else if (numBits < 20) result = Integer.toString((int)Math.pow(2,numBits-10))+"K";
    else if (numBits < 30) result = Integer.toString((int)Math.pow(2,numBits-20))+"M";
    return result;
  }
  
}
