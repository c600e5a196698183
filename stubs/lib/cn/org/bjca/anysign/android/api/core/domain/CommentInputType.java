// Stand-in for the BJCA AnySign SDK's comment input modes.
package cn.org.bjca.anysign.android.api.core.domain;

public enum CommentInputType {
    Normal, Scrollable, WhiteBoard
}
