package FenneVan;

/**
 * State of a link.
 */
public class LinkState extends BaseState {
  // Flags for status flag bit field
  private static final int BLOCKED_BY_CREDIT = 1;
  /**
   * Each flag is a distinct bit, so several reasons to block can hold at once. For example, having
   * no credit while a send is in progress gives 1 | 8 = 9. isReady needs all bits clear.
   */
  private static final int BLOCKED_BY_WINDOW = 2;
  private static final int RECOVERING = 4;
  private static final int SEND_IN_PROGRESS = 8;

  private long deliveryTag; // Delivery tag of current delivery.
  private long credit; // Credit available on this link.
  private long deliveryCount; // Count of deliveries.
  private long remoteCredit; // Remote credit count.
  private long maxCredit; // Maximum credit ever seen for the link.
  private int linkIndex; // Link index within session.
  private int state; // Link state.
  private int drainCount; // Number of locally-drained credits.
  private int windowSize; // Local receive window size.
  private String linkName;
  private long maxMessageSize;
  private String sourceAddress;
  private String targetAddress;
  private int errorCode;
  private long deadline; // Link deadline.
  private boolean active; // Link active flag.
  private int retries; // Count of send retries.
  private SessionState session; // Owning session.
  private SessionWindow outgoingWindow; // Session outgoing window.
  private int stateFlags; // Link blocked state flags.
  private int settleMode; // Settlement mode.
  private long bufferSize; // Buffer size for the link.
  private long offset; // Link offset.

  public LinkState () {
    // A new instance starts with the reset defaults.
    reset();
  }

  /**
   * Get the credit available on this link.
   *
   * @return Link credit.
   */
  public long getCredit() {
    return credit;
  }

  /**
   * Get the count of deliveries.
   *
   * @return Delivery count.
   */
  public long getDeliveryCount() {
    return deliveryCount;
  }

  /**
   * Get the remote credit count.
   *
   * @return Remote credit count.
   */
  public long getRemoteCredit() {
    return remoteCredit;
  }

  /**
   * Get the maximum credit ever seen for the link.
   *
   * @return Max credit ever seen for the link.
   */
  public long getMaxCredit() {
    return maxCredit;
  }

  /**
   * Get the state of the link.
   *
   * @return State of the link.
   */
  public int getState() {
    return state;
  }

  /**
   * Gets the current window size of the link.
   *
   * @return Link window size.
   */
  public int getWindowSize() {
    return windowSize;
  }

  /**
   * Get the current number of drained credits.
   *
   * @return Link drain count.
   */
  public int getDrainCount() {
    return drainCount;
  }

  /**
   * Get the link name.
   *
   * @return Link name.
   */
  public String getLinkName() {
    return linkName;
  }

  /**
   * Get the maximum message size for the link.
   *
   * @return Link maximum message size.
   */
  public long getMaxMessageSize() {
    return maxMessageSize;
  }

  /**
   * Get the source address.
   *
   * @return Source address.
   */
  public String getSourceAddress() {
    return sourceAddress;
  }

  /**
   * Get the target address.
   *
   * @return Target address.
   */
  public String getTargetAddress() {
    return targetAddress;
  }

  /**
   * Get the current link error code.
   *
   * @return Error code.
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * Get the link deadline.
   *
   * @return Link deadline.
   */
  public long getDeadline( ) {
    return deadline;
  }

  /**
   * Get link active state.
   *
   * @return TRUE if the link is active.
   */
  public boolean isActive() {
    return active;
  }

  /**
   * Is the local link endpoint ready? This is true only if no state flag is
   * set.
   *
   * @return TRUE if the local endpoint is ready.
   */
  public boolean isReady() {
    return stateFlags == 0;
  }

  /**
   * Get the link buffer size.
   *
   * @return Link buffer size.
   */
  public long getBufferSize() {
    return bufferSize;
  }

  /**
   * Get the link offset.
   *
   * @return Link offset.
   */
  public long getOffset() {
    return offset;
  }

  /**
   * Get the count of send retries.
   *
   * @return Link retry count.
   */
  public int getRetries() {
      return retries;
  }

  /**
   * Get the link's owning session.
   *
   * @return Owning session.
   */
  public SessionState getSession() {
    return session;
  }

  /**
   * Get the link's owning session's outgoing window.
   *
   * @return Session outgoing window.
   */
  public SessionWindow getOutgoingWindow() {
    return outgoingWindow;
  }

