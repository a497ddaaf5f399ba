// Stand-in for play-services-iid's InstanceIdStore (not served by the registry). The app only
// names the type (a local of that type in Application.onCreate); no member of it is called.
package com.google.android.gms.iid;

public class InstanceIdStore {
}
