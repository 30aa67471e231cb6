/*
 * Pins down how LinkState tracks credit and delivery count for a sending link, and how a set of
 * blocking flags decides readiness and the block reason. The link() helper sets only a name and a
 * credit. In these tests, updateFlag codes 0 and 1 re-check the credit and the session window, 2
 * and 3 set and clear one flag, and 4 and 5 set and clear the send-in-progress flag. updateFlag
 * returns true only on a change from blocked to ready.
 */
package FenneVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LinkStateTest {

  private static LinkState link(String name, long credit) {
    LinkState ls = new LinkState();
    ls.setLinkName(name);
    ls.setCredit(credit);
    return ls;
  }

  @Test
  void recordSentBlocksWhenCreditIsSpent() {
    LinkState ls = link("out", 2);
    // recordSent spends one credit and adds one delivery. After the first call one credit is left,
    // so the link stays ready.
    ls.recordSent();
    assertTrue(ls.isReady());
    ls.recordSent();
    assertEquals(0, ls.getCredit());
    assertEquals(2, ls.getDeliveryCount());
    assertFalse(ls.isReady());
    // With only the credit flag set, the reason is the bare sentence followed by the credit
    // sentence naming the link.
    assertEquals("Operation would block. All credit for link 'out' has been consumed.", ls.getBlockReason());
    ls.setCredit(5);
    // Adding credit alone does not unblock the link. updateFlag(0) re-checks the credit and
    // reports the change to ready.
    assertTrue(ls.updateFlag(0));
    assertTrue(ls.isReady());
  }

  @Test
  void flagsAreDistinctBitsAndOnlyTheLastClearReportsReady() {
    LinkState ls = link("out", 0);
    // Each code sets its own bit, and none of these calls returns true because none of them makes
    // the link ready.
    assertFalse(ls.updateFlag(0));
    assertFalse(ls.updateFlag(2));
    assertFalse(ls.updateFlag(4));
    assertTrue(ls.isSendInProgress());
    ls.setCredit(1);
    assertFalse(ls.updateFlag(0));
    // Code 3 clears the bit that code 2 set. The send bit is still set, so the link is still
    // blocked.
    assertFalse(ls.updateFlag(3));
    assertFalse(ls.isReady());
    // Only clearing the last remaining bit reports the change to ready.
    assertTrue(ls.updateFlag(5));
    assertFalse(ls.isSendInProgress());
    assertTrue(ls.isReady());
    assertFalse(ls.updateFlag(0), "ready to ready is no transition");
    // An unknown code changes nothing.
    assertFalse(ls.updateFlag(9));
    assertTrue(ls.isReady());
  }

  @Test
  void recoveringAloneGivesTheBareReason() {
    LinkState ls = link("out", 1);
    ls.updateFlag(2);
    assertFalse(ls.isReady());
    // The flag set by code 2 adds no sentence of its own to the reason.
    assertEquals("Operation would block.", ls.getBlockReason());
  }

  @Test
  void stateOneLeavesTheFlagsAlone() {
    LinkState ls = link("out", 1);
    ls.updateFlag(4);
    // While the state is 1, recordSent and updateFlag(5) leave the send bit as it was. A
    // zero-credit check under state 1 does not block either.
    ls.setState(1);
    ls.recordSent();
    assertFalse(ls.updateFlag(5));
    assertTrue(ls.isSendInProgress());
    ls.setState(0);
    ls.updateFlag(5);
    ls.setState(1);
    ls.setCredit(0);
    assertFalse(ls.updateFlag(0));
    assertTrue(ls.isReady());
  }

  @Test
  void recordSentWithoutFlowLeavesTheFlagsStale() {
    LinkState ls = link("out", 1);
    // recordSentWithoutFlow spends credit without setting the credit bit, so isReady stays true
    // until updateFlag(0) re-checks.
    ls.recordSentWithoutFlow();
    assertEquals(0, ls.getCredit());
    assertTrue(ls.isReady());
    ls.updateFlag(0);
    assertFalse(ls.isReady());
  }

  @Test
  void spentSessionWindowBlocksThroughFlagOne() {
    LinkState ls = link("out", 0);
    ls.setOutgoingWindow(new SessionWindow("s1", 0));
    ls.updateFlag(1);
    ls.updateFlag(0);
    ls.updateFlag(4);
    // Sentences follow a fixed order: window, then credit, then send in progress.
    assertEquals("Operation would block."
        + " The outgoing window for session 's1' has been consumed."
        + " All credit for link 'out' has been consumed."
        + " A message is already being sent (or has not yet been settled) on link 'out'.",
        ls.getBlockReason());
    ls.setCredit(3);
    ls.updateFlag(0);
    ls.updateFlag(5);
    ls.setOutgoingWindow(new SessionWindow("s1", 2));
    // After credit and send are cleared, a window with room clears the last bit, so code 1 reports
    // the change to ready.
    assertTrue(ls.updateFlag(1));
    assertTrue(ls.isReady());
  }

  @Test
  void copyFromTakesTheLinkButKeepsSessionWindowFlagsAndSettleMode() {
    LinkState src = link("src", 7);
    src.setDeliveryCount(3);
    src.setOffset(9);
    src.setState(2);
    SessionState session = new SessionState();
    SessionWindow window = new SessionWindow("s1", 1);
    LinkState dst = link("dst", 1);
    dst.setSession(session);
    dst.setOutgoingWindow(window);
    dst.setSettleMode(1);
    dst.updateFlag(4);
    // copyFrom takes the name, credit, delivery count, offset and state from the source. Buffer
    // size ends at 1024 although neither side set it. The destination keeps its session, window,
    // settle mode and flags.
    dst.copyFrom(src);
    assertEquals("src", dst.getLinkName());
    assertEquals(7, dst.getCredit());
    assertEquals(1024, dst.getBufferSize());
    assertEquals(3, dst.getDeliveryCount());
    assertEquals(9, dst.getOffset());
    assertEquals(2, dst.getState());
    assertSame(session, dst.getSession());
    assertSame(window, dst.getOutgoingWindow());
    assertEquals(1, dst.getSettleMode());
    assertTrue(dst.isSendInProgress());
  }

  @Test
  void resetRestoresTheDefaults() {
    LinkState ls = link("out", 0);
    ls.setSession(new SessionState());
    ls.setOutgoingWindow(new SessionWindow("s1", 0));
    ls.setState(1);
    ls.setOffset(5);
    ls.recordSent();
    ls.setState(0);
    ls.updateFlag(1);
    // reset clears every flag and restores the defaults: credit 1024, offset 256, an empty name,
    // and null session and window.
    ls.reset();
    assertTrue(ls.isReady());
    assertEquals(1024, ls.getCredit());
    assertEquals(0, ls.getDeliveryCount());
    assertEquals(0, ls.getState());
    assertEquals(256, ls.getOffset());
    assertEquals("", ls.getLinkName());
    assertNull(ls.getSession());
    assertNull(ls.getOutgoingWindow());
  }
}
