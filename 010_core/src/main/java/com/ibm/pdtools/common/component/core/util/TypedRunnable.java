/*
 * Adapts a function from IN to OUT to Runnable; the no-argument run passes null and discards the
 * result.
 */
package com.ibm.pdtools.common.component.core.util;

public abstract class TypedRunnable<IN,OUT> implements Runnable {
  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Sample Works Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

  @Override
  public void run() {
	this.run(null);
  }
  public abstract OUT run(IN in);
}
