// Stand-in for the BJCA AnySign SDK's comment (hand-copied text) block.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public class CommentObj {
    public final int index;
    public final SignRule SignRule;
    public final Signer Signer;
    public String commitment;
    public int mass_words_in_single_line, mass_word_height, mass_word_width;
    public boolean nessesary, isdistinguish, isShowBgText;
    public int penSize, editBarTextSize, editBarTextColor, currentEditBarTextSize, currentEditBarTextColor;
    public String distinguishErrorText;
    public CommentInputType mass_dlg_type;

    public CommentObj(int index, SignRule rule, Signer signer) {
        this.index = index;
        this.SignRule = rule;
        this.Signer = signer;
    }
}
