/*
 * Keeps the Purchase reply given to setResponse and returns the same object from getResponse, or
 * null before any set.
 */
package com.welvibex.android.api.purchase;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.purchase.Purchase;

public class PurchaseResponse extends APIResponseCB<Purchase> {

  private Purchase response;

  public void setResponse(Purchase response) {
    this.response = response;
  }

  @Override
  public Purchase getResponse() {
    return response;
  }
}
