/*
 * Starts the application once through LorvaLio.main and then works its Swing components only from
 * the event dispatch thread through invokeAndWait. After a change, settle lets queued work run
 * before assertions read the result. Helpers select tabs, fill the Practice segment table and
 * addresses, send synthetic mouse presses and poll LogicPanel.running until an animated run ends.
 * Tests share the single frame f, so each depends on the reset done in backToDefaults.
 */
package lorvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the frame that LorvaLio.main opens, as a user would. After each test the mode button
 * rebuilds the three tabs, so every test starts from the default settings.
 */
public class LorvaLioTest {
  /**
   * Read when the test class initializes, which happens before start calls main; every test shares
   * this one frame.
   */
  static final LorvaLio f = LorvaLio.f;
  /**
   * Expected explanations for answers to an out-of-range address, reused across the
   * checkJudgesEachAnswer table.
   */
  static final String OUT = "Address is out of virtual address space of the process.";
  static final String WITHIN = "Address is within virtual address space of the process.";

  @BeforeClass
  public static void start() throws Exception {
    LorvaLio.main(new String[0]);
    settle();
  }

  @After
  public void backToDefaults() throws Exception {
    // The do-while clicks at least once, so the tabs are rebuilt even in normal mode. In normal
    // mode the text is "Presentation mode", so the loop needs two clicks there and one click in
    // presentation mode.
    onEdt(() -> { do f.mode.doClick(); while(!f.mode.getText().equals("Presentation mode")); });
    settle();
  }

  @Test
  public void startsOnSettingsWithThreeTabs() {
    assertEquals("Translation for Segmentation", f.getTitle());
    assertTrue(f.isShowing());
    assertEquals(3, f.myTab.getTabCount());
    assertEquals("Settings", f.myTab.getTitleAt(0));
    assertEquals("Animation", f.myTab.getTitleAt(1));
    assertEquals("Practice", f.myTab.getTitleAt(2));
    assertSame(f.pnlConfig, f.myTab.getSelectedComponent());
  }

  @Test
  public void settingsFieldsRefuseWhatTheirReadersCannotParse() {
    // Each case is a field, the text to try and whether its verifier must accept it.
    Object[][] cases = {{f.pnlConfig.txtVA, "abc", false}, {f.pnlConfig.txtVA, "16", true},
        {f.pnlConfig.txtPISize, "11k", false}, {f.pnlConfig.txtPISize, "K", false},
        {f.pnlConfig.txtPISize, "11K", true}, {f.pnlConfig.txtPISize, "4096", true}};
    for(Object[] c : cases) {
      JTextField field = (JTextField) c[0];
      field.setText((String) c[1]);
      // The tried text is the failure message, so a failing case names itself.
      assertEquals((String) c[1], c[2], field.getInputVerifier().verify(field));
    }
  }

  @Test
  public void settingsReachTheOtherTabs() throws Exception {
    Settings s = f.pnlConfig;
    // All four settings change in one event task, and leaving the Settings tab then carries them
    // over.
    onEdt(() -> { s.sliPageSize.setValue(10); s.txtVA.setText("16"); s.txtPA.setText("18"); s.txtPISize.setText("5K"); });
    select(1);
    Animation a = f.pnlAnimation;
    assertEquals("16-bit Logical Address", a.lblLogicalAddr.getText());
    assertEquals("18-bit Physical Address", a.lblPhysicalAddr.getText());
    assertEquals("page size is 1K", a.lblPageSize.getText());
    // A 2^10 page gives 10 offset bits, leaving 6 of the 16 logical bits for the segment number.
    assertEquals(6, a.acLogicalAddr.getNumPageBits());
    assertEquals(10, a.acLogicalAddr.getNumOffsetBits());
    assertEquals(5, a.pnlLogic.myTable.getNumRows());
    select(2);
    assertEquals("16-bit Logical Address", f.pnlPractice.lblLogicalAddr.getText());
    assertEquals("18-bit Physical Address", f.pnlPractice.lblPhysicalAddr.getText());
    // Out-of-range widths are expected to be corrected when the tab is left: 30 comes back as 22
    // and 10 as 11.
    onEdt(() -> { s.txtVA.setText("30"); s.txtPA.setText("10"); });
    select(1);
    assertEquals("22", s.txtVA.getText());
    assertEquals("11", s.txtPA.getText());
    // With a 2^12 page of 4096 bytes, 40K is expected to come back as 28672, which is 7 pages.
    onEdt(() -> { s.sliPageSize.setValue(12); s.txtPISize.setText("40K"); });
    select(2);
    assertEquals("28672", s.txtPISize.getText());
  }

