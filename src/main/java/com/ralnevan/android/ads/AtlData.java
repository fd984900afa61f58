package com.ralnevan.android.ads;

/**
 * Data that the ad layer hands to each reporter's lifecycle calls.
 */
public class AtlData {
}
