// Stand-in for Spotlight (com.wooplr.spotlight.utils.SpotlightListener): told when the user has
// dismissed the overlay with the given usage id.
package com.wooplr.spotlight.utils;

public interface SpotlightListener {
    void onUserClicked(String usageId);
}
