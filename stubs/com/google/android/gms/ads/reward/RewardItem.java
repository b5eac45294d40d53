// Stand-in for Google Mobile Ads, which is not served here: the reward a video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
