package FenneVan;

/**
 * Outgoing window of a session.
 */
public class SessionWindow {
  private final String sessionName;
  private final long remaining;

  public SessionWindow(String sessionName, long remaining) {
    this.sessionName = sessionName;
    this.remaining = remaining;
  }

  /**
   * Get the number of transfers the window still allows.
   *
   * @return Remaining window.
   */
  public long getRemaining() {
    return remaining;
  }

  /**
   * Get the name of the owning session.
   *
   * @return Session name.
   */
  public String getSessionName() {
    return sessionName;
  }
}
