/*
 * Static table sized to the array returned by j_2.g(3), with slots 0, 1 and 2 set to 1, 2 and 3;
 * each write ignores NoSuchFieldError.
 */
package app.glide;

import com.bumptech.glide.j_2;

public abstract class KindSwitchMap {
	public static final int[] ordinalMap;

	static {
		ordinalMap = new int[j_2.g(3).length];
		try {
			ordinalMap[1 - 1] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			ordinalMap[2 - 1] = 2;
		} catch (NoSuchFieldError noSuchFieldError2) {
		}
		try {
			ordinalMap[3 - 1] = 3;
		} catch (NoSuchFieldError noSuchFieldError3) {
		}
	}
}
