/*
 * Game activity that adds nothing to what CocosActivity's onCreate does.
 */
package com.cocos.game;

import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {
}