  @Test
  public void pressesEditAnimationButNotPractice() throws Exception {
    select(1);
    // A press on a bit or table field flips it in Animation but leaves Practice unchanged.
    checkPresses(f.pnlAnimation.acLogicalAddr, f.pnlAnimation.pnlLogic, true);
    select(2);
    checkPresses(f.pnlPractice.acLogicalAddr, f.pnlPractice.pnlLogic, false);
  }

  @Test
  public void runAddsTheOffsetToTheSegmentBase() throws Exception {
    select(1);
    // Row 1 of the default table: length 001010010011, base 1001100001000100, valid.
    run("1", "000100000001");
    // Base 1001100001000100 (38980) plus offset 257 gives 39237, which is 1001100101000101 padded
    // to 20 bits.
    assertEquals("00001001100101000101", f.pnlAnimation.aPhysicalAddr.toString());
    // The wait allows up to two seconds per thread whose name starts with "Timer-", as
    // java.util.Timer names its threads.
    for(Thread t : Thread.getAllStackTraces().keySet())
      if(t.getName().startsWith("Timer-")) {
        t.join(2000);
        assertFalse("a finished run leaves its timer running", t.isAlive());
      }
    // A doubled backslash in the info text is one literal backslash, not a size code.
    LogicPanel logic = f.pnlAnimation.pnlLogic;
    // Painting into an offscreen image exercises the info-text drawing; the test passes if nothing
    // throws.
    onEdt(() -> { logic.showInfo("\\12a\\\\b"); logic.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics()); });
  }

  @Test
  public void runEndsInSegmentationFaults() throws Exception {
    select(1);
    String[][] faults = {{"11", "0", "Segment address too big."}, {"10", "0", "Invalid segment table entry."},
        {"1", "111111111111", "Offset outside of segment."}};
    for(String[] fault : faults) {
      // Setting every bit to one first means the zero asserted after the run must come from the
      // fault.
      onEdt(() -> f.pnlAnimation.aPhysicalAddr.setValue("11111111111111111111"));
      run(fault[0], fault[1]);
      assertEquals("Segmentation fault.", f.pnlAnimation.pnlLogic.msgBox.myText);
      assertEquals(fault[2], f.pnlAnimation.pnlLogic.msgBox.myExplanation);
      assertEquals(0, f.pnlAnimation.aPhysicalAddr.getIntValue());
    }
  }

  @Test
  public void checkJudgesEachAnswer() throws Exception {
    select(2);
    Practice p = f.pnlPractice;
    JRadioButton[] answers = {p.jRadio1, p.jRadio2, p.jRadio3, p.jRadio4};
    // Scenarios: out of the address space, invalid entry, offset outside, valid with address 17.
    String[][] problems = {{"11", "1"}, {"1", "1"}, {"0", "000100000001"}, {"0", "1"}};
    // why[s][a] is empty exactly when answer a is correct for scenario s; otherwise it is the
    // expected explanation. With base 16 the valid case gives 16 + 1 = 17, which is 10001, and
    // offset 257 exceeds the length of 256.
    String[][] why = {{"", OUT, OUT, OUT}, {WITHIN, "", "Offset is inside segment.", "Invalid segment table entry."},
        {WITHIN, "Segment table entry is valid.", "", "Offset outside of segment."},
        {WITHIN, "Segment table entry is valid.", "Offset is inside segment.", ""}};
    for(int s = 0; s < 4; s++)
      for(int a = 0; a < 4; a++) {
        check(p, problems[s], answers[a], "10001");
        assertEquals(why[s][a].isEmpty() ? "Correct!" : "Incorrect!", p.pnlLogic.msgBox.myText);
        assertEquals(why[s][a], p.pnlLogic.msgBox.myExplanation);
      }
    // Choosing the right answer with a wrong sum of 10000 must be reported as an invalid sum.
    check(p, problems[3], p.jRadio4, "10000");
    assertEquals("Invalid sum.", p.pnlLogic.msgBox.myExplanation);

    String before = problemText(p);
    onEdt(p::btnReset_Clicked);
    // Reset must draw a new problem, detected as any change in the segment, offset or table text.
    assertNotEquals(before, problemText(p));
    int row = p.acLogicalAddr.getPageAddr().getIntValue();
    // When the segment names an existing row, the physical address is set to base plus offset, so
    // an answer of a valid address can also be correct. Exactly one of the four radio buttons must
    // then be judged correct.
    if(row < p.pnlLogic.myTable.getNumRows())
      onEdt(() -> p.aPhysicalAddr.setValue(Integer.toBinaryString(p.pnlLogic.myTable.getCol(1).fieldAt(row).getValue()
          + p.acLogicalAddr.getOffsetAddr().getIntValue())));
    int correct = 0;
    for(JRadioButton answer : answers) {
      onEdt(() -> { answer.setSelected(true); p.btnCheck_Clicked(); });
      correct += p.pnlLogic.msgBox.myText.equals("Correct!") ? 1 : 0;
    }
    assertEquals(1, correct);
  }

  @Test
  public void demonstrateReplaysTheProblemInAnimation() throws Exception {
    select(2);
    Practice p = f.pnlPractice;
    // Address "0" is a wrong sum, so the message box offers its second button, which this test
    // presses.
    check(p, new String[] {"0", "1"}, p.jRadio4, "0");
    settle();
    Rect button = p.pnlLogic.msgBox.myButton2;
    // Presses the centre of the button rectangle, in panel coordinates.
    press(p.pnlLogic, button.x + button.width / 2, button.y + button.height / 2);
    waitForRun(f.pnlAnimation.pnlLogic);
    assertSame(f.pnlAnimation, f.myTab.getSelectedComponent());
    // The replayed run computes 16 + 1 = 17, padded to 20 bits.
    assertEquals("00000000000000010001", f.pnlAnimation.aPhysicalAddr.toString());
  }

  @Test
  public void modeButtonRebuildsTheTabs() throws Exception {
    onEdt(() -> f.mode.doClick());
    settle();
    assertEquals("Normal mode", f.mode.getText());
    assertTrue(f.pnlConfig.PM);
    // Presentation mode enlarges bits from 20 by 28 to 25 by 33 on both tabs.
    assertEquals(new Dimension(25, 33), firstBit(f.pnlAnimation).getSize());
    assertEquals(new Dimension(25, 33), firstBit(f.pnlPractice).getSize());
    onEdt(() -> f.mode.doClick());
    settle();
    assertEquals("Presentation mode", f.mode.getText());
    assertEquals(new Dimension(20, 28), firstBit(f.pnlAnimation).getSize());
  }

  @Test
  public void presentationFontsOfAnimationMatchPractice() throws Exception {
    onEdt(() -> f.mode.doClick());
    select(1);
    assertEquals(f.pnlPractice.getSize(), f.pnlAnimation.getSize());
    assertEquals(f.pnlPractice.lblHeader.getFont().getSize(), f.pnlAnimation.lblHeader.getFont().getSize());
  }

  @Test
  public void binaryRules() {
    // 3 + 1 = 4, and isLarger compares values, not lengths: 110 (6) beats 0101 (5), and equal
    // values are not larger.
    assertEquals("100", LogicPanel.addBinary("11", "1"));
    assertFalse(LogicPanel.isLarger("101", "101"));
    assertTrue(LogicPanel.isLarger("110", "0101"));
    assertFalse(LogicPanel.isLarger("0101", "110"));
  }

  /** Rows 0 and 1 get length 256 and base 16; row 1 is invalid. */
  static void check(Practice p, String[] problem, JRadioButton answer, String address) throws Exception {
    // Setup and the check run in one event task, so nothing queued can run between them.
    onEdt(() -> {
      for(int row = 0; row < 2; row++) {
        p.pnlLogic.myTable.getCol(0).fieldAt(row).setValue("100000000");
        p.pnlLogic.myTable.getCol(1).fieldAt(row).setValue("10000");
        p.pnlLogic.myTable.getCol(2).fieldAt(row).setValue(row == 0 ? "1" : "0");
      }
      p.acLogicalAddr.getPageAddr().setValue(problem[0]);
      p.acLogicalAddr.getOffsetAddr().setValue(problem[1]);
      p.aPhysicalAddr.setValue(address);
      answer.setSelected(true);
      p.btnCheck_Clicked();
    });
  }

  static String problemText(Practice p) {
    // Joins the segment, the offset and all three columns of every row into one string for
    // comparison.
    String text = p.acLogicalAddr.getPageAddr() + " " + p.acLogicalAddr.getOffsetAddr();
    for(int row = 0; row < p.pnlLogic.myTable.getNumRows(); row++)
      for(int col = 0; col < 3; col++)
        text += " " + p.pnlLogic.myTable.getCol(col).fieldAt(row);
    return text;
  }

  static void checkPresses(AddressComplex logical, LogicPanel logic, boolean editable) throws Exception {
    Address offset = logical.getOffsetAddr();
    Bit bit = firstBit(offset);
    int before = offset.getIntValue();
    press(bit, 5, 5);
    // A press on a bit flips the position given by its ID: with offset 0 and ID 3 the value would
    // become 8.
    assertEquals(editable ? before ^ (1 << bit.getID()) : before, offset.getIntValue());
    Field length = logic.myTable.getCol(0).fieldAt(0);
    before = length.getValue();
    // The point just inside the field's corner is expected to hit its leftmost bit, which flips
    // the top bit, 2048 for a 12-bit field.
    press(logic, length.myX + 3, length.myY + 8);
    assertEquals(editable ? before ^ (1 << length.myBits.size() - 1) : before, length.getValue());
  }

  static void run(String segment, String offset) throws Exception {
    Animation a = f.pnlAnimation;
    onEdt(() -> {
      a.acLogicalAddr.getPageAddr().setValue(segment);
      a.acLogicalAddr.getOffsetAddr().setValue(offset);
      a.btnRun_Clicked();
    });
    waitForRun(a.pnlLogic);
  }

  static void waitForRun(LogicPanel logic) throws Exception {
    // The first loop waits up to 40 × 50 ms for the run to start, so a run that has not yet begun
    // is not mistaken for a finished one.
    for(int i = 0; i < 40 && !logic.running; i++)
      Thread.sleep(50);
    while(logic.running)
      Thread.sleep(50);
    settle();
  }

  static Bit firstBit(Container c) {
    for(Component child : c.getComponents()) {
      // Depth-first search that returns the first Bit found; it returns null when the tree holds
      // none.
      Bit bit = child instanceof Bit ? (Bit) child : child instanceof Container ? firstBit((Container) child) : null;
      if(bit != null)
        return bit;
    }
    return null;
  }

  static void press(Component c, int x, int y) throws Exception {
    // A single left-button press with click count 1, dispatched straight to the component at local
    // coordinates.
    onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    settle();
  }

  static void select(int tab) throws Exception {
    // Selecting tab 0 first makes the second call a real change even if the target tab is already
    // selected, so its change handling runs.
    onEdt(() -> f.myTab.setSelectedIndex(0));
    onEdt(() -> f.myTab.setSelectedIndex(tab));
    settle();
  }

  static void onEdt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  static void settle() throws Exception {
    // The sleep lets timers and repaints post their work, and the empty task then waits until
    // events queued before it have been handled.
    Thread.sleep(300);
    onEdt(() -> {});
  }
}
