package lorvalio;

import java.awt.BorderLayout;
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
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/***
 * The practice panel.
 *
 */
public class Practice extends Panel{
	//attributes
	boolean PM=false;	//to check if this is presentation mode or not
	//the subpanels
	Panel //page/frame related panels
    	pnlHeader=new Panel(new FlowLayout(FlowLayout.LEFT,30,2));
	Panel pnlControl=new Panel(new FlowLayout(FlowLayout.RIGHT,30,6)); 
	Panel pnlLogicalHeader=new Panel(new FlowLayout(FlowLayout.RIGHT,80,6)); 
	Panel pnlLogicalAddr=new Panel(new FlowLayout(FlowLayout.RIGHT,50,0)); 
	LogicPanel pnlLogic=new LogicPanel(new FlowLayout(),PM); 
	  Panel pnlForSel=new Panel(new FlowLayout(FlowLayout.LEFT,50,2));
		Panel pnlSelection=new Panel();
	Panel pnlPhysicalAddr=new Panel(new FlowLayout(FlowLayout.RIGHT,50,0)); 
	Panel pnlPhysicalHeader=new Panel(new FlowLayout(FlowLayout.RIGHT,80,2)); 
	Panel pnlFooter=new Panel(new FlowLayout(FlowLayout.LEFT,50,2)); 
	//components
	Label lblHeader=new Label("Translation for Segmentation",Label.CENTER),
	lblLogicalAddr=new Label("16-bit Logical Address"),
	lblPhysicalAddr=new Label("16-bit Physical Address"),
	lblPageSize=new Label("segment size is 1K");
	Button btnReset=new Button("Reset"),btnCheck=new Button("Check"); 
	/**
	 * Field initialisers run while PM is still false; the constructor rebuilds these with the real
	 * flag.
	 */
	AddressComplex acLogicalAddr=new AddressComplex(4,12,false,PM);
	Address aPhysicalAddr=new Address("",16,true,PM);
	JRadioButton jRadio1=new JRadioButton("Out of virtual address space of the process"),
   			jRadio2=new JRadioButton("Invalid segment table entry"),
   			jRadio3=new JRadioButton("Offset outside of segment"),
   			jRadio4=new JRadioButton("Address:");
	ButtonGroup gRadio=new ButtonGroup();
	Font fontA=new Font("Arial",Font.BOLD,20),fontB=new Font("Arial",Font.PLAIN,16),fontC=new Font("Arial",Font.PLAIN,12);
	
	//methods
	public Practice(boolean isPM){
		// Both branches build the same components and differ only in the PM value passed on.
		if(isPM){
			PM=true;
			acLogicalAddr=new AddressComplex(4,12,false,PM);
			aPhysicalAddr=new Address("",16,true,PM);
			pnlLogic=new LogicPanel(new FlowLayout(),PM);
		}
		else{
			PM=false;
			acLogicalAddr=new AddressComplex(4,12,false,PM);
			aPhysicalAddr=new Address("",16,true,PM);
			pnlLogic=new LogicPanel(new FlowLayout(),PM);
		}
	}
	
