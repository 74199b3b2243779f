/*
 * Carries build and support details in four public fields, with getters and setters that read and
 * write those same fields, so callers may use either route to the same values.
 */
package me.elrania.app.vpn.beans;

public class SdkInfoBeans {
    public String build_version;
    public String build_date;
    /**
     * This field and function are ints, so they read 0 when never set, not null.
     */
    public int sdk_support;
    public int function;

    public String getBuild_date() {
        return build_date;
    }

    public String getBuild_version() {
        return build_version;
    }

    public int getFunction() {
        return function;
    }

    public int getSdk_support() {
        return sdk_support;
    }

    public void setBuild_date(String build_date) {
        this.build_date = build_date;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setSdk_support(int sdk_support) {
        this.sdk_support = sdk_support;
    }
}
