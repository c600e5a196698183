package com.common.library.ui.update.type;

/**
 * 描述     更新的之源，例化google play,github等
 *
 */
public enum UpdateFrom {

    /**
     * json
     */
    JSON,

    /**
     * xml
     */
    XML,

    /**
     * google play
     */
    GOOGLE_PLAY,

    /**
     * github
     */
    GITHUB,

    /**
     * amazon
     */
    AMAZON,

    /**
     * f-droid
     */
    FDROID,

    /**
     * ProtocolBuffers
     */
    PROTOBUF,

    /**
     * FlatBuffers
     */
    FLATBUFFER,

    /**
     * other
     */
    OTHER
}
