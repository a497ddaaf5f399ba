/*
 * Keeps the ImageSizes reply given to setResponse; getResponse returns it as stored, and each
 * later set replaces the previous value.
 */
package com.welvibex.android.api.configuration;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.configuration.ImageSizes;

public class ImageSizesResponse extends APIResponseCB<ImageSizes> {

  private ImageSizes response;

  public void setResponse(ImageSizes response) {
    this.response = response;
  }

  @Override
  public ImageSizes getResponse() {
    return response;
  }
}
