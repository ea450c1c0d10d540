// Plain ad stand-in (no ad service is rebuilt here): the reward that onRewarded hands over.
package com.google.android.gms.ads.reward;

/**
 * Lacks the library's getType and getAmount.
 */
public interface RewardItem {
}
