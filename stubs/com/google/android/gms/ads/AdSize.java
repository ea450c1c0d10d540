// Plain ad stand-in (no ad service is rebuilt here): the banner size the editor asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
