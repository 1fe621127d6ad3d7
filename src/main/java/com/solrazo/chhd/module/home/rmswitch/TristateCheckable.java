/*
 * Contract for a control whose int state can be read, set directly or toggled.
 */
package com.solrazo.chhd.module.home.rmswitch;

public interface TristateCheckable {

    void toggle();

    void setState(int state);

    int getState();

}
