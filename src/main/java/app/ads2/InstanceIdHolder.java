/*
 * Holds one shared i_2, built with a null argument at class load.
 */
package app.ads2;

import com.google.android.gms.iid.i_2;

public abstract class InstanceIdHolder {

    public static final i_2 instance = new i_2((Object) null);

}
