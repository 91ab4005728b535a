/*
 * Single-method callback that receives a SwipeMenu to build.
 */
package com.torrario.view.swipemenulistview;

public interface SwipeMenuCreator {

    
    void create(SwipeMenu menu);

}
