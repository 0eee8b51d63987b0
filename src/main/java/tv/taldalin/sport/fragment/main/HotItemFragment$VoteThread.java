/*
 * Sends the vote off the main thread, using the viewId and option that onItemClick stored just
 * before.
 */
package tv.taldalin.sport.fragment.main;

class HotItemFragment$VoteThread implements Runnable {
    final HotItemFragment fragment;

    HotItemFragment$VoteThread(HotItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //调用投票的方法
        fragment.postVote("http://203.0.113.1/vote");
    }
}
