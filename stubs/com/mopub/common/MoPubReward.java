/* Stand-in for the MoPub ads SDK: the reward handed out when a rewarded video completes. */
package com.mopub.common;

public class MoPubReward {
}
