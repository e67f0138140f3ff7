package com.cocos.game;

import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {

    public void initIronSource() {
    }
}
