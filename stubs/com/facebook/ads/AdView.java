// Stand-in for Meta Audience Network's banner view, which the activity only declares (see README).
package com.facebook.ads;

public class AdView {
}
