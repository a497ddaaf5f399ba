/*
 * Keeps a MovieBrowses reply passed to setResponse and returns that same object from getResponse,
 * the accessor declared by APIResponseCB.
 */
package com.welvibex.android.api.browse;

import com.welvibex.android.api.APIResponseCB;
import com.welvibex.android.model.browse.MovieBrowses;

public class MovieBrowsesResponseCB extends APIResponseCB<MovieBrowses> {

    private MovieBrowses response;

    public void setResponse(MovieBrowses response) {
        this.response = response;
    }

    @Override
    public MovieBrowses getResponse() {
        return response;
    }
}
