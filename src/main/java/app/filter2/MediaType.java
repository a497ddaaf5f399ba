/*
 * Media kind passed to pickers; SourceFilter offers the user's own sources only for movie.
 */
package app.filter2;

public enum MediaType {

    show,
    movie,
    any;


}
