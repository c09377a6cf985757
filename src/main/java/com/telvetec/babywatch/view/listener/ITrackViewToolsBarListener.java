/*
 * Callback with two operations, each receiving an integer mode type.
 */
package com.telvetec.babywatch.view.listener;

public interface ITrackViewToolsBarListener {

    void loadPopup(int type);

    void location(int type);
}
