package tv.taldalin.sport.activity;

interface KeyboardLayout$onSizeChangedListener
{
    public abstract void onKeyboardShownChanged(boolean flag);
}
