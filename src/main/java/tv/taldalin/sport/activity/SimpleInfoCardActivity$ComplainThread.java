package tv.taldalin.sport.activity;

class SimpleInfoCardActivity$ComplainThread
  implements Runnable
{
  final SimpleInfoCardActivity activity;

  SimpleInfoCardActivity$ComplainThread(SimpleInfoCardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.postComplain("http://203.0.113.10/complain");
  }
}
