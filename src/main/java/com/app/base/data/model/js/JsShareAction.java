/*
 * Holds a share switch value; shareEnable is true only when it equals SHARE_ENABLE (1), so the
 * default 0 or any other number means disabled.
 */
package com.app.base.data.model.js;

public class JsShareAction {

    public static final int SHARE_DISABLE = 0x00;
    public static final int SHARE_ENABLE = 0x01;

    private int shareAction;

    public int getShareAction() {
        return shareAction;
    }

    public void setShareAction(int shareAction) {
        this.shareAction = shareAction;
    }

    public boolean shareEnable(){
        return shareAction == SHARE_ENABLE;
    }
}
