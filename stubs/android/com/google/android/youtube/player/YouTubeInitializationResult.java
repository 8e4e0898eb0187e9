// Stand-in for the YouTube API's initialization result (the stand-in player never fails).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
