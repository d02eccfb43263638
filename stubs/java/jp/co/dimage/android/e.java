/*
 * Stand-in for the ad-measurement SDK's listener interface jp.co.dimage.android.e
 * (an outside ad service that can't be had here). Its implementers define no common member.
 */
package jp.co.dimage.android;

public interface e {
}
