package jp.co.jalmevik.android.sangoku;

/**
 * Records URL entries with a long time value, and exposes flush, clear and the current TaskQueue.
 */
interface Recorder
{
  TaskQueue current();
  
  void record(long time, String url);
  
  void flush();
  
  void clear();
}