	/**
	 * Must be called once after construction. It builds the whole layout, and the resize listener
	 * is added only in PM mode.
	 */
	public void init(){	
		//if PM mode, resize all its components accordingly
		if(PM) this.addComponentListener(new ComponentListener(){

			public void componentResized(ComponentEvent e) {
				int w=getWidth();
				int h=getHeight();
				
				int diag;
				if(w>=630 && h>=540) diag=(int)(Math.sqrt((w^2)+(h^2)));
				else diag=35;
				// Below 630x540 diag stays 35, giving 25, 20 and 15 point fonts.
				fontA=new Font("Arial",Font.BOLD,diag-10);
				fontB=new Font("Arial",Font.PLAIN,diag-15);
				fontC=new Font("Arial",Font.PLAIN,diag-20);
				
				lblHeader.setFont(fontA);
				lblLogicalAddr.setFont(fontB);
				lblPhysicalAddr.setFont(fontB);
				lblPageSize.setFont(fontC);
				btnReset.setFont(fontC);
				btnCheck.setFont(fontC);
				jRadio1.setFont(fontC);
				jRadio2.setFont(fontC);
				jRadio3.setFont(fontC);
				jRadio4.setFont(fontC);
			}

			public void componentHidden(ComponentEvent e) {}

			public void componentMoved(ComponentEvent e) {}

			public void componentShown(ComponentEvent e) {}
			
		});
		
		// The table is filled before it is locked, so the random values are shown but cannot be
		// edited.
		generatePractice();	//get practice problem
		pnlLogic.myTable.setLocked(true);	//all of it is locked
		
		//layout for selection panel
		BoxLayout bl=new BoxLayout(pnlSelection,BoxLayout.Y_AXIS);
		pnlSelection.setLayout(bl);		
		
		jRadio1.setAlignmentX(pnlSelection.LEFT_ALIGNMENT);
		jRadio2.setAlignmentX(pnlSelection.LEFT_ALIGNMENT);
		jRadio3.setAlignmentX(pnlSelection.LEFT_ALIGNMENT);
		pnlSelection.add(jRadio1,BorderLayout.NORTH);
		pnlSelection.add(jRadio2,BorderLayout.CENTER);
		pnlSelection.add(jRadio3,BorderLayout.SOUTH);
		gRadio.add(jRadio1);
		gRadio.add(jRadio2);
		gRadio.add(jRadio3);
		// jRadio4 joins the group so the four options are mutually exclusive.
		gRadio.add(jRadio4);
		// Adding a component again moves it to the end, so this second round fixes the final order
		// 1 to 4.
		pnlSelection.add(jRadio1);
		pnlSelection.add(jRadio2);
		pnlSelection.add(jRadio3);
		pnlSelection.add(jRadio4);
		pnlForSel.add(pnlSelection);
		
		// The address answer is the default choice after init.
		jRadio4.setSelected(true);

		//set background colours of everything to white
		pnlHeader.setBackground(Color.white);
		pnlControl.setBackground(Color.white);
		pnlLogicalAddr.setBackground(Color.white);
		pnlLogic.setBackground(Color.white);
		pnlPhysicalAddr.setBackground(Color.white);
		pnlFooter.setBackground(Color.white);
		this.setBackground(Color.white);
		jRadio1.setBackground(Color.white);
		jRadio2.setBackground(Color.white);
		jRadio3.setBackground(Color.white);
		jRadio4.setBackground(Color.white);
		
		//adding everything to the panel in the form of a GridBagLayout
		GridBagLayout layout=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		this.setLayout(layout);
		
		Panel head=new Panel();
		c.gridx=0; c.gridy=0;
		c.fill=GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlHeader,c);
		head.add(pnlHeader);
		c.gridx=1; c.gridy=0;
		c.fill=GridBagConstraints.HORIZONTAL;
		c.weightx=1;
		layout.setConstraints(pnlControl,c);
		head.add(pnlControl);
		add(head,c);
		c.gridx=0; c.gridy=1;
		c.gridwidth=2;
		c.fill=GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlLogicalHeader,c);
		add(pnlLogicalHeader);
		c.gridx=0; c.gridy=2;
		c.fill=GridBagConstraints.HORIZONTAL;
		c.weightx=1;
		layout.setConstraints(pnlLogicalAddr,c);
		add(pnlLogicalAddr); 
		c.gridx=0; c.gridy=3;
		c.weightx=1;
		c.weighty=1;
		c.fill=GridBagConstraints.BOTH;
		layout.setConstraints(pnlLogic,c);
		add(pnlLogic);
		c.gridx=0; c.gridy=4;
		c.weightx=1;
		c.weighty=0;
		c.fill=GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlForSel,c);
		add(pnlForSel);
		c.gridx=0; c.gridy=5;
		c.weightx=1;
		c.weighty=0;
		c.fill=GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlPhysicalAddr,c);
		add(pnlPhysicalAddr);
		c.gridx=0; c.gridy=6;
		c.weightx=0;
		c.weighty=0;
		c.fill=GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlPhysicalHeader,c);
		add(pnlPhysicalHeader);
		c.gridx=0; c.gridy=7;
		c.fill=GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlFooter,c);
		add(pnlFooter);
		
		//header
		lblHeader.setFont(new Font("Arial",Font.BOLD,20));
		pnlHeader.add(lblHeader);
		
		//right control panel
		Panel pnlCntrlInner=new Panel(); 
		pnlCntrlInner.add(btnReset);
		pnlCntrlInner.add(btnCheck);
		pnlControl.add(pnlCntrlInner);

		//logical address panel
		lblLogicalAddr.setFont(new Font("Arial",Font.BOLD,16));
		acLogicalAddr.setPageLabel("seg #");
		acLogicalAddr.setOffsetLabel("offset");
		acLogicalAddr.showCombineThingy(false);
		acLogicalAddr.setLocked(true);
		pnlLogicalAddr.add(acLogicalAddr);
		pnlLogicalHeader.add(lblLogicalAddr);

		//physical address panel
		lblPhysicalAddr.setFont(new Font("Arial",Font.BOLD,16));
		aPhysicalAddr.showCombineThingy(false);
		pnlPhysicalAddr.add(aPhysicalAddr); 
		pnlPhysicalHeader.add(lblPhysicalAddr);

		//interpretation panel (something in the lower left corner telling u how large each segment is)
		lblPageSize.setFont(new Font("Arial",Font.BOLD,12));
		pnlFooter.add(lblPageSize);

		//adding listeners
		btnCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnCheck_Clicked();
			}
		});
		btnReset.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnReset_Clicked();
			}
		});
		// s there is a messagebox, the window where u see the little colored box telling u u are correct or wrong,
		// we have to create listener for this so that, when user click the 'demonstrate' button, we must guide him/her
		// to the animation window and show what is going on.
		pnlLogic.getMessageBox().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Assumes this panel sits in a JTabbedPane whose parent is a LorvaLio;
				// otherwise the casts throw ClassCastException.
				Animation animation=((LorvaLio)getParent().getParent()).pnlAnimation;
				((JTabbedPane)getParent()).setSelectedIndex(1);	//goes to animation window
				animation.aPhysicalAddr.setVisible(true);
				animation.repaint();
				animation.validate();
				animation.acLogicalAddr.getPageAddr().setValue(acLogicalAddr.getPageAddr().toString());	//copy the entire logical address complex
				animation.acLogicalAddr.getOffsetAddr().setValue(acLogicalAddr.getOffsetAddr().toString());	// in the practice window to the animation window
				// Copies the three table columns row by row, so the animation table needs at least
				// as many rows as this one.
				for(int row=0;row<pnlLogic.myTable.getNumRows();row++){
					for(int col=0;col<3;col++){
						animation.getLogicPanel().myTable.getCol(col).fieldAt(row).setValue(pnlLogic.myTable.getCol(col).fieldAt(row).toString());
					}
				}
				animation.btnRun_Clicked();		//then triggers the animation process
			}
		});
	}
	
	public void btnCheck_Clicked(){
		//depending on circumstances, we will give the following message
		pnlLogic.getMessageBox().setShowButton2(true);	//the redirect to animation has to be turned on in all cases.
		//every time we hit the check button, a decision for various circumstances would have been made.
		if(jRadio1.isSelected()){
			// The range check comes first because every later check indexes the table with the
			// segment number.
			if(acLogicalAddr.getPageAddr().getIntValue()>pnlLogic.myTable.getNumRows()-1){
				pnlLogic.showMessage("Correct!","");
				return;			
			}
			else{
				pnlLogic.showMessage("Incorrect!","Address is within virtual address space of the process.");
				return;
			}
		}
		else{
			if(acLogicalAddr.getPageAddr().getIntValue()>pnlLogic.myTable.getNumRows()-1){
				pnlLogic.showMessage("Incorrect!","Address is out of virtual address space of the process.");
				return;	
			}
		}
		
		if(jRadio2.isSelected()){
			// Column 2 holds the valid bit; 0 means the entry is invalid.
			if(pnlLogic.myTable.getCol(2).fieldAt(acLogicalAddr.getPageAddr().getIntValue()).getValue()==0){
				pnlLogic.showMessage("Correct!","");
				return;
			}
			else{
				pnlLogic.showMessage("Incorrect!","Segment table entry is valid.");
				return;
			}
		}
		else{
			int myRow=acLogicalAddr.getPageAddr().getIntValue();
			if(jRadio3.isSelected()){
				// Column 0 holds the segment limit that the offset is compared against.
				if(pnlLogic.isLarger(acLogicalAddr.getOffsetAddr().toString(), pnlLogic.myTable.getCol(0).fieldAt(myRow).toString())){
					pnlLogic.showMessage("Correct!","");
					return;
				}
				else{
					pnlLogic.showMessage("Incorrect!","Offset is inside segment.");
					return;
				}	
			}
			else{	//jradio4
				// The address answer is right only after passing the same checks, in the same
				// order, as the other options.
				if(pnlLogic.myTable.getCol(2).fieldAt(acLogicalAddr.getPageAddr().getIntValue()).getValue()==0){
					pnlLogic.showMessage("Incorrect!","Invalid segment table entry.");
					return;
				}
				if(pnlLogic.isLarger(acLogicalAddr.getOffsetAddr().toString(), pnlLogic.myTable.getCol(0).fieldAt(myRow).toString())){
					pnlLogic.showMessage("Incorrect!","Offset outside of segment.");
					return;
				}
				// The physical address is base (column 1) plus offset. It is compared as a string,
				// so the typed answer must match addBinary's format exactly.
				String sum=pnlLogic.addBinary(acLogicalAddr.getOffsetAddr().toString(),pnlLogic.myTable.getCol(1).fieldAt(myRow).toString());
				if(sum.equals(aPhysicalAddr.toString())) pnlLogic.showMessage("Correct!","");
				else pnlLogic.showMessage("Incorrect!","Invalid sum.");
			}
		}
	}
	
	public void btnReset_Clicked(){
		generatePractice();
	}
	
	public void generatePractice(){
		Random rnd=new Random();
		// Scenarios 0 to 2 each force one fault; 3 leaves a valid translation.
		int scenario=rnd.nextInt(4);

		//randomize all numbers in the segment table
		for(int row=0;row<pnlLogic.myTable.getNumRows();row++){
			for(int col=0;col<3;col++){
				// Each cell gets a random value in [0, 2^bits), e.g. 0..15 for a 4-bit column.
				String value=Integer.toBinaryString(rnd.nextInt((int)(Math.pow(2,pnlLogic.myTable.getCol(col).getNumBits()))));
				pnlLogic.myTable.getCol(col).fieldAt(row).setValue(value);
			}
		}
		
		//randomize offset
		acLogicalAddr.getOffsetAddr().setValue(Integer.toBinaryString(rnd.nextInt((int)(Math.pow(2,acLogicalAddr.getOffsetAddr().getNumBits())))));
		
		int row=rnd.nextInt(pnlLogic.myTable.getNumRows());
		acLogicalAddr.getPageAddr().setValue(Integer.toBinaryString(row));
		// The limit is offset plus 0..4, so in the standard case the offset never exceeds it, e.g.
		// offset 100 gives a limit of 100..104.
		pnlLogic.myTable.getCol(0).fieldAt(row).setValue(
				Integer.toBinaryString(acLogicalAddr.getOffsetAddr().getIntValue()+rnd.nextInt(5)));	
		pnlLogic.myTable.getCol(2).fieldAt(row).setValue("1");	//segment table entry is valid
		
		//depending on scenario, fix things up.
		switch(scenario){
		case 0:	//address out of virtual address space of the process
			// The segment number becomes numRows..numRows+4, always past the last row.
			acLogicalAddr.getPageAddr().setValue(Integer.toBinaryString(pnlLogic.myTable.getNumRows()+rnd.nextInt(5)));
			break;
		case 1: //invalid segment table entry
			this.pnlLogic.myTable.getCol(2).fieldAt(row).setValue("0");
			break;
		case 2: //offset outside of segment
			// The offset becomes limit+1..limit+5, so it always exceeds the limit.
			acLogicalAddr.getOffsetAddr().setValue(Integer.toBinaryString(pnlLogic.myTable.getCol(0).fieldAt(row).getValue()+1+rnd.nextInt(5)));
			break;
		default:	//standard case
		}

		pnlLogic.repaint();
	}
	
	/**
	 * Calls paint directly instead of the default update, which would clear the background first.
	 */
	public void update(Graphics g){
		paint(g);
	}//end update()
	
	public void paint(Graphics g){
		g.setColor(Color.white);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
	}
	
	//everything below is quite similar to the method before, as it is quite irrelevant, i'd rather not repeat.	
	public void setNumBitsOffset(int newNumBits){
		acLogicalAddr.setBitsOffset(newNumBits);

		lblLogicalAddr.setText(Integer.toString(
				acLogicalAddr.getNumOffsetBits()+acLogicalAddr.getNumPageBits())+"-bit Logical Address");
		// The segment size shown is 2^offset bits, e.g. 10 bits gives "1K".
		lblPageSize.setText("segment size is "+getPageSize(newNumBits));
		pnlLogic.setNumOffsetBits(newNumBits);
		this.validate();
	}
	
	public void setNumBitsSegment(int newNumBits){
		acLogicalAddr.setBitsPage(newNumBits);
		lblLogicalAddr.setText(
				Integer.toString(acLogicalAddr.getNumOffsetBits()+acLogicalAddr.getNumPageBits())+
				"-bit Logical Address");	
		pnlLogic.resetAnimation();
		this.validate();
	}
	
	public void setNumBitsPhyAddr(int newNumBits){
		aPhysicalAddr.setNumBits(newNumBits);
		lblPhysicalAddr.setText(Integer.toString(aPhysicalAddr.getNumBits())+"-bit Physical Address");
		pnlLogic.setNumPhyBits(newNumBits);
		pnlLogic.resetAnimation();
		pnlLogic.repaint();
		this.validate();
	}
	
	public void setNumRows(int newNumRows){
		pnlLogic.myTable.setNumRows(newNumRows,PM);
		pnlLogic.resetAnimation();
		pnlLogic.repaint();	
		this.validate();
	}
	
	/**
	 * Returns e.g. "32" for 5, "4K" for 12 and "2M" for 21; 30 or more bits gives "".
	 */
	private String getPageSize(int numBits){
		String result="";
		if(numBits<10){
			result=Integer.toString((int)(Math.pow(2,numBits)));
		}
		else if(numBits<20){
			result=Integer.toString((int)(Math.pow(2,numBits-10)))+"K";
		}
		else if(numBits<30){
			result=Integer.toString((int)(Math.pow(2,numBits-20)))+"M";
		}
		return result;
	}
}
