/*
 * Plays a startup clip from the raw resources, then opens the version check screen and closes
 * itself. A clip that cannot be created, one that finishes and one that fails all reach
 * goCheckVersion, and the two listeners release the player before leaving so it is not kept after
 * this screen is gone.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.utils.ResLoader;

/**
 * Plays the start clip (raw gd_start_media), then hands over to the version check screen and
 * finishes; a clip that cannot be played is skipped.
 */
public class GdMediaPlayerActivity extends GDBaseActivity {

    @Override
    public void init() {
        // MediaPlayer.create returns null when the resource cannot be prepared, and the next check
        // turns that into an immediate hand-off.
        MediaPlayer player = MediaPlayer.create(this, ResLoader.getId(this, "raw", "gd_start_media"));
        if (player == null) {
            goCheckVersion();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                goCheckVersion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                goCheckVersion();
                // Returning true marks the error as handled, so the completion listener is not
                // also called and goCheckVersion runs only once.
                return true;
            }
        });
        player.start();
    }

    private void goCheckVersion() {
        startActivity(new Intent(this, GdCheckVersionActivity.class));
        finish();
        // Called after startActivity and finish so the switch to the next screen shows no
        // transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
    }

    @Override
    public void requestFail(GData gData) {
    }

    @Override
    public void onClick(View v) {
    }
}
