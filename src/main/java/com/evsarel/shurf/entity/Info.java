/*
 * Plain mutable holder for a total byte count, finished bytes and a speed value.
 */
package com.evsarel.shurf.entity;

public class Info {
    public int totalByte;
    public int hadfinishByte;
    public double speed;
}
