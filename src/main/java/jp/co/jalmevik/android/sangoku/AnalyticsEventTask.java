/*
 * Captures an Activity and a fixed set of product fields at construction and forwards them
 * unchanged, in the same order, to AnalyticsManager.p when run, so the call can be made later on
 * whichever thread or executor runs this Runnable.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsEventTask
  implements Runnable {

  private final Activity activity;
  private final String productId;
  private final String productName;
  private final String productCategory;
  private final String productCode;
  private final String productType;
  private final String currencyCode;
  private final double price;
  private final int quantity;

  AnalyticsEventTask(final Activity activity, final String productId, final String productName,
    final String productCategory, final String productCode, final String productType,
    final String currencyCode, final double price, final int quantity) {

    this.activity = activity;
    this.productId = productId;
    this.productName = productName;
    this.productCategory = productCategory;
    this.productCode = productCode;
    this.productType = productType;
    this.currencyCode = currencyCode;
    this.price = price;
    this.quantity = quantity;
  }

  @Override
  public final void run() {
    // Arguments pass through untouched; nothing is caught here, so any failure inside
    // AnalyticsManager.p propagates to the thread running the task.
    AnalyticsManager.p(activity, productId,
      productName, productCategory,
      productCode, productType,
      currencyCode, price, quantity);
  }
}
