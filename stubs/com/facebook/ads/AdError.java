// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the error that a
// failed ad load reports.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
