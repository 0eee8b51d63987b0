package tv.taldalin.sport.fragment.money;

class MoneyRecords$GetRewardsThread implements Runnable {
    private final MoneyRecords fragment;

    MoneyRecords$GetRewardsThread(MoneyRecords fragment) {
        this.fragment = fragment;
    }

        @Override
        public void run() {
            String url = "http://203.0.113.10/" + "draws?userId="
                    + fragment.userId + "&start="+0+"&count="+30;
            try {
                fragment.loadRecords(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
