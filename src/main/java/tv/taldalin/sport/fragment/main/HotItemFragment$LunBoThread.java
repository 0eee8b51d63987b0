/*
 * Builds the carousel picture URL from the user id and requests it off the main thread; it is
 * started on every onResume.
 */
package tv.taldalin.sport.fragment.main;

class HotItemFragment$LunBoThread implements Runnable {
    final HotItemFragment fragment;

    HotItemFragment$LunBoThread(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String url = "http://203.0.113.1/pictures?userId=" + fragment.userId + "&version=" + 1.0;
        //拉去轮播
        fragment.requestPictures(url);
    }
}
