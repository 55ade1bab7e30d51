// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions, the RxJava 1 line), which is
// not served by any registry: one permission name and whether it is granted.
package com.tbruyelle.rxpermissions;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
