/*
 * Declares one operation that maps an Item to an Item under EncodeOptions.
 */
package app.core;

import app.options.EncodeOptions;

import app.model.Item;

public interface Transformer2 {
    Item apply(Item in, EncodeOptions opts);
}
