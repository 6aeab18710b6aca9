/*
 * Describes a per-session holder of numbered data pieces, with read/write mode, lifetime check,
 * capacity and content type.
 */
package jp.melrovan.grain.divide;

public interface DataFolder {
  public static final int MODE_READ = 1;
  public static final int MODE_WRITE = 2;
  public int getMode();
  public String getSessionId();
  public boolean isSurvival();
  public DividedData[] getDataList();
  public DividedData getDataAt(int no);
  public int getMaxCount();
  public String getContentType();
}
