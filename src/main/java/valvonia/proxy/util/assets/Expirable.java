/*
 * Tracks whether more than a fixed number of milliseconds have passed since a mark time, which the
 * constructor sets to the current clock. The static form does the same test on values the caller
 * supplies.
 */
package valvonia.proxy.util.assets;

public class Expirable {

  private long lMarkTime;
  private final long lExpirationTimeDelta;

  public Expirable(long lExpirationTime) {
      this.lExpirationTimeDelta = lExpirationTime;
      setMark();
  }
  
  /**
   * <p>현재 시각을 기준 시각으로 기록</p>
   */
  public void setMark() {
      lMarkTime = System.currentTimeMillis();
  }

  public void setMark(long lMarkThisTime) {
    lMarkTime = lMarkThisTime;
  }

  public long getRootTime() {
      return System.currentTimeMillis();
  }

  public boolean isExpired() {
      // The test is strictly greater than: with mark 1000, delta 500 and now 1500, this is not yet
      // expired; at 1501 it is.
      return ((this.getRootTime() - lMarkTime) > lExpirationTimeDelta);
  }

  public static boolean isExpired(long lCurrentTimeF, long lMarkTimeF, long lExpirationTimeD) {
    return ((lCurrentTimeF - lMarkTimeF) > lExpirationTimeD);
  }
}
