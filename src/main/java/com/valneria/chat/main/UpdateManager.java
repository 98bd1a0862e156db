/*
 * Holds two update flags; both start false, and the getters only read the fields.
 */
package com.valneria.chat.main;

/**
 * State of an app update, held in MainApplication.updateManager: a forced update keeps the Update
 * page open; a running download lets it close with a notice.
 */
public class UpdateManager {

    public boolean forceUpdate;
    public boolean downloading;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
