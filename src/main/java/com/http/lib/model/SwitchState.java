/*
 * Three states, each bound to a fixed int exposed through the public field and getState.
 */
package com.http.lib.model;

public enum SwitchState {

    NO_SWITCH(0),

    SWITCHED(1),

    ALL_FAILED(2);

    public final int state;

    SwitchState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
