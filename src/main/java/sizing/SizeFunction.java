package sizing;

/**
 * Receives a view's new width and the shorter and the longer of its width and height.
 */
public interface SizeFunction {
    void invoke(int width, int shorterSide, int longerSide);
}
