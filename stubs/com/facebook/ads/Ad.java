// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad that the
// listener callbacks are about.
package com.facebook.ads;

public interface Ad {
}