  /**
   * Get the link settlement mode.
   *
   * @return Settlement mode.
   */
  public int getSettleMode() {
    return settleMode;
  }

  /**
   * Set the delivery tag.
   *
   * @param deliveryTag
   */
  public void setDeliveryTag(long deliveryTag) {
    this.deliveryTag = deliveryTag;
  }

  /**
   * Set available credits on the link.
   *
   * @param credit
   */
  public void setCredit(long credit) {
    this.credit = credit;
  }

  /**
   * Set the delivery count.
   *
   * @param deliveryCount
   */
  public void setDeliveryCount(long deliveryCount) {
    this.deliveryCount = deliveryCount;
  }

  /**
   * Set the remote credits counter.
   *
   * @param remoteCredit
   */
  public void setRemoteCredit(long remoteCredit) {
    this.remoteCredit = remoteCredit;
  }

  /**
   * Set the maximum credit ever seen for the link.
   *
   * @param maxCredit
   */
  public void setMaxCredit(long maxCredit) {
    this.maxCredit = maxCredit;
  }

  /**
   * Set the link index within the session.
   *
   * @param linkIndex
   */
  public void setLinkIndex(int linkIndex) {
    this.linkIndex = linkIndex;
  }

  /**
   * Set the link state.
   *
   * @param state
   */
  public void setState(int state) {
    this.state = state;
  }

  /**
   * Set the window size.
   *
   * @param windowSize
   */
  public void setWindowSize(int windowSize) {
    this.windowSize = windowSize;
  }

  /**
   * Set the drain credit count.
   *
   * @param drainCount
   */
  public void setDrainCount(int drainCount) {
    this.drainCount = drainCount;
  }

  /**
   * Set the link name.
   *
   * @param linkName
   */
  public void setLinkName(String linkName) {
    this.linkName = linkName;
  }

  /**
   * Set the maximum link message size.
   *
   * @param maxMessageSize
   */
  public void setMaxMessageSize(long maxMessageSize) {
    this.maxMessageSize = maxMessageSize;
  }

  /**
   * Set the source address.
   *
   * @param sourceAddress
   */
  public void setSourceAddress(String sourceAddress) {
    this.sourceAddress = sourceAddress;
  }

  /**
   * Set the target address.
   *
   * @param targetAddress
   */
  public void setTargetAddress(String targetAddress) {
    this.targetAddress = targetAddress;
  }

  /**
   * set the link error code.
   *
   * @param errorCode
   */
  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * Set active state.
   *
   * @param active
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  /**
   * Set the link offset.
   *
   * @param offset
   */
  public void setOffset(long offset) {
    this.offset = offset;
  }

  /**
   * Set the count of send retries.
   *
   * @param retries
   */
  public void setRetries(int retries) {
    this.retries = retries;
  }

  /**
   * Set the link's owning session.
   *
   * @param session
   */
  public void setSession(SessionState session) {
    this.session = session;
  }

  /**
   * Set the owning session's outgoing window.
   *
   * @param outgoingWindow
   */
  public void setOutgoingWindow(SessionWindow outgoingWindow) {
    this.outgoingWindow = outgoingWindow;
  }

  /**
   * Set the settlement mode.
   *
   * @param settleMode
   */
  public void setSettleMode(int settleMode) {
    this.settleMode = settleMode;
  }

  /**
   * Is a send operation in progress on this link?
   *
   * @return TRUE if a send operation is in progress.
   */
  public boolean isSendInProgress() {
    return (stateFlags & SEND_IN_PROGRESS) == SEND_IN_PROGRESS;
  }

  /**
   * Record a send. This increments the link delivery count, depletes the link
   * credit and updates the credit-blocked flag.
   */
  public void recordSent( ) {
    // Credit can reach zero or go negative. updateFlag(0) then sets BLOCKED_BY_CREDIT: for
    // example, credit 1 becomes 0 and the link blocks. In state 1 the flag is left unchanged.
    deliveryCount += 1;
    credit -= 1;
    updateFlag(0);
  }

  /**
   * Record a send without updating the blocked flags.
   */
  public void recordSentWithoutFlow( ) {
    // The flags go stale here, so isReady does not reflect the used credit until updateFlag(0)
    // runs.
    deliveryCount += 1;
    credit -= 1;
  }

