/*
 * Stand-in for the AdMob SDK's AdRequest (the ad service is not rebuilt here): an empty request
 * that AdView.loadAd takes.
 */
package com.google.ads;

/**
 * Has no members, unlike the AdMob SDK class, which carries targeting such as keywords.
 */
public class AdRequest {
}
