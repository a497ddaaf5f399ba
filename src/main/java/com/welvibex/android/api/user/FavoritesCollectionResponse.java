/*
 * Wraps a FavoritesCollection payload in an APIResponse; setResponse stores it, and getResponse
 * and getData both return that one field.
 */
package com.welvibex.android.api.user;

import com.welvibex.android.api.APIResponse;
import com.welvibex.android.model.favorite.FavoritesCollection;

public class FavoritesCollectionResponse extends APIResponse {
    private FavoritesCollection response;

    public void setResponse(FavoritesCollection response) {
        this.response = response;
    }

    public FavoritesCollection getResponse() {
        return response;
    }

    /**
     * Returns the same field as getResponse, with the return type narrowed to FavoritesCollection.
     */
    @Override
    public FavoritesCollection getData() {
        return response;
    }
}
