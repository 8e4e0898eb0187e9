// Stand-in for the YouTube player view: initialize() succeeds at once; the player "loads" a video by showing its id as text.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        setMinimumHeight((int) (180 * getResources().getDisplayMetrics().density));
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        TextView screen = new TextView(getContext());
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs before initialize() returns; the real view answers later and can report failure
        // instead.
        listener.onInitializationSuccess(this, new TextPlayer(screen), false);
    }

    /** A player whose loadVideo shows the video id in the view. */
    private static class TextPlayer implements YouTubePlayer {

        private final TextView screen;

        TextPlayer(TextView screen) {
            this.screen = screen;
        }

        @Override
        public void loadVideo(String videoId) {
            screen.setText(videoId);
        }
    }
}
