/*
 * Single-method callback interface that receives a SwipeMenu instance.
 */
package com.telvetec.babywatch.view.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
