/*
 * Gathers numbered byte chunks for one session into a fixed number of slots and joins them back in
 * number order. addData replaces a chunk with the same number or fills the next free slot, and
 * toByteArray sorts the slots and concatenates their bytes. The folder starts in read mode,
 * defaults to text/plain and stays alive for a set time after construction.
 */
package jp.melrovan.grain.divide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReadFolder implements DataFolder,Serializable{
  private static final Logger log = Logger.getLogger(ReadFolder.class);
  protected int mode;
  protected String sessionId;
  /**
   * Next free slot; it advances only when addData stores a chunk whose number is not already
   * present.
   */
  protected int index;
  protected long createTime;
  protected long survivalTime;
  protected DividedData[] dataList;
  protected String contentType;

  public ReadFolder(String sessionId , int maxCount){
    this( sessionId , maxCount , null );
  }
  public ReadFolder(String sessionId , int maxCount , String contentType ){
    this.sessionId = sessionId;
    dataList = new DividedData[maxCount];
    mode = DataFolder.MODE_READ;
    createTime = Calendar.getInstance().getTimeInMillis();
    // Milliseconds: 1000 * 60 * 30 = 1,800,000, which is thirty minutes.
    survivalTime = 1000 * 60 * 30;
    index = 0;
    if( contentType == null ){
      this.contentType = "text/plain";
    } else {
      this.contentType = contentType;
    }
  }
  public DividedData getDataAt(int no){
    for(int i=0; i<dataList.length; i++ ){
      if( dataList[i] != null && dataList[i].getNo() == no ){
        return dataList[i];
      }
    }
    return null;
  }
  public void addData(DividedData data){
    log.debug("addDivideData: length="+data.getData().length);
    for(int i=0;i<dataList.length;i++){
      if( dataList[i] != null ){
        // A chunk that repeats a number overwrites the stored one, so resent pieces take no extra
        // slot.
        if( dataList[i].getNo() == data.getNo() ){
          dataList[i] = data;
          return;
        }
      }
    }
    // After maxCount distinct numbers, a further new number throws ArrayIndexOutOfBoundsException.
    dataList[index] = data;
    index += 1;
    log.debug("addData: END");
  }
  public DividedData[] getDataList(){
    return this.dataList;
  }
  public int getMaxCount(){
    return this.dataList.length;
  }
  public int getMode(){
    return this.mode;
  }
  public String getSessionId(){
    return this.sessionId;
  }
  public byte[] toByteArray()
    throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The list is backed by dataList, so sorting reorders the folder's own slots; every slot must
    // be filled, since a null slot makes sorting throw.
    List sortedData = Arrays.asList(dataList);
    Collections.sort(sortedData);
    Iterator ite = sortedData.iterator();
    while( ite.hasNext() ){
      DividedData dData = (DividedData)ite.next();
      out.write(dData.getData());
    }
    out.close();
    return out.toByteArray();
  }
  public boolean isSurvival(){
    long nowTime = Calendar.getInstance().getTimeInMillis();
    // Inclusive bound: the folder still counts as alive at exactly createTime + survivalTime.
    return ( (nowTime) <= (createTime + survivalTime) );
  }
  public void setSurvivalTime(long time){
    this.survivalTime = time;
  }
  public long getSurvivalTime(){
    return this.survivalTime;
  }

  public String getContentType(){
    return this.contentType;
  }
}