  /**
   * Update link-ready state flags.
   *
   * @param flag 0: check credit, 1: check outgoing window, 2/3: set/clear
   *             RECOVERING, 4/5: set/clear SEND_IN_PROGRESS
   * @return True if link transitioned from blocked to ready
   */
  public boolean updateFlag(int flag) {
    // No updates while the link is in state 1.
    if (state == 1) {
      // In that case the flags stay exactly as they were.
      return false;
    }

    /*
     * Determine the previous ready state of the link, then update the
     * selected flag.
     */
    boolean wasReady = isReady();
    if (flag == 0) {
      if (credit <= 0) {
        stateFlags |= BLOCKED_BY_CREDIT;
      } else {
        stateFlags &= ~BLOCKED_BY_CREDIT;
      }
    } else if (flag == 1) {
      // outgoingWindow must be set before flag 1 is used, because reset leaves it null.
      if (outgoingWindow.getRemaining() <= 0) {
        stateFlags |= BLOCKED_BY_WINDOW;
      } else {
        stateFlags &= ~BLOCKED_BY_WINDOW;
      }
    } else if (flag == 2) {
      stateFlags |= RECOVERING;
    } else if (flag == 3) {
      stateFlags &= ~RECOVERING;
    } else if (flag == 4) {
      stateFlags |= SEND_IN_PROGRESS;
    } else if (flag == 5) {
      // Any other flag value changes nothing and returns false.
      stateFlags &= ~SEND_IN_PROGRESS;
    }

    /*
     * We've transitioned to ready if we were previously not and now are.
     */
    return isReady() && (!wasReady);
  }

  /**
   * Copy the state of another link state object.
   *
   * @param ls
   */
  public void copyFrom(LinkState ls) {
    // The session, outgoingWindow, stateFlags and settleMode of this object are not copied and
    // keep their current values.
    this.deliveryTag = ls.deliveryTag;
    this.credit = ls.credit;
    this.deliveryCount = ls.deliveryCount;
    this.remoteCredit = ls.remoteCredit;
    this.maxCredit = ls.maxCredit;
    this.linkIndex = ls.linkIndex;
    this.state = ls.state;
    this.drainCount = ls.drainCount;
    this.windowSize = ls.windowSize;
    this.linkName = ls.linkName;
    this.maxMessageSize = ls.maxMessageSize;
    this.sourceAddress = ls.sourceAddress;
    this.targetAddress = ls.targetAddress;
    this.errorCode = ls.errorCode;
    this.deadline = ls.deadline;
    this.active = ls.active;
    this.bufferSize = ls.bufferSize;
    this.offset = ls.offset;
    this.retries = ls.retries;
  }

  /**
   * Reset link state.
   */
  public void reset() {
    // All flags are cleared and the session and window are detached, so the link reads as ready
    // right after a reset. The starting credit is 1024, so the first sends do not block.
    this.deliveryTag = -1;
    this.credit = 1024L;
    this.deliveryCount = 0;
    this.remoteCredit = -1;
    this.maxCredit = -1;
    this.linkIndex = -1;
    this.state = 0;
    this.drainCount = 0;
    this.windowSize = 2;
    this.linkName = "";
    this.maxMessageSize = 1073741824;
    this.sourceAddress = "";
    this.targetAddress = "";
    this.errorCode = -1;
    this.deadline = 0;
    this.active = false;
    this.outgoingWindow = null;
    this.session = null;
    this.stateFlags = 0;
    this.settleMode = 0;
    this.bufferSize = 1024L;
    this.offset = 256L;
    this.retries = 0;
  }

  /**
   * Build a message describing why an operation would block.
   *
   * @return Pretty-print message.
   */
  public String getBlockReason() {
    String message = "Operation would block.";
    // The checks run in the order window, credit, then send. If only RECOVERING is set, the
    // message stays as the bare first sentence. The window check needs outgoingWindow to be set.
    if ((stateFlags & BLOCKED_BY_WINDOW) == BLOCKED_BY_WINDOW) {
      message += " The outgoing window for session '" + outgoingWindow.getSessionName() + "' has been consumed.";
    }
    if ((stateFlags & BLOCKED_BY_CREDIT) == BLOCKED_BY_CREDIT) {
      message += " All credit for link '" + linkName + "' has been consumed.";
    }
    if ((stateFlags & SEND_IN_PROGRESS) == SEND_IN_PROGRESS) {
      message += " A message is already being sent (or has not yet been settled) on link '" + linkName + "'.";
    }

    return message;
  }
}
