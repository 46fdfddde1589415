/*
 * Declares an empty class with no fields and no methods, only the default constructor.
 */
package com.i3q.i3qbike.bean;

public class FaultReportBean {
}
