package com.example.xylogistics.bean;

/**
 * An order type entry of the order screen's type list.
 */
public class OrderTypeBean {
}
