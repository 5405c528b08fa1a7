// Stand-in for the IronSource mediation SDK, which the registry does not serve. An ad service is not
// rebuilt here: no ad ever comes. It has only the members that the app calls.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
