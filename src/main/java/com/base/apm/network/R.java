package com.base.apm.network;

public final class R {

    private R() {

    }

}
