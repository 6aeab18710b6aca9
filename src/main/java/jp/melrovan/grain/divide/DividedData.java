/*
 * Wraps one byte chunk with its sequence number; ordering compares only that number, so sorting
 * chunks restores their sequence.
 */
package jp.melrovan.grain.divide;

import java.io.Serializable;

public class DividedData implements Serializable , Comparable{
  protected int no;
  protected byte[] data;
  public DividedData(byte[] data , int no){
    this.data = data;
    this.no = no;
  }
  public byte[] getData(){
    return this.data;
  }
  public int getNo(){
    return this.no;
  }
  /**
   * The unchecked cast means a non-DividedData argument throws ClassCastException.
   */
  public int compareTo(Object obj){
    DividedData toData = (DividedData)obj;
    if( this.no < toData.getNo() ) return -1;
    else if( this.no == toData.getNo()) return 0;
    else return 1;
  }
}
