// Stand-in for the ad library's banner size, which is not served here; it shows no ad.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
