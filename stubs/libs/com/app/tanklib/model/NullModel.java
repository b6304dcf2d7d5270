/*
 * Stand-in for com.app.tanklib.model.NullModel of the tanklib library (not served by any
 * registry): the answer class of calls whose data is not read.
 */
package com.app.tanklib.model;

public class NullModel {
}
