package com.base.minilauncher;

import java.util.ArrayList;

/**
 * What the game supplies for opening a mini program: where the config is requested, the ids that
 * go into the signed request, and the mini program to open.
 */
public interface MPConfigDelegate {

    /** Hosts tried in turn for the config request. */
    ArrayList<String> getConfigRequestUrl();

    String getConfigRequestPath();

    String getGameId();

    String getCpId();

    String getChannelId();

    String getMiniProgramAppId();

    String getMiniProgramPath();

    /** The key appended to the signed string of each config request. */
    String getAppKey();

    int getMiniProgramType();

    String getSdkVersion();
}
