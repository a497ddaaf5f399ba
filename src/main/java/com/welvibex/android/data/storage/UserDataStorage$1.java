/*
 * A TypeReference subclass capturing List<Purchase>, letting Jackson read a JSON array into
 * purchases.
 */
package com.welvibex.android.data.storage;

import com.fasterxml.jackson.core.type.TypeReference;
import com.welvibex.android.model.user.Purchase;

import java.util.List;

class UserDataStorage$1 extends TypeReference<List<Purchase>> {
    UserDataStorage$1() {
    }
}
