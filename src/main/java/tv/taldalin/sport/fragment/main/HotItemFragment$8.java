/*
 * Runnable posted with a delay that toggles the control bar and icon visibility, used to hide the
 * controls after a touch.
 */
package tv.taldalin.sport.fragment.main;

class HotItemFragment$8 implements Runnable {
    final HotItemFragment fragment;

    HotItemFragment$8(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.toggleViews(fragment.controlBar, fragment.controlIcon);
    }
}
