/*
 * Stand-in for the Cocos engine's activity, which is not rebuilt here: a plain Activity whose
 * screen is a solid placeholder where the game would draw.
 */
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View game = new View(this);
        game.setBackgroundColor(0xFF2E7D32);
        setContentView(game);
    }
}
