// Stand-in for the ad library's ad request, which is not served here; no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
