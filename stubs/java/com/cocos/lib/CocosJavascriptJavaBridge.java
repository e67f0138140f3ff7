// Stand-in for the Cocos engine's CocosJavascriptJavaBridge (engine library, not on Maven); records each script handed to the engine and prints it.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CocosJavascriptJavaBridge {
    // Every evaluated script, in order; a host or test reads and clears it.
    public static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<>());

    public static void evalString(String value) {
        EVALUATED.add(value);
        System.out.println(value);
    }
}
