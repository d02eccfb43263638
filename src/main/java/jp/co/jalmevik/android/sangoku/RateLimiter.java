package jp.co.jalmevik.android.sangoku;

/**
 * A simple token-bucket rate limiter.
 */
class RateLimiter implements SettingsSource {

  private final int capacity;
  private final long refillIntervalMillis;
  private double tokens;
  private long lastRefill;

  private final Object lock = new Object();

  /**
   * Creates a rate limiter with the given limits.
   *
   * @param capacity           the max number of tokens
   * @param refillIntervalMillis the milliseconds needed to refill one token
   */
  public RateLimiter(int capacity, long refillIntervalMillis) {
    this.capacity = capacity;
    this.tokens = capacity;
    this.refillIntervalMillis = refillIntervalMillis;
  }

  /**
   * Creates a rate limiter that allows up to 60 requests at once, refilling one token every 2 seconds.
   */
  public RateLimiter() {
    this(60, 2000);
  }

  @Override
  public boolean tryAcquire() {
    synchronized (lock) {
      long now = System.currentTimeMillis();
      if (tokens < capacity) {
        double refill = (double) (now - lastRefill) / refillIntervalMillis;
        if (refill > 0) {
          tokens = Math.min(capacity, refill + tokens);
        }
      }
      lastRefill = now;
      if (tokens >= 1.0) {
        tokens -= 1.0;
        return true;
      } else {
        Log2.logDebug(Constants.startsWith(-17, ""));
        return false;
      }
    }
  }

}
