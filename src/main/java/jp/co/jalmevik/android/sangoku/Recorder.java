package jp.co.jalmevik.android.sangoku;

abstract interface Recorder
{
  public abstract TaskQueue current();
  
  public abstract void record(long paramLong, String paramString);
  
  public abstract void flush();
  
  public abstract void clear();
}
