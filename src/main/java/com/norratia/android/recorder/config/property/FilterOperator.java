/*
 * Lists the comparison operators that a PropertyFilter can apply.
 */
package com.norratia.android.recorder.config.property;

public enum FilterOperator
{
    EQ, NE, LE, LT, GE, GT;
}
