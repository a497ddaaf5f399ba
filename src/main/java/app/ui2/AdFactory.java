/*
 * Creates an ad from a type and label and returns its click listener.
 */
package app.ui2;

import app.ui.listeners.GenericClickListener;

public interface AdFactory {
  GenericClickListener createAd(String type, String label);
}
