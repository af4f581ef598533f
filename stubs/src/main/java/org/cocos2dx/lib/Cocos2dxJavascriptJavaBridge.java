// Stand-in for the Cocos2d-x script side: there is no JavaScript engine, so every script it is given
// is kept, in order, and printed.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        evaluated.add(value);
        System.out.println("evalString: " + value);
        return 1;
    }
}
