/*
 * Holds the wording of the update dialog: two titles, the body text and four button labels, all
 * read by DefaultUpdatePrompter. The setters return void, so unlike CheckEntity these calls do not
 * chain.
 */
package com.common.library.ui.update.model;

public class DisplayUpdateEntity
{
    /**
     * Title for a normal update, and also for a forced one when titleForce is empty.
     */
    private CharSequence title;
    /**
     * Used only for a forced update, and only when it is non-empty.
     */
    private CharSequence titleForce;
    // 更新日志
    private CharSequence content;
    /**
     * Positive-button text for a forced update; when it is empty, btnPositive is used instead.
     */
    private CharSequence btnForce;
    /**
     * Always used for the positive button of a normal update.
     */
    private CharSequence btnPositive;
    /**
     * Used only for a normal update, because a forced dialog has no negative button.
     */
    private CharSequence btnNegative;
    /**
     * Optional: the neutral button is added only for a normal update with non-empty text.
     */
    private CharSequence btnNeutral;

    public CharSequence getTitle()
    {
        return title;
    }

    public void setTitle(CharSequence title)
    {
        this.title = title;
    }

    public CharSequence getTitleForce()
    {
        return titleForce;
    }

    public void setTitleForce(CharSequence titleForce)
    {
        this.titleForce = titleForce;
    }

    public CharSequence getContent()
    {
        return content;
    }

    public void setContent(CharSequence content)
    {
        this.content = content;
    }

    public CharSequence getBtnForce()
    {
        return btnForce;
    }

    public void setBtnForce(CharSequence btnForce)
    {
        this.btnForce = btnForce;
    }

    public CharSequence getBtnPositive()
    {
        return btnPositive;
    }

    public void setBtnPositive(CharSequence btnPositive)
    {
        this.btnPositive = btnPositive;
    }

    public CharSequence getBtnNegative()
    {
        return btnNegative;
    }

    public void setBtnNegative(CharSequence btnNegative)
    {
        this.btnNegative = btnNegative;
    }

    public CharSequence getBtnNeutral()
    {
        return btnNeutral;
    }

    public void setBtnNeutral(CharSequence btnNeutral)
    {
        this.btnNeutral = btnNeutral;
    }
}
